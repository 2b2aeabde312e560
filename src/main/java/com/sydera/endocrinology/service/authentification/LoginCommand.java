/*
 * Posts the sign-in request described by LoginRequest and parses the JSON reply into an
 * AuthenticationResponse. It saves the session token to preferences, then sends the reply with the
 * inherited resultError to the receiver. The Parcel constructor and CREATOR let the command itself
 * be parcelled.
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

public class LoginCommand extends ServiceCommand<LoginRequest>
{
    public LoginCommand(ResultReceiver resultReceiver, LoginRequest request)
    {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context)
    {
        String url = APIHelper.getSignInUrl(mRequest);
        HttpResponse response = postData(url);
        String responseJsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        // Stays null when no JSON came back. In that case nothing is saved and null is sent.
        AuthenticationResponse authenticationResponse = null;
        if (responseJsonString != null)
        {
            authenticationResponse = gson.fromJson(responseJsonString, AuthenticationResponse.class);
            // Saved before sendResponse, so whatever listens for the result can already read the
            // new token from preferences. The token is stored as returned, without checking
            // isSuccess.
            PreferencesHelper.setSessionToken(context, authenticationResponse.getSessionToken());
        }

        sendResponse(context, resultError, authenticationResponse);
    }

    // Parcelable

    protected LoginCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<LoginCommand> CREATOR = new Parcelable.Creator<LoginCommand>()
    {
        public LoginCommand createFromParcel(Parcel in)
        {
            return new LoginCommand(in);
        }

        public LoginCommand[] newArray(int size)
        {
            return new LoginCommand[size];
        }
    };
}
