/*
 * Follows the same flow as the app-subject command, but for an article: the URL comes from
 * APIHelper.getShareArticleSubjectURL with the same GetSubjectRequest type, and the reply is
 * parsed into a GetSubjectResponse and passed with resultError to sendResponse.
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

public class GetShareArticleSubjectCommand extends ServiceCommand<GetSubjectRequest> {

    public GetShareArticleSubjectCommand(ResultReceiver resultReceiver, GetSubjectRequest request) {
        super(resultReceiver, request);
    }

    /**
     * Protected; CREATOR uses it to rebuild the command from a Parcel through the base class.
     */
    protected GetShareArticleSubjectCommand(Parcel in) {
        super(in);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getShareArticleSubjectURL(mRequest);
        HttpResponse response = getData(url);
        String jsonResponse = getResponseJsonString(response);
        Gson gson = new Gson();
        GetSubjectResponse subjectResponse = null;
        // Parsing runs only when a JSON string came back; otherwise sendResponse gets null.
        if (jsonResponse != null) {
            subjectResponse = gson.fromJson(jsonResponse, GetSubjectResponse.class);
        }
        sendResponse(context, resultError, subjectResponse);
    }

    /**
     * The public static creator that Android requires to unparcel this command.
     */
    public static final Parcelable.Creator<GetShareArticleSubjectCommand> CREATOR = new Parcelable.Creator<GetShareArticleSubjectCommand>() {
        @Override
        public GetShareArticleSubjectCommand[] newArray(int size) {
            return new GetShareArticleSubjectCommand[size];
        }

        @Override
        public GetShareArticleSubjectCommand createFromParcel(Parcel source) {
            return new GetShareArticleSubjectCommand(source);
        }
    };

}
