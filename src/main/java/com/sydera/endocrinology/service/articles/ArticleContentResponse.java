/*
 * Holds one article's details, filled by Gson from the JSON keys named in the SerializedName
 * annotations, on top of the status state of StatusResponse. It is also Parcelable: writeToParcel
 * writes the superclass part first and then each field in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. A new field therefore needs a matching write
 * and read at the same position in both methods.
 */
package com.sydera.endocrinology.service.articles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

import java.util.Date;

public class ArticleContentResponse extends StatusResponse {
    /**
     * getSimpleName gives the class name without its package, here "ArticleContentResponse", for
     * use as a key string.
     */
    public static final String KEY = ArticleContentResponse.class.getSimpleName();


    @SerializedName("restrict_ads")
    private boolean restrictAds;

    @SerializedName("article_keyword")
    private String articleKeyword;

    @SerializedName("abstract")
    private String abstractContent;

    @SerializedName("abstract_size")
    private int abstractSize;

    @SerializedName("journal_name")
    private String journalName;

    @SerializedName("publish_dt")
    private Date publishDate;

    /**
     * The JSON "url" goes into publisherUrl, while the JSON "sydera_url" goes into the field named
     * url below. Keep this in mind when adding fields or renaming getters.
     */
    @SerializedName("url")
    private String publisherUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("pubmed_url")
    private String pubmedUrl;

    @SerializedName("sydera_url")
    private String url;

    /**
     * Gson can build instances through this no-argument constructor and then set the annotated
     * fields from the JSON; fields whose keys are absent keep their defaults (false, 0 or null).
     */
    public ArticleContentResponse() {

    }

    public boolean isRestrictAds() {
        return restrictAds;
    }

    public void setRestrictAds(boolean restrictAds) {
        this.restrictAds = restrictAds;
    }

    public String getArticleKeyword() {
        return articleKeyword;
    }

    public void setArticleKeyword(String articleKeyword) {
        this.articleKeyword = articleKeyword;
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public int getAbstractSize() {
        return abstractSize;
    }

    public String getPubmedUrl() {
        return pubmedUrl;
    }

    public void setAbstractSize(int abstractSize) {
        this.abstractSize = abstractSize;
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

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first so that super(source) in the Parcel constructor consumes
        // it before this class's fields are read.
        super.writeToParcel(dest, flags);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(this.restrictAds ? 1 : 0);
        dest.writeString(this.articleKeyword);
        dest.writeString(this.abstractContent);
        dest.writeInt(this.abstractSize);
        dest.writeString(this.journalName);
        // Stored as epoch milliseconds, -1 for no date. For example, 0 comes back as new Date(0),
        // so the instant is kept but the formatting is not.
        dest.writeLong(this.publishDate != null ? this.publishDate.getTime() : -1);
        dest.writeString(this.publisherUrl);
        dest.writeString(this.title);
        dest.writeString(pubmedUrl);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<ArticleContentResponse> CREATOR = new Parcelable.Creator<ArticleContentResponse>() {
        public ArticleContentResponse[] newArray(int size) {
            return new ArticleContentResponse[size];
        }

        public ArticleContentResponse createFromParcel(Parcel source) {
            return new ArticleContentResponse(source);
        }
    };

    public ArticleContentResponse(Parcel source) {
        super(source);
        // Only 1 reads back as true; any other int gives false.
        this.restrictAds = source.readInt() == 1;
        this.articleKeyword = source.readString();
        this.abstractContent = source.readString();
        this.abstractSize = source.readInt();
        this.journalName = source.readString();
        long publishTime = source.readLong();
        this.publishDate = publishTime != -1 ? new Date(publishTime) : null;
        this.publisherUrl = source.readString();
        this.title = source.readString();
        this.pubmedUrl = source.readString();
        this.url = source.readString();
    }

    /**
     * Lists most fields but not pubmedUrl or url. publishDate prints through Date.toString inside
     * quotes, and a null date shows as 'null'.
     */
    @Override
    public String toString() {
        return "ArticleContentResponse{" +
                "restrictAds=" + restrictAds +
                ", articleKeyword='" + articleKeyword + '\'' +
                ", abstractContent='" + abstractContent + '\'' +
                ", abstractSize=" + abstractSize +
                ", journalName='" + journalName + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", publisherUrl='" + publisherUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
