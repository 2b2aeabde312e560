/*
 * Fetches the subspec list for one request. execute builds the URL from the request, fetches it
 * through the ServiceCommand helpers, parses the JSON into a SubspecsResponse and passes it to
 * sendResponse together with resultError. The command is Parcelable, and CREATOR rebuilds it
 * through the Parcel constructor.
 */
package com.sydera.endocrinology.service.subspecs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.models.Subspec;
import com.sydera.endocrinology.service.models.SubspecDeserializer;

import org.apache.http.HttpResponse;

/**
 * Get Subspecs Command
 */
public class GetSubspecsCommand extends ServiceCommand<GetSubspecsRequest> {


    public GetSubspecsCommand(ResultReceiver resultReceiver, GetSubspecsRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {

        String url = APIHelper.getGetSubspecsURL(mRequest);
        HttpResponse response = getData(url);
        String json = getResponseJsonString(response);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each Subspec element in the reply is parsed by SubspecDeserializer instead of Gson's
        // default field mapping. The outer SubspecsResponse fields still map by their
        // SerializedName keys.
        gsonBuilder.registerTypeAdapter(Subspec.class, new SubspecDeserializer());
        Gson gson = gsonBuilder.create();

        SubspecsResponse subspecsResponse = null;

        // With no JSON body the response stays null, and sendResponse is still called with it.
        if (json != null) {
            subspecsResponse = gson.fromJson(json, SubspecsResponse.class);
        }
        sendResponse(context, resultError, subspecsResponse);
    }


    protected GetSubspecsCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetSubspecsCommand> CREATOR
            = new Parcelable.Creator<GetSubspecsCommand>() {
        public GetSubspecsCommand[] newArray(int size) {
            return new GetSubspecsCommand[size];
        }

        public GetSubspecsCommand createFromParcel(Parcel in) {
            return new GetSubspecsCommand(in);
        }
    };
}
