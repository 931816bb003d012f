/*
 * Extends the row-click callback with five more rule-row callbacks, all taking the view holder and
 * its adapter position, so one implementer handles every action a rule row offers.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface ParentalControleRuleViewListener extends RecyclerViewListener {

    void onUpdateRule(RecyclerView.ViewHolder holder, int position);

    void onCopyRule(RecyclerView.ViewHolder holder, int position);

    void onDeleteRule(RecyclerView.ViewHolder holder, int position);

    void onValidateRule(RecyclerView.ViewHolder holder, int position);

    void onCancelRule(RecyclerView.ViewHolder holder, int position);

}
