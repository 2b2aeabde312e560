/*
 * Sends the user's feedback text to the server along with the uic kept by PersonalizedRequest, and
 * can be written to a Parcel and rebuilt from one.
 */
package com.sydera.endocrinology.service.feedbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

/**
 * The feedback text the user sends, with the uic that PersonalizedRequest carries.
 */
public class SendFeedbackRequest extends PersonalizedRequest {

    /**
     * Android uses this Creator to rebuild a request through the Parcel constructor; newArray only
     * allocates an array of the given size, with every slot null.
     */
    public static final Parcelable.Creator<SendFeedbackRequest> CREATOR = new Parcelable.Creator<SendFeedbackRequest>() {
        public SendFeedbackRequest[] newArray(int size) {
            return new SendFeedbackRequest[size];
        }

        public SendFeedbackRequest createFromParcel(Parcel source) {
            return new SendFeedbackRequest(source);
        }
    };

    private String content;

    public SendFeedbackRequest(String content, String uic) {
        super(uic);
        this.content = content;
    }

    /**
     * The parent's uic is read first, then the content, matching writeToParcel.
     */
    public SendFeedbackRequest(Parcel source) {
        super(source);
        content = source.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first puts the parent's fields at the start of the Parcel, so the Parcel
        // constructor can read them back before content.
        super.writeToParcel(dest, flags);
        dest.writeString(content);
    }
}
