/*
 * Runs as a sticky foreground service that, on each start, decides whether to post a "Place Order"
 * reminder and then schedules an alarm that starts it again through MyNotificationReceiver about
 * every minute. A reminder needs a logged-in user, a local time strictly between 09:00 and 18:00,
 * and either 15 days since the stored last-order time or the stored notification flag set. Posting
 * resets both stored values. Config.prefManager holds that state and is created in onCreate when
 * null, before onStartCommand reads it.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.LansaRix.KSPartner.Activities.Splash;
import com.LansaRix.KSPartner.AgentCardRequest.AgentNewCardsRequest;
import com.LansaRix.KSPartner.PartnerCardRequest.NewCardsRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.NotificationUtils;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class MyNotificationService  extends Service {


    Timer timer = new Timer();

    String Lat = "", Lon = "", getDate = null, getTime = null;



    private static int value = 0;

     NotificationUtils mNotificationUtils;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Must run before onStartCommand, which reads Config.prefManager without a null check.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(getApplicationContext());

        // The channel is created before the builder that names it; creating an existing channel
        // again changes nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
               NotificationChannel chan = new NotificationChannel("ks_partner_channel",
                    "KS Partner App",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ks_partner_channel");
            Notification notification = notificationBuilder
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            // Going foreground at once is needed when the service was launched with
            // startForegroundService, which the receivers do on API 26 and up.
            startForeground(1, notification);
        } else {
            startForeground(1, new Notification());
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent workIntent, int flags, int startId) {

        long lastOrder = Config.prefManager.getLastOrder();
        boolean isAppOpen = Config.prefManager.getHasLoginTrue();
        boolean isNotifyOpen = Config.prefManager.getIsNotificationSend();
        String fullName = Config.prefManager.getFullName();


        Date currentDate = new Date();
        // Only remind between 09:00 and 18:00
        boolean flag = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date hour18 = sdf.parse("18:00");
            Date hour8 = sdf.parse("09:00");
            Date now = sdf.parse(sdf.format(new java.util.Date()));

            // Both bounds are exclusive: at 17:59 flag is true, while at exactly 09:00 or 18:00 it
            // is false. Parsing with HH:mm puts all three values on the same date, so only the
            // time of day is compared.
            if(hour18.after(now) && hour8.before(now)){
                flag=true;
            }
            else
            {
                flag=false;
            }
        }
        catch (ParseException e) {
            // If parsing fails, flag stays false and no reminder is sent.
            e.printStackTrace();
        }



        long difflastOrder = currentDate.getTime() - lastOrder;
        // A day is 86,400,000 ms; a last order 20 days ago gives about 1,728,000,000 ms, so
        // diffDays is 20 and the 15-day rule fires.
        int diffDays = (int) (difflastOrder / (24 * 60 * 60 * 1000));
        long diffHours = difflastOrder / (60 * 60 * 1000);
        long diffMinutes = difflastOrder / (60 * 1000);
        Log.d("Minutes", Integer.toString((int) (difflastOrder / 1000)));


        if (isAppOpen && flag) {
            // isNotifyOpen forces a reminder regardless of age; after posting, both it and the
            // last-order time are reset, so the next one waits another 15 days unless the flag is
            // set again.
            if (diffDays >= 15 || isNotifyOpen )
            {
                sendNotification("Place Order", "Dear " + fullName + ",\nIts been a long time you have not placed card order. Place order now!");
                Date initalDate = new Date();
                Config.prefManager.setLastOrder(initalDate.getTime());
                Config.prefManager.setIsNotificationSend(false);
            }

        }


        // Runs on every start, whether or not a reminder was posted, so the alarm chain continues.
        startAlaramServise();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;

    }

    private void sendNotification(String title, String msgbox) {


        value += 1;


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification(title, msgbox);
            nb.build().flags |= Notification.FLAG_AUTO_CANCEL;
            // Id 0 is reused for every reminder, so a new one replaces any still shown.
            mNotificationUtils.getManager().notify(0, nb.build());

        } else {
            Intent intent;
            // Same tap-target choice as the messaging service: partners open NewCardsRequest,
            // other roles AgentNewCardsRequest, logged-out users Splash.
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
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, 0);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // Build notification

            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher_new)
                    .setContentText(msgbox)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgbox))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{500, 500})
                    .setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingintent)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_new));


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification note = noBuilder.build();
            note.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, noBuilder.build());
        }


    }


    /**
     * Schedules a broadcast to MyNotificationReceiver first a minute from now and then about every
     * minute; inexact repeating lets the system shift the firings. Each firing restarts this
     * service, which calls this method again.
     */
    private void startAlaramServise() {
        Intent myIntent = new Intent(MyNotificationService.this, MyNotificationReceiver.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;


        // From API 31 a PendingIntent must declare its mutability.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(MyNotificationService.this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(MyNotificationService.this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        AlarmManager alarmManager = (AlarmManager) MyNotificationService.this
                .getSystemService(ALARM_SERVICE);

        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()+60000,
                60000, pendingIntent);

    }




    @Override
    public void onDestroy() {

        timer.cancel();
        super.onDestroy();
    }

}
