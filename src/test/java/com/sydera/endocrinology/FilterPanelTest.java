/*
 * Checks the filter drawer of the article list: sort and keyword, the subspecialty and journal
 * lists, journal search and the selected-journals list, reset, and how the journal choice is
 * written into the search URL. Most tests open the list through ArticlesListTest, change filters
 * in the drawer, close it, run the services and read the last searchArticlesNew request the server
 * received. The small helpers click a row by adapter position, fetch a fragment's list after
 * letting pending work run, and read a fragment's counter label. The last test builds a
 * SearchArticlesRequest directly and needs no screen.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.ItemsListFragment;
import com.sydera.endocrinology.activities.JournalsListFragment;
import com.sydera.endocrinology.activities.SearchFilterFragment;
import com.sydera.endocrinology.activities.SubspecsListFragment;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.articles.SearchArticlesRequest;
import com.sydera.endocrinology.widgets.MultiDirectionSlidingDrawer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;


public class FilterPanelTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(ArticlesListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sortAndKeywordReloadTheArticles() {
        ArticlesListActivity activity = ArticlesListTest.openArticlesList();
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) activity.findViewById(R.id.sliding_drawer);
        // The drawer animates, so 1000 ms pass before checking that it is open.
        drawer.animateOpen();
        AppHost.advance(1000);
        assertTrue(drawer.isOpened());
        SearchFilterFragment filter = (SearchFilterFragment) activity.getSupportFragmentManager().findFragmentByTag(ArticlesListActivity.SEARCH_FRAGMENT);

        ((Spinner) filter.getView().findViewById(R.id.sort_by_spinner)).setSelection(1);
        // Sort position 1 is sent as read_cnt, as the check at the end shows.
        AppHost.advance(100);
        EditText search = (EditText) filter.getView().findViewById(R.id.search);
        search.setText("thyroid");
        // The search action closes the drawer, which applies the filters; the request is read only
        // after the services run.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.advance(1000);
        assertFalse(drawer.isOpened());
        AppHost.runServices();

        assertEquals("read_cnt", AppHost.lastRequest("searchArticlesNew").get("sort"));
        assertEquals("thyroid", AppHost.lastRequest("searchArticlesNew").get("keyword"));
    }

    private static void click(ListView list, int position) {
        // Turns the adapter position into a child index by the first visible position and passes
        // the position as the row id too; 100 ms then pass so the click's effects settle.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        AppHost.advance(100);
    }

    private static ListView itemsList(ItemsListFragment fragment) {
        // Lets 100 ms pass first so the fragment's list has been laid out before it is looked up.
        AppHost.advance(100);
        return (ListView) fragment.getView().findViewById(R.id.items_list);
    }

    private static String counter(ItemsListFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.selected_items_label)).getText().toString();
    }

    @Test
    public void chosenSubspecialtiesAndJournalsFilterTheArticles() throws Exception {
        ActivityController<ArticlesListActivity> controller = ArticlesListTest.openArticlesListController();
        ArticlesListActivity activity = controller.get();
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) activity.findViewById(R.id.sliding_drawer);

        // the subspecialties label opens their list in the drawer: all are chosen
        activity.findViewById(R.id.selected_subspecs_label).performClick();
        // The drawer animates open, so 1000 ms pass before it is checked.
        AppHost.advance(1000);
        assertTrue(drawer.isOpened());
        SubspecsListFragment subspecs = activity.getSubspecsListFragment();
        ListView subspecsList = itemsList(subspecs);
        assertEquals(app.getString(R.string.all_subspecialties).toUpperCase(), counter(subspecs));
        // Row 0 toggles all rows: with every subspecialty chosen, clicking it leaves none, hence
        // 0.
        click(subspecsList, 0);
        assertEquals("0 SUBSPECIALTIES", counter(subspecs));
        // Rows 1 and 2 then choose two subspecialties, later sent as ids 1 and 2.
        click(subspecsList, 1);
        click(subspecsList, 2);
        assertEquals("2 SUBSPECIALTIES", counter(subspecs));

        // journals: the top 25 are chosen, also by a request that names no journals; "Select
        // all", then "Top 25", then one unchecked
        activity.getRequest().setJournalIds(new ArrayList<Integer>());
        // Goes back from the subspecialty list to the filter panel before opening the journals.
        subspecs.getFragmentManager().popBackStackImmediate();
        SearchFilterFragment filter = (SearchFilterFragment) activity.getSupportFragmentManager().findFragmentByTag(ArticlesListActivity.SEARCH_FRAGMENT);
        filter.getView().findViewById(R.id.journals_button).performClick();
        JournalsListFragment journals = activity.getJournalsListFragment();
        ListView journalsList = itemsList(journals);
        assertTrue(journals.isTopItemsTrigger());
        // The top set here is journals 1, 2, 3 and 5.
        assertEquals(Arrays.asList(1, 2, 3, 5), journals.getSelectedIds());
        // Row 0 is Select all: checking it shows the all-journals label and clears the top
        // trigger.
        click(journalsList, 0);
        assertEquals(app.getString(R.string.all_journals).toUpperCase(), counter(journals));
        assertFalse(journals.isTopItemsTrigger());
        // Row 1 is Top 25: it sets the trigger again and reselects the four top journals.
        click(journalsList, 1);
        assertTrue(journals.isTopItemsTrigger());
        assertEquals("4 JOURNALS", counter(journals));
        // Row 2 unchecks one of the four, leaving three, and the trigger is cleared once the
        // choice differs from the top set.
        click(journalsList, 2);
        assertEquals("3 JOURNALS", counter(journals));
        assertFalse(journals.isTopItemsTrigger());

        // closing the drawer applies both lists
        drawer.animateClose();
        AppHost.advance(1000);
        AppHost.runServices();
        // The chosen journals 2, 3 and 5 are sent while the excluded list stays empty, and the
        // labels show the counts 2 and 3.
        assertEquals("1,2", AppHost.lastRequest("searchArticlesNew").get("subspec_id"));
        assertEquals("2,3,5", AppHost.lastRequest("searchArticlesNew").get("journal_id"));
        assertEquals("", AppHost.lastRequest("searchArticlesNew").get("neg_journal_id"));
        assertEquals("2 " + app.getString(R.string.subspecialties), text(activity, R.id.selected_subspecs_label));
        assertEquals("3 " + app.getString(R.string.journals), text(activity, R.id.selected_journals_label));

        // the saved request survives a restart of the activity
        controller.recreate();
        // The recreated activity still carries the chosen ids.
        assertEquals(Arrays.asList(1, 2), controller.get().getRequest().getSubspecIds());
        assertEquals(Arrays.asList(2, 3, 5), controller.get().getRequest().getJournalsIds());
    }

    @Test
    public void journalsCanBeSearchedAndUncheckedInTheSelectedList() throws Exception {
        ActivityController<ArticlesListActivity> controller = ArticlesListTest.openArticlesListController();
        ArticlesListActivity activity = controller.get();
        // Opens the journals list straight from its label on the article list.
        activity.findViewById(R.id.selected_journals_label).performClick();
        AppHost.advance(1000);
        JournalsListFragment journals = activity.getJournalsListFragment();
        ListView journalsList = itemsList(journals);

        journals.getView().findViewById(R.id.search_button).performClick();
        ((EditText) journals.getView().findViewById(R.id.search_text)).setText("bone");
        // Typing in the search field filters the list in the background, so the test waits until
        // one journal remains.
        AppHost.awaitBackground(() -> journalsList.getAdapter().getCount() == 1);
        assertEquals("Bone Health Reports", ((ListableItem) journalsList.getAdapter().getItem(0)).getTitle());
        journals.hideSearch();
        // Hiding the search restores the full list of ten rows.
        AppHost.awaitBackground(() -> journalsList.getAdapter().getCount() == 10);

        // Opens the list of selected journals, which starts with the four top journals.
        journals.getView().findViewById(R.id.selected_items_button).performClick();
        AppHost.advance(100);
        ListView selected = (ListView) activity.findViewById(R.id.selected_items_list);
        assertEquals(4, selected.getAdapter().getCount());
        // Clicking a selected row unchecks it, and both the id list and the counter drop to three.
        click(selected, 0);
        assertEquals(3, journals.getSelectedIds().size());
        assertEquals(3, (int) journals.getSelectedItemsCounter());

        // a rebuilt view lists each selected journal once, and a restart keeps the screen
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment selectedFragment = fragments.findFragmentById(R.id.fragment_container);
        // Detaching and attaching the fragment rebuilds its view; the list must still show three
        // rows, not a repeated set.
        fragments.beginTransaction().detach(selectedFragment).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(selectedFragment).commit();
        fragments.executePendingTransactions();
        assertEquals(3, ((ListView) activity.findViewById(R.id.selected_items_list)).getAdapter().getCount());
        // recreate runs the activity through a restart, and the selected-journals list must still
        // be on screen afterwards.
        controller.recreate();
        AppHost.runServices();
        assertNotNull(controller.get().findViewById(R.id.selected_items_list));
    }

    @Test
    public void resetFiltersRestoresTheDefaults() {
        ArticlesListActivity activity = ArticlesListTest.openArticlesList();
        activity.findViewById(R.id.selected_subspecs_label).performClick();
        AppHost.advance(1000);
        // Clicking row 0 clears all subspecialties, so the label reads 0.
        click(itemsList(activity.getSubspecsListFragment()), 0);
        activity.getSubspecsListFragment().getFragmentManager().popBackStackImmediate();
        SearchFilterFragment filter = (SearchFilterFragment) activity.getSupportFragmentManager().findFragmentByTag(ArticlesListActivity.SEARCH_FRAGMENT);
        ((Spinner) filter.getView().findViewById(R.id.sort_by_spinner)).setSelection(1);
        AppHost.advance(100);
        assertEquals("0 " + app.getString(R.string.subspecialties), text(activity, R.id.selected_subspecs_label));

        // Reset puts the sort back to position 0 and the labels back to all subspecialties and top
        // journals.
        filter.getView().findViewById(R.id.reset_filters).performClick();
        AppHost.advance(100);
        assertEquals(0, ((Spinner) filter.getView().findViewById(R.id.sort_by_spinner)).getSelectedItemPosition());
        assertEquals(app.getString(R.string.all_subspecialties), text(activity, R.id.selected_subspecs_label));
        assertEquals(app.getString(R.string.top_journals), text(activity, R.id.selected_journals_label));
        ((MultiDirectionSlidingDrawer) activity.findViewById(R.id.sliding_drawer)).animateClose();
        // Closing the drawer applies the defaults: the publish_dt sort and an empty subspec_id.
        AppHost.advance(1000);
        AppHost.runServices();
        assertEquals("publish_dt", AppHost.lastRequest("searchArticlesNew").get("sort"));
        assertEquals("", AppHost.lastRequest("searchArticlesNew").get("subspec_id"));
    }

    @Test
    public void journalsAreSentAsTheShorterOfChosenAndExcludedLists() {
        // Journals 1 to 5 are chosen; "uic" is passed as it stands.
        SearchArticlesRequest request = new SearchArticlesRequest(1, 10, SearchArticlesRequest.SORT_PUBLISH_DATE,
                new ArrayList<Integer>(), Arrays.asList(1, 2, 3, 4, 5), "", null, null, "uic");
        // Of eight journals five are chosen and three excluded, so the shorter list 6,7,8 goes as
        // neg_journal_id and journal_id is left empty.
        request.setAllJournalIds(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8));
        String url = APIHelper.getSearchArticlesURL(request);
        assertTrue(url, url.contains("&journal_id=&") && url.contains("&neg_journal_id=6,7,8&"));

        // Three chosen (2, 4, 6) against five excluded, so the chosen list is sent.
        request.setJournalIds(Arrays.asList(2, 4, 6));
        url = APIHelper.getSearchArticlesURL(request);
        assertTrue(url, url.contains("&journal_id=2,4,6&") && url.contains("&neg_journal_id=&"));

        // With the all-journals trigger set, neither list is sent.
        request.setAllJournalsTrigger(true);
        url = APIHelper.getSearchArticlesURL(request);
        assertTrue(url, url.contains("&journal_id=&") && url.contains("&neg_journal_id=&"));
    }
}
