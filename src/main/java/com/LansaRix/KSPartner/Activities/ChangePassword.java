/*
 * Lets a signed-in user change their password. The submit button runs attemptChangePassword, which
 * checks the three fields locally, including comparing the current password with the one stored in
 * the shared Config.prefManager. If every check passes and the device is online,
 * changePasswordMethod builds an encrypted request with RequestResponseDataUtil and sends it
 * through Retrofit. The asynchronous callback decrypts the reply and, on success, saves the new
 * password and clears the form. Network and HTTP failures show a dialog whose Retry button calls
 * changePasswordMethod again.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends Activity {
    /**
     * Form fields read by both the validation step and the request builder; their text is trimmed
     * before every check and before sending.
     */
    MaterialEditText CurrentPassword, NewPassword, ConfirmPassword;
    Button BtnSubmit;
    ImageButton ImgButton;
    /**
     * Created once and reused, so repeated retries show the same dialog instead of stacking new
     * ones.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once, when the class is initialised; if the native library cannot be loaded, the
        // activity class cannot be used.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        // Config.prefManager is static and shared, so it is only created when no earlier screen
        // has set it; attemptChangePassword needs it for the stored password and login data.
        if (Config.prefManager == null) Config.prefManager = new PrefManager(this);

        CurrentPassword = findViewById(R.id.currentPassword);
        NewPassword = findViewById(R.id.newPassword);
        ConfirmPassword = findViewById(R.id.confirmPassword);
        BtnSubmit = findViewById(R.id.btnSubmit);
        ImgButton = findViewById(R.id.goBack);
        ImgButton.setOnClickListener(view -> {
            Intent backSignUpActivityIntent = new Intent(this, NavigationDrawer.class);
            // CLEAR_TOP reuses an existing NavigationDrawer instance and removes the activities
            // above it, and finish() then closes this screen as well.
            backSignUpActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backSignUpActivityIntent);
            finish();
        });
        BtnSubmit.setOnClickListener(v -> {
            attemptChangePassword();
        });

    }

    /// Validates the form fields and submits the password change if they are valid.
    private void attemptChangePassword() {
        // Clears errors from an earlier attempt so only the problems found in this pass are shown.
        CurrentPassword.setError(null);
        NewPassword.setError(null);
        ConfirmPassword.setError(null);

        // cancel records whether any check failed; focusView is overwritten by each later failing
        // check.
        boolean cancel = false;
        View focusView = null;

        // The stored password that the typed current password must match exactly after trimming.
        String oldPassword = Config.prefManager.getPassword();

        // Check the confirmed password.
        if (TextUtils.isEmpty(Objects.requireNonNull(ConfirmPassword.getText()).toString().trim())) {
            ConfirmPassword.setError(getString(R.string.confirm_new_password_error));
            ConfirmPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmPassword;
            cancel = true;
        } else if (ConfirmPassword.getText().toString().trim().length() < 6) {
            ConfirmPassword.setError(getString(R.string.password_length));
            ConfirmPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmPassword;
            cancel = true;
        } else if (!Objects.requireNonNull(NewPassword.getText()).toString().trim()
                .equals(ConfirmPassword.getText().toString().trim())) {
            ConfirmPassword.setError(getString(R.string.match_confirm_new_password_error));
            ConfirmPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmPassword;
            cancel = true;
        }

        // Check the new password.
        if (TextUtils.isEmpty(Objects.requireNonNull(NewPassword.getText()).toString().trim())) {
            NewPassword.setError(getString(R.string.provide_new_password_error));
            NewPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = NewPassword;
            cancel = true;
        } else if (NewPassword.getText().toString().trim().length() < 6) {
            NewPassword.setError(getString(R.string.password_length));
            NewPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = NewPassword;
            cancel = true;
        } else if (Objects.requireNonNull(CurrentPassword.getText()).toString().trim()
                .equalsIgnoreCase(NewPassword.getText().toString().trim())) {
            NewPassword.setError(getString(R.string.same_old_new_password_error));
            NewPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = NewPassword;
            cancel = true;
        }

        // Check the current password against the stored one.
        if (TextUtils.isEmpty(Objects.requireNonNull(CurrentPassword.getText()).toString().trim())) {
            CurrentPassword.setError(getString(R.string.provide_old_password_error));
            CurrentPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = CurrentPassword;
            cancel = true;
        } else if (!CurrentPassword.getText().toString().trim().equals(oldPassword)) {
            CurrentPassword.setError(getString(R.string.old_password_error));
            CurrentPassword.setErrorColor(getResources().getColor(R.color.error_message_color));
            // A wrong current password also empties both new-password fields, so the user has to
            // type them again.
            NewPassword.setText("");
            ConfirmPassword.setText("");
            focusView = CurrentPassword;
            cancel = true;
        }

        // Example: with an empty current password and a short confirmation, both fields show
        // errors, but focusView is CurrentPassword because that check runs last.
        if (cancel) {
            // There was an error; focus the topmost form field with an error.
            focusView.requestFocus();
        } else {
            // The network request is only sent when this connectivity check passes; otherwise an
            // error dialog with a Retry button is shown.
            if (Config.checkInternetConnectionAndInternetAccess(ChangePassword.this)) {
                changePasswordMethod();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(ChangePassword.this
                        , SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            // Retry calls changePasswordMethod directly, without running the
                            // connectivity check again.
                            changePasswordMethod();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }

    private void changePasswordMethod() {

        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is only shown while the activity is not finishing, because showing a dialog
        // for a closing activity can fail.
        if (!isFinishing()) progressDialog.show();

        String UniqueUserId = Config.prefManager.getLoginId();
        // Holds the typed current password, which is passed as the second argument to the request
        // builder.
        String marketingPartnerId = Objects.requireNonNull(CurrentPassword.getText()).toString().trim();
        String partnerPwd = Objects.requireNonNull(NewPassword.getText()).toString().trim();
        String requestId = ConfigForAPIURL.RequestById;
        // The login id, request id and last login time are sent along with both passwords in the
        // body that changePassword builds.
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.changePassword(UniqueUserId, marketingPartnerId, partnerPwd,
                requestId, lastLoginTime);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ChangePassword, jsonObject);
        // enqueue sends the call asynchronously; on Android, Retrofit delivers the callbacks on
        // the main thread, so they can update views and show dialogs.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The progress dialog is only dismissed when it has no owner activity and is still
                // showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                // Only HTTP 200 replies are decrypted; any other status goes to the retry or close
                // dialog below.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        // Now decrypt the encrypted data in response.
                        JSONObject jResult = responseDataUtil.decryptResponse(jsonObject);
                        if (jResult.getBoolean("IsValid")) {
                            if (jResult.getBoolean("IsAuthorisedUser")) {
                                // On success store the new password and clear the form fields.
                                if (jResult.getBoolean("IsSuccess")) {
                                    // The new password is written through a separate PrefManager
                                    // created for this activity.
                                    PrefManager prefManager = new PrefManager(ChangePassword.this);
                                    prefManager.setPassword(Objects.requireNonNull(NewPassword.getText()).toString().trim());
                                    CurrentPassword.setText("");
                                    NewPassword.setText("");
                                    ConfirmPassword.setText("");
                                } else {
                                    Toast.makeText(ChangePassword.this, jResult.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A user who is not authorised is logged out, and finishAffinity
                                // closes every activity in this task.
                                Config.logout(ChangePassword.this);
                                Toast.makeText(ChangePassword.this, jResult.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ChangePassword.this, jResult.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                        // This toast runs on every 200 reply whose flags could be read, whatever
                        // branch was taken above.
                        Toast.makeText(ChangePassword.this, jResult.getString("Message"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(ChangePassword.this
                            , SweetAlertDialog.ERROR_TYPE);
                    // The title shows the HTTP reason phrase and status code, for example "Not
                    // Found - 404".
                    pDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                // Close ends the task's activities instead of going back to the
                                // form.
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry sends the request again with the current field values,
                                // which reuses the same progress dialog.
                                changePasswordMethod();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs on transport errors such as no connection or a timeout, when no HTTP
                // response was received.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog pDialog = new SweetAlertDialog(ChangePassword.this
                        , SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            // As with HTTP errors, Close calls finishAffinity and Retry resends
                            // the request.
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            changePasswordMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
