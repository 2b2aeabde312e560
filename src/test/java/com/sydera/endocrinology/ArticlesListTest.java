/*
 * Drives the article list screen after a signed-in launch and checks what it shows and what it
 * asks the server for. It covers the first page and its labels, the loading row and the next page
 * on scrolling, a filter change racing a page load, a retry after a failed page, and the empty and
 * offline views. The static helpers open the screen and find its list, and FilterPanelTest reuses
 * them. Each test signs in, builds the activity, then runs the pending services so the first
 * requests are answered before anything is read.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.endocrinology.activities.ArticleContentActivity;
import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.ArticlesListFragment;
import com.sydera.endocrinology.service.models.BriefArticle;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ArticlesListTest extends HostedAppCase {

    /**
     * One character longer than the 100 the server accepts, so a request carrying it fails on
     * purpose.
     */
    private static final String TOO_LONG_KEYWORD = "a".repeat(101);

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Signing in comes before the activity is built, and the services run after setup, so the
     * subspecialties and first-page requests are already answered when the controller is returned;
     * the controller is handed out for tests that later recreate or destroy the activity.
     */
    static ActivityController<ArticlesListActivity> openArticlesListController() {
        AppHost.signIn();
        ActivityController<ArticlesListActivity> controller = Robolectric.buildActivity(ArticlesListActivity.class).setup();
        AppHost.runServices();
        return controller;
    }

    static ArticlesListActivity openArticlesList() {
        return openArticlesListController().get();
    }

    static ListView list(ArticlesListActivity activity) {
        return (ListView) activity.findViewById(R.id.articles_list);
    }

    @Test
    public void listShowsTheFirstTenArticlesAndOpensOne() {
        ArticlesListActivity activity = openArticlesList();

        assertEquals(app.getString(R.string.top_journals), ((TextView) activity.findViewById(R.id.selected_journals_label)).getText().toString());
        assertEquals(app.getString(R.string.all_subspecialties), ((TextView) activity.findViewById(R.id.selected_subspecs_label)).getText().toString());
        assertEquals("An app for endocrinology articles", PreferencesHelper.getShareAppSubject(app));
        assertEquals("An endocrinology article you may like", PreferencesHelper.getShareArticleSubject(app));
        assertEquals("https://apps.example/endocrinology", PreferencesHelper.getShareAppUrl(app));
        // Setup asks for the subspecialties exactly once.
        assertEquals(1, AppHost.server.requests("getSubspecs").size());

        ListView list = list(activity);
        ListAdapter articles = list.getAdapter();
        // The first page holds ten articles and no loading row yet.
        assertEquals(10, articles.getCount());
        BriefArticle first = (BriefArticle) articles.getItem(0);
        View item = articles.getView(0, null, list);
        assertEquals(first.getTitle(), ((TextView) item.findViewById(R.id.article_title)).getText().toString());
        assertEquals(first.getJournalName(), ((TextView) item.findViewById(R.id.journal_name)).getText().toString());
        assertEquals(Utils.mainDateFormat.format(first.getPublishDate()), ((TextView) item.findViewById(R.id.publish_date)).getText().toString());

        // The click passes the article id as the row id; the started intent must target
        // ArticleContentActivity and carry that id, and the -1 default makes a missing extra fail
        // the check.
        list.performItemClick(item, 0, first.getAid());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getAid(), open.getIntExtra(ArticleContentActivity.EXTRA_ARTICLE_ID, -1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ArticlesListActivity activity = openArticlesList();
        ListView list = list(activity);
        scrollToTheEnd(list);
        // the loading row stands at the end until the next page arrives
        assertTrue(((BriefArticle) list.getAdapter().getItem(10)).isLoadingState());
        // it travels in a parcel like any article, though it has no date
        Parcel parcel = Parcel.obtain();
        ((BriefArticle) list.getAdapter().getItem(10)).writeToParcel(parcel, 0);
        // Rewinds the parcel before reading it back, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        assertTrue(BriefArticle.CREATOR.createFromParcel(parcel).isLoadingState());
        // Running the services delivers the page 2 request queued by the scroll.
        AppHost.runServices();
        assertEquals("2", AppHost.lastRequest("searchArticlesNew").get("page_id"));
        // With ten rows per page (maxrows 10) and six articles on page two the count is 16, so the
        // loading row is replaced by the new articles rather than kept after them.
        assertEquals(Integer.parseInt(AppHost.lastRequest("searchArticlesNew").get("maxrows")) + 6, list.getAdapter().getCount());
    }

    private static ArticlesListFragment fragment(ArticlesListActivity activity) {
        return (ArticlesListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.articles_list_fragment);
    }

    /**
     * Lets 100 ms of scheduled work pass, selects position 9, the last row of the first page, then
     * lets another 100 ms pass so the scroll handling can add the loading row at position 10.
     */
    private static void scrollToTheEnd(ListView list) {
        AppHost.advance(100);
        list.setSelection(9);
        AppHost.advance(100);
    }

    @Test
    public void aFilterChangedWhileTheNextPageLoadsShowsOnlyTheNewFilter() {
        ArticlesListActivity activity = openArticlesList();
        scrollToTheEnd(list(activity));
        // The keyword changes while the page 2 request is still pending; had its result been
        // appended, the count would exceed the two thyroid articles.
        activity.getRequest().setKeyword("thyroid");
        fragment(activity).refreshArticles(activity.getRequest());
        AppHost.runServices();
        assertEquals("thyroid", AppHost.lastRequest("searchArticlesNew").get("keyword"));
        // the two thyroid articles of the top journals
        assertEquals(2, list(activity).getAdapter().getCount());
    }

    @Test
    public void aFailedNextPageIsRetriedFromItsRowAndAFailureAfterLeavingIsIgnored() {
        // The controller is kept so the activity can be destroyed while a request is still pending
        // at the end.
        ActivityController<ArticlesListActivity> controller = openArticlesListController();
        ArticlesListActivity activity = controller.get();
        ListView list = list(activity);
        // the server refuses a keyword of over 100 characters
        activity.getRequest().setKeyword(TOO_LONG_KEYWORD);
        scrollToTheEnd(list);
        // Selects the loading row itself so it is laid out and its retry button can be found.
        list.setSelection(10);
        AppHost.advance(100);
        AppHost.runServices();
        assertEquals(app.getString(R.string.error_common), ShadowToast.getTextOfLatestToast());
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one: with position 5 first visible, row 10 is child 5.
        View retry = list.getChildAt(10 - list.getFirstVisiblePosition()).findViewById(R.id.refresh_button);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Clearing the keyword lets the retry succeed, and the retry asks again for page 2, not
        // page 1.
        activity.getRequest().setKeyword("");
        retry.performClick();
        AppHost.runServices();
        assertEquals("2", AppHost.lastRequest("searchArticlesNew").get("page_id"));
        // Ten articles of page one plus six of page two, with the failed row gone.
        assertEquals(16, list.getAdapter().getCount());

        activity.getRequest().setKeyword(TOO_LONG_KEYWORD);
        fragment(activity).refreshArticles(activity.getRequest());
        // The activity is torn down before the services run; the test only needs the request to be
        // sent and nothing to throw once the screen is gone.
        controller.pause().stop().destroy();
        AppHost.runServices();
        assertEquals(TOO_LONG_KEYWORD, AppHost.lastRequest("searchArticlesNew").get("keyword"));
    }

    @Test
    public void emptyResultAndFailedLoadShowTheirViews() throws Exception {
        ArticlesListActivity activity = openArticlesList();
        ArticlesListFragment fragment = fragment(activity);

        // A keyword that matches nothing shows the info message instead of rows.
        activity.getRequest().setKeyword("no such words");
        fragment.refreshArticles(activity.getRequest());
        AppHost.runServices();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.article_list_info_message).getVisibility());

        activity.getRequest().setKeyword("");
        // With the server stopped the refresh fails, which must show the no-connection toast and
        // the refresh button.
        AppHost.server.stop();
        fragment.refreshArticles(activity.getRequest());
        AppHost.runServices();
        assertEquals(app.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        View refresh = activity.findViewById(R.id.refresh_button);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        // Once the server is back, the refresh button reloads the first page and hides the message
        // again.
        AppHost.server.start();
        refresh.performClick();
        AppHost.runServices();
        assertEquals(View.GONE, activity.findViewById(R.id.article_list_info_message).getVisibility());
        assertEquals(10, list(activity).getAdapter().getCount());
        assertNotNull(((BriefArticle) list(activity).getAdapter().getItem(0)).getTitle());
    }
}
