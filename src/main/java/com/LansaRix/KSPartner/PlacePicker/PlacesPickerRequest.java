package com.LansaRix.KSPartner.PlacePicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.LansaRix.KS_Partner.R;

import java.util.List;
import java.util.Locale;

/**
 * In-app place picker. Callers start it for result with no extras and read the String extras
 * "Address", "Lat" and "Lon" of a RESULT_OK answer. The form starts with the device's last known
 * location (when a location permission is granted) and the address the Geocoder finds for it; the
 * user may edit all three fields. Back answers RESULT_CANCELED.
 */
public class PlacesPickerRequest extends AppCompatActivity {

    EditText EdtLatitude, EdtLongitude, EdtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_picker_request);
        setResult(RESULT_CANCELED);

        EdtLatitude = findViewById(R.id.edtPickerLatitude);
        EdtLongitude = findViewById(R.id.edtPickerLongitude);
        EdtAddress = findViewById(R.id.edtPickerAddress);
        Button BtnUseLocation = findViewById(R.id.btnUseLocation);
        BtnUseLocation.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("Address", EdtAddress.getText().toString().trim());
            data.putExtra("Lat", EdtLatitude.getText().toString().trim());
            data.putExtra("Lon", EdtLongitude.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });

        fillLastKnownLocation();
    }

    /**
     * Takes the most recent last-known fix of the enabled providers. Without a location permission
     * or a fix the fields stay empty. The address lookup may use the network, so it runs on a
     * background thread and fills the address only if the user has not typed one meanwhile.
     */
    private void fillLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) return;

        final double latitude = best.getLatitude();
        final double longitude = best.getLongitude();
        EdtLatitude.setText(String.valueOf(latitude));
        EdtLongitude.setText(String.valueOf(longitude));

        if (!Geocoder.isPresent()) return;
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    String line = addresses.get(0).getAddressLine(0);
                    runOnUiThread(() -> {
                        if (EdtAddress.getText().toString().trim().isEmpty()) EdtAddress.setText(line);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
