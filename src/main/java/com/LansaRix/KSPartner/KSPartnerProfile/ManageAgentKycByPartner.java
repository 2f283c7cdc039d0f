/*
 * Shows a partner the KYC documents of one agent and lets the partner verify or reject the pending
 * ones. onCreate sets up the views and starts getAgentDocumentsByAgentLoginId, which fills the
 * shared list `data` from the server and attaches the adapter. The adapter's buttons call
 * updateDocumentStatus. When the server reports the change saved, that method empties the list and
 * fetches it again, and a swipe-to-refresh does the same. Both requests share one progress dialog
 * and the refresh spinner, and they check the decrypted response through the same IsValid,
 * IsAuthorisedOwner and IsAuthorisedUser flags in that order.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Activity that acts as its own pull-to-refresh listener, so a swipe gesture lands in onRefresh
 * below.
 */
public class ManageAgentKycByPartner extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    static {
        // Runs once, when the class is first initialised, before any instance of the activity
        // exists.
        System.loadLibrary("native-lib");
    }

    /**
     * Stays null until the first valid document arrives, because it is only built inside the fetch
     * loop. onRefresh and the update handler only touch it when the list is non-empty, which
     * guarantees it exists by then.
     */
    private ManageAgentKYCDocumentAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what
     * the adapter shows after the next notify.
     */
    List<LoadClassItem> data=new ArrayList<>();
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Activity activity=null;
    /**
     * Created lazily by whichever request runs first, then reused by both requests.
     */
    ProgressDialog progressDialog;
    TextView NoCount;
    ImageButton btnImage;
    boolean loading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_agent_kyc);
        activity=this;

        // The shared preference manager may still be null if this activity is the first to need
        // it. Every request below reads the login id and the last login time from it.
        if (Config.prefManager==null) {
            Config.prefManager = new PrefManager(this);
        }

        btnImage=(ImageButton)findViewById(R.id.goBack);
        btnImage.setOnClickListener(v->{
            finish();
        });
       mRecyclerView=(RecyclerView) findViewById(R.id.loadboardListView);
       mLayoutManager=new LinearLayoutManager(activity);
       TextView bannerText=(TextView)findViewById(R.id.animatedTextView);
       bannerText.setSelected(true);
        NoCount=(TextView)findViewById(R.id.noCount);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        /**
         * Once the layout is attached, stop the refresh animation and clear the list
         */
        swipeRefreshLayout.post(
                () -> {
                    swipeRefreshLayout.setRefreshing(false);
                        data.clear();
                }
        );

        // With no connection, nothing is fetched until the user taps Retry. That retry calls the
        // fetch directly and does not check the connection again.
        if(Config.checkInternetConnectionAndInternetAccess(activity)) {
            getAgentDocumentsByAgentLoginId();
        }else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        getAgentDocumentsByAgentLoginId();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }



    @Override
    public void onRefresh() {
        // The list is only cleared when it holds items, which also ensures mAdapter is non-null
        // before notifyDataSetChanged is called. Dropping the recycled views keeps stale rows from
        // being rebound after the reload.
        if(data.size()!=0){
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }if(Config.checkInternetConnectionAndInternetAccess(activity)) {
            getAgentDocumentsByAgentLoginId();
        }else {
            // Stops the spinner that the swipe gesture started, since no request will run to stop
            // it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        getAgentDocumentsByAgentLoginId();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Fetches every document for the chosen agent and appends the valid ones to `data`. The
     * spinner and progress dialog are started here and stopped in both callbacks. Callers that
     * want a fresh list must clear `data` first, because this method only adds to it.
     */
    private void getAgentDocumentsByAgentLoginId() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog for an activity that is already finishing is skipped, so a late retry
        // after close does not pop a window.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }

        String PartnerLoginId=Config.prefManager.getLoginId();
        String LastLoginTime=Config.prefManager.getLastLoginTime();
        String AgentLoginId;
        // The agent is taken from the "loginId" intent extra. A missing extra, an empty string or
        // the literal text "null" falls back to the partner's own login id.
        if(getIntent().getStringExtra("loginId")!=null && !getIntent().getStringExtra("loginId").isEmpty()&& !getIntent().getStringExtra("loginId").equals("null")){
            AgentLoginId=getIntent().getStringExtra("loginId");
        }else{
            AgentLoginId=Config.prefManager.getLoginId();
        }

        RequestResponseDataUtil requestData = new RequestResponseDataUtil();
        // The body carries the partner id, the last login time and the agent id. Building and
        // encrypting it is left to RequestResponseDataUtil.
        JsonObject body = requestData.getAllDocumentsByLoginId(PartnerLoginId,LastLoginTime,AgentLoginId);

        Call<JsonObject> call = null;
        call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.GetAllDocumentsByLoginId,body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The dialog is dismissed only when it is showing and getOwnerActivity() returns
                // null.
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject Json=response.body();
                // Only HTTP 200 responses are decrypted. Any other code goes to the Retry or Close
                // dialog below.
                if(response.code()==200){
                    JSONObject jsonObject;
                    try {
                        RequestResponseDataUtil responseData = new RequestResponseDataUtil();
                        jsonObject=responseData.decryptResponse(Json);
                        // The three flags are read in a fixed order. An invalid request only shows
                        // the message. A failed owner check logs out and closes the task. A failed
                        // user check shows the message but keeps the screen open.
                        if(jsonObject.getBoolean("IsValid")) {
                            if(jsonObject.getBoolean("IsAuthorisedOwner")) {
                                if(jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // The "Document" field holds the array as a string, so it is
                                    // parsed again here. A missing key throws JSONException, which
                                    // abandons the whole response.
                                    JSONArray dataArray = new JSONArray(jsonObject.getString("Document"));
                                    JSONObject dataObj;
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        dataObj = dataArray.getJSONObject(i);
                                        // Entries whose Id is empty or the text "null" are
                                        // skipped. For example, in an array of three where one Id
                                        // is "null", only two rows are added.
                                        if (!(dataObj.getString("Id").isEmpty()) && !(dataObj.getString("Id").equals("null"))) {
                                            LoadClassItem working = new LoadClassItem();

                                            working.DocumentName =dataObj.getString("DocumentName");
                                            working.DownloadPath =dataObj.getString("Path");
                                            working.Id =dataObj.getString("Id");
                                            working.Status =dataObj.getInt("Status");
                                            data.add(working);
                                            // A new adapter is attached for each accepted entry.
                                            // Each one wraps the same `data` list, so the last one
                                            // attached shows every row.
                                            mAdapter = new ManageAgentKYCDocumentAdapter(activity, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    }
                                    // The "no documents" label is only updated on the
                                    // authorised-user path. On every other path it keeps its
                                    // previous state.
                                    if (data.size() != 0) {
                                        NoCount.setVisibility(View.GONE);
                                    } else {
                                        NoCount.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // An unauthorised owner ends the session before the message is
                                // shown, and finishAffinity then closes every activity in this
                                // task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else{
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged. The spinner and dialog were already
                        // stopped above, so the screen is left with whatever rows were added
                        // before the error.
                        e.printStackTrace();
                    }
                }else{
                    // The title combines the HTTP reason text with its code, for example "Not
                    // Found - 404". Close leaves the task entirely and Retry repeats the same
                    // fetch.
                    SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog1.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> {
                                dialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                // retry
                                sweetAlertDialog1.dismissWithAnimation();
                                getAgentDocumentsByAgentLoginId();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog1.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e)
            {
                // A transport failure with no HTTP response stops the spinner and dialog the same
                // way a response does, then offers Retry or Close.
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> {
                            dialog.dismiss();
                            // Closing after a failed fetch finishes the whole task, not just this
                            // screen, because the screen has nothing to show.
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            // retry
                            sweetAlertDialog.dismissWithAnimation();
                            getAgentDocumentsByAgentLoginId();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
    /**
     * Sends the new status for one document, then reloads the list when the server confirms it
     * saved. Both arguments are kept in the retry lambdas, so Retry resends exactly the same
     * change.
     */
    private void updateDocumentStatus(String documentId,int status) {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!activity.isFinishing()) {
            progressDialog.show();
        }

        String PartnerLoginId=Config.prefManager.getLoginId();
        String LastLoginTime=Config.prefManager.getLastLoginTime();
        // As in the fetch, a missing, empty or literal "null" extra falls back to the partner's
        // own login id.
        String AgentLoginId=getIntent().getStringExtra("loginId");
        if(AgentLoginId==null || AgentLoginId.isEmpty() || AgentLoginId.equals("null")){
            AgentLoginId=Config.prefManager.getLoginId();
        }
        // RequestById comes from a shared constant rather than from the logged-in user.
        String RequestById= ConfigForAPIURL.RequestById;;

        RequestResponseDataUtil requestData = new RequestResponseDataUtil();
        // The body adds the document id, the numeric status and the requester to the same identity
        // fields the fetch sends.
        JsonObject body = requestData.updateDocumentStatus(PartnerLoginId,LastLoginTime,AgentLoginId,documentId,status,RequestById);

        Call<JsonObject> call = null;
        call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.updateDocumentStatus,body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject Json=response.body();
                if(response.code()==200){
                    JSONObject jsonObject;
                    try {
                        RequestResponseDataUtil responseData = new RequestResponseDataUtil();
                        jsonObject=responseData.decryptResponse(Json);
                        if(jsonObject.getBoolean("IsValid")) {
                            if(jsonObject.getBoolean("IsAuthorisedOwner")) {
                                if(jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // Only a saved change triggers a reload. The list is emptied
                                    // first because the fetch appends, so without the clear every
                                    // row would appear twice.
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        if (data.size() != 0) {
                                            data.clear();
                                            mRecyclerView.getRecycledViewPool().clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        getAgentDocumentsByAgentLoginId();
                                    }
                                    // The server message is shown whether or not IsSaved was true,
                                    // so an unsaved change is still reported to the user.
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // As in the fetch, a failed owner check logs the user out and
                                // closes the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else{
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog1.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> {
                                dialog.dismiss();
                                // Unlike the fetch, a failed update closes only this screen,
                                // returning to the previous one.
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                // retry
                                sweetAlertDialog1.dismissWithAnimation();
                                updateDocumentStatus(documentId,status);
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog1.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e)
            {
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> {
                            dialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            // retry
                            sweetAlertDialog.dismissWithAnimation();
                            // Retry repeats the same document id and status, not a fresh read of
                            // the row.
                            updateDocumentStatus(documentId,status);
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    /**
     * Inner class, so it reads the activity's resources and calls updateDocumentStatus directly.
     * Its list is the activity's own `data`, not a copy.
     */
    private class ManageAgentKYCDocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;

        public ManageAgentKYCDocumentAdapter(Context context, List<LoadClassItem> data){
            inflater= LayoutInflater.from(context);
            this.data=data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from the same layout. getItemViewType is not overridden, so
            // every row has one view type.
            View view = inflater.inflate(R.layout.expandable_agents_kyc, parent,false);
            MyHolder holder=new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast is safe because onCreateViewHolder only ever creates MyHolder instances.
            final MyHolder myHolder= (MyHolder) holder;
            myHolder.DocumentName.setText(data.get(position).DocumentName);
            // Status 0 shows the verify and reject buttons. Status 1 and status 2 hide them, so
            // only pending documents can be acted on. Any other value leaves the text, colours and
            // button visibility from whatever row this holder showed before.
            if(data.get(position).Status==0){
                myHolder.Status.setText(getString(R.string.pending));
                myHolder.BtnVerifyDocument.setVisibility(View.VISIBLE);
                myHolder.BtnRejectDocument.setVisibility(View.VISIBLE);
                myHolder.Status.setTextColor(Color.parseColor("#0000ff"));
                myHolder.ViewDocumentLL.setBackgroundColor(getResources().getColor(R.color.pending_kyc));
            }else if(data.get(position).Status==1){
                myHolder.Status.setText(getString(R.string.verified));
                myHolder.BtnVerifyDocument.setVisibility(View.GONE);
                myHolder.BtnRejectDocument.setVisibility(View.GONE);
                myHolder.Status.setTextColor(Color.parseColor("#669900"));
                myHolder.ViewDocumentLL.setBackgroundColor(getResources().getColor(R.color.verify_kyc));
            }else if(data.get(position).Status==2){
                myHolder.Status.setText(getString(R.string.rejected));
                myHolder.BtnVerifyDocument.setVisibility(View.GONE);
                myHolder.BtnRejectDocument.setVisibility(View.GONE);
                myHolder.Status.setTextColor(Color.parseColor("#FF4444"));
                myHolder.ViewDocumentLL.setBackgroundColor(getResources().getColor(R.color.reject_kyc));
            }
            // The listeners capture the position at bind time. They look up the row's Id when
            // tapped and pass the status constant to updateDocumentStatus.
            myHolder.BtnVerifyDocument.setOnClickListener(v->{
                updateDocumentStatus(data.get(position).Id,Config.agentDocumentVerificationByPartner.Verified);
            });
            myHolder.BtnRejectDocument.setOnClickListener(v->{
                updateDocumentStatus(data.get(position).Id,Config.agentDocumentVerificationByPartner.Rejected);
            });
            myHolder.BtnDownloadDocument.setOnClickListener(v->{
                // Takes everything from the last dot onward. For "~/Uploads/id.pdf" this gives
                // ".pdf".
                String extension=data.get(position).DownloadPath.substring(data.get(position).DownloadPath.lastIndexOf("."));
                String DocumentName=data.get(position).DocumentName;
                // Build the full URL without overwriting the stored relative path
                String downloadUrl=ConfigForAPIURL.serverPath+data.get(position).DownloadPath.substring(data.get(position).DownloadPath.lastIndexOf("~")+2);
                // With a stored path of "~/Uploads/id.pdf", lastIndexOf("~") is 0, so the
                // substring starts at 2 and the URL is serverPath followed by "Uploads/id.pdf". A
                // path with no "~" gives −1 + 2 = 1, which drops only its first character.
                Config.downloadFile(activity,downloadUrl,"KS Partner",getString(R.string.app_name));

            });

        }
        @Override
        public int getItemCount() {
            // Reads the shared list directly, so a clear in the activity followed by
            // notifyDataSetChanged shows an empty list.
            return data.size();
        }
        /**
         * Holds each row's views, found once per inflated row, so rebinding does not search the
         * layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView DocumentName;
            TextView Status;
            LinearLayout ViewDocumentLL;
            Button BtnVerifyDocument;
            Button BtnRejectDocument;
            Button BtnDownloadDocument;
            public MyHolder(View itemView) {
                super(itemView);
                DocumentName=(TextView)itemView.findViewById(R.id.documentName);
                Status=(TextView)itemView.findViewById(R.id.status);
                ViewDocumentLL =(LinearLayout) itemView.findViewById(R.id.viewDocumentLL);
                BtnVerifyDocument =(Button) itemView.findViewById(R.id.verifyDocument);
                BtnRejectDocument =(Button) itemView.findViewById(R.id.rejectDocument);
                BtnDownloadDocument =(Button) itemView.findViewById(R.id.downloadDocument);
            }
        }
    }
}
