package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

/**
 * The terms of service, from the JSON key "content".
 */
public class GetTosResponse extends StatusResponse implements GetLegalResponse {

    public static final Parcelable.Creator<GetTosResponse> CREATOR = new Parcelable.Creator<GetTosResponse>() {
        @Override
        public GetTosResponse[] newArray(int size) {
            return new GetTosResponse[size];
        }

        @Override
        public GetTosResponse createFromParcel(Parcel source) {
            return new GetTosResponse(source);
        }
    };

    @SerializedName("content")
    private String content;

    public GetTosResponse(Parcel source) {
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
