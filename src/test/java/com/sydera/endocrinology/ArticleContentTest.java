/*
 * Tests the article screen against the replacement server. open signs in, builds
 * ArticleContentActivity with an article id and runs the services it starts, so the fetched
 * article is shown before any assertion. The tests cover the title, journal and HTML body with its
 * fonts, the font size dialog, the PubMed and share buttons and their tracking, a missing PubMed
 * link with rotation, parcelling and chunked reading of replies, an unknown article, and the web
 * page screen.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydera.endocrinology.activities.ArticleContentActivity;
import com.sydera.endocrinology.activities.OncShareActivity;
import com.sydera.endocrinology.activities.WebViewActivity;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.articles.ArticleContentCommand;
import com.sydera.endocrinology.service.articles.ArticleContentRequest;
import com.sydera.endocrinology.service.articles.ArticleContentResponse;
import com.sydera.endocrinology.utils.ArticleFontManager;
import com.sydera.endocrinology.utils.TrackingHelper;

import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;


public class ArticleContentTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Signs in again on every call, and runServices lets the article fetch reach the server and
     * its result reach the screen before the controller is returned.
     */
    private static ActivityController<ArticleContentActivity> open(int aid) {
        AppHost.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity.class)
                .putExtra(ArticleContentActivity.EXTRA_ARTICLE_ID, aid);
        ActivityController<ArticleContentActivity> controller = Robolectric.buildActivity(ArticleContentActivity.class, intent).setup();
        AppHost.runServices();
        return controller;
    }

    private static String content(ArticleContentActivity activity) {
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds the generated HTML.
        return shadowOf((WebView) activity.findViewById(R.id.article_content)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articleShowsItsContentChangesFontSizeAndOpensItsLinks() throws Exception {
        ArticleContentActivity activity = open(103).get();
        assertEquals("SGLT2 inhibitors and kidney outcomes in type 2 diabetes", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.journal_name)).getText().toString().endsWith("Diabetes and Metabolism Letters"));
        String content = content(activity);
        assertTrue(content.contains("<b>Background:</b> SGLT2 inhibitors"));
        // 17px is the size in use before this test opens the font dialog.
        assertTrue(content.contains("font-size:17px"));
        // Each of the four font faces must appear as a url in the page's CSS and must also exist
        // as an asset, since opening a missing asset throws.
        for (int font : new int[]{R.string.font_path_normal, R.string.font_path_italic, R.string.font_path_bold, R.string.font_path_bold_italic}) {
            assertTrue(content.contains("src:url('" + app.getString(font) + "')"));
            app.getAssets().open(app.getString(font)).close();
        }

        activity.findViewById(R.id.font).performClick();
        // Picks the third entry of the size dialog, which must give 21px both in the reloaded page
        // and in the stored setting.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(content(activity).contains("font-size:21px"));
        assertEquals(21, new ArticleFontManager(app).getFontSize());

        activity.findViewById(R.id.pub_med).performClick();
        Intent pubmed = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pubmed.getComponent().getClassName());
        assertTrue(pubmed.getStringExtra("url").endsWith("/pubmed?aid=103"));
        // The tracking call is handled by a service, so the server sees it only after runServices.
        AppHost.runServices();
        assertEquals(String.valueOf(TrackingHelper.CLICK_ON_PUBMED), AppHost.lastRequest("addTracking").get("trackingtype_id"));
        assertEquals("103", AppHost.lastRequest("addTracking").get("aid"));

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(OncShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(103, share.getIntExtra("aid", -1));
    }

    /**
     * port-xhdpi fixes orientation and density, so the expected button width is the dimension's
     * pixel size at xhdpi.
     */
    @Test
    @Config(qualifiers = "port-xhdpi")
    public void missingPubmedLinkIsHiddenAndRotationKeepsTheArticle() {
        ActivityController<ArticleContentActivity> controller = open(105);
        // the bar's buttons are as wide as the dimension gives on this density
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.article_bar_button_width),
                controller.get().findViewById(R.id.back).getLayoutParams().width);
        // Article 105 has no PubMed link, so its button is gone while the filler and publisher
        // views are shown.
        assertEquals(View.GONE, controller.get().findViewById(R.id.pub_med).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.filler).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.publisher).getVisibility());

        // recreate destroys and rebuilds the activity as a rotation would; a getArticle count
        // still at 1 afterwards shows the title came back from saved state, not from a second
        // fetch.
        controller.recreate();
        AppHost.runServices();
        assertEquals(1, AppHost.server.requests("getArticle").size());
        assertEquals("Hypoglycaemia awareness after islet transplantation",
                ((TextView) controller.get().findViewById(R.id.article_title)).getText().toString());
    }

    @Test
    public void aReplyWithoutADateOrOver4096BytesKeepsItsContent() throws Exception {
        // an article given no publish date travels in a parcel, as the screen's saved state does
        ArticleContentResponse article = new Gson().fromJson("{\"title\":\"No date\"}", ArticleContentResponse.class);
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ArticleContentResponse copy = ArticleContentResponse.CREATOR.createFromParcel(parcel);
        assertEquals("No date", copy.getTitle());
        assertNull(copy.getPublishDate());

        // the body is read 4096 bytes at a time: the two bytes of the "é" fall into two reads
        String body = "{\"abstract\":\"" + "a".repeat(4082) + "é, 5 µg/dl\"}";
        Method read = ServiceCommand.class.getDeclaredMethod("getASCIIContentFromEntity", HttpEntity.class);
        read.setAccessible(true);
        // The whole body, é and µ included, must come back unchanged; the command is built only to
        // receive this call and is never run.
        assertEquals(body, read.invoke(new ArticleContentCommand(null, new ArticleContentRequest(101, "")),
                new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void unknownArticleShowsTheErrorAndCloses() {
        // The server is expected not to know id 999, so the screen shows the common error toast
        // and finishes.
        ArticleContentActivity activity = open(999).get();
        assertEquals(app.getString(R.string.error_common), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddress() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "http://localhost:18089/pubmed?aid=101").putExtra("title", "PubMed");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://localhost:18089/pubmed?aid=101", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("PubMed", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // once the page is touched, a link that no installed app opens leaves the page as it is
        WebView view = (WebView) page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "http://localhost:18089/pubmed?aid=101", null);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the unknown scheme has no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the WebView does not load the link itself, and the page must stay open.
        assertTrue(client.shouldOverrideUrlLoading(view, "nosuchscheme://article/101"));
        assertFalse(page.isFinishing());
    }
}
