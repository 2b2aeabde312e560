/*
 * Extends the status reply with three banner strings that Gson fills from the BANNER_HREF,
 * BANNER_IMG and BANNER_AD keys of the ads JSON in GetAdsCommand. The Parcel layout is the
 * StatusResponse fields followed by href, image and ad text, so the object can reach the result
 * receiver inside a Bundle.
 */
package com.sydera.endocrinology.service.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

public class AdsResponse extends StatusResponse {

    @SerializedName("BANNER_HREF")
    private String bannerHref;

    @SerializedName("BANNER_IMG")
    private String bannerImg;

    @SerializedName("BANNER_AD")
    private String bannerAd;

    /**
     * Gson uses this no-argument constructor when one exists, then sets the fields from the JSON.
     */
    public AdsResponse(){

    }

    public String getBannerHref() {
        return bannerHref;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must match the Parcel constructor's order: inherited fields, then href, image and ad.
        super.writeToParcel(parcel, flags);
        parcel.writeString(bannerHref);
        parcel.writeString(bannerImg);
        parcel.writeString(bannerAd);
    }

    public static final Parcelable.Creator<AdsResponse> CREATOR
            = new Parcelable.Creator<AdsResponse>() {
        public AdsResponse[] newArray(int size) {
            return new AdsResponse[size];
        }

        public AdsResponse createFromParcel(Parcel source) {
            return new AdsResponse(source);
        }
    };

    /**
     * constructor that is used for in parcelable creator
     *
     * @param source
     */
    public AdsResponse(Parcel source) {
        // A key missing from the JSON leaves its field null, and writeString and readString carry
        // that null through the Parcel unchanged.
        super(source);
        bannerHref = source.readString();
        bannerImg = source.readString();
        bannerAd = source.readString();
    }


    @Override
    public String toString() {
        // The inherited success and error fields are left out of this text.
        return "AdsResponse{" +
                "bannerHref='" + bannerHref + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", bannerAd='" + bannerAd + '\'' +
                '}';
    }
}
