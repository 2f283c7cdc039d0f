/*
 * Shows a paged list of card-type rows for the record whose Id comes in the launching Intent, each
 * row with its dispatched and assigned quantities. AgentAssignedCardsDetail sends the login id,
 * last login time and the SkipSize/PageSize window to the server. Its callback adds one
 * LoadClassItem per QRRequestList entry to the shared data list, which ManageTruckAdapter draws.
 * Scrolling to the end while loading is set moves SkipSize forward and fetches the next page.
 * Swipe-to-refresh, and a RESULT_OK return from AssignCardsToAgents, reset the window and reload
 * from the start.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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

/**
 * The Activity is its own SwipeRefreshLayout listener, so onRefresh is the single restart point
 * for both a pull-down and a return from the assign screen.
 */
public class AgentAssignedCardsDetailByPartner extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows gathered across all pages. The adapter is built on this same list, so clearing it or
     * adding to it changes what the adapter shows once it is notified or rebuilt.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Summed from DispatchedAmount for one outer QRList entry at a time; it is set back to zero
     * before each entry's rows are read.
     */
    double totalAmount = 0;
    /**
     * Offset of the next page request. It grows by PageSize for each fetch started by scrolling,
     * e.g. 0, 10, 20, and is reset to 0 on refresh.
     */
    int SkipSize = 0;
    /**
     * Page length sent with every request; refresh sets it back to 10.
     */
    int PageSize = 10;
    /**
     * Row count taken at the moment a next-page request is sent.
     */
    int previousPosition = 0;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first response that carries rows; onRefresh only touches it when data is
     * non-empty, which means a response has already created it.
     */
    private ManageTruckAdapter mAdapter;
    /**
     * True only while the last response reported more rows (TotalCount) than SkipSize plus PageSize. It is
     * cleared as soon as the scroll listener fires a page request, so repeated onScrolled calls
     * don't request the same page twice.
     */
    boolean loading = false;
    LinearLayoutManager mLayoutManager;
    /**
     * Created on first use, reused by every fetch, and dismissed in onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Scroll metrics, refreshed on every onScrolled call and used only by the end-of-list test.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton btnImage;
    /**
     * Shown, with contentLayout hidden, when the server reports a TotalCount of zero.
     */
    TextView NoCount;
    LinearLayout contentLayout;

    static {
        // Runs once, when the class is first initialised, before any instance of this Activity
        // exists.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigned_cards_details);
        // The preference manager is created only if absent, because every fetch reads the login id
        // and the last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        // Created here but attached to the RecyclerView only in the response callback when rows
        // arrive; the scroll listener queries it for counts and positions.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = findViewById(R.id.loadboardListView);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NoCount = findViewById(R.id.noCount);
        contentLayout = findViewById(R.id.and);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Queued on the view, so it runs after onCreate returns. It turns off the refresh spinner
        // that the first fetch turned on and resets the paging window; the progress dialog stays
        // up until the response arrives.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        data.clear();
                                        SkipSize = 0;
                                        PageSize = 10;
                                    }
                                }
        );

        // First load. With no connection, an error dialog that can't be dismissed by touching
        // outside it offers Retry, and Retry fetches without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            AgentAssignedCardsDetail();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener((Dia) -> {
                        pDialog.dismissWithAnimation();
                        AgentAssignedCardsDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        // Drives paging: the next page is requested only while loading is set and the end of the
        // list is on screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 visibleItemCount = mRecyclerView.getChildCount();
                                                 totalItemCount = mLayoutManager.getItemCount();
                                                 firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                                                 if (loading) {
                                                     // True once the last item is visible, e.g. 20 items
                                                     // with 6 attached views and the first visible at 14
                                                     // gives 20 - 6 = 14 <= 14.
                                                     if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                                                         // The offset is moved before the request so that the
                                                         // request asks for the following window, e.g. 0
                                                         // becomes 10.
                                                         SkipSize = SkipSize + PageSize;

                                                         if (Config.checkInternetConnectionAndInternetAccess(AgentAssignedCardsDetailByPartner.this)) {
                                                             AgentAssignedCardsDetail();
                                                         } else {
                                                             SweetAlertDialog pDialog = new SweetAlertDialog(AgentAssignedCardsDetailByPartner.this, SweetAlertDialog.ERROR_TYPE);
                                                             pDialog.setTitleText(AgentAssignedCardsDetailByPartner.this.getString(R.string.internet_error))
                                                                     .setContentText(AgentAssignedCardsDetailByPartner.this.getString(R.string.internet_error_msg))
                                                                     .setConfirmText("Retry")
                                                                     .setConfirmClickListener((Dia) -> {
                                                                         pDialog.dismissWithAnimation();
                                                                         AgentAssignedCardsDetail();
                                                                     })
                                                                     .setCanceledOnTouchOutside(false);
                                                             pDialog.show();
                                                         }
                                                         previousPosition = data.size();
                                                         loading = false;
                                                     }
                                                 }
                                             }
                                         }

        );
    }

    /**
     * Restarts from the first page. Clearing the recycled view pool and notifying the adapter
     * drops the old rows from the screen while the new first page loads.
     */
    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            AgentAssignedCardsDetail();
        } else {
            // No request will be sent to end the spinner, so it is stopped here before the dialog
            // appears.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener((Dia) -> {
                        pDialog.dismissWithAnimation();
                        AgentAssignedCardsDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog's window from outliving the destroyed Activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the Assign button passes to startActivityForResult. A RESULT_OK
        // return reloads from page one, so the assigned counts update.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    /**
     * Requests one page for the current SkipSize and PageSize. Retrofit's enqueue sends it off the
     * main thread and delivers onResponse or onFailure on the main thread, where rows are added
     * and the paging flag is set.
     */
    private void AgentAssignedCardsDetail() {
        swipeRefreshLayout.setRefreshing(true);
        // One dialog is reused across calls. The isFinishing check avoids showing it on an
        // Activity that is closing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // Id from the launching Intent; it is also forwarded to AssignCardsToAgents.
        String Id = getIntent().getStringExtra("Id");
        String LoginId = Config.prefManager.getLoginId();
        // Fixed values are sent for the state, search and location fields; only Id, LoginId,
        // LastLoginTime and the paging window change between calls.
        int StateId = -1;
        String SearchingWord = null;
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String Latitude = null;
        String Longitude = null;
        String opName = null;
        String opCode = null;
        String licenseId = null;

        JsonObject parameterMap = new RequestResponseDataUtil().allAgentQRRequestByPartnerLoginId(Id, LoginId, StateId, SearchingWord, LastLoginTime, SkipSize, PageSize, Latitude, Longitude, opName, opCode, licenseId);
        Call<JsonObject> call1 = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, parameterMap);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The dialog is dismissed only when no owner Activity is set on it, and this class
                // never sets one.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject body = response.body();
                // Any status other than 200 goes to the error dialog; the body is read only inside
                // this branch.
                if (response.code() == 200) {
                    try {
                        JSONObject json_Object = new RequestResponseDataUtil().decryptResponse(body);
                        // When IsValid is false, the server's Message is shown and the rows
                        // already loaded stay as they are.
                        if ((json_Object.getBoolean("IsValid"))) {
                            if (json_Object.getBoolean("IsAuthorisedUser")) {
                                // QRList, and each entry's QRRequestList below, are parsed into
                                // arrays from their string form.
                                JSONArray jsonArray = new JSONArray(json_Object.getString("QRList"));
                                if (json_Object.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    // Flattens the two-level reply: each QRList entry holds a
                                    // QRRequestList, and each inner request becomes one row, so an
                                    // entry with 3 requests adds 3 rows.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        totalAmount = 0;
                                        JSONObject JsonObject = jsonArray.getJSONObject(i);

                                        JSONArray jsonArray_detail = new JSONArray(JsonObject.getString("QRRequestList"));
                                        for (int j = 0; j < jsonArray_detail.length(); j++) {
                                            LoadClassItem singleItem = new LoadClassItem();
                                            JSONObject details = jsonArray_detail.getJSONObject(j);
                                            singleItem.Name = details.getString("Name");
                                            singleItem.RequestQuantity = details.getString("RequestQuantity");
                                            singleItem.DispatchedQuantity = details.getString("DispatchedQuantity");
                                            singleItem.AssignedQuantity = details.getString("AssignedQuantity");
                                            // The inner request's Id is kept as QRTypeId and
                                            // passed on to the assign screen.
                                            singleItem.QRTypeId = details.getInt("Id");

                                            // The pattern rounds to at most two decimals and drops
                                            // trailing zeros, e.g. 7.0 shows as "7" and 3.14159 as
                                            // "3.14".
                                            DecimalFormat decimalFormat = new DecimalFormat("##.##");
                                            singleItem.Price = decimalFormat.format(details.getDouble("DispatchedAmount"));
                                            // Every row of an entry gets that entry's outer
                                            // DispatchedQuantity, so rows from the same entry
                                            // share this value.
                                            singleItem.TotalDispatchedQuantity = JsonObject.getString("DispatchedQuantity");
                                            totalAmount += details.getDouble("DispatchedAmount");
                                            data.add(singleItem);
                                            // Each added row rebuilds the adapter over the same
                                            // data list and reattaches it with the layout manager,
                                            // so after the loops the view shows every row gathered
                                            // from all pages.
                                            mAdapter = new ManageTruckAdapter(AgentAssignedCardsDetailByPartner.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    }
                                    // Paging continues only when TotalCount exceeds SkipSize plus PageSize. The
                                    // list then jumps to the last row of the earlier pages, e.g.
                                    // SkipSize 10 scrolls to position 9.
                                    if (SkipSize + PageSize < json_Object.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    mRecyclerView.scrollToPosition((SkipSize - 1));
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out, the server's Message is
                                // shown, and finishAffinity closes every Activity below this one
                                // in the task.
                                Config.logout(AgentAssignedCardsDetailByPartner.this);
                                Toast.makeText(AgentAssignedCardsDetailByPartner.this, json_Object.getString("Message"), Toast.LENGTH_LONG).show();
                                AgentAssignedCardsDetailByPartner.this.finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentAssignedCardsDetailByPartner.this, json_Object.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing key or bad JSON is only logged. Rows parsed before the error
                        // stay in data, and the spinner and dialog have already been stopped
                        // above.
                        e.printStackTrace();
                    }
                } else {
                    // The title carries the status text and code, e.g. "Not Found - 404". Close
                    // finishes the Activity, while Retry sends the same page again.
                    SweetAlertDialog pDialog = new SweetAlertDialog(AgentAssignedCardsDetailByPartner.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener((Dia) -> {
                                pDialog.dismissWithAnimation();
                                AgentAssignedCardsDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion failures. It uses the same Retry/Close dialog;
                // Retry repeats the request with the current SkipSize.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AgentAssignedCardsDetailByPartner.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener((Dia) -> {
                            pDialog.dismissWithAnimation();
                            AgentAssignedCardsDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem to one card, putting "Not Available" in place of missing values.
     * The Assign button is shown only when some dispatched cards are still unassigned.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The empty default is replaced in the constructor by the Activity's list itself, so both
         * hold the same rows.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_assigned_cards_detail_by_partner, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            MyHolder myHolder = (MyHolder) holder;

            // The text "null" also counts as missing, because org.json's getString returns it for
            // a JSON null.
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.TagName.setText(data.get(position).Name);
            } else {
                myHolder.TagName.setText("Not Available");
            }

            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.AcceptedQty.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQty.setText("Not Available");
            }

            if (data.get(position).AssignedQuantity != null && !data.get(position).AssignedQuantity.isEmpty() && !data.get(position).AssignedQuantity.equals("null")) {
                myHolder.AssignedQty.setText(data.get(position).AssignedQuantity);
            } else {
                myHolder.AssignedQty.setText("Not Available");
            }

            try {
                // Remaining equals dispatched minus assigned, e.g. 50 and 50 gives 0 and hides the
                // button, while 50 and 30 gives 20 and shows it. Empty or "null" text throws
                // NumberFormatException and also hides it.
                if (Integer.parseInt(data.get(position).DispatchedQuantity) - Integer.parseInt(data.get(position).AssignedQuantity) <= 0) {
                    myHolder.BtnAssignCards.setVisibility(View.GONE);
                } else {
                    myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            }

            // The listener keeps this bind's position. It sends the parent Id, the dispatched
            // quantity, the remaining count worked out as above (e.g. "20") and QRTypeId, then
            // waits for result code 200.
            myHolder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssignCardsToAgents.class);
                    intent.putExtra("Id", getIntent().getStringExtra("Id"));
                    intent.putExtra("RequestedQty", data.get(position).DispatchedQuantity);
                    intent.putExtra("AcceptQty", Integer.toString(Integer.parseInt(data.get(position).DispatchedQuantity) - Integer.parseInt(data.get(position).AssignedQuantity)));
                    intent.putExtra("QRTypeId", data.get(position).QRTypeId);
                    startActivityForResult(intent, 200);
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once per inflated layout, so onBindViewHolder reuses them
         * without searching again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView TagName;
            TextView AcceptedQty;
            TextView AssignedQty;
            CardView Card;
            Button BtnAssignCards;

            public MyHolder(View itemView) {
                super(itemView);
                TagName = itemView.findViewById(R.id.name);
                AcceptedQty = itemView.findViewById(R.id.acceptedQuantity);
                AssignedQty = itemView.findViewById(R.id.assignedQuantity);
                Card = itemView.findViewById(R.id.card);
                BtnAssignCards = itemView.findViewById(R.id.btnAssignCards);

            }
        }
    }

}
