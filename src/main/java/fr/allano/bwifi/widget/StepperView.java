/*
 * Shows a row of step icons from an inflated layout and marks one of them as the current step. The
 * step is set only by an XML attribute, read after the layout is inflated so the icons already
 * exist. The one-argument constructor leaves every icon in its layout-defined state.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.allano.bwifi.R;

/**
 * Custom view to display a step indicator
 */
public class StepperView extends LinearLayout {

    private LinearLayout content;
    LayoutInflater inflater = null;

    public StepperView(Context context) {
        super(context);
        initViews();
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttribute(context, attrs);
    }

    public StepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Only the first attribute of R.styleable.StepperView is handled, and only when it is
        // present in the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepperView);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    int number = a.getInt(attr, 0);
                    selectId(number);
                    break;
            }

        }

        a.recycle();
    }

    private void selectId(int number){
        // Every child of the content layout must be an ImageView or the cast throws. The icon at
        // index number is selected and all the others are cleared; a number outside 0 to count-1
        // clears them all.
        int count = content.getChildCount();
        for(int i = 0; i < count; i++){
            ImageView img = (ImageView)content.getChildAt(i);
            if(i == number){
               img.setSelected(true);
            } else{
                img.setSelected(false);
            }
        }
    }

    private void initViews(){
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stepper_view, this, true);

        content = findViewById(R.id.stepper_content);
    }
}
