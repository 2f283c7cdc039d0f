/*
 * Tells the user there is no connection and offers a clickable support phone number that opens the
 * dialer. The activity closes at once when started with IsConnected set to true. Back only leaves
 * when the Type extra is 1, in which case it goes to Splash.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.LansaRix.KS_Partner.R;

public class NoInternetActivity extends Activity {

    TextView CustomerCareCall;
    boolean isCalling = false;
    Boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate runs.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_activity);

        CustomerCareCall = findViewById(R.id.call_number);

        final SpannableString spannableString = new SpannableString("Please connect with us at +91-5550100000");

        // Make the phone number part of the text clickable
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                isCalling = true;
                onCall();
            }
        }, 26, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomerCareCall.setText(spannableString);
        CustomerCareCall.setMovementMethod(LinkMovementMethod.getInstance());

        isConnected = getIntent().getBooleanExtra("IsConnected", false);
        // A caller that already knows it is connected makes this screen finish straight away.
        if (isConnected)
            finish();
    }

    private void onCall() {
        // The flag is set only by the span click. It stays true if no dialer app exists, because
        // the exception skips the reset.
        if (isCalling) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+91-5550100000"));
                startActivity(intent);

                isCalling = false;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored unless Type is 1, because super.onBackPressed is never called.
        if(getIntent().getIntExtra("Type", 0) == 1) {
            startActivity(new Intent(NoInternetActivity.this, Splash.class));
            finish();
        }
    }
}
