package fr.allano.bwifi.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import fr.allano.bwifi.R;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.model.optimization.TestRoomNetwork;
import fr.allano.bwifi.utils.LogApi;
import fr.allano.bwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the test history, grouped by room, in shared preferences for the current wifi.
 */
public class HistoryTestApi {
	private final Context context;
	private final ArrayList<TestRoomNetwork> list;
	/**
	 * The wifi whose history the list holds.
	 */
	private final int wifiId;
	/**
	 * A single shared instance keeps the first context and loads its list once per wifi.
	 */
	private static HistoryTestApi inst;

	public static HistoryTestApi newInstance(Context context) {
		if(inst == null || inst.wifiId != WifiUtils.getCurrentWifiId(context)) {
			inst = new HistoryTestApi(context);
		}
		return inst;
	}

	private HistoryTestApi(Context context) {
		this.context = context;
		this.wifiId = WifiUtils.getCurrentWifiId(context);
		this.list = this.initializeList();
	}

	private void saveList() {
		// The file name is the prefix plus the id of the wifi the list was loaded for. This
		// keeps a separate history for each network.
		String sharedPrefName = context.getString(R.string.pref_history_file) + wifiId;
		SharedPreferences sharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// The value is list.toString(), which initializeList parses as a JSON array of
		// TestRoomNetwork. That toString must produce such JSON.
		editor.putString(context.getString(R.string.pref_history_key), list.toString());
		LogApi.i("DEBUG", "saveList : " + list.toString());
		editor.apply();
	}

	public void addTest(RoomNetwork test) {
		LogApi.i("DEBUG", "addTest test : " + test.toString());
		List<RoomNetwork> testList = null;
		for(TestRoomNetwork data : this.list) {
			// Tests are grouped by room name, and the first group with a matching name is used.
			if(data.name.equals(test.name)) {
				testList = data.list;
				break;
			}
		}
		if(testList != null) {
			testList.add(test);
		} else {
			// A room seen for the first time gets a new group holding just this test.
			TestRoomNetwork testRoom = new TestRoomNetwork(test.name);
			testRoom.list = new ArrayList<>();
			testRoom.list.add(test);
			this.list.add(testRoom);
		}
		this.saveList();
	}

	public Boolean removeTest(RoomNetwork test) {
		for(TestRoomNetwork data : this.list) {
			if(data.name.equals(test.name)) {
				for(RoomNetwork room : data.list) {
					// The test is located by id but removed with equals.
					if(room.id == test.id) {
						data.list.remove(test);
						// A group left empty is dropped, so no empty rooms are saved.
						if(data.list.size() == 0) {
							this.list.remove(data);
						}
						this.saveList();
						// Returning right after the removals ends both loops before they step over
						// the changed lists.
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * This is the live list; changes made through it are saved only by the next add or remove.
	 */
	public ArrayList<TestRoomNetwork> getList() {
		return list;
	}

	private ArrayList<TestRoomNetwork> initializeList() {
		ArrayList<TestRoomNetwork> list;
		try {
			String sharedPrefName = context.getString(R.string.pref_history_file) + wifiId;
			SharedPreferences sharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
			String testSharePref = sharedPref.getString(context.getString(R.string.pref_history_key), "");
			LogApi.i("DEBUG", "initializeList : " + testSharePref);
			Gson gson = new Gson();
			TestRoomNetwork[] items = gson.fromJson(testSharePref, TestRoomNetwork[].class);
			// Any exception while reading or parsing falls back to an empty list.
			list = new ArrayList<>(Arrays.asList(items));
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}
		return list;
	}

}
