/*
 * Forwards any broadcast it receives into an explicit start of MyFirebaseMessagingService under a
 * custom action.
 */
package com.LansaRix.KSPartner.NotificationServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FirebaseDataReceiver extends BroadcastReceiver {
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		Intent localIntent = new Intent("com.LansaRix.KS_Partner.FirebaseMessagingReceiveService");
		localIntent.setClass(paramContext, MyFirebaseMessagingService.class);
		try
		{
			paramContext.startService(localIntent);
			return;
		}
		catch (Exception exception)
		{
			// Reached only when the plain start throws; from API 26 the start is retried as a
			// foreground start.
			if (android.os.Build.VERSION.SDK_INT >= 26)
			{
				paramContext.startForegroundService(localIntent);
			}else
				paramContext.startService(localIntent);
		}
	}
}
