/*
 * Shows the signed-in member's wallet transactions as a list with a running balance, and offers a
 * way to start a recharge. onCreate wires the views and, when online, calls
 * ManageWalletRequestMethod. Its Retrofit callback decrypts the reply and appends one
 * LoadClassItem per transaction to data. It also adds credits to and subtracts debits from
 * TotalEarning, then builds ManageTruckAdapter over that same list. onRefresh clears data and the
 * balance together before calling the same loader. The floating button opens createPopup for
 * partners, which validates a form and hands the amount, payment position and remark to another
 * activity as Intent extras.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AgentRechargeRequest.AgentRechargeRequest;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the SwipeRefreshLayout listener, so a pull-to-refresh gesture lands in onRefresh.
 */
public class ManageWalletRequest extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    ImageButton BtnImage;
    LinearLayout transactionLayout;
    /**
     * Balance summed from the fetched rows. It is static, so every instance of this activity
     * shares it; it is reset to 0 in onCreate and onRefresh before a fresh load sums into it.
     */
    private static int TotalEarning;
    TextView Total;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * Backing list owned by this activity and handed by reference to ManageTruckAdapter, so
     * clearing it here also empties what the adapter shows.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    ProgressBar mProgressBar;
    FloatingActionButton fab_add;
    static {
        // Runs once when the class is first loaded, before any instance is created.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_transactions);

        // Config.prefManager is a shared static, created here only if it is still null; the loader
        // and the button handler read the login id, last login time and role from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        TotalEarning = 0;
        BtnImage = (ImageButton) findViewById(R.id.imgBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Total = findViewById(R.id.txtWalletBalance);
        transactionLayout = findViewById(R.id.and);
        mProgressBar = findViewById(R.id.progress_bar);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted work runs only once the view is attached, after onCreate has returned. It turns
        // off the refresh spinner that the loader below switches on, so the progress dialog is
        // left as the wait indicator.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });
        TotalEarning = 0;

        // When offline, nothing is fetched. The Retry button calls the loader directly without
        // checking the connection again, so a network that is still missing shows up through the
        // loader's onFailure dialog.
        if (Config.checkInternetConnectionAndInternetAccess(ManageWalletRequest.this)) {
            ManageWalletRequestMethod();
        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(ManageWalletRequest.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        ManageWalletRequestMethod();
                    }).setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        // Only the two roles below react to the button; any other role id makes the tap do
        // nothing.
        fab_add = findViewById(R.id.fabAddRecharge);
        fab_add.setOnClickListener(v -> {
            if(Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                createPopup();
            } else if(Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                startActivity(new Intent(ManageWalletRequest.this, AgentRechargeRequest.class));
            }
        });
    }

    /**
     * Builds a borderless recharge form each time it is called. Nothing is sent from here: a valid
     * form only launches the next activity with the extras TotalAmount (the raw text), PaymentType
     * (the spinner position as an int) and Remark.
     */
    private void createPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView availableBalance = dialog.findViewById(R.id.availableBalance);
        // Reads the balance back from the text view that the loader fills, so the popup shows
        // whatever the last load wrote. For example, "1250" is shown as "1250" under the ##.##
        // pattern.
        availableBalance.setText("Available Balance ₹ "+new DecimalFormat("##.##").format(Double.parseDouble(Total.getText().toString())));

        MaterialEditText remarkTxt = dialog.findViewById(R.id.remark);
        MaterialEditText amount = dialog.findViewById(R.id.amount);
        Spinner paymentOption = dialog.findViewById(R.id.paymentType);
        TextView PaymentError = dialog.findViewById(R.id.paymentError);

        paymentOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt entry, so choosing any real entry hides an error left
                // by an earlier submit.
                if(i>0) {
                    PaymentError.setVisibility(View.GONE);
                }
            };

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        Button bookNow = dialog.findViewById(R.id.btnSubmit);
        // All three checks run before anything is decided, so every invalid field shows its error
        // on the same tap rather than one per tap.
        bookNow.setOnClickListener(view -> {
            boolean cancel = false;

            if(TextUtils.isEmpty(remarkTxt.getText().toString())){
                remarkTxt.setError("Please provide remark.");
                remarkTxt.setErrorColor(getResources().getColor(R.color.error_message_color));
                cancel = true;
            }
            if(TextUtils.isEmpty(amount.getText().toString())){
                amount.setError("Please provide recharge amount.");
                amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                cancel = true;
            }
            else {
                try {
                    // Only whole numbers are accepted. "99" is rejected as too small and "100"
                    // passes. "100.50", or a value beyond int range, throws NumberFormatException
                    // and gets the invalid-amount message.
                    if(Integer.parseInt(amount.getText().toString()) < 100) {
                        amount.setError("Amount should be greater or equal to 100.");
                        amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        cancel = true;
                    }
                } catch (NumberFormatException e) {
                    amount.setError("Please provide valid recharge amount.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = true;
                }
            }

            if(paymentOption.getSelectedItemPosition() == 0) {
                PaymentError.setVisibility(View.VISIBLE);
                PaymentError.setText("Select payment option.");
                PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                cancel = true;
            } else if(paymentOption.getSelectedItemPosition() > 0) {
                PaymentError.setVisibility(View.GONE);
            }

            if(!cancel) {
                // Spinner position 7 is routed to RazorpayPaymentActivity and every other valid
                // position to AddRechargeRequestByPartner. Both receive the same three extras, and
                // the popup is dismissed only after the launch.
                if(paymentOption.getSelectedItemPosition() == 7) {
                    Intent intent = new Intent(ManageWalletRequest.this, RazorpayPaymentActivity.class);
                    intent.putExtra("TotalAmount", amount.getText().toString());
                    intent.putExtra("PaymentType", paymentOption.getSelectedItemPosition());
                    intent.putExtra("Remark", remarkTxt.getText().toString());
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(ManageWalletRequest.this, AddRechargeRequestByPartner.class);
                    intent.putExtra("TotalAmount", amount.getText().toString());
                    intent.putExtra("PaymentType", paymentOption.getSelectedItemPosition());
                    intent.putExtra("Remark", remarkTxt.getText().toString());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }

        });

        // A tap outside the form does not dismiss it, so typed values survive a stray touch; the
        // back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



    @Override
    public void onRefresh() {

        // Each load appends to data and adds to TotalEarning, so both are cleared first. Otherwise
        // a refresh would double the rows and the balance. The size check also matters because
        // mRecyclerView and mAdapter are assigned only after at least one transaction has arrived.
        if(data.size() != 0) {
            data.clear();
            TotalEarning = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(ManageWalletRequest.this)) {
            ManageWalletRequestMethod();
        } else {
            // The offline branch never reaches the Retrofit callbacks that normally stop the
            // spinner, so the spinner is stopped here.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog pDialog = new SweetAlertDialog(ManageWalletRequest.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        ManageWalletRequestMethod();
                    }).setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Sends one request built from the login id and last login time, and handles the reply on the
     * main thread. It appends to data and TotalEarning without clearing them, so callers must
     * reset both first, as onRefresh does.
     */
    private void ManageWalletRequestMethod() {

        swipeRefreshLayout.setRefreshing(true);

        // One ProgressDialog is kept for the life of the activity and reused by every retry, so
        // dialogs do not stack.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ManageWalletRequest.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is skipped in that case.
        if(!isFinishing()){
            progressDialog.show();
        }

        // Both values go into the request body built by RequestResponseDataUtil and come from the
        // preferences wrapper set up in onCreate.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().transactionDetailsByLoginId(loginId, lastLoginTime);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, which is why the callbacks can touch views directly.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.TransactionDetailsByLoginId, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonObject1 = response.body();

                // Only HTTP 200 is parsed. Any other code shows an error dialog titled with the
                // message and code, such as "Not Found - 404".
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        // The decrypted reply carries two flags. If IsValid is false, only the
                        // server message is shown; if the reply is valid but IsAuthorisedUser is
                        // false, the member is signed out.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                String jsonArray = jsonObject.getString("TransactionList");
                                JSONArray jsonArray1 = new JSONArray(jsonArray);

                                // The layout is shown even when TransactionList is empty. In that
                                // case no adapter is created and the balance text becomes "0".
                                transactionLayout.setVisibility(View.VISIBLE);

                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    JSONObject data1 = jsonArray1.getJSONObject(k);
                                    LoadClassItem driverItem = new LoadClassItem();

                                    driverItem.AddedDt = data1.getString("AddedDt");
                                    driverItem.TransactionType = data1.getInt("TransactionType");
                                    // Amount is read as an int. A credit of 500 followed by a
                                    // debit of 200 leaves TotalEarning at 300. Rows of any other
                                    // type are listed but do not change the balance.
                                    if (data1.getInt("TransactionType") == Config.debit) {
                                        TotalEarning = TotalEarning - data1.getInt("Amount");
                                    } else if (data1.getInt("TransactionType") == Config.credit) {
                                        TotalEarning = TotalEarning + data1.getInt("Amount");
                                    }
                                    // The Id is zero-padded to at least four digits: Id 7 becomes
                                    // "#0007", while Id 12345 stays "#12345".
                                    driverItem.OrderId = String.format("#%04d", data1.getInt("Id"));
                                    driverItem.RewardPoint = data1.getString("Amount");

                                    // org.json's getString turns a JSON null into the text "null",
                                    // which is why that string is tested. A QR request id takes
                                    // priority over a recharge request id. For example,
                                    // QRRequestId null and RechargeRequestId 42 give "RR0042";
                                    // when neither is present, the raw TransactionId is used.
                                    if((data1.getString("QRRequestId") == null) || data1.getString("QRRequestId").isEmpty() || data1.getString("QRRequestId").equals("null")) {
                                        if((data1.getString("RechargeRequestId") == null) || data1.getString("RechargeRequestId").isEmpty() || data1.getString("RechargeRequestId").equals("null")) {
                                            driverItem.RequestFor = data1.getString("TransactionId");
                                        } else {
                                            driverItem.RequestFor = String.format("RR%04d", data1.getInt("RechargeRequestId"));
                                        }
                                    } else {
                                        driverItem.RequestFor = String.format("QR%04d", data1.getInt("QRRequestId"));
                                    }

                                    // The adapter holds this same list, so the rows added here are
                                    // the rows it binds.
                                    data.add(driverItem);

                                    mRecyclerView = findViewById(R.id.loadboardListView);
                                    mAdapter = new ManageTruckAdapter(ManageWalletRequest.this, data);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ManageWalletRequest.this));

                                }
                                // The balance is written once, after the loop, so it updates only
                                // when the whole list parsed. A JSONException partway through
                                // leaves the old balance text, while rows already added stay in
                                // data.
                                Total.setText(Integer.toString(TotalEarning));
                            } else {
                                // Config.logout runs first. finishAffinity then closes this
                                // activity and those below it in the task, so the back key cannot
                                // return to them.
                                Config.logout(ManageWalletRequest.this);
                                Toast.makeText(ManageWalletRequest.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ManageWalletRequest.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // Any JSONException from the decrypted reply, such as a missing key, a
                        // type mismatch or a malformed TransactionList, gets the same generic
                        // message.
                        e.printStackTrace();
                        Toast.makeText(ManageWalletRequest.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Close finishes the activity. Retry calls the loader again, which shows the
                    // shared progress dialog and appends to whatever data already holds.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ManageWalletRequest.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                ManageWalletRequestMethod();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and replies that cannot be converted land here. The dialog offers
                // the same Retry and Close choices as a non-200 reply.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(ManageWalletRequest.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            ManageWalletRequestMethod();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem to one row of show_all_erning. It keeps no copy of the list, so the
     * activity must call notifyDataSetChanged after changing data.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced by the constructor argument; the empty list only fills the field until then.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_all_erning, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // Each field falls back to "Not Available" when it is blank or holds the text "null".
            if ((data.get(position).OrderId != null) && !data.get(position).OrderId.isEmpty() && !data.get(position).OrderId.equals("null")) {
                myHolder.OrderId.setText("Order No. " + data.get(position).OrderId);
            } else {
                myHolder.OrderId.setText("Not Available");
            }
            if ((data.get(position).AddedDt != null) && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }
            // Credits show the amount in the add slot with the receive icon, and debits in the
            // remove slot with the send icon. Any other type reuses the remove slot with the
            // cancel icon. Both slot visibilities are set in every branch because recycled holders
            // keep the previous row's state.
            if (data.get(position).TransactionType == Config.credit) {
                myHolder.AddRewards.setVisibility(View.VISIBLE);
                myHolder.RemoveRewards.setVisibility(View.GONE);
                myHolder.AddRewards.setText(data.get(position).RewardPoint);
                myHolder.ImgStatus.setImageResource(R.drawable.receive_transaction);
            } else if (data.get(position).TransactionType == Config.debit) {
                myHolder.AddRewards.setVisibility(View.GONE);
                myHolder.RemoveRewards.setVisibility(View.VISIBLE);
                myHolder.RemoveRewards.setText(data.get(position).RewardPoint);
                myHolder.ImgStatus.setImageResource(R.drawable.send_transaction);
            } else {
                myHolder.AddRewards.setVisibility(View.GONE);
                myHolder.RemoveRewards.setVisibility(View.VISIBLE);
                myHolder.RemoveRewards.setText(data.get(position).RewardPoint);
                myHolder.ImgStatus.setImageResource(R.drawable.cancel_tranaction);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            RelativeLayout Card;
            TextView AddRewards;
            TextView RemoveRewards;
            TextView AddedDt;
            TextView OrderId;
            ImageView ImgStatus;

            public MyHolder(View itemView) {
                super(itemView);

                AddRewards = (TextView) itemView.findViewById(R.id.addRewards);
                RemoveRewards = (TextView) itemView.findViewById(R.id.removeRewards);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDate);
                OrderId = (TextView) itemView.findViewById(R.id.orderNo);
                ImgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);

            }
        }
    }
}
