/*
 * Requests the app's share link: execute builds the URL from the request through APIHelper,
 * fetches it with getData, parses the JSON reply into a GetAppShareLinkResponse, and passes it
 * with the inherited resultError to sendResponse.
 */
package com.sydera.endocrinology.service.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;

import org.apache.http.HttpResponse;

public class GetAppShareLinkCommand extends ServiceCommand<GetAppShareLinkRequest> {

    public GetAppShareLinkCommand(ResultReceiver resultReceiver, GetAppShareLinkRequest request) {
        super(resultReceiver, request);
    }

    /**
     * Protected, so outside the package and subclasses only CREATOR rebuilds the command from a
     * Parcel.
     */
    protected GetAppShareLinkCommand(Parcel in) {
        super(in);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getShareAppLinkURL(mRequest);

        HttpResponse response = getData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        GetAppShareLinkResponse responseObject = null;
        // With no JSON string the response stays null and is still sent, so receivers must allow a
        // null result.
        if (jsonResponse != null) {
            responseObject = gson.fromJson(jsonResponse, GetAppShareLinkResponse.class);
        }
        sendResponse(context, resultError, responseObject);
    }

    /**
     * Required by Android for unparceling; both methods delegate directly.
     */
    public static final Parcelable.Creator<GetAppShareLinkCommand> CREATOR = new Parcelable.Creator<GetAppShareLinkCommand>() {
        @Override
        public GetAppShareLinkCommand[] newArray(int size) {
            return new GetAppShareLinkCommand[size];
        }

        @Override
        public GetAppShareLinkCommand createFromParcel(Parcel source) {
            return new GetAppShareLinkCommand(source);
        }
    };
}
