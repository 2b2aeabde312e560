/*
 * Renews a session from a stored session token. sync posts the ReAuthRequest, parses the reply
 * into a ReAuthResponse and writes both its session token and its uic into preferences. execute
 * only wraps sync and delivers the result with the inherited resultError, while other code can
 * call sync directly to get the response without notifying a receiver.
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

public class ReAuthCommand extends ServiceCommand<ReAuthRequest>
{
    public ReAuthCommand(ResultReceiver resultReceiver, ReAuthRequest request)
    {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context)
    {
        sendResponse(context, resultError, sync(context));
    }

    /**
     * Returns null when no JSON body came back, and in that case preferences are left untouched.
     */
    public ReAuthResponse sync(Context context)
    {
        String url = APIHelper.getReAuthUrl(mRequest);
        HttpResponse response = postData(url);
        String responseJsonString = getResponseJsonString(response);
        Gson gson = new Gson();
        ReAuthResponse reAuthResponse = null;
        if (responseJsonString != null)
        {
            reAuthResponse = gson.fromJson(responseJsonString, ReAuthResponse.class);
            // Both values are written as parsed, null included, before the response is returned.
            PreferencesHelper.setSessionToken(context, reAuthResponse.getSessionToken());
            PreferencesHelper.setUserToken(context, reAuthResponse.getUic());
        }

        return reAuthResponse;
    }

    // Parcelable

    protected ReAuthCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<ReAuthCommand> CREATOR = new Parcelable.Creator<ReAuthCommand>()
    {
        public ReAuthCommand createFromParcel(Parcel in)
        {
            return new ReAuthCommand(in);
        }

        public ReAuthCommand[] newArray(int size)
        {
            return new ReAuthCommand[size];
        }
    };
}
