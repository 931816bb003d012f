/*
 * Extends the row-click callback for question rows; onResponse also passes a boxed Boolean answer
 * with the holder and position.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface OptimizationQuestionViewListener extends RecyclerViewListener {

    void onResponse(RecyclerView.ViewHolder holder, int position, Boolean answer);

    void onShowHideAdvice(RecyclerView.ViewHolder holder, int position);

}
