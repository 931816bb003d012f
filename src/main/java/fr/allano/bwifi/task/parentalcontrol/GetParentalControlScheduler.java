/*
 * Fetches v1/parentalcontrol/scheduler with a GET, no parameters and both flags off, and delivers
 * the result as a ParentalControlScheduler. The getResponse override reads a JSON array, takes the
 * scheduler object found under parentalcontrol in its first element, and returns null when any
 * level is missing; the onResult override casts the value back from Response for the
 * OnGetParentalControlScheduler listener the constructor requires.
 */
package fr.allano.bwifi.task.parentalcontrol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlScheduler;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlScheduler;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

public class GetParentalControlScheduler extends RequestTask {

    private static final String ACTION = "v1/parentalcontrol/scheduler";

    private static final String METHOD = "GET";

    private static final Boolean IS_SESSION_REQUIRED = false;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetParentalControlScheduler(Context context, OnGetParentalControlScheduler listener) {
        super(context, listener, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public ParentalControlScheduler getResponse(Reader reader, HttpURLConnection httpUrlConnection) {
        ParentalControlScheduler result = null;
        try {
            Gson gson = new Gson();
            SchedulerResponse[] response = gson.fromJson(reader, SchedulerResponse[].class);

            // Checks run outermost first so each dereference is guarded; an empty array still
            // throws on response[0] and ends in the catch with result null.
            if(response != null && response[0] != null && response[0].parentalcontrol != null) {
                result = response[0].parentalcontrol.scheduler;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(Response response) {
        ((OnGetParentalControlScheduler) mListener).onResult((ParentalControlScheduler) response);
    }

    private class SchedulerResponse {
        @SerializedName("parentalcontrol")
        public ParentalcontrolResponse parentalcontrol;

        private SchedulerResponse() { }
    }

    private class ParentalcontrolResponse {
        @SerializedName("scheduler")
        public ParentalControlScheduler scheduler;

        private ParentalcontrolResponse() { }
    }

}
