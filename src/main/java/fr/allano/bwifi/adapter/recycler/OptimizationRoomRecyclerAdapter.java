/*
 * Lists rooms under test, each with a name, a Wi-Fi level icon and label, and download and upload
 * values. A level of 0 marks a room not yet measured, shown with the level-0 icon and a
 * placeholder. Otherwise the icon and label come from the level, and speeds of zero or less fall
 * back to each field's default value. The listener is passed to each holder, and every list change
 * refreshes the whole view.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.OptimizationRoomHolder;
import fr.allano.bwifi.adapter.listener.OptimizationRoomViewListener;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class OptimizationRoomRecyclerAdapter extends RecyclerView.Adapter<OptimizationRoomHolder> {

    private List<RoomNetwork> items;
    private final Context mContext;
    private final OptimizationRoomViewListener mListener;

    public OptimizationRoomRecyclerAdapter(Context context, OptimizationRoomViewListener listener) {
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
    public OptimizationRoomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_list_item, viewGroup, false);

        return new OptimizationRoomHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(final OptimizationRoomHolder viewHolder, int position) {
        if (position >= 0) {
            RoomNetwork data = items.get(position);

            viewHolder.text.setText(data.name);
            // Only exactly 0 takes this branch; any other level, even a positive one, goes to the
            // measured branch.
            if (data.level == 0) {
                viewHolder.levelPict.setImageResource(R.mipmap.ic_wifi_0_blue_accueil);
                viewHolder.res.setText("...");
                viewHolder.res.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimaryLight));
            }
            else {
                // The icon name embeds the average level, e.g. a level of 2 looks up
                // ic_wifi_2_blue_accueil.
                int iconId = mContext.getResources().getIdentifier("ic_wifi_" + data.getAverageLevel() + "_blue_accueil", "mipmap", mContext.getPackageName());
                viewHolder.levelPict.setImageResource(iconId);

                viewHolder.res.setText(WifiUtils.getAverageRssiStringLevel(mContext, data.level));
                // Above -60 gives tertiary and -74 through -61 give error; e.g. -65 is error,
                // while -60 and -80 both fall to primary.
                if (data.level > -60)
                    viewHolder.res.setTextColor(ContextCompat.getColor(mContext, R.color.colorTertiary));
                else if (data.level > -75 && data.level < -60)
                    viewHolder.res.setTextColor(ContextCompat.getColor(mContext, R.color.colorError));
                else
                    viewHolder.res.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            // Speeds are shown as strings, and 0 or less resets the field to its default, because
            // holders are recycled.
            if (data.download > 0)
                viewHolder.download.setValue(""+data.download);
            else {
                viewHolder.download.setDefaultValue();
            }
            if (data.upload > 0)
                viewHolder.upload.setValue(""+data.upload);
            else {
                viewHolder.upload.setDefaultValue();
            }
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

    /**
     * Stores the caller's list itself, so addItem and removeItem later change that list too.
     */
    public void setList(List<RoomNetwork> list) {
        items = list;
        notifyDataSetChanged();
    }


}
