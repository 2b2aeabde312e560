/*
 * Holds one article summary that Gson fills from the JSON keys aid, title, journal_name and
 * publish_dt, and that moves between components as a Parcelable. A separate loadingState flag, set
 * by the boolean constructor, marks a loading item whose other fields stay at their defaults (aid
 * 0, null title, journal name and date); the flag has no SerializedName and is left out of
 * toString.
 */
package com.sydera.endocrinology.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BriefArticle implements Parcelable {

    public static final Creator<BriefArticle> CREATOR = new Creator<BriefArticle>() {
        @Override
        public BriefArticle[] newArray(int size) {
            return new BriefArticle[size];
        }

        @Override
        public BriefArticle createFromParcel(Parcel source) {
            return new BriefArticle(source);
        }
    };
    @SerializedName("aid")
    private int aid;
    @SerializedName("title")
    private String title;
    @SerializedName("journal_name")
    private String journalName;
    @SerializedName("publish_dt")
    private Date publishDate;
    private boolean loadingState = false;

    public BriefArticle() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, string, long,
     * int); any change on one side must be mirrored on the other.
     */
    public BriefArticle(Parcel source) {
        aid = source.readInt();
        title = source.readString();
        journalName = source.readString();
        // The date travels as epoch milliseconds, -1 for no date, as the loading item has.
        long publishTime = source.readLong();
        publishDate = publishTime != -1 ? new Date(publishTime) : null;
        // The flag travels as an int; any value other than 1 reads back as false.
        loadingState = source.readInt() == 1;
    }

    public BriefArticle(boolean loadingState) {
        this.loadingState = loadingState;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public boolean isLoadingState() {
        return loadingState;
    }

    public void setLoadingState(boolean loadingState) {
        this.loadingState = loadingState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(title);
        dest.writeString(journalName);
        // Writes the date as epoch milliseconds, or -1 when null, which the Parcel constructor
        // turns back into null; for example, BriefArticle(true) writes 0, null, null, -1, 1.
        dest.writeLong(publishDate != null ? publishDate.getTime() : -1);
        dest.writeInt(loadingState ? 1 : 0);
    }

    @Override
    public String toString() {
        return "BriefArticle{" +
                "aid=" + aid +
                ", title='" + title + '\'' +
                ", journalName='" + journalName + '\'' +
                ", publishDate=" + publishDate +
                '}';
    }
}
