/*
 * Shows a paged list of QR cards assigned to a partner, fetched 20 at a time from the server and
 * shown in a RecyclerView with pull-to-refresh. onCreate loads the first page, and a scroll
 * listener asks for the next page when the user nears the end of the list. manageStock sends the
 * request and decrypts the reply into LoadClassItem rows, which are appended to the shared data
 * list that the inner adapter draws. SkipSize and loading hold the paging state: SkipSize is the
 * server offset and loading allows one more page request. onRefresh resets both and starts again
 * from offset 0.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageStockDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter holds this same list object, so rows added or cleared here are what the
     * RecyclerView shows once the adapter is notified or set again.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Offset of the page to ask the server for: 0 for the first page, then 20, 40 and so on,
     * moving by the page size of 20.
     */
    int SkipSize = 0;

    int previousPosition = 0;
    /**
     * True when another page may be asked for. The response sets it only if its page had rows, and
     * the scroll listener clears it as soon as it fires, so each page gives at most one request.
     */
    boolean loading = false;

    int visibleItemCount, totalItemCount, firstVisibleItemIndex;

    //ButtonUiRelated
    TextView NoCount;
    ImageButton btnImage;

    //AdapterRelated
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    private ManageContactPersonAdapter mAdapter;
    ProgressDialog progressDialog;

    //SwipeRefreshLayoutRelated
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_stock_details);

        // Config.prefManager is shared and static. It is built here when missing because
        // manageStock reads the login id and last login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(ManageStockDetails.this);

        SkipSize = 0;

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());
        mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
        mLayoutManager = new LinearLayoutManager(this);

        TextView mTime = findViewById(R.id.animatedTextView);
        mTime.setSelected(true);

        NoCount = findViewById(R.id.noCount);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs on the UI thread only after onCreate returns. It therefore runs
        // after the first manageStock call below has already turned the spinner on.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });


        // The first page is loaded at once when online. Otherwise the dialog's Retry calls
        // manageStock directly, without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(ManageStockDetails.this))
            manageStock();
        else {
            SweetAlertDialog alert_dialog = new SweetAlertDialog(ManageStockDetails.this, SweetAlertDialog.ERROR_TYPE);
            alert_dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alert_dialog.dismissWithAnimation();
                        manageStock();
                    })
                    .setCanceledOnTouchOutside(false);
            alert_dialog.show();
        }

        //process Scroll
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 rows loaded, 8 on screen and the first visible row at index 12,
                // 20 - 8 = 12 <= 12, so the next page is requested.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();


                if (loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex))) {
                    // The offset is advanced before the request, so manageStock sends the next
                    // page. With SkipSize at 0, the request asks for rows 20 to 39.
                    SkipSize = SkipSize + 20;

                    if (Config.checkInternetConnectionAndInternetAccess(ManageStockDetails.this))
                        manageStock();
                    else {
                        SweetAlertDialog alert_dialog = new SweetAlertDialog(ManageStockDetails.this, SweetAlertDialog.ERROR_TYPE);
                        alert_dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alert_dialog.dismissWithAnimation();
                                    manageStock();
                                })
                                .setCanceledOnTouchOutside(false);
                        alert_dialog.show();
                    }

                    previousPosition = data.size();
                    // Cleared right after the request is queued, so further scroll events do
                    // nothing until the response sets it again.
                    loading = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Nothing is reset when the list is already empty. In that case the request below still
        // uses the current SkipSize.
        if (data.size() != 0) {
            SkipSize = 0;
            data.clear();
            // Dropping pooled row views and notifying the adapter makes the screen show the
            // now-empty list at once, before the new first page arrives.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(ManageStockDetails.this))
            manageStock();
        else {
            // The pull gesture turned the spinner on, so it is stopped here because no request
            // will be made.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog alert_dialog = new SweetAlertDialog(ManageStockDetails.this, SweetAlertDialog.ERROR_TYPE);
            alert_dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alert_dialog.dismissWithAnimation();
                        manageStock();
                    })
                    .setCanceledOnTouchOutside(false);
            alert_dialog.show();
        }
    }

    //region CallAPIForAssignedCards
    private void manageStock() {
        // The spinner is turned off in both onResponse and onFailure, so every call of this method
        // ends with it stopped.
        swipeRefreshLayout.setRefreshing(true);

        // One ProgressDialog is reused across calls. Its text and cancel settings are set again on
        // each call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ManageStockDetails.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // No dialog is shown for an activity that is already closing.
        if (!ManageStockDetails.this.isFinishing())
            progressDialog.show();

        String LoginId = Config.prefManager.getLoginId();
        // The partner comes from the intent extra "loginId", while LoginId above is the user who
        // is logged in. A missing QRTypeId extra is sent as "0".
        String PartnerId = getIntent().getStringExtra("loginId");

        String QRTypeId = String.valueOf(getIntent().getIntExtra("QRTypeId", 0));
        String RUniqueId = Config.prefManager.getLastLoginTime();


        // Builds the request body for the page that starts at SkipSize, with a page size of 20.
        JsonObject rData = new RequestResponseDataUtil().partnersAssignCardsList(LoginId, PartnerId, QRTypeId, RUniqueId, SkipSize, 20, null);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.PartnersAssignCardsList, rData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject rJson = response.body();
                // Only HTTP 200 replies are parsed. Any other code shows the error dialog below.
                if (response.code() == 200) {
                    try {
                        // The decrypted reply carries IsValid, IsAuthorisedUser, TotalCount,
                        // message and QRList. A missing key throws JSONException.
                        JSONObject rObjJson = new RequestResponseDataUtil().decryptResponse(rJson);
                        if (rObjJson.getBoolean("IsValid")) {
                            if (rObjJson.getBoolean("IsAuthorisedUser")) {
                                // The empty-state text depends on TotalCount from the server, not
                                // on how many rows are in this page.
                                if (rObjJson.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }

                                // QRList comes back as a string that holds a JSON array, so it is
                                // parsed a second time.
                                String result = rObjJson.getString("QRList");
                                JSONArray resultArray = new JSONArray(result);

                                for (int i = 0; i < resultArray.length(); i++) {

                                    JSONObject jsonObject = resultArray.getJSONObject(i);
                                    LoadClassItem mLoad = new LoadClassItem();
                                    mLoad.Id = jsonObject.getString("Id");
                                    mLoad.LotNo = jsonObject.getString("LotNo");
                                    mLoad.SerialNo = jsonObject.getString("SerialNo");

                                    mLoad.AssignedDt = jsonObject.getString("AssignedDt");
                                    mLoad.QRTypeId = jsonObject.getInt("QRTypeId");

                                    // Lot and serial are left-padded to 3 and 6 characters, and
                                    // every space becomes 0. For example, lot "7" and serial "42"
                                    // give "007-000042". Longer values are kept whole and not cut.
                                    mLoad.QRCardNo = String.format("%3s", jsonObject.getString("LotNo")).replaceAll(" ", "0") + "-" + String.format("%6s", jsonObject.getString("SerialNo")).replaceAll(" ", "0");
                                    data.add(mLoad);

                                    // The adapter and layout manager are set inside the loop, so
                                    // they are only attached once a page holding at least one row
                                    // has arrived.
                                    mAdapter = new ManageContactPersonAdapter(ManageStockDetails.this, data);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.setLayoutManager(mLayoutManager);


                                }
                                // Set only when this page brought rows, so an empty page ends
                                // paging.
                                loading = resultArray.length() > 0;
                                // After the second page (SkipSize 20), the list jumps to row 19,
                                // which is the last row of the page before.
                                mRecyclerView.scrollToPosition(SkipSize - 1);

                            } else {
                                // An unauthorised user is logged out and every activity in this
                                // task is closed before the server message is shown.
                                Config.logout(ManageStockDetails.this);
                                finishAffinity();
                                Toast.makeText(ManageStockDetails.this, rObjJson.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(ManageStockDetails.this, rObjJson.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A parse error is only logged. The spinner and progress dialog are still
                        // stopped below, because those lines are outside the try.
                        e.printStackTrace();
                    }

                } else {
                    // Retry sends the same page again, since SkipSize is unchanged. Close ends
                    // this screen.
                    SweetAlertDialog alert_dialog = new SweetAlertDialog(ManageStockDetails.this, SweetAlertDialog.ERROR_TYPE);
                    alert_dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                alert_dialog.dismissWithAnimation();
                                manageStock();
                            })
                            .setCanceledOnTouchOutside(false);
                    alert_dialog.show();
                }
                swipeRefreshLayout.setRefreshing(false);
                // The progress dialog is dismissed only when it has no owner activity recorded and
                // is still showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t1) {
                // Reached when no HTTP reply was received. It stops the same indicators as
                // onResponse and then offers Retry or Close.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog alert_dialog = new SweetAlertDialog(ManageStockDetails.this, SweetAlertDialog.ERROR_TYPE);
                alert_dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            alert_dialog.dismissWithAnimation();
                            manageStock();
                        })
                        .setCanceledOnTouchOutside(false);
                alert_dialog.show();
            }
        });
    }
    //endregion

    //region AssignManageStock_ListAdapter
    private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the views of one row from expandable_manage_stock_details: the type label, the
         * assigned date, the card number and the card background.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RegistrationType;
            TextView AssignDate;
            TextView QRCardNo;
            RelativeLayout Card;

            public MyHolder(View itemView) {
                super(itemView);

                RegistrationType = itemView.findViewById(R.id.registrationType);
                AssignDate = itemView.findViewById(R.id.assignDt);
                QRCardNo = itemView.findViewById(R.id.qrCardNo);
                Card = itemView.findViewById(R.id.card);
            }
        }


        private final LayoutInflater inflater;
        /**
         * This is the activity's list object, passed in by reference, so getItemCount follows its
         * growth and clearing.
         */
        List<LoadClassItem> data;

        public ManageContactPersonAdapter(Context context, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_stock_details, parent, false);
            MyHolder holder = new MyHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            MyHolder myHolder = (MyHolder) holder;
            // Maps the row's QRTypeId to a label and a background colour. A type that matches no
            // branch leaves the holder with whatever label and colour it was last bound with.
            if (data.get(position).QRTypeId == Config.QR_CODE_FARMER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.farmer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_farmer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_TRANSPORTER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.transporter));
                myHolder.Card.setBackgroundResource(R.color.qr_code_transporter);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_TRUCK) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.truck));
                myHolder.Card.setBackgroundResource(R.color.qr_code_truck);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_MANDIDEALER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.mandi_dealer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_mandi_dealer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_SERVICEPROVIDER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.service_provider));
                myHolder.Card.setBackgroundResource(R.color.qr_code_service_provider);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_CONSUMER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.consumer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_consumer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_MANDI_BOARD_MEMBER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.mandi_board_member));
                myHolder.Card.setBackgroundResource(R.color.qr_code_mandi_board_member);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_FARMERPRODUCERORGANIZATION) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.farmer_producer_organization));
                myHolder.Card.setBackgroundResource(R.color.qr_code_farmer_producer_organization);
            }

            // AssignedDt is the raw string from the server, formatted for display by Config's
            // helper.
            myHolder.AssignDate.setText(Config.getDateTimeFromDateString(data.get(position).AssignedDt));

            myHolder.QRCardNo.setText(data.get(position).QRCardNo);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
    //endregion

    static {
        // Loads the app's native library when this class is first initialised. If the library
        // cannot be loaded, Java throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
}
