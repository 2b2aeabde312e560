/*
 * Runs an article search and returns the parsed page of results through the command's result
 * receiver. execute builds the search URL from the SearchArticlesRequest, fetches it with getData,
 * reads the body with getResponseJsonString and parses it with Gson into a SearchArticlesResponse.
 * That response, or null when no JSON came back, goes to sendResponse with resultError. CREATOR
 * and the Parcel constructor rebuild the command from a Parcel through the base class.
 */
package com.sydera.endocrinology.service.articles;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;

import org.apache.http.HttpResponse;

public class SearchArticlesCommand extends ServiceCommand<SearchArticlesRequest> {

    public static final Parcelable.Creator<SearchArticlesCommand> CREATOR
            = new Parcelable.Creator<SearchArticlesCommand>() {
        public SearchArticlesCommand[] newArray(int size) {
            return new SearchArticlesCommand[size];
        }

        public SearchArticlesCommand createFromParcel(Parcel source) {
            return new SearchArticlesCommand(source);
        }
    };

    public SearchArticlesCommand(ResultReceiver resultReceiver, SearchArticlesRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getSearchArticlesURL(mRequest);
        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        SearchArticlesResponse searchArticlesResponse = null;
        // Parsing happens only for a non-null body; otherwise a null response is sent and
        // resultError alone reports the result.
        if (jsonString != null) {
            searchArticlesResponse = gson.fromJson(jsonString, SearchArticlesResponse.class);
        }
        sendResponse(context, resultError, searchArticlesResponse);
    }

    protected SearchArticlesCommand(Parcel in) {
        super(in);
    }

}
