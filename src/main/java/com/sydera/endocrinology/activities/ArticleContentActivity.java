/*
 * Shows one article, fetched by id through a background command service. start() puts the id in
 * the intent. onCreate reads that id and the stored user token, then either restores a saved
 * response from the instance bundle or calls getArticle, which sends an ArticleContentCommand to
 * CommandService. Results come back through onReceiveResult, which shows or hides a progress
 * dialog, renders the article, opens login or reports an error and closes. The abstract HTML is
 * kept in rawArticleContent so that picking a font size in the font dialog re-renders the page.
 */
package com.sydera.endocrinology.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.articles.ArticleContentCommand;
import com.sydera.endocrinology.service.articles.ArticleContentRequest;
import com.sydera.endocrinology.service.articles.ArticleContentResponse;
import com.sydera.endocrinology.utils.ArticleFontManager;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.utils.Utils;

public class ArticleContentActivity extends BaseActivity implements CommandResultReceiver.Receiver {

    /**
     * Intent extra key for the article id; if the extra is missing, onCreate reads -1.
     */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    private final Lo lo = new Lo(this);
    private TextView articleTitle;
    private TextView publishedIn;
    private TextView publishDate;
    private WebView articleContentView;
    private View progressBarWrapper;
    private ArticleFontManager articleFontManager;
    private ImageButton backButton;
    private ImageButton shareButton;
    DialogManager dialogManager = new DialogManager(this);
    /**
     * Abstract HTML kept apart from the response so that font changes can re-render it;
     * displayArticle fills it only while it is still null.
     */
    private String rawArticleContent;
    /**
     * Last loaded response, null until the service answers; onSaveInstanceState stores it so a
     * recreated activity can skip the fetch.
     */
    private ArticleContentResponse response;
    private int articleId;
    private String userId;

    public static void start(Context context, int articleId) {
        Intent intent = new Intent(context, ArticleContentActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_content_activity);

        articleFontManager = new ArticleFontManager(this);
        // A font choice re-renders the page; displayArticleContent reads the new size back from
        // the manager.
        articleFontManager.setOnFontSelectedListener(new ArticleFontManager.OnFontSelectedListener() {
            @Override
            public void onFontSelected(int fontSize, String fontTitle) {
                displayArticleContent();
            }
        });

        backButton = (ImageButton) findViewById(R.id.back);
        shareButton = (ImageButton) findViewById(R.id.share);

        // Must run after backButton and shareButton are looked up, because it sets their layout
        // params.
        handleScreenRotation();

        articleTitle = (TextView) findViewById(R.id.article_title);
        publishedIn = (TextView) findViewById(R.id.journal_name);
        publishDate = (TextView) findViewById(R.id.publish_date);
        articleContentView = (WebView) findViewById(R.id.article_content);
        // Transparent WebView background lets the layout behind show through; the page body uses a
        // nearly transparent background as well.
        articleContentView.setBackgroundColor(Color.TRANSPARENT);
        progressBarWrapper = findViewById(R.id.progress_bar_wrapper);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        articleId = getIntent().getIntExtra(EXTRA_ARTICLE_ID, -1);
        userId = PreferencesHelper.getUserToken(this);
        lo.g("Got articleId=%s", articleId);

        TrackingHelper.onViewArticle(this, userId, articleId);
        FlurryAgent.onPageView();

        // A recreated activity reuses the saved response, for example after rotation, instead of
        // fetching again; a null response falls through to getArticle.
        if (savedInstanceState != null) {
            ArticleContentResponse articleContentResponse = savedInstanceState.getParcelable(ArticleContentResponse.KEY);
            if (articleContentResponse != null) {
                response = articleContentResponse;
                displayArticle(response);
                return;
            }
        }

        // no saved response (first start, or recreated before loading finished)
        getArticle(articleId);
    }

    private void getArticle(int aid) {
        // A Handler made here binds to the UI thread's looper, so onReceiveResult runs where views
        // may be touched.
        CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
        receiver.setReceiver(this);
        ArticleContentCommand cmd = new ArticleContentCommand(receiver, new ArticleContentRequest(aid, userId));

        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, cmd);
        // The service runs the command and reports back through the receiver set above.
        startService(intent);
    }

    private String wrapContent(String content, int fontSize) {
        String fontNormal = getString(R.string.font_path_normal);
        String fontItalic = getString(R.string.font_path_italic);
        String fontBold = getString(R.string.font_path_bold);
        String fontBoldItalic = getString(R.string.font_path_bold_italic);
        String wrapperTemplate = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type='text/css'>" +
                "@font-face {font-family: AppFont; src:url('%s')} " +
                "@font-face {font-family:AppFont; src:url('%s'); font-style:italic;} " +
                "@font-face {font-family:AppFont; src:url('%s'); font-weight:bold;} " +
                "@font-face {font-family: AppFont; src:url('%s'); font-style:italic; font-weight:bold;} " +
                "body {padding:0 !important; margin:0 !important; font-family:AppFont; font-size:%spx; color:%s; background-color:rgba(0,0,0,0.01);}" +
                "</style></head><body>%s</body></html>";
        // The mask drops the alpha byte and %06X pads to six hex digits; for example, 0xFF0000FF
        // becomes "#0000FF".
        String color = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.article_content));
        return String.format(wrapperTemplate, fontNormal, fontItalic, fontBold, fontBoldItalic, fontSize, color, content);
    }

    private void displayArticle(final ArticleContentResponse response) {
        this.progressBarWrapper.setVisibility(View.GONE);
        // The title arrives as HTML and is rendered as styled text.
        articleTitle.setText(Html.fromHtml(response.getTitle()));
        if (rawArticleContent == null)
            rawArticleContent = response.getAbstractContent();

        displayArticleContent();

        // append keeps the label already in the view and adds the bold journal name after a
        // non-breaking space.
        this.publishedIn.append(Html.fromHtml(String.format("&nbsp;<b>%s</b>", response.getJournalName())));
        // A missing publish date leaves the field empty.
        this.publishDate.setText(response.getPublishDate() != null ? Utils.mainDateFormat.format(response.getPublishDate()) : "");

        // Buttons are wired only now because their listeners capture the loaded response.
        setupButtons(response);
    }

    private void displayArticleContent() {
        lo.g("Article content, fontSize=%s", articleFontManager.getFontSize());
        lo.g(rawArticleContent);
        String wrappedContent = wrapContent(rawArticleContent, articleFontManager.getFontSize());
        // The asset base URL lets the relative font URLs in the wrapped page load from the app's
        // assets.
        articleContentView.loadDataWithBaseURL("file:///android_asset/", wrappedContent, "text/html", "en_US", null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The service asks for a progress dialog while it reauthorizes and for its removal
        // afterwards.
        if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
            dialogManager.showProgress("Reauthorizing...", this);
        } else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
            dialogManager.dispose();
        } else if (resultCode == ServiceCommand.RESULT_OK) {
            // Storing the response here is what onSaveInstanceState later preserves.
            this.response = (ArticleContentResponse) resultData.get(ServiceCommand.KEY_RESPONSE);
            displayArticle(response);
        } else if (resultCode == ErrorsHelper.INVALID_UIC) {
            // An invalid-session code opens login and leaves this activity open.
            LoginActivity.start(this);
        } else {
            // Any other code shows a toast and closes the activity; only NO_CONNECTION gets its
            // own message.
            String errorMessage = getString(R.string.error_common);
            if (resultCode == ErrorsHelper.NO_CONNECTION) {
                errorMessage = getString(R.string.error_no_connection);
            }
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupButtons(final ArticleContentResponse response) {
        View font = findViewById(R.id.font);
        View pubMedButton = findViewById(R.id.pub_med);
        View publisherButton = findViewById(R.id.publisher);
        // The filler becomes visible whenever at least one of the two link buttons is hidden.
        View filler = findViewById(R.id.filler);

        font.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                articleFontManager.showDialog();
            }
        });

        // The PubMed button works only with a non-empty URL; a click logs tracking, then opens the
        // URL in WebViewActivity.
        if (response.getPubmedUrl() != null && !response.getPubmedUrl().isEmpty()) {
            pubMedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingHelper.onPubmedClick(ArticleContentActivity.this, userId, articleId);
                    WebViewActivity.start(ArticleContentActivity.this, response.getPubmedUrl(), getString(R.string.pub_med));
                }
            });
        } else {
            pubMedButton.setVisibility(View.GONE);
            filler.setVisibility(View.VISIBLE);
        }

        // The publisher button follows the same rule as PubMed, with its own tracking event and
        // title.
        if (response.getPublisherUrl() != null && !response.getPublisherUrl().isEmpty()) {
            publisherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingHelper.onPublisherClick(ArticleContentActivity.this, userId, articleId);
                    WebViewActivity.start(ArticleContentActivity.this, response.getPublisherUrl(), getString(R.string.publisher));
                }
            });
        } else {
            publisherButton.setVisibility(View.GONE);
            filler.setVisibility(View.VISIBLE);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share title is a string resource formatted with the article title; the
                // article id and share type go along with the URL.
                String contentTitle = getString(R.string.article_share_title, response.getTitle());
                OncShareActivity.start(ArticleContentActivity.this, response.getUrl(), contentTitle, getString(R.string.share_article), articleId, OncShareActivity.SHARE_TYPE_ARTICLE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves null if loading hasn't finished, so onCreate fetches again on recreation.
        outState.putParcelable(ArticleContentResponse.KEY, response);
    }

    /**
     * In portrait both buttons get a fixed dimension width and weight 0. In landscape they take
     * MATCH_PARENT with weight 1 and share the width by weight. The params are LinearLayout ones,
     * so the buttons' parent is expected to be a LinearLayout.
     */
    private void handleScreenRotation() {

        LinearLayout.LayoutParams backButtonLP;
        LinearLayout.LayoutParams shareButtonLP;

        // portrait
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {

            int width = getResources().getDimensionPixelSize(R.dimen.article_bar_button_width);

            backButtonLP = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            backButtonLP.weight = 0;

            shareButtonLP = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            shareButtonLP.weight = 0;
        } else {
            backButtonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            backButtonLP.weight = 1;

            shareButtonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            shareButtonLP.weight = 1;
        }

        backButton.setLayoutParams(backButtonLP);
        shareButton.setLayoutParams(shareButtonLP);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a tracking session labeled with the class name; onStop closes it under the same
        // label.
        TrackingHelper.onStartSession(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingHelper.onEndSession(this, getClass().getSimpleName());
    }
}
