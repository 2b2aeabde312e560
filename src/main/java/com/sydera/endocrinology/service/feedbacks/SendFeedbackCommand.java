/*
 * Posts a feedback request to the server and passes the parsed status back through the base
 * command's sendResponse. CREATOR and the Parcel constructor let the command be rebuilt from a
 * Parcel. execute builds the URL from mRequest, posts to it and reads the body as JSON. It then
 * sends the inherited resultError code together with the parsed StatusResponse, or null.
 */
package com.sydera.endocrinology.service.feedbacks;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.StatusResponse;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

public class SendFeedbackCommand extends ServiceCommand<SendFeedbackRequest> {

    /**
     * Parcelable requires this creator; createFromParcel delegates to the Parcel constructor, so
     * the base class reads all state.
     */
    public static final Parcelable.Creator<SendFeedbackCommand> CREATOR = new Parcelable.Creator<SendFeedbackCommand>() {
        public SendFeedbackCommand[] newArray(int size) {
            return new SendFeedbackCommand[size];
        }

        public SendFeedbackCommand createFromParcel(Parcel source) {
            return new SendFeedbackCommand(source);
        }
    };
    private Lo lo = new Lo(this);

    protected SendFeedbackCommand(Parcel in) {
        super(in);
    }

    public SendFeedbackCommand(ResultReceiver resultReceiver, SendFeedbackRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getSendFeedbackURL(mRequest);

        // postData is an HTTP POST, unlike the GET used by the other commands.
        HttpResponse response = postData(url);
        String jsonString = getResponseJsonString(response);

        Gson gson = new Gson();
        StatusResponse statusResponse = null;
        // A null body leaves statusResponse null, but sendResponse still runs, so the caller
        // always receives the result code.
        if (jsonString != null) {
            statusResponse = gson.fromJson(jsonString, StatusResponse.class);
        }

        sendResponse(context, resultError, statusResponse);
    }
}
