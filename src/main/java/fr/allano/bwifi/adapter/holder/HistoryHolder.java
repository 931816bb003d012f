/*
 * Binds one room of the test history: a room label, a test summary, a show/hide button and a
 * nested vertical list of that room's tests. The inner HistoryRoomRecyclerAdapter gets this holder
 * as its RecyclerViewListener, so item clicks inside it land in onItemClick, which asks for
 * confirmation before deleting a test. The outer HistoryViewListener hears of show/hide taps and
 * confirmed deletions, in both cases with this holder's own position in the outer list.
 */
package fr.allano.bwifi.adapter.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.HistoryViewListener;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;
import fr.allano.bwifi.adapter.recycler.HistoryRoomRecyclerAdapter;
import fr.allano.bwifi.api.HistoryTestApi;
import fr.allano.bwifi.model.optimization.RoomNetwork;

public class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RecyclerViewListener {
    public final TextView historyRoom;
    public final TextView historyTestRoom;
    public final Button more;
    public final RecyclerView listview;
    public final HistoryRoomRecyclerAdapter adapter;
    private final HistoryViewListener mListener;
    private final Context mContext;

    public HistoryHolder(View itemView, Context context, HistoryViewListener listener) {
        super(itemView);
        historyRoom = itemView.findViewById(R.id.history_room);
        historyTestRoom = itemView.findViewById(R.id.history_room_tests);
        more = itemView.findViewById(R.id.history_more_button);
        listview = itemView.findViewById(R.id.history_test_list);
        listview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the inner list size itself to wrap its rows instead of taking a fixed
        // height.
        layoutManager.setAutoMeasureEnabled(true);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        // With nested scrolling off, scroll gestures are left to the enclosing list, so this inner
        // list does not scroll by itself.
        listview.setNestedScrollingEnabled(false);
        // Passing this holder as listener is what routes inner item clicks to onItemClick below.
        adapter = new HistoryRoomRecyclerAdapter(context, this);
        listview.setAdapter(adapter);

        mListener = listener;
        mContext = context;
        // Show/hide taps are only reported; the listener decides what to expand or collapse.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onShowHide(HistoryHolder.this, getLayoutPosition());
                }
            }
        });

    }

    /**
     * The constructor never registers this method, and it does nothing.
     */
    @Override
    public void onClick(View v) {
    }
    @Override
    public void onItemClick(final RecyclerView.ViewHolder viewHolder, final int position) {
        // position indexes the inner adapter, not the outer list; the item is read before the
        // dialog opens and captured for the Delete callback.
        final RoomNetwork data = adapter.getItem(position);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // set title
        alertDialogBuilder.setTitle(R.string.history_delete_title);
        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.history_delete_desc)
                .setPositiveButton(R.string.network_optimization_delete_valid, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // The test is removed through HistoryTestApi first; the outer listener is
                        // then told with this holder's outer position, not the inner test
                        // position.
                        HistoryTestApi.newInstance(mContext).removeTest(data);
                        if (mListener != null) {
                            mListener.onDeleteTest(HistoryHolder.this, getLayoutPosition());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.network_optimization_delete_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is removed.
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }
}
