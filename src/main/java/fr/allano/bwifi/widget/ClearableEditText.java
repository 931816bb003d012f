/*
 * An EditText that shows a clear icon at its end only while it holds text. A text watcher switches
 * the icon on and off, and a touch listener empties the field when a touch ends on the icon.
 * Emptying the field fires the watcher again, which hides the icon.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fr.allano.bwifi.R;

/**
 * Edit field with a clear icon at its end, shown while the field holds text. A tap on the icon
 * empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_clear);
        // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so without these bounds the icon would be drawn with no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden, since a new field is empty.
        setClearVisible(false);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every change, including setText(""), so the icon always matches
                // whether the field is empty.
                setClearVisible(s.length() > 0);
            }
        });

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch that ends on the icon clears the field; any other touch edits as usual.
                if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
                    // Index 2 is the end drawable, so only a shown icon counts. The hit area is
                    // the icon's width inside the right padding: with width 600, padding 20 and
                    // icon 48, a release at x greater than 532 clears. Returning true consumes the
                    // touch.
                    setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three compound drawables are passed back unchanged, so only the end slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
