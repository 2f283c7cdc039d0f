/*
 * Offers eight buttons, each of which opens one entity's registration screen with a "MobileNo"
 * extra. Seven of them pass an empty string; the farmer-producer button forwards the "MobileNo"
 * this screen was started with. The mandi and farmer-producer buttons also finish this screen, so
 * Back from those forms skips it; the other six leave it on the back stack.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.LansaRix.KSPartner.AllRegistrationFregments.ConsumerRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.FarmerProducerRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.FarmerRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.MandiBoardMemberRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.MandiDealerRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.ServiceProviderRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.TransporterRegister;
import com.LansaRix.KSPartner.AllRegistrationFregments.TruckRegister;
import com.LansaRix.KS_Partner.R;

/**
 * The activity is its own listener for all eight register buttons, so one onClick serves them all
 * and tells them apart by view ID.
 */
public class UserRegistration extends Activity implements View.OnClickListener {

    ImageButton imgBack;
    /**
     * The buttons are numbered in the order they are bound below: reg1 is the farmer button and
     * reg8 the farmer-producer button.
     */
    Button reg1,reg2,reg3,reg4,reg5,reg6,reg7,reg8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registeration);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> finish());

        reg1 = findViewById(R.id.farmerRegister);
        reg2 = findViewById(R.id.transporterRegister);
        reg3 = findViewById(R.id.truckRegister);
        reg4 = findViewById(R.id.mandiDealerRegister);
        reg5 = findViewById(R.id.serviceProviderRegister);
        reg6 = findViewById(R.id.consumerRegister);
        reg7 = findViewById(R.id.mandiRegister);
        reg8 = findViewById(R.id.farmerProducerRegister);

        reg1.setOnClickListener(this);
        reg2.setOnClickListener(this);
        reg3.setOnClickListener(this);
        reg4.setOnClickListener(this);
        reg5.setOnClickListener(this);
        reg6.setOnClickListener(this);
        reg7.setOnClickListener(this);
        reg8.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view ID that matches no case does nothing; only the eight bound buttons reach this
        // method.
        switch (view.getId()) {
            case R.id.farmerRegister:
                Intent callFarmer = new Intent(UserRegistration.this,FarmerRegister.class);
                // An empty MobileNo tells the farmer form that no number is supplied by this
                // screen. Transporter, truck, dealer, service-provider and consumer registration
                // get the same empty value.
                callFarmer.putExtra("MobileNo","");
                UserRegistration.this.startActivity(callFarmer);
                break;

            case R.id.transporterRegister:
                Intent callTransporter = new Intent(UserRegistration.this,TransporterRegister.class);
                callTransporter.putExtra("MobileNo","");
                UserRegistration.this.startActivity(callTransporter);
                break;

            case R.id.truckRegister:
                Intent callTruck = new Intent(UserRegistration.this,TruckRegister.class);
                callTruck.putExtra("MobileNo","");
                UserRegistration.this.startActivity(callTruck);
                break;

            case R.id.mandiDealerRegister:
                Intent intentMandiDealer = new Intent(UserRegistration.this,MandiDealerRegister.class);
                intentMandiDealer.putExtra("MobileNo","");
                UserRegistration.this.startActivity(intentMandiDealer);
                break;

            case R.id.serviceProviderRegister:
                Intent callServiceProvider = new Intent(UserRegistration.this,ServiceProviderRegister.class);
                callServiceProvider.putExtra("MobileNo","");
                UserRegistration.this.startActivity(callServiceProvider);
                break;

            case R.id.consumerRegister:
                Intent intentConsumer = new Intent(UserRegistration.this,ConsumerRegister.class);
                intentConsumer.putExtra("MobileNo","");
                UserRegistration.this.startActivity(intentConsumer);
                break;

            case R.id.mandiRegister:
                Intent callMandi = new Intent(UserRegistration.this,MandiBoardMemberRegister.class);
                callMandi.putExtra("MobileNo","");
                UserRegistration.this.startActivity(callMandi);
                // This screen is finished after launching, so Back from mandi registration returns
                // to whatever screen opened this one.
                finish();
                break;

            case R.id.farmerProducerRegister:
                Intent callFPO = new Intent(UserRegistration.this,FarmerProducerRegister.class);
                // Unlike the other cases, the number this screen received is forwarded. If no
                // "MobileNo" extra was supplied, the extra sent on is null.
                callFPO.putExtra("MobileNo",getIntent().getStringExtra("MobileNo"));
                UserRegistration.this.startActivity(callFPO);
                finish();
                break;
        }
    }
}
