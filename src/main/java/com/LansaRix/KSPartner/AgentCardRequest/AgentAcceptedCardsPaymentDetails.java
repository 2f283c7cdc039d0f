/*
 * Loads the card requests accepted for one order, whose id arrives in the "Id" intent extra, and
 * lets the user pay for them. allQRRequest posts a query with Retrofit, decrypts the reply and
 * flattens each group's "QRRequestList" into the shared data list that ManageTruckAdapter shows.
 * While it reads the rows it adds up their dispatched amounts in totalAmount, and the Pay Now
 * button passes that total to the payment screen. allQRRequest runs from onCreate, from a pull to
 * refresh and from each Retry button, and every response or failure path stops the refresh spinner
 * and closes the progress dialog.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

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

public class AgentAcceptedCardsPaymentDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    TextView NoCount,TotalAmount;
    LinearLayout contentLayout;
    ImageButton btnImage;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    List<LoadClassItem> data = new ArrayList<>();
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    Button BtnPayNow;
    double totalAmount=0.00;

    static {
        // Loads the JNI library once, when the class is initialised and before any instance
        // exists; if the library is missing, loading the class throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accepted_cards_payment_details);

        // The shared static PrefManager is created here if needed, because allQRRequest reads the
        // login time and login id from it and would fail on null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        btnImage = findViewById(R.id.goBack);
        TotalAmount = findViewById(R.id.totalAmount);

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NoCount = findViewById(R.id.noCount);
        contentLayout = findViewById(R.id.and);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);


        // Connectivity is checked only before this first request; the Retry button calls
        // allQRRequest directly, and a failed call then shows its own error dialog.
        if (Config.checkInternetConnectionAndInternetAccess(AgentAcceptedCardsPaymentDetails.this)) {
            allQRRequest();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // post runs after the current UI work, so the refresh indicator is switched on once the
        // view is attached; only the response or failure callbacks switch it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                data.clear();
            }
        });

        BtnPayNow = findViewById(R.id.btnPayNow);

        BtnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgentAcceptedCardsPaymentDetails.this, AddPaymentOnAcceptedCardsByAgent.class);
                // Forwards the same order id and the totalAmount held at click time, which is 0.00
                // until a load has finished.
                intent.putExtra("Id",getIntent().getStringExtra("Id"));
                intent.putExtra("TotalAmount",totalAmount);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // mAdapter and mRecyclerView are assigned only while rows are being added, so a non-empty
        // list guarantees both exist; checking the size first avoids touching them before any data
        // loaded.
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(AgentAcceptedCardsPaymentDetails.this)) {
            allQRRequest();
        } else {
            // No request starts on this path, so the spinner is stopped here or it would keep
            // spinning.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Fetches page 0 with a page size of 10 for this order, with Status 1 and OrderStatus "0"; the
     * other filter fields are sent as null or empty strings.
     */
    private void allQRRequest() {
        // One ProgressDialog is reused across calls, so repeated retries do not stack dialogs.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // A dialog is shown only while the activity is not finishing, so no window is added for an
        // activity that is being closed.
        if (!this.isFinishing())
            progressDialog.show();

        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginUserId = Config.prefManager.getLoginId();
        String OrderId = getIntent().getStringExtra("Id");
        String OrderDate = null,OrderStatus = "0",Name=null, RequestQuantity=null, DispatchedQuantity=null, DispatchedAmount=null, IsQRRequest=null;
        String AccepterType = "", AccepterId = "";
        int Status = 1,PageIndex=0,PageSize = 10;

        // RequestResponseDataUtil builds the JSON body from these values in the order they are
        // passed.
        JsonObject jsonObject = new RequestResponseDataUtil().allQRRequests(LastLoginTime,LoginUserId,OrderId,OrderDate,OrderStatus,Status, RequestQuantity, DispatchedQuantity, DispatchedAmount, IsQRRequest,Name,null,null,null, AccepterType, AccepterId, PageIndex,PageSize);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, jsonObject);
        // enqueue runs the call in the background, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the views can be updated directly in them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // getOwnerActivity stays null unless an owner was set, so in practice this
                // dismisses whenever the dialog is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body can be null on a non-2xx reply, but it is read only inside the 200
                // branch.
                JsonObject getResponse = response.body();

                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptResponse = requestResponseDataUtil.decryptResponse(getResponse);

                        // IsValid false only shows the server message; IsAuthorisedUser false logs
                        // out, shows the message and closes every activity in the task with
                        // finishAffinity.
                        if (decryptResponse.getBoolean("IsValid")) {
                            if (decryptResponse.getBoolean("IsAuthorisedUser")) {


                                // "AllRequest" holds a JSON array as a string, so it is parsed a
                                // second time; "QRRequestList" is handled the same way for each
                                // group.
                                JSONArray jsonArray = new JSONArray(decryptResponse.getString("AllRequest"));
                                JSONObject objectRaw;
                                JSONArray jsonArrayRaw;

                                // A TotalCount of zero swaps the content area for the empty-state
                                // view, and the rows and total are left as they were.
                                if (decryptResponse.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    // Resetting the total makes a refresh replace the old sum
                                    // rather than add to it.
                                    totalAmount=0.00;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The total shown and passed to the payment screen is the
                                        // sum of all groups. The Pay Now visibility is set by the
                                        // last group.
                                        objectRaw = jsonArray.getJSONObject(i);
                                        jsonArrayRaw = new JSONArray(objectRaw.getString("QRRequestList"));

                                        for (int j = 0; j < jsonArrayRaw.length(); j++) {
                                            LoadClassItem viewItemsList = new LoadClassItem();
                                            JSONObject object = jsonArrayRaw.getJSONObject(j);
                                            viewItemsList.Name = object.getString("Name");
                                            viewItemsList.RequestQuantity = object.getString("RequestQuantity");
                                            viewItemsList.DispatchedQuantity = object.getString("DispatchedQuantity");
                                            // DecimalFormat("##.##") keeps at most two decimals
                                            // and drops trailing zeros, for example 12.5 gives
                                            // "12.5", 3.456 gives "3.46" and 7.0 gives "7".
                                            viewItemsList.Price=new DecimalFormat("##.##").format(object.getDouble("DispatchedAmount"));
                                            // TotalDispatchedQuantity holds the group's
                                            // DispatchedQuantity, not the item's, so every row in
                                            // a group gets the same value.
                                            viewItemsList.TotalDispatchedQuantity = objectRaw.getString("DispatchedQuantity");

                                            // The sum uses the unrounded doubles; rows of 3.456
                                            // and 1.004 display "3.46" and "1" but add up to 4.46.
                                            totalAmount=totalAmount+object.getDouble("DispatchedAmount");

                                            data.add(viewItemsList);

                                            mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
                                            // The adapter keeps a reference to the activity's data
                                            // list, so clearing that list in onRefresh empties
                                            // what the adapter shows.
                                            mAdapter = new ManageTruckAdapter(AgentAcceptedCardsPaymentDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(AgentAcceptedCardsPaymentDetails.this));
                                        }


                                        // A group counts as unpaid when its PaymentProofPath is
                                        // empty or the literal text "null". The check uses the
                                        // running total, so if the first group sums to 50 and the
                                        // last group adds 0, the button still shows.
                                        if(objectRaw.getString("PaymentProofPath") == null || objectRaw.getString("PaymentProofPath").isEmpty() || objectRaw.getString("PaymentProofPath").equals("null")) {
                                            if(totalAmount!=0.00){
                                                BtnPayNow.setVisibility(View.VISIBLE);
                                            }else {
                                                BtnPayNow.setVisibility(View.GONE);
                                            }
                                        }else{
                                            BtnPayNow.setVisibility(View.GONE);
                                        }
                                    }

                                    // The total label uses the same two-decimal format as the
                                    // rows.
                                    TotalAmount.setText(new DecimalFormat("##.##").format(totalAmount));
                                }else{
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(AgentAcceptedCardsPaymentDetails.this);
                                Toast.makeText(AgentAcceptedCardsPaymentDetails.this, decryptResponse.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentAcceptedCardsPaymentDetails.this, decryptResponse.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AgentAcceptedCardsPaymentDetails.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The title joins the HTTP message and code, for example "Not Found - 404";
                    // Retry repeats the request and Close finishes the activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            }).setCanceledOnTouchOutside(false);
                    // The dialog is shown only while the activity is not finishing, because the
                    // response can arrive after it has started closing.
                    if (!isFinishing())
                        sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAcceptedCardsPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        }).setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    sweetAlertDialog.show();
            }
        });
    }

    /**
     * Shows one card per LoadClassItem, with the name, formatted amount, requested quantity and
     * accepted quantity.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * The empty default is replaced by the list passed to the constructor.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        // create constructor to initialize context and data
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // Inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.expandable_accepted_cards_payment_details, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder RecyclerViewHolder, final int position) {
            final MyHolder holder = (MyHolder) RecyclerViewHolder;
            // Each field is treated as missing when it is null, empty or the literal text "null",
            // and "Not Available" is shown instead; the same rule applies to the three fields
            // below.
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                holder.TagName.setText(data.get(position).Name);
            } else {
                holder.TagName.setText("Not Available");

            }

            if (data.get(position).Price != null && !data.get(position).Price.isEmpty() && !data.get(position).Price.equals("null")) {
                holder.Amount.setText(data.get(position).Price);
            } else {
                holder.Amount.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                holder.RequestedQty.setText(data.get(position).RequestQuantity);
            } else {
                holder.RequestedQty.setText("Not Available");
            }

            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                holder.AcceptedQty.setText(data.get(position).DispatchedQuantity);
            } else {
                holder.AcceptedQty.setText("Not Available");
            }


        }

        // return total item from List
        @Override
        public int getItemCount() {
            // The count comes from the shared list, so a clear followed by notifyDataSetChanged in
            // onRefresh leaves zero rows.
            return data.size();
        }

        /**
         * Looks up the row's views once per inflated layout, so each rebind only sets their text.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView TagName;
            TextView Amount;
            TextView RequestedQty;
            TextView AcceptedQty;
            CardView Card;

            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                TagName = (TextView) itemView.findViewById(R.id.name);
                Amount = (TextView) itemView.findViewById(R.id.amount);
                RequestedQty = (TextView) itemView.findViewById(R.id.requestedQuantity);
                AcceptedQty = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }
}
