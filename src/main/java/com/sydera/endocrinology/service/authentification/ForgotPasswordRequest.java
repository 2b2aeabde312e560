/*
 * Carries the email address for a forgot-password call and can travel in a parcel as a single
 * string.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class ForgotPasswordRequest implements Request
{
    /**
     * May be null, because writeString and readString carry null through a parcel as null.
     */
    private String email;

    public ForgotPasswordRequest(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return email;
    }

    // Parcelable

    public ForgotPasswordRequest(Parcel source)
    {
        // Reads the one string that writeToParcel writes. Adding a field means adding it at the
        // same position in both places.
        email = source.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(email);
    }

    public static final Parcelable.Creator<ForgotPasswordRequest> CREATOR = new Parcelable.Creator<ForgotPasswordRequest>()
    {
        public ForgotPasswordRequest[] newArray(int size)
        {
            return new ForgotPasswordRequest[size];
        }

        public ForgotPasswordRequest createFromParcel(Parcel source)
        {
            return new ForgotPasswordRequest(source);
        }
    };
}
