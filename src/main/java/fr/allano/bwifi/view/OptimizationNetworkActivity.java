/*
 * Lists the rooms that RoomApi stores for the current Wi-Fi network and runs a speed test on one
 * room at a time. Adding or retesting a room records the current signal level on it and starts a
 * Download task; when the download completes, an Upload task follows. Progress from each transfer
 * is written into the room's download and upload fields, and the adapter is refreshed on every
 * update. After the upload, the room is saved through roomApi and, unless the upload failed, a
 * copy is added to the test history. testTask holds whichever transfer is running, and launchTime
 * is reset before each transfer so the zero-speed check times each one separately.
 */
package fr.allano.bwifi.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.OptimizationRoomViewListener;
import fr.allano.bwifi.adapter.recycler.OptimizationRoomRecyclerAdapter;
import fr.allano.bwifi.api.HistoryTestApi;
import fr.allano.bwifi.api.RoomApi;
import fr.allano.bwifi.interfaces.test.OnFileTransfertListener;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.model.wifi.WifiResult;
import fr.allano.bwifi.task.test.Download;
import fr.allano.bwifi.task.test.Upload;
import fr.allano.bwifi.utils.WifiUtils;
import fr.allano.bwifi.utils.XitiUtils;
import fr.allano.bwifi.view.dialog.RoomDialog;

public class OptimizationNetworkActivity extends BaseActivity implements OptimizationRoomViewListener, RoomDialog.OnAddRoomListener {

    /**
     * Fragment tag under which the add-room dialog is shown.
     */
    private static final String DIALOG_ROOM_ID = "room_dialog";
    private RoomApi roomApi;
    private HistoryTestApi historyApi;
    private OptimizationRoomRecyclerAdapter adapter;

    private RecyclerView listview;
    private LinearLayout loading;
    private TextView networkCountRoom;

    /**
     * The transfer currently running: the Download first, then replaced by the Upload. onStop
     * cancels whichever one it holds.
     */
    private AsyncTask testTask;
    /**
     * Eight seconds: a speed of 0 reported sooner than this after launchTime counts as a failed
     * transfer. A 0 reported later is kept as the result.
     */
    private static final int DURATION_TIME = 8*1000;
    private static int GET_RSSI_TIME = 3 * 1000;
    /**
     * Start time of the current transfer in epoch milliseconds. It is set in startTest and set
     * again just before the upload starts.
     */
    private long launchTime;
    private NestedScrollView scrollLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimization_network_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.network_optimization);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        XitiUtils.sendPage(this, R.string.xiti_optimiser_wifi);
        scrollLayout = findViewById(R.id.optimisation_scroll);
        TextView networkName = findViewById(R.id.network_optimization_name);
        networkCountRoom = findViewById(R.id.network_optimization_test_room);
        loading = findViewById(R.id.loading_layout);
        listview = findViewById(R.id.network_optimization_test_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Auto-measure with nested scrolling turned off lets the list take its full height inside
        // the NestedScrollView, so the outer view does the scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);

        Button addRoom = findViewById(R.id.network_optimization_add_room_button);
        addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddRoom();
            }
        });
        Button history = findViewById(R.id.test_history_button);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHistory();
            }
        });

        networkName.setText(WifiUtils.getCurrentSsid(this));
    }

    @Override
    public void onResume() {
        super.onResume();


        loading.setVisibility(View.GONE);

        // The adapter and both APIs are rebuilt on every resume, so the list is reloaded from
        // storage when the user comes back from another screen.
        adapter = new OptimizationRoomRecyclerAdapter(getApplicationContext(), this);
        listview.setAdapter(adapter);

        roomApi = RoomApi.newInstance(this);
        historyApi = HistoryTestApi.newInstance(this);

        // The list is filled 10 ms later from a Handler on the main thread, while the room count
        // is set at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setList(roomApi.getList());
            }
        },10);
        networkCountRoom.setText(String.valueOf(roomApi.getRoomCount()));



    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel(true) asks the running transfer to stop and may interrupt its thread, so it does
        // not keep running or calling back after the screen is hidden.
        if(testTask != null){
            testTask.cancel(true);
        }
    }

    private void gotoHistory(){
        Intent intent = new Intent(this, OptimizationHistoryActivity.class);
        startActivity(intent);
    }

    private void startTest(final RoomNetwork room){
        networkCountRoom.setText(String.valueOf(roomApi.getRoomCount()));

        final WifiResult currentWifi = WifiUtils.getCurrentWifi(this);
        // With no current Wi-Fi result the method does nothing: no transfer starts and no message
        // is shown.
        if(currentWifi != null) {
            // The loading view shows only while a transfer runs.
            loading.setVisibility(View.VISIBLE);
            // The signal level is taken once, before the transfers start, and shown at once
            // through the adapter refresh.
            room.level = currentWifi.level;
            adapter.notifyDataSetChanged();
            launchTime = System.currentTimeMillis();
            startTestDownload(room);
        }
    }

    private void startTestDownload(final RoomNetwork room){
        testTask = new Download(this,  new OnFileTransfertListener() {
            @Override
            public void onStart(int totaltime) {

            }

            @Override
            public void onProgress(float values) {
                // Each progress value replaces the stored download speed, so the row shows the
                // live figure until onComplete writes the final one.
                room.download = values;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete(float speed) {

                room.download = speed;
                adapter.notifyDataSetChanged();

                // A 0 speed 3000 ms after launch gives 3000 < 8000, so the error dialog is shown,
                // the upload never starts and the room is not saved. A 0 speed after 9000 ms falls
                // through and the upload runs.
                if(speed == 0 && System.currentTimeMillis() < launchTime+DURATION_TIME){
                    testTask.cancel(true);

                    loading.setVisibility(View.GONE);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OptimizationNetworkActivity.this);
                    alertDialogBuilder.setTitle(R.string.download_error_title);
                    alertDialogBuilder.setMessage(R.string.download_error_desc);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.download_error_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    return;
                }
                // launchTime is reset so the upload's eight-second window is counted from the
                // upload's own start.
                launchTime = System.currentTimeMillis();
                startTestUpload(room);

            }
        }).execute();
    }

    private void startTestUpload(final RoomNetwork room){
        testTask = new Upload(this, new OnFileTransfertListener() {
            @Override
            public void onStart(int totaltime) {

            }

            @Override
            public void onProgress(float values) {
                room.upload = values;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete(float speed) {
                room.upload = speed;
                adapter.notifyDataSetChanged();

                // The room is saved before the failure check, so zero upload values are stored
                // too. A failure only skips the history entry.
                roomApi.updateRoom(room);

                loading.setVisibility(View.GONE);
                if(speed == 0 && System.currentTimeMillis() < launchTime+DURATION_TIME){
                    testTask.cancel(true);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OptimizationNetworkActivity.this);
                    alertDialogBuilder.setTitle(R.string.download_error_title);
                    alertDialogBuilder.setMessage(R.string.download_error_desc);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.download_error_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    return;
                }
                // A new RoomNetwork built from room goes into the history, so the entry is a
                // separate object from the one later retests change.
                historyApi.addTest(new RoomNetwork(room));
            }
        }).execute();
    }

    private void openAddRoom() {

        // The dialog reports back through onAddRoom, because this activity is registered as its
        // listener.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        RoomDialog roomFragment = RoomDialog.newInstance();
        roomFragment.setOnAddRoomListener(this);
        roomFragment.show(ft, DIALOG_ROOM_ID);
    }

    @Override
    public void onDeleteRoom(RecyclerView.ViewHolder viewHolder, final int position) {

        // The room is looked up when the delete is clicked and captured for the confirm button.
        final  RoomNetwork data = adapter.getItem(position);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.network_optimization_delete_title);
        alertDialogBuilder.setMessage(R.string.network_optimization_delete_desc);

        alertDialogBuilder.setPositiveButton(R.string.network_optimization_delete_valid,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The room is removed, and the list and count refreshed, only if the user
                // confirms.
                roomApi.removeRoom(data);
                adapter.notifyDataSetChanged();
                networkCountRoom.setText(String.valueOf(roomApi.getRoomCount()));

                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.network_optimization_delete_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onRetestRoom(RecyclerView.ViewHolder viewHolder, int position) {
        final  RoomNetwork data = adapter.getItem(position);
        // The level is cleared before the test. If startTest finds no current Wi-Fi, it stays 0.
        data.level = 0;
        adapter.notifyDataSetChanged();
        startTest(data);
    }

    @Override
    public void onAdviseRoom(RecyclerView.ViewHolder viewHolder, int position) {
        final  RoomNetwork data = adapter.getItem(position);
        Intent intent = new Intent(this, OptimizationRoomQuestionActivity.class);
        // The room's type is passed so the question screen can pick that room's question group and
        // title.
        intent.putExtra(OptimizationRoomQuestionActivity.TYPE, data.type);
        startActivity(intent);
    }

    @Override
    public void onAddRoom(String id, String name) {
        // A room built from the dialog's id and name is stored and tested at once.
        RoomNetwork room = new RoomNetwork(id,name);
        roomApi.addRoom(room);
        adapter.notifyDataSetChanged();
        startTest(room);

        // The scroll is posted so it runs after layout includes the new row. It then scrolls to
        // the bottom, using the height of the scroll view's child.
        scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollLayout.scrollTo(0, scrollLayout.getChildAt(0).getHeight());
            }
        });
    }
}
