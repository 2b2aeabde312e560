/*
 * Empty request shared by the disclaimer, privacy policy and terms commands; it holds no fields.
 */
package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class GetLegalRequest implements Request {

    public GetLegalRequest() {
    }

    public static final Parcelable.Creator<GetLegalRequest> CREATOR = new Parcelable.Creator<GetLegalRequest>() {
        @Override
        public GetLegalRequest[] newArray(int size) {
            return new GetLegalRequest[size];
        }

        @Override
        public GetLegalRequest createFromParcel(Parcel source) {
            return new GetLegalRequest(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor below, which reads nothing; any field added
     * later must be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public GetLegalRequest(Parcel source) {
    }
}
