/*
 * Exercises push messaging: registration at launch and its report to the server, a received
 * message shown as a notification and a dialog, a deleted-messages count, and which activation
 * steps are repeated on later runs. The service is driven directly with intents aimed at
 * GCMIntentService, and the server's log of sendPushRegistration requests shows what was reported.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.activities.SplashScreenActivity;
import com.sydera.endocrinology.utils.ApplicationVersionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class PushTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The sendPushRegistration requests the server received, in order.
     */
    private static List<Map<String, String>> registrations() {
        return AppHost.server.requests("sendPushRegistration");
    }

    private Notification lastNotification() {
        // Fails unless exactly one notification was posted, then returns it.
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    @Test
    public void launchRegistersForPushAndAMessageIsShown() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The registration finishes in the background, so each poll runs the services again until
        // the server has received one.
        AppHost.awaitBackground(() -> {
            AppHost.runServices();
            return !registrations().isEmpty();
        });
        Map<String, String> registration = registrations().get(0);
        // The server must get the id that GCMRegistrar stored, and the app is then marked as
        // registered on the server.
        assertEquals(GCMRegistrar.getRegistrationId(app), registration.get("reg_id"));
        assertEquals("ZZ", registration.get("uic"));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        // An activity is open when the message arrives; besides the notification, whose tap opens
        // the splash screen, the same text must appear in an alert dialog.
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppHost.runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).setClass(app, GCMIntentService.class)
                .putExtra("message", "New articles on thyroid disease"));
        AppHost.idle();
        Notification notification = lastNotification();
        assertEquals("New articles on thyroid disease", shadowOf(notification).getContentText());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("New articles on thyroid disease", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deletedMessagesShowTheirCount() {
        AppHost.runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).setClass(app, GCMIntentService.class)
                .putExtra(GCMBaseIntentService.EXTRA_MESSAGE_TYPE, GCMBaseIntentService.MESSAGE_TYPE_DELETED)
                .putExtra(GCMBaseIntentService.EXTRA_TOTAL_DELETED, "3"));
        // The count arrives as the string "3" and is shown as the number 3 in gcm_deleted.
        assertEquals(app.getString(R.string.gcm_deleted, 3), shadowOf(lastNotification()).getContentText());
    }

    @Test
    public void activationRegistersOnlyWhatIsMissing() throws Exception {
        // a registration the server did not receive is sent again at the next activation
        AppHost.server.stop();
        // With the server down, registration id device-1 is kept but its report to the server
        // fails.
        AppHost.runService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).setClass(app, GCMIntentService.class)
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "device-1"));
        AppHost.runServices();
        AppHost.server.start();
        // Records the current version so the kept registration counts as made for it; activation
        // then only resends the report, giving one request.
        ApplicationVersionHelper.putCurrentPackageVersionInPreferences(app);
        GCMIntentService.activate(app);
        AppHost.runServices();
        assertEquals(1, registrations().size());

        // a registration made for this version and known to the server: nothing is sent
        GCMIntentService.activate(app);
        // Nothing is started when both steps are already done.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // known to the push service but not to the server: only the server step is repeated
        GCMRegistrar.setRegisteredOnServer(app, false);
        GCMIntentService.activate(app);
        AppHost.runServices();
        assertEquals(2, registrations().size());
        assertEquals("device-1", registrations().get(1).get("reg_id"));

        // made for the version before an update of the app: a new registration
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        GCMIntentService.activate(app);
        AppHost.runServices();
        assertEquals(3, registrations().size());
        assertFalse("device-1".equals(registrations().get(2).get("reg_id")));
        assertEquals(GCMRegistrar.getRegistrationId(app), registrations().get(2).get("reg_id"));
    }
}
