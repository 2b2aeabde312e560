/*
 * Models one Subspec that Gson fills from the JSON keys subspec_id and subspec_name, as a
 * ListableItem. SubspecDeserializer copies these values into the inherited id and title. In a
 * Parcel, the ListableItem part is written first, then the id and name.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.ListableItem;

public class Subspec extends ListableItem {
    public static final Parcelable.Creator<Subspec> CREATOR = new Parcelable.Creator<Subspec>() {
        @Override
        public Subspec[] newArray(int size) {
            return new Subspec[size];
        }

        @Override
        public Subspec createFromParcel(Parcel source) {
            return new Subspec(source);
        }
    };

    @SerializedName("subspec_id")
    private int subspecId;

    @SerializedName("subspec_name")
    protected String subspecName;

    public int getSubspecId() {
        return subspecId;
    }

    public void setSubspecId(int subspecId) {
        this.subspecId = subspecId;
    }

    public String getSubspecName() {
        return subspecName;
    }

    public void setSubspecName(String subspecName) {
        this.subspecName = subspecName;
    }

    /**
     * super(source) must run first to consume the ListableItem part; the int id and the string
     * name are then read in writeToParcel's order.
     */
    private Subspec(Parcel source) {
        super(source);
        subspecId = source.readInt();
        subspecName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(subspecId);
        dest.writeString(subspecName);
    }

    /**
     * Includes the inherited enabled state from isEnabled, but not the inherited id or title.
     */
    @Override
    public String toString() {
        return "Subspec{" +
                "subspecId=" + subspecId +
                ", enabled=" + isEnabled() +
                ", subspecName='" + subspecName + '\'' +
                '}';
    }
}
