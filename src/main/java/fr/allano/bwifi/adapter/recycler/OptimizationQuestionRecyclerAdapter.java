/*
 * Lists yes/no questions; each question stores its answer, and the answer is restored on bind.
 * Questions can be appended one at a time or set as a whole list. removeItemsByIndex cuts off the
 * tail from a given index and clears the answer and advice of each removed question, so it starts
 * blank if shown again. getItemPosition finds a question by equals, and the constructor's context
 * argument is not stored.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.OptimizationQuestionHolder;
import fr.allano.bwifi.adapter.listener.OptimizationQuestionViewListener;
import fr.allano.bwifi.model.optimization.RoomQuestions;

import java.util.ArrayList;
import java.util.List;

public class OptimizationQuestionRecyclerAdapter extends RecyclerView.Adapter<OptimizationQuestionHolder> {

    private List<RoomQuestions.Question> items;
    private final OptimizationQuestionViewListener mListener;

    public OptimizationQuestionRecyclerAdapter(Context context, OptimizationQuestionViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Linear search by equals; returns 0 both when nothing matches (or there is no list) and when
     * the match is the first row.
     */
    public int getItemPosition(RoomQuestions.Question question2) {
        if (items != null) {
            for (int i=0;i<items.size();i++) {
                RoomQuestions.Question question1 = items.get(i);
                if (question1.equals(question2))
                    return i;
            }
        }
        return 0;
    }

    public RoomQuestions.Question getItem(int position) {
        return items.get(position);
    }

    @Override
    public OptimizationQuestionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.optimization_question_item, viewGroup, false);

        return new OptimizationQuestionHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(final OptimizationQuestionHolder viewHolder, int position) {
        if (position >= 0) {
            RoomQuestions.Question data = items.get(position);

            viewHolder.question.setText(data.question);

            // A null answer clears both buttons, so a recycled row shows no leftover choice.
            if (data.enabledAnswer == null) {
                viewHolder.reponseGroup.clearCheck();
            }
            else {
                // The two buttons are set to opposite states, No first and then Yes.
                viewHolder.reponseNo.setChecked(!data.enabledAnswer);
                viewHolder.reponseYes.setChecked(data.enabledAnswer);
                viewHolder.reponseNo.forceLayout();
                viewHolder.reponseYes.forceLayout();
            }
        }
    }

    public void setList(List<RoomQuestions.Question> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; null before any setList or addItem.
     */
    public List<RoomQuestions.Question> getList() {
        return items;
    }

    /**
     * Creates the list on the first add and returns the same question.
     */
    public RoomQuestions.Question addItem(RoomQuestions.Question question) {
        if (items == null)
            items = new ArrayList<>();
        items.add(question);
        notifyDataSetChanged();
        return question;
    }

    /**
     * Walks from the end down to index, so each removal leaves the lower indexes valid; e.g. size
     * 5 and index 2 remove 4, 3, 2. Does nothing when index is at or beyond the size.
     */
    public void removeItemsByIndex(int index) {
        if (items != null && items.size() > index) {
            for (int i=items.size()-1;i>=index;--i) {
                RoomQuestions.Question question = items.get(i);
                question.enabledAnswer = null;
                question.enabledAdvice = null;
                // Each per-row change is followed by a full notifyDataSetChanged once the loop
                // ends.
                notifyItemChanged(i);
                items.remove(i);
            }
            notifyDataSetChanged();
        }
    }

}
