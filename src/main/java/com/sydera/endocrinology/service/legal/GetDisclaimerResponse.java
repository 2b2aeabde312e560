package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

/**
 * The disclaimer shown when the app is shared, from the JSON key "content".
 */
public class GetDisclaimerResponse extends StatusResponse implements GetLegalResponse {

    public static final Parcelable.Creator<GetDisclaimerResponse> CREATOR = new Parcelable.Creator<GetDisclaimerResponse>() {
        @Override
        public GetDisclaimerResponse[] newArray(int size) {
            return new GetDisclaimerResponse[size];
        }

        @Override
        public GetDisclaimerResponse createFromParcel(Parcel source) {
            return new GetDisclaimerResponse(source);
        }
    };

    @SerializedName("content")
    private String content;

    public GetDisclaimerResponse(Parcel source) {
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
