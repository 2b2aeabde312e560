/*
 * Sign-up screen that collects email, password, names, country and zip, checks them locally, and
 * sends a SignUpCommand to CommandService, whose result comes back to onReceiveResult on this
 * activity. The country field is fed by a separate GetRegistrationDataCommand started in onCreate:
 * its RegistrationDataReceiver fills allCountries and installs a CountriesAdapter that filters
 * names by prefix. selectedCountry is shared state set by a dropdown pick or by validateCountry,
 * and signUp reads its code only after validateCountry succeeds. Dialog and expired-session codes
 * are consumed first by manageDialogCallback, and other errors are shown as text in a label that
 * showMessage animates in.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.sydera.endocrinology.GCMIntentService;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.authentification.AuthenticationResponse;
import com.sydera.endocrinology.service.authentification.SignUpCommand;
import com.sydera.endocrinology.service.authentification.SignUpRequest;
import com.sydera.endocrinology.service.models.Country;
import com.sydera.endocrinology.service.registration.GetRegistrationDataCommand;
import com.sydera.endocrinology.service.registration.GetRegistrationDataRequest;
import com.sydera.endocrinology.service.registration.RegistrationDataResponse;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RegistrationActivity extends BaseActivity implements CommandResultReceiver.Receiver {

	private EditText email, password, firstName, lastName, zip;
	private AutoCompleteTextView countryCode;
	private CheckBox shouldSubscribe;
	private DialogManager dialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		firstName = (EditText) findViewById(R.id.fname);
		lastName = (EditText) findViewById(R.id.lname);
		countryCode = (AutoCompleteTextView) findViewById(R.id.country);
		countryCode.setThreshold(0);
		countryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the picked Country; validateCountry later checks that the field text
				// still names it, since the text can be edited after picking.
				selectedCountry = (Country) countryCode.getAdapter().getItem(position);				
			}
		});
		countryCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Opens the country list as soon as the field gains focus rather than waiting for
				// typed text.
				if (hasFocus)
					countryCode.showDropDown();				
			}
		});
		zip = (EditText) findViewById(R.id.zip);
		shouldSubscribe = (CheckBox) findViewById(R.id.should_subscribe);
		shouldSubscribe.setChecked(true);
		findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validate fields
				signUp(email.getText().toString(), password.getText().toString(), firstName.getText()
						.toString(), lastName.getText().toString(), selectedCountry, zip.getText()
						.toString(), SignUpRequest.DEFAULT_PROFESSION_ID, shouldSubscribe.isChecked());
			}
		});

		// Privacy Policy text
		findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LegalContentActivity.start(RegistrationActivity.this, LegalContentActivity.DATA_TYPE_PRIVACY_POLICY);
			}

		});
		// Sign in text
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen before opening the login screen, so going back from login
				// does not return here.
				RegistrationActivity.this.finish();
				LoginActivity.start(RegistrationActivity.this);
			}
		});
		dialogManager = new DialogManager(this);
		// Requested once per onCreate; until the result arrives allCountries is empty and
		// validateCountry rejects every name.
		getCountries();
		if (getResources().getBoolean(R.bool.debug_mode)) {
			debugFillFields();
		}
		FlurryAgent.onPageView();
	}

	private void debugFillFields() {
		// A random ten-character prefix gives a new address on each run, so repeated test sign-ups
		// do not reuse an email.
		final String emailText = UUID.randomUUID().toString().substring(0, 10) + "@test.example";
		email.setText(emailText);
		password.setText("qwerty123");
		firstName.setText("Test");
		lastName.setText("User");
		zip.setText("12345");
	}
	
	/**
	 * Returns true when the typed text, trimmed and compared ignoring case, names a known country,
	 * and leaves that Country in selectedCountry. An earlier pick is kept when it still matches;
	 * otherwise allCountries is scanned, e.g. typed " spain " with no pick finds the entry named
	 * "Spain" and stores it. Empty text goes to the scan and matches only a country with an empty
	 * name.
	 */
	private boolean validateCountry() {
		final String enteredCountryName = countryCode.getText().toString();
		if (selectedCountry == null || enteredCountryName.isEmpty() || !enteredCountryName.trim().equalsIgnoreCase(selectedCountry.getCountryName()) ) {
			for (Country country : allCountries)
				if (enteredCountryName.trim().equalsIgnoreCase(country.getCountryName())) {
					selectedCountry = country;
					return true;
				}
			return false;
		}
		return true;
	}

	private void getCountries() {
		// The Handler makes the result callback run on the thread that created it, here the main
		// thread.
		CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(new RegistrationDataReceiver());
		GetRegistrationDataCommand command = new GetRegistrationDataCommand(receiver, new GetRegistrationDataRequest());
		Intent intent = new Intent(RegistrationActivity.this, CommandService.class);
		intent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(intent);
	}

	/**
	 * Set by a dropdown pick or by validateCountry; signUp reads it only after validateCountry
	 * returned true.
	 */
	Country selectedCountry = null;
	/**
	 * Full server list, kept apart from the adapter's list so each filter pass can start from
	 * every country.
	 */
	List<Country> allCountries = new ArrayList<Country>();

	class RegistrationDataReceiver implements CommandResultReceiver.Receiver {

		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Dialog and session codes go to manageDialogCallback; any other non-OK result is
			// ignored here, leaving the country field without suggestions.
			if (!manageDialogCallback(resultCode)) {
				if (resultCode == ServiceCommand.RESULT_OK) {
					RegistrationDataResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					List<Country> countries = response.getCountries();
					// A copy, because the adapter's list is cleared and refilled by each filter
					// pass while allCountries must stay complete.
					allCountries = new ArrayList<Country>(countries);
					countryCode.setAdapter(new CountriesAdapter(RegistrationActivity.this, android.R.layout.simple_dropdown_item_1line, countries));
				}
			}
		}
	}

	/**
	 * Dropdown adapter that shows country names; its filter rebuilds shownCountries from
	 * allCountries by name prefix.
	 */
	class CountriesAdapter extends ArrayAdapter<Country> implements Filterable {

		final List<Country> shownCountries;

		public CountriesAdapter(Context context, int textViewResourceId, List<Country> objects) {
			super(context, textViewResourceId, objects);
			// The same list object is passed to super; publishResults edits it in place.
			shownCountries = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and otherwise inflates the platform one-line
			// dropdown row; the row shows only the country name.
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, null);
			}
			final Country country = getItem(position);
			view.setText(country.getCountryName());
			return view;
		}

		@Override
		public Country getItem(int position) {
			return shownCountries.get(position);
		}

		@Override
		public Filter getFilter() {
			Filter nameFilter = new Filter() {

				@Override
				public String convertResultToString(Object resultValue) {
					// Puts the country name into the text field when a suggestion is picked,
					// instead of the Country object's string form.
					return ((Country) resultValue).getCountryName();
				}

				protected FilterResults performFiltering(CharSequence constraint) {
					// Prefix match ignoring case and surrounding spaces: typing "ge " becomes "ge"
					// and keeps every country whose name starts with it, while an empty constraint
					// keeps all countries.
					final String constraintString = constraint.toString().trim().toLowerCase();
					FilterResults filterResults = new FilterResults();
					// A new list, since this runs off the main thread while the adapter reads
					// shownCountries; publishResults puts the result into that shared list.
					final List<Country> items = new ArrayList<Country>();
					for ( Country country : allCountries)
						if ( country.getCountryName().toLowerCase().startsWith(constraintString))
							items.add(country);
					filterResults.values = items;
					filterResults.count = items.size();
					return filterResults;
				};

				protected void publishResults(CharSequence constraint, FilterResults results) {
					// With no matches the previous list stays shown unchanged.
					if (results != null && results.count > 0) {
						shownCountries.clear();
						shownCountries.addAll((List<Country>) results.values);
						notifyDataSetChanged();
					}
				}

			};
			return nameFilter;
		}

	}

	/**
	 * Runs the local checks, then sends the request and shows a progress dialog that
	 * onReceiveResult closes. A null country passes validateFields, after which validateCountry
	 * resolves the typed text; the code sent always comes from selectedCountry.
	 */
	protected void signUp(final String email, final String password, final String firstName,
			final String lastName, final Country country, final String zip, final int professionID,
			final boolean shouldSubscribe) {
		if (!validateFields(email, password, firstName, lastName, country, zip)) {
			showMessage(getString(R.string.registration_empty_fields_error));
			return;
		} else if (!validateCountry()){
			showMessage(getString(R.string.enter_valid_country_error));
			return;
		}
		CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(this);
		// validateCountry() has resolved the typed name into selectedCountry
		SignUpRequest request = new SignUpRequest(email, password, firstName, lastName,
				selectedCountry.getCountryCode(), zip, professionID, shouldSubscribe);
		SignUpCommand command = new SignUpCommand(receiver, request);
		Intent intent = new Intent(RegistrationActivity.this, CommandService.class);
		intent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(intent);
		dialogManager.showProgress(getString(R.string.wait_message), this);
	}

	/**
	 * True when every text field is non-empty and, if a country is given, its code is non-empty.
	 * Text is not trimmed, so a single space counts as filled.
	 */
	private boolean validateFields(String email, String password, String firstName,
			String lastName, Country countryCode, String zip) {
		return !(email.isEmpty() || password.isEmpty() || firstName.isEmpty() || lastName.isEmpty()
				|| countryCode != null && countryCode.getCountryCode().isEmpty() || zip.isEmpty());

	}

	/**
	 * Handles the SignUpCommand result. Once manageDialogCallback declines the code, the progress
	 * dialog is closed; a successful response stores the returned token, registers it for push
	 * messages, tracks the sign-up and opens the articles list with that token. A failed response
	 * or non-OK code becomes a message, and unknown codes use the common error.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (!manageDialogCallback(resultCode)) {
			dialogManager.dispose();
			if (resultCode == ServiceCommand.RESULT_OK) {
				AuthenticationResponse registerResponse = resultData
						.getParcelable(ServiceCommand.KEY_RESPONSE);
				if (registerResponse.isSuccess()) {
					final String userToken = registerResponse.getUic();
					PreferencesHelper.setUserToken(this, userToken);
					GCMIntentService.register(this, GCMRegistrar.getRegistrationId(this), GCMIntentService.SENDER_ID, "1", userToken);
					// Finishes before opening the articles list so going back does not return to
					// the sign-up form.
					finish();
					TrackingHelper.onRegisterUser(this, userToken);
					ArticlesListActivity.start(this, userToken);
				} else {
					showMessage(getString(R.string.error_common));
				}
			} else {
				String errorMessage;
				switch (resultCode) {
				case ErrorsHelper.USER_EMAIL_EXISTS:
					errorMessage = getString(R.string.email_exists_error);
					break;
				case ErrorsHelper.SHORT_PASSWORD:
					errorMessage = getString(R.string.short_password_error);
					break;
				case ErrorsHelper.USER_CREATION_FAILED:
					errorMessage = getString(R.string.invalid_signin_data_error);
					break;
				case ErrorsHelper.INVALID_EMAIL:
					errorMessage = getString(R.string.invalid_email_error);
					break;
				case ErrorsHelper.INVALID_FIRST_NAME:
					errorMessage = getString(R.string.fname_length_error);
					break;
				case ErrorsHelper.INVALID_LAST_NAME:
					errorMessage = getString(R.string.lname_length_error);
					break;
				case ErrorsHelper.INVALID_EMAIL_LENGTH:
					errorMessage = getString(R.string.email_length_error);
					break;
				// Shares the short-password message with SHORT_PASSWORD.
				case ErrorsHelper.INVALID_PASSWORD_LENGTH:
					errorMessage = getString(R.string.short_password_error);
					break;
				case ErrorsHelper.INVALID_ZIP_LENGTH:
					errorMessage = getString(R.string.zip_length_error);
					break;
				case ErrorsHelper.NO_CONNECTION:
					errorMessage = getString(R.string.error_no_connection);
					break;
				default:
					errorMessage = getString(R.string.error_common);
				}
				showMessage(errorMessage);
			}
		}
	}

	/**
	 * Replaces the label text at once; the show animation runs only when the label is not already
	 * visible, so repeated errors just swap the text.
	 */
	private void showMessage(String error) {
		final TextView errorView = (TextView) findViewById(R.id.message_label);
		errorView.setText(error);
		if (errorView.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.error_show);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Made visible when the animation starts so the label appears while it
					// animates in.
					errorView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			errorView.startAnimation(animation);
		}
	}

	/**
	 * Counterpart of showMessage: the label becomes invisible only when the hide animation ends,
	 * so it stays visible while it animates out.
	 */
	private void hideMessage() {
		final TextView errorView = (TextView) findViewById(R.id.message_label);
		if (errorView.getVisibility() != View.INVISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.error_hide);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					errorView.setVisibility(View.INVISIBLE);
				}
			});

			errorView.startAnimation(animation);
		}
	}

	private boolean singleShotFlag;

	/**
	 * Returns true when this method consumes the code, so callers skip their own handling: it
	 * shows or hides the reauthorization dialog, or treats an invalid user token by opening the
	 * login screen.
	 */
	private boolean manageDialogCallback(int resultCode) {
		boolean handled = true;
		if (resultCode == ServiceCommand.CODE_SHOW_DIALOG)
			dialogManager.showProgress("Reauthorizing...", this);
		else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG)
			dialogManager.dispose();
		else if (resultCode == ErrorsHelper.INVALID_UIC) {
			// Only the first invalid-token result in this activity's life opens login; later ones
			// are consumed without starting it again.
			if (!singleShotFlag) {
				singleShotFlag = true;
				LoginActivity.start(this);
			}
		} else
			handled = false;
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Session start here and end in onStop are paired by the class's simple name.
		TrackingHelper.onStartSession(this, getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackingHelper.onEndSession(this, getClass().getSimpleName());
	}

	public static void start(Context context) {
		final Intent intent = new Intent(context, RegistrationActivity.class);
		context.startActivity(intent);
	}
}
