/*
 * Lists single test results for one room: download, upload, a French-formatted date and a signal
 * label colored by level. setList sorts the given list newest first by timestamp and copies only
 * the first nbItems entries into a new list, which lets a caller show a shortened history. addItem
 * and removeItem edit the kept copy and refresh the whole view.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.HistoryRoomHolder;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryRoomRecyclerAdapter extends RecyclerView.Adapter<HistoryRoomHolder> {

    private List<RoomNetwork> items;
    private final Context mContext;
    private final RecyclerViewListener mListener;

    public HistoryRoomRecyclerAdapter(Context context, RecyclerViewListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public RoomNetwork getItem(int position) {
        return items.get(position);
    }

    @Override
    public HistoryRoomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.optimization_history_room_item, viewGroup, false);

        return new HistoryRoomHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(final HistoryRoomHolder viewHolder, int position) {
        if (position >= 0) {
            RoomNetwork data = items.get(position);

            viewHolder.download.setText( String.valueOf(data.download) );
            viewHolder.upload.setText( String.valueOf(data.upload) );

            // The timestamp is multiplied by 1000L as a long to get milliseconds for Date, e.g. 1
            // becomes 1000.
            long timestamp = data.timestamp * 1000L;
            // If formatting throws, the date view keeps whatever text this recycled holder showed
            // before.
            try {
                // Puts the date and the time on two lines, with the time prefixed by à and a
                // literal h, e.g. 14:07 shows as à 14h07.
                String pattern = "dd/MM/yyyy" + '\n' + "à HH'h'mm";
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.FRANCE);
                Date netDate = new Date(timestamp);
                viewHolder.date.setText(sdf.format(netDate));
            } catch (Exception ignored) {
            }

            viewHolder.signal.setText(WifiUtils.getAverageRssiStringLevel(mContext, data.level));
            // Levels above -60 use tertiary and levels from -60 down to above -75 use error;
            // anything else uses primary.
            if (data.level > -60)
                viewHolder.signal.setTextColor(ContextCompat.getColor(mContext, R.color.colorTertiary));
            else if (data.level > -75 && data.level <= -60)
                viewHolder.signal.setTextColor(ContextCompat.getColor(mContext, R.color.colorError));
            else
                viewHolder.signal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
    }

    /**
     * Creates the list on the first add and returns the same item.
     */
    public RoomNetwork addItem(RoomNetwork item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
        notifyDataSetChanged();
        return item;
    }

    /**
     * Removes the first equal item; returns false when there is no match or no list, and refreshes
     * in both cases.
     */
    public Boolean removeItem(RoomNetwork item) {
        Boolean result = false;
        if (items != null) {
            result = items.remove(item);
            notifyDataSetChanged();
        }
        return result;
    }

    public void setList(List<RoomNetwork> list) {
        // Keeps every entry; the caller's list is still sorted in place.
        setList(list, list.size());
    }

    /**
     * Sorts the caller's list in place, newest first, then copies the first nbItems entries.
     * nbItems must not exceed list.size(), or list.get throws.
     */
    public void setList(List<RoomNetwork> list, int nbItems) {
        Collections.sort(list, new Comparator<RoomNetwork>() {
            @Override
            public int compare(RoomNetwork lhs, RoomNetwork rhs) {
                // Subtracting lhs from rhs puts larger timestamps first, e.g. 200 before 100.
                return (int)rhs.timestamp - (int)lhs.timestamp;
            }
        });
        ArrayList<RoomNetwork> listNetwork = new ArrayList<>();
        for (int i=0;i<nbItems;i++)
            listNetwork.add(list.get(i));
        // items is a new list, so later addItem and removeItem calls leave the caller's list
        // alone.
        items = listNetwork;
        notifyDataSetChanged();
    }


}
