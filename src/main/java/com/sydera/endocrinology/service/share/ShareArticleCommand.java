/*
 * Sends an article share: execute gets the URL from APIHelper.getShareArticleURL, posts with
 * postData, parses the reply as a StatusResponse, attaches the ShareArticleRequest to it, and
 * sends it with resultError.
 */
package com.sydera.endocrinology.service.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.StatusResponse;

import org.apache.http.HttpResponse;

public class ShareArticleCommand extends ServiceCommand<ShareArticleRequest> {
    public ShareArticleCommand(ResultReceiver resultReceiver, ShareArticleRequest request) {
        super(resultReceiver, request);
    }

    /**
     * Public, so CREATOR and other code can rebuild the command from a Parcel through the base
     * class.
     */
    public ShareArticleCommand(Parcel source) {
        super(source);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getShareArticleURL(mRequest);

        // A POST, matching ShareApplicationCommand.
        HttpResponse response = postData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        StatusResponse responseObject = null;
        // When no JSON string came back, both parsing and setRequest are skipped and null is sent.
        if (jsonResponse != null) {
            responseObject = gson.fromJson(jsonResponse, StatusResponse.class);
            responseObject.setRequest(mRequest);
        }
        sendResponse(context, resultError, responseObject);
    }

    /**
     * Android's Parcelable creator; createFromParcel calls the public Parcel constructor.
     */
    public static final Parcelable.Creator<ShareArticleCommand> CREATOR = new Parcelable.Creator<ShareArticleCommand>() {
        @Override
        public ShareArticleCommand[] newArray(int size) {
            return new ShareArticleCommand[size];
        }

        @Override
        public ShareArticleCommand createFromParcel(Parcel source) {
            return new ShareArticleCommand(source);
        }
    };
}
