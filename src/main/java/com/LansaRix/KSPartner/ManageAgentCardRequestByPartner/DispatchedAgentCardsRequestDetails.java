/*
 * Shows a pull-to-refresh list of request rows for the agent id passed in the launching intent,
 * fetching them page by page from the server. A fetch starts on create, on pull-to-refresh, and
 * when scrolling reaches the last row while more rows remain. Each fetch goes through
 * DispatchedAgentCardsRequestMethod, which builds the request from the intent and stored login
 * data, posts it asynchronously, and appends the flattened rows of the decrypted answer to the
 * shared data list. SkipSize, PageSize and loading are shared paging state: a reset clears data
 * and sets SkipSize to 0, and each scroll fetch advances SkipSize by PageSize. The inner adapter
 * renders that same list and shows "Not Available" for missing fields.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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

public class DispatchedAgentCardsRequestDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds every row fetched so far. Responses only append to it and a reset empties it. The
     * adapter keeps this same list object, so changes here show up after a notify.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    ImageButton btnImage;
    TextView NoCount;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    LinearLayout an;
    /**
     * Paging window sent with each request. SkipSize counts rows already requested and PageSize is
     * the rows per page, so the third page asks for SkipSize 20 and PageSize 10. previousPosition
     * records the size of data when a scroll fetch starts.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0, visibleItemCount;
    /**
     * Set only by a response that reports more rows than SkipSize + PageSize. It is cleared as soon as a
     * scroll starts the next fetch, so each response allows at most one extra request.
     */
    boolean loading = false;
    /**
     * Snapshots taken by the scroll listener on each scroll event to test whether the last row is
     * on screen.
     */
    int totalItemCount;
    int firstVisibleItemIndex;

    static {
        // Runs once, when the class is first initialised and before any instance exists, so the
        // library is loaded before onCreate runs.
        System.loadLibrary("native-lib");
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accepted_agent_cards_request_details);
        // Config.prefManager is a shared static. It is created here only if nothing set it
        // earlier, because the fetch reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(DispatchedAgentCardsRequestDetails.this);
        }
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoCount = (TextView) findViewById(R.id.noCount);
        an = findViewById(R.id.and);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        /**
         * Showing Swipe Refresh animation on activity create
         * As animation won't start on onCreate, post runnable is used
         */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        // The initial load resets the paging window, so the first
                                        // request asks for the first ten rows of an empty list.
                                        data.clear();
                                        SkipSize = 0;
                                        PageSize = 10;
                                        if (Config.checkInternetConnectionAndInternetAccess(DispatchedAgentCardsRequestDetails.this)){
                                            DispatchedAgentCardsRequestMethod();
                                        } else {
                                            // Without a connection, a dialog that cannot be closed
                                            // by touching outside is shown. Its Retry button calls
                                            // the fetch directly, without checking the connection
                                            // again.
                                            SweetAlertDialog dialog = new SweetAlertDialog(DispatchedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                                            dialog.setTitleText(getString(R.string.internet_error))
                                                    .setContentText(getString(R.string.internet_error_msg))
                                                    .setConfirmText("Retry")
                                                    .setConfirmClickListener(sweetAlertDialog -> {
                                                        dialog.dismissWithAnimation();
                                                        DispatchedAgentCardsRequestMethod();
                                                    })
                                                    .setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    }
                                }
        );
        // Once a response has set loading, the next scroll that brings the last row into view
        // advances SkipSize and fetches the following page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // True when the last row is on screen. For example, with 10 items, 4 visible
                    // and the first visible at index 6, 10 - 4 <= 6 holds, so the next page is
                    // requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                        // SkipSize is advanced before the fetch because the request reads it, so 0
                        // becomes 10 for the second page.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(DispatchedAgentCardsRequestDetails.this)){
                            DispatchedAgentCardsRequestMethod();
                        }else {
                            SweetAlertDialog dialog = new SweetAlertDialog(DispatchedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        DispatchedAgentCardsRequestMethod();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset runs only when rows exist. The adapter is created only by a response that
        // carried rows, so an empty list leaves mAdapter untouched. Clearing the recycled view
        // pool keeps views bound to old rows from being reused.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(DispatchedAgentCardsRequestDetails.this)){
            DispatchedAgentCardsRequestMethod();
        }else {
            // No fetch will run here, so the spinner started by the pull gesture is stopped. On
            // the other path the callback stops it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(DispatchedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        DispatchedAgentCardsRequestMethod();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing when the screen is destroyed, for example
        // when no answer has arrived yet.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches one page at the current SkipSize and PageSize and appends its rows to data. The
     * refresh spinner and a non-cancellable progress dialog, reused across calls, stay up until
     * the asynchronous callback runs on success or failure.
     */
    private void DispatchedAgentCardsRequestMethod() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(DispatchedAgentCardsRequestDetails.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown once the activity is finishing, because the window it would
        // attach to is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
        // The agent id comes from the launching intent's "Id" extra. The login id and last login
        // time come from stored preferences.
        String AgentId = getIntent().getStringExtra("Id");
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // Only the agent id, login id, last login time and paging window vary between calls. The
        // other arguments are the same every time.
        JsonObject jsonObject = new RequestResponseDataUtil().allAgentQRRequestByPartnerLoginId(AgentId, LoginId, -1, null, LastLoginTime, SkipSize, PageSize, null, null, null, null, null);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        final Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, jsonObject);
        // enqueue runs the call in the background and, on Android, Retrofit delivers onResponse or
        // onFailure on the main thread, so the callbacks can update views.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The progress dialog is closed only if it reports no owner activity and is still
                // showing. This class never sets an owner on it.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject Message = response.body();
                // Only HTTP 200 is parsed. Any other status shows a dialog titled with the status
                // text and code, whose Retry repeats the fetch and whose Close finishes the
                // screen.
                if (response.code() == 200) {
                    try {
                        // A missing key or malformed field throws JSONException, which is only
                        // printed. Rows parsed before the bad field stay in data.
                        JSONObject Data = new RequestResponseDataUtil().decryptResponse(Message);
                        // When IsValid is false, the server's Message is toasted. When
                        // IsAuthorisedUser is false, the user is logged out, the Message is
                        // toasted, and this activity and those beneath it with the same affinity
                        // are closed.
                        if (Data.getBoolean("IsValid")) {
                            if (Data.getBoolean("IsAuthorisedUser")) {
                                String QRList = Data.getString("QRList");
                                JSONArray jsonQRListArray = new JSONArray(QRList);
                                // TotalCount is the server's count of all matching rows, not just
                                // this page. Zero shows the empty-state text and hides the list
                                // container.
                                if (Data.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    an.setVisibility(View.VISIBLE);
                                    // Each outer QRList entry holds a nested QRRequestList string,
                                    // which is parsed again and flattened. So one page can add a
                                    // different number of rows than PageSize.
                                    for (int i = 0; i < jsonQRListArray.length(); i++) {
                                        String QRRequestList = jsonQRListArray.getJSONObject(i).getString("QRRequestList");
                                        JSONArray jsonQRRequestListArray = new JSONArray(QRRequestList);
                                        for (int j = 0; j < jsonQRRequestListArray.length(); j++) {
                                            LoadClassItem loadClassItem = new LoadClassItem();
                                            JSONObject jsonQRRequestListArrayData = jsonQRRequestListArray.getJSONObject(j);
                                            loadClassItem.Name = jsonQRRequestListArrayData.getString("Name");
                                            loadClassItem.RequestQuantity = jsonQRRequestListArrayData.getString("RequestQuantity");
                                            // The server's AssignedQuantity is stored as the row's
                                            // DispatchedQuantity, which the adapter shows in the
                                            // accepted-quantity view.
                                            loadClassItem.DispatchedQuantity = jsonQRRequestListArrayData.getString("AssignedQuantity");
                                            // The pattern keeps at most two fraction digits and
                                            // drops trailing zeros, so 12.5 shows as "12.5" and
                                            // 7.0 as "7".
                                            DecimalFormat formatter = new DecimalFormat("##.##");
                                            double unitPrice = jsonQRRequestListArrayData.getDouble("DispatchedAmount");
                                            String price = formatter.format(unitPrice);
                                            loadClassItem.Price = price;
                                            data.add(loadClassItem);
                                            // The adapter and layout manager are set again after
                                            // each row, each time over the same data list.
                                            mAdapter = new ManageTruckAdapter(DispatchedAgentCardsRequestDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    }
                                    // Paging stays enabled while rows remain past this page.
                                    // For example, a TotalCount of 25 with SkipSize 0 and
                                    // PageSize 10 sets loading.
                                    if (SkipSize + PageSize < Data.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Scrolls to the row just before the first row of the new
                                    // page, keeping the user where the previous page ended. With
                                    // SkipSize 10, that is row 9.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    an.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(DispatchedAgentCardsRequestDetails.this);
                                Toast toast = Toast.makeText(DispatchedAgentCardsRequestDetails.this, Data.getString("Message"), Toast.LENGTH_LONG);
                                toast.show();
                                finishAffinity();
                            }
                        } else {
                            Toast toast = Toast.makeText(DispatchedAgentCardsRequestDetails.this, Data.getString("Message"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(DispatchedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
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
                                DispatchedAgentCardsRequestMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when the call produced no response. It does the same spinner and dialog
                // cleanup, then shows a dialog whose Retry repeats the fetch with the current
                // SkipSize and whose Close finishes the screen.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog dialog = new SweetAlertDialog(DispatchedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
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
                            DispatchedAgentCardsRequestMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem in the activity's data list to one card showing the name, amount,
     * requested quantity and dispatched quantity.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * Replaced by the list passed to the constructor. The empty default applies only until
         * that assignment.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.expandable_accepted_cards_payment_details, parent, false);
            MyHolder holder = new MyHolder(v);
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder Holder, @SuppressLint("RecyclerView") int position) {
            MyHolder holder = (MyHolder) Holder;
            // Each field treats null, an empty string and the literal text "null" alike and shows
            // "Not Available". The literal can appear when a JSON null was read as text.
            if (data.get(position).Name == null || data.get(position).Name.isEmpty() || data.get(position).Name.equals("null")) {
                holder.TagName.setText("Not Available");
            } else {
                holder.TagName.setText(data.get(position).Name);
            }

            if (data.get(position).Price == null || data.get(position).Price.isEmpty() || data.get(position).Price.equals("null")) {
                holder.Amount.setText("Not Available");
            } else {
                holder.Amount.setText(data.get(position).Price);
            }

            if (data.get(position).RequestQuantity == null || data.get(position).RequestQuantity.isEmpty() || data.get(position).RequestQuantity.equals("null")) {
                holder.RequestedQty.setText("Not Available");
            } else {
                holder.RequestedQty.setText(data.get(position).RequestQuantity);
            }

            if (data.get(position).DispatchedQuantity == null || data.get(position).DispatchedQuantity.isEmpty() || data.get(position).DispatchedQuantity.equals("null")) {
                holder.AcceptedQty.setText("Not Available");
            } else {
                holder.AcceptedQty.setText(data.get(position).DispatchedQuantity);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the card's views, looked up once per inflated row, so binding does not search the
         * view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView TagName, Amount, RequestedQty, AcceptedQty;
            CardView Card;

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
