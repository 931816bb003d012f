/*
 * Caches the views of one device row and reports taps to a DeviceViewListener. A tap on the row
 * goes to onItemClick, a tap on the parental switch goes to onParental, and each call carries this
 * holder and its current layout position.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.DeviceViewListener;

public class DeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView pict;
    public final TextView name;
    public final TextView ip;
    public final SwitchCompat toggle;
    public final TextView title;
    private final DeviceViewListener mListener;

    public DeviceHolder(View itemView, DeviceViewListener listener) {
        super(itemView);
        pict = itemView.findViewById(R.id.wifi_info_pict);
        name = itemView.findViewById(R.id.device_name);
        ip = itemView.findViewById(R.id.device_ip);
        toggle = itemView.findViewById(R.id.parental_device_toggle);
        // The view lookups assume the row layout contains all five ids; a missing id leaves the
        // field null and the toggle listener setup below would throw.
        title = itemView.findViewById(R.id.device_title);

        // The row click is registered even without a listener; onClick then checks for null and
        // does nothing.
        itemView.setOnClickListener(this);
        mListener = listener;

        // The toggle has its own handler, so tapping the switch reports onParental instead of
        // onItemClick.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onParental(DeviceHolder.this, getLayoutPosition());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // getLayoutPosition is read at tap time, so the position matches the latest layout; it is
        // -1 when the holder is not laid out.
        if (null != mListener) {
            mListener.onItemClick(this, getLayoutPosition());
        }
    }
}
