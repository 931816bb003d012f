/*
 * Caches the views of one Wi-Fi network row (name, lock picture, signal picture) and reports row
 * taps to a RecyclerViewListener with this holder and its current layout position.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;

public class WifiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView name;
    public final ImageView lockPict;
    public final ImageView wifiLevelPict;
    private final RecyclerViewListener mListener;

    public WifiHolder(View itemView, RecyclerViewListener listener) {
        super(itemView);
        name = itemView.findViewById(R.id.wifi_name);
        lockPict = itemView.findViewById(R.id.lock_pict);
        wifiLevelPict = itemView.findViewById(R.id.wifi_level_pict);

        // The click is registered before the listener is stored; onClick reads mListener only at
        // tap time and does nothing when it is null.
        itemView.setOnClickListener(this);
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            mListener.onItemClick(this, getLayoutPosition());
        }
    }
}
