/*
 * Shows a row of page dots from an inflated layout and highlights the current page. An XML
 * attribute can set the starting page, and because selectId is public, callers can move the
 * highlight after construction.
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
 * Custom view to display a page indicator
 */
public class ViewpagerIndicator extends LinearLayout {

    private LinearLayout content;
    LayoutInflater inflater = null;

    public ViewpagerIndicator(Context context) {
        super(context);
        initViews();
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttribute(context, attrs);
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Attributes are read through the StepperView styleable, so the first attribute declared
        // there sets the starting page.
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

    /**
     * Set a current page selected
     * @param number
     */
    public void selectId(int number){
        // Selection is exclusive: the dot at index number is selected and every other dot is
        // cleared, so repeated calls leave at most one highlighted dot, and an index outside the
        // children clears them all. Every child must be an ImageView.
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
        // The children are attached directly to this view, so findViewById below can find the
        // indicator container.
        inflater.inflate(R.layout.viewpager_indicator_view, this, true);

        content = findViewById(R.id.indicator_content);
    }
}
