/*
 * Shows one agent card request's accepted items in a scrolling list, loaded from the server page
 * by page. onCreate, a pull-to-refresh and a scroll to the end of the list all route into
 * AcceptedAgentCardsRequestDetail. That method posts the request id from the launching intent, the
 * saved login id and last login time, and SkipSize and PageSize. It then decrypts the reply and
 * appends its flattened QRList entries to the shared data list. The inner adapter reads that same
 * list, and the loading flag, set from TotalCount after each page, decides whether the scroll
 * listener asks for another page.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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
 * Implements OnRefreshListener so a pull gesture calls onRefresh on this activity, which resets
 * paging and reloads from the first page.
 */
public class AcceptedAgentCardsRequestDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on the first request and reused for every later one; onDestroy dismisses it if it is
     * still showing.
     */
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Every loaded row in display order. The adapter holds this same list, so rows are appended
     * here rather than copied. It is cleared before any reload from the start.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    TextView NoCount;
    LinearLayout listContainer;

    LinearLayoutManager mLayoutManager;
    int firstVisibleItemIndex;
    int visibleItemCount;
    int totalItemCount;
    /**
     * True only while the last response reported more rows beyond SkipSize + PageSize; the scroll
     * listener reads it to decide whether to fetch another page.
     */
    boolean loading = false;

    /**
     * Offset sent with each request. Example with TotalCount 25 and PageSize 10: pages load at
     * SkipSize 0, 10 and 20. After the third, 20 + 10 = 30 is not below 25, so loading stays false
     * and no fourth page is requested.
     */
    int SkipSize = 0;
    int PageSize = 10;

    SwipeRefreshLayout swipeRefreshLayout;

    int previousPosition = 0;

    ImageButton btnImage;

    static {
        // Runs once when the class is initialized, before onCreate of any instance.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accepted_agent_cards_request_details);

        // The shared preference manager is created lazily here, so the later reads of login id and
        // last login time have an object to use.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);


        btnImage=findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NoCount = (TextView) findViewById(R.id.noCount);
        listContainer = (LinearLayout) findViewById(R.id.and);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the indicator. The list and paging are reset first, so the screen starts at page
        // one.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                SkipSize = 0;
                PageSize = 10;
                if (Config.checkInternetConnectionAndInternetAccess(AcceptedAgentCardsRequestDetails.this)) {
                    AcceptedAgentCardsRequestDetail();
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AcceptedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener((dialog) -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry sends the request again without rechecking connectivity;
                                // if it fails, onFailure shows its own dialog.
                                AcceptedAgentCardsRequestDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // childCount is the number of rows on screen, while itemCount is the number of
                // rows in the adapter.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // Only a response whose TotalCount exceeds SkipSize + PageSize sets loading to true. It is
                // cleared below as soon as the next page is requested, so one scroll to the end
                // starts at most one request.
                if (loading) {
                    // True once the first visible index plus the visible rows reaches the total.
                    // Example: 10 rows with 6 visible and first visible index 4 gives 10 - 6 = 4
                    // <= 4, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // The offset is advanced before the connectivity check, so the offline
                        // Retry button also fetches the next page rather than repeating the
                        // previous one.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(AcceptedAgentCardsRequestDetails.this)) {
                            AcceptedAgentCardsRequestDetail();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AcceptedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener((dialog) -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        AcceptedAgentCardsRequestDetail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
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
        // data only gains items in the loop that also assigns mAdapter, so a non-empty list means
        // mAdapter is set before notifyDataSetChanged is called.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            // Clearing the recycled pool drops holders bound to the old rows before the adapter is
            // told the data changed.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(AcceptedAgentCardsRequestDetails.this)) {
            AcceptedAgentCardsRequestDetail();
        } else {
            // The indicator is stopped here because no request is sent; the request method turns
            // it back on if Retry is pressed.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AcceptedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener((dialog) -> {
                        sweetAlertDialog.dismissWithAnimation();
                        AcceptedAgentCardsRequestDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed before the superclass tears down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void AcceptedAgentCardsRequestDetail() {
        // Every caller goes through here, so the initial load, pull-to-refresh, next page and
        // Retry all show both the refresh indicator and the blocking progress dialog.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AcceptedAgentCardsRequestDetails.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog for a finishing activity would fail to attach a window, so show is
        // skipped in that case.
        if (!AcceptedAgentCardsRequestDetails.this.isFinishing()) {
            progressDialog.show();
        }

        // Comes from the launching intent's "Id" extra; if the extra is absent this is null and is
        // passed to the request builder as null.
        String RequestId = getIntent().getStringExtra("Id");
        String loginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        // Builds the request body from the request id, the login data and the current paging
        // window; the remaining arguments are passed as -1 or null.
        JsonObject object = new RequestResponseDataUtil().allAgentQRRequestByPartnerLoginId(RequestId, loginId, -1, null, LastLoginTime, SkipSize, PageSize, null, null, null, null, null);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The refresh indicator always stops first. The dialog is closed only when it has
                // no owner activity and is still showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject object = response.body();
                if (response.code() == 200) {
                    try {
                        // The body is decrypted before any field is read. A missing key or
                        // malformed array throws JSONException, which is only logged and leaves
                        // the list and the loading flag as they were.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);
                        if (jsonObject.getBoolean("IsValid")) {

                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // QRList arrives as a string holding a JSON array, and each of its
                                // elements carries QRRequestList as another such string. Both are
                                // parsed, and the two loops flatten them into one row per inner
                                // entry.
                                String QRList = jsonObject.getString("QRList");
                                final JSONArray jArray = new JSONArray(QRList);
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jArray.length(); i++) {
                                        String qrRequestList = jArray.getJSONObject(i).getString("QRRequestList");
                                        final JSONArray jArray2 = new JSONArray(qrRequestList);
                                        for (int j = 0; j < jArray2.length(); j++) {
                                            LoadClassItem qrItem = new LoadClassItem();
                                            final JSONObject json = jArray2.getJSONObject(j);

                                            qrItem.Name = json.getString("Name");
                                            qrItem.RequestQuantity = json.getString("RequestQuantity");
                                            qrItem.DispatchedQuantity = json.getString("DispatchedQuantity");
                                            // DecimalFormat "##.##" keeps at most two decimals and
                                            // drops trailing zeros: 7.0 becomes "7", 12.5 stays
                                            // "12.5", and 1234.5 keeps all its integer digits as
                                            // "1234.5".
                                            qrItem.Price = new DecimalFormat("##.##").format(json.getDouble("DispatchedAmount"));

                                            data.add(qrItem);
                                            // A new adapter over the shared list is attached after
                                            // each appended row. The same layout manager that the
                                            // scroll listener reads is set on the view.
                                            mAdapter = new ManageTruckAdapter(AcceptedAgentCardsRequestDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    }
                                    // Whether another page exists is decided from the server's
                                    // TotalCount, not from how many rows this page held.
                                    if (SkipSize + PageSize < jsonObject.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Brings the end of the earlier rows into view. Example: after
                                    // the second page SkipSize is 10, so the list scrolls to
                                    // position 9, the last row of the first page.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    // A TotalCount of 0 swaps the list for the empty-state text;
                                    // rows already in data are not removed here.
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out and shown the server's
                                // message, then every activity in this task's affinity is
                                // finished.
                                Config.logout(AcceptedAgentCardsRequestDetails.this);
                                Toast.makeText(AcceptedAgentCardsRequestDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                AcceptedAgentCardsRequestDetails.this.finishAffinity();// finish all activities
                            }
                        } else {
                            // When IsValid is false, only the server message is shown; rows and
                            // paging are left unchanged.
                            Toast.makeText(AcceptedAgentCardsRequestDetails.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any status other than 200 shows the HTTP message and code. Retry repeats the
                    // same page request, and Close finishes this activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AcceptedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finish(); })
                            .setConfirmClickListener((dialog) -> {
                                sweetAlertDialog.dismissWithAnimation();
                                AcceptedAgentCardsRequestDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs on a network or conversion failure. It does the same cleanup as onResponse,
                // then shows a generic error dialog with the same Retry and Close choices.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AcceptedAgentCardsRequestDetails.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finish(); })
                        .setConfirmClickListener((dialog) -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AcceptedAgentCardsRequestDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem to one card showing its name, amount, requested quantity and
     * accepted quantity.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final LayoutInflater inflater;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Keeps the caller's list itself rather than a copy, so rows appended to the
            // activity's data are seen here on the next notify or rebind.
            this.data = data;
        }

        class MyHolder extends RecyclerView.ViewHolder {

            CardView Card;
            TextView TagName;
            TextView Amount;
            TextView RequestedQty;
            TextView AcceptedQty;


            public MyHolder(View itemView) {
                super(itemView);
                TagName = (TextView) itemView.findViewById(R.id.name);
                Amount = (TextView) itemView.findViewById(R.id.amount);
                RequestedQty = (TextView) itemView.findViewById(R.id.requestedQuantity);
                AcceptedQty = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_accepted_cards_payment_details, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;

            // Each field shows "Not Available" when it is null, empty, or the text "null", which
            // org.json's getString returns for a JSON null value. The same test is repeated for
            // the other three fields.
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.TagName.setText(data.get(position).Name);
            } else {
                myHolder.TagName.setText("Not Available");
            }
            if (data.get(position).Price != null && !data.get(position).Price.isEmpty() && !data.get(position).Price.equals("null")) {
                myHolder.Amount.setText(data.get(position).Price);
            } else {
                myHolder.Amount.setText("Not Available");
            }
            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.RequestedQty.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.RequestedQty.setText("Not Available");
            }

            // DispatchedQuantity fills the accepted-quantity view.
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.AcceptedQty.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQty.setText("Not Available");
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size, so a cleared data list reports zero rows.
            return data.size();
        }

    }
}
