/*
 * Requests the subject used when sharing the app: execute builds the URL from the
 * GetSubjectRequest through APIHelper, fetches it with getData, parses the JSON into a
 * GetSubjectResponse, and sends that with the inherited resultError.
 */
package com.sydera.endocrinology.service.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;

import org.apache.http.HttpResponse;

public class GetShareAppSubjectCommand extends ServiceCommand<GetSubjectRequest> {

    public GetShareAppSubjectCommand(ResultReceiver resultReceiver, GetSubjectRequest request) {
        super(resultReceiver, request);
    }

    protected GetShareAppSubjectCommand(Parcel in) {
        super(in);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getShareAppSubjectURL(mRequest);

        // resultError is read only after getData and getResponseJsonString have both run, so any
        // value they give it reaches sendResponse.
        HttpResponse response = getData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        GetSubjectResponse subjectResponse = null;
        // On a null JSON string parsing is skipped and a null response is sent.
        if (jsonResponse != null) {
            subjectResponse = gson.fromJson(jsonResponse, GetSubjectResponse.class);
        }
        sendResponse(context, resultError, subjectResponse);
    }

    /**
     * Android's unparceling hook, which calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GetShareAppSubjectCommand> CREATOR = new Parcelable.Creator<GetShareAppSubjectCommand>() {
        @Override
        public GetShareAppSubjectCommand[] newArray(int size) {
            return new GetShareAppSubjectCommand[size];
        }

        @Override
        public GetShareAppSubjectCommand createFromParcel(Parcel source) {
            return new GetShareAppSubjectCommand(source);
        }
    };

}
