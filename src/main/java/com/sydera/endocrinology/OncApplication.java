/*
 * Sets up process-wide state when the application starts: the logging switch, the API environment,
 * Flurry options, an image cache and a command result receiver. It keeps itself in a static field
 * so other code can reach the context and these objects. The receiver passes command results back
 * to onReceiveResult, which logs successful tracking responses and opens the login screen on
 * INVALID_UIC.
 */
package com.sydera.endocrinology;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.tracking.AddTrackingRequest;
import com.sydera.endocrinology.service.tracking.TrackingResponse;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.FlurryHelper;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.TrackingHelper;

public class OncApplication extends Application implements CommandResultReceiver.Receiver {
	
	private final Lo lo = new Lo(this);
	
	private static OncApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		lo.g("onCreate");
		Lo.setLogPermission(getResources().getBoolean(R.bool.log_permission));

		// The static getters return null until this assignment runs, so callers must not use them
		// before onCreate.
		instance = this;

		// Boolean.parseBoolean yields true only for the text "true", ignoring case, so any other
		// resource value gives false.
		APIHelper.initialize(getString(R.string.dev_environment), Boolean.parseBoolean(getString(R.string.never_use_sll)));
		FlurryHelper.setupFlurryOptions();
		imageCache = new ImageCache(this);
		registerTrackingReceiver();
	}

	public static Context getStaticContext() {
		return instance;
	}

	public static OncApplication getInstance() {
		return instance;
	}

	private CommandResultReceiver receiver;

	public CommandResultReceiver getReceiver() {
		return receiver;
	}

	private void registerTrackingReceiver() {
		// new Handler() binds to the looper of the calling thread, which is the main thread
		// because onCreate runs there.
		receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(this);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			// command received / in progress
			case ServiceCommand.CODE_SHOW_DIALOG:
			case ServiceCommand.CODE_HIDE_DIALOG:
				break;

			// command finished successfully
			case ServiceCommand.RESULT_OK: {
				// The success bundle is expected to hold a TrackingResponse whose request is an
				// AddTrackingRequest, or the casts fail.
				TrackingResponse trackingResponse = (TrackingResponse)resultData.get(ServiceCommand.KEY_RESPONSE);

				final int trackingType = ((AddTrackingRequest)trackingResponse.getRequest()).getTrackingType();

				lo.gi("TRACKER trackingResponse=%s, trackingType=%s (%s)", trackingResponse, trackingType, TrackingHelper.getTrackingActionName(trackingType));
				break;
			}

			// unauthorized
			case ErrorsHelper.INVALID_UIC:
				pushLoginActivity();
				break;

			default:
				lo.ge("onReceiveResult, resultCode=%s, resultData=%s", resultCode, resultData);
		}
	}

	private ImageCache imageCache;

	public ImageCache getImageCache() {
		return imageCache;
	}

	protected void pushLoginActivity() {
		LoginActivity.start(this);
	}
}
