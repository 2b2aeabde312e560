package com.sydera.endocrinology.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results a command sends back to the Receiver set on it, on the Handler's thread.
 * Results sent while no Receiver is set are dropped.
 */
public class CommandResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public CommandResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
