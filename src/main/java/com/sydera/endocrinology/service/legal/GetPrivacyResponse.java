package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

/**
 * The privacy policy, from the JSON key "content".
 */
public class GetPrivacyResponse extends StatusResponse implements GetLegalResponse {

    public static final Parcelable.Creator<GetPrivacyResponse> CREATOR = new Parcelable.Creator<GetPrivacyResponse>() {
        @Override
        public GetPrivacyResponse[] newArray(int size) {
            return new GetPrivacyResponse[size];
        }

        @Override
        public GetPrivacyResponse createFromParcel(Parcel source) {
            return new GetPrivacyResponse(source);
        }
    };

    @SerializedName("content")
    private String content;

    public GetPrivacyResponse(Parcel source) {
        super(source);
        content = source.readString();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(content);
    }
}
