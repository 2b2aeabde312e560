/*
 * Builds the settings screen: a version label, an article font-size picker, and buttons that open
 * feedback, logout, share, about, privacy and terms. Feedback text from a dialog is wrapped in a
 * SendFeedbackCommand and handed to CommandService through an Intent. The service reports back
 * through a CommandResultReceiver whose receiver is this activity. onReceiveResult lets
 * manageDialogCallback consume the progress-dialog and invalid-token codes first, and only the
 * remaining codes become a success or error toast. onStart and onStop open and close a tracking
 * session named after the class.
 */
package com.sydera.endocrinology.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.sydera.endocrinology.GCMIntentService;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.StatusResponse;
import com.sydera.endocrinology.service.feedbacks.SendFeedbackCommand;
import com.sydera.endocrinology.service.feedbacks.SendFeedbackRequest;
import com.sydera.endocrinology.utils.ArticleFontManager;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.widgets.OncActionBar;

/**
 * Acts as the result receiver for feedback commands it starts itself, so every callback it sees
 * comes from sendFeedback.
 */
public class SettingsActivity extends BaseActivity implements CommandResultReceiver.Receiver {

	private View buildVersionLabel;
	private ArticleFontManager articleFontManager;

	private View fontSizeButton;

	private TextView fontTitleView;

	private final Lo lo = new Lo(this);

    /**
     * Shows the "Reauthorizing..." progress between the service's CODE_SHOW_DIALOG and
     * CODE_HIDE_DIALOG results.
     */
    DialogManager dialogManager = new DialogManager(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_activity);

		
		buildVersionLabel = findViewById(R.id.build_version);
		
		// The label keeps its layout visibility unless the debug_mode resource is true.
		if (getResources().getBoolean(R.bool.debug_mode))
			buildVersionLabel.setVisibility(View.VISIBLE);

		
		// Text is appended after whatever the layout already gives the label, so a version name of
		// 1.2 adds "1.2, debug mode: false".
		try {
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			boolean debugMode = getResources().getBoolean(R.bool.debug_mode);
			TextView appVersionView = (TextView) findViewById(R.id.build_version);
			appVersionView.append(appVersion);		
			appVersionView.append(", debug mode: " + debugMode);
		} catch (PackageManager.NameNotFoundException e) {
			// Not finding its own package only logs, leaving the label's text unchanged.
			lo.g(e.getMessage());			
		}
		
		
		
		articleFontManager = new ArticleFontManager(this);

		fontTitleView = (TextView) findViewById(R.id.font_title);
		// Shows the current font size title now; the listener below keeps it in step after each
		// new choice in the font dialog.
		fontTitleView.setText(articleFontManager.getFontSizeTitle());

		articleFontManager.setOnFontSelectedListener(new ArticleFontManager.OnFontSelectedListener() {
			@Override
			public void onFontSelected(int pos, String title) {
				fontTitleView.setText(title);
			}
		});

		fontSizeButton = findViewById(R.id.font_size_button);
		fontSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				articleFontManager.showDialog();
			}
		});		

		findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendFeedbackDialog();
			}
		});

		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});


		findViewById(R.id.share_app_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();

			}
		});

		findViewById(R.id.about_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAbout();

			}
		});

		findViewById(R.id.privacy_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrivacy();

			}
		});


		findViewById(R.id.terms_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTerms();

			}
		});


		((OncActionBar)findViewById(R.id.action_bar)).setTitle(getString(R.string.settings));
		((OncActionBar)findViewById(R.id.action_bar)).setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				finish();
			}
		});

		//tracker
		FlurryAgent.onPageView();
	}
	
	
	/**
	 * Clears the stored token before navigating, so the next screen finds no logged-in user.
	 */
	private void logout(){
			PreferencesHelper.setUserToken(this, null);
			// Below Honeycomb, logout goes through ArticlesListActivity.logout; otherwise the
			// login screen is started directly.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ArticlesListActivity.logout(this);

			}else{
				LoginActivity.start(this);

			}	
		// Sends a GCM registration with the current registration id, the sender id and two fixed
		// arguments after the token is cleared.
		GCMIntentService.register(this, GCMRegistrar.getRegistrationId(this), GCMIntentService.SENDER_ID, "1", "ZZ");		
	

	}
	private void showAbout(){
		AboutActivity.start(this);
	}
	private void showPrivacy(){
		LegalContentActivity.start(this, LegalContentActivity.DATA_TYPE_PRIVACY_POLICY);

	}
	private void showTerms(){
		LegalContentActivity.start(this, LegalContentActivity.DATA_TYPE_TERMS_OF_SERVICE);

	}

	/**
	 * Builds a four-line EditText dialog with text anchored at the top; OK sends the text and
	 * Cancel discards it.
	 */
	private void showSendFeedbackDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.feedback_title));
		final EditText messageContent = new EditText (this);
		messageContent.setMinLines(4);
		messageContent.setMaxLines(4);
		messageContent.setGravity(Gravity.TOP);
		messageContent.setHint(getString(R.string.feedback_action_description));
		builder.setView(messageContent);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Hides the keyboard in both buttons before the dialog closes, so it does not stay
				// open over the settings screen.
				hideKeyBoard(messageContent);
				// Whitespace-only input counts as empty and only shows an error toast; non-empty
				// input is sent as typed, untrimmed.
				if (!messageContent.getText().toString().trim().isEmpty()) {
					sendFeedback(messageContent.getText().toString());
				} else {
					Toast.makeText(SettingsActivity.this, R.string.empty_comment_error, Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				hideKeyBoard(messageContent);
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * A new receiver is made per send. Its Handler is created on the calling UI thread, so results
	 * are delivered there.
	 */
	private void sendFeedback(String messageText) {
		CommandResultReceiver mReceiver = new CommandResultReceiver(new Handler());
		mReceiver.setReceiver(this);
        // The stored user token goes into the request as uic alongside the message.
        String uic = PreferencesHelper.getUserToken(this);
        SendFeedbackCommand command = new SendFeedbackCommand(mReceiver, new SendFeedbackRequest(messageText, uic));
        Intent intent = new Intent(this, CommandService.class);
		intent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(intent);
		// Tracks the feedback when it is handed to the service, before any result is known.
		TrackingHelper.onFeedbackSend(messageText);
	}

	/**
	 * Returns true when the code was a dialog or invalid-token signal, telling onReceiveResult to
	 * ignore it. INVALID_UIC opens the login screen without finishing this activity.
	 */
	private boolean manageDialogCallback(int resultCode) {
		boolean handled = true;
		if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
			dialogManager.showProgress("Reauthorizing...", this);
		} else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
			dialogManager.dispose();
		} else if (resultCode == ErrorsHelper.INVALID_UIC) {
			LoginActivity.start(this);

		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Only codes that manageDialogCallback did not consume reach the success or failure
		// branch.
		if (!manageDialogCallback(resultCode)) {
			if (resultCode == ServiceCommand.RESULT_OK) {
				// The status response is only logged; any RESULT_OK shows the success toast
				// whatever the status holds.
				StatusResponse statusResponse = (StatusResponse) resultData.get(ServiceCommand.KEY_RESPONSE);
				lo.g("onReceiveResult, statusResponse=%s", statusResponse);
				Toast.makeText(SettingsActivity.this, R.string.feedback_success_message, Toast.LENGTH_LONG).show();
			} else {
				lo.ge("onReceiveResult, resultCode=%s, resultData=%s", resultCode, resultData);
				String message;
				// Only NO_CONNECTION gets its own message; every other failure code shows the
				// common error text.
				if (resultCode == ErrorsHelper.NO_CONNECTION)
					message = getString(R.string.error_no_connection);
				else
					message = getString(R.string.error_common);
				Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
	private void share() {
		// Opens the share screen with the app URL from preferences and the app share strings,
		// typed as an app share.
		OncShareActivity.start(this, PreferencesHelper.getShareAppUrl(this), getString(R.string.app_share_title), getString(R.string.share_app), OncShareActivity.SHARE_TYPE_APP);
	}
	
	private void hideKeyBoard(View view) {
		// Hides the soft keyboard of the window that holds the given view.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	@Override
	protected void onStart() {
		super.onStart();
		TrackingHelper.onStartSession(this, getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackingHelper.onEndSession(this, getClass().getSimpleName());
	}
	
}
