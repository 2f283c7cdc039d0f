/*
 * Takes a partner's wallet recharge from the backend to a Razorpay Checkout payment and back.
 * onCreate reads the amount and remark from the intent and calls generateOrderId, which asks the
 * app's backend to save an order record. On success, CreateOrderIdAsyncTask creates a gateway
 * order on a background thread, and razorpayCall opens Checkout with that order id. Checkout then
 * calls onPaymentSuccess or onPaymentError, and both post the outcome through
 * PartnerSuccessPaymentMethod. Each step starts only from the previous step's success callback,
 * and all steps share the Amount, Description, PaymentId and progressDialog fields.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RazorpayPaymentActivity extends Activity implements PaymentResultWithDataListener {

    /**
     * Amount and Description come from the intent in onCreate and are reused by every later
     * request. OrderId holds the gateway order id, which is a different value from the backend's
     * integer "OrderId".
     */
    String OrderId, Amount,Description,PaymentType;
    /**
     * Filled from the backend's save-order response and sent back as text in the final recharge
     * request.
     */
    int PaymentId;
    /**
     * One dialog shared by all steps. It can be replaced in CreateOrderIdAsyncTask.onPreExecute,
     * so later steps act on whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once, when the class is first initialised, before any instance exists.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.razorpay_payment_activity);
        // Config.prefManager is a shared static. It is created here if absent so that the
        // preference reads in generateOrderId, razorpayCall and PartnerSuccessPaymentMethod do not
        // hit null.
        if (Config.prefManager == null) Config.prefManager = new PrefManager(this);

        PaymentType = getIntent().getStringExtra("PaymentType");
        // Must be a whole number of rupees as text. CreateOrderIdAsyncTask is built with
        // Integer.parseInt(Amount), which rejects text such as "500.50".
        Amount = getIntent().getStringExtra("TotalAmount");
        Description = getIntent().getStringExtra("Remark");

        // Runs on every onCreate, so each creation of this activity starts a fresh backend order.
        generateOrderId();
    }


    private void generateOrderId() {
        // Reuses the existing dialog if there is one. The retry paths call this method again and
        // do not create a second dialog.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing is skipped while the activity is finishing, so no window is opened for an
        // activity that is going away.
        if (!isFinishing())
            progressDialog.show();

        String loginId = Config.prefManager.getLoginId();
        String timeStamp = Config.prefManager.getLastLoginTime();
        // The request body carries only the login id and last login time; the server returns the
        // new order's ids.
        JsonObject mainObj = new RequestResponseDataUtil().userBasicDetails(loginId, timeStamp);


        // Retrofit's enqueue runs the call off the main thread and delivers the callbacks on the
        // main thread, which lets them show toasts and dialogs directly.
        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.saveOrderId, mainObj);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismisses only when the dialog is showing and reports no owner activity.
                if(progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                // Only status 200 counts as success. Any other code, even another 2xx such as 201,
                // goes to the retry dialog below.
                if (response.code() == 200) {
                    JSONObject main = null;
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        // decryptResponse turns the response body into a JSONObject. Each
                        // getBoolean below throws JSONException if its key is missing, and that
                        // lands in the catch.
                        main = responseDataUtil.decryptResponse(jsonObject);

                        // check IsValid
                        if (main.getBoolean("IsValid")) {
                            // check IsAuthorisedUser is true or false
                            if (main.getBoolean("IsAuthorisedUser")) {
                                if (main.getBoolean("IsSaved")){
                                    // The backend's integer order id. It becomes the gateway
                                    // order's receipt.
                                    int autoId = main.getInt("OrderId");
                                   PaymentId = main.getInt("PaymentId");

                                    // Starts the gateway order step. The toast below appears at
                                    // the same moment, so the success message is shown while the
                                    // second request is still running.
                                    new RazorpayPaymentActivity.CreateOrderIdAsyncTask(Integer.parseInt(Amount),autoId).execute();
                                    Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_LONG).show();

                                }
                                else {
                                    // Save on server fail
                                    Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // A user the server does not authorise is logged out.
                                // finishAffinity then closes this activity and the ones below it
                                // in the same affinity.
                                Config.logout(RazorpayPaymentActivity.this);
                                Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // An invalid response shows the server's message, and the activity
                            // stays open with nothing more started.
                            Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing key or bad JSON only prints a stack trace, and the user gets
                        // no dialog.
                        e.printStackTrace();
                    }

                } else {

                    final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.ERROR_TYPE);
                    // The title joins the HTTP reason and code, for example "Internal Server Error
                    // - 500".
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                // Close ends the activity without any payment being made.
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                // Retry repeats the whole backend save, so the server is asked for
                                // a new order each time.
                                generateOrderId();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted. The recovery
                // choices are the same as for a non-200 reply.
                if(progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            generateOrderId();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });

    }


    // Creates a Razorpay order for the amount; returns the order id, or "" on failure
    private class CreateOrderIdAsyncTask extends AsyncTask<Void, Void, String> {
        URL url;
        /**
         * Rupee amount parsed from Amount. It is multiplied by 100 both here and in razorpayCall.
         */
        int finalAmount;
        /**
         * The backend order id, kept so that a retry can rebuild the task with the same receipt.
         */
        int autoId;
        public CreateOrderIdAsyncTask(int amount, int orderId) {
            finalAmount = amount;
            autoId = orderId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog field with a new, non-cancelable dialog, which
            // onPostExecute dismisses.
            progressDialog = ProgressDialog.show(RazorpayPaymentActivity.this, "",
                    "Please wait..", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            JSONObject jsonObject = new JSONObject();
            // Worked example: with Amount "250", the body gets amount 25000, currency INR and
            // receipt equal to autoId as text, for example "42".
            try {
                // amount in paise
                jsonObject.put("amount", finalAmount * 100);
                jsonObject.put("currency", "INR");
                jsonObject.put("receipt", Integer.toString(autoId));
                jsonObject.put("payment_capture", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is built even if a put above failed, in which case the JSON simply lacks
            // that key.
            RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(ConfigForAPIURL.razorpayorder)
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .addHeader("authorization", ConfigForAPIURL.razorpayAuth)
                    .addHeader("cache-control", "no-cache")
                    .addHeader("postman-token", "665360fe-01fe-635b-12d9-bff9434eb39f")
                    .build();


            try {
                // Blocking call, allowed because doInBackground runs off the main thread. The
                // gateway's order id is read from the "id" key of the reply.
                String temp = client.newCall(request).execute().body().string();
                JSONObject j = new JSONObject(temp);
                // A reply without "id" throws JSONException and falls through to the empty result,
                // exactly like a network IOException.
                return j.getString("id");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // An empty string is the failure signal from doInBackground. Any other value is taken
            // to be a gateway order id.
            if (!result.equals("")) {
                OrderId = result;
                // finalAmount is passed in rupees; razorpayCall converts it to paise again.
                razorpayCall(finalAmount,Description,OrderId);
            } else if (!isFinishing()) {
                final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            // An AsyncTask instance can execute only once, so retry builds a new
                            // task with the same amount and receipt.
                            new RazorpayPaymentActivity.CreateOrderIdAsyncTask(finalAmount, autoId).execute();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
            super.onPostExecute(result);

        }
    }

    private void razorpayCall(int amount,String desc,String orderId) {

                // Holds the activity both as Checkout's host and as the toast context inside the
                // catch.
                final Activity activity = this;
                final Checkout co = new Checkout();
                // The key id and the order endpoint's authorization header both come from
                // ConfigForAPIURL and must belong to the same gateway account.
                co.setKeyID(ConfigForAPIURL.razorpayKey);
                co.setImage(R.drawable.ks_payment_logo);

                String name = Config.prefManager.getFullName();
                String email = Config.prefManager.getEmail();
                // The contact prefill uses the value stored as the user id.
                String mobile = Config.prefManager.getUserId();


                try {
                    JSONObject options = new JSONObject();
                    options.put("name", name);
                    options.put("description", desc);
                    options.put("currency", "INR");
                    // Must equal the amount of the order created in CreateOrderIdAsyncTask; both
                    // are rupees × 100, for example 250 → 25000.
                    options.put("amount", amount * 100);
                    options.put("order_id", orderId);
                    // getColor returns an ARGB int, and masking with 0xFFFFFF drops the alpha. For
                    // example, 0xFF3F51B5 becomes "#3F51B5".
                    options.put("theme.color", String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.colorPrimary)));

                    JSONObject preFill = new JSONObject();
                    preFill.put("email", email);
                    preFill.put("contact", mobile);

                    options.put("prefill", preFill);

                    // Checkout reports the result through the PaymentResultWithDataListener
                    // methods of this activity.
                    co.open(activity, options);
                } catch (Exception e) {
                    // Any exception while building the options or opening Checkout shows a toast,
                    // and the activity stays open with no further step.
                    Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
    }

    /**
     * Called by Checkout with the payment id in s. Only the id, amount, description, status, payer
     * email and contact carry real data; the other fields are sent as null or false.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        JsonObject detailsObj = new JsonObject();
        detailsObj.addProperty("RazorPayPaymentId",s);
        detailsObj.addProperty("Entity",(String) null );
        detailsObj.addProperty("Amount",Amount);
        detailsObj.addProperty("Currency","INR" );
        detailsObj.addProperty("RazorPayPaymentStatus", "SUCCESS");
        detailsObj.addProperty("Signature",(String) null );
        detailsObj.addProperty("InvoiceId",(String) null );
        detailsObj.addProperty("International",false );
        detailsObj.addProperty("PaymentMethod",(String) null );
        detailsObj.addProperty("AmountRefunded",(String) null );
        detailsObj.addProperty("RefundStatus",(String) null );
        detailsObj.addProperty("Captured",false );
        detailsObj.addProperty("Description",Description );
        detailsObj.addProperty("CardId",(String) null);
        detailsObj.addProperty("Bank",(String) null );
        detailsObj.addProperty("Wallet",(String) null );
        detailsObj.addProperty("VPA",(String) null );
        detailsObj.addProperty("PayeeEmail",paymentData.getUserEmail()  );
        detailsObj.addProperty("PayeeMobileNo",paymentData.getUserContact());
        detailsObj.addProperty("Notes",(String) null );
        detailsObj.addProperty("Fee",(String) null );
        detailsObj.addProperty("Tax",(String) null );
        detailsObj.addProperty("ErrorCode",(String) null );
        detailsObj.addProperty("ErroDescription",(String) null);
        // Epoch milliseconds from the device clock, not a server time.
        detailsObj.addProperty("CreatedPaymentDt",System.currentTimeMillis());

        // The outcome is posted at once if the device has access to the internet.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            PartnerSuccessPaymentMethod(detailsObj);
        }
        else {
            // The offline dialog has only Retry and cannot be dismissed by touching outside, so
            // the user must resend. Retry calls PartnerSuccessPaymentMethod without checking
            // connectivity again; if still offline, that call reaches onFailure, which offers its
            // own retry.
            final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.WARNING_TYPE);

            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {

                        dialog.dismissWithAnimation();
                        PartnerSuccessPaymentMethod(detailsObj);
                    })
                    .setCanceledOnTouchOutside(false);

            dialog.show();
        }
    }

    /**
     * Failed payments use the same request shape with status FAILED. The gateway's error code and
     * description go in ErrorCode and ErrorDescription.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
            JsonObject detailsObj = new JsonObject();
            detailsObj.addProperty("RazorPayPaymentId",paymentData.getPaymentId());
            detailsObj.addProperty("Entity",(String) null );
            detailsObj.addProperty("Amount",Amount);
            detailsObj.addProperty("Currency","INR" );
            detailsObj.addProperty("RazorPayPaymentStatus", "FAILED");
            detailsObj.addProperty("Signature",(String) null );
            detailsObj.addProperty("InvoiceId",(String) null );
            detailsObj.addProperty("International",false );
            detailsObj.addProperty("PaymentMethod",(String) null );
            detailsObj.addProperty("AmountRefunded",(String) null );
            detailsObj.addProperty("RefundStatus",(String) null );
            detailsObj.addProperty("Captured",false );
            detailsObj.addProperty("Description",Description );
            detailsObj.addProperty("CardId",(String) null);
            detailsObj.addProperty("Bank",(String) null );
            detailsObj.addProperty("Wallet",(String) null );
            detailsObj.addProperty("VPA",(String) null );
            detailsObj.addProperty("PayeeEmail",paymentData.getUserEmail() );
            detailsObj.addProperty("PayeeMobileNo",paymentData.getUserContact());
            detailsObj.addProperty("Notes",(String) null );
            detailsObj.addProperty("Fee",(String) null );
            detailsObj.addProperty("Tax",(String) null );
            detailsObj.addProperty("ErrorCode",i );
            detailsObj.addProperty("ErrorDescription",s);
            detailsObj.addProperty("CreatedPaymentDt",System.currentTimeMillis());

            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                // The failure record goes through the same recharge request as a success; only the
                // fields in detailsObj differ.
                PartnerSuccessPaymentMethod(detailsObj);
            }
            else {
                final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.WARNING_TYPE);

                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {

                            dialog.dismissWithAnimation();
                            PartnerSuccessPaymentMethod(detailsObj);
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
    }


    /**
     * Sends the recharge request that carries the payment record to QRWalletRechargeRequest. The
     * retry paths call it again with the same paymentDetail, so a resend repeats identical data.
     */
    private void PartnerSuccessPaymentMethod(JsonObject paymentDetail) {

        // The field may hold the dialog created in onPreExecute. Setting the message and
        // cancelable flag again makes it look the same as in generateOrderId.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        String loginId = Config.prefManager.getLoginId();
        String timeStamp = Config.prefManager.getLastLoginTime();
        String walletAmount = Amount;
        String remark = Description;
        // Passed to the helper as the fixed text "7".
        String requestFrom = "7";
        String RequestById = ConfigForAPIURL.RequestById;
        // PaymentId from the save-order step goes in as text, which ties this record to the
        // backend order created at the start.
        JsonObject mainObj = new RequestResponseDataUtil().qrWalletRechargeRequest(loginId, timeStamp, requestFrom, walletAmount, paymentDetail, remark, RequestById, null,Integer.toString(PaymentId));
        // Added after the helper builds the object, so it ends up at the top level of the request.
        mainObj.addProperty("FileName",(String) null);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.QRWalletRechargeRequest, mainObj);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    JSONObject main = null;
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        main = responseDataUtil.decryptResponse(jsonObject);

                        // check IsValid
                        if (main.getBoolean("IsValid")) {
                            // check IsAuthorisedUser is true or false
                            if (main.getBoolean("IsAuthorisedUser")) {
                                // Only a saved record closes the activity. Every other outcome
                                // leaves it open on an empty screen with just a toast.
                                if (main.getBoolean("IsSaved")) {
                                    Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_SHORT).show();
                                    RazorpayPaymentActivity.this.finish();

                                } else {
                                    // Save on server fail
                                    Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // Same logout handling as in generateOrderId for a user the server
                                // does not authorise.
                                Config.logout(RazorpayPaymentActivity.this);
                                Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(RazorpayPaymentActivity.this, main.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing key prints a stack trace only, and the activity remains open.
                        e.printStackTrace();
                    }

                } else {

                    final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                // Retry resends the same payment record, which was built once in
                                // the payment callback.
                                PartnerSuccessPaymentMethod(paymentDetail);
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport or conversion failure. It offers the same Retry or Close choice as a
                // non-200 status.
                if(progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                final SweetAlertDialog dialog = new SweetAlertDialog(RazorpayPaymentActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            // Retry resends without rebuilding the record, so CreatedPaymentDt
                            // keeps its first value.
                            PartnerSuccessPaymentMethod(paymentDetail);
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });

    }



    /**
     * Left empty, so pointer capture changes have no effect on this activity.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
