/*
 * Fetches one article's content over HTTP and passes the parsed result back through the command's
 * result receiver. execute builds the URL from the request, fetches it with getData and reads the
 * body with getResponseJsonString, both from ServiceCommand. It then parses the JSON with Gson and
 * hands the result to sendResponse together with resultError. The Parcel constructor and CREATOR
 * let the command itself be rebuilt from a Parcel.
 */
package com.sydera.endocrinology.service.articles;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

public class ArticleContentCommand extends ServiceCommand<ArticleContentRequest> {

    private Lo lo = new Lo(this);

    public ArticleContentCommand(ResultReceiver resultReceiver, ArticleContentRequest request) {
        super(resultReceiver, request);
    }
    @Override
    public void execute(Context context) {
        String url = APIHelper.getArticleContentUrl(mRequest);
        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        ArticleContentResponse articleContentResponse = null;
        // Gson parses only a non-null body; with no JSON the response stays null and only
        // resultError carries the outcome to sendResponse.
        if (jsonString != null) {
            articleContentResponse = gson.fromJson(jsonString, ArticleContentResponse.class);
        }
        sendResponse(context, resultError, articleContentResponse);
    }

    protected ArticleContentCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ArticleContentCommand> CREATOR = new Parcelable.Creator<ArticleContentCommand>() {
        @Override
        public ArticleContentCommand createFromParcel(Parcel in) {
            return new ArticleContentCommand(in);
        }

        @Override
        public ArticleContentCommand[] newArray(int size) {
            return new ArticleContentCommand[size];
        }
    };

}
