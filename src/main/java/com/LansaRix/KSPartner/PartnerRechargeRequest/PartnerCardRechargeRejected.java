/*
 * Loads recharge request records from a server ten at a time, shows them in a RecyclerView with
 * infinite scrolling and pull-to-refresh, and lets the user filter them or start a new request.
 * PartnerCardRechargeRequest builds the request from the filter fields and the paging offset
 * SkipSize, then appends the decrypted rows to the shared data list that
 * ManagePartnerRechargeAdapter renders. The scroll listener asks for the next page only after a
 * response has armed the loading flag. The filter dialog publishes its date EditTexts into static
 * fields so the static date picker fragments can write the chosen dates back into it. The add
 * button either fetches the wallet balance and then opens the payment popup, or opens
 * AgentRechargeRequest, depending on a stored role value.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AgentRechargeRequest.AgentRechargeRequest;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PartnerCardRechargeRejected extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    TextView NoCount;
    Activity activity;
    LinearLayout rechargeListContainer;
    /**
     * Recomputed on every scroll event and used only to decide whether the last loaded row is on
     * screen.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    /**
     * Static so the static picker fragments can reach them; the filter dialog assigns them in its
     * onCreate and onDestroyView sets them back to null, and the pickers return early while they
     * are null.
     */
    public static EditText RejectedFromDate,RejectedToDate;
    FloatingActionButton FabAddRecharge,fab_filter;
    /**
     * Same list instance the adapter holds, so rows appended by a response appear after the
     * adapter is rebuilt; refresh, Search and Clear empty it in place.
     */
    List<LoadClassItem> data;
    ProgressBar mProgressBar;
    /**
     * Stays null until the first response that carries rows, which is why onRefresh and the filter
     * buttons call notifyDataSetChanged only when data is non-empty.
     */
    private ManagePartnerRechargeAdapter managePartnerRechargeAdapter;
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    PartnerRechargeFilter fastagRechargeFilter;
    /**
     * Filter values sent with every list request; empty until Search stores the trimmed text of
     * the filter fields, and reset to empty by Clear.
     */
    String rechargeRequestIdValue = "",rechargeAmount = "";
    /**
     * Spinner position of the filter's payment type, sent as is with each list request; 0 after
     * Clear.
     */
    int paymentTypeId = 0;
    /**
     * Balance as returned by the server; createPopup parses it with Double.parseDouble, so it must
     * hold a numeric string by the time the popup opens.
     */
    String WalletAmount = "0";
    /**
     * Chosen dates stored as month, day and year separated by spaces, without zero padding; null
     * means no date filter, and both are sent with every list request.
     */
    public static String RejectedFromDateText, RejectedToDateText;
    /**
     * One dialog shared by the list request and the wallet request; it is created on first use and
     * reused afterwards.
     */
    ProgressDialog progressDialog;

    int previousPosition = 0;
    /**
     * Set to true only after a response adds at least one row, and cleared as soon as the scroll
     * listener fires a page request, so each response allows at most one more page request.
     */
    boolean loading = false;
    /**
     * Row offset of the next page; it grows in steps of 10, matching the page size of 10 passed in
     * the request.
     */
    int SkipSize = 0;

    static {
        // Runs once when the class is initialised; if the library cannot be found, the class fails
        // to load with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public PartnerCardRechargeRejected() {
        // Created here so the list exists before any callback, post action or filter button reads
        // it.
        this.data = new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.partner_card_recharge_request_rejected, container, false);

        activity = getActivity();
        // PartnerCardRechargeRequest and WalletAmountMethod read the login id and last login time
        // from this shared instance, so it must exist before the first request.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount=  rootView.findViewById(R.id.noCount);
        rechargeListContainer =  rootView.findViewById(R.id.and);

        mRecyclerView =  rootView.findViewById(R.id.loadboardListView);
        mProgressBar =  rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout =(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted action runs later on the UI thread; it stops the refresh spinner and empties
        // the list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        SkipSize = 0;
        // When the check fails, Retry in the warning dialog calls the request directly without
        // checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        }else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        // Reads the role from the default SharedPreferences key "RollID". Role 11 fetches the
        // wallet balance, which then opens the payment popup. Role 13 opens AgentRechargeRequest
        // with request code 213. Any other value, including the default 0, does nothing.
        FabAddRecharge.setOnClickListener(v -> {
            SharedPreferences personalSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int Roll = personalSettings.getInt("RollID", 0);
        if (Roll == 11) {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                WalletAmountMethod();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            WalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }else if(Roll == 13){
            startActivityForResult(new Intent(getActivity(), AgentRechargeRequest.class), 213);
        }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(v -> {
            // A new dialog is built on every tap; its onCreate fills the fields back in from the
            // fragment's saved filter values.
            fastagRechargeFilter = new PartnerRechargeFilter(getContext());
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();
            // Done after show() because the window's attributes are copied first, so only the
            // width and height change.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = fastagRechargeFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        SkipSize = 0;
        // Attached to the RecyclerView only when the first response adds a row; the scroll
        // listener reads item counts from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Fetches the next page when the last loaded row comes into view. Example: 10 rows loaded,
        // 6 children visible, first visible index 4; 10 - 6 = 4 <= 4, so SkipSize goes from 0 to
        // 10 and rows 10 to 19 are requested.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRechargeRequest();
                        }else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        PartnerCardRechargeRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        previousPosition = data.size();
                        // Cleared right after the request is sent, so further scroll events cannot
                        // send duplicate page requests before the response arrives.
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the recharge popup showing the current balance, checks the amount and the payment
     * type, and passes amount, spinner position and remark to the next screen as Intent extras.
     */
    private void createPopup(){
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView availableBalance = dialog.findViewById(R.id.availableBalance);
        // Shows at most two fractional digits and drops trailing zeros; for example "1234.567" is
        // shown as 1234.57 and "1500.0" as 1500.
        DecimalFormat precision = new DecimalFormat("##.##");
        availableBalance.setText("Available Balance ₹ "+precision.format(Double.parseDouble(WalletAmount)));

        MaterialEditText remark = dialog.findViewById(R.id.remark);
        MaterialEditText amount = dialog.findViewById(R.id.amount);
        Spinner paymentType = dialog.findViewById(R.id.paymentType);
        TextView paymentError = dialog.findViewById(R.id.paymentError);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            // Every check runs even after one has failed, so all errors show at once; only when
            // none has failed does the code leave the popup.
            boolean Cancel = false;
            if (TextUtils.isEmpty(Objects.requireNonNull(amount.getText()).toString())) {
                amount.setError("Please provide recharge amount.");
                amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                Cancel = true;
            } else {
                try {
                    // Whole numbers below 100 are rejected; for example 99 fails and 100 passes.
                    // Decimal text such as "150.5", or a value beyond the int range, ends in the
                    // NumberFormatException branch.
                    if (Integer.parseInt(amount.getText().toString()) < 100) {
                        amount.setError("Amount should be greater than 100.");
                        amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        Cancel = true;
                    }
                } catch (NumberFormatException e) {
                    amount.setError("Please provide valid recharge amount.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    Cancel = true;
                }
            }

            // Position 0 counts as no payment option chosen; any later position hides the error
            // text.
            if (paymentType.getSelectedItemPosition() == 0){
                paymentError.setVisibility(View.VISIBLE);
                paymentError.setText("Select payment option.");
                paymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                Cancel = true;
            }else if (paymentType.getSelectedItemPosition() > 0){
                paymentError.setVisibility(View.GONE);
            }

            if (!Cancel){
                // Position 7 starts RazorpayPaymentActivity without a request code, so nothing
                // refreshes the list on return. Every other position starts
                // AddRechargeRequestByPartner with code 212, and onActivityResult refreshes the
                // list when that screen returns RESULT_OK.
                if (paymentType.getSelectedItemPosition() == 7){
                    Intent intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                    intent.putExtra("TotalAmount",amount.getText().toString());
                    intent.putExtra("PaymentType",paymentType.getSelectedItemPosition());
                    intent.putExtra("Remark",Objects.requireNonNull(remark.getText()).toString());
                    startActivity(intent);
                    dialog.dismiss();
                }else {
                    Intent intent = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                    intent.putExtra("TotalAmount",amount.getText().toString());
                    intent.putExtra("PaymentType",paymentType.getSelectedItemPosition());
                    intent.putExtra("Remark",Objects.requireNonNull(remark.getText()).toString());
                    startActivityForResult(intent,212);
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity was captured in onCreateView, which runs before this, so it is set by now.
        Objects.requireNonNull(activity).setTitle("Recharge Request");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static references, so a date chosen after the view is gone is ignored and the
        // statics no longer hold the destroyed dialog's views.
        RejectedFromDate = null;
        RejectedToDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Code 212 comes from the payment popup and code 213 from the agent screen; any other code
        // or result is ignored.
        if (requestCode == 212) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }else if (requestCode == 213) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared only when it has rows, because the adapter may still be null when it
        // is empty. The offset goes back to 0 so the reload starts at the first page.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            // Drops cached row views so none left over from the old rows is reused.
            mRecyclerView.getRecycledViewPool().clear();
            managePartnerRechargeAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        }else {
            // Stops the spinner here, because no request will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Sends the list request with the current filters, offset SkipSize and page size 10 to
     * ConfigForAPIURL.AllQRRechargeRequest. On success it decrypts the reply and appends its rows.
     * On an unauthorised reply it logs out and closes the app's activities. On an HTTP error or a
     * failure it shows a dialog whose Retry repeats the same call.
     */
    private void PartnerCardRechargeRequest(){
        swipeRefreshLayout.setRefreshing(true);

        if(progressDialog==null){
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The dialog is shown only while the host activity is not finishing, because a dialog
        // cannot be attached to a finishing activity's window.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String ValidateloginId =Config.prefManager.getLoginId();
        String loginId =Config.prefManager.getLoginId();
        String lastAppConnectionTime =Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil callDL = new RequestResponseDataUtil();

        // The arguments are positional: filter id, payment type, amount and the two date texts go
        // in their own slots. The literal 2 is passed in the same position on every call, and the
        // last two arguments are the offset and the page size.
        JsonObject jsonObject = callDL.allQRRechargeRequest(ValidateloginId,
                                                            rechargeRequestIdValue, null,
                                                            paymentTypeId, null, null,
                                                            2, null, rechargeAmount,
                                                            null, null, RejectedFromDateText,
                                                            RejectedToDateText,
                                                            null, null, loginId,
                                                            lastAppConnectionTime, SkipSize, 10);

        Retrofit APIClient = ApiClient.getApiClient();
        ApiInterface service = APIClient.create(ApiInterface.class);

        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.AllQRRechargeRequest, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment has been detached, so views, resources and activity are not used
                // for this reply.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);

                // The dialog is dismissed only when it has no owner activity recorded; the code
                // shown never sets one, so a showing dialog is dismissed.
                if (progressDialog.getOwnerActivity() != null) {
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is read before the status check but is used only in the 200 branch.
                JsonObject APIResponse = response.body();

                if(response.code() == 200) {
                    try {

                        // The decrypted object is expected to carry IsValid, IsAuthorisedUser,
                        // Message, TotalCount, and RechargeRequest as a JSON array text; a missing
                        // key throws JSONException and lands in the catch below.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(APIResponse);

                        if (jsonObject.getBoolean("IsValid")) {

                            if (jsonObject.getBoolean("IsAuthorisedUser")) {

                                JSONArray jsonArray = new JSONArray(jsonObject.getString("RechargeRequest"));

                                // A zero TotalCount shows the empty-state text and hides the list.
                                // A later page with a non-zero count but an empty array leaves the
                                // list visible and stops paging through the loading flag.
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    rechargeListContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject JSON = jsonArray.getJSONObject(i);
                                        LoadClassItem load = new LoadClassItem();
                                        // Android's JSONObject.getString returns the text "null"
                                        // for JSON null and throws for a missing key, so these
                                        // fields are never Java null, but they can hold "null".
                                        load.Id = JSON.getString("Id");
                                        load.PaymentType = JSON.getInt("PaymentType");
                                        load.ApprovedByName = JSON.getString("ApprovedByName");
                                        load.Remark = JSON.getString("ApprovedRemark");
                                        load.RechargeAmt = JSON.getString("RechargeAmount");
                                        load.ApprovedDt = JSON.getString("ApprovedDt");
                                        load.AddedDt = JSON.getString("AddedDt");
                                        load.PaymentProofPath = JSON.getString("PaymentProofPath");
                                        load.ModifiedDt = JSON.getString("ModifiedDt");
                                        load.FullName = JSON.getString("FullName");
                                        load.CancelRemark = JSON.getString("Remark");

                                        data.add(load);

                                        // The adapter over the same data list is rebuilt and
                                        // attached for every appended row. Each setAdapter call
                                        // resets the view to the top, which the scroll below
                                        // undoes.
                                        managePartnerRechargeAdapter = new ManagePartnerRechargeAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(managePartnerRechargeAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // An empty page leaves loading false, so scrolling to the end
                                    // no longer asks for more.
                                    loading = jsonArray.length() > 0;
                                    // Returns the view to the last row of the previous page; with
                                    // SkipSize 20 it scrolls to position 19, and on the first page
                                    // the value is -1.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    rechargeListContainer.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);

                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // The title shows the HTTP message and code. Close finishes the host activity.
                    // Retry repeats the request with the same offset and filters.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() != null) {
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Static adapter that binds each record to a card; it keeps the caller's list by reference, so
     * its count always matches data.
     */
    private static class ManagePartnerRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data;
        private final LayoutInflater inflater;

        public ManagePartnerRechargeAdapter(Context inflate, List<LoadClassItem> list) {
            this.inflater = LayoutInflater.from(inflate);
            this.data = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = this.inflater.inflate(R.layout.show_partner_rejected_recharge_request, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            MyHolder myHolder = (MyHolder) viewHolder;

            // The "null" text counts as missing. "%4s" pads the Id on the left to four characters
            // and the spaces become zeros: Id "7" gives "KS0007", and Id "12345" is not padded,
            // giving "KS12345".
            if (data.get(i).Id != null && !data.get(i).Id.isEmpty() && !data.get(i).Id.equals("null"))
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(i).Id).replaceAll(" ", "0"));
            else
                myHolder.RechargeId.setText("Not Available");

            if (data.get(i).AddedDt != null && !data.get(i).AddedDt.isEmpty() && !data.get(i).AddedDt.equals("null"))
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(i).AddedDt));
            else
                myHolder.AddedDt.setText("Not Available");

            // Falls back to ModifiedDt, which goes to Config.getDateTimeFromDateString without the
            // empty and "null" checks applied to ApprovedDt.
            if (data.get(i).ApprovedDt != null && !data.get(i).ApprovedDt.isEmpty() && !data.get(i).ApprovedDt.equals("null"))
                myHolder.RejectedDate.setText(Config.getDateTimeFromDateString(data.get(i).ApprovedDt));
            else
                myHolder.RejectedDate.setText(Config.getDateTimeFromDateString(data.get(i).ModifiedDt));

            if (data.get(i).RechargeAmt != null && !data.get(i).RechargeAmt.isEmpty() && !data.get(i).RechargeAmt.equals("null"))
                myHolder.RechargeAmount.setText(data.get(i).RechargeAmt);
            else
                myHolder.RechargeAmount.setText("Not Available");

            // The approver's remark (ApprovedRemark) is shown when it is non-blank and not "null";
            // otherwise the record's own Remark field is shown.
            if (!data.get(i).Remark.trim().isEmpty() && !data.get(i).Remark.trim().equals("null"))
                myHolder.Remark.setText(data.get(i).Remark);
            else
                myHolder.Remark.setText(data.get(i).CancelRemark);

            // Shows the approver's name when present, otherwise the record's FullName.
            if (!data.get(i).ApprovedByName.trim().isEmpty() && !data.get(i).ApprovedByName.trim().equals("null"))
                myHolder.RejectedBy.setText(data.get(i).ApprovedByName);
            else
                myHolder.RejectedBy.setText(data.get(i).FullName);

            // Only codes 0 to 6 have labels here; any other code shows NA.
            if(data.get(i).PaymentType == 0)
                myHolder.PaymentType.setText("NA");
            else if (data.get(i).PaymentType == 1)
                myHolder.PaymentType.setText("Paytm");
            else if (data.get(i).PaymentType == 2)
                myHolder.PaymentType.setText("NEFT");
            else if (data.get(i).PaymentType == 3)
                myHolder.PaymentType.setText("Cash");
            else if (data.get(i).PaymentType == 4)
                myHolder.PaymentType.setText("Cheque");
            else if (data.get(i).PaymentType == 5)
                myHolder.PaymentType.setText("RTGS");
            else if (data.get(i).PaymentType == 6)
                myHolder.PaymentType.setText("IMPS");
            else
                myHolder.PaymentType.setText("NA");
        }

        @Override
        public int getItemCount() {
            // Reflects the shared list directly, so appending to data changes the count without a
            // copy.
            return this.data.size();
        }

        static class MyHolder extends RecyclerView.ViewHolder {
            TextView RechargeId, RechargeAmount,
                    PaymentType, RejectedBy,
                    Remark, RejectedDate, AddedDt;
            CardView Card;

            /**
             * Looks up every view once per holder, so binding does no findViewById calls.
             */
            public MyHolder(View view) {
                super(view);
                this.RechargeId = (TextView) view.findViewById(R.id.rechargeId);
                this.RechargeAmount = (TextView) view.findViewById(R.id.recharge_amount);
                this.PaymentType = (TextView) view.findViewById(R.id.payment_type);
                this.RejectedBy = (TextView) view.findViewById(R.id.rejected_by);
                this.Remark = (TextView) view.findViewById(R.id.remark);
                this.RejectedDate = (TextView) view.findViewById(R.id.rejected_date);
                this.AddedDt = (TextView) view.findViewById(R.id.addedDt);
                this.Card = (CardView) view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Uses the platform fragment manager because the picker extends android.app.DialogFragment;
     * activity must already be set by onCreateView.
     */
    public void setFromDate(){
        FromDatePickerFragment fromDate = new FromDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Date picker for the start of the range; it writes into the static fields that the filter
     * dialog set.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // No day after today can be picked, and there is no lower limit.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);

            String m1 = String.valueOf(month + 1);
            String d1 = String.valueOf(day);
            String y1 = String.valueOf(year);
            // The filter dialog's view is gone, so the chosen date is dropped.
            if (RejectedFromDate == null) {
                return;
            }
            // The space-separated text is stored for the request and for parsing, and then the
            // visible text is replaced by day/month/year. DatePicker months start at 0, hence
            // month + 1.
            RejectedFromDate.setText(m1 + " " + d1 + " " + y1);
            RejectedFromDateText = RejectedFromDate.getText().toString();

            RejectedFromDate.setText(day+"/"+(month + 1)+"/"+year);
            // Lenient parsing accepts the unpadded month and day. The result is local midnight of
            // the chosen day in epoch milliseconds, which the to-date picker uses as its minimum.
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            Date date = null;
            try {
                date = sdf.parse(RejectedFromDateText);
                startDate = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the end-date picker the same way as setFromDate.
     */
    public void setToDate(){
        ToDatePickerFragment fromDate = new ToDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Epoch milliseconds of the chosen from-date at local midnight. It is 0 until one is picked
     * and again after Clear, which puts the to-date minimum at the epoch.
     */
    public static long startDate;

    /**
     * Date picker for the end of the range; it stores only the text and leaves startDate
     * unchanged.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            final DatePicker datePicker = datePickerDialog.getDatePicker();
            // Limits the range to the saved from-date through today; when no from-date is set,
            // startDate is 0 and the lower limit is the epoch.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);

            String m1 = String.valueOf(month + 1);
            String d1 = String.valueOf(day);
            String y1 = String.valueOf(year);
            if (RejectedToDate == null) {
                return;
            }
            // Same two-step text handling as the from-date: the request gets the space-separated
            // form, the user sees day/month/year.
            RejectedToDate.setText(m1 + " " + d1 + " " + y1);
            RejectedToDateText = RejectedToDate.getText().toString();

            RejectedToDate.setText(day+"/"+(month + 1)+"/"+year);
        }
    }

    /**
     * Inner filter dialog that reads and writes the fragment's filter fields directly; Search
     * applies them and reloads, Clear resets them all and reloads.
     */
    private class PartnerRechargeFilter extends Dialog {
        MaterialEditText RechargeRequestId, RechargeAmount;
        Spinner PaymentType;
        Button Search, Clear;
        Context mainContext;

        public PartnerRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rejected_recharge_request_filter);

            PaymentType = (Spinner) findViewById(R.id.paymentType);
            // Restores the last chosen position. The listener also fires for the first selection
            // and writes that same position back.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    paymentTypeId = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            RechargeRequestId = (MaterialEditText) findViewById(R.id.rechargeRequestId);
            RechargeRequestId.setText(rechargeRequestIdValue);
            // Puts the cursor at the end of the restored text.
            RechargeRequestId.setSelection(Objects.requireNonNull(RechargeRequestId.getText()).length());

            RechargeAmount = (MaterialEditText) findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(Objects.requireNonNull(RechargeAmount.getText()).length());

            // Publishing these fields is what lets the static picker fragments update this dialog.
            RejectedFromDate = (EditText) findViewById(R.id.fromDate);
            RejectedToDate = (EditText) findViewById(R.id.toDate);

            // Turns the stored "MM dd yyyy" text into the d/M/yyyy form the picker displays, so a
            // reopened dialog looks the same as right after picking.
            if (RejectedFromDateText != null){
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = spf.parse(RejectedFromDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String newDateString = spf.format(date);
                    RejectedFromDate.setText(newDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (RejectedToDateText != null){
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = spf.parse(RejectedToDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String newDateString = spf.format(date);
                    RejectedToDate.setText(newDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(v -> {
                // Only the id and amount are read here; the payment type and dates were already
                // stored by the spinner listener and the pickers.
                rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                rechargeAmount = RechargeAmount.getText().toString().trim();

                // Same reset as onRefresh, so the filtered results start again from the first
                // page.
                if (data.size() != 0) {
                    data.clear();
                    SkipSize = 0;
                    mRecyclerView.getRecycledViewPool().clear();
                    managePartnerRechargeAdapter.notifyDataSetChanged();
                }

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                }else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                // The dialog closes whether or not the request was sent.
                dismiss();
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(v -> {
                // Resets every filter, including startDate, so the to-date picker loses its lower
                // limit, and then reloads the first page without filters.
                paymentTypeId = 0;
                PaymentType.setSelection(paymentTypeId);

                rechargeRequestIdValue = "";
                rechargeAmount = "";
                RechargeRequestId.setText("");
                RechargeAmount.setText("");

                RejectedFromDate.setText("");
                RejectedFromDateText = null;
                startDate = 0;

                RejectedToDate.setText("");
                RejectedToDateText = null;

                if (data.size() != 0) {
                    data.clear();
                    SkipSize =  0;
                    mRecyclerView.getRecycledViewPool().clear();
                    managePartnerRechargeAdapter.notifyDataSetChanged();
                }

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                }else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                dismiss();
            });

            // Opens the picker when the finger lifts; returning false lets the EditText handle the
            // touch as well.
            RejectedFromDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    setFromDate();
                }
                return false;
            });

            RejectedToDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    setToDate();
                }
                return false;
            });
        }
    }

    /**
     * Fetches the partner's total credit from ConfigForAPIURL.PartnerTotalCreditByLoginId and, on
     * a valid authorised reply, stores it in WalletAmount before calling createPopup, which needs
     * that value.
     */
    private void WalletAmountMethod(){
        if(progressDialog==null){
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastAppConnectionTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil callDL = new RequestResponseDataUtil();
        JsonObject jsonObject = callDL.partnerTotalCreditByLoginId(loginId, lastAppConnectionTime);

        Retrofit APIClient = ApiClient.getApiClient();
        ApiInterface service = APIClient.create(ApiInterface.class);

        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.PartnerTotalCreditByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment has been detached, so the reply is ignored and no popup opens.
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() != null) {
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject APIResponse = response.body();
                if(response.code() == 200) {
                    try {

                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(APIResponse);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // The balance is stored as text; createPopup parses it as a
                                // double.
                                WalletAmount = jsonObject.getString("TotalAmount");
                                createPopup();
                            } else {
                                // The user is logged out and every activity of the task is
                                // finished before the server's message is shown.
                                Config.logout(activity);
                                activity.finishAffinity();
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException eMsg) {
                        eMsg.printStackTrace();
                    }
                }
                else{
                    // Close finishes the host activity; Retry calls WalletAmountMethod again.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same detach guard as the success path, so no dialog is built without an
                // activity.
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() != null) {
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Failure offers the same Retry and Close choice as an HTTP error, with generic
                // text.
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            WalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
