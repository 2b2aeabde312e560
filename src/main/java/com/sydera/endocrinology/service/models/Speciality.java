/*
 * Carries a specialty's numeric id and name and writes them to a Parcel as an int, then a string;
 * the Java names spell it speciality, while the JSON keys spell it specialty.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A specialty offered at registration, parsed from specialty_id and specialty_name.
 */
public class Speciality implements Parcelable {

    public static final Parcelable.Creator<Speciality> CREATOR = new Parcelable.Creator<Speciality>() {
        @Override
        public Speciality[] newArray(int size) {
            return new Speciality[size];
        }

        @Override
        public Speciality createFromParcel(Parcel source) {
            return new Speciality(source);
        }
    };

    @SerializedName("specialty_id")
    private int specialityId;

    @SerializedName("specialty_name")
    private String specialityName;

    /**
     * Reads in writeToParcel's order, id then name, and being private is reached only through
     * CREATOR.
     */
    private Speciality(Parcel source) {
        specialityId = source.readInt();
        specialityName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(specialityId);
        dest.writeString(specialityName);
    }
}
