/*
 * Starts MyFirebaseMessagingService with an explicit intent whenever this receiver gets a
 * broadcast.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only a fixed label is logged; the incoming intent is not read.
		Log.d("FirebaseMessage", "Message Data: ");

		Intent backgroundService = new Intent(context, MyFirebaseMessagingService.class);
		backgroundService.setClass(context, MyFirebaseMessagingService.class);
		try {
			context.startService(backgroundService);
		} catch (Exception ex) {
			// Reached only if the plain start throws; API 26 and up then retry as a foreground
			// start.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				context.startForegroundService(backgroundService);
			} else {
				context.startService(backgroundService);
			}
		}
	}
}
