/*
 * Builds the server URLs for the app's remote actions. initialize must run first to store a server
 * format string and the choice of scheme. Each public method then turns its request object into a
 * query string through a fixed template, URL-encoding the free-text fields. It passes the action
 * name and that string to getServerBaseUrlForAction, which fills in the server template. All state
 * is static, so one initialize call serves every later call in the process.
 */
package com.sydera.endocrinology.service;

import com.sydera.endocrinology.service.ads.GetAdsRequest;
import com.sydera.endocrinology.service.articles.ArticleContentRequest;
import com.sydera.endocrinology.service.articles.SearchArticlesRequest;
import com.sydera.endocrinology.service.authentification.ForgotPasswordRequest;
import com.sydera.endocrinology.service.authentification.LoginRequest;
import com.sydera.endocrinology.service.authentification.ReAuthRequest;
import com.sydera.endocrinology.service.authentification.SignUpRequest;
import com.sydera.endocrinology.service.feedbacks.SendFeedbackRequest;
import com.sydera.endocrinology.service.gcs.GCMRequest;
import com.sydera.endocrinology.service.journals.GetJournalsRequest;
import com.sydera.endocrinology.service.journals.GetTopJournalsRequest;
import com.sydera.endocrinology.service.legal.GetLegalRequest;
import com.sydera.endocrinology.service.registration.GetRegistrationDataRequest;
import com.sydera.endocrinology.service.share.GetAppShareLinkRequest;
import com.sydera.endocrinology.service.share.GetSubjectRequest;
import com.sydera.endocrinology.service.share.ShareApplicationRequest;
import com.sydera.endocrinology.service.share.ShareArticleRequest;
import com.sydera.endocrinology.service.subspecs.GetSubspecsRequest;
import com.sydera.endocrinology.service.tracking.AddTrackingRequest;
import com.sydera.endocrinology.utils.Lo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class APIHelper {

    /**
     * Log tag for the messages this class writes.
     */
    private static final String TAG = "APIHelper";

    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    /**
     * Action names are passed as the second argument to the server template and select the remote
     * operation.
     */
    private static final String ACTION_FORGOT_PASSWORD = "forgotPassword";
    private static final String ACTION_SIGN_IN = "authUser";
    private static final String ACTION_SIGN_UP = "registerUser";
    private static final String ACTION_ARTICLE_CONTENT = "getArticle";
    private static final String ACTION_SEARCH_ARTICLES = "searchArticlesNew";
    private static final String ACTION_GET_REGISTRATION_DATA = "getRegistrationData";
    private static final String ACTION_GET_SUBSPECS = "getSubspecs";
    private static final String ACTION_GET_JOURNALS = "getJournals";
    private static final String ACTION_GET_TOP_JOURNALS = "getTopJournals";
    private static final String ACTION_GET_ADS = "getAds";
    private static final String ACTION_ADD_TRACKING = "addTracking";
    private static final String ACTION_SEND_FEEDBACK = "sendFeedback";
    private static final String ACTION_GCM = "sendPushRegistration";
    private static final String ACTION_REAUTHSESSION = "reAuthSession";
    private static final String ACTION_SHARE_APP = "shareApp";
    private static final String ACTION_SHARE_ARTICLE = "shareArticle";
    private static final String ACTION_GET_PRIVACY_POLICY = "getPrivacy";
    private static final String ACTION_GET_TOS = "getTOS";
    private static final String ACTION_GET_DISCLAIMER = "getDisclaimer";
    private static final String ACTION_GET_SHARE_APP_LINK = "getGoogleStore";
    private static final String ACTION_GET_SHARE_APP_SUBJECT = "getShareApplicationSubject";
    private static final String ACTION_GET_SHARE_ARTICLE_SUBJECT = "getShareArticleSubject";

    /**
     * Query-string templates, filled by String.format in the order their placeholders appear: a %d
     * slot needs an integral value and a %b slot prints true or false, while a %s slot takes any
     * value in its string form.
     */
    private static final String SIGN_IN_TEMPLATE = "u=%s&p=%s";
    private static final String SIGN_UP_TEMPLATE = "u=%s&p=%s&fname=%s&lname=%s&country=%s&zip=%s&prof_id=%d&nl=%b";
    private static final String FORGOT_PASSWORD_TEMPLATE = "u=%s";
    private static final String ARTICLE_CONTENT_TEMPLATE = "aid=%s&uic=%s";
    private static final String SEARCH_ARTICLES_TEMPLATE = "page_id=%d&maxrows=%d&sort=%s&subspec_id=%s&keyword=%s&journal_id=%s&publish_dt_start=%s&publish_dt_end=%s&neg_journal_id=%s&uic=%s";
    /**
     * Empty because the registration-data action is sent without parameters.
     */
    private static final String GET_REGISTRATION_DATA_TEMPLATE = "";
    private static final String GET_SUBSPECS_TEMPLATE = "uic=%s";
    private static final String GET_JOURNALS_TEMPLATE = "page_id=%d&maxrows=%d&uic=%s";
    private static final String GET_TOP_JOURNALS_TEMPLATE = "uic=%s";
    private static final String TEMPLATE_SHARE_ARTICLE = "uic=%s&to_email=%s&aid=%d&comments=%s&subject=%s";
    private static final String TEMPLATE_SHARE_APP = "uic=%s&to_email=%s&comments=%s&subject=%s";
    private static final String TEMPLATE_GET_ADS = "spec_id=%s&platform=%s&random_ind=%s&expandable_ad=%s&restrict_ads=%s&position=%s&uic=%s";
    private static final String TEMPLATE_ADD_TRACKING = "trackingtype_id=%s&aid=%s&uic=%s";
    private static final String TEMPLATE_SEND_FEEDBACK = "content=%s&uic=%s";
    private static final String TEMPLATE_GCM = "reg_id=%s&project_id=%s&register=%s&uic=%s";
    private static final String REAUTHSESSION_TEMPLATE = "session_token=%s";

    /**
     * Format string that String.format fills with three arguments in order: the scheme, the action
     * name and the parameter string. It is null until initialize runs.
     */
    private static String sServerTemplate = null;

    /**
     * When true, every URL is built with http instead of https.
     */
    private static boolean disableSSL;

    /**
     * Checked by getServerBaseUrlForAction and set only by initialize.
     */
    private static boolean isInitialized = false;

    /**
     * Must be called before any URL getter; calling it again replaces the server and scheme for
     * all URLs built afterwards.
     */
    public static void initialize(String server, boolean neverSSL) {
        sServerTemplate = server;
        disableSSL = neverSSL;
        isInitialized = true;
    }

    public static String getSignInUrl(LoginRequest signInRequest) {
        // If encoding throws, getString stays null and String.format writes it into the URL as the
        // text null.
        String getString = null;
        try {
            // Email and password are URL-encoded so that & or = inside them cannot split the
            // query; for example, a password a&b is sent as a%26b.
            getString = String.format(SIGN_IN_TEMPLATE, URLEncoder.encode(signInRequest.getEmail(), "utf-8"), URLEncoder.encode(signInRequest.getPassword(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }

        return getServerBaseUrlForAction(ACTION_SIGN_IN, getString);
    }

    public static String getReAuthUrl(ReAuthRequest reauthRequest) {
        String getString = null;
        try {
            // The token is URL-encoded like the credentials, so reserved characters in it reach
            // the server intact.
            getString = String.format(REAUTHSESSION_TEMPLATE, URLEncoder.encode(reauthRequest.getSessionToken(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }

        return getServerBaseUrlForAction(ACTION_REAUTHSESSION, getString);
    }

    public static String getSignUpUrl(SignUpRequest signUpRequest) {
        String getString = null;
        try {
            // The country code is inserted unencoded; prof_id takes the profession ID through %d,
            // and nl prints the subscribe flag as true or false through %b.
            getString = String.format(SIGN_UP_TEMPLATE,
                    URLEncoder.encode(signUpRequest.getEmail(), "utf-8"),
                    URLEncoder.encode(signUpRequest.getPassword(), "utf-8"),
                    URLEncoder.encode(signUpRequest.getFirstName(), "utf-8"),
                    URLEncoder.encode(signUpRequest.getLastName(), "utf-8"),
                    signUpRequest.getCountryCode(),
                    URLEncoder.encode(signUpRequest.getZip(), "utf-8"),
                    signUpRequest.getProfessionID(),
                    signUpRequest.isShouldSubscribe()
            );
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }

        return getServerBaseUrlForAction(ACTION_SIGN_UP, getString);
    }

    public static String getForgotPasswordUrl(ForgotPasswordRequest forgotPasswordRequest) {
        // Starts from the raw email, so if encoding throws, the unencoded value is still sent
        // rather than null.
        String email = forgotPasswordRequest.getEmail();
        try {
            email = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }
        String params = String.format(FORGOT_PASSWORD_TEMPLATE, email);

        return getServerBaseUrlForAction(ACTION_FORGOT_PASSWORD, params);
    }

    public static String getArticleContentUrl(ArticleContentRequest articleContentRequest) {
        String params;

        // The article id and the uic are inserted without URL encoding.
        params = String.format(ARTICLE_CONTENT_TEMPLATE,
                articleContentRequest.getAid(),
                articleContentRequest.getUic()
        );

        return getServerBaseUrlForAction(ACTION_ARTICLE_CONTENT, params);
    }

    public static String getSearchArticlesURL(SearchArticlesRequest searchArticlesRequest) {
        // Starts empty, so a failed encoding leaves the keyword blank instead of inserting null.
        String searchString = "";
        try {
            searchString = URLEncoder.encode(searchArticlesRequest.getKeyword(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }
        Lo.gtd(TAG, searchString);

        // Both ID lists become comma-joined strings, or empty strings when a list is null or
        // empty.
        String journalId = getStringFromIntegerList(searchArticlesRequest.getJournalsIds());
        String neg_journal_id = "";
        String subspecId = getStringFromIntegerList(searchArticlesRequest.getSubspecIds());

        // Selecting all journals drops the journal filter entirely, and neg_journal_id stays empty
        // as well.
        if (searchArticlesRequest.isAllJournalsTrigger()) {
            journalId = "";
        } else {
            // Example: 10 journals in total gives half = 5. Choosing 6 sends journal_id empty and
            // neg_journal_id listing the other 4, while choosing 4 sends those 4 as journal_id.
            // With a single journal half is 0, so the exclusion form is never used; with 11
            // journals integer division also gives 5.
            int allJournalCount = searchArticlesRequest.getAllJournalIds().size();
            int half = allJournalCount / 2;
            int selectedJournals = searchArticlesRequest.getJournalsIds().size();
            Lo.ggd("getSearchArticlesURL, allJournalCount=%s, half=%s, selectedJournals=%s", allJournalCount, half, selectedJournals);
            // when at least half of the journals are selected, send the unselected ones as an exclusion list
            if ((selectedJournals >= half) && (half > 0)) {
                // The HashSet makes each membership test constant time while the full list is
                // walked, and the unselected IDs keep the order of getAllJournalIds.
                Set<Integer> selectedJournalsSet = new HashSet<>(searchArticlesRequest.getJournalsIds());
                List<Integer> unselectedJournals = new ArrayList<>();
                for (Integer jid : searchArticlesRequest.getAllJournalIds()) {
                    if (!selectedJournalsSet.contains(jid)) {
                        unselectedJournals.add(jid);
                    }
                }
                journalId = "";
                neg_journal_id = getStringFromIntegerList(unselectedJournals);
            }
        }
        // As with journals, selecting all subspecs sends an empty subspec filter.
        if (searchArticlesRequest.isAllSubspecsTrigger()) {
            subspecId = "";
        }

        String params;

        // Arguments must stay in the order of the placeholders in SEARCH_ARTICLES_TEMPLATE; page
        // and row count fill its two %d slots.
        params = String.format(SEARCH_ARTICLES_TEMPLATE,
                searchArticlesRequest.getPage(),
                searchArticlesRequest.getEntityCount(),
                searchArticlesRequest.getSortBy(),
                subspecId,
                searchString,
                journalId,
                searchArticlesRequest.getPublishDateStart(),
                searchArticlesRequest.getPublishDateEnd(),
                neg_journal_id,
                searchArticlesRequest.getUic()
        );

        return getServerBaseUrlForAction(ACTION_SEARCH_ARTICLES, params);
    }

    public static String getGetJournalsURL(GetJournalsRequest getJournalRequest) {
        // Page and row count fill the two %d slots; the uic is inserted unencoded.
        String params = String.format(GET_JOURNALS_TEMPLATE, getJournalRequest.getPage(), getJournalRequest.getEntityCount(), getJournalRequest.getUic());
        return getServerBaseUrlForAction(ACTION_GET_JOURNALS, params);
    }

    public static String getGetTopJournalsURL(GetTopJournalsRequest getTopJournalsRequest) {
        String params = String.format(GET_TOP_JOURNALS_TEMPLATE, getTopJournalsRequest.getUic());
        return getServerBaseUrlForAction(ACTION_GET_TOP_JOURNALS, params);
    }

    public static String getGetSubspecsURL(GetSubspecsRequest getSubspecsRequest) {
        String params = String.format(GET_SUBSPECS_TEMPLATE, getSubspecsRequest.getUic());
        return getServerBaseUrlForAction(ACTION_GET_SUBSPECS, params);
    }

    public static String getActionGetRegistrationDataURL(GetRegistrationDataRequest getSubspecsRequest) {
        // Formatting the empty template yields an empty parameter string.
        String params = String.format(GET_REGISTRATION_DATA_TEMPLATE);
        return getServerBaseUrlForAction(ACTION_GET_REGISTRATION_DATA, params);
    }

    public static String getSendFeedbackURL(SendFeedbackRequest sendFeedbackRequest) {
        // Stays null if encoding throws; only the feedback text is encoded, not the uic.
        String params = null;
        try {
            params = String.format(TEMPLATE_SEND_FEEDBACK, URLEncoder.encode(sendFeedbackRequest.getContent(), "utf-8"), sendFeedbackRequest.getUic());
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }
        return getServerBaseUrlForAction(ACTION_SEND_FEEDBACK, params);
    }

    public static String getGetAdsURL(GetAdsRequest getAdsRequest) {
        // Every value is written through %s in its string form; a null uic is replaced by an empty
        // string so the query never carries the text null.
        String params = String.format(TEMPLATE_GET_ADS,
                getAdsRequest.getSpecId(),
                getAdsRequest.getPlatform(),
                getAdsRequest.isRandomInd(),
                getAdsRequest.isExpandableAd(),
                getAdsRequest.isRestrictAds(),
                getAdsRequest.getPosition(),
                getAdsRequest.getUic() == null ? "" : getAdsRequest.getUic()
        );
        return getServerBaseUrlForAction(ACTION_GET_ADS, params);
    }

    public static String getAddTrackingURL(AddTrackingRequest addTrackingRequest) {
        // Tracking type, article id and uic are inserted without URL encoding.
        String params = String.format(TEMPLATE_ADD_TRACKING, addTrackingRequest.getTrackingType(), addTrackingRequest.getAid(), addTrackingRequest.getUic());
        return getServerBaseUrlForAction(ACTION_ADD_TRACKING, params);
    }


    public static String getGCMRegisterURL(GCMRequest gcmRequest) {
        // Registration id, project id, register value and uic are inserted without URL encoding.
        String params = String.format(TEMPLATE_GCM, gcmRequest.getRegId(), gcmRequest.getProjectId(), gcmRequest.getRegister(), gcmRequest.getUic());
        return getServerBaseUrlForAction(ACTION_GCM, params);
    }

    public static String getShareAppURL(ShareApplicationRequest shareApplicationRequest) {
        // Each field starts raw, so if encoding throws partway through, the failing field and any
        // after it are sent unencoded.
        String emailTo = shareApplicationRequest.getEmailTo();
        String comment = shareApplicationRequest.getComments();
        String subject = shareApplicationRequest.getSubject();

        try {
            emailTo = URLEncoder.encode(emailTo, "utf-8");
            comment = URLEncoder.encode(comment, "utf-8");
            subject = URLEncoder.encode(subject, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }

        String params = String.format(TEMPLATE_SHARE_APP, shareApplicationRequest.getUic(), emailTo, comment, subject);
        return getServerBaseUrlForAction(ACTION_SHARE_APP, params);
    }

    public static String getShareArticleURL(ShareArticleRequest shareArticleRequest) {
        String emailTo = shareArticleRequest.getEmailTo();
        String comments = shareArticleRequest.getComments();
        String subject = shareArticleRequest.getSubject();
        try {
            emailTo = URLEncoder.encode(emailTo, "utf-8");
            comments = URLEncoder.encode(comments, "utf-8");
            subject = URLEncoder.encode(subject, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Lo.gtd(TAG, e.getLocalizedMessage());
        }

        // The article id fills a %d slot, so getAid must yield an integral value.
        String params = String.format(TEMPLATE_SHARE_ARTICLE, shareArticleRequest.getUic(), emailTo, shareArticleRequest.getAid(), comments, subject);
        return getServerBaseUrlForAction(ACTION_SHARE_ARTICLE, params);
    }

    /**
     * The legal, share-subject and share-link URLs carry only the action name, with an empty
     * parameter string.
     */
    public static String getPrivacyPolicyURL(GetLegalRequest getPrivacyPolicyRequest) {
        return getServerBaseUrlForAction(ACTION_GET_PRIVACY_POLICY, "");
    }

    public static String getTosURL(GetLegalRequest getPrivacyPolicyRequest) {
        return getServerBaseUrlForAction(ACTION_GET_TOS, "");
    }

    public static String getDisclaimerUrl(GetLegalRequest getDisclaimerRequest) {
        return getServerBaseUrlForAction(ACTION_GET_DISCLAIMER, "");
    }

    public static String getShareArticleSubjectURL(GetSubjectRequest getSubjectRequest) {
        return getServerBaseUrlForAction(ACTION_GET_SHARE_ARTICLE_SUBJECT, "");
    }

    public static String getShareAppSubjectURL(GetSubjectRequest getSubjectRequest) {
        return getServerBaseUrlForAction(ACTION_GET_SHARE_APP_SUBJECT, "");
    }

    public static String getShareAppLinkURL(GetAppShareLinkRequest getAppShareLinkRequest) {
        return getServerBaseUrlForAction(ACTION_GET_SHARE_APP_LINK, "");
    }

    private static String getServerBaseUrlForAction(String action, String paramsString) {
        // Calling any URL getter before initialize fails here with a RuntimeException.
        if (!isInitialized) {
            throw new RuntimeException("Not Initialized");
        }

        // all actions go over HTTPS unless SSL is disabled
        String httpValue = disableSSL ? HTTP : HTTPS;

        // Logs the raw server template at info level.
        Lo.gti(TAG, sServerTemplate);

        String urlString = String.format(sServerTemplate, httpValue, action, paramsString);

        // parameters may carry passwords or session tokens, so they are left out of the log
        Lo.gtw(TAG, String.format(sServerTemplate, httpValue, action, ""));

        return urlString;
    }

    private static String getStringFromIntegerList(List<Integer> jl) {
        StringBuilder sb = new StringBuilder();
        if (jl != null) {
            for (Integer integer : jl) {
                sb.append(String.valueOf(integer));
                sb.append(",");
            }
        }
        // Drops the trailing comma: for [3, 7, 9] the builder holds "3,7,9," and the result is
        // "3,7,9"; a null or empty list gives an empty string.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

}
