/*
 * Scans a QR code with the camera, asks the server whose code it is, then either opens the detail
 * screen for that user or goes back to scanning. The scanner view fills the whole screen. onResume
 * makes this activity its result handler and starts the camera, and onPause stops the camera. Each
 * decoded text reaches handleResult, which checks connectivity and calls ScanQRCodeMethod, either
 * at once or from a Retry button. The request callback then starts UserQRCodeDetail and finishes,
 * logs the user out, or calls resumeCameraPreview so the next scan can be delivered.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class ScanQRCode extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    /**
     * Created in onCreate and used as the whole content view; onResume, onPause and every response
     * branch that resumes scanning need it to be non-null.
     */
    private ZXingScannerView mScannerView;

    static {
        // Runs once when the class is loaded, before any instance exists; if the library cannot be
        // found the activity class fails to load.
        System.loadLibrary("native-lib");
    }
    /**
     * Created lazily on the first request and then reused, so each Retry shows the same dialog
     * instance instead of a new one.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // Config.prefManager is shared static state; it is created here only if no earlier screen
        // set it, because ScanQRCodeMethod reads the login id and secret from it.
        if ( Config.prefManager == null ) {
            Config.prefManager = new PrefManager(ScanQRCode.this);
        }

        mScannerView = new ZXingScannerView(ScanQRCode.this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, not once, so scanning works after the activity
        // comes back from the background.
        mScannerView.setResultHandler(ScanQRCode.this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * The scanner stops delivering results after one decode until resumeCameraPreview is called,
     * so every outcome below that does not leave this screen calls it.
     */
    @Override
    public void handleResult(Result result) {
        if(Config.checkInternetConnectionAndInternetAccess(ScanQRCode.this)){
            ScanQRCodeMethod(result.getText());
        }else {
            // With no connection the scanned text stays captured in the lambda, so Retry resends
            // the same code without a new scan; Retry calls ScanQRCodeMethod without checking the
            // connection again.
            final SweetAlertDialog pDialog = new SweetAlertDialog(ScanQRCode.this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        ScanQRCodeMethod(result.getText());
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Posts rawText to the UserDetailsByQRCard endpoint and routes the decrypted reply. Network
     * and HTTP errors offer Retry with the same rawText, or Close, which ends every activity in
     * the task through finishAffinity.
     */
    private void ScanQRCodeMethod(String rawText) {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(ScanQRCode.this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The progress dialog is not shown once the activity is finishing, since its window may
        // already be going away.
        if (!ScanQRCode.this.isFinishing()) {
            progressDialog.show();
        }

        String UserID = Config.prefManager.getLoginId();
        // This second credential is the value Splash stores with setLastLoginTime, which is the
        // ApiSecret field of the login reply.
        String Password = Config.prefManager.getLastLoginTime();
        String url;
        url = ConfigForAPIURL.UserDetailsByQRCard;

        JsonObject jsonObject;
        // The helper builds the base request from the two credentials, and QRString is added
        // afterwards, so the scanned text travels in the same JSON body.
        jsonObject = new RequestResponseDataUtil().userDetailsByQRCard(UserID, Password);
        jsonObject.addProperty("QRString", rawText);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(url, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed only when it is showing and has no owner activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject JsonResponse = response.body();

                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // goes to the Retry/Close dialog below.
                if (response.code() == 200) {
                    try {
                        // Any missing key or malformed value from here on throws JSONException,
                        // which shows a generic error and resumes scanning.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(JsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            // IsValid false means the code was rejected, so the message is shown
                            // and scanning resumes. IsAuthorisedUser false means the stored
                            // session is refused, so the user is logged out and every activity in
                            // the task is closed.
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                JSONObject jsonObject1;
                                String QRUserDetails = jsonObject.getString("QRUserDetails");
                                // The details may arrive as an empty string or as the literal text
                                // null; both mean no user matched, so the server message is shown
                                // and scanning resumes.
                                if (QRUserDetails.isEmpty() || QRUserDetails.equals("null")){
                                    Toast.makeText(ScanQRCode.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    mScannerView.resumeCameraPreview(ScanQRCode.this);
                                }else {
                                    // QRUserDetails is itself a JSON string, so it is parsed a
                                    // second time to reach the user fields.
                                    jsonObject1 = new JSONObject(jsonObject.getString("QRUserDetails"));

                                    String QRUserDetails1 = jsonObject.getString("QRUserDetails");
                                    if(QRUserDetails1.isEmpty() || QRUserDetails1.equals("null")){
                                        Toast.makeText(ScanQRCode.this, "Invalid QR Code. Please scan again.", Toast.LENGTH_LONG).show();
                                        mScannerView.resumeCameraPreview(ScanQRCode.this);
                                    }else {
                                        // Each extra is read with a throwing getter, so one
                                        // missing field aborts before the new screen starts, and
                                        // the catch resumes scanning instead.
                                        Intent intent = new Intent(ScanQRCode.this, UserQRCodeDetail.class);
                                        intent.putExtra("ProfileStatus", jsonObject1.getString("ProfileStatus"));
                                        intent.putExtra("UserType", jsonObject1.getString("UserType"));
                                        intent.putExtra("UserName", jsonObject1.getString("FullName"));
                                        intent.putExtra("Address", jsonObject1.getString("Address"));
                                        intent.putExtra("CompanyName", jsonObject1.getString("CompanyName"));
                                        intent.putExtra("TransportName", jsonObject1.getString("TransportName"));
                                        intent.putExtra("TransporterName", jsonObject1.getString("TransporterName"));
                                        intent.putExtra("TruckNumber", jsonObject1.getString("TruckNumber"));
                                        intent.putExtra("GPSStatus", jsonObject1.getBoolean("IsGPSInstalled"));
                                        intent.putExtra("TruckType", jsonObject1.getString("TruckType"));
                                        intent.putExtra("Weight", jsonObject1.getString("Weight"));
                                        intent.putExtra("TruckId", jsonObject1.getString("TruckId"));

                                        startActivity(intent);
                                        // Finishing removes the scanner from the back stack, so
                                        // leaving the detail screen does not return to the camera.
                                        finish();
                                    }
                                }

                            } else {
                                Config.logout(ScanQRCode.this);
                                Toast.makeText(ScanQRCode.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ScanQRCode.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            mScannerView.resumeCameraPreview(ScanQRCode.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ScanQRCode.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        mScannerView.resumeCameraPreview(ScanQRCode.this);
                    }
                } else {
                    // The title combines the status text and code, for example "Not Found - 404";
                    // Retry resends the same rawText.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ScanQRCode.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                ScanQRCodeMethod(rawText);
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A transport failure, where no response arrived at all, gets the same Retry/Close
                // choice as an HTTP error, under a generic title.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(ScanQRCode.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            ScanQRCodeMethod(rawText);
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
