/*
 * Carries the recipient address, uic, comments and subject for a share. A constructor sets the
 * fields once and only getters read them, and the parcel methods move them as four strings in a
 * fixed order.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.Request;

public class ShareApplicationRequest implements Request {

    private String emailTo;
    private String uic;
    private String comments;
    private String subject;


    /**
     * Parameter order is emailTo, comments, uic, subject, which differs from the field and parcel
     * order, so callers must pass comments second.
     */
    public ShareApplicationRequest(String emailTo, String comments, String uic, String subject) {
        this.emailTo = emailTo;
        this.uic = uic;
        this.comments = comments;
        this.subject = subject;
    }

    public String getEmailTo() {
        return emailTo;
    }

    public String getUic() {
        return uic;
    }

    public String getComments() {
        return comments;
    }

    public String getSubject() {
        return subject;
    }

    public ShareApplicationRequest(Parcel source) {
        // Reads the four strings in the exact order writeToParcel writes them; ShareArticleRequest
        // reads its aid right after these, so changing the count or order here shifts its data
        // too.
        this.emailTo = source.readString();
        this.uic = source.readString();
        this.comments = source.readString();
        this.subject = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.emailTo);
        dest.writeString(this.uic);
        dest.writeString(this.comments);
        dest.writeString(this.subject);
    }

    public static final Parcelable.Creator<ShareApplicationRequest> CREATOR = new Parcelable.Creator<ShareApplicationRequest>() {
        @Override
        public ShareApplicationRequest[] newArray(int size) {
            return new ShareApplicationRequest[size];
        }

        @Override
        public ShareApplicationRequest createFromParcel(Parcel source) {
            return new ShareApplicationRequest(source);
        }
    };
}
