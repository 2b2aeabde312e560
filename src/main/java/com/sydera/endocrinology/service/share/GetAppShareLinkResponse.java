/*
 * Extends the status reply with the share url, which Gson reads from the JSON key url and which
 * the parcel methods carry after the base-class fields.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

public class GetAppShareLinkResponse extends StatusResponse {

    @SerializedName("url")
    String url;

    public GetAppShareLinkResponse(Parcel source) {
        // The base-class fields come first in the parcel, so super must read them before url is
        // read, matching the order in writeToParcel.
        super(source);
        this.url = source.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(url);
    }

    public static final Parcelable.Creator<GetAppShareLinkResponse> CREATOR = new Parcelable.Creator<GetAppShareLinkResponse>() {
        @Override
        public GetAppShareLinkResponse[] newArray(int size) {
            return new GetAppShareLinkResponse[size];
        }

        @Override
        public GetAppShareLinkResponse createFromParcel(Parcel source) {
            return new GetAppShareLinkResponse(source);
        }
    };
}
