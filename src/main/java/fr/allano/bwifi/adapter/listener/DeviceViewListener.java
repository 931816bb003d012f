/*
 * Adds a parental-control callback to the base row-click callback for device rows.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface DeviceViewListener extends RecyclerViewListener {

    void onParental(RecyclerView.ViewHolder holder, int position);

}
