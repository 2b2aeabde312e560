/*
 * Carries no parameters and serves as the typed request for GetRegistrationDataCommand;
 * writeToParcel writes nothing and the Parcel constructor reads nothing, which keeps the two sides
 * in step.
 */
package com.sydera.endocrinology.service.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class GetRegistrationDataRequest implements Request {

    public GetRegistrationDataRequest() {
    }

    public GetRegistrationDataRequest(Parcel source) {
    }

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<GetRegistrationDataRequest> CREATOR = new Creator<GetRegistrationDataRequest>() {
        @Override
        public GetRegistrationDataRequest[] newArray(int size) {
            return new GetRegistrationDataRequest[size];
        }

        @Override
        public GetRegistrationDataRequest createFromParcel(Parcel source) {
            return new GetRegistrationDataRequest(source);
        }
    };
}
