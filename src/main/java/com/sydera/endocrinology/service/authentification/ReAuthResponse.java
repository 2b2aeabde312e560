/*
 * Holds the reply to a re-authentication call. Gson fills it from the user_id_code and
 * session_token keys, and it is parcelled after its Response base part in the same order it is
 * read.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;

public class ReAuthResponse extends Response
{
    private static final int SUCCESS_CODE = 1;

    public boolean isSuccess()
    {
        // Success is judged by whether a session token is present, not by a status code. A reply
        // without a session_token key, or with null there, gives false.
        return sessionToken != null;
    }

    @SuppressWarnings("unused")
    @SerializedName("user_id_code")
    private String uic;

    public String getUic()
    {
        return uic;
    }

    @SuppressWarnings("unused")
    @SerializedName("session_token")
    private String sessionToken;

    public String getSessionToken()
    {
        return sessionToken;
    }

    // Parcelable

    public ReAuthResponse(Parcel source)
    {
        super(source);

        // Reads uic and then sessionToken, matching the order in writeToParcel.
        uic = source.readString();
        sessionToken = source.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeString(uic);
        parcel.writeString(sessionToken);
    }

    public static final Parcelable.Creator<ReAuthResponse> CREATOR = new Parcelable.Creator<ReAuthResponse>()
    {
        public ReAuthResponse[] newArray(int size)
        {
            return new ReAuthResponse[size];
        }

        public ReAuthResponse createFromParcel(Parcel source)
        {
            return new ReAuthResponse(source);
        }
    };
}
