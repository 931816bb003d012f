/*
 * Extends the row-click callback with two more history-row callbacks, each given the view holder
 * and its position.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface HistoryViewListener extends RecyclerViewListener {

    void onShowHide(RecyclerView.ViewHolder holder, int position);

    void onDeleteTest(RecyclerView.ViewHolder holder, int position);

}
