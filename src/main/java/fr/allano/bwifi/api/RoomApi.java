package fr.allano.bwifi.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import fr.allano.bwifi.R;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.utils.LogApi;
import fr.allano.bwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores the rooms in shared preferences for the current wifi.
 */
public class RoomApi {
	private final Context context;
	private final ArrayList<RoomNetwork> list;
	/**
	 * The wifi whose rooms the list holds.
	 */
	private final int wifiId;
	/**
	 * A single shared instance keeps the first context and loads its list once per wifi.
	 */
	private static RoomApi inst;

	public static RoomApi newInstance(Context context) {
		if(inst == null || inst.wifiId != WifiUtils.getCurrentWifiId(context)) {
			inst = new RoomApi(context);
		}
		return inst;
	}

	private RoomApi(Context context) {
		this.context = context;
		this.wifiId = WifiUtils.getCurrentWifiId(context);
		this.list = this.initializeList();
		LogApi.i("DEBUG", "LIST : " + this.list);
	}

	private void saveList() {
		// The file name is the prefix plus the id of the wifi the list was loaded for, so each
		// network keeps its own rooms.
		String sharedPrefName = this.context.getString(R.string.pref_rooms_file) + this.wifiId;
		SharedPreferences sharedPref = this.context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// The value is list.toString(), which initializeList parses as a JSON array of
		// RoomNetwork.
		editor.putString(this.context.getString(R.string.pref_rooms_key), this.list.toString());
		editor.apply();
	}

	public int getRoomCount() {
		return this.list != null ? this.list.size() : 0;
	}

	public void addRoom(RoomNetwork room) {
		this.list.add(room);
		this.saveList();
	}

	public void removeRoom(RoomNetwork room) {
		// Removal uses equals, and the list is saved even when nothing was removed.
		this.list.remove(room);
		this.saveList();
	}

	public void updateRoom(RoomNetwork room) {
		for(RoomNetwork data : this.list) {
			// Rooms match by id, and only level, download, upload and timestamp are copied. An
			// unknown id changes and saves nothing.
			if(data.id == room.id) {
				data.level = room.level;
				data.download = room.download;
				data.upload = room.upload;
				// Stored in whole seconds, for example 1500123 ms becomes 1500.
				data.timestamp = System.currentTimeMillis() / 1000;
				this.saveList();
				break;
			}
		}
	}

	public ArrayList<RoomNetwork> getList() {
		return list;
	}

	private ArrayList<RoomNetwork> initializeList() {
		ArrayList<RoomNetwork> list;
		try {
			String sharedPrefName = this.context.getString(R.string.pref_rooms_file) + this.wifiId;
			SharedPreferences sharedPref = this.context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
			String roomsSharePref = sharedPref.getString(this.context.getString(R.string.pref_rooms_key), "");
			Gson gson = new Gson();
			RoomNetwork[] items = gson.fromJson(roomsSharePref, RoomNetwork[].class);
			// Any exception while reading or parsing falls back to an empty list.
			list = new ArrayList<>(Arrays.asList(items));
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}
		return list;
	}

}
