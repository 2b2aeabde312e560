/*
 * Adds an article id to the share request; it reuses the parent's four strings and appends aid to
 * the parcel after them.
 */
package com.sydera.endocrinology.service.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareArticleRequest extends ShareApplicationRequest {

    private Integer aid;


    /**
     * Takes uic before comments, then reorders them into the parent constructor's emailTo,
     * comments, uic, subject order.
     */
    public ShareArticleRequest(String emailTo, String uic, Integer aid, String comments, String subject) {
        super(emailTo, comments, uic, subject);
        this.aid = aid;
    }

    public Integer getAid() {
        return aid;
    }

    public ShareArticleRequest(Parcel source) {
        super(source);
        // aid is read last because writeToParcel writes it after the parent's strings.
        this.aid = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeInt unboxes the Integer aid.
        dest.writeInt(this.aid);
    }

    public static final Parcelable.Creator<ShareArticleRequest> CREATOR = new Parcelable.Creator<ShareArticleRequest>() {
        @Override
        public ShareArticleRequest[] newArray(int size) {
            return new ShareArticleRequest[size];
        }

        @Override
        public ShareArticleRequest createFromParcel(Parcel source) {
            return new ShareArticleRequest(source);
        }
    };
}
