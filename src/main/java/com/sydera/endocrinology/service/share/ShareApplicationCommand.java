/*
 * Sends a share-the-app request: execute builds the URL from the ShareApplicationRequest through
 * APIHelper, sends it with postData, parses the JSON reply into a StatusResponse, attaches the
 * original request to it, and hands it with resultError to sendResponse.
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

public class ShareApplicationCommand extends ServiceCommand<ShareApplicationRequest> {

    public ShareApplicationCommand(ResultReceiver resultReceiver, ShareApplicationRequest request) {
        super(resultReceiver, request);
    }

    public ShareApplicationCommand(Parcel source) {
        super(source);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getShareAppURL(mRequest);

        // Uses postData rather than getData, unlike the fetch commands in this package.
        HttpResponse response = postData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        StatusResponse responseObject = null;
        if (jsonResponse != null) {
            responseObject = gson.fromJson(jsonResponse, StatusResponse.class);
            // Runs only when a JSON string arrived and was parsed, so the sent status carries the
            // request it answers.
            responseObject.setRequest(mRequest);
        }
        sendResponse(context, resultError, responseObject);
    }

    /**
     * Android unparceling hook that delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareApplicationCommand> CREATOR = new Parcelable.Creator<ShareApplicationCommand>() {
        @Override
        public ShareApplicationCommand[] newArray(int size) {
            return new ShareApplicationCommand[size];
        }

        @Override
        public ShareApplicationCommand createFromParcel(Parcel source) {
            return new ShareApplicationCommand(source);
        }
    };
}
