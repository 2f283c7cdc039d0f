/*
 * Asks for camera, location and either media and notification (API 33 and up) or storage
 * permissions before the app starts, then opens Splash. The button runs checkPermissions, which
 * asks only for the permissions still missing. onRequestPermissionsResult then goes on, or sends
 * the user to the app's system settings page. Each path that goes on first stores true through
 * setIsFirstTimeUser.
 */
package com.LansaRix.KSPartner.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionAccess extends Activity {
    /**
     * Request code that ties requestPermissions to the matching onRequestPermissionsResult case.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    String[] permissions;
    PrefManager prefManager;
    Button GetStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permission_access);

        prefManager = new PrefManager(PermissionAccess.this);
        GetStart = (Button) findViewById(R.id.getStart);

        // API 33 and up ask for READ_MEDIA_IMAGES and POST_NOTIFICATIONS where older versions ask
        // for the storage pair. Camera and both location permissions are in either list.
        if (Build.VERSION.SDK_INT >= 33)
            permissions = new String[]{ //list of permission that we need
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        else
            permissions = new String[]{ //list of permission that we need
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};

        GetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist from API 23 (M). Below that they are granted at
                // install, so the app goes on directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When something is still missing, checkPermissions has already shown the
                    // system prompt, and the next step happens in onRequestPermissionsResult.
                    if (checkPermissions()) {
                        prefManager.setIsFirstTimeUser(true);
                        startActivity(new Intent(PermissionAccess.this, Splash.class));
                        finish();
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    prefManager.setIsFirstTimeUser(true);
                    startActivity(new Intent(PermissionAccess.this, Splash.class));
                    finish();
                }
            }
        });
    }

    //region Permission
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Collects only the denied permissions. For example, if camera is already granted, it is
        // left out of the prompt.
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(PermissionAccess.this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // grantResults[0] is the first permission in the subset that was asked for, which
                // may not be the first entry of the array. An empty result, which happens when the
                // prompt is cancelled, falls through to the location check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefManager.setIsFirstTimeUser(true);
                    startActivity(new Intent(PermissionAccess.this, Splash.class));
                    finish();
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    prefManager.setIsFirstTimeUser(true);
                    startActivity(new Intent(PermissionAccess.this, Splash.class));
                    finish();
                } else {
                    // Otherwise the app's system settings page opens with request code 111, and
                    // this activity stays open.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 111);
                }
            }
        }
    }
    //endregion
}
