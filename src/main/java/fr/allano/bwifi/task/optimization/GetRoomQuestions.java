/*
 * Loads the question set from the raw resource questions by parsing it as JSON into a
 * RoomQuestions on the background thread, then reports on the UI thread: a parsed object goes to
 * the listener's onResult, and a null result goes to onError with a new ExceptionObj.
 */
package fr.allano.bwifi.task.optimization;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import fr.allano.bwifi.R;
import fr.allano.bwifi.interfaces.optimization.OnGetRoomQuestions;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.optimization.RoomQuestions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class GetRoomQuestions extends AsyncTask<Void, Boolean, RoomQuestions> {

    private final Context mContext;
    private final OnGetRoomQuestions mListener;

    public GetRoomQuestions(Context context,OnGetRoomQuestions listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected RoomQuestions doInBackground(Void... params){

        InputStream inputStream = mContext.getResources().openRawResource(R.raw.questions);

        Reader reader = new BufferedReader(new InputStreamReader(inputStream));

        RoomQuestions result = null;
        // Any exception while parsing is caught and leaves result null, which onPostExecute turns
        // into an onError call.
        try {
            Gson gson = new Gson();
            result = gson.fromJson(reader, RoomQuestions.class);

        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                // Closing the outer BufferedReader also closes the wrapped InputStreamReader and
                // the resource stream beneath it.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(RoomQuestions response){
        if(response != null){
            mListener.onResult(response);
        }
        else {
            mListener.onError(new ExceptionObj());
        }
    }
}
