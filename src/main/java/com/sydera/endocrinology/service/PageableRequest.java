/*
 * Adds paging to a personalized request: page number and page size sit beside the inherited uic.
 * Both are written to a Parcel after the uic and read back in that order. The getters substitute
 * defaults for zero, so a request built without paging still asks for page 1 with 10 entries.
 */
package com.sydera.endocrinology.service;

import android.os.Parcel;
import android.os.Parcelable;

public class PageableRequest extends PersonalizedRequest {

    private int page;

    /**
     * Zero means unset, and getEntityCount then reports DEFAULT_PAGE_COUNT; negative values are
     * returned unchanged.
     */
    protected int entityCount;

    public static final int DEFAULT_PAGE_COUNT = 10;

    public static final int DEFAULT_FIRST_PAGE_NUMBER = 1;

    public void setPage(int page) {
        this.page = page;
    }

    public void setEntityCount(int entityCount) {
        this.entityCount = entityCount;
    }

    public PageableRequest(int page, int entityCount, String uic) {
        super(uic);
        this.page = page;
        this.entityCount = entityCount;
    }

    /**
     * Zero yields page 1; any other value, negative included, is returned unchanged.
     */
    public int getPage() {

        // an unset page (0) falls back to the first page
        return page == 0 ? DEFAULT_FIRST_PAGE_NUMBER : page;

    }

    public int getEntityCount() {

        // when forgetting to set entityCount, it is still set by predefined value
        return entityCount == 0 ? DEFAULT_PAGE_COUNT : entityCount;

    }

    /**
     * Must read in the same order writeToParcel writes: the uic through the superclass, then page,
     * then entityCount.
     */
    protected PageableRequest(Parcel in) {
        super(in);
        page = in.readInt();
        entityCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(page);
        dest.writeInt(entityCount);
    }

    public static final Parcelable.Creator<PageableRequest> CREATOR = new Parcelable.Creator<PageableRequest>() {
        public PageableRequest[] newArray(int size) {
            return new PageableRequest[size];
        }

        // Rebuilds a PageableRequest through the Parcel constructor.
        public PageableRequest createFromParcel(Parcel in) {
            return new PageableRequest(in);
        }
    };
}
