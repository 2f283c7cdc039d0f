/*
 * Shows the items of one card request, chosen by the "Id" intent extra, and lets the partner pay
 * for them. AcceptedCardsPaymentDetail loads the items into the shared data list, feeds them to
 * ManageTruckAdapter and sums their dispatched amounts into totalAmount, which also decides
 * whether Pay Now is shown. Pay Now first calls WalletAmountMethod to read the wallet balance into
 * WalletAmount. A balance of at least totalAmount leads to AddWalletAmountMethod, which pays from
 * the wallet; a smaller one opens createPopup to pick another payment route. All three requests
 * use the same Retrofit interface, decrypt the reply with RequestResponseDataUtil, share one
 * progressDialog and read login data from the static Config.prefManager, so that object must exist
 * before any of them runs.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PartnerRechargeRequest.AddRechargeRequestByPartner;
import com.LansaRix.KSPartner.PartnerRechargeRequest.RazorpayPaymentActivity;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so a pull on the list reloads it, and PaymentResultListener so
 * Razorpay results delivered to this activity are reported with a toast.
 */
public class AcceptedCardsPaymentDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener, PaymentResultListener {
    /**
     * Shown when the server reports a TotalCount of zero; otherwise it is hidden and the list
     * container an is shown instead.
     */
    TextView NoCount;
    /**
     * Created on first use by whichever request method runs first, then reused by all three, so
     * the activity holds at most one progress dialog.
     */
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Owned by the activity and handed by reference to each new adapter, so clearing it in
     * onRefresh empties what the adapter shows; loads append to it and never replace it.
     */
    List<LoadClassItem> data = new ArrayList<>();
    LinearLayout an;
    ImageButton btnImage;
    Button BtnPayNow;
    TextView TotalAmount;
    /**
     * Sum in whole units of the DispatchedAmount values from the last load. It sets Pay Now
     * visibility, the shown total, the minimum amount in the popup and the sum sent for a wallet
     * payment.
     */
    int totalAmount = 0;
    /**
     * Balance read by WalletAmountMethod; it is only compared with totalAmount and shown in the
     * popup.
     */
    int WalletAmount = 0;
    static {
        // Runs once, when the class is first initialised and before any instance exists; if the
        // library cannot be found, class loading fails with UnsatisfiedLinkError and the activity
        // never starts.
        System.loadLibrary("native-lib");
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accepted_cards_payment_details);

        // Config.prefManager is a static shared across the app; it is created here only if it does
        // not exist yet, because all three request methods read the login id and last login time
        // from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        btnImage = findViewById(R.id.goBack);
        TotalAmount = findViewById(R.id.totalAmount);
        // The back button only finishes the activity; no result is returned to the caller.
        btnImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoCount = findViewById(R.id.noCount);
        an = findViewById(R.id.and);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted to the view's queue, so the refresh indicator is switched on
        // once the layout is attached rather than during onCreate.
        swipeRefreshLayout.post(new Runnable() {
                                    @SuppressLint("ResourceAsColor")
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        data.clear();
                                        if (Config.checkInternetConnectionAndInternetAccess(AcceptedCardsPaymentDetails.this)) {
                                            AcceptedCardsPaymentDetail();

                                        } else {
                                            // Offline: no load is attempted. Retry calls
                                            // AcceptedCardsPaymentDetail without checking the
                                            // connection again, and a touch outside does not close
                                            // the dialog.
                                            final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.WARNING_TYPE);
                                            dialog.setTitleText(getString(R.string.internet_error))
                                                    .setContentText(getString(R.string.internet_error_msg))
                                                    .setConfirmText("Retry")
                                                    .setConfirmClickListener(sweetAlertDialog -> {
                                                        dialog.dismissWithAnimation();
                                                        AcceptedCardsPaymentDetail();

                                                    })
                                                    .setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    }
                                }
        );
        BtnPayNow = findViewById(R.id.btnPayNow);
        // Pay Now never pays directly. It fetches the wallet balance first, and WalletAmountMethod
        // then chooses between a wallet payment and the payment popup.
        BtnPayNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(AcceptedCardsPaymentDetails.this)) {
                    WalletAmountMethod();

                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                WalletAmountMethod();

                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }
    /**
     * Opens when the wallet balance is below totalAmount. The amount field is prefilled with
     * totalAmount and may be raised but not lowered. On a valid submit, the amount, spinner
     * position and remark go as extras to another activity and the dialog closes. Example: with a
     * total of 300 and a balance of 200, the popup shows the balance 200 and 300 in the amount
     * field.
     */
    private void createPopup() {
        final Dialog dialog = new Dialog(AcceptedCardsPaymentDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cards_payment);
        // The layout draws its own background, so the window background is made transparent;
        // requireNonNull fails at once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView AvailableBalance = (TextView) dialog.findViewById(R.id.availableBalance);
        AvailableBalance.setText("Available Balance \u20B9 "+WalletAmount);
        MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
        MaterialEditText amount = (MaterialEditText) dialog.findViewById(R.id.amount);
        amount.setText(Integer.toString(totalAmount));
        Spinner PaymentType = (Spinner) dialog.findViewById(R.id.paymentType);
        TextView PaymentError = (TextView) dialog.findViewById(R.id.paymentError);
        Button submit = (Button) dialog.findViewById(R.id.btnSubmit);
        submit.setOnClickListener(new OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // check collects amount errors only. The payment type is validated separately
                // below, and both checks must pass before anything is started.
                boolean check = false;

                // Amount rules with totalAmount 300: an empty field, a value below 300 such as
                // 250, or text that is not an integer such as abc each set an error and block the
                // submit; 300 or 400 passes.
                if (TextUtils.isEmpty(amount.getText().toString())) {
                    amount.setError("Please provide recharge amount.");
                    amount.setErrorColor(AcceptedCardsPaymentDetails.this.getResources().getColor(R.color.error_message_color));
                    check = true;
                } else {
                    try {
                        // parseInt accepts only whole numbers with an optional sign, so 300.00
                        // goes to the invalid-amount error rather than counting as equal to 300.
                        if (Integer.parseInt(amount.getText().toString()) < totalAmount) {
                            amount.setError("Amount could not be less than "+totalAmount+".");
                            amount.setErrorColor(AcceptedCardsPaymentDetails.this.getResources().getColor(R.color.error_message_color));
                            check = true;
                        }
                    } catch (NumberFormatException e) {
                        amount.setError("Please provide valid recharge amount.");
                        amount.setErrorColor(AcceptedCardsPaymentDetails.this.getResources().getColor(R.color.error_message_color));
                        check = true;
                    }
                }

                // Position 0 counts as no choice made. This error is shown whatever the amount
                // check found, so both errors can appear at once.
                if (PaymentType.getSelectedItemPosition() == 0) {
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (PaymentType.getSelectedItemPosition() > 0) {
                        PaymentError.setVisibility(View.GONE);
                    }
                    // Only a valid amount with a chosen payment type gets this far. Both routes
                    // get the same three extras, with PaymentType as the int spinner position.
                    if (!check) {
                        // Spinner position 7 opens RazorpayPaymentActivity; any other position
                        // above 0 opens AddRechargeRequestByPartner.
                        if (PaymentType.getSelectedItemPosition() == 7) {
                            Intent intent = new Intent(AcceptedCardsPaymentDetails.this, RazorpayPaymentActivity.class);
                            intent.putExtra("TotalAmount", amount.getText().toString());
                            intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark", Remark.getText().toString());
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(AcceptedCardsPaymentDetails.this, AddRechargeRequestByPartner.class);
                            intent.putExtra("TotalAmount", amount.getText().toString());
                            intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark", Remark.getText().toString());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });


        // A touch outside does not close the popup. The back key can still cancel it, since
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // mRecyclerView and mAdapter are only assigned once at least one item has been loaded. With
        // an empty list they may still be null, so they are touched only when there is data.
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // The reload appends to the now empty list. Offline, the indicator is stopped here because
        // no request will stop it, and Retry starts the load without checking the connection
        // again.
        if (Config.checkInternetConnectionAndInternetAccess(AcceptedCardsPaymentDetails.this)) {
            AcceptedCardsPaymentDetail();

        } else {
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        AcceptedCardsPaymentDetail();

                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }
    /**
     * Razorpay success callback for this activity. The payment id is only shown in a toast;
     * nothing is sent to the server and the list is not reloaded.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Toast.makeText(this, "Transaction Successful: " + razorpayPaymentID, Toast.LENGTH_LONG).show();
    }
    /**
     * Razorpay failure callback. The error code i is ignored, and only the description s is shown.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Transaction unsuccessful: "+s, Toast.LENGTH_LONG).show();
    }

    /**
     * Binds each LoadClassItem to a card showing name, amount, requested quantity and dispatched
     * quantity. It keeps the list it is given, so changes to the activity's data list appear after
     * notifyDataSetChanged.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * Shadows the activity's data field; inside the adapter, data is the list passed to the
         * constructor.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.expandable_accepted_cards_payment_details, parent, false);
            final MyHolder holder = new MyHolder(view);
            return holder;

        }
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Every holder comes from onCreateViewHolder, so this cast always succeeds.
            MyHolder myHolder = (MyHolder) holder;
            // Each of the four fields falls back to Not Available when it is null, empty or the
            // literal text null, so a missing server value never shows as a blank or as the word
            // null.
            if (data.get(pos).Name != null && !data.get(pos).Name.isEmpty() && !data.get(pos).Name.equals("null"))
                myHolder.TagName.setText(data.get(pos).Name);
            else
                myHolder.TagName.setText("Not Available");
            // The loader has already formatted Price with at most two fraction digits, for example
            // 12.5 or 7.
            if (data.get(pos).Price != null && !data.get(pos).Price.isEmpty() && !data.get(pos).Price.equals("null"))
                myHolder.Amount.setText(data.get(pos).Price);
            else
                myHolder.Amount.setText("Not Available");
            if (data.get(pos).RequestQuantity != null && !data.get(pos).RequestQuantity.isEmpty() && !data.get(pos).RequestQuantity.equals("null"))
                myHolder.RequestedQty.setText(data.get(pos).RequestQuantity);
            else
                myHolder.RequestedQty.setText("Not Available");
            if (data.get(pos).DispatchedQuantity != null && !data.get(pos).DispatchedQuantity.isEmpty() && !data.get(pos).DispatchedQuantity.equals("null"))
                myHolder.AcceptedQty.setText(data.get(pos).DispatchedQuantity);
            else
                myHolder.AcceptedQty.setText("Not Available");
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
        /**
         * Looks up the card's views once per row, so binding does not search the view tree each
         * time.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            CardView Card;
            TextView TagName, Amount, RequestedQty,AcceptedQty;
            public MyHolder(View v) {
                super(v);
                TagName = itemView.findViewById(R.id.name);
                Amount = itemView.findViewById(R.id.amount);
                RequestedQty = itemView.findViewById(R.id.requestedQuantity);
                AcceptedQty = itemView.findViewById(R.id.acceptedQuantity);
                Card = itemView.findViewById(R.id.card);

            }
        }
    }

    /**
     * Loads the request's items and total. It shows the refresh indicator and the progress dialog,
     * sends an AllQRRequests query for the request id in the "Id" extra, then fills data and
     * totalAmount from the decrypted reply. Results are appended, so callers that want a fresh
     * list clear data first, as onCreate and onRefresh do.
     */
    private void AcceptedCardsPaymentDetail() {
        swipeRefreshLayout.setRefreshing(true);

        // Shared with the other two request methods; creating it only once avoids stacking several
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // A dialog shown from a finishing activity can fail to get a window, so it is skipped
        // then.
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();
        // The request id comes from the launching intent. Every other filter is a fixed value
        // passed unchanged to allQRRequests.
        String QRRequestId = getIntent().getStringExtra("Id");
        String QRCardNo = null;
        String QRReceiverContactCode = "0";
        int QRRequestStatusId = 1;
        String QRRequestNo = null;
        String SalePersonLoginId = null;
        String CreatedBySaleloginId = null;
        String CreateDateFrom = null;
        String CreateDateTo = null;
        String UpdatedDateFrom = null;
        String UpdatedDateTo = null;
        String PartnerLoginId = null;
        String IncludeRequestStatusTypeList = "";
        String RequestStatusVisibleForPartnerTypeList = "";
        int RequestCreationByPMOrPartner = 0;
        int RequestType = 10;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // allQRRequests builds the request body from these values in the order of its parameters;
        // nulls and empty strings are passed as given.
        JsonObject jsonObject = requestResponseDataUtil.allQRRequests(LastLoginTime, LoginId, QRRequestId, QRCardNo, QRReceiverContactCode, QRRequestStatusId, QRRequestNo,
                SalePersonLoginId, CreatedBySaleloginId, CreateDateFrom, CreateDateTo, UpdatedDateFrom, UpdatedDateTo, PartnerLoginId
                , IncludeRequestStatusTypeList, RequestStatusVisibleForPartnerTypeList, RequestCreationByPMOrPartner, RequestType);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue runs the call off the main thread. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why views are updated directly inside them.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are stopped before the reply is inspected, so they end on every
                // path, errors included.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // body() is null for a non-200 reply, but it is only read inside the 200 branch.
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The reply is decrypted into an org.json object before any field is read.
                        // A missing or mistyped key throws JSONException, which is handled below.
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObjectResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                String AllRequest = jsonObject.getString("AllRequest");
                                JSONArray array = new JSONArray(AllRequest);
                                // TotalCount chooses between the list and the empty state. The
                                // items come from AllRequest, parsed as a JSON array of requests
                                // that each hold their own QRRequestList.
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    an.setVisibility(View.VISIBLE);
                                    // One pass per request in the array; every item of every
                                    // request is appended to data.
                                    for (int i = 0; i < array.length(); i++) {
                                        totalAmount=0;
                                        JSONObject object = array.getJSONObject(i);
                                        // QRRequestList is read as a string and parsed again into
                                        // an array of items.
                                        String CloseRequestRemarkIssue = object.getString("QRRequestList");
                                        JSONArray array2 = new JSONArray(CloseRequestRemarkIssue);
                                        for (int j = 0; j < array2.length(); j++) {
                                            LoadClassItem item = new LoadClassItem();
                                            JSONObject object1 = array2.getJSONObject(j);
                                            item.Name = object1.getString("Name");
                                            item.RequestQuantity = object1.getString("RequestQuantity");
                                            item.DispatchedQuantity = object1.getString("DispatchedQuantity");
                                            // The pattern ##.## keeps at most two fraction digits
                                            // and drops trailing zeros: 12.50 becomes 12.5 and 7.0
                                            // becomes 7.
                                            DecimalFormat decimal = new DecimalFormat("##.##");
                                            item.Price = decimal.format(object1.getDouble("DispatchedAmount"));
                                            item.TotalDispatchedQuantity = object.getString("DispatchedQuantity");
                                            // The total uses the integer value of
                                            // DispatchedAmount; getInt cuts off the fraction, so
                                            // 200.75 adds 200.
                                            totalAmount = totalAmount +object1.getInt("DispatchedAmount");


                                            data.add(item);
                                            mRecyclerView = findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(AcceptedCardsPaymentDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(AcceptedCardsPaymentDetails.this));
                                        }
                                    }
                                    // Pay Now is offered only when there is something to pay; a
                                    // total of 0 hides it.
                                    if(totalAmount != 0) {

                                        BtnPayNow.setVisibility(View.VISIBLE);

                                    }
                                    else {
                                        BtnPayNow.setVisibility(View.GONE);

                                    }
                                    final DecimalFormat formatter = new DecimalFormat("##.##");
                                    // totalAmount is an int, so it is shown without a fraction,
                                    // for example 300.
                                    TotalAmount.setText(formatter.format(totalAmount));
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    an.setVisibility(View.GONE);

                                }
                            } else {
                                // An unauthorised reply ends the session: Config.logout runs, the
                                // message is shown, and finishAffinity closes this activity and
                                // those below it in the same task.
                                Config.logout(AcceptedCardsPaymentDetails.this);
                                Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // A reply marked invalid only shows its message; the list and the
                            // total keep whatever they held.
                            Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing or malformed field hides Pay Now. Items appended before the
                        // error stay in the list.
                        BtnPayNow.setVisibility(View.GONE);
                        Toast.makeText(AcceptedCardsPaymentDetails.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-200 status shows the status text and code. Retry repeats this load,
                    // and Close finishes the activity.
                    final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                AcceptedCardsPaymentDetails.this.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                AcceptedCardsPaymentDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    // The dialog is skipped if the activity is already finishing, since it could
                    // not be attached to a window.
                    if (!isFinishing())
                        dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure gets the same Retry or Close choice as a bad
                // status, under a generic title.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            AcceptedCardsPaymentDetails.this.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            AcceptedCardsPaymentDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    dialog.show();
            }
        });
    }
    /**
     * Fetches the partner's current wallet balance and chooses the payment route. Example with
     * totalAmount 300: a balance of 300 or 500 pays from the wallet through AddWalletAmountMethod,
     * while a balance of 200 opens the popup. Only the progress dialog is shown here; the swipe
     * indicator is left alone.
     */
    private void WalletAmountMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request body carries only the login id and the last login time.
        JsonObject jsonObject = requestResponseDataUtil.partnerTotalCreditByLoginId(LoginId,LastLoginTime);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PartnerTotalCreditByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObjectResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // TotalAmount in this reply is the wallet balance, not the card
                                // total; it is kept in WalletAmount so the popup can show it.
                                WalletAmount = jsonObject.getInt("TotalAmount");
                                // A balance equal to the total is enough: a balance of 300 against
                                // a total of 300 pays from the wallet.
                                if(WalletAmount >= totalAmount ){
                                    // The connection is checked again before the payment call.
                                    // Retry in the offline dialog sends the payment without
                                    // checking it a second time.
                                    if (Config.checkInternetConnectionAndInternetAccess(AcceptedCardsPaymentDetails.this)) {
                                        AddWalletAmountMethod();
                                    } else {
                                        final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.WARNING_TYPE);
                                        dialog.setTitleText(getString(R.string.internet_error))
                                                .setContentText(getString(R.string.internet_error_msg))
                                                .setConfirmText("Retry")
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    AddWalletAmountMethod();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }

                                }
                                else
                                {
                                    // createPopup reads both WalletAmount and totalAmount, so it
                                    // has to run after both are set, as it does here.
                                    createPopup();

                                }

                            } else {
                                // Same logout handling as in the loader, except that the
                                // activities are closed before the message is shown.
                                Config.logout(AcceptedCardsPaymentDetails.this);
                                finishAffinity();
                                Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Invalid reply: the message is shown and no payment route is taken.
                            Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AcceptedCardsPaymentDetails.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Retry here repeats the balance check, not the payment.
                    final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                AcceptedCardsPaymentDetails.this.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    if (!isFinishing())
                        dialog.show();

                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure, Retry also starts over from the balance check, so a fresh balance is
                // read before any payment.
                final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            AcceptedCardsPaymentDetails.this.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            WalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    dialog.show();

            }
        });
    }
    /**
     * Pays totalAmount from the wallet for the request in the Id extra. It is reached only from
     * WalletAmountMethod, once the balance has been found sufficient. A saved payment hides Pay
     * Now and closes the screen; an unsaved one only shows the server message.
     */
    private void AddWalletAmountMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String QRRequestId = getIntent().getStringExtra("Id");
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // totalAmount is sent as the last AcceptedCardsPaymentDetail reply left it; nothing on
        // screen is read back.
        JsonObject jsonObject = requestResponseDataUtil.qrCardPaymentByWallet(QRRequestId,LoginId,totalAmount,LastLoginTime);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.QRCardPaymentByWallet, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObjectResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // IsSaved tells whether the payment was recorded; the screen
                                // closes only in that case.
                                if (jsonObject.getBoolean("IsSaved")) {
                                    BtnPayNow.setVisibility(View.GONE);
                                    Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    finish();


                                } else {

                                    // Not saved: the message is shown and Pay Now stays, so
                                    // pressing it again goes through a fresh balance check.
                                    Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();


                                }


                            } else {
                                // Unauthorised reply: log out and close the task's activities, as
                                // in the other requests.
                                Config.logout(AcceptedCardsPaymentDetails.this);
                                finishAffinity();
                                Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AcceptedCardsPaymentDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AcceptedCardsPaymentDetails.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Retry here resends the payment directly, without a new balance check.
                    final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                AcceptedCardsPaymentDetails.this.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                AddWalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    if (!isFinishing())
                        dialog.show();

                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure, Retry likewise resends the payment without checking the balance or
                // the connection again.
                final SweetAlertDialog dialog = new SweetAlertDialog(AcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            AcceptedCardsPaymentDetails.this.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            AddWalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    dialog.show();

            }
        });
    }
}
