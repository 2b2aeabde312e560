package com.sydera.endocrinology;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.sydera.endocrinology.activities.SplashScreenActivity;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.gcs.GCMRequest;
import com.sydera.endocrinology.service.gcs.GCSCommand;
import com.sydera.endocrinology.utils.ApplicationVersionHelper;
import com.sydera.endocrinology.utils.CommonUtilities;
import com.sydera.endocrinology.utils.PreferencesHelper;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String TAG = "endocrinology GCM";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Sender ID - Project
															// ID

	private static void validate(Context context) {

		// Make sure the config SENDER_ID are set
		checkNotNull(context, SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies
		GCMRegistrar.checkDevice(context);
		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(context);
	}

	public static void activate(Context context) {

		validate(context);
		String regId = GCMRegistrar.getRegistrationId(context);
		// Registered with GCM and the registration belongs to the current app version
		boolean alreadyRegistered = regId != null && !regId.equals("") && (ApplicationVersionHelper.isApplicationVersionCodeEqualsSavedApplicationVersionCode(context));
		// A stored id only counts if it was saved under the current app version, so an app update
		// always leads to a fresh GCM registration.
		if (alreadyRegistered) {
			Log.v(TAG, "Already registered : " + regId);

			// The device can hold a GCM id the server does not know yet. In that case only the
			// server step is repeated, not the GCM registration.
			if (GCMRegistrar.isRegisteredOnServer(context)) {
				Log.v(TAG, "Already registered on 3rd party server: " + regId);
			} else {
				// Send the registration to the server through the command service
				register(context, regId, SENDER_ID, "1", PreferencesHelper.getUserToken(context));
			}
		} else {
			// Registers with GCM and remembers the app version it was done for
			GCMRegistrar.register(context, SENDER_ID);
			// The version is saved as soon as registration is requested. Until GCM delivers an id,
			// the stored id stays empty, so the next activate still registers again.
			ApplicationVersionHelper.putCurrentPackageVersionInPreferences(context);
		}
	}

	public static void register(Context context, String regId, String projectId, String register, String uic) {
		GCSCommand command = new GCSCommand(new GCMRequest(regId, projectId, register, uic));

		Intent commandService = new Intent(context, CommandService.class);
		// The command has to be Serializable or Parcelable for putExtra to accept it.
		commandService.putExtra(CommandService.EXTRA_COMMAND, command);

		// Only the service start is requested here, so callers get no result back from the server
		// call.
		context.startService(commandService);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);

		// Runs for every new GCM id, so the server gets the fresh id together with the current
		// user token.
		register(context, registrationId, SENDER_ID, "1", PreferencesHelper.getUserToken(context));
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The payload must carry a "message" string extra. The same text is both shown as a
		// notification and rebroadcast.
		String messageStr = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE).toString();
		Log.i(TAG, "Received message. Extras: " + messageStr);
		generateNotification(context, messageStr);
		// The broadcast is limited to this app's package, so only its own receivers for this
		// action see the text.
		sendBroadcast(context, messageStr);
	}

	/**
	 * Method called on receiving a deleted message
	 **/
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// total is the count of messages the server dropped, formatted into the gcm_deleted text.
		String message = getString(R.string.gcm_deleted, total);
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 **/
	@Override
	protected void onError(Context context, String errorId) {
		// Errors are only logged; unknown ids fall through silently and nothing retries here.
		if ("ACCOUNT_MISSING".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Account Missing");
		} else if ("AUTHENTICATION_FAILED".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Authentication Failed");
		} else if ("INVALID_PARAMETERS".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Invalid Parameters");
		} else if ("INVALID_SENDER".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Invalid Sender");
		} else if ("PHONE_REGISTRATION_ERROR".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Phone Registration Error");
		} else if ("SERVICE_NOT_AVAILABLE".equalsIgnoreCase(errorId)) {
			Log.v(TAG, "Error Service Not Available");
		}
		return;
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class's return value decides whether the library retries, so it is passed
		// through unchanged.
		return super.onRecoverableError(context, errorId);
	}

	public static void checkNotNull(Context context, Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(context.getString(R.string.error_config, name));
		}
	}

	static public void sendBroadcast(Context context, String message) {
		Log.d("GCM", "sendBroadcast");
		Intent intent = new Intent();
		intent.setAction(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());

		intent.putExtra(CommonUtilities.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name)).setWhen(System.currentTimeMillis()).setTicker(message).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).setContentText(message);

		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent(context, SplashScreenActivity.class);
		// Brings an existing Activity to the front instead of creating a new one
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Creates the PendingIntent
		PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);

		// Puts the PendingIntent into the notification builder
		mBuilder.setContentIntent(notifyPendingIntent);
		// Notifications are issued by sending them to the
		// NotificationManager system service.
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds an anonymous Notification object from the builder, and
		// passes it to the NotificationManager
		int mNotificationId = 1;
		// The fixed id 1 makes each new message replace the previous notification instead of
		// adding another.
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}
}
