/*
 * Holds the uic value that request types carry and makes it Parcelable. writeToParcel writes only
 * the uic string, and the Parcel constructor reads that one string back through the main
 * constructor. PageableRequest extends both sides, writing its own fields after the uic.
 */
package com.sydera.endocrinology.service;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalizedRequest implements Request {

    /**
     * Protected so subclasses can read it directly; a null value is written to the Parcel and read
     * back as null.
     */
    protected String uic;

    public PersonalizedRequest(String uic) {
        this.uic = uic;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uic);
    }

    /**
     * Chains to the main constructor, so unparcelling and direct creation set the field the same
     * way.
     */
    public PersonalizedRequest(Parcel in) {
        this(in.readString());
    }

    @Override
    public String toString() {
        return "PersonalizedRequest{" +
               "uic='" + uic + '\'' +
               '}';
    }

    public static final Parcelable.Creator<PersonalizedRequest> CREATOR = new Parcelable.Creator<PersonalizedRequest>() {
        public PersonalizedRequest[] newArray(int size) {
            return new PersonalizedRequest[size];
        }

        public PersonalizedRequest createFromParcel(Parcel in) {
            return new PersonalizedRequest(in);
        }
    };
}
