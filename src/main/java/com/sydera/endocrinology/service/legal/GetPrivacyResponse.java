/*
 * Holds the privacy policy text, parsed and parcelled by LegalContentResponse; this Creator makes
 * a Parcel give back a GetPrivacyResponse rather than another legal response type.
 */
package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The privacy policy.
 */
public class GetPrivacyResponse extends LegalContentResponse {

    public static final Parcelable.Creator<GetPrivacyResponse> CREATOR = new Parcelable.Creator<GetPrivacyResponse>() {
        @Override
        public GetPrivacyResponse[] newArray(int size) {
            return new GetPrivacyResponse[size];
        }

        @Override
        public GetPrivacyResponse createFromParcel(Parcel source) {
            return new GetPrivacyResponse(source);
        }
    };

    public GetPrivacyResponse(Parcel source) {
        super(source);
    }
}
