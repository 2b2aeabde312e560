/*
 * A pageable journals request. The two-argument constructor always starts at
 * DEFAULT_FIRST_PAGE_NUMBER and replaces a negative count with DEFAULT_ARTICLES_COUNT. The other
 * constructors pass values through to PageableRequest unchanged.
 */
package com.sydera.endocrinology.service.journals;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PageableRequest;

public class GetJournalsRequest extends PageableRequest {

	public static final int DEFAULT_ARTICLES_COUNT = 2000;

	public static final Parcelable.Creator<GetJournalsRequest> CREATOR = new Parcelable.Creator<GetJournalsRequest>() {

		public GetJournalsRequest[] newArray(int size) {
			return new GetJournalsRequest[size];
		}

		public GetJournalsRequest createFromParcel(Parcel source) {
			return new GetJournalsRequest(source);
		}
	};

    public GetJournalsRequest(String uic, int articlesCount) {
        super(DEFAULT_FIRST_PAGE_NUMBER, articlesCount, uic);
        // This runs after super has stored the count, so it overwrites the inherited entityCount.
        // For example, -1 becomes 2000, while 0 stays 0.
        if(articlesCount < 0){
            entityCount = DEFAULT_ARTICLES_COUNT;
        }
    }

    public GetJournalsRequest(int page, int entityCount, String uic) {
        super(page, entityCount, uic);
    }

    public GetJournalsRequest(Parcel source) {
        super(source);
    }
}
