/*
 * Shows the items of one submitted card request, picked by the "Id" intent extra, as a list that
 * swipe-to-refresh can reload. onCreate and onRefresh check connectivity and call
 * PartnerCardRequest, which posts a request built from the stored login values and that Id. The
 * reply is decrypted and every entry of each nested QRRequestList is flattened into the shared
 * data list. The RecyclerView adapter reads that list without copying it. No connection, a non-200
 * reply or a network failure each bring up a dialog whose Retry button sends the request again.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.razorpay.PaymentResultListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmittedCardsDetail extends Activity implements SwipeRefreshLayout.OnRefreshListener, PaymentResultListener
{
    /**
     * Shown only when the reply reports a TotalCount of zero, in place of listLayout.
     */
    TextView NoCount;
    ImageButton btnImage;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout listLayout;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so clearing or filling it changes what the list shows
     * once notified.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Reset to zero for each outer request, then summed over the DispatchedAmount values of that
     * request's items.
     */
    double totalAmount=0;
    static {
        // Runs once, when the class is first loaded, before any onCreate.
        System.loadLibrary("native-lib");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submited_cards_details);

        // PartnerCardRequest reads the login time and id from this shared static, so it must exist
        // before any request is sent.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        btnImage = findViewById(R.id.goBack);

        btnImage.setOnClickListener(v -> {
            finish();
        });

        NoCount = findViewById(R.id.noCount);
        listLayout = findViewById(R.id.and);


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting to the view's queue runs this after layout, so the refresh spinner can show
        // while the first load runs.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            data.clear();


            // Without a connection, the warning's Retry sends the request straight away without
            // checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                PartnerCardRequest();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                    pDialog.dismissWithAnimation();
                    PartnerCardRequest();
                })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }


        });

    }

    @Override
    public void onRefresh()
    {
        // The list is non-empty only after a response has set mRecyclerView and mAdapter, so this
        // guard keeps both from being used before they exist.
        if (data.size()!=0)
        {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();

        }
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            PartnerCardRequest();
        } else {
            // The spinner is stopped here because no request is pending; a Retry sets it running
            // again inside PartnerCardRequest.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                pDialog.dismissWithAnimation();
                PartnerCardRequest();
            })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Razorpay success callback; the toast shows the payment id it passes in.
        Toast.makeText(this, "Transaction Successful: "+s, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPaymentError(int i, String s) {
        // Razorpay error callback; the error code is not shown, only the message text.
        Toast.makeText(this, "Transaction unsuccessful: "+s, Toast.LENGTH_LONG).show();

    }

    /**
     * Binds each LoadClassItem to a row showing its name and requested quantity; it keeps the list
     * it is given instead of a copy.
     */
    private static class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;

        public ManageTruckAdapter(Context ctx, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(ctx);
            this.data = data;
        }

        static class MyHolder extends RecyclerView.ViewHolder {
            TextView TagName, AcceptedQty;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                TagName = itemView.findViewById(R.id.name);
                AcceptedQty = itemView.findViewById(R.id.acceptedQuantity);
                Card = (CardView) itemView.findViewById(R.id.card);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the row to itself.
            View view = inflater.inflate(R.layout.expandable_submited_cards_detail, viewGroup, false);
            return new ManageTruckAdapter.MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever returns MyHolder.
            ManageTruckAdapter.MyHolder holder = (ManageTruckAdapter.MyHolder) viewHolder;
            // org.json's getString turns a JSON null into the text "null", so that text counts as
            // missing just as null or "" do.
            if (data.get(i).Name != null && !data.get(i).Name.isEmpty() && !data.get(i).Name.equals("null")) {
                holder.TagName.setText(data.get(i).Name);
            } else {
                holder.TagName.setText("Not Available");
            }

            if (data.get(i).RequestQuantity!= null && !data.get(i).RequestQuantity.isEmpty() && !data.get(i).RequestQuantity.equals("null")) {
                holder.AcceptedQty.setText(data.get(i).RequestQuantity);
            } else {
                holder.AcceptedQty.setText("Not Available");
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    /**
     * Shows the spinner and a blocking progress dialog, then sends the request asynchronously; the
     * callbacks below run on the main thread and update the views.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // A dialog shown for an activity that is finishing can throw, so it is skipped then.
        if (!isFinishing())
            progressDialog.show();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();
        // The Id passed in by the launching screen selects which request's items are fetched.
        String Id=getIntent().getStringExtra("Id");
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Only the login time, the login id and the Id vary between calls; every other argument is
        // fixed.
        JsonObject jsonObject = requestResponseDataUtil.allQRRequests(LastLoginTime,LoginId,Id,null,"0",
                0,null,null,null,null,null,null,
                null,null,"",
                "",0,10);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                JsonObject mainObject = response.body();
                // Only a 200 reply is parsed; any other code goes to the Close/Retry dialog below.
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // The body is decrypted to a JSONObject whose IsValid, IsAuthorisedUser,
                        // TotalCount and AllRequest keys drive the branches below.
                        jsonObject = new RequestResponseDataUtil().decryptResponse(mainObject);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // AllRequest arrives as a string holding a JSON array, so it is
                                // parsed a second time.
                                JSONArray AllRequest = new JSONArray(jsonObject.getString("AllRequest"));
                                // The visibility choice follows TotalCount, not the array length:
                                // a non-zero count with an empty array shows an empty list.
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < AllRequest.length(); i++) {
                                        totalAmount=0;
                                        JSONObject Requestobject = AllRequest.getJSONObject(i);

                                        // Each outer request holds its own QRRequestList, and
                                        // every entry becomes one row, so two requests with three
                                        // items each give six rows.
                                        JSONArray QRRequestList = new JSONArray(Requestobject.getString("QRRequestList"));
                                        for (int j = 0; j < QRRequestList.length(); j++) {
                                            LoadClassItem classItem = new LoadClassItem();
                                            JSONObject object2 = QRRequestList.getJSONObject(j);
                                            classItem.Name = object2.getString("Name");
                                            classItem.RequestQuantity = object2.getString("RequestQuantity");
                                            classItem.DispatchedQuantity = object2.getString("DispatchedQuantity");
                                            // With only optional digits, trailing zeros drop and
                                            // at most two decimals stay: 3.0 becomes "3", 12.126
                                            // becomes "12.13", and 1234.5 stays "1234.5".
                                            classItem.Price = new DecimalFormat("##.##").format(object2.getDouble("DispatchedAmount"));
                                            // Copied from the outer request, so every row of one
                                            // request carries the same total.
                                            classItem.TotalDispatchedQuantity= Requestobject.getString("DispatchedQuantity");
                                            // For example, items with amounts 10.5 and 4 leave
                                            // totalAmount at 14.5 for that request.
                                            totalAmount=totalAmount+object2.getDouble("DispatchedAmount");
                                            data.add(classItem);

                                            // These run once per item, each time attaching a new
                                            // adapter over the same data list, so the last one set
                                            // shows every row added so far.
                                            mRecyclerView = findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(SubmittedCardsDetail.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(SubmittedCardsDetail.this));
                                        }
                                    }

                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }

                            } else {
                                // An unauthorised user is logged out, shown the server message,
                                // and finishAffinity closes this activity and those below it in
                                // the task.
                                Config.logout(SubmittedCardsDetail.this);
                                Toast.makeText(SubmittedCardsDetail.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            // An invalid reply leaves the list as it was and only shows the server
                            // message.
                            Toast.makeText(SubmittedCardsDetail.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A parse error stops the loop, but rows added before it stay in data.
                        e.printStackTrace();
                    }

                } else {
                    // The title shows the HTTP status text and code, for example "Not Found -
                    // 404".
                    SweetAlertDialog pDialog = new SweetAlertDialog(SubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                               // Retry calls the whole method again, which shows the spinner and
                               // progress dialog afresh.
                               PartnerCardRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    if (!isFinishing())
                        pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // Same Retry/Close choice as a non-200 reply, but with a generic title, since a
                // failure has no status code.
                SweetAlertDialog pDialog = new SweetAlertDialog(SubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerCardRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    pDialog.show();

            }
        });
    }
}
