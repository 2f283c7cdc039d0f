/*
 * Shows a refreshable list of mandi types loaded from a remote API, and lets the user add, edit or
 * delete them. onCreate wires the views and, after a connectivity check, calls
 * manageMandiTypeData. That method posts a request built from the stored login details through
 * Retrofit, decrypts the reply and appends items to the data list, which the inner adapter
 * renders. Adding or editing opens AddMandiType with request code 102, and its result, a swipe or
 * a successful delete all go through onRefresh, which empties the list and loads it again. A reply
 * flagged as coming from an unauthorised user logs the user out and closes the task's activities.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh directly.
 */
public class ManageMandiType extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Label made visible when the server reports a TotalCount of zero and hidden otherwise.
     */
    TextView NoCount;
    private RecyclerView manageFarmerRecyclerView;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton FabAdd;
    ImageButton btnImage;

    /**
     * Assigned only inside the response loop, so it stays null until at least one item has
     * arrived.
     */
    private ManageFarmerAdapter mAdapter;
    /**
     * The same list instance is handed to every adapter, so clearing or appending here changes
     * what the adapter shows once it is notified.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Set to this in onCreate and used as the Context inside callbacks and dialogs, where this
     * would refer to the anonymous class.
     */
    Activity activity = null;

    /**
     * One dialog shared by the list load and the delete request; it is created lazily by whichever
     * runs first.
     */
    ProgressDialog progressDialog;

    static {
        // Runs once when the class is first loaded; if the library cannot be found, loading the
        // class throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_mandi_type_layout);
        activity = this;
        // The shared preference helper is created on first need so that later requests can read
        // the login id and last login time.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        // Selected so that the title text scrolls
        TextView Title = findViewById(R.id.animatedTextView);
        Title.setSelected(true);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> { finish(); });

        NoCount = findViewById(R.id.noCount);
        manageFarmerRecyclerView = findViewById(R.id.manageFarmerRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Queued on the view rather than run now: when it runs, it stops the refresh spinner and
        // empties data.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabAdd = findViewById(R.id.fab_add);
        // Add and edit both use request code 102, so onActivityResult reloads the list after
        // either.
        FabAdd.setOnClickListener(v -> startActivityForResult(new Intent(activity, AddMandiType.class), 102));

        /** Starts Call manageMandiTypeData() */
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiTypeData();
        }
        else {
            final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            progressDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        progressDialog.dismissWithAnimation();
                        /** Starts Call manageMandiTypeData() */
                        manageMandiTypeData();
                    })
                    .setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after adding or editing a mandi type
        if (requestCode == 102) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the list and the recycled view pool first removes stale rows before the reload.
        // When data is empty this is skipped, which also keeps mAdapter from being touched before
        // it exists.
        if (data.size() != 0) {
            data.clear();
            manageFarmerRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiTypeData();
        } else {
            // No request is sent on this path, so the spinner is stopped here instead of in a
            // callback.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            progressDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        progressDialog.dismissWithAnimation();
                        manageMandiTypeData();
                    })
                    .setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    /************************* Using Retrofit method ********************************/
    private void manageMandiTypeData(){
        // The spinner and the blocking dialog are both turned off again in onResponse and
        // onFailure.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // A finishing activity cannot show a new window, so the dialog is not shown in that case.
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject requestobj = requestResponseDataUtil.allMandiTypeAndMandiName(LoginId, LastLoginTime,true);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The request body is posted to the AllMandiNameAndMandiType endpoint, and the reply
        // arrives on the callback below.
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllMandiNameAndMandiType, requestobj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Hides the shared progress dialog only when it is showing and has no owner
                // activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonResponse = response.body();
                int statusCode = response.code();
                // Only an HTTP 200 body is decrypted. Any other code puts the status text and
                // number in the dialog title, for example "Not Found - 404", with Retry and Close.
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptedRespObj = requestResponseDataUtil.decryptResponse(jsonResponse);
                        // When IsValid is false, the server's Message is shown as a toast and the
                        // list is left unchanged.
                        boolean isValid = decryptedRespObj.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuth = decryptedRespObj.getBoolean("IsAuthorisedUser");
                            if (isAuth) {
                                // MandiDataList is read as a string and parsed again into an
                                // array, which works whether the server sends a real array or its
                                // JSON text.
                                JSONArray mandiNameDataListObjArr = new JSONArray(decryptedRespObj.getString("MandiDataList"));
                                // The empty label follows TotalCount, not the length of the array.
                                int TotalCount = decryptedRespObj.getInt("TotalCount");
                                if (TotalCount == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }
                                // Each entry becomes a LoadClassItem holding its id, capitalised
                                // name, status text and added date, appended to the shared list. A
                                // missing key throws JSONException and ends the loop, keeping the
                                // rows added so far.
                                for (int i = 0; i < mandiNameDataListObjArr.length(); i++) {
                                    JSONObject mandiNameDataListObj = mandiNameDataListObjArr.getJSONObject(i);
                                    LoadClassItem current = new LoadClassItem();
                                    current.MandiId = mandiNameDataListObj.getString("Id");
                                    current.Name = Config.capName(mandiNameDataListObj.getString("Name"));
                                    current.IsActive = mandiNameDataListObj.getString("Status");
                                    current.AddedDt = mandiNameDataListObj.getString("AddedDt");
                                    data.add(current);
                                    // The adapter and layout manager are attached inside the loop,
                                    // so with an empty array neither is set and mAdapter keeps its
                                    // earlier value.
                                    mAdapter = new ManageFarmerAdapter(activity, data);
                                    manageFarmerRecyclerView.setAdapter(mAdapter);
                                    manageFarmerRecyclerView.setLayoutManager(mLayoutManager);
                                }
                            } else {
                                // Unauthorised user: the session is cleared, the message is shown,
                                // and finishAffinity closes this activity and those below it in
                                // the task.
                                Config.logout(activity);
                                Toast.makeText(activity, decryptedRespObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, decryptedRespObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the spinner and progress dialog have
                        // already been turned off above.
                        e.printStackTrace();
                    }
                } else {
                    // This request failed
                    /** Showing Error message. */
                    final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    // This local SweetAlertDialog shadows the shared ProgressDialog field inside
                    // the block. Retry repeats the load, and Close leaves the screen.
                    progressDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                progressDialog.dismissWithAnimation();
                                manageMandiTypeData();
                            }).setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Show refreshing off
                swipeRefreshLayout.setRefreshing(false);
                // Hide progress dialog
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // This request failed
                final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                // Transport or conversion failures land here with no status code, so the title is
                // a generic error string; the buttons work as for a non-200 reply.
                progressDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            progressDialog.dismissWithAnimation();
                            manageMandiTypeData();
                        }).setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Renders the shared list, one row per item, and also sends delete requests on behalf of the
     * activity.
     */
    private class ManageFarmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;

        public ManageFarmerAdapter(Context context, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = inflater.inflate(R.layout.expandable_manage_mandi_type_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Listeners are set again on every bind, so a reused holder acts on the item it
            // currently shows; the position captured here is read when the dialog is confirmed.
            final MyHolder myHolder = (MyHolder) holder;
            myHolder.MandiType.setText(data.get(position).Name);
            // The server's AddedDt string is converted for display by
            // Config.getDateFromDateString.
            myHolder.AddedDt.setText(Config.getDateFromDateString(data.get(position).AddedDt));
            myHolder.Status.setText(data.get(position).IsActive);

            myHolder.BtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Delete asks for confirmation first: Ok sends the request for this row's
                    // MandiId, and Cancel only closes the dialog.
                    final SweetAlertDialog progressDialog = new SweetAlertDialog(ManageMandiType.this, SweetAlertDialog.WARNING_TYPE);
                    progressDialog.setTitleText("Delete Mandi Type")
                            .setContentText("Are you sure you want to delete this mandi type ?")
                            .setConfirmText("Ok")
                            .setCancelText("Cancel")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> progressDialog.dismissWithAnimation())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                deleteMandiTypeByMandiId(data.get(position).MandiId);
                                progressDialog.dismissWithAnimation();
                            }).setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });

            myHolder.BtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit reuses AddMandiType and passes the id and current name as extras. The
                    // result comes back under code 102 and triggers a reload.
                    Intent intent = new Intent(ManageMandiType.this , AddMandiType.class);
                    intent.putExtra("MandiTypeId",data.get(position).MandiId);
                    intent.putExtra("MandiTypeName",data.get(position).Name);
                    startActivityForResult(intent,102);
                }
            });

        }

        /**
         * DeleteMandiType API request for the given MandiNameId
         * */
        private void deleteMandiTypeByMandiId(String MandiNameId){

            // Reuses the activity's progress dialog field and creates it if the list load has not
            // done so already.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.please_wait));
            if (!isFinishing()) {
                progressDialog.show();
            }

            final String LoginId = Config.prefManager.getLoginId();
            final String LastloginDt = Config.prefManager.getLastLoginTime();
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // The row id is sent to the DeleteMandiType endpoint together with the same login id
            // and last login time that the list load uses.
            JsonObject requestobj = requestResponseDataUtil.deleteMandiTypeByMandiId(LoginId, LastloginDt, MandiNameId);
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DeleteMandiType, requestobj);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Hide progress dialog
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    JsonObject jsonResponse = response.body();
                    int StatusCode = response.code();
                    if (StatusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject decryptedRespObj = requestResponseDataUtil.decryptResponse(jsonResponse);
                            boolean IsValid = decryptedRespObj.getBoolean("IsValid");
                            if (IsValid) {
                                boolean isAuth = decryptedRespObj.getBoolean("IsAuthorisedUser");
                                // On success the server message is shown, and onRefresh clears and
                                // fetches the whole list again instead of removing only this row.
                                if (isAuth) {
                                    Toast.makeText(activity, decryptedRespObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                    onRefresh();
                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, decryptedRespObj.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, decryptedRespObj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This request failed
                        /** Showing Error message. */
                        final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        // Non-200 reply: Retry resends the delete for the same id, while Finish
                        // closes the dialog and reloads the list instead of leaving the screen.
                        progressDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(activity.getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Finish")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    progressDialog.dismissWithAnimation();
                                    onRefresh();
                                }).setConfirmClickListener(sweetAlertDialog -> {
                            progressDialog.dismissWithAnimation();
                            deleteMandiTypeByMandiId(MandiNameId);
                        }).setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Hide progress dialog
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // This request failed
                    final SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    // A transport failure offers the same two choices as a non-200 reply, under a
                    // generic error title.
                    progressDialog.setTitleText(activity.getString(R.string.error))
                            .setContentText(activity.getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Finish")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                progressDialog.dismissWithAnimation();
                                onRefresh();
                            }).setConfirmClickListener(sweetAlertDialog -> {
                        progressDialog.dismissWithAnimation();
                        deleteMandiTypeByMandiId(MandiNameId);
                    }).setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count changes as soon as the activity clears or fills
            // data.
            return data.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does no further findViewById
         * calls.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView MandiType, AddedDt, Status;
            ImageView BtnEdit, BtnDelete;
            RelativeLayout Card;

            public MyHolder(View itemView) {

                super(itemView);
                MandiType = itemView.findViewById(R.id.mandiType);
                AddedDt = itemView.findViewById(R.id.AddedDt);
                Status = itemView.findViewById(R.id.Status);
                BtnEdit = itemView.findViewById(R.id.imgEdit);
                BtnDelete = itemView.findViewById(R.id.imgDelete);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }


}
