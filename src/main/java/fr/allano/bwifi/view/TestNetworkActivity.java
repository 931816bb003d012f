/*
 * Runs a three-stage network test: a signal-strength animation, a timed download, then an upload.
 * Each stage draws its own widget into contentLayout and shows live values in wifiInfoSelect.
 * Control passes through callbacks: startTest to testStrengthSignal, whose onFinish calls
 * testDownload, whose gauge onFinish calls testUpload, whose gauge onFinish calls finishTest. The
 * stages share testTask, testFailed, mCurrentAverageLevel and launchTime. Separately,
 * refreshThread reloads the connected-device list on a repeating timer.
 */
package fr.allano.bwifi.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.recycler.DeviceRecyclerAdapter;
import fr.allano.bwifi.data.User;
import fr.allano.bwifi.interfaces.lan.OnGetAllConnectedDevices;
import fr.allano.bwifi.interfaces.test.OnFileTransfertListener;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.lan.DeviceList;
import fr.allano.bwifi.model.wifi.WifiResult;
import fr.allano.bwifi.task.lan.GetAllConnectedDevices;
import fr.allano.bwifi.task.test.Download;
import fr.allano.bwifi.task.test.Upload;
import fr.allano.bwifi.utils.Constants;
import fr.allano.bwifi.utils.WifiUtils;
import fr.allano.bwifi.utils.XitiUtils;
import fr.allano.bwifi.widget.FlowGaugeDrawerView;
import fr.allano.bwifi.widget.SignalStrengthDrawerView;
import fr.allano.bwifi.widget.WifiInfoView;

import java.util.Locale;

public class TestNetworkActivity extends BaseActivity {

	private NestedScrollView scrollLayout;
	private Button startTest;
	/**
	 * Holds whichever transfer task is running. testUpload replaces the download task, and onStop
	 * cancels the current one.
	 */
	private AsyncTask<Void, Float, Boolean> testTask;
	private LinearLayout resultLayout;
	private int mCurrentAverageLevel;
	private WifiInfoView wifiInfoLevel, wifiInfoDownflow, wifiInfoFlowAmount, wifiInfoSelect;
	/**
	 * Set by each transfer's onComplete when it reports zero. finishTest reads it to decide
	 * whether to offer the optimization popup.
	 */
	private Boolean testFailed = false;
    /**
     * Taken when the signal stage ends, just before the download starts. It opens the
     * early-failure window checked in the download's onComplete.
     */
    private long launchTime;
    /**
     * Length in milliseconds of that early-failure window.
     */
    private static final int DURATION_TIME = 8000;
    private DeviceRecyclerAdapter adapter;

    private ViewGroup contentLayout;
    private TextView description;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_network_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.test_network);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		XitiUtils.sendPage(this, R.string.xiti_test_debit);

		// Re-posts itself after each run, so the device list reloads every TIME_TO_REFRESH for as
		// long as the callback stays queued.
		refreshThread = new Runnable() {
			public void run() {
				getAllConnectedDevices();
				refreshhandler.postDelayed(refreshThread, TIME_TO_REFRESH);
			}
		};


        scrollLayout = findViewById(R.id.scroll_layout);
        contentLayout = findViewById(R.id.content_layout);
		resultLayout = findViewById(R.id.test_network_result_layout);

        description = findViewById(R.id.test_network_desc);
        wifiInfoSelect = findViewById(R.id.wifi_info_select);

		WifiInfoView wifiInfoNetwork = findViewById(R.id.wifi_info_network);
		WifiInfoView wifiInfoProvider = findViewById(R.id.wifi_info_provider);
		wifiInfoLevel = findViewById(R.id.wifi_info_level);
		wifiInfoDownflow = findViewById(R.id.wifi_info_downflow);
		wifiInfoFlowAmount = findViewById(R.id.wifi_info_flow_amount);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        // Auto-measure and disabled nested scrolling let the list size to its content and scroll
        // with the surrounding NestedScrollView.
        layoutManager.setAutoMeasureEnabled(true);
        RecyclerView connectedDeviceList = findViewById(R.id.connected_device_list);
        connectedDeviceList.setHasFixedSize(true);
        connectedDeviceList.setLayoutManager(layoutManager);
        connectedDeviceList.setNestedScrollingEnabled(false);
		// The adapter starts without a list; getAllConnectedDevices supplies one.
		adapter = new DeviceRecyclerAdapter(getApplicationContext(), null);
		connectedDeviceList.setAdapter(adapter);

		startTest = findViewById(R.id.test_network_start_button);
		startTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTest();
			}
		});

		Button moreTips = findViewById(R.id.more_tips_button);
		moreTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMoreTips();
			}
		});

		wifiInfoNetwork.setValue(WifiUtils.getCurrentSsid(this));
		// The provider row is hidden when no provider name is available.
		if (!User.getProviderName().equals("")){
			wifiInfoProvider.setValue(User.getProviderName());
		}else
			wifiInfoProvider.setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Removing the pending post before running keeps a single refresh chain, so repeated
		// resumes do not stack several timers.
		refreshhandler.removeCallbacks(refreshThread);
        refreshThread.run();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping cancels the running transfer with interruption, so no download or upload
		// continues while the screen is not visible.
		if (testTask != null){
			testTask.cancel(true);
		}
	}

	/**
	 * Resets the three result rows to their default, disabled state and hides the start button and
	 * results, so a new run starts from a clean screen with wifiInfoSelect as the live row.
	 */
	private void startTest() {
		wifiInfoLevel.setEnabled(false);
		wifiInfoLevel.setDefaultValue();
		wifiInfoDownflow.setEnabled(false);
		wifiInfoDownflow.setDefaultValue();
		wifiInfoFlowAmount.setEnabled(false);
		wifiInfoFlowAmount.setDefaultValue();

		startTest.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        wifiInfoSelect.setVisibility(View.VISIBLE);

		testStrengthSignal();
		scrollLayout.setScrollY(0);
	}

	private void testStrengthSignal() {
		final WifiResult currentWifi = WifiUtils.getCurrentWifi(this);
		// The stages run only when a current Wi-Fi is found. Otherwise the start button comes back.
		if (currentWifi != null){
			mCurrentAverageLevel = currentWifi.getAverageLevel();
			wifiInfoSelect.setName(getResources().getText(R.string.wifi_info_level).toString());
			// The icon is looked up by a name built from the level. For example, level 3 gives
			// "ic_wifi_3_blue_accueil" in mipmap. getIdentifier returns 0 when no such resource
			// exists.
			final int iconId = this.getResources().getIdentifier("ic_wifi_" + mCurrentAverageLevel + "_blue_accueil", "mipmap", getPackageName());
			wifiInfoSelect.setPict(iconId);
			wifiInfoSelect.setValue(currentWifi.getAverageStringLevel(this));

			final SignalStrengthDrawerView signalStrengthDrawer = new SignalStrengthDrawerView(this);
            // The drawer is sized to the width and height it reports for itself.
            signalStrengthDrawer.setLayoutParams(new FrameLayout.LayoutParams(signalStrengthDrawer.getViewWidth(), signalStrengthDrawer.getViewHeight()));
			contentLayout.addView(signalStrengthDrawer);
            contentLayout.setVisibility(View.VISIBLE);
			signalStrengthDrawer.setOnSignalStrengthListener(new SignalStrengthDrawerView.OnSignalStrengthListener() {
				@Override
				public void onFinish() {
					int color;
					// HIGH gets the tertiary color and no optimize hint. MEDIUM gets the error
					// color with the hint. Any other level gets the primary color with the hint.
					if (mCurrentAverageLevel == WifiUtils.RSSI_AVERAGE_HIGH) {
						color = ContextCompat.getColor(TestNetworkActivity.this, R.color.colorTertiary);
						wifiInfoLevel.setOptimize(false);
					}else if (mCurrentAverageLevel == WifiUtils.RSSI_AVERAGE_MEDIUM) {
						color = ContextCompat.getColor(TestNetworkActivity.this, R.color.colorError);
						wifiInfoLevel.setOptimize(true);
					}else {
						color = ContextCompat.getColor(TestNetworkActivity.this, R.color.colorPrimary);
						wifiInfoLevel.setOptimize(true);
					}
					wifiInfoLevel.setPict(iconId);
					wifiInfoLevel.setValue(currentWifi.getAverageStringLevel(TestNetworkActivity.this));
					wifiInfoLevel.setValueColor(color);
					wifiInfoLevel.setEnabled(true);
					signalStrengthDrawer.setVisibility(View.GONE);
					// The timestamp is taken here so the failure window measures from the start of
					// the download.
					launchTime = System.currentTimeMillis();
					testDownload();
				}
			});
			signalStrengthDrawer.start(mCurrentAverageLevel);
		} else {
			wifiInfoSelect.setVisibility(View.GONE);
			startTest.setVisibility(View.VISIBLE);
		}
	}

	private void testDownload() {
        wifiInfoSelect.setName(getResources().getText(R.string.wifi_info_downflow).toString());
        wifiInfoSelect.setPict(R.mipmap.ic_download);
        wifiInfoSelect.setValue("...");
        // Clears the signal drawer before the gauge is added.
        contentLayout.removeAllViews();
		contentLayout.setVisibility(View.VISIBLE);
		final FlowGaugeDrawerView flowGaugeDrawer = new FlowGaugeDrawerView(this);
        flowGaugeDrawer.setLayoutParams(new FrameLayout.LayoutParams(flowGaugeDrawer.getViewWidth(), flowGaugeDrawer.getViewHeight()));
		contentLayout.addView(flowGaugeDrawer);
		// The upload starts from the gauge's finish callback, not directly from the download
		// task's onComplete.
		flowGaugeDrawer.setOnFlowGaugeListener(new FlowGaugeDrawerView.OnFlowGaugeListener() {
			@Override
			public void onFinish() {
				testUpload();
			}
		});

		testTask = new Download(this, new OnFileTransfertListener() {

			@Override
			public void onStart(final int totaltime) {
				// The gauge is started through runOnUiThread, so it starts on the UI thread
				// whichever thread calls onStart.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flowGaugeDrawer.start(totaltime);
					}
				});
			}

			@Override
			public void onProgress(float progress) {
                flowGaugeDrawer.setFlow(progress);
				// Locale.FRANCE uses a comma as the decimal separator, so 4.5 is shown as
				// "4,50Mb/s".
				wifiInfoSelect.setValue(String.format(Locale.FRANCE, "%.2f", progress) + "Mb/s");
			}
			@Override
			public void onComplete(float value) {
				testFailed = value == 0;
                flowGaugeDrawer.finish();
				wifiInfoDownflow.setEnabled(true);

				// A zero result within DURATION_TIME of launchTime counts as an early failure. For
				// example, zero at launchTime+3000 ms shows the dialog, while zero at
				// launchTime+9000 ms is shown as "0,00Mb/s" and testFailed stays true. In the
				// early branch the task is cancelled, the dialog's button only closes it, and
				// testFailed is reset so finishTest does not also open the optimization popup.
				if(testFailed && System.currentTimeMillis() < launchTime + DURATION_TIME){
					testTask.cancel(true);
					AlertDialog alertDialog = new AlertDialog.Builder(TestNetworkActivity.this)
							.setTitle(R.string.download_error_title)
							.setCancelable(false)
							.setMessage(R.string.download_error_desc)
							.setPositiveButton(R.string.download_error_cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
					alertDialog.show();
					testFailed = false;
					finishTest();
				}else{
					wifiInfoDownflow.setValue(String.format(Locale.FRANCE, "%.2f", value) + "Mb/s");
				}
			}
		});
		// THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default serial
		// executor.
		testTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void testUpload() {
        wifiInfoSelect.setName(getResources().getText(R.string.wifi_info_flow_amount).toString());
        wifiInfoSelect.setPict(R.mipmap.ic_upload);
        wifiInfoSelect.setValue("...");
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.VISIBLE);
		final FlowGaugeDrawerView flowGaugeDrawer = new FlowGaugeDrawerView(this);
        flowGaugeDrawer.setLayoutParams(new FrameLayout.LayoutParams(flowGaugeDrawer.getViewWidth(), flowGaugeDrawer.getViewHeight()));
		contentLayout.addView(flowGaugeDrawer);
		flowGaugeDrawer.setOnFlowGaugeListener(new FlowGaugeDrawerView.OnFlowGaugeListener() {
			@Override
			public void onFinish() {
				finishTest();
			}
		});

		testTask = new Upload(this, new OnFileTransfertListener() {

			@Override
			public void onStart(final int totaltime) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flowGaugeDrawer.start(totaltime);
					}
				});
			}

			@Override
			public void onProgress(float progress) {
                flowGaugeDrawer.setFlow(progress);
                wifiInfoSelect.setValue(String.format(Locale.FRANCE, "%.2f", progress) + "Mb/s");
			}

			@Override
			public void onComplete(float value) {
				// This overwrites the download's flag, so after a full run the popup in finishTest
				// depends on the upload result.
				testFailed = value == 0;
                flowGaugeDrawer.finish();

				wifiInfoFlowAmount.setValue(String.format(Locale.FRANCE, "%.2f", value) + "Mb/s");
				wifiInfoFlowAmount.setEnabled(true);
			}
		});
		testTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns the screen to its idle state with the results visible. The description has only two
	 * outcomes: HIGH gets the 100 text, and every other level gets the 75 text.
	 */
	private void finishTest() {
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.GONE);
        wifiInfoSelect.setVisibility(View.GONE);
		startTest.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);

		if (mCurrentAverageLevel == WifiUtils.RSSI_AVERAGE_HIGH)
			description.setText(R.string.test_network_desc_high_100);
		else if (mCurrentAverageLevel == WifiUtils.RSSI_AVERAGE_MEDIUM)
			description.setText(R.string.test_network_desc_high_75);
		else
			description.setText(R.string.test_network_desc_high_75);

		if(testFailed){
			openPopOptim();
		}
	}

	/**
	 * Offers the optimization screen. The positive button opens OptimizationNetworkActivity, and
	 * either button dismisses the dialog.
	 */
	private void openPopOptim() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.test_network_optim);
		alertDialogBuilder.setPositiveButton(R.string.test_network_optim_valid, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						Intent intent = new Intent(TestNetworkActivity.this, OptimizationNetworkActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
		});

		alertDialogBuilder.setNegativeButton(R.string.test_network_optim_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Records the tap, then opens the app named by ECM_PACKAGENAME through its launch intent if it
	 * is installed. Otherwise it opens URL_APP_ECM with ACTION_VIEW.
	 */
	private void gotoMoreTips() {
		XitiUtils.sendTouch(this, R.string.xiti_redir_ecm);
		if (WifiUtils.isPackageInstalled(Constants.ECM_PACKAGENAME, this)) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(Constants.ECM_PACKAGENAME);
			startActivity(intent);
		}
		else
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_APP_ECM)));
	}

	private void getAllConnectedDevices(){
		new GetAllConnectedDevices(this, new OnGetAllConnectedDevices() {

			@Override
			public void onResult(DeviceList result) {
                // Each result replaces the adapter's whole list. Errors are ignored, so the list
                // keeps its last contents.
                adapter.setBandList(result.list);
			}
			@Override
			public void onError(ExceptionObj exceptionObj) {
				//DO NOT SHOW ERROR
			}
		}).sendRequest();
	}
}
