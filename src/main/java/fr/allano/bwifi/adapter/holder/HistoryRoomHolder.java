/*
 * Caches the views of one test result row (date, download, upload, signal) and its delete button.
 * Only the delete button reports anything: it calls the listener's onItemClick with this holder
 * and its layout position, so an onItemClick here means a delete request, which HistoryHolder
 * handles with a confirmation dialog.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;

public class HistoryRoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView date;
    public final TextView download;
    public final TextView upload;
    public final TextView signal;
    public final ImageButton delete;
    private final RecyclerViewListener mListener;

    public HistoryRoomHolder(View itemView, RecyclerViewListener listener) {
        super(itemView);
        date = itemView.findViewById(R.id.history_date);
        download = itemView.findViewById(R.id.history_download);
        upload = itemView.findViewById(R.id.history_upload);
        signal = itemView.findViewById(R.id.history_signal);
        delete = itemView.findViewById(R.id.history_delete_button);
        mListener = listener;
        // The listener is checked at tap time; with a null listener the button does nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(HistoryRoomHolder.this, getLayoutPosition());
                }
            }
        });
    }

    /**
     * Never registered on the row, so tapping elsewhere in the row does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
