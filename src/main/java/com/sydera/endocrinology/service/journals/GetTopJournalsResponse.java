/*
 * Holds the list of top-journal ids, which Gson fills from the JSON key "journals". The Parcel
 * constructor and writeToParcel move the base fields first and then the id list, in the same
 * order.
 */
package com.sydera.endocrinology.service.journals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;

import java.util.ArrayList;
import java.util.List;

public class GetTopJournalsResponse extends Response{

    public static final Parcelable.Creator<GetTopJournalsResponse> CREATOR = new Parcelable.Creator<GetTopJournalsResponse>() {
        public GetTopJournalsResponse[] newArray(int size) {
            return new GetTopJournalsResponse[size];
        }

        public GetTopJournalsResponse createFromParcel(Parcel source) {
            return new GetTopJournalsResponse(source);
        }
    };

    /**
     * The JSON key is "journals", but the values are Integer ids, not Journal objects. If the key
     * is absent, Gson leaves this null.
     */
    @SerializedName("journals")
    private List<Integer> ids;

    public GetTopJournalsResponse(Parcel source) {
        super(source);
        // readList fills an existing list, so a new list is made first; it is read after the base
        // fields to match writeToParcel.
        ids = new ArrayList<Integer>();
        source.readList(ids, Integer.class.getClassLoader());
    }

    public List<Integer> getIds(){
        return ids;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeList(ids);
    }
}
