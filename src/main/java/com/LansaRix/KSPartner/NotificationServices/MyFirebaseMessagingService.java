/*
 * Handles incoming data messages and shows each one that targets the logged-in user as a system
 * notification. onMessageReceived reads title, message and loginId from the data map and checks
 * the stored login state and id through the shared Config.prefManager. Messages that pass go to
 * showNotification, which uses NotificationUtils on API 26 and up and otherwise builds its own
 * notification whose tap target depends on login state and member role.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.LansaRix.KSPartner.Activities.Splash;
import com.LansaRix.KSPartner.AgentCardRequest.AgentNewCardsRequest;
import com.LansaRix.KSPartner.PartnerCardRequest.NewCardsRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.NotificationUtils;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns a data message into a notification only while someone is logged in and the message's
 * comma-separated loginId list includes this device's login id.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";
    private static int value = 0;

    NotificationUtils mNotificationUtils;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Config.prefManager is a static shared with the rest of the app; it is created here when
        // null so a message that starts a fresh process can still read preferences.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(getApplicationContext());

        // Messages whose data map is empty are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message Data: " + remoteMessage.getData());
            final String title = remoteMessage.getData().get("title");
            final String msg = remoteMessage.getData().get("message");
            final String Id = remoteMessage.getData().get("Id");


            boolean hasLogin = Config.prefManager.getHasLoginTrue();
            String loginId = Config.prefManager.getLoginId();
            String messageLoginId = remoteMessage.getData().get("loginId");

            // Nothing is shown while logged out, whatever loginId the message carries.
            if (hasLogin) {
                // Each comma-separated entry is compared whole: a stored id of "12" matches a
                // message loginId of "12" or "7,12" but not "112,7".
                if (messageLoginId != null && containsLoginId(messageLoginId, loginId)) {
                    showNotification(title, msg);
                }
            }

        }
    }

    /**
     * Splits ids on commas and trims each entry before an exact comparison, so "7, 12" matches
     * "12". Returns false when loginId is null, since equals(null) is false.
     */
    private static boolean containsLoginId(String ids, String loginId) {
        for (String id : ids.split(",")) {
            if (id.trim().equals(loginId)) {
                return true;
            }
        }
        return false;
    }

    private void showNotification(String title, String msgbox) {


        // Each shown message gets the next id, so notifications stack rather than replace one
        // another; the counter lives only in this process, so after a restart ids start at 1 again
        // and may replace ones still on screen.
        value += 1;


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotificationFor(title, msgbox);
            mNotificationUtils.getManager().notify(value, nb.build());

        } else {
            Intent intent;
            // Below API 26 the tap target is picked here: partners open NewCardsRequest, other
            // roles AgentNewCardsRequest, and a logged-out state falls back to Splash.
            if (Config.prefManager.getHasLoginTrue()) {
                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                    intent = new Intent(getBaseContext(), NewCardsRequest.class);
                } else {
                    intent = new Intent(getBaseContext(), AgentNewCardsRequest.class);
                }
            } else {
                intent = new Intent(getApplicationContext(), Splash.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, 0);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // Build notification

            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title).setSmallIcon(R.drawable.notification_large_icon)
                    .setContentText(msgbox)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgbox))
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(pendingintent)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_large_icon));


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(value, noBuilder.build());
        }

    }


    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);

        // The refreshed token is only logged, under the same label used for message data; nothing
        // here stores or sends it.
        Log.d(TAG, "Message Data: " + mToken);

    }

}
