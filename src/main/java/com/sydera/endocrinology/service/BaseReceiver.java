/*
 * Provides a receiver that ignores every result and writes nothing to a Parcel. It can fill any
 * slot that needs a Parcelable CommandResultReceiver.Receiver when the outcome should have no
 * effect.
 */
package com.sydera.endocrinology.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BaseReceiver implements CommandResultReceiver.Receiver, Parcelable {
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private BaseReceiver(Parcel in) {

    }

    public BaseReceiver() {

    }

    /**
     * Unparcelling reads nothing and simply creates a new receiver, matching writeToParcel, which
     * writes nothing.
     */
    public static final Parcelable.Creator<BaseReceiver> CREATOR = new Parcelable.Creator<BaseReceiver>() {
        public BaseReceiver[] newArray(int size) {
            return new BaseReceiver[size];
        }

        public BaseReceiver createFromParcel(Parcel in) {
            return new BaseReceiver(in);
        }
    };
}
