/*
 * Shows a swipe-to-refresh list of card types fetched from the server, lets the user type a
 * positive quantity for each, and sends those quantities with a remark as one request. On start
 * and on each refresh, AllQRRegistrationTypeMethod fills the shared data list with id and name
 * items. ManageTruckAdapter renders that same list and writes each typed quantity back into its
 * item. The accept button turns items that have a quantity into jsonArray and opens the remark
 * dialog, whose submit button checks the remark and two checkboxes before SubmitCardRequest posts
 * jsonArray, so jsonArray must be built before any submission. Both requests share one progress
 * dialog and offer a retry on failure; if the server reports the user as unauthorised, they call
 * Config.logout and close the task's activities, and a saved submission ends the screen with
 * RESULT_OK.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the SwipeRefreshLayout as its refresh listener, so a pull gesture calls
 * onRefresh. The result code is set only on a saved submission; any other exit leaves the result
 * the Activity default.
 */
public class NewCardsRequest  extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rebuilt from scratch on every accept click and read later by SubmitCardRequest, including on
     * its retries, so a retry sends whatever array the last click built.
     */
    JsonArray jsonArray;
    /**
     * Its visibility is toggled by the row TextWatchers: a quantity of zero or less hides it, and
     * valid or empty input shows it again.
     */
    Button BtnAcceptOrder;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily and shared by both network calls, so at most one instance exists per
     * activity.
     */
    ProgressDialog progressDialog;
    /**
     * Shown, with NoCount hidden, when the load returns at least one card type; the two swap when
     * the list is empty.
     */
    LinearLayout listContainer;
    TextView NoCount;
    /**
     * Holds the most recent remark dialog so a saved submission can dismiss it before the activity
     * finishes.
     */
    Dialog remarkDialog;

    /**
     * Assigned only once a non-empty list has loaded. Until then it stays null, and so does
     * mRecyclerView.
     */
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter receives this same list object, not a copy, so the TagQuantity values written by
     * its watchers are what the accept button reads here.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    ImageButton btnImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_tag_request);
        // The load and submit calls read the login id and last login time from this shared
        // PrefManager, so it has to exist before either runs.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        btnImage=findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NoCount = findViewById(R.id.noCount);
        listContainer = findViewById(R.id.and);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting queues the first load on the UI thread to run after onCreate returns and the
        // layout is attached, which lets the refresh indicator appear for it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                if (Config.checkInternetConnectionAndInternetAccess(NewCardsRequest.this)) {
                AllQRRegistrationTypeMethod();
            } else {
                // When offline, Retry calls the load again without re-checking connectivity. The
                // refresh indicator set above stays on until that load's callback stops it.
                final SweetAlertDialog internetErrorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.WARNING_TYPE);
                internetErrorPopUp.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener((SweetAlertDialog internetErrorPopUp1) -> {
                            internetErrorPopUp.dismissWithAnimation();
                            AllQRRegistrationTypeMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                internetErrorPopUp.show();
            }


            }
        });
        BtnAcceptOrder = (Button) findViewById(R.id.btnAcceptOrder);
        BtnAcceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any single row holding a positive quantity is enough. For example, quantities
                // [null, "3"] set the flag, while [null, null] leaves it false and shows the toast
                // below.
                boolean isQuantitySelected = false;
                for (int i = 0; i < data.size(); i++) {
                    // Only text the watcher judged above zero is ever stored here, and cleared
                    // rows hold null, which the isEmpty check skips before parsing.
                    if (!TextUtils.isEmpty(data.get(i).TagQuantity) && Integer.parseInt(data.get(i).TagQuantity) != 0) {
                        isQuantitySelected = true;
                    }
                }
                if (isQuantitySelected) {
                    // A new array on each click keeps entries from an earlier click, made before
                    // quantities were edited, out of the request.
                    jsonArray = new JsonArray();
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject myobj = new JsonObject();
                        myobj.addProperty("Id", data.get(i).TagId);
                        myobj.addProperty("RequestQuantity", data.get(i).TagQuantity);
                        // Rows without a quantity are left out. For example, row A with "2" and
                        // row B with null give a one-element array holding A's Id and
                        // RequestQuantity "2", both added as JSON strings.
                        if (data.get(i).TagQuantity != null && !data.get(i).TagQuantity.isEmpty() && !data.get(i).TagQuantity.equals("null")) {
                            jsonArray.add(myobj);
                        }
                    }
                    // Nothing is sent here; the request goes out only from the dialog's submit
                    // button after its checks pass.
                    createPopup();
                } else {
                    Toast.makeText(NewCardsRequest.this, "Please enter some quantity at least one Card.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Each call builds a fresh dialog with new views and listeners, and remarkDialog is pointed at
     * the newest one.
     */
    private void createPopup() {
        final Dialog dialog = new Dialog(this);
        remarkDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_tag_request);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

        final MaterialCheckBox ChkAcceptReject = (MaterialCheckBox) dialog.findViewById(R.id.chkAcceptReject);
        final TextView ChkAcceptRejectError = (TextView) dialog.findViewById(R.id.chkAcceptRejectError);
        // Checking or unchecking the box hides its error text; a later failed submit shows the
        // text again.
        ChkAcceptReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChkAcceptRejectError.setVisibility(View.GONE);
            }
        });

        final MaterialCheckBox ChkAmount = (MaterialCheckBox) dialog.findViewById(R.id.chkAmount);
        final TextView ChkAmountError = (TextView) dialog.findViewById(R.id.chkAmountError);
        ChkAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChkAmountError.setVisibility(View.GONE);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the remark and amount checks. The accept or reject check does not set
                // it; instead it gates the submission by wrapping it in its else branch, so all
                // three must pass.
                boolean errorFlag = false;
                // The checks use the trimmed text. For example, "  abc  " trims to "abc", three
                // characters, and gets the minimum-length error. The value sent on success is the
                // untrimmed text.
                if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                    Remark.setError("Please provide remark.");
                    Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                    errorFlag = true;
                } else if (Remark.getText().toString().trim().length() < 5) {
                    Remark.setError("Remark must have minimum 5 alphanumeric characters.");
                    Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                    errorFlag = true;
                }

                // condition for CheckBox validation
                if (!ChkAmount.isChecked()) {
                    ChkAmountError.setVisibility(View.VISIBLE);
                    ChkAmountError.setText("Please agree to select deposit amount terms in order to proceed.");
                    ChkAmountError.setTextColor(getResources().getColor(R.color.error_message_color));
                    errorFlag = true;
                } else {
                    // success
                    ChkAmountError.setVisibility(View.GONE);
                }

                if (!ChkAcceptReject.isChecked()) {
                    ChkAcceptRejectError.setVisibility(View.VISIBLE);
                    ChkAcceptRejectError.setText("Please agree to select reject or accept terms in order to proceed.");
                    ChkAcceptRejectError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    ChkAcceptRejectError.setVisibility(View.GONE);

                    // Reached only once the accept or reject box is checked, so the remark and
                    // amount results alone decide here.
                    if (!errorFlag) {
                        if (Config.checkInternetConnectionAndInternetAccess(NewCardsRequest.this)) {
                            SubmitCardRequest(Remark.getText().toString());
                        } else {

                            // Retry submits the remark text as it stands at retry time, read from
                            // the dialog field that is still open behind this popup.
                            final SweetAlertDialog internetErrorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.WARNING_TYPE);
                            internetErrorPopUp.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener((SweetAlertDialog internetErrorPopUp1) -> {
                                        internetErrorPopUp.dismissWithAnimation();
                                        SubmitCardRequest(Remark.getText().toString());
                                    })
                                    .setCanceledOnTouchOutside(false);
                            internetErrorPopUp.show();
                        }

                    }
                }
            }
        });

        // Only touches outside the dialog are blocked; the dialog stays open until a saved
        // submission dismisses it or the user backs out of it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void onRefresh() {
        // The guard matters because mRecyclerView and mAdapter are set only after a non-empty
        // load. Clearing also drops every quantity the user had typed.
        if (data.size() != 0) {
            data.clear();
            // Emptying the pool stops holders from before the refresh, with their typed text and
            // attached watchers, from being reused for the reloaded rows.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(NewCardsRequest.this)) {
            AllQRRegistrationTypeMethod();
        } else {
            // No request will run to stop the indicator in this branch, so it is turned off here
            // before the popup appears.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog internetErrorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.WARNING_TYPE);
            internetErrorPopUp.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener((SweetAlertDialog internetErrorPopUp1) -> {
                        internetErrorPopUp.dismissWithAnimation();
                        AllQRRegistrationTypeMethod();
                    })
                    .setCanceledOnTouchOutside(false);
            internetErrorPopUp.show();
        }
    }
    /**
     * Posts the login id and last login time to the card-type endpoint and appends one item per
     * returned type to data. Callers clear data first; this method only adds to it.
     */
    private void AllQRRegistrationTypeMethod() {

        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(NewCardsRequest.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog once the activity has started finishing, where attaching a new
        // window would fail.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginId = Config.prefManager.getLastLoginTime();

        JsonObject  jsonObject = new RequestResponseDataUtil().allQRRegistrationType(LoginId,LastLoginId);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRegistrationType, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // No owner activity is set on this dialog anywhere in this class, so this check
                // passes and a showing dialog is dismissed.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // For a non-200 reply Retrofit leaves the body null, so it is only used inside the
                // 200 branch.
                JsonObject DecryptJson = response.body();
                if (response.code() == 200) {

                    try {
                        // The decrypted object must carry IsValid and IsAuthorisedUser; a missing
                        // key throws JSONException and ends up in the catch below.
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(DecryptJson);

                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // getString gives the value as text whether the server sent an
                                // array or a string, and new JSONArray then parses it; text that
                                // is not an array throws JSONException.
                                String QRTypes = jsonObject1.getString("QRTypes"); // nested array
                                JSONArray res = new JSONArray(QRTypes);
                                if (res.length() != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    // The adapter is rebuilt and attached on every pass, so three
                                    // types create three adapters; the last one is kept and shows
                                    // all items because it shares the data list.
                                    for (int m = 0 ; m < res.length(); m++) {
                                        JSONObject jsonObject = res.getJSONObject(m);
                                        LoadClassItem cardTypeItem = new LoadClassItem();
                                        // A missing Id or Name throws partway through, leaving the
                                        // items added so far in data and on screen.
                                        cardTypeItem.TagId = jsonObject.getString("Id");
                                        cardTypeItem.TagName = jsonObject.getString("Name");
                                        data.add(cardTypeItem);
                                        mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
                                        mAdapter = new ManageTruckAdapter(NewCardsRequest.this, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(NewCardsRequest.this));
                                    }
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // Config.logout runs first, then finishAffinity closes this task's
                                // activities; the toast still shows after that because it uses
                                // this activity as its context.
                                Config.logout(NewCardsRequest.this);
                                finishAffinity();
                                Toast.makeText(NewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(NewCardsRequest.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A parse error is only logged. The indicator and dialog were already
                        // dismissed above, so the screen keeps whatever rows were added.
                        e.printStackTrace();
                    }

                } else {
                    // The title joins the HTTP reason and code, for example "Not Found - 404".
                    // Retry reloads, while Close dismisses the popup and finishes the activity.
                    final SweetAlertDialog errorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                    errorPopUp.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); }).setConfirmClickListener((SweetAlertDialog sw) -> {
                                errorPopUp.dismissWithAnimation();
                        AllQRRegistrationTypeMethod();

                    })
                            .setCanceledOnTouchOutside(false);
                    errorPopUp.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no HTTP response was obtained or the body could not be converted; it
                // offers the same Retry and Close choices as a non-200 reply.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog errorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                errorPopUp.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); }).setConfirmClickListener((SweetAlertDialog sw) -> {
                            errorPopUp.dismissWithAnimation();
                    AllQRRegistrationTypeMethod();

                })
                        .setCanceledOnTouchOutside(false);
                errorPopUp.show();
            }
        });
    }


    /**
     * Sends the jsonArray built by the last accept click with the login data, the configured
     * requester id, the fixed values null, true, true and "0", and the remark. Progress and error
     * handling mirror the load call, but nothing here touches the refresh indicator.
     */
    private void SubmitCardRequest(String Remark) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(NewCardsRequest.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginId = Config.prefManager.getLastLoginTime();
        String RequestedId = ConfigForAPIURL.RequestById;

        JsonObject qrRequestJsonObject = new RequestResponseDataUtil().qrRequest(LoginId,LastLoginId,null,true,true,jsonArray,RequestedId,"0",Remark);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.QRRequest, qrRequestJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject DecryptJson = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(DecryptJson);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // Only a saved request closes the screen; an unsaved one shows the
                                // server message and leaves the remark dialog open so the user can
                                // change it and submit again.
                                if (jsonObject1.getBoolean("IsSaved")) {

                                    Toast.makeText(NewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                    Date date = new Date();
                                    // Stores the current time in epoch milliseconds as the last
                                    // order time.
                                    Config.prefManager.setLastOrder(date.getTime());
                                    Intent returnIntent = new Intent();
                                    // A caller that started this screen for a result gets
                                    // RESULT_OK with an empty Intent; no other path here sets a
                                    // result.
                                    setResult(RESULT_OK, returnIntent);
                                    // Dismissing before finish keeps the dialog window from
                                    // staying attached to the finished activity.
                                    if (remarkDialog != null && remarkDialog.isShowing()) {
                                        remarkDialog.dismiss();
                                    }
                                    finish();

                                } else {
                                    Toast.makeText(NewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // Same unauthorised handling as the load call: clear the login
                                // through Config.logout, show the server message, then close the
                                // task's activities.
                                Config.logout(NewCardsRequest.this);
                                Toast.makeText(NewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            Toast.makeText(NewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Unlike the load call, a parse failure here also shows a generic error
                        // toast.
                        e.printStackTrace();
                        Toast.makeText(NewCardsRequest.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    final SweetAlertDialog errorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                    errorPopUp.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); }).setConfirmClickListener((SweetAlertDialog sw) -> {
                                errorPopUp.dismissWithAnimation();
                        // Retry resends the same remark and the current jsonArray, so quantity
                        // edits made since the accept click are not included.
                        SubmitCardRequest(Remark);

                    })
                            .setCanceledOnTouchOutside(false);
                    errorPopUp.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog errorPopUp = new SweetAlertDialog(NewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                errorPopUp.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); }).setConfirmClickListener((SweetAlertDialog sw) -> {
                            errorPopUp.dismissWithAnimation();
                    // Same retry as above, for a call that got no usable HTTP response.
                    SubmitCardRequest(Remark);

                })
                        .setCanceledOnTouchOutside(false);
                errorPopUp.show();
            }
        });
    }


    /**
     * Binds one row per LoadClassItem, shows its name, and writes the typed quantity back into
     * that item. It also toggles the activity's accept button, which is reachable because this is
     * an inner class.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The empty default is replaced in the constructor by the list passed in, which is the
         * activity's own data list.
         */
        List<LoadClassItem> data = Collections.emptyList();


         int currentPos = 0;


        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {

            this.context = context;
            // One inflater made from the activity context serves every row.
            inflater = LayoutInflater.from(context);

            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = inflater.inflate(R.layout.expandable_submit_tag_request, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(itemView);
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The cast holds because onCreateViewHolder only ever creates MyHolder.
            final MyHolder myHolder = (MyHolder) holder;

            // A null value, an empty string and the literal text "null" all count as missing and
            // show "Not Available".
            if(data.get(position).TagName != null && !data.get(position).TagName.isEmpty() && !data.get(position).TagName.equals("null")){
                myHolder.TagName.setText(data.get(position).TagName);
            }else{
                myHolder.TagName.setText("Not Available");
            }

            // A new watcher is attached on every bind, and it writes into the item at the position
            // captured when this bind ran.
            myHolder.TagQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text clears the quantity and shows the button. Zero or less clears the
                    // stored value and hides the button. For example, typing "5" and then "50"
                    // stores "5" and then "50".
                    if(s.length() != 0)
                        if(Config.parseIntOr(s.toString(), -1) <= 0) {
                            // Shows on each change that yields such text, so typing "0" and then
                            // "00" shows the toast twice.
                            Toast.makeText(context, "Quantity could not be zero.", Toast.LENGTH_LONG).show();
                            data.get(position).TagQuantity = null;
                            BtnAcceptOrder.setVisibility(View.GONE);
                        }else{
                            data.get(position).TagQuantity =""+ s.toString();
                            BtnAcceptOrder.setVisibility(View.VISIBLE);
                        }
                    else {
                        data.get(position).TagQuantity =null;
                        BtnAcceptOrder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so after the refresh clears it and notifies, the list
            // shows zero rows.
            return data.size();
        }

        /**
         * Reports a separate view type for each position, so the view type tells RecyclerView
         * which row a holder belongs to.
         */
        @Override
        public int getItemViewType(int position) {
            // Since the view type equals the position, a holder is only ever rebound to the row it
            // was created for, which keeps each watcher's captured position matching its own
            // field.
            return position;
        }



        /**
         * Looks up the row's views once per holder, so binding does not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {



            TextView TagName;
            MaterialEditText TagQuantity;
            CardView Card;


            public MyHolder(View itemView) {
                super(itemView);

               TagName = (TextView) itemView.findViewById(R.id.tagName);
                TagQuantity = (MaterialEditText) itemView.findViewById(R.id.tagQuantity);
                Card = (CardView)itemView.findViewById(R.id.card);

            }

        }

    }
    static {
        // Runs once, when the class is first initialised and before any instance exists; if the
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // fails to load.
        System.loadLibrary("native-lib");
    }

}
