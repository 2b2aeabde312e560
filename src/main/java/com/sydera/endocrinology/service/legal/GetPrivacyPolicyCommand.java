/*
 * Fetches the privacy policy in the same way as the disclaimer command: execute asks APIHelper for
 * the privacy policy URL built from mRequest, downloads it through the inherited getData, extracts
 * the body with getResponseJsonString and maps it onto GetPrivacyResponse with Gson. The result,
 * or null, is passed with resultError to sendResponse. CREATOR and the Parcel constructor let the
 * command travel in a Parcel, with its state kept by ServiceCommand.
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

public class GetPrivacyPolicyCommand extends ServiceCommand<GetLegalRequest> {

    public static final Parcelable.Creator<GetPrivacyPolicyCommand> CREATOR = new Parcelable.Creator<GetPrivacyPolicyCommand>() {

        @Override
        public GetPrivacyPolicyCommand[] newArray(int size) {
            return new GetPrivacyPolicyCommand[size];
        }

        @Override
        public GetPrivacyPolicyCommand createFromParcel(Parcel source) {
            return new GetPrivacyPolicyCommand(source);
        }
    };

    /**
     * Set the Request and the ResultReceiver
     *
     * @param resultReceiver It is where the response will be sent back.
     * @param request        The request to send.
     */
    public GetPrivacyPolicyCommand(ResultReceiver resultReceiver, GetLegalRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getPrivacyPolicyURL(mRequest);
        HttpResponse response = getData(url);
        String jsonString = getResponseJsonString(response);
        GetPrivacyResponse getPrivacyResponse;

        // Deserialize the JSON response into a GetPrivacyResponse Object
        Gson gson = new Gson();
        // When no body string comes back, Gson is skipped and a null GetPrivacyResponse is sent
        // along with resultError instead.
        if (jsonString != null) {
            getPrivacyResponse = gson.fromJson(jsonString, GetPrivacyResponse.class);
        } else {
            getPrivacyResponse = null;
        }

        sendResponse(context, resultError, getPrivacyResponse);

    }

    /**
     * Used only by CREATOR; reading is left entirely to ServiceCommand.
     */
    public GetPrivacyPolicyCommand(Parcel source) {
        super(source);
    }
}
