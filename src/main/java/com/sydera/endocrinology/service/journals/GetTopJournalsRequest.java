/*
 * Asks for the top journal ids and carries nothing beyond what PersonalizedRequest holds, so both
 * constructors hand all their work to the parent.
 */
package com.sydera.endocrinology.service.journals;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydera.endocrinology.service.PersonalizedRequest;

/**
 * Requests the ids of the top journals; only the uic is sent.
 */
public class GetTopJournalsRequest extends PersonalizedRequest {

	/**
	 * Lets Android rebuild this exact request type from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<GetTopJournalsRequest> CREATOR = new Parcelable.Creator<GetTopJournalsRequest>() {

		public GetTopJournalsRequest[] newArray(int size) {
			return new GetTopJournalsRequest[size];
		}

		public GetTopJournalsRequest createFromParcel(Parcel source) {
			return new GetTopJournalsRequest(source);
		}
	};

    public GetTopJournalsRequest(String uic) {
        super(uic);
    }

    public GetTopJournalsRequest(Parcel source) {
        super(source);
    }
}
