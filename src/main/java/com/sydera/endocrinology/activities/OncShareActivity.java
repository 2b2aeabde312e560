/*
 * Shows the apps that can take a plain-text share, narrowed to a preferred list from a resource
 * array and sorted in that list's order, with an extra last row for email. Picking an app sends
 * ACTION_SEND straight to that app with text from getShareString. Picking email opens a dialog
 * whose recipient field autocompletes from contact email addresses through a cursor loader that is
 * restarted as the user types. Email sends, ads and the disclaimer are commands queued on
 * CommandService; their results come back to the inner receivers, which all pass the result code
 * through manageDialogCallback first. Callers must use start, giving a share URL, and a
 * non-negative aid for article shares.
 */
package com.sydera.endocrinology.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.StatusResponse;
import com.sydera.endocrinology.service.ads.AdsResponse;
import com.sydera.endocrinology.service.ads.GetAdsCommand;
import com.sydera.endocrinology.service.ads.GetAdsRequest;
import com.sydera.endocrinology.service.legal.GetDisclaimerCommand;
import com.sydera.endocrinology.service.legal.GetDisclaimerResponse;
import com.sydera.endocrinology.service.legal.GetLegalRequest;
import com.sydera.endocrinology.service.share.ShareApplicationCommand;
import com.sydera.endocrinology.service.share.ShareApplicationRequest;
import com.sydera.endocrinology.service.share.ShareArticleCommand;
import com.sydera.endocrinology.service.share.ShareArticleRequest;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.widgets.OncActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as both the click listener of the share list and the callbacks of loader 0, which backs
 * the email autocomplete.
 */
public class OncShareActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * shareType selects the text format in getShareString, the email command, the default subject,
     * and whether the disclaimer is loaded.
     */
    public static final String SHARE_TYPE_ARTICLE = "share_type_article";
    public static final String SHARE_TYPE_APP = "share_type_app";

    private static final String TAG = "ShareActivity";

    /**
     * EXTRA_SHARE_URL is also the key used for the saved instance state, so onCreate can read the
     * URL back from either place.
     */
    private static final String EXTRA_SHARE_URL = "share_url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHARE_TYPE = "share_type";
    private static final String EXTRA_AID = "aid";
    private static final String EXTRA_CONTENT_TITLE = "content_title";
    /**
     * The initial value is replaced in onCreate by the intent extra, so an intent without
     * EXTRA_SHARE_TYPE leaves it null and the later equals calls throw.
     */
    private String shareType = SHARE_TYPE_ARTICLE;
    /**
     * Rebuilt on every onResume and read by ShareAdapter, which adds one more row for email after
     * these entries.
     */
    private List<ResolveInfo> resolveInfos;

    private ShareAdapter adapter;
    private String shareUrl;
    private Intent shareIntent;
    private String title;
    /**
     * Holds -1 when the intent carries no EXTRA_AID; onCreate rejects that value only for article
     * shares.
     */
    private Integer aid;
    private String contentTitle;
    private ImageCache imageCache;
    private String uic;

    private SimpleCursorAdapter emailAdapter;
    /**
     * The part of the recipient text after the last comma, used as the LIKE argument in
     * onCreateLoader.
     */
    private String emailFilter = "";                // for query filter
    private final Lo lo = new Lo(this);
    /**
     * The recipient text committed so far, ending in a comma, which the suggestion click puts back
     * in front of the chosen address.
     */
    private String emailText = "";
    /**
     * Set the first time INVALID_UIC arrives and never cleared, so LoginActivity is started at
     * most once for each instance of this activity.
     */
    private boolean singleShotFlag;
    private DialogManager dialogManager = new DialogManager(this);

    /**
     * Puts no aid in the intent, so onCreate reads -1 and throws if shareType is
     * SHARE_TYPE_ARTICLE; this overload works only for app shares.
     */
    public static void start(Context context, String shareURL, String contentTitle, String title, String shareType) {
        Intent intent = new Intent(context, OncShareActivity.class);
        intent.putExtra(EXTRA_SHARE_URL, shareURL);
        intent.putExtra(EXTRA_CONTENT_TITLE, contentTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        context.startActivity(intent);
    }

    /**
     * Adds the article id that article sharing, the email command and tracking need.
     */
    public static void start(final Context context, String shareURL, String contentTitle, String title, Integer aid, String shareType) {
        Intent intent = new Intent(context, OncShareActivity.class);
        intent.putExtra(EXTRA_SHARE_URL, shareURL);
        intent.putExtra(EXTRA_CONTENT_TITLE, contentTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        intent.putExtra(EXTRA_AID, aid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sydera_share_activity);

        resolveInfos = new ArrayList<>();
        adapter = new ShareAdapter();
        imageCache = ((OncApplication) getApplication()).getImageCache();

        // When the intent has no URL, the copy written by onSaveInstanceState is used instead;
        // with neither, the activity cannot start.
        String url = getIntent().getStringExtra(EXTRA_SHARE_URL);
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString(EXTRA_SHARE_URL, null);
        }
        if (url == null) {
            throw new RuntimeException("Text to share should be passed");
        }
        shareUrl = url;

        contentTitle = getIntent().getStringExtra(EXTRA_CONTENT_TITLE);

        shareType = getIntent().getStringExtra(EXTRA_SHARE_TYPE);
        // The boxed -1 default is what the article check below and the tracking calls later
        // receive.
        aid = getIntent().getIntExtra(EXTRA_AID, -1);

        uic = PreferencesHelper.getUserToken(this);

        if (aid < 0 && shareType.equals(SHARE_TYPE_ARTICLE)) {
            throw new RuntimeException("AID should be provided for article sharing");
        }

        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // This intent is used only to query matching activities in onResume; the intent that is
        // actually sent is built in onItemClick with getShareString.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

        title = getIntent().getExtras().getString(EXTRA_TITLE);
        if (title == null) {
            title = getString(R.string.share);
        }

        ((OncActionBar) findViewById(R.id.action_bar)).setTitle(title);
        ((OncActionBar) findViewById(R.id.action_bar)).setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                finish();
            }
        });

        // getAds binds any cached ad to the banner right away, and the banner is then hidden;
        // later ad results rebind the image and click listener without changing visibility.
        getAds();
        findViewById(R.id.banner).setVisibility(View.GONE);

        // Only app shares request the disclaimer text.
        if (shareType.equals(SHARE_TYPE_APP)) {
            loadData();
        }

        // The first load runs with an empty emailFilter, so the selection argument is "%%" and
        // every contact email address matches.
        getSupportLoaderManager().initLoader(0, null, this);

        String[] fromFields = {ContactsContract.CommonDataKinds.Email.DATA};
        int[] toFields = {android.R.id.text1};

        // The cursor starts as null and is supplied by onLoadFinished.
        emailAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_dropdown_item_1line, null, fromFields, toFields, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        // Without this converter, picking a suggestion would not place the address text in the
        // field; it reads the Email.DATA column of the chosen row.
        emailAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any view in the window will do here, because only its window token is used to close the
        // keyboard.
        hideKeyBoard(findViewById(R.id.action_bar));
        resolveInfos.clear();

        // Matches are queried again on each resume, so apps installed or removed while the
        // activity was paused show up in the list.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(shareIntent, 0);

        List<String> preferableShares = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preferable_share_apps)));
        // An activity is added once for each preferred entry its package name contains, ignoring
        // case, so a package that matches two entries is listed twice.
        for (ResolveInfo info : list) {
            for (String packageName : preferableShares) {
                if (info.activityInfo.packageName.toLowerCase().contains(packageName.toLowerCase())) {
                    resolveInfos.add(info);
                }
            }
        }

        // The sort is stable, so activities with the same preference index keep the order returned
        // by queryIntentActivities.
        Collections.sort(resolveInfos, new ShareComparator());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Every row but the last is a ResolveInfo, and the last row is the email entry.
        if (position < adapter.getCount() - 1) {
            ResolveInfo info = (ResolveInfo) adapter.getItem(position);

            // The explicit class name sends the share to the chosen activity without showing the
            // system chooser.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // A package name containing "twitter" gets the shortened text from getShareString.
            intent.putExtra(Intent.EXTRA_TEXT, getShareString(info.activityInfo.packageName.contains("twitter")));
            startActivity(intent);

            track(info.activityInfo.packageName);
        } else {
            showEmailPopup();
        }
    }

    /**
     * Only packages containing "twitter", "facebook" or "linkedin" are tracked, checked in that
     * order; other apps send no tracking event.
     */
    private void track(String packageName) {
        if (packageName.contains("twitter")) {
            TrackingHelper.onTwitterShare(this, uic, aid);
        } else if (packageName.contains("facebook")) {
            TrackingHelper.onFacebookShare(this, uic, aid);
        } else if (packageName.contains("linkedin")) {
            TrackingHelper.onLinkedinShare(this, uic, aid);
        }
    }

    /**
     * Nothing reaches this from the share launch, which uses startActivity; the values are only
     * logged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        lo.g("resultCode = %d", resultCode);
        lo.g("data = %s", data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_SHARE_URL, shareUrl);
    }

    /**
     * SimpleCursorAdapter requires an "_id" column, which Contacts._ID supplies, and Email.DATA is
     * the address shown and inserted.
     */
    static final String[] CONTACTS_SUMMARY_PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.CommonDataKinds.Email.DATA,
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri;

        baseUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        String select = ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?";
        String[] selectArgs = {"%" + emailFilter + "%"};

        return new CursorLoader(this, baseUri,
                CONTACTS_SUMMARY_PROJECTION, select, selectArgs,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor, since the loader owns and closes the cursors
        // it delivers.
        emailAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        emailAdapter.swapCursor(null);
    }

    /**
     * Any cached ad is shown first, then a fresh bottom-position ad is requested; AdsReceiver
     * binds the result and stores it as the next cached ad.
     */
    private void getAds() {
        AdsResponse response = PreferencesHelper.getLastAds(this);

        if (response != null) {
            setAds(response);
        }

        CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
        receiver.setReceiver(new AdsReceiver());

        GetAdsCommand command = new GetAdsCommand(receiver, new GetAdsRequest(GetAdsRequest.POSITION_BOTTOM, uic));

        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(intent);
    }

    private void setAds(final AdsResponse adsResponse) {
        // Each call sets a new click listener that holds this response, so the banner always opens
        // the most recently bound ad.
        imageCache.bindImage(adsResponse.getBannerImg(), (ImageView) findViewById(R.id.banner), ImageCache.IMAGE_TYPE_BANNER);
        findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(OncShareActivity.this, adsResponse.getBannerHref(), "");
                // For app shares aid is -1, and that value is what the ad-click tracking receives.
                TrackingHelper.onAdClick(OncShareActivity.this, uic, aid.intValue());
            }
        });
    }

    private class AdsReceiver extends BaseReceiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // When manageDialogCallback handles the code, nothing else is done; otherwise only
            // RESULT_OK is acted on and failures are dropped.
            if (!manageDialogCallback(resultCode)) {
                if (resultCode == ServiceCommand.RESULT_OK) {
                    AdsResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
                    setAds(response);

                    PreferencesHelper.setLastAds(OncShareActivity.this, response);
                }
            }
        }

    }

    /**
     * Reports one row more than resolveInfos holds; the extra last row is the email entry and has
     * no item.
     */
    private class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return resolveInfos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the email row, so callers must check the position before casting to
            // ResolveInfo.
            return position < getCount() - 1 ? resolveInfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0; onItemClick goes only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.sydera_share_item, null);
            }

            // The label is loaded from the PackageManager on every bind.
            if (position < getCount() - 1) {
                ((TextView) v.findViewById(R.id.name)).setText(((ResolveInfo) getItem(position)).loadLabel(getPackageManager()));
            } else {
                ((TextView) v.findViewById(R.id.name)).setText(R.string.email);
            }

            return v;
        }
    }

    /**
     * Both share types build "contentTitle shareUrl"; a null contentTitle is formatted as the word
     * "null".
     */
    private String getShareString(boolean isTwitter) {
        String result;
        if (shareType.equals(SHARE_TYPE_ARTICLE)) {
            result = String.format("%s %s", contentTitle, shareUrl);

            // The title is cut one character at a time until the whole text fits 160 characters,
            // or no title is left. For example, a 150-character title with a 20-character URL is 171 characters, and
            // the loop stops after cutting 11 characters.
            if (isTwitter) {
                int i = 0;
                // Each pass cuts one more character from the end of the original title. When i
                // reaches the title's length the title is empty, and the text is left as " " plus
                // the URL even if it is still longer than 160.
                while (result.length() > 160 && i <= contentTitle.length()) {
                    result = String.format("%s %s", contentTitle.substring(0, contentTitle.length() - i), shareUrl);
                    i++;
                }
            }

        } else {
            // For app shares, Twitter and other apps get the same text, and this format is not
            // shortened.
            result = String.format("%s %s", contentTitle, shareUrl);

            if (!isTwitter) {
                result = String.format("%s %s", contentTitle, shareUrl);
            }
        }

        return result;
    }

    /**
     * Ranks an activity by the position of the last preferred entry its package name contains. For
     * example, with entries [a, b], "com.b.app" ranks 1. A package that matches no entry ranks 0,
     * the same as the first entry.
     */
    private class ShareComparator implements Comparator<ResolveInfo> {
        final List<String> preferableShares;

        public ShareComparator() {
            // Reads the same resource array as onResume, so ranking and filtering use the same
            // list.
            preferableShares = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preferable_share_apps)));
        }

        @Override
        public int compare(ResolveInfo lhs, ResolveInfo rhs) {
            Integer lhsIndex = 0;
            Integer rhsIndex = 0;
            for (int i = 0; i < preferableShares.size(); i++) {
                if (lhs.activityInfo.packageName.toLowerCase().contains(preferableShares.get(i).toLowerCase())) {
                    lhsIndex = i;
                }
                if (rhs.activityInfo.packageName.toLowerCase().contains(preferableShares.get(i).toLowerCase())) {
                    rhsIndex = i;
                }
            }

            return lhsIndex.compareTo(rhsIndex);
        }
    }

    /**
     * The user token is read again from preferences here rather than taken from uic; the result
     * goes to ShareResultReceiver.
     */
    private void sendAppEmail(String emailTo, String comments, String subject) {
        CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
        resultReceiver.setReceiver(new ShareResultReceiver());
        ShareApplicationRequest request = new ShareApplicationRequest(emailTo, comments, PreferencesHelper.getUserToken(this), subject);
        ShareApplicationCommand command = new ShareApplicationCommand(resultReceiver, request);
        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(intent);
    }

    /**
     * Like sendAppEmail, but the request also carries the article id, and the constructor takes
     * its arguments in a different order.
     */
    private void sendArticleEmail(String emailTo, String comments, String subject) {
        CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
        resultReceiver.setReceiver(new ShareResultReceiver());
        ShareArticleRequest request = new ShareArticleRequest(emailTo, PreferencesHelper.getUserToken(this), aid, comments, subject);
        ShareArticleCommand command = new ShareArticleCommand(resultReceiver, request);
        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(intent);
    }

    private void showEmailPopup() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);

        final View shareArticleView = View.inflate(this, R.layout.share_article_email, null);
        dialogBuilder.setView(shareArticleView);
        // The dialog cannot be closed with Back or a tap outside it; only its buttons close it.
        dialogBuilder.setCancelable(false);
        final AutoCompleteTextView emailField = (AutoCompleteTextView) shareArticleView.findViewById(R.id.email);
        final EditText subjectField = (EditText) shareArticleView.findViewById(R.id.subject);

        emailField.setAdapter(emailAdapter);
        // A threshold of 1 makes suggestions appear after one typed character.
        emailField.setThreshold(1);
        // Reset so that each new dialog starts with no committed recipients.
        emailText = "";

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterString = s.toString();
                if (filterString.indexOf(',') >= 0) {
                    if (filterString.indexOf(',') == filterString.length() - 1) {
                        emailText = filterString;
                    }
                    if (filterString.lastIndexOf(',') < filterString.length() - 1) {
                        emailFilter = filterString.substring(filterString.lastIndexOf(',') + 1, filterString.length()).trim();
                    } else {
                        return;
                    }
                } else {
                    emailFilter = filterString.trim();
                }

                lo.g(emailFilter);
                // Restart the loader with the new query filter
                getSupportLoaderManager().restartLoader(0, null,
                        OncShareActivity.this);
            }
        });

        emailField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                emailField.append(", ");
                String string = emailField.getText().toString();

                emailField.setText(emailText);
                emailField.append(string);
                emailText = emailField.getText().toString();

                // Moves the cursor to the end so that further typing adds the next recipient.
                emailField.setSelection(emailField.getText().length());
            }
        });

        // This default also fills the subject when the user leaves the field blank.
        final String defaultSubject = shareType.equals(SHARE_TYPE_ARTICLE) ? PreferencesHelper.getShareArticleSubject(this) : PreferencesHelper.getShareAppSubject(this);
        subjectField.setText(defaultSubject);

        dialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyBoard(emailField);
                String email = emailField.getText().toString()
                        .trim();

                // Drops one trailing comma, which the suggestion click leaves behind, so the list
                // ends on an address.
                if (email.length() > 1 && email.charAt(email.length() - 1) == ',') {
                    email = email.substring(0, email.length() - 1);
                }

                // A blank subject falls back to the default, but a non-blank one is sent
                // untrimmed.
                String subject = subjectField.getText().toString()
                        .trim().isEmpty() ? defaultSubject : subjectField.getText().toString();

                // Only emptiness is checked; a comma-separated list of several addresses is sent
                // to the command as one string.
                if (validateEmail(email)) {
                    if (shareType.equals(SHARE_TYPE_ARTICLE)) {
                        sendArticleEmail(email, ((EditText) shareArticleView.findViewById(R.id.comments)).getText().toString(), subject);
                    } else {
                        sendAppEmail(email, ((EditText) shareArticleView.findViewById(R.id.comments)).getText().toString(), subject);
                    }
                    TrackingHelper.onEmailShare(OncShareActivity.this, PreferencesHelper.getUserToken(OncShareActivity.this), aid, email, subject);
                    dialog.dismiss();
                } else {
                    Toast.makeText(OncShareActivity.this,
                            R.string.invalid_email_error,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        dialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyBoard(emailField);
                dialog.cancel();
            }
        });

        dialogBuilder.show();
    }

    /**
     * Works with any view attached to the window, because only its window token is used.
     */
    private void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Returns true for any text with a non-whitespace character; the address format is not checked
     * here.
     */
    private boolean validateEmail(String email) {
        return !email.trim().isEmpty();
    }

    /**
     * On success, a toast names the recipients taken from the request echoed back in the response.
     * On failure, known error codes map to specific messages and any other code gets the common
     * error text.
     */
    private class ShareResultReceiver extends BaseReceiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (!manageDialogCallback(resultCode)) {
                if (resultCode == ServiceCommand.RESULT_OK) {
                    StatusResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
                    ShareApplicationRequest request = (ShareApplicationRequest) response.getRequest();
                    Toast.makeText(OncShareActivity.this, getString(R.string.share_result_message, request.getEmailTo()), Toast.LENGTH_LONG).show();
                } else {
                    String errorMessage;
                    switch (resultCode) {
                        case ErrorsHelper.NO_CONNECTION:
                            errorMessage = getString(R.string.error_no_connection);
                            break;
                        case ErrorsHelper.INVALID_EMAIL_FOR_SHARE:
                            errorMessage = getString(R.string.invalid_email_error);
                            break;
                        default:
                            errorMessage = getString(R.string.error_common);
                            break;
                    }

                    Toast.makeText(OncShareActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * On RESULT_OK the disclaimer content is written into the R.id.disclaimer view; other results
     * leave the view unchanged.
     */
    private class DisclaimerReceiver extends BaseReceiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (!manageDialogCallback(resultCode)) {
                GetDisclaimerResponse result = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
                if (resultCode == ServiceCommand.RESULT_OK) {
                    ((TextView) findViewById(R.id.disclaimer)).setText(result.getContent());
                }
            }
        }
    }

    /**
     * Called from onCreate only for app shares; the result goes to DisclaimerReceiver.
     */
    private void loadData() {
        CommandResultReceiver resultReceiver = new CommandResultReceiver(new Handler());
        resultReceiver.setReceiver(new DisclaimerReceiver());
        ServiceCommand<GetLegalRequest> command = new GetDisclaimerCommand(resultReceiver, new GetLegalRequest());
        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(intent);
    }

    /**
     * Returns true when the code is a progress-dialog signal or INVALID_UIC, so the calling
     * receiver skips its own handling. Any other code returns false and is left to the receiver.
     */
    private boolean manageDialogCallback(int resultCode) {
        boolean handled = true;
        if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
            dialogManager.showProgress("Reauthorizing...", this);
        } else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
            dialogManager.dispose();
        } else if (resultCode == ErrorsHelper.INVALID_UIC) {
            if (!singleShotFlag) {
                singleShotFlag = true;
                LoginActivity.start(this);
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
