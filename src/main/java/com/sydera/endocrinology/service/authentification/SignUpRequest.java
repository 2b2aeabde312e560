/*
 * Adds to the sign-in request's email and password the profile details needed to register: names,
 * country code, zip, profession ID and a subscription flag. In a parcel these follow the
 * LoginRequest part in a fixed order, which the Parcel constructor and writeToParcel must both
 * keep.
 */
package com.sydera.endocrinology.service.authentification;

import android.os.Parcel;
import android.os.Parcelable;

public class SignUpRequest extends LoginRequest
{
    public static final int DEFAULT_PROFESSION_ID = 1;
    public static final int DEFAULT_GRADUATION_YEAR = 2013;

    /**
     * Each value is set once, in the constructor or from a parcel, since the class has no setters.
     */
    private String firstName;
    private String lastName;
    private String countryCode;
    private String zip;
    private int professionID;
    private boolean shouldSubscribe;

    public SignUpRequest(String email, String password, String firstName, String lastName, String countryCode, String zip, int professionID, boolean shouldSubscribe)
    {
        super(email, password);
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.zip = zip;
        this.professionID = professionID;
        this.shouldSubscribe = shouldSubscribe;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getZip()
    {
        return zip;
    }

    public int getProfessionID()
    {
        return professionID;
    }

    public boolean isShouldSubscribe()
    {
        return shouldSubscribe;
    }

    // Parcelable

    public SignUpRequest(Parcel source)
    {
        // The base part is read first because writeToParcel writes it first. Reading the subclass
        // fields before it would misalign every value.
        super(source);

        firstName = source.readString();
        lastName = source.readString();
        countryCode = source.readString();
        zip = source.readString();
        professionID = source.readInt();
        // Only a stored 1 becomes true. writeToParcel stores true as 1 and false as 0.
        shouldSubscribe = source.readInt() == 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(countryCode);
        dest.writeString(zip);
        dest.writeInt(professionID);
        // Encoded as an int. For example, true is written as 1 and read back as true, and false is
        // written as 0 and read back as false.
        dest.writeInt(shouldSubscribe ? 1 : 0);
    }

    public static final Parcelable.Creator<SignUpRequest> CREATOR = new Parcelable.Creator<SignUpRequest>()
    {
        public SignUpRequest[] newArray(int size)
        {
            return new SignUpRequest[size];
        }

        public SignUpRequest createFromParcel(Parcel source)
        {
            return new SignUpRequest(source);
        }
    };
}
