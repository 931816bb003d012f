/*
 * Caches the views of one tested room: a level picture, text and result labels, two WifiInfoView
 * values and three action buttons. Delete, retest and advise each call their own
 * OptimizationRoomViewListener method, and a row tap calls onItemClick; every call carries this
 * holder and its current layout position.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.OptimizationRoomViewListener;
import fr.allano.bwifi.widget.WifiInfoView;

public class OptimizationRoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView levelPict;
    public final TextView text;
    public final TextView res;
    public final Button delete;
    public final Button retest;
    public final Button advise;
    public final WifiInfoView download;
    public final WifiInfoView upload;
    private final OptimizationRoomViewListener mListener;

    public OptimizationRoomHolder(View itemView, OptimizationRoomViewListener listener) {
        super(itemView);
        levelPict = itemView.findViewById(R.id.wifi_info_pict);
        text = itemView.findViewById(R.id.wifi_info_text);
        res = itemView.findViewById(R.id.wifi_info_res);
        delete = itemView.findViewById(R.id.network_optimization_delete_button);
        retest = itemView.findViewById(R.id.network_optimization_retest_button);
        advise = itemView.findViewById(R.id.network_optimization_advice_button);
        // download is bound to the downflow view and upload to the flow-amount view; the ids, not
        // the field names, decide what each one shows.
        download = itemView.findViewById(R.id.wifi_info_downflow);
        upload = itemView.findViewById(R.id.wifi_info_flow_amount);
        itemView.setOnClickListener(this);
        // The listener is stored after the row click is registered; onClick only reads it at tap
        // time, so the order does not matter.
        mListener = listener;

        // The three button handlers call mListener without a null check, so this holder expects a
        // non-null listener; only the row click tolerates null.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteRoom(OptimizationRoomHolder.this, getLayoutPosition());
            }
        });
        retest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRetestRoom(OptimizationRoomHolder.this, getLayoutPosition());
            }
        });
        advise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdviseRoom(OptimizationRoomHolder.this, getLayoutPosition());
            }
        });
    }

    /**
     * A tap on one of the three buttons goes to that button's handler, not to this row handler.
     */
    @Override
    public void onClick(View v) {
        if (null != mListener) {
            mListener.onItemClick(this, getLayoutPosition());
        }

    }
}
