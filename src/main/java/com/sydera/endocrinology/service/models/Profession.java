/*
 * Carries a profession's numeric id and its name, and writes them to a Parcel as an int followed
 * by a string.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A profession offered at registration, parsed from prof_id and prof_name.
 */
public class Profession implements Parcelable {

    public static final Parcelable.Creator<Profession> CREATOR = new Parcelable.Creator<Profession>() {
        @Override
        public Profession[] newArray(int size) {
            return new Profession[size];
        }

        @Override
        public Profession createFromParcel(Parcel source) {
            return new Profession(source);
        }
    };

    @SerializedName("prof_id")
    private int professionId;

    @SerializedName("prof_name")
    private String professionName;

    /**
     * Being private, this is reached only through CREATOR; the int must be read before the string
     * to match writeToParcel, or both fields come back wrong.
     */
    private Profession(Parcel source) {
        professionId = source.readInt();
        professionName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(professionId);
        dest.writeString(professionName);
    }
}
