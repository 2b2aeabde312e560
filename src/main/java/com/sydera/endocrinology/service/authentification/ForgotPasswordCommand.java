/*
 * Sends a forgot-password request built from the email in ForgotPasswordRequest and hands the
 * parsed reply to the result receiver. execute builds the URL, posts it, reads the body as JSON
 * and passes the result, together with the inherited resultError, to sendResponse. The Parcel
 * constructor and CREATOR let the command itself be parcelled.
 */
package com.sydera.endocrinology.service.authentification;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;

import org.apache.http.HttpResponse;

public class ForgotPasswordCommand extends ServiceCommand<ForgotPasswordRequest>
{
    public ForgotPasswordCommand(ResultReceiver resultReceiver, ForgotPasswordRequest request)
    {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context)
    {
        String url = APIHelper.getForgotPasswordUrl(mRequest);
        HttpResponse response = postData(url);
        String responseJsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        // Stays null when no JSON body came back, so receivers must accept a null response
        // alongside resultError.
        ForgotPasswordResponse forgotPasswordResponse = null;
        if (responseJsonString != null)
            forgotPasswordResponse = gson.fromJson(responseJsonString, ForgotPasswordResponse.class);

        sendResponse(context, resultError, forgotPasswordResponse);
    }

    // Parcelable

    protected ForgotPasswordCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<ForgotPasswordCommand> CREATOR = new Parcelable.Creator<ForgotPasswordCommand>()
    {
        public ForgotPasswordCommand[] newArray(int size)
        {
            return new ForgotPasswordCommand[size];
        }

        public ForgotPasswordCommand createFromParcel(Parcel source)
        {
            return new ForgotPasswordCommand(source);
        }
    };
}
