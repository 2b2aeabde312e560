/*
 * Shows a paged list of article summaries fetched through CommandService and grows it as the user
 * scrolls. refreshArticles checks the filter request from the host activity, resets paging and
 * loads page 1. EndlessScrollListener notices when the rows have grown, raises the page counter
 * and, near the bottom, appends a placeholder row and asks for the next page. Every load goes
 * through loadArticles, whose ArticlesReceiver adds the results to the shared articles list and
 * removes the placeholder. The receiver also drives the page-wide spinner or refresh button for
 * page 1, and the placeholder row's spinner or refresh button for later pages.
 */
package com.sydera.endocrinology.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.articles.SearchArticlesCommand;
import com.sydera.endocrinology.service.articles.SearchArticlesRequest;
import com.sydera.endocrinology.service.articles.SearchArticlesResponse;
import com.sydera.endocrinology.service.models.BriefArticle;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.Utils;

import java.util.ArrayList;

public class ArticlesListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private final Lo lo = new Lo(this);
	
	/**
	 * Backing list for ArticlesAdapter; besides real articles it may hold one placeholder
	 * BriefArticle in loading state at its end.
	 */
	protected final ArrayList<BriefArticle> articles = new ArrayList<BriefArticle>();
	/**
	 * Page number the next request asks for; set to 1 by refreshArticles and raised by
	 * EndlessScrollListener once a page's rows show up in the list.
	 */
	private int articlesCurrentPage = 1;
	/**
	 * True from the start of a load until the latest receiver gets a non-dialog result; while
	 * true, scrolling appends no second placeholder row.
	 */
	private boolean articlesLoading = false;
	/**
	 * Position of the placeholder row in articles, or -1 when there is none.
	 */
	private int articlesLoadingLastIndex = -1;
	
	private ListView articleListView;
	private LinearLayout articleListInfoMessage;
	private Button refreshButton;
	private View progressBarWrapper;
	private View progressBar;
	private View articlesListFragment;
	private OnDisconnectedListener onDisconnectedListener;
	private ArticlesAdapter articlesAdapter;
	private ArticlesListActivity activity;
	private View itemProgressBar;
	private Button itemRefreshButton;
	/**
	 * Cleared when a load fails with ErrorsHelper.NO_CONNECTION and set again at each load, so a
	 * placeholder row bound while it is false starts with its refresh button showing.
	 */
	private boolean connection=true;
	// the receiver of the latest load; a result of an earlier load, such as a page of the filter
	// before a refresh, is dropped
	private ArticlesReceiver articlesReceiver;
	DialogManager dialogManager = new DialogManager(getActivity());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to ArticlesListActivity, which supplies the search request
		// through getRequest; any other host throws ClassCastException here.
		activity = ((ArticlesListActivity) getActivity());
		
		articlesAdapter = new ArticlesAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lo.gi("onCreateView");
		View v = inflater.inflate(R.layout.articles_list_fragment, container, false);
		articleListView = (ListView) v.findViewById(R.id.articles_list);
		articleListView.setOnScrollListener(endlessScrollListener);
		articleListView.setAdapter(articlesAdapter);
		articleListView.setOnItemClickListener(this);
		articleListInfoMessage = (LinearLayout) v.findViewById(R.id.article_list_info_message);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		lo.gi("onActivityCreated");
		
		// These views live in the activity's layout, not the fragment's, and must be looked up
		// before refreshArticles, which toggles them.
		refreshButton = (Button) getActivity().findViewById(R.id.refresh_button);
		

		refreshButton.setOnClickListener(refreshButtonClickListener);
		
		progressBarWrapper = getActivity().findViewById(R.id.progress_bar_wrapper);
		progressBar = getActivity().findViewById(R.id.progress_bar);
		articlesListFragment = getActivity().findViewById(R.id.articles_list_fragment_container);
		refreshArticles(getArticlesRequest());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The placeholder row also has an aid, but clicking it opens nothing because its position
		// equals articlesLoadingLastIndex.
		int articleId = articles.get(position).getAid();
		lo.g("Open article, articleId=%s", articleId);
		if(position != articlesLoadingLastIndex){
			ArticleContentActivity.start(getActivity(), articleId);
		}
	}
	
	public void showEmptyResultMessage(){
		articleListInfoMessage.setVisibility(View.VISIBLE);
		// Disabling the scroll listener stops page loads while the empty-result message is up.
		endlessScrollListener.setEnabled(false);
	}
	
	public void hideEmptyResultMessage(){
		articleListInfoMessage.setVisibility(View.GONE);
		endlessScrollListener.setEnabled(true);
	}
	
	/**
	 * Handles the service's dialog and authorization codes for any receiver, stale ones included,
	 * and returns false for every other code so the caller treats it as a search result.
	 */
	private boolean manageDialogCallback(int resultCode) {
		boolean handled = true;
		if(resultCode == ServiceCommand.CODE_SHOW_DIALOG){
			// reauthorization started
			dialogManager.showProgress("Reauthorizing...",getActivity());
		}else if(resultCode == ServiceCommand.CODE_HIDE_DIALOG){
			// reauthorization finished
			dialogManager.dispose();
		}else if(resultCode == ErrorsHelper.INVALID_UIC){
			// authorization failed
			LoginActivity.start(getActivity());
		}else{
			handled = false;
		}
		return handled;
	}
	
	public void refreshArticles(SearchArticlesRequest request) {
		lo.gi("refreshArticles, request=%s", request);
		// A search needs a journal or the all-journals trigger, and a subspec or the all-subspecs
		// trigger. With no subspecs the empty message shows. With no journals it also shows,
		// unless the top-journals trigger is set; in that case the method returns with the list
		// untouched.
		boolean noSubspecs = request.getSubspecIds().isEmpty() && !request.isAllSubspecsTrigger();
		if ((request.getJournalsIds().isEmpty() && !request.isAllJournalsTrigger())
				|| noSubspecs) {
			if(!request.isTopJournalsTrigger() || noSubspecs){
				showEmptyResultMessage();
				hidePageLoadingProgress();
			}
		}else{
		
			hideEmptyResultMessage();
			showPageLoadingProgress();
			
			// Paging restarts: the page goes back to 1, rows and placeholder are dropped, and the
			// scroll listener is reset so the first page's arrival moves the counter to 2.
			articlesCurrentPage = 1;
			request.setPage(articlesCurrentPage);
			articles.clear();
			articlesLoadingLastIndex = -1;
			if(articlesAdapter != null){
				articlesAdapter.notifyDataSetChanged();
			}
			endlessScrollListener.reset();
			loadArticles(request);
		}
		
	}

	private void loadArticles(SearchArticlesRequest request) {
		// A new load assumes the connection is back until its own result says otherwise.
		connection=true;
		articlesLoading = true;
		CommandResultReceiver mCommandResultReceiver = new CommandResultReceiver(new Handler());
		// Replacing articlesReceiver makes the receiver of any earlier load ignore its search
		// result.
		articlesReceiver = new ArticlesReceiver();
		mCommandResultReceiver.setReceiver(articlesReceiver);
		SearchArticlesCommand command = new SearchArticlesCommand(mCommandResultReceiver, request);
		Intent intent = new Intent(getActivity(), CommandService.class);
		intent.putExtra(CommandService.EXTRA_COMMAND, command);
		getActivity().startService(intent);
	}
	
	class ArticlesReceiver extends BaseReceiver {
		
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Dialog codes are consumed first; only the latest receiver goes on to touch the list.
			if(!manageDialogCallback(resultCode) && this == articlesReceiver){
				articlesLoading = false;
				if (resultCode == ServiceCommand.RESULT_OK) {
					if (articlesCurrentPage == 1) {
						hidePageLoadingProgress();
					}
					// The placeholder is removed before the new rows are appended, so they take
					// its place at the end.
					if(articlesLoadingLastIndex > -1){
						articles.remove(articlesLoadingLastIndex);
						articlesLoadingLastIndex = -1;
					}
					SearchArticlesResponse response = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					if (response.getArticles().size() == 0 && articlesCurrentPage == 1) {
						showEmptyResultMessage();
					}else{
						hideEmptyResultMessage();
					}
					articles.addAll(response.getArticles());
					articlesAdapter.notifyDataSetChanged();
					// Scrolls back to the top only for a fresh first page; later pages keep the
					// scroll position.
					if(articlesCurrentPage == 1 && articles.size() > 0){
						articleListView.setSelectionAfterHeaderView();
					}
				} else if (isAdded()) {
					// A failed first page turns the full-screen spinner into the refresh button; a
					// failed later page does the same inside the placeholder row, which stays in
					// the list for the retry.
					if(articlesCurrentPage == 1){
						switchPageProgressToRefreshState();
					}else{
						switchItemProgressToRefreshState();
					}
					String error = getString(R.string.error_common);
					// no connection
					if (resultCode == ErrorsHelper.NO_CONNECTION) {
						connection=false;
						if(onDisconnectedListener != null){
							onDisconnectedListener.onDisconnected();
						}
						error = getString(R.string.error_no_connection);
					}
					
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Decides from the scroll position when to request the next page; previousTotal and loading
	 * tell whether the last requested page has arrived.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		// Item count seen when the last page was taken into account.
		private int previousTotal;
		// The minimum amount of items to have below your current scroll position
		// before loading more.
		private final int visibleThreshold;
		// True if we are still waiting for the last set of data to load.
		private boolean loading;
		private boolean enabled;

		public EndlessScrollListener() {
			this.visibleThreshold = 1;
			enabled = true;
			reset();
		}
		
		public void reset(){
			this.previousTotal = 0;
			this.loading = true;
		}
		
		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(enabled){
				// The +1 ignores growth from the placeholder alone. With previousTotal 20, adding
				// the placeholder gives 21, which is not above 21. Once 20 new rows replace it the
				// count is 40, so loading ends and the page counter moves up. A first page of one
				// article gives 1, not above 1, so no further page is requested.
				if (loading && (totalItemCount > previousTotal + 1)) {
					loading = false;
					previousTotal = totalItemCount;
					articlesCurrentPage++;
				}
				// Fires when at most one row lies below the last visible one, e.g. 20 rows, 8
				// visible, first at 11: 12 <= 12.
				if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
					
					// The placeholder is added only when no request is out, but the load is sent
					// either way and its receiver replaces the earlier one.
					if(!articlesLoading){
						articles.add(new BriefArticle(true));
						articlesLoadingLastIndex= articles.size()-1;
						articlesAdapter.notifyDataSetChanged();
					}
					loadArticles(getArticlesRequest());
					loading = true;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}
	
	private final EndlessScrollListener endlessScrollListener = new EndlessScrollListener();
	

	/**
	 * Retries with the page counter as it stands, which is still 1 after a failed first page.
	 */
	private final View.OnClickListener refreshButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadArticles(getArticlesRequest());
			switchPageProgressToLoadingState();
		}
	};
	
	/**
	 * Same retry for a failed later page, shown inside the placeholder row.
	 */
	private final View.OnClickListener refreshItemButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadArticles(getArticlesRequest());
			switchItemProgressToLoadingState();
		}
	};

	/**
	 * The full-screen spinner replaces the list container while page 1 loads.
	 */
	private void showPageLoadingProgress() {
		
		switchPageProgressToLoadingState();
		progressBarWrapper.setVisibility(View.VISIBLE);
		articlesListFragment.setVisibility(View.GONE);
	}
	
	private void hidePageLoadingProgress() {
		progressBarWrapper.setVisibility(View.GONE);
		articlesListFragment.setVisibility(View.VISIBLE);
	}
	
	private void switchPageProgressToLoadingState(){
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
	}
	
	private void switchPageProgressToRefreshState(){
		progressBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * itemProgressBar and itemRefreshButton point at the views of the most recently bound
	 * placeholder row; until one is bound they are null and these switches do nothing.
	 */
	private void switchItemProgressToLoadingState(){
		if(itemProgressBar != null){
			itemProgressBar.setVisibility(View.VISIBLE);
			itemRefreshButton.setVisibility(View.GONE);
		}
	}
	
	private void switchItemProgressToRefreshState(){
		if(itemProgressBar != null){
			itemProgressBar.setVisibility(View.GONE);
			itemRefreshButton.setOnClickListener(refreshItemButtonClickListener);
			itemRefreshButton.setVisibility(View.VISIBLE);
		}
	}

	private class ArticlesAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return articles.size();
		}
	
		@Override
		public BriefArticle getItem(int position) {
			return articles.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return articles.get(position).getAid();
		}
		
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				v = inflater.inflate(R.layout.article_list_item, null);
			}
			TextView publishDate = (TextView) v.findViewById(R.id.publish_date);
			TextView articleTitle = (TextView) v.findViewById(R.id.article_title);
			TextView journalName = (TextView) v.findViewById(R.id.journal_name);
			BriefArticle article = getItem(position);
			
			View itemProgressBarWrapper = v.findViewById(R.id.progress_bar_wrapper);
			View articleWrapper = v.findViewById(R.id.article_wrapper);
			
			// Binding the placeholder row records its spinner and refresh button. It also
			// registers a listener that turns this row to the refresh button when a load reports
			// no connection.
			if(article.isLoadingState()){
				itemProgressBarWrapper.setVisibility(View.VISIBLE);
				articleWrapper.setVisibility(View.GONE);
				itemProgressBar = v.findViewById(R.id.progress_bar);
				itemRefreshButton = (Button) v.findViewById(R.id.refresh_button);
				switchItemProgressToLoadingState();
				
				if(!connection){
					showRefreshButtonWhenDisconnected(v);
				}
				final View finalArticleItemView = v;
				onDisconnectedListener = new OnDisconnectedListener() {
					@Override
					public void onDisconnected() {
						showRefreshButtonWhenDisconnected(finalArticleItemView);
					}
				};
			}else{
				itemProgressBarWrapper.setVisibility(View.GONE);
				articleWrapper.setVisibility(View.VISIBLE);
				
				// A missing publish date clears the text, so a recycled row keeps no old date.
				publishDate.setText(article.getPublishDate() != null ? Utils.mainDateFormat.format(article.getPublishDate()) : "");
				articleTitle.setText(Html.fromHtml(article.getTitle()));
				journalName.setText(getItem(position).getJournalName());
			}
			return v;
			
		}
		
		/**
		 * Re-reads the given row's spinner and button so the switch to the refresh state acts on
		 * that row.
		 */
		private void showRefreshButtonWhenDisconnected(View v){
			itemProgressBar = v.findViewById(R.id.progress_bar);
			itemRefreshButton = (Button) v.findViewById(R.id.refresh_button);
			itemRefreshButton.setOnClickListener(refreshItemButtonClickListener);
			switchItemProgressToRefreshState();
		}
	}
	
	/**
	 * Fills in this fragment's page counter on the request the host activity supplies, so filters
	 * come from the activity and paging from here.
	 */
	private SearchArticlesRequest getArticlesRequest(){
		SearchArticlesRequest request = activity.getRequest();
		request.setPage(articlesCurrentPage);
		return request;
	}
	
	/**
	 * Called by ArticlesReceiver when a load fails for lack of connection; the adapter sets it
	 * while binding the placeholder row.
	 */
	interface OnDisconnectedListener{
		void onDisconnected();
	}
}
