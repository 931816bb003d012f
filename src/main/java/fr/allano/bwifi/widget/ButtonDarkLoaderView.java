/*
 * Wraps a button and a progress spinner, inflated from button_dark_loader_view, into one view that
 * shows loading while disabled. setEnabled(false) shows the spinner and disables the button, and
 * setEnabled(true) hides the spinner again. Click listeners are handed straight to the inner
 * button. Attributes are read from the ButtonLoaderView styleable, and only its first entry is
 * used, as the button text.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fr.allano.bwifi.R;

public class ButtonDarkLoaderView extends RelativeLayout {

    protected ProgressBar loading;
    protected Button button;
    protected LayoutInflater inflater = null;

    public ButtonDarkLoaderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * initViews must run before initAttribute, because initAttribute writes into button, which
     * stays null until the layout is inflated. The one-argument constructor reads no attributes at
     * all.
     */
    public ButtonDarkLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttribute(context, attrs);
    }

    public ButtonDarkLoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs){
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonLoaderView);
        int attrCount = attributes.getIndexCount();
        for(int i=0; i<attrCount; i++)
        {
            int attr = attributes.getIndex(i);
            // attr is the styleable index, so case 0 is the first attribute declared in
            // ButtonLoaderView. Any other index present in the XML is ignored.
            switch (attr){
                case 0:
                    button.setText(attributes.getString(attr));
                    break;
            }
        }
        attributes.recycle();
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.button_dark_loader_view, this, true);
        button = findViewById(R.id.button_comp);
        loading = findViewById(R.id.loading_comp);
        loading.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void setEnabled(boolean enabled){
        if (enabled)
            loading.setVisibility(GONE);
        else
            loading.setVisibility(VISIBLE);
        button.setEnabled(enabled);

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        button.setOnClickListener(l);
    }
}
