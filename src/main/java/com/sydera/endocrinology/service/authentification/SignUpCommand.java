/*
 * Registers a new account. execute posts the SignUpRequest and parses the JSON reply into the same
 * AuthenticationResponse used for sign-in. It stores the session token in preferences and sends
 * the reply with the inherited resultError to the receiver. The Parcel constructor and CREATOR let
 * the command be parcelled.
 */
package com.sydera.endocrinology.service.authentification;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.PreferencesHelper;

import org.apache.http.HttpResponse;

public class SignUpCommand extends ServiceCommand<SignUpRequest>
{
    public SignUpCommand(ResultReceiver resultReceiver, SignUpRequest request)
    {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context)
    {
        String url = APIHelper.getSignUpUrl(mRequest);
        HttpResponse response = postData(url);
        String responseJsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        // Remains null if no JSON body was returned. In that case no token is saved and null is
        // delivered.
        AuthenticationResponse authenticationResponse = null;
        if (responseJsonString != null)
        {
            authenticationResponse = gson.fromJson(responseJsonString, AuthenticationResponse.class);
            // Written before sendResponse, so the token is in preferences by the time the result
            // arrives, whether or not isSuccess is true.
            PreferencesHelper.setSessionToken(context, authenticationResponse.getSessionToken());
        }

        sendResponse(context, resultError, authenticationResponse);
    }

    // Parcelable

    protected SignUpCommand(Parcel source)
    {
        super(source);
    }

    public static final Parcelable.Creator<SignUpCommand> CREATOR = new Parcelable.Creator<SignUpCommand>()
    {
        public SignUpCommand[] newArray(int size)
        {
            return new SignUpCommand[size];
        }

        public SignUpCommand createFromParcel(Parcel source)
        {
            return new SignUpCommand(source);
        }
    };
}
