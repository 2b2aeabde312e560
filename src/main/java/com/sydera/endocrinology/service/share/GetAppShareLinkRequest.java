/*
 * A parameterless request for the share-link call; writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so the two stay symmetric and an unparceled copy matches a new one.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class GetAppShareLinkRequest implements Request{
    @Override
    public int describeContents() {
        return 0;
    }

    public GetAppShareLinkRequest() {}

    public GetAppShareLinkRequest(Parcel source){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * This public static CREATOR lets Android rebuild the request from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GetAppShareLinkRequest> CREATOR = new Parcelable.Creator<GetAppShareLinkRequest>() {
        @Override
        public GetAppShareLinkRequest[] newArray(int size) {
            return new GetAppShareLinkRequest[size];
        }

        @Override
        public GetAppShareLinkRequest createFromParcel(Parcel source) {
            return new GetAppShareLinkRequest(source);
        }
    };

}
