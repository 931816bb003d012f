/*
 * Fetches the Bbox summary with a GET on v1/summary, needing neither a session nor a Bbox token.
 * sendRequest hands the request to the inherited executeRequest, getResponse turns the JSON reply
 * into a BboxSummary, and onResult casts the result and passes it to the listener held in
 * mListener.
 */
package fr.allano.bwifi.task.bbox;

import android.content.Context;

import com.google.gson.Gson;

import fr.allano.bwifi.interfaces.bbox.OnGetBboxSummary;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.bbox.BboxSummary;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Gets the information of the Bbox
 *
 */

public class GetBboxSummary extends RequestTask {

    private final static String ACTION             = "v1/summary";
    private final static String METHOD             = "GET";

    private final static Boolean IS_SESSION_REQUIRED  = false;
    private final static Boolean IS_BBOX_TOKEN_REQUIRED = false;


    public GetBboxSummary(Context context, OnGetBboxSummary callback) {
        super(context, callback, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);

    }

    @Override
    public BboxSummary getResponse(Reader reader, HttpURLConnection connection){
        try {
            Gson gson = new Gson();
            // The reply is read as a JSON array, and only its first element is kept. An empty
            // array makes list[0] throw, and the catch turns that into a null result, as it does
            // for any parse failure.
            BboxSummary[] list = gson.fromJson(reader, BboxSummary[].class);
            if ((list != null) && (list[0] != null)) {
                return list[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Response result) {
        ((OnGetBboxSummary)mListener).onResult((BboxSummary)result);
    }
}
