/*
 * Hosts the article list and a sliding filter drawer around one SearchArticlesRequest, which is
 * restored from preferences and acts as the filter state that fragments read and change through
 * the forwarding host methods. On creation, reload sends commands to CommandService for top
 * journals, journals, subspecs, share subjects and the share link. Each command carries a
 * CommandResultReceiver built on a Handler, and its inner receiver stores the result in fields or
 * preferences. Setters called while the drawer is open only mark isFilterChanged. Closing the
 * drawer pulls pending selections from the list fragments, saves the request and refreshes the
 * articles fragment once.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.articles.SearchArticlesRequest;
import com.sydera.endocrinology.service.journals.GetJournalsCommand;
import com.sydera.endocrinology.service.journals.GetJournalsRequest;
import com.sydera.endocrinology.service.journals.GetTopJournalsCommand;
import com.sydera.endocrinology.service.journals.GetTopJournalsRequest;
import com.sydera.endocrinology.service.journals.GetTopJournalsResponse;
import com.sydera.endocrinology.service.journals.JournalsResponse;
import com.sydera.endocrinology.service.models.Journal;
import com.sydera.endocrinology.service.models.Subspec;
import com.sydera.endocrinology.service.share.GetAppShareLinkCommand;
import com.sydera.endocrinology.service.share.GetAppShareLinkRequest;
import com.sydera.endocrinology.service.share.GetAppShareLinkResponse;
import com.sydera.endocrinology.service.share.GetShareAppSubjectCommand;
import com.sydera.endocrinology.service.share.GetShareArticleSubjectCommand;
import com.sydera.endocrinology.service.share.GetSubjectRequest;
import com.sydera.endocrinology.service.share.GetSubjectResponse;
import com.sydera.endocrinology.service.subspecs.GetSubspecsCommand;
import com.sydera.endocrinology.service.subspecs.GetSubspecsRequest;
import com.sydera.endocrinology.service.subspecs.SubspecsResponse;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.widgets.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListActivity extends BaseActivity implements
		FilteredArticlesListHost, MultiDirectionSlidingDrawer.OnDrawerCloseListener,
		MultiDirectionSlidingDrawer.OnDrawerOpenListener,
		SearchArticlesRequest.OnRequestChangedListener {

	/**
	 * Sent by logout with FLAG_ACTIVITY_CLEAR_TOP; when it reaches onNewIntent, the activity
	 * finishes and opens the login screen.
	 */
	public static final String ACTION_LOGOUT = "com.sydera.logout";
	/**
	 * Preference key for the largest total journal count the server has reported. It reads as -1
	 * when never saved, and that value is sent back in GetJournalsRequest.
	 */
	public static final String KEY_TOTAL_JOURNALS = "total_journals";

	private final Lo lo = new Lo(ArticlesListActivity.this);
	/**
	 * Read by onBackPressed: the back key closes the filter drawer only while this is 0.
	 */
	protected int fragmentsStackDepth = 0;

	/**
	 * Set in onDrawerOpen and cleared in onDrawerClose, so it tracks whether the filter drawer is
	 * showing.
	 */
	private boolean isFilterPanelOpened = false;
	/**
	 * Set by every filter setter and by resetFilters. It is cleared when the drawer opens and
	 * consumed when the drawer closes, so only changes made during one open session trigger a
	 * refresh.
	 */
	private boolean isFilterChanged = false;

	/**
	 * -1 means the list is not loaded yet. getSelectedItemsTitleString ignores a total of -1, so
	 * no count can match it and show the "all" label.
	 */
	private int totalSubspecItems = -1;
	private int totalJournalItems = -1;

	/**
	 * Filled with addAll by the receivers and handed out as the same instances through the getters
	 * and the loaded listeners.
	 */
	private final ArrayList<Journal> journalsList = new ArrayList<Journal>();
	private final ArrayList<Subspec> subspecsList = new ArrayList<Subspec>();

	/**
	 * The one filter object shared with the fragments. Its changes are saved back in
	 * onRequestChanged and on a drawer close with changes, and resetFilters replaces it.
	 */
	private SearchArticlesRequest currentRequest;

	private MultiDirectionSlidingDrawer slidingDrawer;
	/**
	 * Registered by the fragments themselves through the setters below; stays null until then,
	 * which is why onDrawerClose checks for null.
	 */
	private JournalsListFragment journalsListFragment;
	private SubspecsListFragment subspecsListFragment;
	private SearchFilterFragment searchFilterFragment;

	private ImageView slidingDrawerRibbon;

	private String userToken;

	/**
	 * Set when a load starts. The journals and subspecs receivers clear these flags on any result
	 * that is not a dialog code, success or failure.
	 */
	private boolean journalsLoading;
	private boolean subspecsLoading;

	private OnJournalsLoadedListener onJournalsLoadedListener;
	/**
	 * Makes sure an INVALID_UIC result starts LoginActivity only once for this activity, even when
	 * several receivers get that code.
	 */
	private boolean singleShotFlag;

	private OnSubspecsLoadedListener onSubspecsLoadedListener;

	private TextView selectedSubspecsLabel;
	private TextView selectedJournalsLabel;

	private DialogManager dialogManager;

	/**
	 * Chooses which list the filter fragment shows from the label that was tapped, then opens the
	 * drawer. Any other view id still opens the drawer, without switching the list.
	 */
	private final View.OnClickListener onSelectedItemsLabelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.selected_subspecs_label:
					searchFilterFragment.openSubspecsFragment(false);
					break;
				case R.id.selected_journals_label:
					searchFilterFragment.openJournalsFragment(false);
					break;
				default:
					break;
			}

			slidingDrawer.animateOpen();
		}
	};

	/**
	 * Records the launch with the tracking helper before starting the activity; the token is used
	 * only for tracking here.
	 */
	public static void start(final Context context, String userToken) {
		TrackingHelper.onApplicationLaunch(context, userToken);
		Intent intent = new Intent(context, ArticlesListActivity.class);
		context.startActivity(intent);
	}

	public static void logout(Context context) {
		Intent intent = new Intent(context, ArticlesListActivity.class);
		intent.setAction(ACTION_LOGOUT);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Order matters: the request and the token must be read before reload, because the label
	 * update reads currentRequest and the commands carry userToken. The labels must be found
	 * before reload, because it sets their text.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lo.gi("onCreate");

		setContentView(R.layout.articles_list_activity);

		currentRequest = PreferencesHelper.getLastArticlesRequest(this);

		userToken = PreferencesHelper.getUserToken(this);

		slidingDrawer = (MultiDirectionSlidingDrawer)findViewById(R.id.sliding_drawer);
		slidingDrawer.setOnDrawerCloseListener(this);
		slidingDrawer.setOnDrawerOpenListener(this);

		slidingDrawerRibbon = (ImageView)slidingDrawer.findViewById(R.id.ribbon);

		findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(ArticlesListActivity.this,
						SettingsActivity.class));
			}
		});

		selectedSubspecsLabel = (TextView)findViewById(R.id.selected_subspecs_label);
		selectedJournalsLabel = (TextView)findViewById(R.id.selected_journals_label);

		selectedSubspecsLabel.setOnClickListener(onSelectedItemsLabelClickListener);
		selectedJournalsLabel.setOnClickListener(onSelectedItemsLabelClickListener);

		reload();

		((ViewGroup) findViewById(R.id.fragment_container)).removeAllViews();

        FragmentTransaction ft;
        // Reuses a filter fragment that the fragment manager restored by tag, so recreating the
        // activity does not add a second one to the container.
        searchFilterFragment = (SearchFilterFragment)getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT);
        if (null == searchFilterFragment) {
            searchFilterFragment = new SearchFilterFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, searchFilterFragment, SEARCH_FRAGMENT);
            ft.commit();
        }

		FlurryAgent.onPageView();
	}

	/**
	 * Refreshes the labels from the saved request, then sends five independent commands; their
	 * results arrive in any order through the receivers.
	 */
	private void reload() {
		updateSelectedItemsLabels();

		loadTopJournals();
		loadJournals();
		loadSubspecs();
		loadSubjects();
		loadShareAppUrl();
	}

	public final static String SEARCH_FRAGMENT = "SEARCH_FRAGMENT";

	@Override
	protected void onResume() {
		super.onResume();
		// The change listener is attached only while the activity is resumed and is detached in
		// onPause, so request changes are saved only while it is in the foreground.
		currentRequest.setOnRequestChangedListener(this);
	}

	@Override
	protected void onPause() {
		// Closes any reauthorization progress dialog so it does not outlive the visible window.
		if (dialogManager != null)
			dialogManager.dispose();
		super.onPause();
		currentRequest.setOnRequestChangedListener(null);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		lo.g("onNewIntent");

		// Logout finishes this activity before opening login, so back from login does not return
		// to the article list.
		if (ACTION_LOGOUT.equals(intent.getAction())) {
			lo.g(ACTION_LOGOUT);
			finish();
			LoginActivity.start(this);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	public void onRequestChanged(final SearchArticlesRequest request) {
		lo.gi("onRequestChanged");
		PreferencesHelper.saveLastArticlesRequest(this, currentRequest);
		updateAllItemLabels();
	}

	/**
	 * Needs searchFilterFragment set; onCreate always assigns it, by lookup or by creation.
	 */
	public void updateAllItemLabels() {
		updateSelectedItemsLabels();
		searchFilterFragment.updateSelectedItemsLabels();
	}

	@Override
	public SearchArticlesRequest getRequest() {
		return currentRequest;
	}

	@Override
	public void onDrawerClose() {
		lo.g("onDrawerClose()");

		isFilterPanelOpened = false;

		// Pending selections are applied only when a list fragment reports a change. The setters
		// then set isFilterChanged, which the refresh step below relies on.
		if (subspecsListFragment != null && subspecsListFragment.isListStateChanged()) {
			setSubspecIds(subspecsListFragment.getSelectedIdsTransaction());
			setAllSubspecsTrigger(subspecsListFragment.isAllItemsTrigger());
		}

		if (journalsListFragment != null && journalsListFragment.isListStateChanged()) {
			setJournalIds(journalsListFragment.getSelectedIdsTransaction());
			setAllJournalsTrigger(journalsListFragment.isAllItemsTrigger());
			setTopJournalsTrigger(journalsListFragment.isTopItemsTrigger());
		}

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard, which may still be open after editing in the drawer.
		imm.hideSoftInputFromWindow(slidingDrawer.getWindowToken(), 0);

		// The drawer reopens at its root screen.
		searchFilterFragment.cleanStack();

		// Saves and reloads the articles once per open session, and only when something changed;
		// an open and close with no edits does no network refresh.
		if (isFilterChanged) {
			PreferencesHelper.saveLastArticlesRequest(this, currentRequest);
			getArticlesFragment().refreshArticles(currentRequest);
			isFilterChanged = false;
		}

		updateSelectedItemsLabels();
		// The ribbon icon reflects the drawer state: pulled while open, normal after close.
		slidingDrawerRibbon.setImageResource(R.drawable.ic_ribbon);
	}

	@Override
	public void onDrawerOpen() {
		lo.g("onDrawerOpen()");

		isFilterPanelOpened = true;
		isFilterChanged = false;
		slidingDrawerRibbon.setImageResource(R.drawable.ic_ribbon_pulled);
	}

	/**
	 * Throws rather than returning null, so a layout without articles_list_fragment fails at once
	 * when a refresh is attempted.
	 */
	private ArticlesListFragment getArticlesFragment() {
		ArticlesListFragment articlesListFragment = (ArticlesListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.articles_list_fragment);
		if (articlesListFragment == null)
			throw new RuntimeException("ArticlesListFragment should be set");

		return articlesListFragment;
	}

	// Forwarding methods

	@Override
	public List<Integer> getSubspecIds() {
		return currentRequest.getSubspecIds();
	}

	/**
	 * Each setter below also marks isFilterChanged, so the next drawer close saves the request and
	 * refreshes the list.
	 */
	@Override
	public void setSubspecIds(final List<Integer> ids) {
		isFilterChanged = true;
		currentRequest.setSubspecIds(ids);
	}

	@Override
	public List<Integer> getJournalIds() {
		return currentRequest.getJournalsIds();
	}

	@Override
	public void setJournalIds(final List<Integer> ids) {
		isFilterChanged = true;
		currentRequest.setJournalIds(ids);
	}

	@Override
	public void setAllJournalsTrigger(final boolean allItemsTrigger) {
		lo.gi("setAllJournalsTrigger, allItemsTrigger=" + allItemsTrigger);
		isFilterChanged = true;
		currentRequest.setAllJournalsTrigger(allItemsTrigger);
	}

	@Override
	public void setTopJournalsTrigger(final boolean topItemsTrigger) {
		isFilterChanged = true;
		currentRequest.setTopJournalsTrigger(topItemsTrigger);
	}

	@Override
	public void setAllSubspecsTrigger(final boolean allItemsTrigger) {
		lo.gi("setAllSubspecsTrigger, allItemsTrigger=" + allItemsTrigger);
		isFilterChanged = true;
		currentRequest.setAllSubspecsTrigger(allItemsTrigger);
	}

	@Override
	public boolean isAllJournalsTrigger() {
		return currentRequest.isAllJournalsTrigger();
	}

	@Override
	public boolean isAllSubspecsTrigger() {
		return currentRequest.isAllSubspecsTrigger();
	}

	@Override
	public boolean isTopJournalsTrigger() {
		return currentRequest.isTopJournalsTrigger();
	}

	@Override
	public String getSortBy() {
		return currentRequest.getSortBy();
	}

	@Override
	public void setSortBy(final String sortBy) {
		isFilterChanged = true;
		lo.g("sortBy = %s", sortBy);
		currentRequest.setSortBy(sortBy);
	}

	@Override
	public String getKeyword() {
		return currentRequest.getKeyword();
	}

	@Override
	public void setKeyWord(final String keyword) {
		isFilterChanged = true;
		currentRequest.setKeyword(keyword);
	}

	/**
	 * PreferencesHelper returns the request object to use from now on, and it may be a different
	 * instance. Labels and the sort control are then refreshed to match the reset values.
	 */
	@Override
	public void resetFilters() {
		currentRequest = PreferencesHelper.resetArticlesRequest(this, currentRequest);
		isFilterChanged = true;
		updateAllItemLabels();
		searchFilterFragment.setSortByState(getSortBy());
	}
	// END Forwarding methods

	@Override
	public void refreshList() {
		lo.g("refreshList()");

		slidingDrawer.animateClose();
	}

	public boolean isJournalsLoading() {
		return journalsLoading;
	}

	/**
	 * Sets journalsLoading like loadJournals, but TopJournalsReceiver does not clear it; the flag
	 * goes false when JournalsReceiver handles its result.
	 */
	public void loadTopJournals() {
		lo.gi("Loading journals...");
		journalsLoading = true;

		final CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(new TopJournalsReceiver());

		final GetTopJournalsCommand command = new GetTopJournalsCommand(receiver,
				new GetTopJournalsRequest(userToken));

		Intent serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(serviceIntent);
	}

	public void loadJournals() {
		lo.gi("Loading journals...");
		journalsLoading = true;

		// The last saved total, or -1 on first run, goes to the server with the request.
		final int totalJournals = PreferencesHelper.restoreIntValue(this, KEY_TOTAL_JOURNALS, -1);

		final CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(new JournalsReceiver());

		final GetJournalsCommand command = new GetJournalsCommand(receiver, new GetJournalsRequest(
				userToken, totalJournals));

		Intent serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(serviceIntent);
	}

	public SearchArticlesRequest getCurrentRequest() {
		return currentRequest;
	}

	public ArrayList<Journal> getJournalsList() {
		return journalsList;
	}

	public interface OnJournalsLoadedListener {
		void onJournalsLoaded(List<Journal> journalsList);
	}

	public void setOnJournalsLoadedListener(final OnJournalsLoadedListener onJournalsLoadedListener) {
		this.onJournalsLoadedListener = onJournalsLoadedListener;
	}

	public boolean isSubspecsLoading() {
		return subspecsLoading;
	}

	public void loadSubspecs() {
		lo.gi("Loading subspecs...");
		subspecsLoading = true;

		final CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
		receiver.setReceiver(new SubspecsReceiver());

		final GetSubspecsCommand command = new GetSubspecsCommand(receiver, new GetSubspecsRequest(userToken));

		Intent serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, command);
		startService(serviceIntent);
	}

	/**
	 * Sends two independent commands, each with its own receiver; one fills the app share subject
	 * and the other the article share subject in preferences.
	 */
	private void loadSubjects() {
		CommandResultReceiver appReceiver = new CommandResultReceiver(new Handler());
		appReceiver.setReceiver(new AppSubjectReceiver());
		GetShareAppSubjectCommand getShareAppSubjectCommand = new GetShareAppSubjectCommand(appReceiver, new GetSubjectRequest());

		Intent serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, getShareAppSubjectCommand);
		startService(serviceIntent);

		CommandResultReceiver articleReceiver = new CommandResultReceiver(new Handler());
		articleReceiver.setReceiver(new ArticleSubjectReceiver());
		GetShareArticleSubjectCommand getShareArticleSubjectCommand = new GetShareArticleSubjectCommand(articleReceiver, new GetSubjectRequest());
		serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, getShareArticleSubjectCommand);
		startService(serviceIntent);
	}

	private void loadShareAppUrl() {
		CommandResultReceiver appReceiver = new CommandResultReceiver(new Handler());
		appReceiver.setReceiver(new ShareLinkReceiver());
		GetAppShareLinkCommand getAppShareLinkCommand = new GetAppShareLinkCommand(appReceiver, new GetAppShareLinkRequest());

		Intent serviceIntent = new Intent(this, CommandService.class);
		serviceIntent.putExtra(CommandService.EXTRA_COMMAND, getAppShareLinkCommand);
		startService(serviceIntent);
	}

	// Handles re-authorization result codes; returns true when the code was consumed here
	private boolean manageDialogCallback(final int resultCode) {
		boolean result = true;
		if(resultCode == ServiceCommand.CODE_SHOW_DIALOG){
			if(!isFinishing()) {
				// A new DialogManager is created for each show request; only the latest one is
				// kept for later dispose calls.
				dialogManager = new DialogManager(this);
				dialogManager.showProgress("Reauthorizing...", this);
			}
		} else if(resultCode == ServiceCommand.CODE_HIDE_DIALOG){
			if (dialogManager != null)
				dialogManager.dispose();
		} else if (resultCode == ErrorsHelper.INVALID_UIC) {
			if (!singleShotFlag) {
				singleShotFlag = true;
				LoginActivity.start(this);
			}
		} else
			result = false;

		return result;
	}

	class TopJournalsReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				if (resultCode == ServiceCommand.RESULT_OK) {
					lo.gi("Top Journals loaded");

					// The previous top-journal ids must be read before setTopJournals overwrites
					// them, so the old and new lists can be compared.
					List<Integer> currentTopJournals = PreferencesHelper.getTopJournals(ArticlesListActivity.this);

					GetTopJournalsResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);

					PreferencesHelper.setTopJournals(response.getIds(), ArticlesListActivity.this);
					// Example: with the top trigger on, a stored [1,2] and a response of [1,3],
					// the journal filter becomes [1,3] and the articles reload. A response of
					// [1,2] causes no reload. An empty stored list always causes a reload.
					if (isTopJournalsTrigger() && (currentTopJournals.isEmpty() || !currentTopJournals.equals(response.getIds()))) {
						currentRequest.setJournalIds(response.getIds());
						getArticlesFragment().refreshArticles(currentRequest);
					}
				}
			}
		}
	}

	class JournalsReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				journalsLoading = false;

				if (resultCode == ServiceCommand.RESULT_OK) {
					lo.gi("Journals loaded");
					JournalsResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					// Appends to the list rather than replacing it, so the listener and
					// getJournalsList see every journal received so far.
					journalsList.addAll(response.getJournals());

					final int totalJournals = response.getTotalJournalNumber();
					final int savedTotalJournals = PreferencesHelper.restoreIntValue(ArticlesListActivity.this,
                            KEY_TOTAL_JOURNALS, -1);
					// The stored total only grows. Example: saved 40 and received 35 keeps 40;
					// received 45 stores 45.
					if (totalJournals > savedTotalJournals) {
						PreferencesHelper.saveIntValue(ArticlesListActivity.this,
								KEY_TOTAL_JOURNALS, totalJournals);
					}

					// Records every journal id from this response on the request, so the request
					// has the full journal set available.
					List<Integer> allJournalIds = new ArrayList<Integer>();
					for (Journal journal : response.getJournals())
						allJournalIds.add(journal.getJournalId());
					currentRequest.setAllJournalIds(allJournalIds);

					// Counts only this response's journals, not the accumulated list or
					// getTotalJournalNumber; this is the total the "all journals" label compares
					// against.
					totalJournalItems = response.getJournals().size();
				} else {
					lo.ge("onReceiveResult, resultCode=%s, resultData=%s", resultCode, resultData);
				}

				// The listener is called after failures too, with whatever the list already holds,
				// possibly empty, so a waiting fragment can stop showing its loading state.
				if (onJournalsLoadedListener != null) {
					onJournalsLoadedListener.onJournalsLoaded(journalsList);
				}
			}
		}
	}

	class SubspecsReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				subspecsLoading = false;

				if (resultCode == ServiceCommand.RESULT_OK) {
					lo.gi("Subspecs loaded");
					SubspecsResponse response = resultData
							.getParcelable(ServiceCommand.KEY_RESPONSE);
					subspecsList.addAll(response.getSubspecs());

					// Like totalJournalItems, the size of this response only; it lets the subspec
					// label switch to "all" when every item is selected.
					totalSubspecItems = response.getSubspecs().size();
				}

				if (onSubspecsLoadedListener != null) {
					onSubspecsLoadedListener.onSubspecsLoaded(subspecsList);
				}
			}
		}
	}

	class AppSubjectReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				if (resultCode == ServiceCommand.RESULT_OK) {
					GetSubjectResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					PreferencesHelper.setShareAppSubject(ArticlesListActivity.this, response.getSubject());
				}
			}
		}
	}

	class ArticleSubjectReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			// Unlike the other receivers, this one does not pass the code through
			// manageDialogCallback; only RESULT_OK is acted on.
			if (resultCode == ServiceCommand.RESULT_OK) {
				GetSubjectResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
				PreferencesHelper.setShareArticleSubject(ArticlesListActivity.this, response.getSubject());
			}
		}
	}

	class ShareLinkReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, final Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				if (resultCode == ServiceCommand.RESULT_OK) {
					GetAppShareLinkResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					// Logs the received share URL before storing it in preferences for later share
					// actions.
					lo.g(response.getUrl());
					PreferencesHelper.setShareAppUrl(ArticlesListActivity.this, response.getUrl());
				}
			}
		}
	}

	public interface OnSubspecsLoadedListener {
		void onSubspecsLoaded(List<Subspec> subspecsList);
	}

	public ArrayList<Subspec> getSubspecsList() {
		return subspecsList;
	}

	public void setOnSubspecsLoadedListener(final OnSubspecsLoadedListener onSubspecsLoadedListener) {
		this.onSubspecsLoadedListener = onSubspecsLoadedListener;
	}

	/**
	 * Example: count 3, total 10, no triggers gives "3 " followed by the item string. Count 10
	 * with total 10 gives the all-items string. The top trigger overrides both and gives the
	 * top-items string. A total of -1 never matches a count.
	 */
	private String getSelectedItemsTitleString(final int count, final int total,
			final boolean allItemsTrigger, final boolean topItemsTrigger,
			final int itemsResId, final int allItemsResId, final int topItemsResId) {
		lo.g("getSelectedItemsTitleString, count=%s, total=%s, allItemsTrigger=%s", count, total,
				allItemsTrigger);

		String result = String.format("%s %s", Integer.toString(count),
				getString(itemsResId));
		if (allItemsTrigger || (total > -1 && total == count))
			result = getString(allItemsResId);
		if (topItemsTrigger)
			result = getString(topItemsResId);

		return result;
	}

	/**
	 * Passes 0 as the top resource id with the top trigger false, so that id is never looked up.
	 */
	public String getSelectedSubspecsTitleString() {
		return getSelectedItemsTitleString(currentRequest.getSubspecIds().size(),
				totalSubspecItems, currentRequest.isAllSubspecsTrigger(), false,
				R.string.subspecialties, R.string.all_subspecialties, 0);
	}

	public String getSelectedJournalsTitleString() {
		return getSelectedItemsTitleString(currentRequest.getJournalsIds().size(),
				totalJournalItems, currentRequest.isAllJournalsTrigger(),
				currentRequest.isTopJournalsTrigger(), R.string.journals,
				R.string.all_journals, R.string.top_journals);
	}

	/**
	 * Both labels are found in onCreate before the first call in reload, so they are never null
	 * here.
	 */
	private void updateSelectedItemsLabels() {
		selectedSubspecsLabel.setText(getSelectedSubspecsTitleString());
		selectedJournalsLabel.setText(getSelectedJournalsTitleString());
	}

	public JournalsListFragment getJournalsListFragment() {
		return journalsListFragment;
	}

	public void setJournalsListFragment(JournalsListFragment journalsListFragment) {
		this.journalsListFragment = journalsListFragment;
	}

	public SubspecsListFragment getSubspecsListFragment() {
		return subspecsListFragment;
	}

	public void setSubspecsListFragment(SubspecsListFragment subspecsListFragment) {
		this.subspecsListFragment = subspecsListFragment;
	}

	@Override
	public void onBackPressed() {
		lo.gi("onBackPressed(), fragmentsStackDepth=%s, isFilterPanelOpened=%s", fragmentsStackDepth, isFilterPanelOpened);
		lo.gi("fragmentsStackDepth = %d", fragmentsStackDepth);
		lo.gi("isFilterPanelOpened = " + isFilterPanelOpened);

		// With the drawer open at its root, back closes it, which applies any filter changes,
		// instead of leaving the activity.
		if (fragmentsStackDepth == 0 && isFilterPanelOpened)
			refreshList();
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// A tracking session runs from onStart to onStop, named after this class.
		TrackingHelper.onStartSession(this, getClass().getSimpleName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		TrackingHelper.onEndSession(this, getClass().getSimpleName());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Reports the close with the token read in onCreate.
		TrackingHelper.onApplicationClose(this, userToken);
		super.onDestroy();
	}
}
