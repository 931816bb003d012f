/*
 * Animates a speed gauge from four bitmaps: an empty dial, a filled dial revealed as a pie slice,
 * a needle, and a timer ring revealed as time passes. start records the start time and duration
 * and runs refreshThread, which invalidates the view every 50 ms. Each onDraw recomputes
 * mCurrentAngle from the last setFlow value. finish switches onDraw to an 800 ms linear fall to
 * zero, after which the loop stops itself and notifies the listener. Sweeps begin at 148 degrees
 * and span up to 244.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import fr.allano.bwifi.R;

public class FlowGaugeDrawerView extends View {

    private final Handler refreshhandler = new Handler();

    private static final long TIME_TO_REFRESH = 50;
    private static final int START_ANGLE = 148;
    private static final int DIST_ANGLE = 244;
    private static final long TIME_FINISH = 800;

    private float flowValue;
    private Bitmap gauge,indicator,bg,timer;
    private Boolean isFinish = false;

    private float mCurrentAngle = 0;
    private float mEndAngle = 0;
    private long totalTime =0;
    private long startTime = 0;
    private long startFinishTime = 0;

    public FlowGaugeDrawerView(Context context) {
        super(context);
        initViews();
    }

    public FlowGaugeDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlowGaugeDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        gauge = BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.compteur_full);
        indicator= BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.aiguille);
        bg= BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.compteur_empty);
        timer= BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.compteur_timer);

    }

    /**
     * The reported size is the background bitmap's pixel size. Drawing is not scaled, so a smaller
     * view clips the dial.
     */
    public int getViewHeight(){
        return bg.getHeight();
    }

    public int getViewWidth(){
        return bg.getWidth();
    }

    /**
     * Calling start again restarts the timer ring from empty and cancels a pending finish. The
     * refresh loop begins at once rather than after a 50 ms delay.
     */
    public void start(long duration){
        stop();
        startTime = System.currentTimeMillis();
        startFinishTime = 0;
        isFinish = false;
        totalTime = duration;
        refreshhandler.removeCallbacks(refreshThread);
        refreshThread.run();

    }

    /**
     * The decay only advances, and the listener is only notified, while the refresh loop runs. So
     * finish has a visible effect only between start and stop.
     */
    public void finish(){
        mEndAngle = mCurrentAngle;
        isFinish = true;
        startFinishTime = System.currentTimeMillis();
    }

    public void stop(){
        refreshhandler.removeCallbacks(refreshThread);
    }

    private final Runnable refreshThread = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // The equality test works because getFinishAngle clamps elapsed time to 800 ms, which
            // makes the angle exactly 0 once the decay ends. mCurrentAngle is set in onDraw, so
            // this check sees the value from the last completed draw.
            if (isFinish==true && mCurrentAngle==0){
                stop();
                if (mListener!=null) {
                    mListener.onFinish();
                }
            } else {
                //boucle de refresh
                refreshhandler.postDelayed(refreshThread, TIME_TO_REFRESH);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped until the view has a size and the dial bitmap has decoded. The needle
        // is centred at half the gauge width on both axes, so the dial is treated as square.
        if(getWidth()!=0 && getHeight()!=0 && gauge!=null){

            int w = gauge.getWidth();

            if(isFinish==true) {
                mCurrentAngle = getFinishAngle();
            } else {
                mCurrentAngle = getFlowAngle();
            }
            //background
            canvas.drawBitmap(bg, 0,0 , null);
            //gauge
            canvas.drawBitmap(getCroppedBitmap(gauge), 0,0 , null);
            //indicator
            Matrix matrixIndicator = new Matrix();
            matrixIndicator.postTranslate(- indicator.getWidth()/2, - indicator.getHeight()/2);
            // the needle image points up; -122 brings it to START_ANGLE
            matrixIndicator.postRotate(-122.0f + mCurrentAngle);
            matrixIndicator.postTranslate(w /2, w /2);
            canvas.drawBitmap(indicator, matrixIndicator, null);
            //timer
            canvas.drawBitmap(getTimerBitmap(timer), 0,0 , null);

        }
    }

    /**
     * A pie of DIST_ANGLE times the elapsed fraction is drawn, then SRC_IN keeps the timer bitmap
     * only where that pie has alpha. For example, 2500 ms into a 10000 ms start gives 0.25, so the
     * ring shows 61 degrees, and it stays full once the duration has passed.
     */
    public Bitmap getTimerBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(output);

        Paint paint= new Paint();
        Rect rect= new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        int size = bmp.getWidth();
        RectF mOval = new RectF();
        mOval.set(0, 0, size, size);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawArc(mOval, START_ANGLE , DIST_ANGLE * getCountTimer(), true,  paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    private float getCountTimer(){
        long duration = Math.min(System.currentTimeMillis() - startTime, totalTime);
        return duration / (float)totalTime;
    }

    /**
     * The angle falls linearly from mEndAngle to 0. With mEndAngle 120, 400 ms after finish gives
     * 120 × 400 / 800 = 60.
     */
    private float getFinishAngle(){
        long duration = Math.min(System.currentTimeMillis() - startFinishTime, TIME_FINISH);
        return mEndAngle * ((TIME_FINISH - duration) / (float) TIME_FINISH);
    }


    public Bitmap getCroppedBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(output);

        Paint paint= new Paint();
        Rect rect= new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        int size = bmp.getWidth();
        RectF mOval = new RectF();
        mOval.set(0, 0, size, size);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);

        // Under SRC_IN only the pie's alpha matters, so this colour does not tint the dial.
        paint.setColor(Color.parseColor("#BAB399"));


        canvas.drawArc(mOval, START_ANGLE , mCurrentAngle, true,  paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }



    /**
     * Maps the flow value to a sweep in four linear pieces. 1 gives 30.5, 2 gives 61 + 12.2 =
     * 73.2, 10 gives about 122.0, and 25 gives about 151.5. Values from about 100 up are capped at
     * 244. Zero, negative and NaN values give 0.
     */
    private float getFlowAngle(){
        float finalValue = 0;
        if (flowValue > 0 && flowValue < 2) {
            finalValue = flowValue * 30.5f;
        } else if (flowValue >= 2 && flowValue < 10) {
            finalValue = 61 + flowValue * 6.1f;
        } else if (flowValue >= 10 && flowValue < 25) {
            finalValue = 101.66f + flowValue * 2.033f;
        } else if (flowValue >= 25) {
            finalValue = Math.min(DIST_ANGLE, 120.6666f + flowValue* 1.2333f);
        }
        return finalValue;
    }


    public void setFlow(float value){
        flowValue = value;
    }


    /**
     * Removing pending callbacks here keeps the handler from redrawing a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public interface OnFlowGaugeListener {
        void onFinish();
    }

    private OnFlowGaugeListener mListener;

    public void setOnFlowGaugeListener(OnFlowGaugeListener listener){
        mListener = listener;
    }

}
