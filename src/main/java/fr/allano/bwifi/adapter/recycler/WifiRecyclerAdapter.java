package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.WifiHolder;
import fr.allano.bwifi.adapter.listener.RecyclerViewListener;
import fr.allano.bwifi.model.wifi.WifiResult;

import java.util.List;

/**
 * Adapter used to show wifi networks in a list.
 */
public class WifiRecyclerAdapter extends RecyclerView.Adapter<WifiHolder> {
	private final Context mContext;
	/**
	 * Null until setList is called; getItemCount treats null as empty.
	 */
	private List<WifiResult> items;
	private final RecyclerViewListener mListener;

	/**
	 * Create adapter with context and listener if needed.
	 * @param context (Context)
	 * @param listener (RecyclerViewListener)
	 */
	public WifiRecyclerAdapter(Context context, RecyclerViewListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Return number of items in the list.
	 * @return item count
	 */
	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Return item on a specific position.
	 * @param position (int)
	 * @return WifiResult
	 */
	public WifiResult getItem(int position) {
		return items.get(position);
	}

	/**
	 * Inflate view and create holder.
	 * @param viewGroup (ViewGroup)
	 * @param itemTypeInt (int)
	 * @return WifiHolder
	 */
	@Override
	public WifiHolder onCreateViewHolder(ViewGroup viewGroup, int itemTypeInt) {
		View view = LayoutInflater.from(viewGroup.getContext())
								  .inflate(R.layout.wifi_list_item, viewGroup, false);
		return new WifiHolder(view, mListener);
	}

	/**
	 * Set view holder component with data on them.
	 * @param viewHolder (WifiHolder)
	 * @param position (int)
	 */
	@Override
	public void onBindViewHolder(WifiHolder viewHolder, int position) {
		if(position >= 0) {
			WifiResult data = items.get(position);
			viewHolder.name.setText(data.SSID);
			// INVISIBLE rather than GONE keeps the lock's space, so open and secure rows line up.
			if(data.isSecure()) {
				viewHolder.lockPict.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lockPict.setVisibility(View.INVISIBLE);
			}
			// The drawable is looked up by name, for example level 3 gives "wifi_3_dark_selector".
			// getIdentifier returns 0 when no drawable has that name.
			int drawableResourceId = this.mContext.getResources().getIdentifier("wifi_" + data.getAverageLevel() + "_dark_selector", "drawable", this.mContext.getPackageName());
			viewHolder.wifiLevelPict.setBackgroundResource(drawableResourceId);
		}
	}

	/**
	 * Set the list.
	 * @param data (List<WifiResult>)
	 */
	public void setList(List<WifiResult> data) {
		// The list is kept by reference and every row is rebound.
		items = data;
		notifyDataSetChanged();
	}

}
