/*
 * Feeds push data messages straight into MyFirebaseMessagingService and reads back what the
 * notification manager posted, then checks the boot and alarm path that keeps the "Place Order"
 * reminder running. A message is shown only when its comma-separated loginId list holds the
 * logged-in user's id. The helpers read Robolectric's shadow queues. titles lists every posted
 * notification, while startedServices drains the started-service queue, so a later call sees only
 * services started after the previous one.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.PartnerCardRequest.NewCardsRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the "Place Order" reminder. */
public class NotificationTest extends AppTestCase {

    /** Hands the service a data message as Firebase would. */
    private static void push(String title, String loginIds) {
        // Builds the service through Robolectric and calls onMessageReceived directly, bypassing
        // the platform's delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("ks@fcm")
                .addData("title", title).addData("message", "A new card request is waiting.")
                .addData("Id", "7").addData("loginId", loginIds).build());
    }

    /** The titles of the notifications posted so far. */
    private static List<String> titles() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    /** The class names of the services started so far, in order. */
    private static List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Each getNextStartedService call removes the intent it returns, and the loop stops at
        // null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void pushMessageForTheUserOpensNewCardRequests() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        // "1002,1001" holds the partner's id 1001 as its second entry, so this message is meant
        // for the logged-in user.
        push("New card request", "1002,1001");
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New card request", shown.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the new card request screen.
        assertEquals(NewCardsRequest.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        // Broadcasts are delivered on the main looper, which has to be idled before the started
        // service can be seen.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.LansaRix.KS_Partner.FirebaseMessagingReceiveService", started.getAction());
    }

    @Test
    public void pushMessageForAnotherLoginIsNotShown() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        push("Agent card request", "1002");
        // "10012" contains 1001 only as a substring, and since it is not shown, ids are matched
        // whole; the third message has no loginId at all.
        push("Agent card request", "10012");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("ks@fcm")
                .addData("title", "Agent card request").addData("message", "A new card request is waiting.").build());
        assertTrue(titles().isEmpty());
    }

    @Test
    public void bootStartsTheReminderWhichPostsPlaceOrderInOfficeHours() {
        login(AGENT_MOBILE, AGENT_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        List<String> started = startedServices();
        assertTrue(started.contains(MyNotificationService.class.getName()));
        assertTrue(started.contains(MyFirebaseMessagingService.class.getName()));

        // Seconds are dropped and both bounds are exclusive, so at exactly 09:00 or 18:00 no
        // reminder is expected; the test reads the wall clock and checks whichever case holds now.
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        boolean officeHours = now.isAfter(LocalTime.of(9, 0)) && now.isBefore(LocalTime.of(18, 0));
        Robolectric.buildService(MyNotificationService.class).create().startCommand(0, 1);
        assertEquals(officeHours, titles().contains("Place Order"));
        // The last-order preference is set only when the reminder is posted.
        assertEquals(officeHours, Config.prefManager.getLastOrder() > 0);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The service schedules an alarm whose pending intent targets the receiver, and firing it
        // by hand must start the service again.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyNotificationReceiver.class.getName(), alarm.getComponent().getClassName());
        app.sendBroadcast(alarm);
        shadowOf(getMainLooper()).idle();
        // startedServices drained the queue above, so index 0 is the first service started by the
        // alarm.
        assertEquals(MyNotificationService.class.getName(), startedServices().get(0));
    }
}
