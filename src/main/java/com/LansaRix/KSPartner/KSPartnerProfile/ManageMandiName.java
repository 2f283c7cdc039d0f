/*
 * Shows the signed-in user's mandi names in a pull-to-refresh list and lets them add, edit and
 * delete entries. Opening the screen, pulling down, or coming back from the add or edit screen
 * (request code 102) fetches the list with manageMandiNameData. Its callback decrypts the reply
 * and appends rows to the shared data list, which the nested adapter shows. Delete calls the
 * server and then onRefresh, which clears that list before fetching again. Both calls read the
 * login id and last login time from Config.prefManager, and a reply marked as not authorised logs
 * the user out and closes the task's activities.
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

public class ManageMandiName extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list shared by reference with every ManageFarmerAdapter built here. It is only
     * appended to when a reply is parsed, so whoever starts a fetch must clear it first or rows
     * will be duplicated.
     */
    List<LoadClassItem> data = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    Activity activity = null;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton btnImage;
    TextView NoCount;
    ProgressDialog progressDialog;
    /**
     * A new adapter is set on this view for each parsed row, and its recycled-view pool is cleared
     * on refresh so old holders are not reused.
     */
    private RecyclerView manageFarmerRecyclerView;
    /**
     * Stays null until the first row of a reply is parsed. onRefresh calls it only when data is
     * non-empty, and data only grows inside the loop that also assigns it.
     */
    private ManageFarmerAdapter mAdapter;
    FloatingActionButton FabAdd;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_mandi_name_layout);
        activity = this;

        // Other screens may have created the shared preference helper already, so one is built
        // only when none exists. The fetch below reads the login id and time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        TextView itemSelected = findViewById(R.id.animatedTextView);
        // A TextView only scrolls marquee text while it is selected, so the title is marked
        // selected.
        itemSelected.setSelected(true);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());

        NoCount = findViewById(R.id.noCount);

        manageFarmerRecyclerView = findViewById(R.id.manageFarmerRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable is queued on the UI thread and runs after onCreate returns. By then
        // manageMandiNameData has already turned the refresh spinner on, and this turns it off and
        // empties the list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabAdd = findViewById(R.id.fab_add);
        // Request code 102 is shared with the edit screen, so onActivityResult refreshes the list
        // after either screen closes.
        FabAdd.setOnClickListener(v -> startActivityForResult(new Intent(activity, AddMandiName.class), 102));


        // Check internet connection and internet access
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiNameData();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(v -> {
                        sweetAlertDialog.dismissWithAnimation();
                        // Retry goes straight to the fetch without checking the connection again.
                        // If the network is still down, the request's onFailure shows the error
                        // dialog instead.
                        manageMandiNameData();
                    })
                    .setCanceledOnTouchOutside(false);

            sweetAlertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * Refresh the list when returning from the add or edit screen
         * */
        if (requestCode == 102) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the rows and tells the adapter before fetching, so the appended reply replaces
        // the old rows instead of adding to them. The size check also keeps mAdapter from being
        // used while it is still null.
        if (data.size() != 0) {
            data.clear();
            manageFarmerRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiNameData();
        } else {
            // The spinner started by the pull gesture is stopped here, because no fetch will run
            // to stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(v -> {
                        sweetAlertDialog.dismissWithAnimation();
                        manageMandiNameData();
                    })
                    .setCanceledOnTouchOutside(false);

            sweetAlertDialog.show();
        }

    }

    /*
     * Retrieve all mandi names from the server
     * */
    private void manageMandiNameData() {
        // Turns the spinner on even when the call comes from a Retry button rather than a pull.
        // Both callbacks turn it off again.
        swipeRefreshLayout.setRefreshing(true);


        // The same ProgressDialog is reused across fetches and deletes.
        if (progressDialog == null) progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // A dialog shown while the activity is finishing has no valid window, so it is skipped
        // then.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String lLoginId = Config.prefManager.getLoginId();
        String lLastLoginTime = Config.prefManager.getLastLoginTime();

        // Builds the request body from the login id and last login time. The third argument is
        // always false for this screen.
        JsonObject jsonObject = new RequestResponseDataUtil().allMandiTypeAndMandiName(lLoginId, lLastLoginTime, false);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllMandiNameAndMandiType, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                swipeRefreshLayout.setRefreshing(false);

                // The dialog is dismissed only while it is showing and getOwnerActivity returns
                // null. Otherwise it stays on screen.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is read before the status check but is used only on a 200 reply.
                JsonObject ResponseData = response.body();

                if (response.code() == 200) {
                    try {

                        // Decrypt the response data
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(ResponseData);
                        if (jsonObject.getBoolean("IsValid")) {

                            if (jsonObject.getBoolean("IsAuthorisedUser")) {

                                // MandiDataList comes as a string holding a JSON array, so it is
                                // parsed again here.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("MandiDataList"));
                                Integer lTotalCount = jsonObject.getInt("TotalCount");
                                // The empty-state label follows the server's TotalCount, not the
                                // length of the array. For example, a count of 0 shows the label
                                // even if the array has entries.
                                if (lTotalCount == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }
                                for (int index = 0; index < jsonArray.length(); index++) {

                                    JSONObject object = jsonArray.getJSONObject(index);

                                    LoadClassItem item = new LoadClassItem();

                                    item.MandiId = object.getString("Id");
                                    // Names are passed through Config.capName before display.
                                    // Status and AddedDt are stored as raw strings, and AddedDt is
                                    // formatted later, when the row is bound.
                                    item.Name = Config.capName(object.getString("Name"));
                                    item.IsActive = object.getString("Status");
                                    item.AddedDt = object.getString("AddedDt");


                                    data.add(item);
                                    // The adapter and layout manager are replaced on each pass,
                                    // and the last pass leaves them wrapping the full list. An
                                    // empty array sets no adapter, so the old one stays in place.
                                    mAdapter = new ManageFarmerAdapter(activity, data);
                                    manageFarmerRecyclerView.setAdapter(mAdapter);
                                    manageFarmerRecyclerView.setLayoutManager(mLayoutManager);

                                }
                            } else {
                                // The server says the session is no longer authorised, so the user
                                // is logged out. finishAffinity then closes this screen and the
                                // activities below it in the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // The request was rejected as invalid. Only the server's message is
                            // shown, and the list stays as it was.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Any status other than 200 shows the HTTP message and code. Close finishes
                    // this screen and Retry repeats the fetch. The dialog cannot be dismissed by
                    // tapping outside it.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                manageMandiNameData();
                            })
                            .setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure, where no HTTP reply arrived, gives the same Retry and Close
                // choices as a non-200 reply, but under a generic title.
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            manageMandiNameData();
                        })
                        .setCanceledOnTouchOutside(false);

                sweetAlertDialog.show();
            }
        });

    }

    /*
     * RecyclerView adapter to show the list of mandi names
     * */
    private class ManageFarmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;

        /*
         * constructor to set context
         * */
        public ManageFarmerAdapter(Context context, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(context);
            // Keeps the caller's list itself, not a copy, so when onRefresh clears the activity's
            // list the adapter sees it at once.
            this.data = data;
        }

        // create a new view holder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_mandi_name_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        // set all data of list to new view holder created
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.MandiName.setText(data.get(position).Name);
            // AddedDt is stored as the raw server string and formatted through
            // Config.getDateFromDateStringIST only when shown.
            myHolder.AddedDt.setText(Config.getDateFromDateStringIST(data.get(position).AddedDt));
            myHolder.Status.setText(data.get(position).IsActive);

            // The listener captures the position at bind time. The confirm handler looks up the
            // item's MandiId at that position when OK is pressed.
            myHolder.BtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ManageMandiName.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog. setTitleText("Delete Mandi")
                            .setContentText("Are you sure you want to delete this mandi ?")
                            .setConfirmText("Ok")
                            .setCancelText("Cancel")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog12 -> sweetAlertDialog.dismissWithAnimation())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                // Starts the delete request before the dialog is dismissed. The
                                // request runs asynchronously, so this dialog's closing animation
                                // does not wait for it.
                                deleteMandiByMandiId(data.get(position).MandiId);
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }
            });

            myHolder.BtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManageMandiName.this, EditMandiNameActivity.class);
                    // The edit screen gets the item's id under "MandiNameId" and the item's
                    // displayed Name under "MandiTypeName". Request code 102 makes the list
                    // refresh when it returns.
                    intent.putExtra("MandiNameId", data.get(position).MandiId);
                    intent.putExtra("MandiTypeName", data.get(position).Name);
                    startActivityForResult(intent,102);
                }
            });
        }

        /*
         * Delete a mandi by its id
         * */
        private void deleteMandiByMandiId(final String mandiNameId ){
            // Uses the activity's shared progress dialog, so a fetch and a delete both drive the
            // same dialog instance.
            if (progressDialog == null) progressDialog= new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.please_wait));

            if(!isFinishing()){
                progressDialog.show();
            }

            String lLoginId = Config.prefManager.getLoginId();
            String lLastLoginTime = Config.prefManager.getLastLoginTime();

            // The request body carries the same login id and last login time as the fetch, plus
            // the id of the mandi to delete.
            JsonObject jsonObject = new RequestResponseDataUtil().deleteMandiByMandiId(lLoginId,lLastLoginTime,mandiNameId);

            Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DeleteMandiName, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject ResponseData = response.body();

                    // Only a 200 reply is decrypted. The IsValid and IsAuthorisedUser flags are
                    // checked in the same order as in the fetch.
                    if (response.code() == 200) {

                        try {

                            // Decrypt the response data
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(ResponseData);

                            if(jsonObject.getBoolean("IsValid")){

                                if(jsonObject.getBoolean("IsAuthorisedUser")){

                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                                    // Deleted successfully, refresh the list
                                    onRefresh();
                                }
                                else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    // Same session-expiry handling as the fetch: log out, show the
                                    // server message, and close every activity below in the task.
                                    activity.finishAffinity();
                                }
                            }else{
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        // In this dialog Retry sends the same delete again. The cancel button
                        // ("Finish") does not close the screen; it just reloads the list.
                        sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                                .setContentText(activity.getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Finish")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    onRefresh();
                                })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    deleteMandiByMandiId(mandiNameId);
                                })
                                .setCanceledOnTouchOutside(false);

                        sweetAlertDialog.show();

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A transport failure gives the same choices: Retry resends the delete for
                    // this id, and Finish refreshes the list.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(activity.getString(R.string.error))
                            .setContentText(activity.getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Finish")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                onRefresh();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                deleteMandiByMandiId(mandiNameId);
                            })
                            .setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }
            });

        }

        // return the size of the list
        @Override
        public int getItemCount() {
            // Counts the shared list, so it shows zero right after onRefresh clears it and before
            // the new reply arrives.
            return data.size();
        }

        /**
         * Looks up each row's views once, when the holder is made, so binding does not search the
         * view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView MandiName,AddedDt,Status;
            ImageView BtnEdit,BtnDelete;
            RelativeLayout Card;

            public MyHolder(View itemView) {
                super(itemView);
                MandiName = itemView.findViewById(R.id.mandiName);
                AddedDt = itemView.findViewById(R.id.AddedDt);
                Status = itemView.findViewById(R.id.Status);
                BtnEdit = itemView.findViewById(R.id.imgEdit);
                BtnDelete = itemView.findViewById(R.id.imgDelete);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }
}
