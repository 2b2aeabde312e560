package com.sydera.endocrinology.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.sydera.endocrinology.processor.ReAuthProxy;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Base command class. Extend from this class to build new Services.
 * This class automatically detects its generic class type and constructs from a Parcel.
 */
public abstract class ServiceCommand<TRequest extends Request> implements Parcelable {

    public static final int RESULT_OK = 0;
    public static final int CODE_SHOW_DIALOG = -10;
    public static final int CODE_HIDE_DIALOG = -11;
    public static final int CODE_ABSOLUTE_FAIL = -12;

    protected final Lo lo = new Lo(this);

    /**
     * this result receiver will receive result event
     */
    protected final ResultReceiver mResultReceiver;
    /**
     * object that contains all defined request parameters
     */
    protected final TRequest mRequest;

    protected int resultError = RESULT_OK;

    public static final String KEY_RESPONSE = "response";

    //Properties for User Agent
    private final String SYSTEM_PROPERTY_HTTP_AGENT = "http.agent";
    private final String HEADER_USER_AGENT = "User-Agent";

    /**
     * this attribute is used to indicate when re auth procedure already happened to avoid infinite loop
     * as when refresh token is invalid, and we try to refresh and we still get bad token it offends the god.
     */
    protected boolean failedBefore = false;

    /**
     * if OK result then - empty call backs.
     *
     * @return true if re auth procedure started
     */
    protected boolean shouldReAuth(Context context, int resultCode) {
        boolean result = false; //not started re auth

        //1-0: Authentication error
        if (resultCode == ErrorsHelper.INVALID_UIC) {
            // failedBefore is set before the retry, so the recursive execute cannot enter this
            // branch again. It is not written to the Parcel, so a rebuilt command starts at false.
            if (!failedBefore) {
                failedBefore = true; //this is to prevent infinite loop

                //we need to refresh token
                try {
                    ReAuthProxy.get().refresh(context);
                    //and set it to request
                    try {
                        ((PersonalizedRequest) mRequest).setUic(PreferencesHelper.getUserToken(context));
                    } catch (ClassCastException ignored) {
                    }
                } catch (NullPointerException ignored) {
                }

                result = true; //re auth attempted
                // The retry sends its own result through sendResponse, and returning true makes
                // the outer call skip sending, so the receiver gets exactly one result.
                execute(context); //to make recursion and try to execute this command again
            }
        }
        return result;
    }


    /**
     * class instantiation. We use it to transform one class to another
     */
    private Class getGenericClass() {
        // Resolves TRequest from the direct superclass, e.g. GetAdsCommand extends
        // ServiceCommand<GetAdsRequest> gives GetAdsRequest.class. A deeper subclass or raw
        // superclass fails the ParameterizedType or Class cast with ClassCastException.
        Class actualClass = this.getClass();
        ParameterizedType genericSuperclass = (ParameterizedType) actualClass.getGenericSuperclass();
        Class parameter = (Class) genericSuperclass.getActualTypeArguments()[0];
        return parameter;
    }


    /**
     * Used in Parcelable implementation.
     * We automatically detect the request class from the generic argument.
     */
    @SuppressWarnings("unchecked")
    protected ServiceCommand(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: receiver first, then
        // request.
        super();
        lo.g("ServiceCommand");
        mResultReceiver = in.readParcelable(CommandResultReceiver.class.getClassLoader());
        //need to get generic argument class
        Class tmp = getGenericClass();
        mRequest = in.readParcelable(tmp.getClassLoader()); //can not initiate directly type T
    }

    /**
     * CONSTRUCTOR
     *
     * @param resultReceiver we use this CommandResultsReceiver to broadcast back response
     * @param request        object that contains all defined request parameters
     */
    public ServiceCommand(ResultReceiver resultReceiver, TRequest request) {
        super();
        mResultReceiver = resultReceiver;
        mRequest = request;
    }

    /**
     * implement this method to add your own Command, when this method is called
     */
    public abstract void execute(Context context);

    /**
     * Returns JSON string from response object
     */
    protected String getResponseJsonString(HttpResponse response) {
        // Returns null when there is no response or the body does not start with '{'. resultError
        // is then 1, or left as getData set it.
        String result = null;

        if (response != null) {
            HttpEntity entity = response.getEntity();
            String responseString = getASCIIContentFromEntity(entity);

            if (isJsonObject(responseString)) {
                result = responseString;
                Gson gson = new Gson();
                StatusResponse status = gson.fromJson(result, StatusResponse.class);

                // getErrorCode strips '#' and parses the rest, e.g. "#10001" becomes 10001. A null
                // error gives 0.
                this.resultError = status.getErrorCode();

                if (this.resultError > 1) {
                    lo.ge("Error code: %s - %s", this.resultError, ErrorsHelper.getErrorDescription(this.resultError));
                }

            } else { //not valid json response
                // A fixed code of 1 marks a body that is not a JSON object.
                this.resultError = 1;
                lo.ge("Not valid JSON");
                lo.ge(responseString);
            }
        }

        return result;
    }

    /**
     * check if string is NULL or empty
     *
     * @param rawBody
     * @return false if contain payload
     */
    public boolean isEmpty(String rawBody) {
        // Whitespace-only input counts as empty.
        return rawBody == null || rawBody.trim().length() == 0;
    }

    /**
     * checks that the body contains no error
     */
    public boolean isSucceed(String val) {
        // This is a plain substring test, so "error" anywhere in the body, even a key name, counts
        // as failure. A null val throws.
        return !val.contains("error");
    }

    /**
     * is it json
     */
    public boolean isJsonObject(String rawBody) {
        // Only the first raw character is checked, so leading whitespace gives false even though
        // isEmpty trims.
        return !isEmpty(rawBody) && rawBody.charAt(0) == '{';
    }

    /**
     * just forward result as-is from service
     *
     * @param code
     * @param params - bundle with parameters you want to forward. Use .putParcelable() method with KEY_RESPONSE
     */
    public void sendResult(int code, Bundle params) {
        // This skips the re-auth check and drops the result silently when there is no receiver.
        if (mResultReceiver != null) {
            mResultReceiver.send(code, params);
        }
    }

    /**
     * This Method will deliver from Service to service requester specified object derived from Response.
     * Put your parcellable Response object into bundle and send to requester using KEY_RESPONSE.
     */
    public void sendResponse(Context context, int resultCode, Response response) {

        // response may be null, for example after a failed request. The bundle then carries null.
        if (mResultReceiver != null) {

            //try to get new token first
            if (!shouldReAuth(context, resultCode)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(KEY_RESPONSE, response);
                mResultReceiver.send(resultCode, bundle);
            }
        }
    }

    /**
     * Low level API to get data of method with APIHelper
     */
    protected HttpResponse getData(String url) {
        // A new client is built on every call. A null return means the request failed.
        DefaultHttpClient httpclient = new DefaultHttpClient();

        HttpGet request = new HttpGet(url);

        //Set User Agent
        request.setHeader(HEADER_USER_AGENT, System.getProperty(SYSTEM_PROPERTY_HTTP_AGENT));

        HttpResponse response = null;
        try {
            // ClientProtocolException is an IOException subclass, so it must be caught first. It
            // leaves resultError unchanged, and only other IOExceptions set NO_CONNECTION.
            response = httpclient.execute(request);
        } catch (ClientProtocolException e) {
            lo.ge(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            lo.ge(e.getMessage());
            e.printStackTrace();

            this.resultError = ErrorsHelper.NO_CONNECTION;
        }
        return response;
    }

    /**
     * Low level API to post data of method with APIHelper
     */
    protected HttpResponse postData(String url) {
        DefaultHttpClient httpclient = new DefaultHttpClient();

        // The POST carries no entity, so all parameters must already be in the URL.
        HttpPost request = new HttpPost(url);

        //Set User Agent
        request.setHeader(HEADER_USER_AGENT, System.getProperty(SYSTEM_PROPERTY_HTTP_AGENT));


        HttpResponse response = null;
        try {
            response = httpclient.execute(request);
        } catch (ClientProtocolException e) {
            lo.ge(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            lo.ge(e.getMessage());
            e.printStackTrace();

            this.resultError = ErrorsHelper.NO_CONNECTION;
        }
        return response;
    }


    /**
     * Handy in parsing API results
     */
    protected JSONObject getJSON(HttpEntity entity) {
        // Returns null for a null entity or an unparsable body. Parse errors are only logged.
        JSONObject result = null;

        if (entity != null) {
            String jsonString = getASCIIContentFromEntity(entity);
            try {
                result = new JSONObject(jsonString);
            } catch (Exception e) {
                lo.ge(e.getLocalizedMessage());
            }
        }

        return result;
    }

    /**
     * Helper method that is returns String from Api Call
     */
    protected String getASCIIContentFromEntity(HttpEntity entity) {
        // A null entity or read failure is caught, and the text read so far, possibly "", is
        // returned.
        InputStream in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = entity.getContent();

            // Read the content
            int readData = 1;

            // Reads 4096-byte chunks until read returns 0 or -1. The whole body is then decoded
            // at once as UTF-8, Android's default charset, so no character is split.
            while ((readData > 0)) {
                byte[] buffer = new byte[4096];
                readData = in.read(buffer);
                if (readData > 0) out.write(buffer, 0, readData);
            }

        } catch (Exception e) {
            lo.ge(e.getLocalizedMessage());
        }

        String result = new String(out.toByteArray(), Charset.forName("UTF-8"));
        lo.g(result);
        return result;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The receiver and request are written in the order the Parcel constructor reads them
        // back.
        dest.writeParcelable(mResultReceiver, flags);
        dest.writeParcelable(mRequest, flags);
    }

}
