/*
 * Shows the card request lines for the request whose id arrives in the launching intent's "Id"
 * extra, loaded from the server into a swipe-to-refresh list. Loading starts from a runnable
 * posted in onCreate and again on each swipe through onRefresh. Both paths check connectivity and
 * then call allQRRequest; when there is no connection they show a Retry dialog instead.
 * allQRRequest sends one Retrofit request, passes the response through
 * RequestResponseDataUtil.decryptResponse and flattens the nested request arrays into the shared
 * data list. The inner adapter renders that list by holding a reference to the same list object.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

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
 * Registered as its own refresh listener in onCreate, so each swipe-down gesture calls onRefresh.
 */
public class AgentAssignedCardsDetail extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first response item is parsed, and is then recreated on every item
     * added.
     */
    private ManageTruckAdapter mAdapter;
    ImageButton btnImage;
    TextView NoCount;
    LinearLayout listContainer;
    ProgressDialog progressDialog;
    /**
     * The adapter holds this same list object, so clearing it and notifying the adapter empties
     * the screen without building a new adapter.
     */
    List<LoadClassItem> data= new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reset at the start of each outer request entry and summed over that entry's items, so after
     * parsing it holds only the last entry's total dispatched amount.
     */
    double totalAmount=0;

    static {
        // Runs once when the class is initialised; if the library cannot be found, an
        // UnsatisfiedLinkError stops the class from loading.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigned_cards_details);

        // The preference manager is a shared static that is created lazily, so allQRRequest can
        // read the login time and id even when no earlier screen has set it.
        if(Config.prefManager==null){
            Config.prefManager = new PrefManager(this);
        }

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoCount = (TextView) findViewById(R.id.noCount);
        listContainer = (LinearLayout) findViewById(R.id.and);

        // SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the work until the layout is attached, so the refresh indicator can
        // actually be shown before the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                if (Config.checkInternetConnectionAndInternetAccess(AgentAssignedCardsDetail.this))
                    allQRRequest();
                else{
                    // On this path the refresh spinner stays on behind the dialog, and Retry calls
                    // allQRRequest directly without checking connectivity again.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAssignedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(AgentAssignedCardsDetail.this.getString(R.string.internet_error))
                            .setContentText(AgentAssignedCardsDetail.this.getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }
        });
    }


    @Override
    public void onRefresh() {

        // Items are only added in the response loop, right after mRecyclerView and mAdapter are
        // assigned, so a non-empty list means both exist.
        if(data.size()!=0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(AgentAssignedCardsDetail.this))
            allQRRequest();
        else{
            // No request will run on this path, so the spinner has to be stopped here; no callback
            // will clear it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAssignedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(AgentAssignedCardsDetail.this.getString(R.string.internet_error))
                    .setContentText(AgentAssignedCardsDetail.this.getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    private void allQRRequest(){
        // One dialog is reused across retries and refreshes, so repeated calls do not create
        // stacked progress dialogs.
        if(progressDialog==null)
            progressDialog= new ProgressDialog(AgentAssignedCardsDetail.this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog while the activity is closing, because a closing window cannot
        // reliably host a dialog.
        if(!isFinishing())
            progressDialog.show();
        String presentTime = Config.prefManager.getLastLoginTime();
        String userId = Config.prefManager.getLoginId();
        // If the extra is absent this is null and is passed to the request builder unchanged.
        String id= this.getIntent().getStringExtra("Id");
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Only the login time, user id and request id vary between calls; every other argument is
        // fixed.
        JsonObject dataBody = requestResponseDataUtil.allQRRequests(presentTime, userId, id, null, "0",6, null, null, null, null, null, null, null, null, "", "", 0, 10);
        Call<JsonObject> call = ApiClient.getApiClient()
                .create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllQRRequests, dataBody);
        // Retrofit on Android delivers both callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A dialog built with this constructor has no owner activity set, so in practice
                // only isShowing decides whether it is dismissed.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body can be null for non-200 responses; it is read only inside the 200
                // branch.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    JSONObject data;
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        data = requestResponseDataUtil.decryptResponse(jsonObject);

                        // If IsValid is false, only the server message is shown. If the user is
                        // not authorised, the app logs out and finishAffinity closes every
                        // activity of this task.
                        if (data.getBoolean("IsValid")) {
                            if (data.getBoolean("IsAuthorisedUser")) {

                                // AllRequest arrives as a string that holds JSON, so it is parsed
                                // a second time. QRRequestList is handled the same way below.
                                JSONArray allRequest = new JSONArray(data.getString("AllRequest"));

                                // A zero TotalCount shows the empty view. A nonzero count with an
                                // empty array shows the list container with no rows.
                                if (data.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < allRequest.length(); i++) {
                                        totalAmount=0;
                                        JSONObject requestData = allRequest.getJSONObject(i);
                                        JSONArray QRRequestList = new JSONArray(requestData.getString("QRRequestList"));
                                        for (int j = 0; j < QRRequestList.length(); j++) {
                                            LoadClassItem current = new LoadClassItem();
                                            JSONObject jsonData = QRRequestList.getJSONObject(j);

                                            current.Name = jsonData.getString("Name");
                                            current.RequestQuantity = jsonData.getString("RequestQuantity");
                                            current.DispatchedQuantity = jsonData.getString("DispatchedQuantity");
                                            current.AssignedQuantity = jsonData.getString("AssignedQuantity");
                                            current.QRTypeId = jsonData.getInt("Id");
                                            // The pattern keeps at most two decimals and drops
                                            // trailing zeros: 12.5 gives "12.5", 3.456 gives
                                            // "3.46" and 7.0 gives "7".
                                            DecimalFormat decim = new DecimalFormat("##.##");
                                            current.Price=decim.format(jsonData.getDouble("DispatchedAmount"));
                                            // This quantity comes from the outer entry, so every
                                            // item of that entry carries the same value.
                                            current.TotalDispatchedQuantity=requestData.getString("DispatchedQuantity") ;
                                            totalAmount=totalAmount+jsonData.getDouble("DispatchedAmount");

                                            // The qualified name is needed because the local
                                            // JSONObject named data shadows the list field here.
                                            AgentAssignedCardsDetail.this.data.add(current);

                                            // Each pass rebinds a new adapter over the same list,
                                            // so the last adapter shows every item added so far.
                                            // onRefresh also depends on these being set once the
                                            // list is non-empty.
                                            mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(AgentAssignedCardsDetail.this, AgentAssignedCardsDetail.this.data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(AgentAssignedCardsDetail.this));
                                        }
                                    }
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }

                            } else {
                                Config.logout(AgentAssignedCardsDetail.this);
                                Toast.makeText(AgentAssignedCardsDetail.this, data.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentAssignedCardsDetail.this, data.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AgentAssignedCardsDetail.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The title joins the HTTP message and code, for example "Not Found - 404".
                    // Close ends this screen, while Retry sends the same request again.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAssignedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            })
                            .setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentAssignedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                if (!isFinishing())
                    sweetAlertDialog.show();
            }
        });
    }

    /**
     * Binds the name, dispatched quantity and assigned quantity of each LoadClassItem into one
     * card row.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This placeholder is replaced in the constructor by the activity's list, so both sides
         * see the same additions and clears.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {

            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_assigned_cards_detail, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            // Null, empty and the literal text "null" all count as missing. org.json's getString
            // returns "null" for a JSON null, so each shows "Not Available".
            if(data.get(position).Name!=null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null"))
            {
                myHolder.TagName.setText(data.get(position).Name);

            }
            else {
                myHolder.TagName.setText("Not Available");
            }
            if(data.get(position).DispatchedQuantity!=null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null"))
            {
                // The view named for accepted quantity displays the dispatched quantity.
                myHolder.AcceptedQty.setText(data.get(position).DispatchedQuantity);

            }
            else {
                myHolder.AcceptedQty.setText("Not Available");
            }
            if(data.get(position).AssignedQuantity!=null && !data.get(position).AssignedQuantity.isEmpty() && !data.get(position).AssignedQuantity.equals("null"))
            {
                myHolder.AssignedQty.setText(data.get(position).AssignedQuantity);

            }
            else {
                myHolder.AssignedQty.setText("Not Available");
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once per holder, so rebinding a recycled row does not search
         * the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder  {

            TextView TagName;
            TextView AcceptedQty;
            TextView AssignedQty;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);

                TagName = (TextView) itemView.findViewById(R.id.name);
                AcceptedQty = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                AssignedQty = (TextView) itemView.findViewById(R.id.assignedQuantity);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }

}
