/*
 * Fetches v1/parentalcontrol with a GET carrying no parameters and neither flag set, then turns
 * the reply into a ParentalControlConfig. The getResponse override unwraps a JSON array of the
 * shape [{"parentalcontrol":{"scheduler":{...}}}] through the two private wrapper classes, and the
 * onResult override casts that value and hands it to an OnGetParentalControlConfiguration
 * listener, the type the constructor requires.
 */
package fr.allano.bwifi.task.parentalcontrol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.allano.bwifi.interfaces.parentalcontrol.OnGetParentalControlConfiguration;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlConfig;
import fr.allano.bwifi.task.RequestTask;

import java.io.Reader;
import java.net.HttpURLConnection;

public class GetParentalControlConfiguration extends RequestTask {

    private static final String ACTION = "v1/parentalcontrol";

    private static final String METHOD = "GET";

    private static final Boolean IS_SESSION_REQUIRED = false;

    private static final Boolean IS_BBOX_TOKEN_REQUIRED = false;

    public GetParentalControlConfiguration(Context context, OnGetParentalControlConfiguration listener) {
        super(context, listener, ACTION, METHOD);
    }

    public void sendRequest() {
        executeRequest(IS_SESSION_REQUIRED, IS_BBOX_TOKEN_REQUIRED, null);
    }

    @Override
    public ParentalControlConfig getResponse(Reader reader, HttpURLConnection httpUrlConnection) {
        ParentalControlConfig result = null;
        try {
            Gson gson = new Gson();
            // Only the first array element is read; an empty array throws on response[0], which
            // the catch turns into a null result, as it does for malformed JSON.
            SchedulerResponse[] response = gson.fromJson(reader, SchedulerResponse[].class);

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
        ((OnGetParentalControlConfiguration) mListener).onResult((ParentalControlConfig) response);
    }

    private class SchedulerResponse {
        @SerializedName("parentalcontrol")
        public ParentalcontrolResponse parentalcontrol;

        private SchedulerResponse() { }
    }

    private class ParentalcontrolResponse {
        @SerializedName("scheduler")
        public ParentalControlConfig scheduler;

        private ParentalcontrolResponse() { }
    }

}
