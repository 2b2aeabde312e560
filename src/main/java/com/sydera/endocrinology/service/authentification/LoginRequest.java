package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

/**
 * Carries the email and password to sign in with. SignUpRequest extends it, so these two are
 * parcelled ahead of the sign-up fields.
 */
public class LoginRequest implements Request
{
    private String email;
    private String password;

    public LoginRequest(String email, String password)
    {
        this.email = email;
        this.password = password;
    }

    public String getEmail()
    {
        return email;
    }

    public String getPassword()
    {
        return password;
    }

    // Parcelable

    public LoginRequest(Parcel source)
    {
        // Must mirror writeToParcel: email, then password.
        email = source.readString();
        password = source.readString();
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
        dest.writeString(password);
    }

    public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>()
    {
        public LoginRequest[] newArray(int size)
        {
            return new LoginRequest[size];
        }

        public LoginRequest createFromParcel(Parcel source)
        {
            return new LoginRequest(source);
        }
    };
}
