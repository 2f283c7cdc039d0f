package com.LansaRix.KSPartner.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.LansaRix.KSPartner.Activities.Splash;
import com.LansaRix.KSPartner.AgentCardRequest.AgentNewCardsRequest;
import com.LansaRix.KSPartner.PartnerCardRequest.NewCardsRequest;
import com.LansaRix.KS_Partner.R;

/**
 * Notification helper for API 26 and up, where every notification needs a channel. It owns two
 * channels: one for the "place an order" reminders of MyNotificationService (high importance,
 * vibrates) and one for the push messages of MyFirebaseMessagingService (default importance,
 * default sound). Both builders open the same screen the older-device code in the callers opens.
 */
public class NotificationUtils extends ContextWrapper {

    private static final String REMINDER_CHANNEL_ID = "ks_partner_reminders";
    private static final String MESSAGE_CHANNEL_ID = "ks_partner_messages";

    private NotificationManager mManager;

    /**
     * Creates both channels on API 26 and up. Creating a channel that already exists only updates
     * its name, so this is safe on every construction.
     */
    public NotificationUtils(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannels() {
        NotificationChannel reminders = new NotificationChannel(REMINDER_CHANNEL_ID,
                "Order reminders", NotificationManager.IMPORTANCE_HIGH);
        reminders.enableVibration(true);
        reminders.setVibrationPattern(new long[]{500, 500});
        getManager().createNotificationChannel(reminders);

        NotificationChannel messages = new NotificationChannel(MESSAGE_CHANNEL_ID,
                "Messages", NotificationManager.IMPORTANCE_DEFAULT);
        getManager().createNotificationChannel(messages);
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Builder for the order reminder: launcher icon, the body as big text, removed when tapped.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        return build(REMINDER_CHANNEL_ID, title, body, R.mipmap.ic_launcher_new);
    }

    /**
     * Builder for a push message: notification icon, the body as big text, removed when tapped.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotificationFor(String title, String body) {
        return build(MESSAGE_CHANNEL_ID, title, body, R.drawable.notification_large_icon);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder build(String channelId, String title, String body, int icon) {
        return new Notification.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
                .setAutoCancel(true)
                .setContentIntent(contentIntent());
    }

    /**
     * A tap opens the new card request screen of the logged-in role (NewCardsRequest for a
     * partner, AgentNewCardsRequest for an agent), or Splash when nobody is logged in. An open
     * instance of that screen is reused instead of stacked.
     */
    private PendingIntent contentIntent() {
        Intent intent;
        if (Config.prefManager.getHasLoginTrue()) {
            if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                intent = new Intent(this, NewCardsRequest.class);
            } else {
                intent = new Intent(this, AgentNewCardsRequest.class);
            }
        } else {
            intent = new Intent(this, Splash.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and up require a mutability flag; nothing needs to fill in this intent.
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
