/*
 * Inflates flow_view into this LinearLayout and keeps references to its two text views, downFlow
 * and flowAmount. These fields are package-private, so other classes in fr.allano.bwifi.widget can
 * set their text.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;

public class FlowView extends LinearLayout {

    LayoutInflater inflater = null;
    TextView downFlow,flowAmount;

    public FlowView(Context context) {
        super(context);
        initViews();
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flow_view, this, true);
        downFlow = findViewById(R.id.downflow);
        flowAmount = findViewById(R.id.flow_amount);
    }
}
