/*
 * Holds the disclaimer text; LegalContentResponse parses the "content" key and parcels it after
 * StatusResponse's fields, so this class adds only its type and the Creator that rebuilds it.
 */
package com.sydera.endocrinology.service.legal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The disclaimer shown when the app is shared.
 */
public class GetDisclaimerResponse extends LegalContentResponse {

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

    public GetDisclaimerResponse(Parcel source) {
        super(source);
    }
}
