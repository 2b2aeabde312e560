/*
 * A page of journals as returned by the server. Gson fills the two counts from "num_returned" and
 * "num_journals", and the Journal list from "journals". writeToParcel writes the base fields, the
 * two ints and a typed list, and the Parcel constructor reads them back in that same order using
 * Journal.CREATOR.
 */
package com.sydera.endocrinology.service.journals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;
import com.sydera.endocrinology.service.models.Journal;

import java.util.ArrayList;
import java.util.List;

public class JournalsResponse extends Response {

    public static final Parcelable.Creator<JournalsResponse> CREATOR = new Parcelable.Creator<JournalsResponse>() {
        public JournalsResponse[] newArray(int size) {
            return new JournalsResponse[size];
        }

        public JournalsResponse createFromParcel(Parcel source) {
            return new JournalsResponse(source);
        }
    };

    @SerializedName("num_returned")
    private int returnedNumber;

    @SerializedName("num_journals")
    private int totalNumber;

    @SerializedName("journals")
    private List<Journal> journals;

    public JournalsResponse(Parcel source) {
        super(source);
        returnedNumber = source.readInt();
        totalNumber = source.readInt();

        journals = new ArrayList<Journal>();
        // readTypedList adds to a list that must already exist, and it uses Journal.CREATOR to
        // rebuild each element.
        source.readTypedList(journals, Journal.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(returnedNumber);
        parcel.writeInt(totalNumber);
        parcel.writeTypedList(journals);
    }

    public int getReturnedJournalsNumber() {
        return returnedNumber;
    }

    public int getTotalJournalNumber() {
        return totalNumber;
    }

    /**
     * Returns the held list itself, not a copy, so changes by the caller show up here.
     */
    public List<Journal> getJournals() {
        return journals;
    }


}
