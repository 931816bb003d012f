/*
 * Reads the Bbox LAN IP settings with a GET on v1/lan/ip, needing no session or token. The reply's
 * first array element holds the data under "lan" then "ip", and getResponse unwraps both levels
 * into a BboxInformation. onResult is the only one shown that checks for null: a null result is
 * sent to the listener's onError with exceptionObj instead of onResult.
 */
package fr.allano.bwifi.task.lan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.lan.OnGetBboxIPInformation;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.lan.BboxInformation;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Class that gives the information of the Bbox (ip address, mac address, subnet ...).
 */

public class GetBboxIPInformation extends RequestTask {

    private final static String ACTION = "v1/lan/ip";
    private final static String METHOD = "GET";

    private final static Boolean IS_SESSION_REQUIRED = false;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetBboxIPInformation(Context context, OnGetBboxIPInformation callback) {
        super(context, callback, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public Response getResponse(Reader reader, HttpURLConnection cnx) {
        try {
            Gson gson = new Gson();
            LanResponse[] list = gson.fromJson(reader, LanResponse[].class);
            // A missing "lan" gives null here. A "lan" without "ip" returns null too, since info
            // is then null.
            if ((list[0] != null) && (list[0].lan != null)) {
                return list[0].lan.info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Response result) {
        // Null covers every failure in getResponse, whether a parse error, an empty array or a
        // missing key. All of these reach onError rather than a null BboxInformation.
        if (result != null)
            ((OnGetBboxIPInformation) mListener).onResult((BboxInformation) result);
        else
            mListener.onError(exceptionObj);
    }

    /**
     * Two nested Gson mapping classes matching the {"lan":{"ip":{...}}} layout of each array
     * element.
     */
    private class LanResponse {
        @SerializedName("lan")
        public IpResponse lan;

        private class IpResponse{
            @SerializedName("ip")
            public BboxInformation info;
        }
    }

}
