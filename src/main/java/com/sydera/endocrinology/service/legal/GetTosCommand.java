/*
 * Fetches the terms of service: execute takes the URL from APIHelper.getTosURL for mRequest, runs
 * it through the inherited getData and getResponseJsonString, and deserializes the body into
 * GetTosResponse with Gson. Whatever results, including null, goes to sendResponse together with
 * resultError. The command can be rebuilt from a Parcel through CREATOR, which defers to
 * ServiceCommand for its state.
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

public class GetTosCommand extends ServiceCommand<GetLegalRequest> {

    public static final Parcelable.Creator<GetTosCommand> CREATOR = new Parcelable.Creator<GetTosCommand>() {

        @Override
        public GetTosCommand[] newArray(int size) {
            return new GetTosCommand[size];
        }

        @Override
        public GetTosCommand createFromParcel(Parcel source) {
            return new GetTosCommand(source);
        }
    };

    /**
     * Set the Request and the ResultReceiver
     *
     * @param resultReceiver It is where the response will be sent back.
     * @param request        The request to send.
     */
    public GetTosCommand(ResultReceiver resultReceiver, GetLegalRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getTosURL(mRequest);
        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);
        GetTosResponse getTosResponse;

        // Deserialize the JSON response into a GetTosResponse Object
        Gson gson = new Gson();
        // With a null body string there is nothing to parse, so a null GetTosResponse is sent with
        // resultError.
        if (jsonString != null) {
            getTosResponse = gson.fromJson(jsonString, GetTosResponse.class);
        } else {
            getTosResponse = null;
        }

        sendResponse(context, resultError, getTosResponse);

    }

    /**
     * Used by CREATOR; ServiceCommand reads the state.
     */
    public GetTosCommand(Parcel source) {
        super(source);
    }
}
