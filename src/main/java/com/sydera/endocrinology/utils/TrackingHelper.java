/*
 * Reports user actions to two sinks: FlurryAgent events named after the action, and, for some
 * actions, a tracking request queued to CommandService. Action codes run from 1 to 15 and are
 * turned into names by position in actionNames. Launch, close, publisher and PubMed clicks, the
 * three social shares, email share and ad click go to both sinks. Register, authorize, forgot
 * password, article view, font change and feedback go to FlurryAgent only. Session start and end
 * are handed to FlurryHelper.
 */
package com.sydera.endocrinology.utils;

import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.tracking.AddTrackingCommand;
import com.sydera.endocrinology.service.tracking.AddTrackingRequest;

import java.util.HashMap;
import java.util.Map;

public class TrackingHelper {

    public static final String TAG = TrackingHelper.class.getSimpleName();

    /**
     * Codes start at 1 with no gaps, because getTrackingActionName subtracts one to index
     * actionNames. A new action needs the next number and its name appended at the matching
     * position.
     */
    public static final int REGISTER_USER =  1;
    public static final int AUTHORIZE_USER = 2;
    public static final int FORGOT_PASSWORD = 3;
    public static final int APP_LAUNCHED = 4;
    public static final int APP_CLOSED = 5;
    public static final int VIEW_ARTICLE = 6;
    public static final int CLICK_ON_PUBLISHER = 7;
    public static final int CLICK_ON_PUBMED = 8;
    public static final int SHARE_ON_FACEBOOK = 9;
    public static final int SHARE_ON_TWITTER = 10;
    public static final int SHARE_ON_LINKEDIN = 11;
    public static final int SHARE_VIA_EMAIL = 12;
    public static final int CLICK_ON_AD = 13;
    public static final int CHANGE_FONT = 14;
    public static final int SEND_FEEDBACK = 15;

    /**
     * Order must follow the codes: entry i is the name of code i + 1.
     */
    private static final String[] actionNames = new String[]{
            "REGISTER_USER",
            "AUTHORIZE_USER",
            "FORGOT_PASSWORD",
            "APP_LAUNCHED",
            "APP_CLOSED",
            "VIEW_ARTICLE",
            "CLICK_ON_PUBLISHER",
            "CLICK_ON_PUBMED",
            "SHARE_ON_FACEBOOK",
            "SHARE_ON_TWITTER",
            "SHARE_ON_LINKEDIN",
            "SHARE_VIA_EMAIL",
            "CLICK_ON_AD",
            "CHANGE_FONT",
            "SEND_FEEDBACK"
    };

    /**
     * Example: CLICK_ON_AD is 13, so index 12 gives "CLICK_ON_AD". A code outside 1 to 15 throws
     * ArrayIndexOutOfBoundsException. sendTrackingInfo calls this while building its log
     * arguments, so such a code fails before anything is queued.
     */
    public static String getTrackingActionName(int actionType) {
        return actionNames[actionType - 1];
    }

    public static void onStartSession(Context context, String activityName) {
        FlurryHelper.getInstance().onStartSession(context, activityName);
    }

    public static void onEndSession(Context context, String activityName) {
        FlurryHelper.getInstance().onEndSession(context, activityName);
    }

    /**
     * Work is queued for CommandService rather than done here. The command carries the receiver
     * held by OncApplication.
     */
    private static void sendTrackingInfo(Context context, String uic, int actionType, int articleId) {
        Lo.ggi(TAG, "TRACKER sendTrackingInfo, userId=%s, articleId=%s, actionType=%s (%s)", uic, articleId, actionType, getTrackingActionName(actionType));
        AddTrackingCommand c = new AddTrackingCommand(OncApplication.getInstance().getReceiver(), new AddTrackingRequest(uic, actionType, articleId));
        Intent cmd = new Intent(context, CommandService.class);
        cmd.putExtra(CommandService.EXTRA_COMMAND, c);
        // startService only hands the intent over, so this method returns without waiting for the
        // request to be handled.
        context.startService(cmd);
    }

    /**
     * Article id 0 is sent because launch has no article. Launch is also the only event that sets
     * the Flurry user id; other events pass the id as a "userId" parameter instead.
     */
    public static void onApplicationLaunch(Context context, String uic) {

        sendTrackingInfo(context, uic, APP_LAUNCHED, 0);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        Lo.ggi(TAG, "TRACKER onApplicationLaunch, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(APP_LAUNCHED), p);
        FlurryAgent.setUserId(uic);
    }

    /**
     * Like launch, this queues a request with article id 0 before logging, but it leaves the
     * Flurry user id as it is.
     */
    public static void onApplicationClose(Context context, String uic) {

        sendTrackingInfo(context, uic, APP_CLOSED, 0);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        Lo.ggi(TAG, "TRACKER onApplicationClose, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(APP_CLOSED), p);
    }

    /**
     * FlurryAgent only; no tracking request is queued for registration.
     */
    public static void onRegisterUser(Context context,   String uic) {

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        Lo.ggi(TAG, "TRACKER onRegisterUser, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(REGISTER_USER), p);
    }

    /**
     * FlurryAgent only; no tracking request is queued for authorization.
     */
    public static void onAuthorizeUser(Context context, String uic) {

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        Lo.ggi(TAG, "TRACKER onAuthorizeUser, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(AUTHORIZE_USER), p);
    }

    /**
     * Sends the email under "userEmail" in place of a user id, and to FlurryAgent only.
     */
    public static void onPasswordForgot(Context context, String userEmail) {

        Map<String, String> p = new HashMap<String, String>();
        p.put("userEmail", userEmail);
        Lo.ggi(TAG, "TRACKER onPasswordForgot, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(FORGOT_PASSWORD), p);
    }

    /**
     * FlurryAgent only, even though an article id is available.
     */
    public static void onViewArticle(Context context, String uic, int articleId) {

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onViewArticle, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(VIEW_ARTICLE), p);
    }

    public static void onPublisherClick(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, CLICK_ON_PUBLISHER, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onPublisherClick, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(CLICK_ON_PUBLISHER), p);
    }

    public static void onPubmedClick(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, CLICK_ON_PUBMED, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onPubmedClick, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(CLICK_ON_PUBMED), p);
    }

    public static void onFacebookShare(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, SHARE_ON_FACEBOOK, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onFacebookShare, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(SHARE_ON_FACEBOOK), p);
    }

    public static void onTwitterShare(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, SHARE_ON_TWITTER, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onTwitterShare, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(SHARE_ON_TWITTER), p);
    }

    public static void onLinkedinShare(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, SHARE_ON_LINKEDIN, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onLinkedinShare, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(SHARE_ON_LINKEDIN), p);
    }

    /**
     * The Flurry parameters also carry the recipient and the message body, while the queued
     * request holds only the user, the code and the article.
     */
    public static void onEmailShare(Context context, String uic, int articleId, String email, String body) {
        sendTrackingInfo(context, uic, SHARE_VIA_EMAIL, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        p.put("email", email);
        p.put("message", body);
        Lo.ggi(TAG, "TRACKER onEmailShare, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(SHARE_VIA_EMAIL), p);
    }

    public static void onAdClick(Context context, String uic, int articleId) {
        sendTrackingInfo(context, uic, CLICK_ON_AD, articleId);

        Map<String, String> p = new HashMap<String, String>();
        p.put("userId", uic);
        p.put("articleId", String.valueOf(articleId));
        Lo.ggi(TAG, "TRACKER onAdClick, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(CLICK_ON_AD), p);
    }

    /**
     * Sends an empty uic and article id 0 to both sinks.
     */
    public static void onAdClick(Context context) {
        onAdClick(context, "", 0);
    }

    /**
     * Takes no Context or user; the size goes to FlurryAgent only, as a string.
     */
    public static void onFontChange(int fontSize) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("fontSize", String.valueOf(fontSize));
        Lo.ggi(TAG, "TRACKER onFontChange, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(CHANGE_FONT), p);
    }

    /**
     * Sends the feedback text to FlurryAgent only, under "message".
     */
    public static void onFeedbackSend(String message) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("message", message);
        Lo.ggi(TAG, "TRACKER onFeedbackSend, %s", p);
        FlurryAgent.logEvent(getTrackingActionName(SEND_FEEDBACK), p);
    }
}
