/*
 * Fetches registration reference data: execute builds a URL from the request through APIHelper,
 * fetches it with the base class's getData, turns the reply into a JSON string, parses it into a
 * RegistrationDataResponse with Gson, and hands that result and the inherited resultError to
 * sendResponse.
 */
package com.sydera.endocrinology.service.registration;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

public class GetRegistrationDataCommand extends ServiceCommand<GetRegistrationDataRequest> {

    Lo lo = new Lo(this);

    public GetRegistrationDataCommand(ResultReceiver resultReceiver,
                                      GetRegistrationDataRequest request) {
        super(resultReceiver, request);
    }

    /**
     * Rebuilds the command from a Parcel through the base class; CREATOR calls this when the
     * command is unparceled.
     */
    public GetRegistrationDataCommand(Parcel in) {
        super(in);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getActionGetRegistrationDataURL(mRequest);

        HttpResponse response = getData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        RegistrationDataResponse registrationDataResponse = null;
        // A null JSON string skips parsing, so sendResponse then gets a null response object.
        if (jsonResponse != null) {
            registrationDataResponse = gson.fromJson(jsonResponse, RegistrationDataResponse.class);
        }
        sendResponse(context, resultError, registrationDataResponse);
    }

    /**
     * Android looks up this public static field to unparcel commands; each method either delegates
     * to the Parcel constructor or allocates an array of the given size.
     */
    public static final Parcelable.Creator<GetRegistrationDataCommand> CREATOR = new Creator<GetRegistrationDataCommand>() {
        @Override
        public GetRegistrationDataCommand createFromParcel(Parcel source) {
            return new GetRegistrationDataCommand(source);
        }

        @Override
        public GetRegistrationDataCommand[] newArray(int size) {
            return new GetRegistrationDataCommand[size];
        }
    };
}
