/*
 * Animates a signal meter that fills in seven steps by drawing a full-signal bitmap, clipped to a
 * growing width, over an empty-signal background. start converts a percentage to a target step and
 * schedules a Timer. The timer task hops to the UI thread, advances the shared progress counter
 * and calls setValue, which stores the step and invalidates so onDraw repaints. Once progress
 * passes the target, the timer is stopped and the listener, if set, is notified.
 */
package fr.allano.bwifi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import fr.allano.bwifi.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom View to display the signal strength of wifi connection.
 */
public class SignalStrengthDrawerView extends View {

    /**
     * Milliseconds before the first step and between steps.
     */
    private static final int TIMER_DELAY = 300;

    private Bitmap bitmap;
    private Bitmap bg;
    /**
     * Current step, used by getCroppedBitmap to size the visible part; 7 shows the full width.
     */
    private int value = 0;
    private Rect rect;

    private Timer mTimer;

    private TimerTask task;

    /**
     * Next step the timer will show; it is changed only inside the runnable posted to the UI
     * thread and is reset by start.
     */
    private int progress;

    private OnSignalStrengthListener mListener;

    LayoutInflater inflater = null;

    public SignalStrengthDrawerView(Context context) {
        super(context);
        initViews();
    }

    public SignalStrengthDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SignalStrengthDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        bg = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.signal_empty);
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.signal_full);

        rect = new Rect();
    }

    /**
     * get height of bitmap
     *
     * @return
     */
    public int getViewHeight() {
        // Both size getters report the empty-signal bitmap, which onDraw draws unscaled at the
        // origin.
        return bg.getHeight();
    }

    /**
     * get width of bitmap
     *
     * @return
     */
    public int getViewWidth() {
        return bg.getWidth();
    }

    /**
     * Start the signal loading in drawerview
     */
    public void start(int value) {
        // Maps 0 to 100 onto 0 to 7 steps: 50 gives 3.5, which rounds to 4.
        final int position = Math.round(((float)value/100)*7);
        // Cancels any running animation first so the null check below always starts a fresh timer,
        // from the first step.
        stop();
        progress = 0;

        if (mTimer == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a target of 4 the ticks show steps 0 to 4, and the sixth tick,
                            // about 1.8 seconds after start, stops the timer.
                            if (progress > position) {
                                stop();
                                if (mListener != null) {
                                    mListener.onFinish();
                                }
                                // The view stays on the requested level.
                                return;
                            }
                            setValue(progress);
                            progress++;
                        }
                    });
                }
            };
            mTimer = new Timer();
            mTimer.schedule(task, TIMER_DELAY, TIMER_DELAY);
        }
    }

    /**
     * Stop timer
     */
    public void stop() {
        if (mTimer != null) {
            // cancel stops future runs and purge drops cancelled tasks from the queue; both fields
            // are nulled so that start's null check builds a new timer.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;

            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bg, 0, 0, null);
        // The cropped bitmap is drawn over the background, so only the filled width covers the
        // empty image.
        canvas.drawBitmap(getCroppedBitmap(bitmap), 0, 0, null);
    }

    public Bitmap getCroppedBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        // visible width out of 7 steps
        int size = (value * bitmap.getWidth()) / 7;

        rect.set(0, 0, size, bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The output starts fully transparent, and the opaque rectangle drawn next acts as a mask:
        // SRC_IN keeps bitmap pixels only inside it, so step 3 on a 140-pixel-wide image shows the
        // left 60 pixels.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRect(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);

        return output;
    }

    /**
     * Set value and redraw view
     */
    public void setValue(int value) {
        this.value = value;
        // invalidate schedules onDraw and must be called on the UI thread, which is where the
        // timer's runnable calls it.
        invalidate();
    }

    /**
     * Called once per run of start, when the animation passes its target step; a direct call to
     * stop does not trigger it.
     */
    public interface OnSignalStrengthListener {
        void onFinish();
    }

    public void setOnSignalStrengthListener(OnSignalStrengthListener listener) {
        mListener = listener;
    }
}
