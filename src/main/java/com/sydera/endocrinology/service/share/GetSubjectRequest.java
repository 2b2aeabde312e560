/*
 * A request with no fields, shared by both subject commands; the empty writeToParcel and the empty
 * Parcel constructor keep the parcel format symmetric.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class GetSubjectRequest implements Request {

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are zero.
        return 0;
    }

    public GetSubjectRequest() {
    }
    public GetSubjectRequest(Parcel source) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Rebuilds an empty request from a Parcel.
     */
    public static final Parcelable.Creator<GetSubjectRequest> CREATOR = new Parcelable.Creator<GetSubjectRequest>() {
        @Override
        public GetSubjectRequest[] newArray(int size) {
            return new GetSubjectRequest[size];
        }

        @Override
        public GetSubjectRequest createFromParcel(Parcel source) {
            return new GetSubjectRequest(source);
        }
    };

}
