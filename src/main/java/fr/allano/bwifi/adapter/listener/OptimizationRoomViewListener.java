/*
 * Extends the row-click callback with three more room-row callbacks, each receiving the view
 * holder and its adapter position.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface OptimizationRoomViewListener extends RecyclerViewListener {

    void onDeleteRoom(RecyclerView.ViewHolder holder, int position);

    void onAdviseRoom(RecyclerView.ViewHolder holder, int position);

    void onRetestRoom(RecyclerView.ViewHolder holder, int position);

}
