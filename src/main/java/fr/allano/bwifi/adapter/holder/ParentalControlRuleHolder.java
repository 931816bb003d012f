/*
 * Binds one parental-control time rule: a day spinner, start and end time buttons, a title, and
 * two action groups, newAction and updateAction, that the binding code can show or hide. Each of
 * the five action buttons calls its own ParentalControleRuleViewListener method, and a tap on the
 * row calls onItemClick; every call passes this holder and its layout position, read at tap time
 * so it follows the latest layout.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.ParentalControleRuleViewListener;

public class ParentalControlRuleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final Spinner daySpinner;
    /**
     * The time pickers are plain buttons with no handler set here; whatever opens a picker must be
     * attached by the binding code.
     */
    public final Button startTimePicker;
    public final Button endTimePicker;
    public final ViewGroup newAction;
    public final ViewGroup updateAction;
    public final Button delete;
    public final Button update;
    public final Button copy;
    public final Button cancel;
    public final Button validate;
    public final TextView title;
    private final ParentalControleRuleViewListener mListener;

    public ParentalControlRuleHolder(View itemView, ParentalControleRuleViewListener listener) {
        super(itemView);
        daySpinner = itemView.findViewById(R.id.parental_control_rule_day);
        startTimePicker = itemView.findViewById(R.id.parental_control_start_time_day);
        endTimePicker = itemView.findViewById(R.id.parental_control_end_time_day);
        // The five action buttons are looked up from itemView directly, whichever of the two
        // groups holds them.
        newAction = itemView.findViewById(R.id.layout_new_action);
        updateAction = itemView.findViewById(R.id.layout_update_action);
        delete = itemView.findViewById(R.id.parental_control_delete_button);
        update = itemView.findViewById(R.id.parental_control_update_button);
        copy = itemView.findViewById(R.id.parental_control_copy_button);
        cancel = itemView.findViewById(R.id.parental_control_cancel_button);
        validate = itemView.findViewById(R.id.parental_control_validate_button);
        title = itemView.findViewById(R.id.parental_control_access);

        // The row click is registered even without a listener; onClick then does nothing.
        itemView.setOnClickListener(this);
        mListener = listener;
        // With a null listener none of the five buttons gets a click handler, so they stay inert,
        // while the row handler checks for null on its own.
        if (null != mListener) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDeleteRule(ParentalControlRuleHolder.this, getLayoutPosition());
                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onUpdateRule(ParentalControlRuleHolder.this, getLayoutPosition());
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onCopyRule(ParentalControlRuleHolder.this, getLayoutPosition());
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onCancelRule(ParentalControlRuleHolder.this, getLayoutPosition());
                }
            });
            validate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onValidateRule(ParentalControlRuleHolder.this, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Button taps are consumed by their own handlers and never reach this row handler.
     */
    @Override
    public void onClick(View v) {
        if (null != mListener) {
            mListener.onItemClick(this, getLayoutPosition());
        }
    }
}
