package com.sydera.endocrinology.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.endocrinology.ListableItem;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.widgets.OncActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items that were enabled in the parent list when this fragment was built. Unchecking a
 * row disables that item in the shared list and updates the parent's counter.
 */
public class SelectedItemsListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private final Lo lo = new Lo(this);

	private ListView selectedItemsListView;

	private SelectedItemsAdapter adapter;
	
	private ItemsListFragment parentFragment; 
	private List<ListableItem> itemsList;
	private Integer selectedItemsCounter;
	/**
	 * Indexes into itemsList, not item ids.
	 */
	private final List<Integer> selectedPositions = new ArrayList<Integer>();
	
	private String title;

	private ArticlesListActivity activity;
	
	/**
	 * To create a new instance, please pass a fully set ItemsListFragment instance. This 
	 * Fragment takes the list of all items and the selected items counter from it
	 * as part of constructor work and changes the enabled state of its items.
	 * 
	 * @param parentFragment - a fully set ItemsListFragment instance, should not be null.
	 * @param title
	 */
	public SelectedItemsListFragment(ItemsListFragment parentFragment, String title) {
		this.parentFragment = parentFragment;
		this.itemsList = parentFragment.getItemsList();
		this.selectedItemsCounter = parentFragment.getSelectedItemsCounter(); 
		this.title = title;
		setTargetFragment(parentFragment, 0);
	}

	/**
	 * Used when the system re-creates the fragment; onCreate takes the parent back from the
	 * target fragment.
	 */
	public SelectedItemsListFragment() {
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ((ArticlesListActivity) getActivity());
		if (parentFragment == null) {
			parentFragment = (ItemsListFragment) getTargetFragment();
			itemsList = parentFragment.getItemsList();
			title = parentFragment.getItemPluralCaptionTitle();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lo.gi("onCreateView");
		
		// Incremented here and decremented in onDestroyView. The two must stay paired.
		activity.fragmentsStackDepth++;
		
		View view = inflater.inflate(R.layout.selected_items_list_fragment, container, false);

		adapter = new SelectedItemsAdapter();
		
		selectedItemsListView = (ListView) view.findViewById(R.id.selected_items_list);
		selectedItemsListView.setAdapter(adapter);
		selectedItemsListView.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActionBar().setTitle(title);
		getActionBar().setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
			public void onBackPressed() {
				getFragmentManager().popBackStack();
			}
		});
	}
	
	/**
	 * Toggles based on the checkbox state before the tap. For example, with a counter of 3,
	 * tapping a checked row gives 2 and disables the item. The row stays listed because
	 * selectedPositions is fixed, so it can be checked again.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		this.parentFragment.setListStateChanged();	
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		boolean selected = true;
		// Read fresh from the parent rather than the field captured in the constructor, which may
		// be stale.
		int selectedItemsCounter = parentFragment.getSelectedItemsCounter();
		if (checkBox.isChecked()) {
			selected = false;
			selectedItemsCounter--;
		} else {
			selectedItemsCounter++;
		}
		
		final ListableItem item = adapter.getItem(position);
		item.setEnabled(selected);
		parentFragment.setSelectedItemsCounter(selectedItemsCounter);
		checkBox.setChecked(selected);
	}
	
	@Override
	public void onDestroyView() {
		activity.fragmentsStackDepth--;
		super.onDestroyView();
 	}
	
	private class SelectedItemsAdapter extends BaseAdapter {	
		
		/**
		 * Snapshot of enabled positions, with null items skipped. For [A on, B off, C on] it gives
		 * [0, 2], so position 1 shows C.
		 */
		private SelectedItemsAdapter () {
			selectedPositions.clear();
			int counter = 0;
			for (ListableItem item : itemsList) {
				if ((item != null) && item.isEnabled()) selectedPositions.add(counter);
				counter++;
			}
		}
		
		public int getCount() {
			return selectedPositions.size();
		}

		public ListableItem  getItem(int position) {
			return itemsList.get(selectedPositions.get(position));
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView;
			if (item == null) {
				item = getActivity().getLayoutInflater().inflate(
						R.layout.checkable_list_item, null);
			}
			final ListableItem listableItem = getItem(position);
			if (listableItem != null) {
				TextView title = (TextView) item.findViewById(R.id.title);
				CheckBox checkBox = (CheckBox) item.findViewById(R.id.check_box);
				if (listableItem.isEnabled()) {
					// Rows are recycled, so the checkbox is set in both branches.
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				title.setText(listableItem.getTitle());
			}
			return item;
		}
	}


	protected OncActionBar getActionBar() {
		return (OncActionBar) getView().findViewById(R.id.action_bar_simple);
	}
}
