/*
 * Registers the device's push id with the server, using a GET to the URL built from the
 * GCMRequest. The reply is parsed into a GCMResponse, which gets the request attached and goes out
 * through sendResponse. Only when a response was parsed and resultError is RESULT_OK does
 * GCMRegistrar record the device as registered on the server. The command is built without a
 * ResultReceiver.
 */
package com.sydera.endocrinology.service.gcs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

public class GCSCommand extends ServiceCommand<GCMRequest> {

    public static final Parcelable.Creator<GCSCommand> CREATOR = new Parcelable.Creator<GCSCommand>() {
        public GCSCommand[] newArray(int size) {
            return new GCSCommand[size];
        }

        public GCSCommand createFromParcel(Parcel source) {
            return new GCSCommand(source);
        }
    };
    private Lo lo = new Lo(this);

    protected GCSCommand(Parcel in) {
        super(in);
    }

    public GCSCommand(GCMRequest request) {
        // Passes a null ResultReceiver to the base, so only the request is supplied.
        super(null, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getGCMRegisterURL(mRequest);

        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);

        Gson gson = new Gson();
        GCMResponse gcmResponse = null;
        if (jsonString != null) {
            gcmResponse = gson.fromJson(jsonString, GCMResponse.class);
            // The request is attached to the reply so that whoever receives the response can see
            // which ids were registered.
            gcmResponse.setRequest(mRequest);
        }

        // The device is marked as registered on the server only when the server answered without
        // an error, so a failed registration is sent again at the next activation.
        sendResponse(context, resultError, gcmResponse);
        if (gcmResponse != null && resultError == RESULT_OK) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
        // Logged after every execute, whether or not the registration succeeded.
        Log.v("GCM", "successed sgm");
    }
}
