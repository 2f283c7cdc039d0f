package com.LansaRix.KSPartner.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;

/**
 * Read-only details of the user or truck behind a scanned QR card. ScanQRCode passes every value
 * as a String extra (the literal "null" stands for a JSON null) and "GPSStatus" as a boolean. Each
 * non-empty value is shown as one "Label: value" line, in the order below.
 */
public class UserQRCodeDetail extends AppCompatActivity {

    private static final String[] KEYS = {"UserName", "UserType", "ProfileStatus", "CompanyName", "Address",
            "TransportName", "TransporterName", "TruckNumber", "TruckId", "TruckType", "Weight"};
    private static final int[] LABELS = {R.string.qr_detail_user_name, R.string.qr_detail_user_type,
            R.string.qr_detail_profile_status, R.string.qr_detail_company_name, R.string.qr_detail_address,
            R.string.qr_detail_transport_name, R.string.qr_detail_transporter_name, R.string.qr_detail_truck_number,
            R.string.qr_detail_truck_id, R.string.qr_detail_truck_type, R.string.qr_detail_weight};

    LinearLayout DetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code_detail);

        DetailList = findViewById(R.id.qrDetailList);
        for (int i = 0; i < KEYS.length; i++) {
            String value = getIntent().getStringExtra(KEYS[i]);
            if (value != null && !value.trim().isEmpty() && !value.equals("null")) {
                addLine(getString(LABELS[i]), value);
            }
        }
        // The GPS flag only describes a truck, so it is shown with the truck number.
        String truckNumber = getIntent().getStringExtra("TruckNumber");
        if (truckNumber != null && !truckNumber.trim().isEmpty() && !truckNumber.equals("null")) {
            boolean gps = getIntent().getBooleanExtra("GPSStatus", false);
            addLine(getString(R.string.qr_detail_gps_status), getString(gps ? R.string.qr_detail_yes : R.string.qr_detail_no));
        }
    }

    private void addLine(String label, String value) {
        TextView line = new TextView(this);
        line.setText(label + ": " + value);
        line.setTextSize(16);
        line.setPadding(0, 12, 0, 12);
        DetailList.addView(line);
    }
}
