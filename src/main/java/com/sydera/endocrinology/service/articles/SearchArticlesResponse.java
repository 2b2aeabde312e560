/*
 * One page of article search results filled by Gson: the restrict_ads flag, the num_returned and
 * num_results counts and the BriefArticle list, on top of the Response base. writeToParcel and the
 * Parcel constructor use the same order after the superclass part: the flag as a byte, the two
 * counts, then the typed list through BriefArticle.CREATOR.
 */
package com.sydera.endocrinology.service.articles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;
import com.sydera.endocrinology.service.models.BriefArticle;

import java.util.ArrayList;
import java.util.List;

public class SearchArticlesResponse extends Response{

    @SerializedName("restrict_ads")
    private boolean restrictAds;

    @SerializedName("num_returned")
    private int returnedNumber;

    @SerializedName("num_results")
    private int totalNumber;

    @SerializedName("results")
    private List<BriefArticle> articles;


    public static final Parcelable.Creator<SearchArticlesResponse> CREATOR
            = new Parcelable.Creator<SearchArticlesResponse>() {
        public SearchArticlesResponse[] newArray(int size) {
            return new SearchArticlesResponse[size];
        }

        public SearchArticlesResponse createFromParcel(Parcel source) {
            return new SearchArticlesResponse(source);
        }
    };

    public SearchArticlesResponse(Parcel source) {
        super(source);
        this.restrictAds = source.readByte() == 1;
        this.returnedNumber = source.readInt();
        this.totalNumber = source.readInt();
        // readTypedList fills an existing list, so articles is created first and is never null
        // after unparceling.
        this.articles = new ArrayList<>();
        source.readTypedList(this.articles, BriefArticle.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The flag is a single byte here, 1 for true and 0 for false, and is read back with
        // readByte.
        parcel.writeByte((byte) (restrictAds?1:0));
        parcel.writeInt(returnedNumber);
        parcel.writeInt(totalNumber);
        parcel.writeTypedList(articles);
    }

    public boolean isRestrictAds() {
        return restrictAds;
    }

    public int getReturnedArticlesNumber() {
        return returnedNumber;
    }

    public int getTotalArticlesNumber() {
        return totalNumber;
    }

    /**
     * Returns the stored list itself; after Gson parsing it is null when the JSON had no "results"
     * key.
     */
    public List<BriefArticle> getArticles() {
        return articles;
    }
}
