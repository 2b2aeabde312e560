/*
 * Holds the success flag and error text that Gson reads from each JSON reply body ServiceCommand
 * accepts, and carries them through a Parcel after the base Response fields. ServiceCommand stores
 * getErrorCode in resultError and passes it with the reply.
 */
package com.sydera.endocrinology.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatusResponse extends Response {

    @SerializedName("success")
    protected int success;

    @SerializedName("error")
    protected String error;

    public StatusResponse(){

    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    /**
     * Removes every '#' and parses the rest, so "#12" gives 12. A null error gives 0, and text
     * that is still not a number makes Integer.parseInt throw NumberFormatException.
     */
    public int getErrorCode() {
        int errorCode = 0;

        if (error != null){
            errorCode = Integer.parseInt(error.replace("#", ""));
        }

        return errorCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parent fields go first, then success, then error. The Parcel constructor must read them
        // back in this same order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(success);
        parcel.writeString(error);
    }

    public static final Parcelable.Creator<StatusResponse> CREATOR
            = new Parcelable.Creator<StatusResponse>() {
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }

        public StatusResponse createFromParcel(Parcel source) {
            return new StatusResponse(source);
        }
    };


    /**
     * constructor that is used for in parcelable creator
     * @param source
     */
    public StatusResponse(Parcel source){
        super(source);
        success = source.readInt();
        error = source.readString();
    }

    @Override
    public String toString() {
        return "StatusResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                '}';
    }
}
