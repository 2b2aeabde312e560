package com.sydera.endocrinology.service.legal;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.StatusResponse;

/**
 * A legal text from the JSON key "content"; the privacy policy, terms and disclaimer responses
 * differ only in their type.
 */
abstract class LegalContentResponse extends StatusResponse implements GetLegalResponse {

    @SerializedName("content")
    private String content;

    LegalContentResponse(Parcel source) {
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
