/*
 * Reports a tracking event. execute builds the add-tracking URL from the request, fetches it,
 * parses the JSON into a TrackingResponse and passes it with resultError to sendResponse. The
 * command is Parcelable and is rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.sydera.endocrinology.service.tracking;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

/**
 * Add Tracking Command
 *
 */
public class AddTrackingCommand extends ServiceCommand<AddTrackingRequest> {

    private Lo lo = new Lo(this);


    protected AddTrackingCommand(Parcel in) {
        super(in);
    }

    /**
     * Constructor
     */
    public AddTrackingCommand(ResultReceiver resultReceiver, AddTrackingRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {

        String url = APIHelper.getAddTrackingURL(mRequest);
        HttpResponse response = getData(url);
        String json = getResponseJsonString(response);

        Gson gson = new Gson();

        TrackingResponse trackingResponse = null;

        // Only a parsed response gets the original request attached, so the receiver can tell
        // which tracking type and aid it answers. With no JSON, a null response is sent.
        if (json != null) {
            trackingResponse = gson.fromJson(json, TrackingResponse.class);
            trackingResponse.setRequest(mRequest);
        }


        sendResponse(context, resultError, trackingResponse);
    }

    public static final Parcelable.Creator<AddTrackingCommand> CREATOR
            = new Parcelable.Creator<AddTrackingCommand>() {
        public AddTrackingCommand[] newArray(int size) {
            return new AddTrackingCommand[size];
        }

        public AddTrackingCommand createFromParcel(Parcel in) {
            return new AddTrackingCommand(in);
        }
    };
}
