/*
 * Shows a checkable, searchable list of items taken from the host activity, and keeps a selection
 * that is handed back to the host when the view is destroyed. Subclasses supply the data, the
 * captions and the storage through the abstract hooks. initItemsLists builds allItems as a null
 * "Select All" row, then an optional id -1 "Top" row, then the loaded items. shownItems is either
 * that same content or a filtered subset of it. Clicks flip each item's enabled flag and keep
 * selectedItemsCounter and the two row states in step, and updateSelectedItemsCounterState renders
 * the result. onCreateView must run before any method that touches the views.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.endocrinology.ListableItem;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.widgets.OncActionBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ItemsListFragment extends Fragment
        implements AdapterView.OnItemClickListener, OncActionBar.SearchListener{

    private final Lo lo = new Lo(this);
    protected ArticlesListActivity activity;
    /**
     * The adapter displays shownItems, so a clicked position indexes shownItems, not allItems;
     * after a search the two lists differ.
     */
    protected List<ListableItem> shownItems;
    protected List<ListableItem> allItems;

    /**
     * The count of selected real items is maintained by hand in each click path rather than
     * recounted from the flags. Comparing it with allItems.size() minus the extra rows decides
     * whether everything is selected.
     */
    protected int selectedItemsCounter = 0;
    /**
     * Set on any click and read in onDestroyView to decide whether the selection is written back
     * to the host.
     */
    protected boolean listStateChanged;
    /**
     * These fields drive the check boxes of the Select All row and the Top row; the adapter draws
     * those two rows from these fields, not from the rows' own flags.
     */
    private boolean selectAllItemsButtonState, selectTopItemsButtonState;
    private static boolean isSearchOpened = false; //static to keep state between fragment instances
    private ViewGroup itemsListWrapper;
    private View selectedItemsButton, progressBarWrapper, progressBar;
    private BaseAdapter adapter;
    private ListView itemsListView;
    private TextView selectedItemsCounterTitle;
    private ImageView selectedItemsCounterDisclosure;
    protected Button refreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an ArticlesListActivity; any other host fails here with
        // a ClassCastException.
        activity = (ArticlesListActivity) this.getActivity();
        shownItems = new ArrayList<ListableItem>();
        allItems = new ArrayList<ListableItem>();
        // Builds the lists at once when the host already holds items, so the list can show without
        // waiting for a new load.
        initItemsLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lo.gi("onCreateView");
        // Paired with the decrement in onDestroyView, so the host's depth counts the fragment
        // views that currently exist.
        activity.fragmentsStackDepth++;
        View view = inflater.inflate(R.layout.items_list_fragment, container, false);
        itemsListWrapper = (ViewGroup) view.findViewById(R.id.items_list_wrapper);
        setupHideKeyboardEvent();
        progressBarWrapper = view.findViewById(R.id.progress_bar_wrapper);
        progressBar = view.findViewById(R.id.progress_bar);
        refreshButton = (Button) view.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshButtonClickListener);
        adapter = new ItemsAdapter();
        itemsListView = (ListView) view.findViewById(R.id.items_list);
        itemsListView.setAdapter(adapter);
        itemsListView.setOnItemClickListener(ItemsListFragment.this);
        selectedItemsButton = view.findViewById(R.id.selected_items_button);
        selectedItemsButton.setOnClickListener(selectedItemsButtonClickListener);
        selectedItemsCounterTitle = (TextView) selectedItemsButton.findViewById(R.id.selected_items_label);
        selectedItemsCounterDisclosure = (ImageView) selectedItemsButton.findViewById(R.id.selected_items_disclosure);

        OncActionBar actionBar = (OncActionBar) view.findViewById(R.id.action_bar_simple);
        actionBar.setTitle(getItemPluralCaption());
        actionBar.setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                getFragmentManager().popBackStackImmediate();
            }
        });
        actionBar.setSearchListener(this);
        actionBar.setSearchHint(getSearchHint());
        // With no items yet, search is hidden and the spinner is shown until onItemsLoaded reports
        // a non-empty list.
        if(allItems.isEmpty()) {
            actionBar.setSearchButtonVisible(false);
            showPageLoadingProgress();
        }
        else {
            actionBar.setSearchButtonVisible(true);
        }
        // If the host is not loading, the spinner would never be replaced, so the refresh button
        // takes its place; this check runs whether or not items exist.
        if(!isItemsLoading())
            switchPageProgressToRefreshState();
        return view;
    }

    /**
     * Both listeners return false, so after the keyboard is hidden the touch still reaches the
     * list and buttons. Only the wrapper and its direct children get a listener; deeper views do
     * not.
     */
    private void setupHideKeyboardEvent() {
        //hide keyboard when touch outside of EditText view
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(itemsListWrapper.getWindowToken(), 0);
                lo.g("onTouch");
                return false;
            }
        };
        itemsListWrapper.setOnTouchListener(onTouchListener);
        for(int i=0; i < itemsListWrapper.getChildCount(); i++){
            View child = itemsListWrapper.getChildAt(i);
            if (child != null)
                child.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(itemsListWrapper.getWindowToken(), 0);
                        lo.g("onTouch");
                        return false;
                    }
                });

        }
    }

    /**
     * Read in onDestroyView to tell the host whether the selection means all items.
     */
    public boolean isAllItemsTrigger() {
        return selectAllItemsButtonState;
    }

    public boolean isTopItemsTrigger() {
        return selectTopItemsButtonState;
    }

    /**
     * Does nothing when the fragment is not added, because its views and resources are then
     * unavailable. An empty result leaves the refresh button in place of the spinner, and search
     * stays hidden.
     */
    protected void onItemsLoaded(List<? extends ListableItem> items){
        if(isAdded()) {
            if(!items.isEmpty()) {
                initItemsLists();
                hidePageLoadingProgress();
                updateSelectedItemsCounterState();
                getActionBar().setSearchButtonVisible(true);
            } else
                switchPageProgressToRefreshState();
        }
    }

    /**
     * Appends to both lists rather than replacing them, and only when the host has items. For
     * three loaded items with hasTop() true, allItems becomes [null, top row, a, b, c].
     * restoreSavedState then reapplies the host's saved ids and triggers to the flags.
     */
    protected void initItemsLists(){
        if(getLoadedItemsList().size() > 0) {
            allItems.add(null);
            if(hasTop())
                allItems.add(new ListableItem(-1, false,
                        String.format("Top 25 %s", getItemPluralCaptionTitle())));
            allItems.addAll(getLoadedItemsList());
            shownItems.addAll(allItems);
            restoreSavedState(getLoadedItemsIds(), isAllRequestItemsTrigger(), isTopRequestItemsTrigger());
        }
    }

    /**
     * Greys the button and makes it unclickable; updateSelectedItemsCounterState calls this when
     * the counter is 0.
     */
    private void disableSelectedItemsButton() {
        this.selectedItemsButton.setClickable(false);
        ((TextView)this.selectedItemsButton.findViewById(R.id.title)).setTextColor(activity.getResources().getColor(R.color.disabled_text));
        selectedItemsCounterTitle.setTextColor(activity.getResources().getColor(R.color.disabled_text));
        selectedItemsCounterDisclosure.setImageResource(R.drawable.ic_disclosure_disabled);
    }

    private void enableSelectedItemsButton() {
        this.selectedItemsButton.setClickable(true);
        ((TextView)this.selectedItemsButton.findViewById(R.id.title)).setTextColor(activity.getResources().getColor(R.color.text));
        selectedItemsCounterTitle.setTextColor(activity.getResources().getColor(R.color.text));
        selectedItemsCounterDisclosure.setImageResource(R.drawable.ic_disclosure);
    }

    /**
     * Recomputes both row states and the counter label from the current flags and counter, which
     * public setters can change while this fragment is not resumed. It then reopens search if the
     * shared flag says search was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSelectAllItemsButtonState();
        updateSelectedItemsCounterState();
        lo.g("onResume()");
        lo.g("isSearchOpened = " + isSearchOpened);
        if(isSearchOpened) {
            getActionBar().showSearch();
        }
    }

    /**
     * Closes search first. The replace destroys this view, which runs onDestroyView and its
     * write-back, and the back-stack entry makes Back return here with a fresh onCreateView.
     */
    private void openSelectedItemsListFragment() {
        if(isSearchOpened) {
            hideSearch();
        }
        Fragment newFragment = new SelectedItemsListFragment(this, getItemPluralCaptionTitle());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack
        ft.replace(R.id.fragment_container, newFragment);
        ft.addToBackStack(null);

        // Commit the transaction
        ft.commit();
    }

    /**
     * There are three kinds of row: null is Select All, id -1 is Top, and anything else is a real
     * item. Example: with 10 real items and a Top row, checking the last unchecked item raises the
     * counter to 10, which equals 12 - 2, so Select All turns on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listStateChanged = true;
        ListableItem item = shownItems.get(position);
        CheckBox checkBox = ((CheckBox)view.findViewById(R.id.check_box));
        if(item != null) {
            // Toggling Top replaces the whole selection with the top ids, or clears it, so Select
            // All is switched off.
            if (item.getId() == -1) {
                setTopChecked(!selectTopItemsButtonState); //implement toggle
                if(selectAllItemsButtonState) {
                    selectAllItemsButtonState = false;
                    adapter.notifyDataSetChanged();
                }
            } else{ // if is not list top title
                if(item.isEnabled()) {
                    item.setEnabled(false);
                    // The check box is set directly for immediate feedback; the adapter is
                    // refreshed only when another row's check box must change.
                    checkBox.setChecked(false);
                    selectedItemsCounter--;
                    if(selectAllItemsButtonState) {
                        selectAllItemsButtonState = false;
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    item.setEnabled(true);
                    checkBox.setChecked(true);
                    selectedItemsCounter++;
                    if(!selectAllItemsButtonState && areAllItemsSelected()) {
                        selectAllItemsButtonState = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else { // if is item 'Select All'
            // Select All toggles every real item in allItems, including items hidden by the
            // current filter.
            selectAllItemsButtonState = !selectAllItemsButtonState;
            checkBox.setChecked(selectAllItemsButtonState);
            changeAllItemsState(selectAllItemsButtonState);
        }
        // The Top state is recomputed after every kind of click, because any change can make the
        // selection match, or stop matching, the top ids.
        if(hasTop()) {
            selectTopItemsButtonState = areTopItemsSelected(getSelectedIds());
            adapter.notifyDataSetChanged();
        }
        updateSelectedItemsCounterState();
    }


    /**
     * Renders shownItems through checkable_list_item and reuses convertView. Every path sets the
     * check box from the row kind, so a recycled view never keeps an old checked state.
     */
    private class ItemsAdapter extends BaseAdapter implements Filterable {

        @Override
        public int getCount() {return shownItems.size();}

        @Override
        public ListableItem getItem(int position) {return shownItems.get(position);}

        /**
         * Positions serve as ids, so an id changes whenever filtering reorders the rows.
         */
        @Override
        public long getItemId(int position) {return position;}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.checkable_list_item, null);
            }
            final ListableItem item = getItem(position);
            TextView title = (TextView)v.findViewById(R.id.title);
            CheckBox checkBox = (CheckBox)v.findViewById(R.id.check_box);
            boolean checkBoxState = false;
            if(item != null) {
                if (item.getId() == -1) { //if top item
                    title.setTypeface(null, Typeface.BOLD);
                    checkBoxState = selectTopItemsButtonState;
                } else {
                    title.setTypeface(null, Typeface.NORMAL);
                    checkBoxState = item.isEnabled();
                }
                title.setText(item.getTitle());
            } else { //select all button
                if(selectAllItemsButtonState)
                    checkBoxState = true;
                title.setText(getAllItemsCaption());
                title.setTypeface(null, Typeface.BOLD);
            }
            checkBox.setChecked(checkBoxState);
            return v;
        }

        @Override
        public Filter getFilter() {
            // Matching is a case-insensitive substring test on the trimmed query. A blank query
            // restores the full list with both special rows; any other query yields only real
            // items, so Select All and Top disappear while searching.
            final Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String filter = constraint.toString().trim().toLowerCase();
                    FilterResults filterResults = new FilterResults();
                    // A new list, since this runs off the main thread while the adapter reads shownItems.
                    List<ListableItem> items = new ArrayList<ListableItem>();
                    if(filter.equals(""))
                        items.addAll(allItems);
                    else
                        for(ListableItem item : allItems) {
                            if(item != null && item.getId() != -1) { //if search items but not button 'select All'
                                if(item.getTitle().toLowerCase().contains(filter))
                                    items.add(item);
                            }
                        }
                    filterResults.values = items;
                    filterResults.count = items.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && getActivity() != null) {
                        // Swaps shownItems and posts the redraw through runOnUiThread; nothing
                        // happens once the fragment has no activity.
                        shownItems = (List<ListableItem>) results.values;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ItemsAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                }
            };
            return filter;
        }
    }

    private final View.OnClickListener selectedItemsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSelectedItemsListFragment();
        }
    };

    /**
     * Starts a reload through the subclass and shows the spinner instead of the refresh button.
     */
    protected final View.OnClickListener refreshButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadItems();
            switchPageProgressToLoadingState();
        }
    };

    /**
     * Example: three selected journals give "3 JOURNALS". When every real item is selected, the
     * all-items caption replaces the count. A counter of 0 disables the button.
     */
    private void updateSelectedItemsCounterState(){
        String amount = Integer.toString(selectedItemsCounter);
        selectedItemsCounterTitle.setText(String.format("%s %s", amount, getItemPluralCaption().toUpperCase()));
        if(areAllItemsSelected()) {
            selectedItemsCounterTitle.setText(getAllItemsCaption().toUpperCase());
        }
        if(selectedItemsCounter == 0) {
            disableSelectedItemsButton();
        } else {
            enableSelectedItemsButton();
        }
    }

    /**
     * Subtracts two extra rows (Select All and Top) or one. With 10 real items and a Top row,
     * allItems has 12 entries, so the result is true at a count of 10. The result depends on the
     * counter, not on the flags.
     */
    private boolean areAllItemsSelected() {
        return selectedItemsCounter == allItems.size() - (hasTop()? 2: 1);
    }

    /**
     * True only when a top list exists, the sizes match and each selected id is in it. Top [3, 5]
     * with selected [5, 3] gives true; selected [3] fails on size.
     */
    private boolean areTopItemsSelected(List<Integer> selectedIds) {
        List<Integer> topIds = getTopIDs();
        boolean areTopItemsSelected = topIds != null && selectedIds.size() == topIds.size();
        if(areTopItemsSelected)
            for(Integer id : selectedIds) {
                if(!topIds.contains(id)) {
                    areTopItemsSelected = false;
                    break;
                }
            }
        return areTopItemsSelected;
    }

    /**
     * Derives both row states from the counter and the flags, then redraws every row.
     */
    private void updateSelectAllItemsButtonState(){
        selectAllItemsButtonState = areAllItemsSelected();
        selectTopItemsButtonState = areTopItemsSelected(getSelectedIds());
        adapter.notifyDataSetChanged();
    }

    /**
     * When checked, enables exactly the real items whose ids are in the top list and disables all
     * others; when unchecked, disables every real item. The counter becomes the top list's size,
     * or 0.
     */
    private void setTopChecked(boolean checked) {
        List<Integer> selectedIDs = getTopIDs();
        selectedItemsCounter = 0;
        for(ListableItem item : allItems) {
            if(item != null && item.getId() != -1)
                item.setEnabled((selectedIDs.contains(item.getId()) && checked));
        }
        if(checked)
            selectedItemsCounter = selectedIDs.size();
        else
            selectedItemsCounter = 0;
        adapter.notifyDataSetChanged();
    }
    /**
     * Sets every real item to one state. The counter is set arithmetically to allItems.size()
     * minus the extra rows, or to 0, not counted.
     */
    private void changeAllItemsState(boolean checked) {
        for(ListableItem item : allItems) {
            if(item != null && item.getId() != -1)
                item.setEnabled(checked);
        }
        if(checked)
            selectedItemsCounter = allItems.size() - (hasTop()? 2: 1);
        else
            selectedItemsCounter = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Subclasses fill these hooks: loading, top ids, the host's saved selection and triggers,
     * captions, and the setters onDestroyView uses to store the selection.
     */
    protected abstract void loadItems();

    protected abstract boolean isItemsLoading();

    /**
     * areTopItemsSelected treats a null result as "not the top selection".
     */
    protected abstract List<Integer> getTopIDs();

    protected abstract List<? extends ListableItem> getLoadedItemsList();

    /**
     * restoreSavedState reads these ids, and on a Top request with no saved ids it adds the top
     * ids to this same list.
     */
    protected abstract List<Integer> getLoadedItemsIds();

    protected abstract boolean isAllRequestItemsTrigger();

    protected abstract boolean isTopRequestItemsTrigger();

    protected abstract String getItemPluralCaptionTitle();

    protected abstract String getItemPluralCaption();

    protected abstract String getAllItemsCaption();

    protected abstract void setItemsIds(List<Integer> ids);

    protected abstract void setAllRequestItemsTrigger(boolean isRequestForAll);

    protected abstract void setTopRequestItemsTrigger(boolean isRequestForTop);

    /**
     * When true, initItemsLists adds the id -1 Top row and every all-selected count subtracts two
     * rows instead of one.
     */
    protected abstract boolean hasTop();

    protected abstract String getSearchHint();

    /**
     * Returns the live list itself, including the null and Top rows.
     */
    public List<ListableItem> getItemsList() {
        return allItems;
    }

    public Integer getSelectedItemsCounter() {
        return selectedItemsCounter;
    }

    /**
     * Replaces the counter, recomputes both row states and redraws. The counter label waits for
     * the next click or onResume.
     */
    public void setSelectedItemsCounter(int value) {
        selectedItemsCounter = value;
        updateSelectAllItemsButtonState();
    }

    /**
     * Records in the shared static flag that search is open, so onResume of this or a later
     * instance reopens it.
     */
    @Override
    public void searchOpened() {
        isSearchOpened = true;
    }

    /**
     * Each change runs the adapter's filter, which works asynchronously; results arrive in
     * publishResults.
     */
    @Override
    public void onTextChanged(String newText) {
        ((ItemsAdapter) itemsListView.getAdapter()).getFilter().filter(newText);
    }

    @Override
    public void onSearchFinished(String text) {
        hideSearch();
    }

    @Override
    public void searchClosed() {
        isSearchOpened = false;
    }

    public void hideSearch() {
        OncActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.hideSearch();
        }
    }

    /**
     * Scans allItems, not shownItems, so items hidden by a search still count as selected.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> selectedIds = new ArrayList<Integer>();
        for(ListableItem item: allItems)
            if(item != null && item.isEnabled() && item.getId() != -1) {
                selectedIds.add(item.getId());
            }
        return selectedIds;
    }

    public boolean isListStateChanged() {
        return listStateChanged;
    }

    public void setListStateChanged() {
        listStateChanged = true;
    }

    /**
     * Clears the changed flag while reading, so a later onDestroyView with no new clicks does not
     * write again.
     */
    public List<Integer> getSelectedIdsTransaction() {
        listStateChanged = false;
        return getSelectedIds();
    }

    /**
     * Rebuilds the flags from the host's saved selection; duplicate saved ids count once through
     * the set. An all-request wins when there are no saved ids or they already cover every item.
     * Otherwise, a Top request with no saved ids, or with ids equal to the top set, turns Top on.
     * Example: top [3, 5], no saved ids, Top request: items 3 and 5 are enabled and the counter is
     * 2.
     */
    protected void restoreSavedState(List<Integer> savedIds, boolean isRequestForAll, boolean isRequestForTop) {
        Set<Integer> idsSet = new HashSet<Integer>(savedIds);
        selectedItemsCounter = idsSet.size();
        // areAllItemsSelected here compares the count of distinct saved ids just stored in the
        // counter.
        if(isRequestForAll && (savedIds.size() == 0 || areAllItemsSelected())) {
            for (ListableItem item : allItems) {
                if(item != null && item.getId() != -1)
                    item.setEnabled(true);
            }
            selectAllItemsButtonState = true;
            selectedItemsCounter = allItems.size() - (hasTop()? 2: 1);
        } else {
            if(hasTop() && isRequestForTop) {
                if(savedIds.size() == 0 || areTopItemsSelected(savedIds)) {
                    selectTopItemsButtonState = true;
                    selectedItemsCounter = getTopIDs().size();
                    if(savedIds.size() == 0) {
                        savedIds.addAll(getTopIDs());
                        idsSet.addAll(getTopIDs());
                    }
                }
            }
            for (ListableItem item : allItems) {
                // Each non-null row, the Top row included, takes its flag from the set, so real
                // items missing from the set are cleared.
                if(item != null)
                    item.setEnabled(idsSet.contains(item.getId()));
            }
        }
        // "Select All" is switched on whenever every real item is selected, even without an
        // all-request.
        if(allItems.size() - (hasTop()? 2: 1) == getSelectedIds().size()) {
            selectAllItemsButtonState = true;
        }
    }

    /**
     * Hides search before super.onDestroyView. Only if a click changed the list does it pass both
     * triggers and the selected ids to the host through the subclass setters.
     */
    @Override
    public void onDestroyView() {
        activity.fragmentsStackDepth--;
        if(isSearchOpened) {
            hideSearch();
        }
        if(this.isListStateChanged()) {
            this.setAllRequestItemsTrigger(isAllItemsTrigger());
            this.setTopRequestItemsTrigger(isTopItemsTrigger());
            this.setItemsIds(this.getSelectedIdsTransaction());
        }
        super.onDestroyView();
    }

    /**
     * Looked up from the view on every call; getView() is null before onCreateView and after the
     * view is destroyed.
     */
    protected OncActionBar getActionBar(){
        return (OncActionBar) getView().findViewById(R.id.action_bar_simple);
    }

    /**
     * Switches to the spinner before showing the wrapper, so the wrapper appears with the spinner
     * and not the refresh button.
     */
    protected void showPageLoadingProgress() {
        switchPageProgressToLoadingState();
        progressBarWrapper.setVisibility(View.VISIBLE);
        itemsListWrapper.setVisibility(View.GONE);
    }

    protected void hidePageLoadingProgress() {
        progressBarWrapper.setVisibility(View.GONE);
        itemsListWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * The progress area shows either the spinner or the refresh button; this method and the next
     * each set both views.
     */
    protected void switchPageProgressToLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
    }

    protected void switchPageProgressToRefreshState() {
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }
}
