/*
 * Rates a password or passphrase and shows the result as a colored label and a bar split into a
 * filled part and an empty part. initViews inflates the layout and binds the label and both bar
 * segments. XML attributes may then set a starting level and the mode. passwordStrength counts
 * character classes, and the mode set through setType picks the password or passphrase rules. Each
 * rule returns 0, 1 or 2 and also calls setLevel, so checking a string always redraws the view.
 */
package fr.allano.bwifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Custom View to display the security level of password/passphrase
 */
public class SecurityLevelView extends LinearLayout {

    private View progress;
    private View progressHide;

    /**
     * Mode read by passwordStrength: 0 applies the password rules, and any other value applies the
     * passphrase rules.
     */
    private int mType = 0;

    private TextView text;
    LayoutInflater inflater = null;

    public SecurityLevelView(Context context) {
        super(context);
        initViews();
    }

    public SecurityLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run before initAttribute, because a level attribute calls setLevel, which
        // writes to the views that initViews looks up.
        initViews();
        initAttribute(context, attrs);
    }

    public SecurityLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttribute(context, attrs);
    }

    /**
     * Init view attributes
     * @param context
     * @param attrs
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecurityLevelView);

        // getIndexCount covers only the attributes present in the XML, so an absent attribute
        // leaves the layout's default display and mode 0.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // attr is an index into R.styleable.SecurityLevelView, so case 0 is its first declared
            // attribute (the level) and case 1 its second (the mode).
            switch (attr) {
                case 0:
                    int value = a.getInt(attr, 0);
                    setLevel(value);
                    break;
                case 1:
                    int type = a.getInt(attr, 0);
                    setType(type);
                    break;
            }
        }

        // The TypedArray must be recycled once reading is done and must not be read afterwards.
        a.recycle();
    }

    /**
     * Change Type of view
     * @param value
     */
    public void setType(int value) {
        // This only affects later passwordStrength calls; the current display is not redrawn.
        mType = value;
    }

    /**
     * Change level of password in view
     * @param value
     */
    public void setLevel(int value) {
        // Both segments get zero width so their weights alone share the row: the filled part takes
        // weight/(weight+hidden weight) of it, so 66 and 34 fill about two thirds.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        if (value == 2) {
            text.setText(R.string.wifi_pass_security_high);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHigh));
            progress.setBackgroundResource(R.drawable.security_progress_high);
            param.weight = 100;
            progress.setLayoutParams(param);
            param2.weight = 0;
            progressHide.setLayoutParams(param2);
        } else if (value == 1) {
            text.setText(R.string.wifi_pass_security_medium);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMedium));
            progress.setBackgroundResource(R.drawable.security_progress_medium);
            param.weight = 66;
            progress.setLayoutParams(param);
            param2.weight = 34;
            progressHide.setLayoutParams(param2);
        } else {
            // Any value other than 1 or 2, including negatives or 3, lands here and shows the low
            // label with about a third of the bar filled.
            text.setText(R.string.wifi_pass_security_low);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLow));
            progress.setBackgroundResource(R.drawable.security_progress_low);
            param.weight = 34;
            progress.setLayoutParams(param);
            param2.weight = 66;
            progressHide.setLayoutParams(param2);
        }
    }

    /**
     * Check the password/passphrase level
     * @param pass
     * @return
     */
    public int passwordStrength(String pass) {

        int numeric = 0;
        int lowerCharacter = 0;
        int defaultCharacter = 0;
        int upperCharacter = 0;
        int specialCharacter = 0;

        // pass must not be null, since its length is read directly.
        int size = pass.length();

        String specialChar = "/*!@#$%^&*()\"{}_[]|\\?/<>,.";

        // Each character falls into exactly one class, tested in order: ASCII lowercase, ASCII
        // uppercase, ASCII digit, listed symbol, otherwise other. Accented letters and spaces
        // count as other, and neither rule uses that count.
        for (int i = 0; i < size; i++) {
            Character c = pass.charAt(i);
            if (c.toString().matches("[a-z]")) {
                lowerCharacter++;
            } else if (c.toString().matches("[A-Z]")) {
                upperCharacter++;
            } else if (c.toString().matches("[0-9]")) {
                numeric++;
            } else if (specialChar.contains(c.toString())) {
                specialCharacter++;
            } else {
                defaultCharacter++;
            }
        }

        // Example "Abcdef1!" (length 8, 1 upper, 5 lower, 1 digit, 1 symbol): the password rules
        // give 1, while the passphrase rules give 0 because it has fewer than two uppercase
        // letters.
        if (mType == 0) { // Password
            return getPasswordLevel(pass, lowerCharacter, numeric, upperCharacter, specialCharacter);
        } else { // Passphrase
            return getPassphraseLevel(pass, lowerCharacter, numeric, upperCharacter, specialCharacter);
        }

    }

    // Returns 2 (high), 1 (medium) or 0 (low) and updates the view accordingly
    private int getPasswordLevel(String pass, int lowerCharacter, int numeric, int upperCharacter, int specialCharacter) {

        // Example "Abcdefgh12!" has length 11, 7 lowercase, 1 uppercase, 2 digits and 1 symbol, so
        // it meets every high threshold and returns 2.
        if (pass.length() >= 10 && lowerCharacter >= 2 && upperCharacter >= 1 && numeric >= 2 && specialCharacter >= 1) {
            setLevel(2);
            return 2;
        } else if (pass.length() >= 6 && upperCharacter >= 1 && lowerCharacter >= 1 && numeric >= 1 && specialCharacter >= 1) {
            setLevel(1);
            return 1;
        } else {
            setLevel(0);
            return 0;
        }
    }

    // Returns 2 (high), 1 (medium) or 0 (low) and updates the view accordingly
    private int getPassphraseLevel(String pass, int lowerCharacter, int numeric, int upperCharacter, int specialCharacter) {

        // Symbols play no part here; only length and the uppercase, lowercase and digit counts do.
        // Example "ABcdefgh" (length 8, 2 upper, 6 lower) fails high on length but meets medium,
        // so it returns 1.
        if (pass.length() >= 12 && lowerCharacter >= 2 && upperCharacter >= 2 && numeric >= 2) {
            setLevel(2);
            return 2;
        } else if (pass.length() >= 8 && upperCharacter >= 2 && (lowerCharacter >= 2 || numeric >= 1)) {
            setLevel(1);
            return 1;
        } else {
            setLevel(0);
            return 0;
        }
    }

    private void initViews(){
        // Inflating with attachToRoot true adds the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.security_level_view, this, true);

        text = findViewById(R.id.security_text);
        progress = findViewById(R.id.security_progress);
        progressHide = findViewById(R.id.security_progress_hide);
    }
}
