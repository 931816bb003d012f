/*
 * Draws a countdown ring: a full ring in the off color, then an arc in the primary color for the
 * remaining fraction. setProgress stores the fraction and invalidates, and onDraw recomputes the
 * oval from the current size each time.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import fr.allano.bwifi.R;

/**
 * Ring of the countdown: the remaining part, from 0 to 1, is drawn clockwise from the top over
 * the empty ring.
 */
public class CountdownDrawerCanvas extends View {

    /**
     * Pixels, used as the stroke width of both paints and as the inset in onDraw.
     */
    private static final float STROKE_WIDTH = 12f;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress = 0;

    public CountdownDrawerCanvas(Context context) {
        super(context);
        initViews();
    }

    public CountdownDrawerCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountdownDrawerCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mEmptyPaint.setStyle(Paint.Style.STROKE);
        mEmptyPaint.setStrokeWidth(STROKE_WIDTH);
        mEmptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorStepOff));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH);
        mProgressPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * @param progress the remaining part of the ring, from 0 (empty) to 1 (full)
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = STROKE_WIDTH / 2;
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep it
        // inside the view: a 200 by 200 view gives an oval from 6 to 194.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mEmptyPaint);
        // Angle 0 points right and angles grow clockwise, so -90 starts at the top. A progress of
        // 0.25 sweeps 90 degrees, from the top to the right.
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mProgressPaint);
    }
}
