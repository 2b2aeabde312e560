/*
 * Base activity that sends the user back through the splash screen after the app returns from the
 * background, and shows message broadcasts as a dialog. onPause sets wasPaused when the app has
 * gone to the background, the flag survives recreation through the saved state, and onResume then
 * starts SplashScreenActivity. A screen-off receiver, registered in onResume and dropped 500 ms
 * after onPause, starts MockSplashActivity.
 */
package com.sydera.endocrinology.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.sydera.endocrinology.Manifest;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.CommonUtilities;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.Utils;

public class BaseActivity extends FragmentActivity {
	private static final String ACTION_CLEAR_STACK = "com.sydera.clear_stack";

	private final Lo lo = new Lo(this);
	protected static final String KEY_WAS_PAUSED = "was_paused";
	private boolean wasPaused = false;
	/**
	 * When false, the next onPause does not set wasPaused; every pause resets it to true, so it
	 * covers one pause only.
	 */
	private boolean shouldPause = true;
	private boolean isScreenOff = false;
	private IntentFilter filter;
	private ScreenOffReceiver screenOffReceiver;
	private static boolean flagShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			wasPaused = savedInstanceState.getBoolean(KEY_WAS_PAUSED, false);
		}

		filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenOffReceiver = new ScreenOffReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(KEY_WAS_PAUSED, wasPaused);
	}

	@Override
	protected void onPause() {
		super.onPause();
		lo.g("onPause()");
		if (Utils.isApplicationBroughtToBackground(this) && shouldPause) {
			lo.g("onPause() wasPaused");
			wasPaused = true;
		}
		shouldPause = true;

		// The receiver stays registered for 500 ms after the pause, so a screen-off broadcast sent
		// in that window still reaches it.
		handler.postDelayed(unregisterScreenOffReceiver, 500);
	}

	private final Handler handler = new Handler();
	private boolean screenOffReceiverRegistered = false;
	private final Runnable unregisterScreenOffReceiver = new Runnable() {
			@Override
			public void run() {
				try {
					lo.g("unregisterReceiver(screenOffReceiver);");
					unregisterReceiver(screenOffReceiver);
					screenOffReceiverRegistered = false;
				} catch (Exception ex) {
					lo.ge(ex.getLocalizedMessage());
				}
			}
		};

	@Override
	protected void onResume() {
		super.onResume();

		lo.g("onResume()");
		// after a pause of less than 500 ms the receiver is still registered, and stays so
		handler.removeCallbacks(unregisterScreenOffReceiver);
		if (!screenOffReceiverRegistered) {
			registerReceiver(screenOffReceiver, filter);
			screenOffReceiverRegistered = true;
		}

		if (wasPaused || isScreenOff) {

			// If the app still counts as in the background here, the next pause, such as the one
			// from opening the splash screen, does not set wasPaused again.
			if (Utils.isApplicationBroughtToBackground(this)) {
				shouldPause = false;
			}

			lo.g("onResume() wasPaused");
			wasPaused = false;
			SplashScreenActivity.start(this, false);
		}
		isScreenOff = false;
	}

	// GCM
	@Override
	protected void onStop() {
		Log.d("GCM", "onStop");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		if (mHandleMessageReceiver != null) {
			try {
				unregisterReceiver(mHandleMessageReceiver);
			} catch (IllegalArgumentException ex) {
				// do nothing.
			}
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		Log.d("GCM", "onStart");

		IntentFilter filter = new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		// only senders that hold the app's own signature permission reach the dialog
		registerReceiver(mHandleMessageReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
		super.onStart();
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			generateDialog(BaseActivity.this,
					context.getString(R.string.app_name),
					intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		}
	};

	/**
	 * Uses the app name as the title; the single button only closes the dialog.
	 */
	private static void generateDialog(Context c, String title, String msg) {
		Log.d("GCM", "generateDialog");

		AlertDialog.Builder alert_box = new AlertDialog.Builder(c);

		alert_box
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Starts MockSplashActivity when the screen turns off; other actions are ignored.
	 */
	class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

				lo.g(Intent.ACTION_SCREEN_OFF);
				MockSplashActivity.start(BaseActivity.this);
			}

		}
	}
}
