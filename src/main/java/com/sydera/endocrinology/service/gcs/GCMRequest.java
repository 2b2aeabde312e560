/*
 * Carries a push registration to the server: a registration id, a project id and a register value,
 * plus the uic held by PersonalizedRequest. The Parcel constructor reads the base part and then
 * the three strings, in the same order writeToParcel writes them. Adding a field means changing
 * both in step, or every later value is read into the wrong field.
 */
package com.sydera.endocrinology.service.gcs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sydera.endocrinology.service.PersonalizedRequest;

public class GCMRequest extends PersonalizedRequest {

    public static final Parcelable.Creator<GCMRequest> CREATOR = new Parcelable.Creator<GCMRequest>() {

        public GCMRequest[] newArray(int size) {
            return new GCMRequest[size];
        }

        public GCMRequest createFromParcel(Parcel source) {
            return new GCMRequest(source);
        }
    };

    private String regId;

    private String projectId;

    private String register;

    public GCMRequest(String regId, String projectId,String register, String uic) {
        // TextUtils.isEmpty is true for both null and "", so a null or empty uic is sent as "ZZ",
        // while "ab" passes through unchanged.
        super(TextUtils.isEmpty(uic) ? "ZZ" : uic);
        this.regId = regId;
        this.projectId = projectId;
        this.register = register;
    }


    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    /**
     * Leaves regId, projectId and register null, and passes uic to the base as given, with no "ZZ"
     * substitution.
     */
    public GCMRequest(String uic) {
        super(uic);
    }

    /**
     * Must read in exactly the order writeToParcel writes: base fields, then regId, projectId and
     * register.
     */
    public GCMRequest(Parcel in) {
        super(in);
        regId = in.readString();
        projectId = in.readString();
        register = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(regId);
        dest.writeString(projectId);
        dest.writeString(register);
    }

    /**
     * Prints only regId and projectId; register and uic are left out.
     */
    @Override
    public String toString() {
        return "GCMRequest{" +
                "regId=" + regId +
                ", projectId=" + projectId +
                "}";
    }
}
