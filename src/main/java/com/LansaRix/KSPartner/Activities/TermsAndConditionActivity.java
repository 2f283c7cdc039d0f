/*
 * Gates acceptance of the terms behind a checkbox and a connectivity check, then posts one
 * encrypted request and reads the decrypted answer's IsValid, IsAuthorisedUser and IsSaved flags
 * in that order. Every failure path ends in a toast, a logout or an error dialog whose Retry calls
 * acceptTermsAndCondition again. The static Config.prefManager supplies the login data and
 * receives the acceptance flag. The one progressDialog field is reused by every send and retry.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the terms and conditions to a logged-in user who has not accepted them yet. Splash and
 * LoginActivity open it with the extras "IsEmailVerified" (boolean), "ID" (the user name) and
 * "IsSplash". Accepting posts AcceptedTnC; on success the acceptance is stored and the home
 * screen opens. Back leaves the app, so the terms show again on the next start.
 */
public class TermsAndConditionActivity extends AppCompatActivity {

    /**
     * Only its checked state is read, when the button is clicked; nothing else reacts to it.
     */
    CheckBox ChkAccept;
    Button BtnAccept;
    /**
     * Created on the first send and reused on every retry, so repeated retries do not build new
     * dialogs.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);

        // The shared PrefManager is created here if no earlier screen made it, because
        // acceptTermsAndCondition reads the login id and last login time from it.
        if (Config.prefManager == null) Config.prefManager = new PrefManager(this);

        ChkAccept = findViewById(R.id.chkAcceptTnC);
        BtnAccept = findViewById(R.id.btnAcceptTnC);
        BtnAccept.setOnClickListener(v -> {
            // The button does nothing but remind the user until the box is ticked.
            if (!ChkAccept.isChecked()) {
                Toast.makeText(this, getString(R.string.tnc_please_accept), Toast.LENGTH_SHORT).show();
            } else if (Config.checkInternetConnectionAndInternetAccess(this)) {
                acceptTermsAndCondition();
            } else {
                // This Retry sends straight away without checking the connection again; a failed
                // call then lands in onFailure and showErrorDialog.
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            acceptTermsAndCondition();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Sends the acceptance for the logged-in user (UId and ApiSecret from the prefs). A saved
     * answer stores IsAcceptedTnC and opens NavigationDrawer with the same extras Splash and
     * LoginActivity give it; an unauthorised user is logged out.
     */
    private void acceptTermsAndCondition() {
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skipped while the activity is closing, so no dialog is attached to a screen on its way
        // out.
        if (!isFinishing()) progressDialog.show();

        // The third argument, true, is the acceptance itself; the login id and last login time
        // identify the user.
        JsonObject jsonObject = new RequestResponseDataUtil().acceptTermsAndCondition(
                Config.prefManager.getLoginId(), Config.prefManager.getLastLoginTime(), true);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AcceptedTnC, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismisses only when the dialog has no owner activity and is showing; the shown
                // code never sets an owner, so it comes down to whether the dialog is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only 200 is decoded; any other code shows the status text and code as the title,
                // e.g. "Not Found - 404".
                if (response.code() == 200) {
                    try {
                        // A missing flag or Message key in the decrypted answer throws
                        // JSONException, which leads to the generic error dialog below.
                        JSONObject jResult = new RequestResponseDataUtil().decryptResponse(response.body());
                        if (jResult.getBoolean("IsValid")) {
                            if (jResult.getBoolean("IsAuthorisedUser")) {
                                if (jResult.getBoolean("IsSaved")) {
                                    // Stored before the home screen opens, so the prefs hold the
                                    // acceptance even if navigation is interrupted.
                                    Config.prefManager.setIsAcceptedTC(true);
                                    Intent intent = new Intent(TermsAndConditionActivity.this, NavigationDrawer.class);
                                    // An absent IsEmailVerified extra is forwarded as false;
                                    // IsSplash is not passed on.
                                    intent.putExtra("IsEmailVerified", getIntent().getBooleanExtra("IsEmailVerified", false));
                                    intent.putExtra("ID", getIntent().getStringExtra("ID"));
                                    startActivity(intent);
                                    // Removes this screen from the back stack, so Back on the home
                                    // screen does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(TermsAndConditionActivity.this, jResult.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Logout comes first, then the server's Message is toasted, and
                                // finishAffinity closes every activity of the task.
                                Config.logout(TermsAndConditionActivity.this);
                                Toast.makeText(TermsAndConditionActivity.this, jResult.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TermsAndConditionActivity.this, jResult.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(getString(R.string.error));
                    }
                } else {
                    showErrorDialog(response.message() + " - " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                showErrorDialog(getString(R.string.error));
            }
        });
    }

    /** Retry sends the acceptance again; Close leaves the app. */
    private void showErrorDialog(String title) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(title)
                .setContentText(getString(R.string.error_msg))
                .setConfirmText("Retry")
                .setCancelText("Close")
                .showCancelButton(true)
                .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                .setConfirmClickListener(sDialog -> {
                    pDialog.dismissWithAnimation();
                    acceptTermsAndCondition();
                }).setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Closes the whole task rather than returning to the screen that opened this one.
        finishAffinity();
    }
}
