/*
 * Request for the subspec list that carries only the uic held by PersonalizedRequest. It adds no
 * fields, so both constructors pass straight to the parent and CREATOR rebuilds it from a Parcel.
 */
package com.sydera.endocrinology.service.subspecs;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

/**
 * Requests "Subspecs" from server
 */
public class GetSubspecsRequest extends PersonalizedRequest {


    public GetSubspecsRequest(String uic) {
        super(uic);
    }

    public GetSubspecsRequest(Parcel parcel) {
        super(parcel);
    }


    public static final Creator<GetSubspecsRequest> CREATOR = new Parcelable.Creator<GetSubspecsRequest>() {
        public GetSubspecsRequest[] newArray(int size) {
            return new GetSubspecsRequest[size];
        }

        public GetSubspecsRequest createFromParcel(Parcel source) {
            return new GetSubspecsRequest(source);
        }
    };

}
