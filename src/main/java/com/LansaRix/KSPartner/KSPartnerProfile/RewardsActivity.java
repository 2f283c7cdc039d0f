/*
 * Opens a screen that only inflates the activity_rewards layout; it holds no state and runs no
 * further logic.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;

public class RewardsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
    }

}
