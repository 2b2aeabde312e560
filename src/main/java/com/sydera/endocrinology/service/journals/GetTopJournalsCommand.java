/*
 * Fetches the ids of the top journals with a GET to the URL built from GetTopJournalsRequest. It
 * parses the reply into a GetTopJournalsResponse, using a Gson in which JournalIdDeserializer
 * handles Integer values. The inherited resultError and the response, or null, then go to
 * sendResponse. CREATOR and the Parcel constructor rebuild the command from a Parcel.
 */
package com.sydera.endocrinology.service.journals;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.models.JournalIdDeserializer;

import org.apache.http.HttpResponse;

public class GetTopJournalsCommand extends ServiceCommand<GetTopJournalsRequest> {

    public static final Parcelable.Creator<GetTopJournalsCommand> CREATOR = new Parcelable.Creator<GetTopJournalsCommand>() {
        public GetTopJournalsCommand[] newArray(int size) {
            return new GetTopJournalsCommand[size];
        }

        public GetTopJournalsCommand createFromParcel(Parcel source) {
            return new GetTopJournalsCommand(source);
        }
    };

    public GetTopJournalsCommand(ResultReceiver resultReceiver, GetTopJournalsRequest request) {
        super(resultReceiver, request);
    }

    protected GetTopJournalsCommand(Parcel in) {
        super(in);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getGetTopJournalsURL(mRequest);

        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter is registered for Integer.class, so it applies to every Integer that Gson
        // reads with this instance, including each element of the ids list.
        gsonBuilder.registerTypeAdapter(Integer.class, new JournalIdDeserializer());
        Gson gson = gsonBuilder.create();
        GetTopJournalsResponse journalsResponse = null;
        // A null body leaves the response null, but the result code is still sent.
        if (jsonString != null) {
            journalsResponse = gson.fromJson(jsonString, GetTopJournalsResponse.class);
        }

        sendResponse(context, resultError, journalsResponse);
    }
}
