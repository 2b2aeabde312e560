/*
 * Fetches the disclaimer as a service command: execute builds the disclaimer URL from the
 * inherited mRequest, fetches it with the inherited getData and getResponseJsonString helpers,
 * turns the body into a GetDisclaimerResponse with Gson, and hands it with the inherited
 * resultError to sendResponse. The command is Parcelable, so it can be rebuilt from a Parcel
 * through CREATOR before execute runs on the receiving side.
 */
package com.sydera.endocrinology.service.legal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;

import org.apache.http.HttpResponse;

public class GetDisclaimerCommand extends ServiceCommand<GetLegalRequest> {

    /**
     * Rebuilds commands through the Parcel constructor, which leaves all state handling to
     * ServiceCommand.
     */
    public static final Parcelable.Creator<GetDisclaimerCommand> CREATOR = new Parcelable.Creator<GetDisclaimerCommand>() {

        @Override
        public GetDisclaimerCommand[] newArray(int size) {
            return new GetDisclaimerCommand[size];
        }

        @Override
        public GetDisclaimerCommand createFromParcel(Parcel source) {
            return new GetDisclaimerCommand(source);
        }
    };

    /**
     * Set the Request and the ResultReceiver
     *
     * @param resultReceiver It is where the response will be sent back.
     * @param request        The request to send.
     */
    public GetDisclaimerCommand(ResultReceiver resultReceiver, GetLegalRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getDisclaimerUrl(mRequest);
        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);
        GetDisclaimerResponse getDisclaimerResponse;

        // Deserialize the JSON response into a GetDisclaimerResponse Object
        Gson gson = new Gson();
        // A null body string skips Gson, so sendResponse gets a null response object alongside
        // resultError.
        if (jsonString != null) {
            getDisclaimerResponse = gson.fromJson(jsonString, GetDisclaimerResponse.class);
        } else {
            getDisclaimerResponse = null;
        }

        sendResponse(context, resultError, getDisclaimerResponse);

    }

    public GetDisclaimerCommand(Parcel source) {
        super(source);
    }
}
