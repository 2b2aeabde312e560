/*
 * Reads and writes the app's settings in one private SharedPreferences file, whose name, like most
 * of its keys, comes from string resources. Tokens, share texts and the share URL are stored as
 * plain strings, while the saved article search request, the top journal list and the last ads
 * response are stored as JSON. getLastArticlesRequest and resetArticlesRequest both build on
 * getDefaultSearchArticlesRequest, which reads the stored top journals and user token. Both also
 * save the request they return, so the next read finds it. The generic save and restore methods
 * take raw key names but write to the same file as the resource-named keys.
 */
package com.sydera.endocrinology.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.ads.AdsResponse;
import com.sydera.endocrinology.service.articles.SearchArticlesRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferencesHelper {

    /**
     * Returns null when no session has been stored.
     */
    public static String getSessionToken(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        return prefs
                .getString(context.getString(R.string.session), null);
    }

    /**
     * apply() writes to disk asynchronously, but an immediate getSessionToken already sees the new
     * value in memory.
     */
    public static void setSessionToken(Context context, String sessionToken) {
        SharedPreferences prefs =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        prefs
                .edit()
                .putString(context.getString(R.string.session), sessionToken)
                .apply();
    }

    /**
     * Returns null when unset; that value then flows into default search requests and into the uic
     * set by getLastArticlesRequest.
     */
    public static String getUserToken(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        return pref
                .getString(context.getString(R.string.uic), null);
    }

    public static void setUserToken(Context context, String userId) {
        SharedPreferences pref =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        pref
                .edit()
                .putString(context.getString(R.string.uic), userId)
                .apply();
    }

    /**
     * Defaults to an empty string, whereas the token getters default to null.
     */
    public static String getShareAppSubject(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        return pref.getString(
                context.getString(R.string.share_app_subject), "");
    }

    public static void setShareAppSubject(
            Context context, String resStr) {
        SharedPreferences pref =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        pref
                .edit()
                .putString(context.getString(R.string.share_app_subject), resStr)
                .apply();
    }

    public static String getShareArticleSubject(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        return pref.getString(
                context.getString(R.string.share_article_subject), "");
    }

    public static void setShareArticleSubject(
            Context context, String resStr) {
        SharedPreferences pref =
                context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        pref
                .edit()
                .putString(context.getString(R.string.share_article_subject), resStr)
                .apply();
    }

    /**
     * Stored JSON is parsed with a plain Gson, and uic is then set from the current user token, so
     * a request saved under one user comes back with the current user's token. When nothing is
     * stored, a default request is built and saved at once, so the first call also persists it.
     */
    public static SearchArticlesRequest getLastArticlesRequest(Context context) {
        SearchArticlesRequest res = null;
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        String json = prefs
                .getString(context.getString(R.string.articles_request_json), null);
        if (json != null) {
            Gson gson = new Gson();
            Lo.ggd("PreferencesHelper", json);
            res = gson.fromJson(json, SearchArticlesRequest.class);
            res.setUic(getUserToken(context));
        } else {
            res = getDefaultSearchArticlesRequest(context);
            saveLastArticlesRequest(context, res);
        }
        return res;
    }

    /**
     * Builds a fresh default but keeps the old request's change listener and its full journal id
     * list, then saves it; oldRequest must not be null.
     */
    public static SearchArticlesRequest resetArticlesRequest(Context context, SearchArticlesRequest oldRequest) {
        SearchArticlesRequest res = getDefaultSearchArticlesRequest(context);
        res.setOnRequestChangedListener(oldRequest.getOnRequestChangedListener());
        res.setAllJournalIds(oldRequest.getAllJournalIds());
        saveLastArticlesRequest(context, res);
        return res;
    }

    /**
     * Passes 1, 10, "publish_dt", two empty lists, an empty string, two nulls and the current user
     * token to the constructor. Stored top journals then replace the journal ids, so a stored
     * "[3,7]" gives a default request with ids [3, 7].
     */
    private static SearchArticlesRequest getDefaultSearchArticlesRequest(Context context) {
        SearchArticlesRequest requestObject =
                new SearchArticlesRequest(
                        1, 10, "publish_dt", new ArrayList<>(),
                        new ArrayList<>(), "", null, null,
                        getUserToken(context));
        List<Integer> topJournals = getTopJournals(context);
        if (topJournals.size() > 0) {
            requestObject.setJournalIds(topJournals);
        }
        return requestObject;
    }

    public static void saveLastArticlesRequest(Context context, SearchArticlesRequest request) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        Gson gson =
                new GsonBuilder()
                        .addSerializationExclusionStrategy(new PreferencesExclusionStrategy())
                        .create();
        String json = gson.toJson(request, SearchArticlesRequest.class);
        Lo.ggd("PreferencesHelper", json);
        prefs
                .edit()
                .putString(context.getString(R.string.articles_request_json), json)
                .apply();
    }

    private static class PreferencesExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            Lo.ggd("PreferencesHelper", "fieldAttributes = " + fieldAttributes.getName());
            return fieldAttributes.getAnnotation(SerializedName.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }

    /**
     * Uses commit() instead of apply(), so the write reaches disk before the method returns; the
     * boolean result is ignored. The list [3, 7] is stored as "[3,7]".
     */
    public static void setTopJournals(List<Integer> topJournals, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(topJournals, List.class);
        prefs.edit().putString(
                context.getString(R.string.top_journals_json),
                json).commit();
    }

    /**
     * Parses with org.json, not Gson. A missing key falls back to "[]" and yields an empty list,
     * and optInt turns any non-numeric entry into 0. Malformed JSON fails in the JSONArray
     * constructor, which is printed, and the method returns an empty list.
     */
    public static List<Integer> getTopJournals(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);

        String json = prefs.getString(
                context.getString(R.string.top_journals_json), "[]");
        Gson gson = new Gson();

        List<Integer> res = new ArrayList<Integer>();

        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                res.add(arr.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Read back by getShareAppUrl, which defaults to an empty string.
     */
    public static void setShareAppUrl(Context context, String shareUrl) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        prefs.edit().putString(context.getString(R.string.share_app_url), shareUrl).apply();
    }

    public static String getShareAppUrl(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        return prefs.getString(
                context.getString(R.string.share_app_url), "");
    }

    /**
     * Replaces any previously stored response with this one in full.
     */
    public static void setLastAds(Context context, AdsResponse ads) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(ads, AdsResponse.class);
        prefs.edit().putString(context.getString(R.string.ads), json).apply();
    }

    /**
     * Returns null when no ads have been stored.
     */
    public static AdsResponse getLastAds(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        context.getString(R.string.preferences), Context.MODE_PRIVATE);
        String json = prefs.getString(context.getString(R.string.ads), null);
        Gson gson = new Gson();
        AdsResponse res = null;
        if (json != null) {
            res = gson.fromJson(json, AdsResponse.class);
        }
        return res;
    }

    /**
     * The key is used as given rather than looked up in resources, so it shares one namespace with
     * the resource-named keys in the same file.
     */
    public static void saveIntValue(Context context, String name, int value) {
        Lo.ggd("saveIntValue, key=%s, value=%s", name, value);
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        pref.edit().putInt(name,value).apply();
    }

    /**
     * Returns default_value when the key is absent.
     */
    public static int restoreIntValue(Context context, String name, int default_value) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        int result = pref.getInt(name, default_value);
        Lo.ggd("restoreIntValue, key=%s, value=%s", name, result);
        return result;
    }

    public static void saveValue(Context context, String name, String value) {
        Lo.ggd("saveValue, value=%s", value);
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        pref.edit().putString(name, value).apply();
    }

    /**
     * Returns default_value when the key is absent.
     */
    public static String restoreValue(Context context, String name, String default_value) {
        Lo.ggd("restoreValue, key=%s", name);
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        String result = pref.getString(name, default_value);
        return result;
    }
}
