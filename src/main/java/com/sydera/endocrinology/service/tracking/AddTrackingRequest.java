/*
 * Tracking request that carries the uic from PersonalizedRequest plus a tracking type and an aid,
 * both plain ints. The one-argument constructor leaves both at 0 until the setters are called. The
 * Parcel constructor and writeToParcel move them in a fixed order.
 */
package com.sydera.endocrinology.service.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

/**
 * Add tracking Request
 *
 */
public class AddTrackingRequest extends PersonalizedRequest {

    private int trackingType;

    private int aid;


    public AddTrackingRequest(String uic) {
        super(uic);
    }

    public AddTrackingRequest(String uic, int trackingType, int aid) {
        super(uic);
        this.trackingType = trackingType;
        this.aid = aid;
    }

    public int getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(int trackingType) {
        this.trackingType = trackingType;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    /**
     * Reads the parent fields first, then trackingType, then aid, mirroring writeToParcel. The two
     * orders must stay in step.
     */
    public AddTrackingRequest(Parcel parcel) {
        super(parcel);
        trackingType = parcel.readInt();
        aid = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(trackingType);
        out.writeInt(aid);
    }

    /**
     * Lists only the two tracking fields and leaves out the uic.
     */
    @Override
    public String toString() {
        return "AddTrackingRequest{" +
                "trackingType=" + trackingType +
                ", aid=" + aid +
                '}';
    }

    public static final Parcelable.Creator<AddTrackingRequest> CREATOR
            = new Parcelable.Creator<AddTrackingRequest>() {
        public AddTrackingRequest[] newArray(int size) {
            return new AddTrackingRequest[size];
        }

        public AddTrackingRequest createFromParcel(Parcel source) {
            return new AddTrackingRequest(source);
        }
    };

}
