package com.sydera.endocrinology.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every server response. The request that produced it can be attached; it is neither
 * parsed by Gson nor written to a Parcel, so a response carries no state of this class through a
 * Parcel.
 */
public abstract class Response implements Parcelable {

    private transient Request request;

    public Response() {
    }

    public Response(Parcel source) {
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
