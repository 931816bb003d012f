/*
 * Caches the views of one yes/no optimisation question and reports the answers. A tap on the No or
 * Yes radio button calls onResponse with false or true respectively, and a tap on the row calls
 * onItemClick; each call carries this holder and its current layout position.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.OptimizationQuestionViewListener;

public class OptimizationQuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView question;
    public final RadioButton reponseNo, reponseYes;
    public final RadioGroup reponseGroup;
    private final OptimizationQuestionViewListener mListener;

    public OptimizationQuestionHolder(View itemView, OptimizationQuestionViewListener listener) {
        super(itemView);
        question = itemView.findViewById(R.id.optimization_question);
        reponseNo = itemView.findViewById(R.id.optimization_rep_no);
        reponseYes = itemView.findViewById(R.id.optimization_rep_yes);
        reponseGroup = itemView.findViewById(R.id.optimization_reponse);

        // Both buttons start unchecked, so a new holder shows no answer until the binding code or
        // the user sets one.
        reponseNo.setChecked(false);
        reponseYes.setChecked(false);

        itemView.setOnClickListener(this);
        mListener = listener;
        // Without a listener the radio buttons still toggle inside their group but no answer is
        // reported.
        if (null != mListener) {
            reponseNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer is passed as a boolean, not read from the RadioGroup, so the
                    // reported value depends only on which button was tapped.
                    mListener.onResponse(OptimizationQuestionHolder.this, getLayoutPosition(), false);
                }
            });
            reponseYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onResponse(OptimizationQuestionHolder.this, getLayoutPosition(), true);
                }
            });
        }
    }

    /**
     * The row click is registered even without a listener; the null check here makes it a no-op.
     */
    @Override
    public void onClick(View v) {
        if (null != mListener) {
            mListener.onItemClick(this, getLayoutPosition());
        }
    }
}
