/*
 * Holds the share subject text returned by a subject call, filled by Gson from the reply's JSON.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;

public class GetSubjectResponse extends Response {

    /**
     * The JSON key is url, not subject, so the reply's url field lands in subject.
     */
    @SerializedName(value="url")
    private String subject;

    public String getSubject() {
        return subject;
    }

    /**
     * Reads nothing from source.
     */
    public GetSubjectResponse(Parcel source){

    }

    public static final Parcelable.Creator<GetSubjectResponse> CREATOR = new Parcelable.Creator<GetSubjectResponse>() {
        @Override
        public GetSubjectResponse[] newArray(int size) {
            return new GetSubjectResponse[size];
        }

        @Override
        public GetSubjectResponse createFromParcel(Parcel source) {
            return new GetSubjectResponse(source);
        }
    };
}
