// Stand-in for the GCM client library (not served), written for this app; see README.md.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (the library is not served). It keeps the
 * registration id and the registered-on-server flag in the app's preferences. register plays the
 * push service: it issues a new registration id and hands it to the app's GCMIntentService in a
 * registration intent, as the service would.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "gcm_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_REGISTERED_ON_SERVER = "registered_on_server";

    private GCMRegistrar() {
    }

    /**
     * The stand-in device always supports push messages.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * Throws IllegalStateException when the manifest does not declare the app's GCMIntentService.
     */
    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getServiceInfo(getServiceComponent(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service declared for " + getServiceComponent(context).getClassName(), e);
        }
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setComponent(getServiceComponent(context));
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    /**
     * Returns "" until a registration id has been delivered.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * A new id is not yet known to the app's server, so the flag is cleared with it.
     */
    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit()
                .putString(KEY_REGISTRATION_ID, registrationId)
                .putBoolean(KEY_REGISTERED_ON_SERVER, false)
                .apply();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(KEY_REGISTERED_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(KEY_REGISTERED_ON_SERVER, flag).apply();
    }

    private static ComponentName getServiceComponent(Context context) {
        return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
