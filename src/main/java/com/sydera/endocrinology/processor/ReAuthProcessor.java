/*
 * Re-authenticates a stored session token, either asynchronously or synchronously. The
 * asynchronous path wraps the token in a ReAuthCommand and sends it to CommandService inside an
 * Intent. The outcome comes back through onReceiveResult, which maps it onto the delegate's
 * onComplete or onFailed. The synchronous path runs the same command directly and reports success
 * as a boolean, without using the delegate.
 */
package com.sydera.endocrinology.processor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.authentification.ReAuthCommand;
import com.sydera.endocrinology.service.authentification.ReAuthRequest;
import com.sydera.endocrinology.service.authentification.ReAuthResponse;
import com.sydera.endocrinology.utils.DialogManager;

public class ReAuthProcessor implements CommandResultReceiver.Receiver {

    /**
     * Session token placed in the ReAuthRequest; it is null if the builder never set it.
     */
    private String token;
    private ReAuthProcessorDelegate callback;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String token;
        private ReAuthProcessorDelegate callback;

        public Builder setCallback(ReAuthProcessorDelegate callback) {
            this.callback = callback;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Any field left unset on the builder is passed on as null.
         */
        public ReAuthProcessor build() {
            return new ReAuthProcessor(token, callback);
        }

    }

    public interface ReAuthProcessorDelegate {
        void onComplete();
        void onFailed();
    }

    public ReAuthProcessor(String token, ReAuthProcessorDelegate callback) {
        this.token = token;
        this.callback = callback;
    }

    public void init(Context context, DialogManager delegate) {

        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has a Looper, and onReceiveResult is then called on that same thread.
        CommandResultReceiver receiver = new CommandResultReceiver(new Handler());
        receiver.setReceiver(this);
        ReAuthCommand command = new ReAuthCommand(receiver, new ReAuthRequest(token));
        Intent intent = new Intent(context, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        context.startService(intent);

    }

    /**
     * Passes no receiver because the answer comes back as the return value; the result is true
     * only when sync yields a non-null response whose isSuccess is true.
     */
    public boolean initSync(Context context) {

        ReAuthCommand command = new ReAuthCommand(null, new ReAuthRequest(token));
        ReAuthResponse data = command.sync(context);
        if (data != null && data.isSuccess()) {
            return true;
        }
        return false;

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Any code other than ServiceCommand.RESULT_OK counts as failure. The callback is called
        // without a null check, so it must be set whenever the asynchronous path is used.
        if (resultCode == ServiceCommand.RESULT_OK) {
            callback.onComplete();
        } else {
            callback.onFailed();
        }

    }

}
