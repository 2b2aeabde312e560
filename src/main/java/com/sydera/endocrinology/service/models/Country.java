/*
 * Holds one country's code and name as Gson parses them, and writes both strings to a Parcel in a
 * fixed order that the private Parcel constructor reads back.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country offered at registration, parsed from country_code and country_name.
 */
public class Country implements Parcelable {

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }

        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }
    };

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country_name")
    private String countryName;

    /**
     * Being private, this is reached from outside only through CREATOR; the reads must stay in the
     * order code, then name, or the two strings come back swapped.
     */
    private Country(Parcel source) {
        countryCode = source.readString();
        countryName = source.readString();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }
}
