/*
 * Builds the search-and-filter panel for the articles list, with a keyword box, a two-entry sort
 * spinner, buttons that open the subspecs or journals list fragments, and a bottom banner ad.
 * Changes the user makes go straight to the host activity through getArticlesList, which throws
 * unless the host implements FilteredArticlesListHost. Views are looked up in onCreateView and
 * wired in onActivityCreated, so the fields set in the first are needed by the second. On each
 * resume it shows the last stored ad and then asks CommandService for a fresh one. AdsReceiver
 * shows and stores that ad, or passes dialog and re-login codes to manageDialogCallback.
 */
package com.sydera.endocrinology.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.ads.AdsResponse;
import com.sydera.endocrinology.service.ads.GetAdsCommand;
import com.sydera.endocrinology.service.ads.GetAdsRequest;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

public class SearchFilterFragment extends Fragment {
	private final Lo lo = new Lo(this);
	
	/**
	 * Set in onActivityCreated and lazily by getArticlesActivity; getAds and AdsReceiver do
	 * nothing while it is null.
	 */
	private ArticlesListActivity activity;
	/**
	 * Holds the inner layout with id container, not the parent passed to onCreateView;
	 * setupHideKeyboardEvent attaches its touch listeners to it.
	 */
	private ViewGroup container;
	private ImageCache imageCache;

	private Spinner sortBySpinner;
	/**
	 * Parallel to sortByValues: the spinner shows labels, and the same index picks the value sent
	 * to the host.
	 */
	private String[] sortByLabels;
	private String[] sortByValues;
	
	private TextView selectedSubspecsLabel;
	private TextView selectedJournalsLabel;
	
	DialogManager dialogManager = new DialogManager(getActivity());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lo.gi("onCreateView");
		View view = inflater.inflate(R.layout.search_filter_fragment, container, false);
		this.container = (ViewGroup) view.findViewById(R.id.container);
		selectedSubspecsLabel = (TextView) view.findViewById(R.id.selected_subspecs_label);
		selectedJournalsLabel = (TextView) view.findViewById(R.id.selected_journals_label);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lo.gi("onActivityCreated");
		activity = ((ArticlesListActivity) getActivity());
		imageCache = ((OncApplication) activity.getApplication()).getImageCache();
		
		getView().findViewById(R.id.subspecs_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openSubspecsFragment(true);
			}
		});

		getView().findViewById(R.id.journals_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openJournalsFragment(true);
			}
		});
		
		sortByLabels = getActivity().getResources().getStringArray(R.array.sort_by_labels); 
		sortByValues = getActivity().getResources().getStringArray(R.array.sort_by_values);
		sortBySpinner = (Spinner) getView().findViewById(R.id.sort_by_spinner);
		sortBySpinner.setAdapter(new SortByAdapter());
		// Restores the host's current sort order before the selection listener is attached.
		setSortByState(getArticlesList().getSortBy());
		sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Depends on the labels and values arrays listing the same choices in the same
				// order.
				getArticlesList().setSortBy(sortByValues[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		final EditText searchText = (EditText) getView().findViewById(R.id.search);
		searchText.setText(getArticlesList().getKeyword());
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				lo.g("onEditorAction v=%s, actionId=%d, event=%s", v, actionId, event);
				// Only the keyboard's search action commits the keyword and reloads the list;
				// other actions return false so default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getArticlesList().setKeyWord(v.getText().toString());
					getArticlesList().refreshList();
					return true;
				}
				return false;
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// Each keystroke updates the host's keyword without refreshing; the list reloads
				// only on the search action.
				getArticlesList().setKeyWord(s.toString());
			}
		});
		getView().findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting empty text also fires afterTextChanged, which already clears the
				// keyword, so the next call repeats that with the same value.
				searchText.setText("");
				getArticlesList().setKeyWord("");
			}
		});
		
		getView().findViewById(R.id.reset_filters).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchText.setText("");
				// Empties the box, which clears the keyword through afterTextChanged, then lets
				// the host reset its own filters.
				getArticlesList().resetFilters();				
			}
		});
		
		
 		updateSelectedItemsLabels();

		setupHideKeyboardEvent();
	}
	
	public void setSortByState(String sortBy) {
		// Only two states exist: a value equal to sortByValues[0] selects row 0, and anything
		// else, null included, selects row 1.
		sortBySpinner.setSelection((sortByValues[0].equals(sortBy) ? 0 : 1));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lo.gi("onResume");
		getAds();
	}
	
	public void openSubspecsFragment(boolean withAnimation) {
		// Creates the fragment once and keeps it in the activity, so later calls reuse the same
		// instance and its state.
		if(getArticlesActivity().getSubspecsListFragment() == null) {
			getArticlesActivity().setSubspecsListFragment(new SubspecsListFragment());
		}
		lo.g("openSubspecsFragment");
		FragmentManager fm = getActivity().getSupportFragmentManager();
		SubspecsListFragment fragment = activity.getSubspecsListFragment();
		// Entries are named with the fragment's class name in openItemsListFragment; if one
		// matches, popping with flag 0 keeps that entry and shows it again without a new
		// transaction.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			if (fragment.getClass().getName().equals(fm.getBackStackEntryAt(i).getName())) {
				fm.popBackStackImmediate(fragment.getClass().getName(), 0);
				return;
			}
		}
		// popBackStack is asynchronous, so the count stays the same during the loop and one pop is
		// queued for each existing entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
		// Runs only when no entry matched, after the stack has been queued for clearing.
		openItemsListFragment(activity.getSubspecsListFragment(), withAnimation);
	}
	
	public void openJournalsFragment(boolean withAnimation) {
		if(getArticlesActivity().getJournalsListFragment() == null) {
			getArticlesActivity().setJournalsListFragment(new JournalsListFragment());
		}
		FragmentManager fm = getActivity().getSupportFragmentManager();
		JournalsListFragment fragment = activity.getJournalsListFragment();
		// Same lookup as openSubspecsFragment, keyed on the journals fragment's class name.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			if (fragment.getClass().getName().equals(fm.getBackStackEntryAt(i).getName())) {
				fm.popBackStackImmediate(fragment.getClass().getName(), 0);
				return;
			}
		}
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
		openItemsListFragment(activity.getJournalsListFragment(), withAnimation);
	}
	
	public void cleanStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Queues one asynchronous pop per entry; the stack is empty only after the fragment
		// manager runs them.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}
	
	private void openItemsListFragment(ItemsListFragment itemsListFragment, boolean withAnimation) {
		lo.g("openItemsListFragment");
		lo.g("itemsListFragment = %s", String.valueOf(itemsListFragment));

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		ft.replace(R.id.fragment_container, itemsListFragment);
		// The entry name is what the open methods search for when deciding whether to pop back
		// instead of replacing.
		ft.addToBackStack(itemsListFragment.getClass().getName());

		// Because addToBackStack was called, commit returns the back-stack entry id, which is
		// logged here.
		int id = ft.commit();

		lo.g("id = %d", id);
	}

	private FilteredArticlesListHost getArticlesList() {
		Activity activity = getActivity();
		// Checked on every call, so a host without the interface fails the first time the panel
		// reaches it.
		if (!(activity instanceof FilteredArticlesListHost)) {
			throw new RuntimeException("Host Activity should implement FilteredArticlesListHost");
		}
		return ((FilteredArticlesListHost) activity);
	}
	
	/**
	 * Serves sortByLabels to the spinner; getItemId is simply the position.
	 */
	private class SortByAdapter extends BaseAdapter {
		public int getCount() {
			return sortByLabels.length;
		}

		public String getItem(int position) {
			return sortByLabels[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = (TextView) convertView;
			if (item == null) {
				// The closed spinner uses the app's sort_by_item layout, while the dropdown rows
				// below use the platform list item.
				item = (TextView) View.inflate(getActivity(), R.layout.sort_by_item, null);
			}
			item.setText(getItem(position));
			return item;
		}

		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView item = (TextView) convertView;
			if (item == null) {
				item = (TextView) View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
			}
			item.setText(getItem(position));
			// Set on every bind because recycled dropdown rows would otherwise keep the platform
			// text color.
			item.setTextColor(getResources().getColor(R.color.text));
			return item;
		}
	}
	
	/**
	 * Casts to ArticlesListActivity, so the host must be that class as well as a
	 * FilteredArticlesListHost.
	 */
	public void updateSelectedItemsLabels() {
		// setup labels for selected subspecs and journals
		String selectedSubspecsTitleString = ((ArticlesListActivity) getActivity())
				.getSelectedSubspecsTitleString();
		selectedSubspecsLabel.setText(selectedSubspecsTitleString);

		String selectedJournalsTitleString = ((ArticlesListActivity) getActivity())
				.getSelectedJournalsTitleString();
		selectedJournalsLabel.setText(selectedJournalsTitleString);
	}
	
	private void setupHideKeyboardEvent() {
	    //Set up touch listener for non-text box views to hide keyboard.
	    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	// Uses the container's window token, which belongs to the same window as the
	        	// focused search box.
	        	InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
	        	lo.g("onTouch");
	            // Returning false leaves the touch unconsumed, so the touched view still handles
	            // it normally.
	            return false;
	        }
	    };

	    container.setOnTouchListener(onTouchListener);
	    
	    // Only direct children of container get the listener, not views nested deeper.
	    for (int i = 0; i < container.getChildCount(); i++) {
	        View child = container.getChildAt(i);
	        if (child != null) {
	            child.setOnTouchListener(onTouchListener);                
	        }
	    }

	}
	
	public ArticlesListActivity getArticlesActivity() {
		if (activity != null) {
			return activity;
		} else {
			// Fallback for calls made before onActivityCreated has cached the activity.
			activity = ((ArticlesListActivity) getActivity());
			return activity;
		}
	}
	
	private void getAds() {
		if (activity != null) {
			AdsResponse lastAds = PreferencesHelper.getLastAds(activity);
			if (lastAds != null) {
				// Shows the stored ad at once so the banner is filled while the network request
				// runs.
				setAds(lastAds);
			}
			String userToken = PreferencesHelper.getUserToken(activity);
			// The Handler binds to the calling thread's looper, here the main thread from
			// onResume, so results arrive where views can be touched.
			CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
			receiver.setReceiver(new AdsReceiver());
			GetAdsCommand command = new GetAdsCommand(receiver, new GetAdsRequest(GetAdsRequest.POSITION_BOTTOM, userToken));
			Intent service = new Intent(activity, CommandService.class);
			service.putExtra(CommandService.EXTRA_COMMAND, command);
			activity.startService(service);
		}
	}
	
	// returns true if callback was handled
	private boolean manageDialogCallback(int resultCode) {  
		boolean result = false;
		// Handles the show-progress, hide-progress and invalid-UIC codes; any other code returns
		// false, so AdsReceiver treats it as a command result.
		if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
			dialogManager.showProgress("Reauthorizing...", getActivity());
			result = true;
		} else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
			dialogManager.dispose();
			result = true;
		} else if (resultCode == ErrorsHelper.INVALID_UIC) {
			LoginActivity.start(getActivity());
			result = true;
		} 
		return result;
	}
	
	private class AdsReceiver extends BaseReceiver {
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			if (!manageDialogCallback(resultCode)) {
				if (activity == null) {
					return;
				}
				// Codes other than RESULT_OK are ignored and the previously shown ad stays.
				if (resultCode == ServiceCommand.RESULT_OK) {
					final AdsResponse adsResponse = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
					setAds(adsResponse);
					// Stored so the next onResume can show this ad before its own request
					// finishes.
					PreferencesHelper.setLastAds(activity, adsResponse);
				}
			}
		}
	}
	
	private void setAds(final AdsResponse adsResponse) {
		// The result may arrive after the view is destroyed, and then nothing is bound.
		if (getView() != null) {
			// Read when the ad is bound, so the click handler reports the token stored at that
			// moment.
			final String userToken = PreferencesHelper.getUserToken(activity);
			imageCache.bindImage(adsResponse.getBannerImg(), (ImageView)getView().findViewById(R.id.banner), ImageCache.IMAGE_TYPE_BANNER);
			getView().findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebViewActivity.start(activity, adsResponse.getBannerHref(), "");
					// Reports the click with 0 as the third argument.
					TrackingHelper.onAdClick(activity, userToken, 0);
				}
			});
		}
	}
}
