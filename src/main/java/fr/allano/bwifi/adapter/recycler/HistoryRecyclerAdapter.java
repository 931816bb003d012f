/*
 * Lists rooms from the test history, and each row holds a nested adapter with that room's results.
 * A row shows the room name and a singular or plural test count. With more than two tests a
 * more/less button appears, and the room's moreTest flag decides whether the nested list is full
 * or cut to two entries. The context and listener are passed into each holder, and each change to
 * the list refreshes the whole view.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.HistoryHolder;
import fr.allano.bwifi.adapter.listener.HistoryViewListener;
import fr.allano.bwifi.model.optimization.TestRoomNetwork;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryHolder> {

    private List<TestRoomNetwork> items;
    private final Context mContext;
    private final HistoryViewListener mListener;

    public HistoryRecyclerAdapter(Context context, HistoryViewListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public TestRoomNetwork getItem(int position) {
        return items.get(position);
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.optimization_history_item, viewGroup, false);

        return new HistoryHolder(itemView, mContext, mListener);
    }

    @Override
    public void onBindViewHolder(final HistoryHolder viewHolder, int position) {
        if (position >= 0) {
            TestRoomNetwork data = items.get(position);

            viewHolder.historyRoom.setText(data.name);
            // A count of 1 or less picks the singular string; e.g. a count of 3 formats
            // history_number_tests with 3.
            int testCount = data.count() > 1 ? R.string.history_number_tests : R.string.history_number_test;
            viewHolder.historyTestRoom.setText(String.format(mContext.getResources().getString(testCount),data.count()));
            // Rooms with two or fewer tests are always listed in full, and the toggle is hidden.
            if (data.count() > 2) {
                viewHolder.more.setVisibility(View.VISIBLE);
                // A null moreTest counts as collapsed.
                if (data.moreTest != null && data.moreTest) {
                    viewHolder.adapter.setList(data.list);
                    viewHolder.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.expand_less, 0);
                    viewHolder.more.setText(R.string.history_less);
                }
                else {
                    // Collapsed state passes a limit of 2, so only two entries are listed.
                    viewHolder.adapter.setList(data.list, 2);
                    viewHolder.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.expand_more, 0);
                    viewHolder.more.setText(R.string.history_more);
                }
            }
            else {
                viewHolder.adapter.setList(data.list);
                viewHolder.more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the list on the first add and returns the same item.
     */
    public TestRoomNetwork addItem(TestRoomNetwork item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
        notifyDataSetChanged();
        return item;
    }

    /**
     * Removes the first equal item. Returns false when nothing matches or no list was ever set,
     * and refreshes even when nothing was removed.
     */
    public Boolean removeItem(TestRoomNetwork item) {
        Boolean result = false;
        if (items != null) {
            result = items.remove(item);
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * Stores the caller's list itself, so later addItem and removeItem calls change that list too.
     */
    public void setList(List<TestRoomNetwork> list) {
        items = list;
        notifyDataSetChanged();
    }

}
