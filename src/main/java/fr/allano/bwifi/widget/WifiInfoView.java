/*
 * Shows one wifi metric as an icon, a title and a value, in one of two modes. In plain mode the
 * value appears in res. In optimize mode res is hidden, and a second value text appears along with
 * a button that opens OptimizationNetworkActivity. setValue and setValueColor write both value
 * texts, so switching mode with setOptimize keeps the value shown, and setEnabled dims part of the
 * row.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.view.OptimizationNetworkActivity;

/**
 * Custom View to display information about the wifi connection.
 * 2 modes of view: with or without optimization button option
 */
public class WifiInfoView extends LinearLayout {

    private ImageView pict;
    private TextView text;
    /**
     * res is the value text for plain mode; res2 is the one shown with the optimize button.
     */
    private TextView res;
    private TextView res2;
    private Button optimize;

    LayoutInflater inflater = null;

    public WifiInfoView(Context context) {
        super(context);
        initViews();
    }

    public WifiInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttribute(context, attrs);
    }

    public WifiInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are bound before attributes are read, because every attribute case writes to one
        // of them.
        initViews();
        initAttribute(context, attrs);
    }

    /**
     * Set attributes of views
     * @param context
     * @param attrs
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WifiInfoView);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // attr indexes R.styleable.WifiInfoView: 0 is the title text, 1 the icon, 2 the value
            // text and 3 the enabled flag, which goes through setEnabled and so also sets the
            // dimming.
            switch (attr) {
                case 0:
                    text.setText(a.getString(attr));
                    break;
                case 1:
                    Drawable d = a.getDrawable(attr);
                    pict.setImageDrawable(d);
                    break;
                case 2:
                    res.setText(a.getString(attr));
                    break;
                case 3:
                    setEnabled(a.getBoolean(attr, false));
                    break;
            }

        }

        a.recycle();
    }

    private void initViews(){
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wifi_info_view, this, true);

        pict = findViewById(R.id.wifi_info_pict);
        text = findViewById(R.id.wifi_info_text);
        res = findViewById(R.id.wifi_info_res);
        res2 = findViewById(R.id.wifi_info_res2);
        optimize = findViewById(R.id.wifi_info_optimize_button);
        optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the view's own context; the button is visible only
                // in optimize mode.
                Intent intent = new Intent(getContext(), OptimizationNetworkActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Set title of view
     * @param value
     */
    public void setName(String value){
        text.setText(value);
    }

    /**
     * Set icon image of view
     * @param id
     */
    public void setPict(int id){
        pict.setImageResource(id);
    }

    /**
     * Set value text of view
     * @param value
     */
    public void setValue(String value){
        // Both value texts are kept in sync so that either mode shows the current value.
        res.setText(value);

        res2.setText(value);
    }

    /**
     * Set color text of value
     * @param color
     */
    public void setValueColor(int color){
        res.setTextColor(color);

        res2.setTextColor(color);
    }

    /**
     * Set text value of default value
     */
    public void setDefaultValue(){
        // Only res is reset, and the view then returns to plain mode, where res is the visible
        // value.
        res.setText("...");
        res.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryLight));
        setOptimize(false);
    }

    /**
     * Change mode of view
     * @param value
     */
    public void setOptimize(boolean value){
        // true shows the button and res2 and removes res with GONE, so res takes no space; false
        // does the reverse.
        if(value){
            optimize.setVisibility(View.VISIBLE);
            res.setVisibility(View.GONE);

            res2.setVisibility(View.VISIBLE);
        } else{
            optimize.setVisibility(View.GONE);
            res.setVisibility(View.VISIBLE);

            res2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled records the state but does not change the children, so the dimming is
        // done here: disabled gives half opacity to the icon, title and res.
        super.setEnabled(enabled);

        if(enabled){
            pict.setAlpha(1f);
            text.setAlpha(1f);
            res.setAlpha(1f);
        } else{
            pict.setAlpha(0.5f);
            text.setAlpha(0.5f);
            res.setAlpha(0.5f);
        }
    }
}
