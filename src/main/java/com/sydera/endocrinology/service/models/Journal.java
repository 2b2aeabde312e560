/*
 * Models one journal that Gson fills from the JSON keys journal_id, journal_name and num_arts, as
 * a ListableItem so it can appear in shared lists. JournalDeserializer copies the journal's own id
 * and name into the inherited id and title. In a Parcel, the ListableItem part is written first,
 * followed by these three fields.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.ListableItem;

public class Journal extends ListableItem {

    public static final Parcelable.Creator<Journal> CREATOR = new Parcelable.Creator<Journal>() {
        @Override
        public Journal[] newArray(int size) {
            return new Journal[size];
        }

        @Override
        public Journal createFromParcel(Parcel source) {
            return new Journal(source);
        }
    };
    @SerializedName("journal_id")
    private int journalId;
    @SerializedName("journal_name")
    private String journalName;
    @SerializedName("num_arts")
    private int numberOfArticles;


    public int getJournalId() {
        return journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public int getNumberOfArticles() {
        return numberOfArticles;
    }

    public void setNumberOfArticles(int numberOfArticles) {
        this.numberOfArticles = numberOfArticles;
    }

    /**
     * Calling super(source) first consumes the ListableItem part of the Parcel, so the reads here
     * must follow writeToParcel's order: super part, int id, string name, int count.
     */
    private Journal(Parcel source) {
        super(source);
        journalId = source.readInt();
        journalName = source.readString();
        numberOfArticles = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(journalId);
        dest.writeString(journalName);
        dest.writeInt(numberOfArticles);
    }
}
