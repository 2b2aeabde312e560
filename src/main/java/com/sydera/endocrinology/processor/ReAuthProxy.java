/*
 * Throttles synchronous session re-authentication across the app: a single lazily created instance
 * lets refresh run one re-auth with the stored session token, then refuses further calls until a
 * 6000 ms cooldown timer clears the flag.
 */
package com.sydera.endocrinology.processor;

import android.content.Context;

import com.sydera.endocrinology.utils.PreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ReAuthProxy {

    private static final int COOLDOWN_MILLIS = 6000;

    private Timer timer = new Timer();
    private volatile boolean cooldown = false;

    private ReAuthProxy() {

    }

    /**
     * Returns true when a re-auth attempt was made, whatever its outcome, and false when called
     * inside the cooldown window.
     */
    public synchronized boolean refresh(final Context context) {

        if (!cooldown) {

            cooldown = true;
            ReAuthProcessor
                    .builder()
                    .setToken(
                            PreferencesHelper.getSessionToken(context)
                    ).build().initSync(context);
            // A cancelled Timer cannot schedule new tasks, so a fresh one replaces it before the
            // cooldown reset is scheduled.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldown = false;
                }
            }, COOLDOWN_MILLIS);
            return true;

        }
        return false;


    }

    public static final ReAuthProxy get() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first call to get, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class Holder {
        private static final ReAuthProxy instance = new ReAuthProxy();
    }

}
