/*
 * Measures download speed by reading the file at Constants.URL_TEST_FILE for at most eight
 * seconds. doInBackground starts two timers before connecting: a display runnable posted through
 * the Handler, which recomputes speed from downloadedSize every 50 ms and publishes it, and a
 * thread that clears running after DURATION_TIME. The volatile running flag ends both the read
 * loop and the runnable's rescheduling. onPostExecute reports the last computed speed and closes
 * the streams on a separate thread, while onCancelled closes them directly.
 */
package fr.allano.bwifi.task.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import fr.allano.bwifi.interfaces.test.OnFileTransfertListener;
import fr.allano.bwifi.utils.Constants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download extends AsyncTask<Void, Float, Boolean> {

    // pour le téléchargement
    private InputStream is;
    private BufferedInputStream bis;
    private HttpURLConnection connection;

    // pour l'affichage
    private final OnFileTransfertListener mListener;
    private volatile Boolean running = false;
    /**
     * new Handler() binds to the looper of the constructing thread, so the task must be built on a
     * thread with a Looper, normally the UI thread, where the display runnable then runs.
     */
    private final Handler handler = new Handler();

    private long startTime;
    private long duration;
    private int downloadedSize;
    private float speed;

    private static final int REFRESH_TIME = 50;//ms
    private static final int DURATION_TIME = 8000;//ms

    public Download(Context context, OnFileTransfertListener listener) {
        mListener = listener;
    }

    //lancement du téléchargement
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            URL url = new URL(Constants.URL_TEST_FILE);

            // startTime is taken before the connection is opened, so connection setup counts
            // toward the measured duration.
            startTime = System.currentTimeMillis();
            running = true;
            downloadedSize = 0;
            duration = 0;
            byte[] buffer = new byte[8];


            //handler d'affichage
            final Runnable r = new Runnable() {
                @Override
                public void run() {


                    float downloadedMoSize = downloadedSize/(1000f*1000f);
                    duration = System.currentTimeMillis()-startTime;
                    // Bytes over 1,000,000 give megabytes, times 8 megabits, over milliseconds
                    // times 1000 per second: 5,000,000 bytes in 4000 ms give 40 / 4000 * 1000 = 10
                    // Mbit/s. The rounding keeps two decimals, 12.3456 becoming 12.35.
                    speed = downloadedMoSize*8/duration*(1000.0f);
                    speed = (float) Math.round(speed * 100) / 100;

                    publishProgress(speed);

                    if(running) {
                        handler.postDelayed(this, REFRESH_TIME);
                    }
                }
            };
            handler.post(r);

            //thread annulateur
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(DURATION_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    running = false;
                }
            }.start();

            //listener lancer
            mListener.onStart(DURATION_TIME);
            publishProgress(0f);


            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection","close");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setAllowUserInteraction(false);

            connection.connect();

            int resCode = connection.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {

                is = connection.getInputStream();

                bis = new BufferedInputStream(is);

                int bufferSize = 0;
                // running is checked before each read, so a blocked read finishes or hits the 10 s
                // read timeout before the flag is seen. If the stream ends first, running stays
                // true and the runnable keeps publishing until the timer fires, with
                // downloadedSize fixed, so the shown speed falls.
                while(running && (bufferSize = bis.read(buffer)) != -1) {
                    downloadedSize += bufferSize;
                }
                return true;
            }
            else{
                return false;
            }
        }catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        mListener.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {

        // The success flag is not consulted here; speed is whatever the last display tick
        // computed.
        mListener.onComplete(speed);

        //fermeture des connexions
        Thread f = new Thread(){
            @Override
            public void run() {
                try {
                    // is stays null when the response was not 200; the connection is released
                    // either way.
                    if (is != null) {
                        is.close();
                        bis.close();
                    }
                    connection.disconnect();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Closing may touch the network, so it runs off the UI thread.
        f.start();
    }

    @Override
    protected void onCancelled() {
        if(connection != null) {
            try {
                connection.disconnect();
                if(bis != null) {
                    bis.close();
                }

            } catch (Exception e) {
            }
        }
        super.onCancelled();
    }
}
