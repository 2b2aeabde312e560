/*
 * Holds the server reply to sign-in and sign-up. Gson fills it from the JSON keys success, fname,
 * lname, uic and session_token, and it can be passed between components as a Parcelable. The
 * Parcel constructor and writeToParcel handle the Response base part first, then these fields in
 * one fixed order, so the two must change together. CREATOR rebuilds instances from a parcel.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;

public class AuthenticationResponse extends Response
{
    private static final int SUCCESS_CODE = 1;

    @SuppressWarnings("unused")
    @SerializedName("success")
    private int success;

    public boolean isSuccess()
    {
        // Only the exact value 1 counts as success. A reply with "success":0, with any other
        // number, or with no success key at all (the int stays 0) yields false.
        return success == SUCCESS_CODE;
    }

    @SuppressWarnings("unused")
    @SerializedName("fname")
    private String firstName;

    public String getFirstName()
    {
        return firstName;
    }

    @SuppressWarnings("unused")
    @SerializedName("lname")
    private String lastName;

    public String getLastName()
    {
        return lastName;
    }

    @SuppressWarnings("unused")
    @SerializedName("uic")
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

    public AuthenticationResponse(Parcel source)
    {
        super(source);

        // Reads must follow the order writeToParcel uses, one int and then the four strings, after
        // the base class has read its own part.
        success = source.readInt();
        firstName = source.readString();
        lastName = source.readString();
        uic = source.readString();
        sessionToken = source.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(success);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(uic);
        parcel.writeString(sessionToken);
    }

    public static final Parcelable.Creator<AuthenticationResponse> CREATOR = new Parcelable.Creator<AuthenticationResponse>()
    {
        public AuthenticationResponse[] newArray(int size)
        {
            return new AuthenticationResponse[size];
        }

        public AuthenticationResponse createFromParcel(Parcel source)
        {
            return new AuthenticationResponse(source);
        }
    };
}
