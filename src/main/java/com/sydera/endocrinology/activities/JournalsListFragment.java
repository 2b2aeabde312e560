/*
 * Supplies journals to the shared checkable list. Each data and storage hook forwards to the
 * journal methods of the host ArticlesListActivity, and the top ids come from PreferencesHelper.
 * onCreate registers this fragment as the host's journals-loaded listener, so a finished load
 * reaches onItemsLoaded through onJournalsLoaded. hasTop returns true, so the list always includes
 * a Top row.
 */
package com.sydera.endocrinology.activities;

import android.os.Bundle;

import com.sydera.endocrinology.ListableItem;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.models.Journal;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;

import java.util.List;

public class JournalsListFragment extends ItemsListFragment
        implements ArticlesListActivity.OnJournalsLoadedListener{

    private final Lo lo = new Lo(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets activity, which the listener registration
        // below uses.
        super.onCreate(savedInstanceState);
        lo.gi("onCreate");
        activity.setOnJournalsLoadedListener(this);
    }

    @Override
    protected void loadItems() {
        activity.loadJournals();
    }

    @Override
    protected boolean isItemsLoading() {
        return activity.isJournalsLoading();
    }

    @Override
    protected List<Integer> getTopIDs() {
        return PreferencesHelper.getTopJournals(getActivity());
    }

    @Override
    protected List<? extends ListableItem> getLoadedItemsList() {
        return activity.getJournalsList();
    }

    @Override
    protected List<Integer> getLoadedItemsIds() {
        return activity.getJournalIds();
    }

    @Override
    protected boolean isAllRequestItemsTrigger() {
        return activity.isAllJournalsTrigger();
    }

    @Override
    protected boolean isTopRequestItemsTrigger() {
        return activity.isTopJournalsTrigger();
    }

    @Override
    protected String getItemPluralCaptionTitle() {
        return getString(R.string.journals_title);
    }

    @Override
    protected String getItemPluralCaption() {
        // getString needs an attached fragment, so an empty caption is returned when the fragment
        // is not added.
        return this.isAdded() ? getString(R.string.journals) : "";
    }

    @Override
    protected String getAllItemsCaption() {
        return getString(R.string.all_journals);
    }

    @Override
    protected void setItemsIds(List<Integer> ids) {
        activity.setJournalIds(ids);
    }

    @Override
    protected void setAllRequestItemsTrigger(boolean isRequestForAll) {
        activity.setAllJournalsTrigger(isRequestForAll);
    }

    @Override
    protected void setTopRequestItemsTrigger(boolean isRequestForTop) {
        activity.setTopJournalsTrigger(isRequestForTop);
    }

    /**
     * Constant true, so the Top row is added and every all-selected count subtracts two rows.
     */
    @Override
    protected boolean hasTop() {
        return true;
    }

    @Override
    public void onJournalsLoaded(List<Journal> journals) {
        onItemsLoaded(journals);
    }

    @Override
    protected String getSearchHint() {
        return getActivity().getString(R.string.search_journals);
    }
}
