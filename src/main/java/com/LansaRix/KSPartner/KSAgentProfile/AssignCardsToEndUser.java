/*
 * Scans a QR code with the camera and assigns the scanned card to an agent on behalf of the
 * logged-in partner, using two server calls in a row. A scan result goes first to
 * ScanQRCodeMethod, which asks the server whether the code is valid. A non-zero Id in that reply
 * is stored in checkedId. BindAssignCardToAgentByPartner then sends that Id along with the agent
 * login id and truck id from the launching Intent. Both calls share one progress dialog and the
 * static Config.prefManager, and the activity finishes with RESULT_OK once the server reports the
 * assignment saved.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignCardsToEndUser extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * This camera view is the whole content view; its camera runs only between onResume and
     * onPause.
     */
    private ZXingScannerView mScannerView;
    /**
     * Shared by both requests: created on first use and reused after that, with its message and
     * cancelable flag set again before each show.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the card Id returned by the QR check and is read by BindAssignCardToAgentByPartner, so
     * the assignment call must follow a check that set it; 0 is the value the check treats as an
     * invalid code.
     */
    int checkedId = 0;
    boolean isAssignCard = false;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // Config.prefManager is static and shared; it is created here when null so the login id
        // and last login time reads in both request methods have a manager to read from.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(AssignCardsToEndUser.this);
        }
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sets RESULT_OK with an empty Intent, the same result the activity gives after a saved
        // assignment.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume before the camera starts, so scan results reach
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

        // Connectivity is checked before the request; if it is absent, the Retry button calls
        // ScanQRCodeMethod with the same scanned text without checking again.
        if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToEndUser.this)) {
            ScanQRCodeMethod(rawResult.getText());
        } else {
            SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
            sweetalertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetalertDialog.dismissWithAnimation();
                        ScanQRCodeMethod(rawResult.getText());
                    }).setCanceledOnTouchOutside(false);
            sweetalertDialog.show();
        }
    }

    /**
     * Sends the scanned text with the stored login id and last login time to the QR check
     * endpoint. It then branches on the decrypted reply: it moves on to the assignment, resumes
     * scanning, or logs out.
     */
    private void ScanQRCodeMethod(String scannedQrCode) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AssignCardsToEndUser.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is shown only while the activity is not finishing, because showing a window
        // for a finishing activity can fail.
        if (!AssignCardsToEndUser.this.isFinishing()) {
            progressDialog.show();
        }

        String mLoginID = Config.prefManager.getLoginId();
        String mLasLogin = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil rdUtil = new RequestResponseDataUtil();

        JsonObject requestData = rdUtil.checkScannedQRCodeForValidUser(mLoginID, mLasLogin);
        // The request starts from the login fields built by RequestResponseDataUtil, and the raw
        // scanned text is added under ScannedQR.
        requestData.addProperty("ScannedQR", scannedQrCode);
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckScannedQRCodeForValidUser, requestData).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only when it has no owner activity and is still showing;
                // the same check appears in every callback below.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // The body is read only on status 200. Missing keys throw JSONException,
                        // which shows an error and resumes scanning.
                        JSONObject jRootObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jRootObj.getBoolean("IsValid")) {
                            if (jRootObj.getBoolean("IsAuthorisedUser")) {

                                // Example: a reply with IsValid true, IsAuthorisedUser true and Id
                                // 42 stores 42 in checkedId and starts the assignment. With Id 0
                                // it shows "Invalid QR Code" instead and resumes the preview,
                                // since the scanner delivers no new result until
                                // resumeCameraPreview is called.
                                if (jRootObj.getInt("Id") != 0) {
                                    checkedId = jRootObj.getInt("Id");
                                    // Connectivity is checked again before the second request; the
                                    // Retry button here calls the assignment directly.
                                    if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToEndUser.this)) {
                                        BindAssignCardToAgentByPartner();
                                    } else {
                                        SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
                                        sweetalertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                                .setConfirmText("Retry")
                                                .setConfirmClickListener(sDialog -> {
                                                    sweetalertDialog.dismissWithAnimation();
                                                    BindAssignCardToAgentByPartner();
                                                }).setCanceledOnTouchOutside(false);
                                        sweetalertDialog.show();
                                    }
                                } else {
                                    Toast.makeText(AssignCardsToEndUser.this, "Invalid QR Code. Please scan again.", Toast.LENGTH_LONG).show();
                                    mScannerView.resumeCameraPreview(AssignCardsToEndUser.this);
                                }
                            } else {
                                // An unauthorised user is logged out, and finishAffinity closes
                                // every activity in this task rather than returning to the
                                // scanner.
                                Config.logout(AssignCardsToEndUser.this);
                                Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false shows the server's Message and lets the user scan
                            // another code.
                            Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                            mScannerView.resumeCameraPreview(AssignCardsToEndUser.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AssignCardsToEndUser.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        mScannerView.resumeCameraPreview(AssignCardsToEndUser.this);
                    }
                } else {
                    // A non-200 status such as 500 titled "Internal Server Error" produces the
                    // title "Internal Server Error - 500". Retry resends the same scanned code,
                    // and Close finishes the activity.
                    SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
                    sweetalertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true).setCancelClickListener(sDialog2 -> {
                        sDialog2.dismiss();
                        finish();
                    })
                            .setConfirmClickListener(sDialog -> {
                                sweetalertDialog.dismissWithAnimation();
                                ScanQRCodeMethod(scannedQrCode);
                            }).setCanceledOnTouchOutside(false);
                    sweetalertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when no HTTP response arrives or the reply cannot be converted. Retry
                // resends the same scanned code, and Close finishes the activity.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
                sweetalertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true).setCancelClickListener(sDialog2 -> {
                    sDialog2.dismiss();
                    finish();
                })
                        .setConfirmClickListener(sDialog -> {
                            sweetalertDialog.dismissWithAnimation();
                            ScanQRCodeMethod(scannedQrCode);
                        }).setCanceledOnTouchOutside(false);
                sweetalertDialog.show();
            }
        });
    }

    /**
     * Sends the assignment of the card in checkedId to the agent named in the launching Intent. It
     * finishes with RESULT_OK only when the server confirms the assignment was saved.
     */
    private void BindAssignCardToAgentByPartner() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AssignCardsToEndUser.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!AssignCardsToEndUser.this.isFinishing()) {
            progressDialog.show();
        }

        String mLoginID = Config.prefManager.getLoginId();
        // A missing TruckId extra becomes 0, and a missing LoginId extra becomes null.
        String mAgentLoginID = getIntent().getStringExtra("LoginId");
        int mTruckId = getIntent().getIntExtra("TruckId", 0);

        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil rdUtil = new RequestResponseDataUtil();

        // checkedId comes from the most recent successful QR check, so a Retry after a failure
        // sends the same card Id again.
        JsonObject requestData = rdUtil.agentAssignCardToEndUser(mLoginID, mAgentLoginID, checkedId, mTruckId, lastLoginTime);
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AgentAssignCardToEndUser, requestData).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jRootObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // The reply flags are checked in this order: IsValid, then
                        // IsAuthorisedOwner, then IsAuthorisedUser, then IsSaved. The first false
                        // flag decides the outcome, and every branch reads its text from the
                        // Message key.
                        if (jRootObj.getBoolean("IsValid")) {
                            if (jRootObj.getBoolean("IsAuthorisedOwner")) {
                                if (jRootObj.getBoolean("IsAuthorisedUser")) {
                                    // Only a saved assignment sets RESULT_OK and finishes. Any
                                    // other negative answer shows the server's Message while this
                                    // screen stays open.
                                    if (jRootObj.getBoolean("IsSaved")) {
                                        Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent();
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A partner who is not authorised is logged out, and every
                                // activity in the task is closed.
                                Config.logout(AssignCardsToEndUser.this);
                                finishAffinity();
                                Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AssignCardsToEndUser.this, jRootObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry calls this method again, which reads the Intent extras and checkedId
                    // afresh; Close finishes the activity without a result.
                    SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
                    sweetalertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true).setCancelClickListener(sDialog2 -> {
                        sDialog2.dismiss();
                        finish();
                    })
                            .setConfirmClickListener(sDialog -> {
                                sweetalertDialog.dismissWithAnimation();
                                BindAssignCardToAgentByPartner();
                            }).setCanceledOnTouchOutside(false);
                    sweetalertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Covers a transport failure or a reply that cannot be converted, offering the
                // same Retry and Close choices as a non-200 status.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog sweetalertDialog = new SweetAlertDialog(AssignCardsToEndUser.this, SweetAlertDialog.ERROR_TYPE);
                sweetalertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true).setCancelClickListener(sDialog2 -> {
                    sDialog2.dismiss();
                    finish();
                })
                        .setConfirmClickListener(sDialog -> {
                            sweetalertDialog.dismissWithAnimation();
                            BindAssignCardToAgentByPartner();
                        }).setCanceledOnTouchOutside(false);
                sweetalertDialog.show();
            }
        });
    }
}
