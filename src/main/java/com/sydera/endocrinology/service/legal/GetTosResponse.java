/*
 * Holds the terms of service text; parsing and parcelling come from LegalContentResponse, and this
 * class adds only its own type and a Creator to rebuild it from a Parcel.
 */
package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The terms of service.
 */
public class GetTosResponse extends LegalContentResponse {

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

    public GetTosResponse(Parcel source) {
        super(source);
    }
}
