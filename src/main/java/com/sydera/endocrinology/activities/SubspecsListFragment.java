/*
 * Adapts the generic ItemsListFragment to subspecialties by handing loading state, item ids and
 * the "all" trigger to the base class's activity field, an ArticlesListActivity. In onCreate it
 * registers itself as that activity's subspecs listener, and onSubspecsLoaded passes each loaded
 * list on to onItemsLoaded. It has no top section: getTopIDs returns null, hasTop and the top
 * trigger return false, and setting the top trigger does nothing.
 */
package com.sydera.endocrinology.activities;

import android.os.Bundle;

import com.sydera.endocrinology.ListableItem;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.models.Subspec;
import com.sydera.endocrinology.utils.Lo;

import java.util.List;

public class SubspecsListFragment extends ItemsListFragment implements ArticlesListActivity.OnSubspecsLoadedListener {

	private final Lo lo = new Lo(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lo.gi("onCreate");
		// Registers after super.onCreate, so loaded subspecs reach this fragment through
		// onSubspecsLoaded.
		activity.setOnSubspecsLoadedListener(this);
	}
	
	@Override
	protected void loadItems() {
		activity.loadSubspecs();
	}
	
	@Override
	protected boolean isItemsLoading() {
		return activity.isSubspecsLoading();
	}

	@Override
	protected List<Integer> getTopIDs() {
		return null;
	}
	
	@Override
	protected List<? extends ListableItem> getLoadedItemsList() {
		return activity.getSubspecsList();
	}

	@Override
	protected List<Integer> getLoadedItemsIds() {
		return activity.getSubspecIds();
	}
	
	@Override
	protected boolean isAllRequestItemsTrigger() {
		return activity.isAllSubspecsTrigger();
	}

	@Override
	protected boolean isTopRequestItemsTrigger() {
		return false;
	}

	@Override
	protected String getItemPluralCaptionTitle() {
		return getString(R.string.subspecialties_title);
	}
	
	@Override
	protected String getItemPluralCaption() {
		// Fragment.getString needs an attached fragment, so an empty caption is returned while
		// detached.
		return isAdded() ? getString(R.string.subspecialties) : "";
	}

	@Override
	protected String getAllItemsCaption() {
		return getString(R.string.all_subspecialties);
	}
	
	@Override
	protected void setItemsIds(List<Integer> itemsIds) {
		activity.setSubspecIds(itemsIds);
	}
	
	@Override
	protected void setAllRequestItemsTrigger(boolean allItemsTrigger) {
		activity.setAllSubspecsTrigger(allItemsTrigger);
	}
	
	@Override
	protected void setTopRequestItemsTrigger(boolean topItemsTrigger) {
		
	}

	@Override
	protected boolean hasTop() {
		return false;
	}

	@Override
	public void onSubspecsLoaded(List<Subspec> subspecsList) {
		onItemsLoaded(subspecsList);
	}

	@Override
	protected String getSearchHint() {
		return getActivity().getString(R.string.search_subspecs);
	}

}
