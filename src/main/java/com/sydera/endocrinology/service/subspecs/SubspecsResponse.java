/*
 * Holds the subspec list and its count. Gson fills it from the num_subspecs and subspecs keys, and
 * it travels between components as a Parcelable.
 */
package com.sydera.endocrinology.service.subspecs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;
import com.sydera.endocrinology.service.models.Subspec;

import java.util.ArrayList;
import java.util.List;

/**
 * Subspecs Response
 */
public class SubspecsResponse extends Response {

    @SerializedName("num_subspecs")
    private int totalNumber;

    @SerializedName("subspecs")
    private List<Subspec> subspecs;

    /**
     * Reads in the exact order writeToParcel writes: parent fields first, then the count, then the
     * typed list. Changing either order breaks unparcelling.
     */
    public SubspecsResponse(Parcel parcel) {
        super(parcel);
        totalNumber = parcel.readInt();
        // readTypedList fills an existing list, so an empty one is created first.
        subspecs = new ArrayList<Subspec>();
        parcel.readTypedList(subspecs, Subspec.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(totalNumber);
        parcel.writeTypedList(subspecs);
    }

    public static final Parcelable.Creator<SubspecsResponse> CREATOR = new Parcelable.Creator<SubspecsResponse>() {
        public SubspecsResponse[] newArray(int i) {
            return new SubspecsResponse[i];
        }

        public SubspecsResponse createFromParcel(Parcel parcel) {
            return new SubspecsResponse(parcel);
        }
    };

    /**
     * Returns num_subspecs as parsed; it is not compared with the list size.
     */
    public int getTotalSubspecsNumber() {
        return totalNumber;
    }

    public List<Subspec> getSubspecs() {
        return subspecs;
    }
}
