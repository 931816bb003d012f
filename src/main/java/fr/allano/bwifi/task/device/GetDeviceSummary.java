/*
 * Fetches the device summary with a GET on v1/device/summary, with no session or Bbox token. The
 * reply is a JSON array whose first element wraps the summary under a "device" key. getResponse
 * unwraps it, and onResult casts the result to DeviceSummary for the OnGetDeviceSummary listener.
 */
package fr.allano.bwifi.task.device;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.device.OnGetDeviceSummary;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.device.DeviceSummary;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Get the resume of the Bbox
 */

public class GetDeviceSummary extends RequestTask {

    private final static String ACTION          = "v1/device/summary";
    private final static String METHOD          = "GET";

    private final static Boolean IS_SESSION_REQUIRED    = false;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetDeviceSummary(Context context, OnGetDeviceSummary callback) {
        super(context, callback, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public DeviceSummary getResponse(Reader reader, HttpURLConnection cnx) {
        try {
            Gson gson = new Gson();
            // An element such as {"device": {...}} yields its inner object. A missing "device"
            // key, an empty array or bad JSON all give null, through the checks below or the
            // catch.
            DeviceResponse[] list = gson.fromJson(reader, DeviceResponse[].class);
            if ((list != null) && (list[0] != null) && (list[0].device != null)) {
                return list[0].device;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a Gson mapping target for one array element. Its single field picks the "device" object
     * out of the reply.
     */
    private class DeviceResponse {
        @SerializedName("device")
        public DeviceSummary device;
    }

    @Override
    public void onResult(Response result) {
        ((OnGetDeviceSummary)mListener).onResult((DeviceSummary)result);
    }
}
