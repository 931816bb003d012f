/*
 * Lists network devices for several screens, and the set method used decides which devices appear.
 * Each setter builds a new filtered list from the given devices and refreshes the view.
 * setBandList also sorts by link and marks the first device of each link, so a section title shows
 * above it. setEnabledParental decides whether each row's switch is visible, and the switch is
 * checked from the device's parental-control state.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.DeviceHolder;
import fr.allano.bwifi.adapter.listener.DeviceViewListener;
import fr.allano.bwifi.model.lan.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<DeviceHolder> {

    private List<Device> items;
    private final Context mContext;
    private final DeviceViewListener mListener;
    /**
     * Read only during binding; changing it does not refresh rows already on screen.
     */
    private Boolean parentalEnabled = false;


    public DeviceRecyclerAdapter(Context context, DeviceViewListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public Device getItem(int position) {
        return items.get(position);
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_list_item, viewGroup, false);

        return new DeviceHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(final DeviceHolder viewHolder, int position) {
        if (position >= 0) {
            Device data = items.get(position);
            viewHolder.name.setText(data.hostname);
            viewHolder.ip.setText(data.ipaddress);

            // The icon name embeds the average level, e.g. a level of 3 looks up
            // ic_wifi_3_blue_accueil.
            int iconId = mContext.getResources().getIdentifier("ic_wifi_" + data.getAverageLevel() + "_blue_accueil", "mipmap", mContext.getPackageName());
            viewHolder.pict.setBackgroundResource(iconId);

            if (parentalEnabled ) {
                viewHolder.toggle.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.toggle.setVisibility(View.GONE);
            }
            // A null parentalcontrol leaves the switch unchecked, and it is reset on every bind
            // because holders are recycled.
            if (data.parentalcontrol != null && data.parentalcontrol.enable == 1) {
                viewHolder.toggle.setChecked(true);
            }
            else {
                viewHolder.toggle.setChecked(false);
            }

            // firstLink is set only by setOrderList; the title formats the wireless band of the
            // device that heads each link group.
            if (data.firstLink) {
                viewHolder.title.setVisibility(View.VISIBLE);
                String strDeviceTitle = mContext.getResources().getString(R.string.device_connected_title);
                viewHolder.title.setText(String.format(strDeviceTitle,data.wireless.band));
            }
            else {
                viewHolder.title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps TYPE_DEVICE entries with active == 1 for which isWifi() is true, in input order.
     */
    public void setActiveDevice(List<Device> list) {
        items = new ArrayList<>();
        for (Device data : list) {
            if (data.devicetype.equals(Device.TYPE_DEVICE) && data.active == 1 && data.isWifi())
                items.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps every TYPE_DEVICE entry in input order. setOrderList also calls it with a list that is
     * already filtered.
     */
    public void setList(List<Device> list) {
        items = new ArrayList<>();
        for (Device data : list) {
            if (data.devicetype.equals(Device.TYPE_DEVICE))
                items.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Filters like setActiveDevice, then sorts by link ignoring case so that equal links sit next
     * to each other, then flags group heads. Because setOrderList ends in setList, items is
     * rebuilt once more and the view is refreshed twice.
     */
    public void setBandList(List<Device> list) {
        items = new ArrayList<>();
        for (Device data : list) {
            if (data.devicetype.equals(Device.TYPE_DEVICE) && data.active == 1 && data.isWifi())
                items.add(data);
        }
        Collections.sort(items, new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                return lhs.link.compareToIgnoreCase(rhs.link);
            }
        });
        setOrderList(items);
        notifyDataSetChanged();
    }

    /**
     * Drops devices with an empty hostname or the address 0.0.0.0. It then sorts by enable in
     * descending order, e.g. 1 before 0, so enabled devices come first; Collections.sort is
     * stable, so equal values keep their input order.
     */
    public void setParentalList(List<Device> list) {
        items = new ArrayList<>();
        for (Device data : list) {
            if (data.devicetype.equals(Device.TYPE_DEVICE) && !data.hostname.equals("") && !data.ipaddress.equals("0.0.0.0"))
                items.add(data);
        }
        Collections.sort(items, new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                return (rhs.parentalcontrol.enable - lhs.parentalcontrol.enable);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Same filter as setParentalList, restricted to enable == 1, and with no sort.
     */
    public void setEnabledParentalList(List<Device> list) {
        items = new ArrayList<>();
        for (Device data : list) {
            if (data.parentalcontrol.enable == 1 && data.devicetype.equals(Device.TYPE_DEVICE) && !data.hostname.equals("") && !data.ipaddress.equals("0.0.0.0"))
                items.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the change shows only after a later bind or refresh.
     */
    public void setEnabledParental(Boolean value) {
        parentalEnabled = value;
    }

    /**
     * Compares each link with the one before it, so links A, A, B give firstLink true, false,
     * true. The list must already be sorted by link, or one link would get several titles.
     */
    private void setOrderList(List<Device> list) {
        String previousLink = null;
        if (list != null) {
            for (Device data : list) {
                data.firstLink = previousLink == null || !previousLink.equals(data.link);
                previousLink = data.link;
            }
        }
        setList(list);
    }

}
