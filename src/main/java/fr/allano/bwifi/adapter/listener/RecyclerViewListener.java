/*
 * Base callback that the other row listeners extend; it reports a click on a row.
 */
package fr.allano.bwifi.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface RecyclerViewListener {

    public void onItemClick(RecyclerView.ViewHolder holder, int position);

}
