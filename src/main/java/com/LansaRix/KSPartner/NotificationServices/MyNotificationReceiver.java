/*
 * Starts MyNotificationService on any broadcast it receives, including the repeating alarm that
 * service schedules for itself, so its reminder check keeps running.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class MyNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("BootComplete", "BootCompleteMyNotificationReceiver");
		Intent backgroundService = new Intent(context, MyNotificationService.class);

		try {
			context.startService(backgroundService);
		} catch (Exception ex) {
			// Used only when the plain start throws; API 26 and up retry as a foreground start.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(backgroundService);
			} else {
				context.startService(backgroundService);
			}
		}
	}
}
