/*
 * Holds the ad query parameters on top of the user token kept by PersonalizedRequest: spec id,
 * platform, position and three flags. It travels to the service inside a GetAdsCommand Parcel, and
 * GetAdsCommand passes it to APIHelper.getGetAdsURL to build the request URL. Booleans cross the
 * Parcel as ints, 1 for true and 0 for false.
 */
package com.sydera.endocrinology.service.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

public class GetAdsRequest extends PersonalizedRequest {

    /**
     * Static constants are set before any instance field, so DEFAULT_SPEC_ID, though declared
     * below, already holds 0 here.
     */
    private int specId = DEFAULT_SPEC_ID;

    public static final int DEFAULT_SPEC_ID = 0;
    public static final String DEFAULT_PLATFORM = "android";

    public static final String POSITION_MIDDLE = "middle";
    public static final String POSITION_MIDDLE1 = "middle1";
    public static final String POSITION_BOTTOM = "bottom";

    private String platform = DEFAULT_PLATFORM;

    private String position = POSITION_BOTTOM;

    private boolean randomInd = true;

    private boolean expandableAd = false;

    private boolean restrictAds = false;

    public GetAdsRequest(Parcel source) {
        super(source);
        specId = source.readInt();
        platform = source.readString();
        // Any value other than 1 reads as false, matching the 1 or 0 that writeToParcel writes.
        randomInd = source.readInt() == 1;
        expandableAd = source.readInt() == 1;
        restrictAds = source.readInt() == 1;
        position = source.readString();
    }

    /**
     * Sets only position and the token. specId stays 0, platform stays "android", randomInd stays
     * true, and expandableAd and restrictAds stay false. A null position is stored as given.
     */
    public GetAdsRequest(String position, String uic){
        super(uic);

        this.position = position;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isRandomInd() {
        return randomInd;
    }

    public void setRandomInd(boolean randomInd) {
        this.randomInd = randomInd;
    }

    public boolean isExpandableAd() {
        return expandableAd;
    }

    public void setExpandableAd(boolean expandableAd) {
        this.expandableAd = expandableAd;
    }

    public boolean isRestrictAds() {
        return restrictAds;
    }

    public void setRestrictAds(boolean restrictAds) {
        this.restrictAds = restrictAds;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is parent fields, specId, platform, randomInd, expandableAd, restrictAds,
        // then position. The Parcel constructor reads in exactly this order, so a new field has to
        // go in the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeInt(specId);
        dest.writeString(platform);
        dest.writeInt(randomInd ? 1 : 0);
        dest.writeInt(expandableAd ? 1 : 0);
        dest.writeInt(restrictAds ? 1 : 0);
        dest.writeString(position);
    }

    public static final Parcelable.Creator<GetAdsRequest> CREATOR
            = new Parcelable.Creator<GetAdsRequest>() {
        public GetAdsRequest[] newArray(int size) {
            return new GetAdsRequest[size];
        }

        public GetAdsRequest createFromParcel(Parcel source) {
            return new GetAdsRequest(source);
        }
    };
}
