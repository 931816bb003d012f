/*
 * Displays a seconds countdown as text and as a progress drawing, and calls a listener when it
 * reaches zero. start creates a CountDownTimer that ticks every 50 ms, writing the remaining
 * seconds into the text view and a fraction into CountdownDrawerCanvas; stop cancels it. start
 * always stops any running timer first, so at most one timer drives the views.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;

public class CountdownDrawerView extends RelativeLayout {

    private static final int TOTAL_COUNT = 120000;
    private static final long TIME_TO_REFRESH = 50;

    private int mTimeout =  TOTAL_COUNT;
    private TextView text;
    private CountDownTimer countDownTimer;
    private CountdownDrawerCanvas drawerCanvas;
    private Boolean isStarted = false;
    LayoutInflater inflater = null;


    public CountdownDrawerView(Context context) {
        super(context);
        initViews();
    }

    public CountdownDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountdownDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.countdown_drawer_view, this, true);
        text = findViewById(R.id.countdown_text);
        drawerCanvas = findViewById(R.id.countdown_canvas);
    }

    /**
     * timeout is in seconds and is kept in milliseconds, so start(30) stores 30000 and later calls
     * to start() reuse it. Without this call the default is 120 seconds.
     */
    public void start(int timeout){
        mTimeout = timeout * 1000;
        start();
    }
    public void start(){
        stop();
        isStarted = true;
        countDownTimer = new CountDownTimer(mTimeout, TIME_TO_REFRESH) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 59999 ms left shows 59.
                String value = (millisUntilFinished / 1000 ) + "\nsecondes";
                text.setText(value);
                // Progress is measured against the fixed 120000 ms total, not mTimeout. With
                // start(60), the first tick, near 60000 ms left, gives about 0.5.
                drawerCanvas.setProgress(millisUntilFinished / (float)TOTAL_COUNT);
            }

            @Override
            public void onFinish() {
                text.setText("0\nseconde");
                isStarted = false;
                if (mListener!=null) {
                    mListener.onCountDownComplete();
                }
            }
        }.start();
    }

    public void stop(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
            isStarted = false;
        }
    }

    public Boolean isStarted(){
        return isStarted;
    }

    public interface OnCountdownListener {
        void onCountDownComplete();
    }

    private OnCountdownListener mListener;

    public void setOnCountdownListener(OnCountdownListener listener){
            mListener = listener;
    }

}
