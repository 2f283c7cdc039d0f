package com.LansaRix.KSPartner.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LansaRix.KSPartner.Activities.NoInternetActivity;

/**
 * Registered at runtime for ConnectivityManager.CONNECTIVITY_ACTION by Splash and
 * NavigationDrawer. When a change leaves the device with neither Wi-Fi nor mobile data connected,
 * it opens NoInternetActivity; a change to a connected state does nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Starts NoInternetActivity with IsConnected false, so the screen stays up, and Type 1, so
     * back on that screen restarts Splash and the app begins again once the user is back online.
     * The receiver's context may be the application's, hence the new-task flag.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Config.checkInternetConnectionAndInternetAccess(context)) {
            Intent noInternet = new Intent(context, NoInternetActivity.class);
            noInternet.putExtra("IsConnected", false);
            noInternet.putExtra("Type", 1);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(noInternet);
        }
    }
}
