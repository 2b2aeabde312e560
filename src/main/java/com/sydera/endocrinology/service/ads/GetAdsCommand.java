package com.sydera.endocrinology.service.ads;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.service.APIHelper;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.utils.Lo;

import org.apache.http.HttpResponse;

public class GetAdsCommand extends ServiceCommand<GetAdsRequest> {

    public static final Parcelable.Creator<GetAdsCommand> CREATOR
            = new Parcelable.Creator<GetAdsCommand>() {
        public GetAdsCommand[] newArray(int size) {
            return new GetAdsCommand[size];
        }

        public GetAdsCommand createFromParcel(Parcel source) {
            return new GetAdsCommand(source);
        }
    };

    /**
     * This field shadows the inherited lo of the same type.
     */
    private Lo lo = new Lo(this);

    /**
     * Used in Parcelable implementation
     *
     * @param in
     */
    protected GetAdsCommand(Parcel in) {
        super(in);
    }

    /**
     * CONSTRUCTOR
     *
     * @param resultReceiver we use this CommandResultsReceiver to broadcast back response
     * @param request        object that contains all defined request parameters
     */
    public GetAdsCommand(ResultReceiver resultReceiver, GetAdsRequest request) {
        super(resultReceiver, request);
    }

    @Override
    public void execute(Context context) {
        String url = APIHelper.getGetAdsURL(this.mRequest);

        // A failed request returns null, and getResponseJsonString then returns null too.
        HttpResponse response = getData(url);

        String rawResponse = getResponseJsonString(response);

        //get response object
        Gson gson = new Gson();
        // adsResponse stays null when the body is missing or not JSON. sendResponse still delivers
        // resultError with a null response.
        AdsResponse adsResponse = null;
        if(rawResponse != null){
            // The body is parsed again here because getResponseJsonString only reads it as
            // StatusResponse.
            adsResponse = gson.fromJson(rawResponse, AdsResponse.class);
        }

        sendResponse(context, this.resultError, adsResponse);
    }
}
