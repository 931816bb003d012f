/*
 * Measures upload speed by writing 8-byte blocks to Constants.URL_UPLOAD_FILE in chunked streaming
 * mode until running goes false after DURATION_TIME. As in the download test, a Handler runnable
 * recomputes speed from written and publishes it while running holds, and a separate thread clears
 * running after eight seconds. onPostExecute reports the speed, or 0 when doInBackground failed,
 * then flushes and closes the stream and disconnects on a worker thread.
 */
package fr.allano.bwifi.task.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import fr.allano.bwifi.interfaces.test.OnFileTransfertListener;
import fr.allano.bwifi.utils.Constants;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Upload extends AsyncTask<Void, Float, Boolean> {

	// pour l'upload
    private HttpURLConnection httpUrlConnection ;
    private DataOutputStream dos;

    // pour l'affichage
    private final OnFileTransfertListener mListener;
    /**
     * Shared by the worker's write loop, the display runnable and the timer thread; volatile so
     * the worker sees the timer clear it.
     */
    private volatile Boolean running;
    private final Handler handler = new Handler();
    private long startTime;
    private long duration;
    private long written;
    private float speed = 0f;

    private static final int REFRESH_TIME = 50;//ms
    private static final int DURATION_TIME = 8000;//ms

    public Upload(Context context, OnFileTransfertListener listener) {
        running = false;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {

            URL url = new URL(Constants.URL_UPLOAD_FILE);
            byte[] buffer = new byte[8];



            running = true;

            //listener lancer
            mListener.onStart(DURATION_TIME);
            publishProgress(0f);


            httpUrlConnection = (HttpURLConnection) url.openConnection();

            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);

            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setReadTimeout(10000);

            httpUrlConnection.setRequestProperty("Transfer-Encoding", "chunked");
            httpUrlConnection.setRequestProperty("connection", "close");
            httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            // Chunked streaming sends the body in 1024-byte chunks without a known total length,
            // which the open-ended write loop needs.
            httpUrlConnection.setChunkedStreamingMode(1024);

            written = 0;
            duration = 0;
            dos = new DataOutputStream(httpUrlConnection.getOutputStream());

            //handler d'affichage
            startTime = System.currentTimeMillis();

            // startTime is set only after getOutputStream returns, so unlike the download test the
            // connection setup is excluded from the measured time.
            final Runnable r = new Runnable() {
                @Override
                public void run() {

                    duration = System.currentTimeMillis()-startTime;
                    float uploadedMoSize = written/(1000f*1000f);

                    speed = uploadedMoSize*8/duration*(1000.0f);
                    speed = (float) Math.round(speed * 100) / 100;

                    publishProgress(speed);

                    if(running) {
                        handler.postDelayed(this, REFRESH_TIME);
                    }

                }
            };
            // The first tick runs 300 ms after scheduling; later ticks follow every REFRESH_TIME
            // while running holds.
            handler.postDelayed(r, 300);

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

            //ecriture
            while(running) {
                dos.write(buffer, 0, buffer.length);
                // written counts bytes handed to the stream, which the chunked mode may buffer up
                // to one chunk before sending; at 8 bytes per call, 1,000,000 bytes take 125,000
                // writes.
                written += buffer.length;
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // The upload was cut short: the speed measured so far is not a result.
            return false;
        }

        // Reached only when the timer clears running; the server's reply is never read.
        return true;
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        mListener.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {

        // A failed upload is reported as 0, the speed of a failed transfer.
        mListener.onComplete(success ? speed : 0);

        Thread f = new Thread(){
            @Override
            public void run() {
                try {
                    // Flushing first pushes any partly filled chunk out before the stream is
                    // closed and the connection released.
                    dos.flush();
                    dos.close();
                    httpUrlConnection.disconnect();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        f.start();
    }
}
