/*
 * Carries an article id (aid) plus the uic kept by PersonalizedRequest, and is Parcelable so it
 * can travel inside its command. writeToParcel writes uic and then aid, and the private Parcel
 * constructor reads them back in that same order, so the two must always change together.
 */
package com.sydera.endocrinology.service.articles;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

public class ArticleContentRequest extends PersonalizedRequest {

    public ArticleContentRequest(int aid, String uic) {
        super(uic);
        this.aid = aid;
    }

    private int aid;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    @Override
    public String getUic() {
        return this.uic;
    }

    @Override
    public void setUic(String uic) {
        this.uic = uic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uic);
        dest.writeInt(this.aid);
    }

    public static final Parcelable.Creator<ArticleContentRequest> CREATOR = new Parcelable.Creator<ArticleContentRequest>() {
        public ArticleContentRequest[] newArray(int size) {
            return new ArticleContentRequest[size];
        }

        public ArticleContentRequest createFromParcel(Parcel source) {
            return new ArticleContentRequest(source);
        }
    };

    /**
     * uic has to be read first because it feeds the super constructor call, which matches
     * writeToParcel writing it before aid.
     */
    private ArticleContentRequest(Parcel source) {
        super(source.readString());
        this.aid = source.readInt();
    }

}
