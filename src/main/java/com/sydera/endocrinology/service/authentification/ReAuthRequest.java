/*
 * Wraps the current session token for a re-authentication call and parcels it as a single string.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class ReAuthRequest implements Request
{
    /**
     * Final, so the token fixed at construction or read from the parcel never changes afterwards.
     */
    private final String sessionToken;

    public ReAuthRequest(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken()
    {
        return sessionToken;
    }

    // Parcelable

    protected ReAuthRequest(Parcel source)
    {
        // Reads the single string that writeToParcel writes. The two must stay in step if fields
        // are added.
        this.sessionToken = source.readString();
    }

    public static final Parcelable.Creator<ReAuthRequest> CREATOR = new Parcelable.Creator<ReAuthRequest>()
    {
        public ReAuthRequest[] newArray(int size)
        {
            return new ReAuthRequest[size];
        }

        public ReAuthRequest createFromParcel(Parcel source)
        {
            return new ReAuthRequest(source);
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(sessionToken);
    }
}
