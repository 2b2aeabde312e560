/*
 * Holds the email echoed in a forgot-password reply. Gson fills it from the email key, and it is
 * parcelled as one string.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;

public class ForgotPasswordResponse extends Response
{
    @SuppressWarnings("unused")
    @SerializedName("email")
    private String email;

    public String getEmail()
    {
        return email;
    }

    // Parcelable

    public ForgotPasswordResponse(Parcel source)
    {
        // Only the email string goes into and out of the parcel, with no call into Response, so
        // reads and writes each stay at one string.
        email = source.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(email);
    }

    public static final Parcelable.Creator<ForgotPasswordResponse> CREATOR = new Parcelable.Creator<ForgotPasswordResponse>()
    {
        public ForgotPasswordResponse[] newArray(int size)
        {
            return new ForgotPasswordResponse[size];
        }

        public ForgotPasswordResponse createFromParcel(Parcel source)
        {
            return new ForgotPasswordResponse(source);
        }
    };
}
