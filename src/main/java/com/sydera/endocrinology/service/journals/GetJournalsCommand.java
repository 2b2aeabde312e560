/*
 * Fetches the journal list with a GET to the URL built from GetJournalsRequest. It parses the JSON
 * into a JournalsResponse, using a Gson set up with a custom Journal adapter, and passes the
 * inherited resultError and the response, or null, to sendResponse. CREATOR and the protected
 * Parcel constructor rebuild the command from a Parcel.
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
import com.sydera.endocrinology.service.models.Journal;
import com.sydera.endocrinology.service.models.JournalDeserializer;

import org.apache.http.HttpResponse;

public class GetJournalsCommand extends ServiceCommand<GetJournalsRequest> {

    private static final String TAG = GetJournalsCommand.class.getSimpleName();

    public static final Parcelable.Creator<GetJournalsCommand> CREATOR = new Parcelable.Creator<GetJournalsCommand>() {
        public GetJournalsCommand[] newArray(int size) {
            return new GetJournalsCommand[size];
        }

        public GetJournalsCommand createFromParcel(Parcel source) {
            return new GetJournalsCommand(source);
        }
    };

    public GetJournalsCommand(ResultReceiver resultReceiver, GetJournalsRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getGetJournalsURL(mRequest);

        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // With this adapter, each Journal element in the "journals" array is built by
        // JournalDeserializer instead of Gson's default field-by-field mapping.
        gsonBuilder.registerTypeAdapter(Journal.class, new JournalDeserializer());
        Gson gson = gsonBuilder.create();
        JournalsResponse journalsResponse = null;
        // With no body, journalsResponse stays null, and the caller still gets the result code in
        // resultError.
        if (jsonString != null) {
            journalsResponse = gson.fromJson(jsonString, JournalsResponse.class);
        }

        sendResponse(context, resultError, journalsResponse);
    }

    protected GetJournalsCommand(Parcel in) {
        super(in);
    }
}
