/*
 * Fetches a device token with a GET on v1/device/token. The request can optionally carry a session
 * cookie string, which goes to the four-argument executeRequest. The reply is unwrapped from the
 * "device" key of its first array element into a DeviceToken. onResult casts that token and
 * forwards it to the OnGetDeviceToken listener.
 */
package fr.allano.bwifi.task.device;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.device.OnGetDeviceToken;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.device.DeviceToken;
import fr.allano.bwifi.task.RequestTask;
import fr.allano.bwifi.utils.LogApi;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Get the token web service
 *
 */

public class GetDeviceToken extends RequestTask {

    private final static String ACTION                  = "v1/device/token";
    private final static String METHOD                  = "GET";

    private final static Boolean IS_SESSION_REQUIRED    = false;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = false;


    /**
     * Constructor
     *
     * @param listener Result callback
     */
    public GetDeviceToken(Context context, OnGetDeviceToken listener) {
        super(context, listener, ACTION, METHOD);
    }

    /**
     * The no-argument form delegates with an empty cookie string, so both entry points share the
     * same path.
     */
    public void sendRequest() {
        sendRequest("");
    }

    public void sendRequest(String cookieSession) {
        LogApi.i("DEBUG", "ExtendSession :: sendRequest");
        // Unlike the other tasks, this one uses the executeRequest overload that takes the cookie
        // session as its fourth argument.
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null, cookieSession);
    }

    @Override
    public DeviceToken getResponse(Reader reader, HttpURLConnection cnx) {
        try {
            Gson gson = new Gson();
            // Parsing mirrors the device summary task. The first array element's "device" object
            // becomes the result, and any missing level or exception gives null.
            DeviceResponse[] list = gson.fromJson(reader, DeviceResponse[].class);
            if ((list != null) && (list[0] != null) && (list[0].device != null)) {
                return list[0].device;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class DeviceResponse {
        @SerializedName("device")
        public DeviceToken device;
    }

    @Override
    public void onResult(Response result) {
        ((OnGetDeviceToken)mListener).onResult((DeviceToken)result);
    }
}
