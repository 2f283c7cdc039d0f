/*
 * Shows a paged list of recharge requests from the AllQRRechargeRequest endpoint, ten rows at a
 * time, and lets the user filter it, refresh it and start a new recharge. onCreateView wires the
 * views and sends the first request. PartnerCardRechargeRequest appends each page to the shared
 * data list that ManagePartnerRechargeAdapter renders. The scroll listener, swipe refresh, filter
 * dialog and activity results each reset or advance SkipSize before calling it again. Filter
 * values live in fields that PartnerRechargeFilter writes and each request reads; the date text is
 * static so the static date picker fragments can reach it. The add button checks the member role:
 * partners go through WalletAmountMethod to the payment popup, agents to a separate screen.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh directly. List, paging and
 * filter state sit in fields that persist across requests for the life of this fragment instance.
 */
public class PartnerCardRechargeRequestRechargeDone extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    /**
     * The same list instance is handed to every adapter built in the response handler. Clearing it
     * and notifying the adapter therefore empties the screen without building a new adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();

    private RecyclerView mRecyclerView;
    /**
     * Assigned only when a response with rows arrives. The reset paths call notifyDataSetChanged
     * on it only when data is non-empty, which means a response has already built it.
     */
    private ManagePartnerRechargeAdapter mAdapter;

    TextView NoCount;
    LinearLayout listContainer;
    ProgressBar mProgressBar;
    LinearLayoutManager mLayoutManager;
    FloatingActionButton FabAddRecharge, fab_filter;

    SwipeRefreshLayout swipeRefreshLayout;
    PartnerRechargeFilter fastagRechargeFilter;
    ProgressDialog progressDialog;
    /**
     * Filter text committed by Search in the filter dialog and restored into it on the next
     * opening. Clear sets both back to empty.
     */
    String rechargeRequestIdValue = "", rechargeAmount = "";
    /**
     * Spinner position of the payment filter, sent as the payment type id. The spinner listener
     * writes it as soon as a row is picked, even if the dialog is then closed without Search.
     */
    int paymentTypeId = 0;
    /**
     * Date filters in request form, "M d yyyy" without zero padding, or null when unset. They are
     * static because the picker fragments are static nested classes with no reference to this
     * fragment.
     */
    public static String RechargeDoneFromDateText, RechargeDoneToDateText;
    /**
     * Epoch millis of the chosen from-date, at local midnight. It is used as the minimum of the
     * to-date picker. It is 0 until a from-date is picked and again after Clear.
     */
    public static long startDate;
    /**
     * The filter dialog's date fields, rebound each time that dialog is created. They are nulled
     * in onDestroyView, and the picker callbacks return early when they find them null.
     */
    public static EditText RechargeDoneFromDate, RechargeDoneToDate;
    /**
     * Replaced by the server's TotalAmount before createPopup runs, which parses it as a double.
     */
    String WalletAmount="0";
    int previousPosition = 0;
    /**
     * True only while the server reports more rows than are held. The scroll listener clears it
     * when it asks for a page and a successful response re-arms it, so one scroll burst sends one
     * request.
     */
    boolean loading = false;
    /**
     * Offset of the next page, stepped by 10 to match the page size sent with the request. It is
     * reset to 0 whenever the list is cleared.
     */
    int SkipSize = 0;
    /**
     * Scratch values for the end-of-list test, refreshed on every scroll event.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * Cached here and used by the network callbacks. Those callbacks check getActivity() first and
     * return once the fragment has left its activity.
     */
    Activity activity = null;
    static {
        System.loadLibrary("native-lib");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.partner_card_recharge_request_recharge_done, container, false);
        activity = getActivity();

        // The request methods read the login id and last login time from this shared wrapper, so
        // it is created here if nothing has created it yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        listContainer = (LinearLayout) rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted step runs after onCreateView returns. It therefore switches off the refresh
        // indicator that PartnerCardRechargeRequest turns on below, which leaves the progress
        // dialog as the visible wait sign on first load.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });
        SkipSize = 0;
        // Without a connection, the first load waits behind a Retry dialog that a touch outside
        // cannot close. Retry sends the request without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        } else {
            SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            DialogStatus.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        DialogStatus.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            DialogStatus.show();
        }

        FabAddRecharge = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(view -> {
            // Partners first fetch their balance, and that reply opens the payment popup. Agents
            // open AgentRechargeRequest with code 214, so a RESULT_OK reply refreshes the list.
            // Any other role does nothing.
            if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    WalletAmountMethod();
                } else {
                    SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    DialogStatus.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                DialogStatus.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatus.show();
                }
            } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                startActivityForResult(new Intent(activity, AgentRechargeRequest.class), 214);
            }
        });

        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(view -> {
            // A new filter dialog is built on each tap. Its onCreate restores the saved filter
            // values into the fresh views.
            fastagRechargeFilter = new PartnerRechargeFilter(activity);
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();

            // The size is set after show() so it applies to the created window: full screen width,
            // with height fitting the content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = fastagRechargeFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        SkipSize = 0;
        // This manager is attached to the RecyclerView in the response handler, together with the
        // adapter.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end-of-list test passes when the rows off screen number no more than the
                // index of the first visible row. For example, 10 rows with 5 visible from index 5
                // gives 10 - 5 = 5 <= 5, so the next page is requested with SkipSize 10.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRechargeRequest();
                        } else {
                            SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            DialogStatus.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        DialogStatus.dismissWithAnimation();
                                        PartnerCardRechargeRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            DialogStatus.show();
                        }
                        previousPosition = data.size();
                        // Cleared at once, even when the offline dialog is shown, so further
                        // scroll events send nothing until a successful response re-arms it.
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the payment popup from WalletAmount. It launches one of two activities only after
     * both the amount and the payment choice pass their checks.
     */
    private void createPopup() {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView availableBalance = (TextView) dialog.findViewById(R.id.availableBalance);
        // Keeps at most two decimals: "1500.456" shows as "1500.46" and "0" stays "0". A
        // non-numeric balance throws NumberFormatException here.
        DecimalFormat formatter = new DecimalFormat("##.##");
        availableBalance.setText("Available Balance ₹ " + formatter.format(Double.parseDouble(WalletAmount)));
        MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
        MaterialEditText RechargeAmount = (MaterialEditText) dialog.findViewById(R.id.amount);
        Spinner PaymentType = (Spinner) dialog.findViewById(R.id.paymentType);

        TextView paymentError = (TextView) dialog.findViewById(R.id.paymentError);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(view -> {
            // isValid turns true when the amount fails a check, and it only blocks the launch. The
            // payment check still runs afterwards, so amount and payment errors both show in one
            // tap.
            boolean isValid = false;

            if (TextUtils.isEmpty(Objects.requireNonNull(RechargeAmount.getText()).toString())) {
                RechargeAmount.setError("Please provide recharge amount.");
                RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                isValid = true;
            } else {
                try {
                    // The amount must parse as an int and be at least 100. "99" is rejected and
                    // "100" passes. "100.5" or a value beyond int range falls to the
                    // NumberFormatException branch.
                    if (Integer.parseInt(RechargeAmount.getText().toString()) < 100) {
                        RechargeAmount.setError("Amount should be greater than 100.");
                        RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        isValid = true;
                    }
                } catch (NumberFormatException e) {
                    RechargeAmount.setError("Please provide valid recharge amount.");
                    RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    isValid = true;
                }
            }

            // Position 0 counts as no payment choice and blocks the launch even when the amount is
            // good.
            if (PaymentType.getSelectedItemPosition() == 0) {
                paymentError.setVisibility(View.VISIBLE);
                paymentError.setText("Select payment option.");
                paymentError.setTextColor(getResources().getColor(R.color.error_message_color));
            } else {
                if (PaymentType.getSelectedItemPosition() > 0) {
                    paymentError.setVisibility(View.GONE);
                }
                if (!isValid) {
                    // Position 7 goes to RazorpayPaymentActivity through plain startActivity, so
                    // its result never reaches onActivityResult. Every other position uses code
                    // 215, and its RESULT_OK refreshes the list. Both paths pass the amount text,
                    // the spinner position and the remark.
                    if (PaymentType.getSelectedItemPosition() == 7) {
                        Intent intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                        intent.putExtra("TotalAmount", RechargeAmount.getText().toString());
                        intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                        intent.putExtra("Remark", Objects.requireNonNull(Remark.getText()).toString());
                        startActivity(intent);
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                        intent.putExtra("TotalAmount", RechargeAmount.getText().toString());
                        intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                        intent.putExtra("Remark", Objects.requireNonNull(Remark.getText()).toString());
                        startActivityForResult(intent, 215);
                        dialog.dismiss();
                    }
                }
            }
        });

        // The popup closes only after a launch or through the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, on the activity cached in onCreateView.
        activity.setTitle("Recharge Request");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the static views lets the picker callbacks tell that the filter views are gone,
        // so they do not write into views of a destroyed screen.
        RechargeDoneFromDate = null;
        RechargeDoneToDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 214) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 215) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // An empty list needs no reset, and skipping it avoids touching mAdapter before any
        // response has built it. Clearing the recycled view pool drops old holders before the list
        // is redrawn.
        if (this.data.size() != 0) {
            this.data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        } else {
            // The spinner is stopped here because no request will run to stop it. Retry turns it
            // back on through PartnerCardRechargeRequest.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            DialogStatus.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        DialogStatus.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            DialogStatus.show();
        }
    }

    /**
     * Sends one page request with the current filters and SkipSize. On success it appends the rows
     * to data, rebuilds the adapter and re-arms paging. Callers reset or advance SkipSize first; a
     * second call with the same offset and an uncleared list appends the same page again.
     */
    private void PartnerCardRechargeRequest() {
        swipeRefreshLayout.setRefreshing(true);
        // One ProgressDialog is reused by this method and WalletAmountMethod. show is skipped
        // while the host activity is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // The login id is sent both as member id and as login id, together with the last login
        // time.
        String MemberId = Config.prefManager.getLoginId();
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil obj = new RequestResponseDataUtil();
        // Filter fields go in their fixed slots, and the constant 3 and the nulls are sent on
        // every call. The last two arguments are the offset and a page size of 10, which the
        // scroll listener's step of 10 matches.
        JsonObject jsonObject = obj.allQRRechargeRequest(MemberId, rechargeRequestIdValue, null, paymentTypeId, RechargeDoneFromDateText, RechargeDoneToDateText, 3, null, rechargeAmount, null, null, null, null, null, null, LoginId, LastLoginTime, SkipSize, 10);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllQRRechargeRequest, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response that arrives after the fragment has left its activity is dropped, so
                // no view or dialog is touched.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // The dismiss runs only when getOwnerActivity() returns null. This class never
                // calls setOwnerActivity on the dialog, so that is the branch taken.
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is read before the code check but used only on 200; Retrofit leaves it
                // null for error codes.
                JsonObject jsonResponseObject = response.body();
                if (response.code() == 200) {

                    try {

                        // The decrypted payload carries IsValid, IsAuthorisedUser, the Message
                        // text, TotalCount and the rows.
                        JSONObject JsonResponse = new RequestResponseDataUtil().decryptResponse(jsonResponseObject);
                        boolean isValid = JsonResponse.getBoolean("IsValid");

                        if (isValid) {
                            boolean isAuthorizedUser = JsonResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorizedUser) {

                                // The rows arrive as a string field and are parsed a second time
                                // into an array.
                                JSONArray JsonArray = new JSONArray(JsonResponse.getString("RechargeRequest"));
                                int TotalCount = JsonResponse.getInt("TotalCount");
                                // TotalCount counts all matching rows on the server, not just this
                                // page. A value of 0 swaps the list for the empty message. A later
                                // page with no rows but a non-zero total appends nothing.
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < JsonArray.length(); i++) {
                                        JSONObject object = JsonArray.getJSONObject(i);
                                        LoadClassItem loadsObj = new LoadClassItem();

                                        // getString and getInt throw JSONException for a missing
                                        // key, which ends the loop. Rows added before it stay in
                                        // data.
                                        loadsObj.Id = object.getString("Id");
                                        loadsObj.PaymentType = object.getInt("PaymentType");
                                        loadsObj.Status = object.getInt("Status");
                                        loadsObj.RechargeAmt = object.getString("RechargeAmount");
                                        loadsObj.ApprovedByName = object.getString("RechargeByName");
                                        loadsObj.Remark = object.getString("RechargeRemark");
                                        loadsObj.RechargeDt = object.getString("RechargeDt");
                                        loadsObj.AddedDt = object.getString("AddedDt");
                                        loadsObj.PaymentProofPath = object.getString("PaymentProofPath");
                                        data.add(loadsObj);

                                        // The adapter and layout manager are set again for each
                                        // row, always over the same data list, so the last
                                        // assignment is the one that stays.
                                        mAdapter = new ManagePartnerRechargeAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Re-arms paging while rows remain and scrolls to the last row
                                    // of the earlier pages. For example, SkipSize 20 scrolls to position 19.
                                    loading = data.size() < TotalCount;
                                    mRecyclerView.scrollToPosition((SkipSize - 1));
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // A user who is no longer authorised is logged out, and the whole
                                // task is closed.
                                Config.logout(activity);
                                Toast.makeText(activity, JsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server message. loading is not
                            // re-armed, so scrolling asks for no more pages until the list is
                            // reloaded.
                            Toast.makeText(activity, JsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException exp) {
                        // A malformed payload is only logged. The progress dialog and spinner were
                        // already stopped above.
                        exp.printStackTrace();
                    }
                } else {
                    // Non-200 codes show the HTTP message and code. Close finishes the host
                    // activity, and Retry repeats the request with the same SkipSize, which is
                    // safe because nothing was appended.
                    final SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    DialogStatus.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                DialogStatus.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatus.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached for network errors and failures to read the response. The cleanup
                // matches onResponse, followed by a Retry or Close dialog.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                DialogStatus.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            DialogStatus.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                DialogStatus.show();
            }
        });
    }

    /**
     * Picker for the from-date filter. It writes only static state because, as a static nested
     * fragment, it holds no reference to the fragment that opened it.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // Today is the latest from-date that can be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }


        @Override
        public void onDateSet(DatePicker view, int yearDatePicker, int monthDatePicker, int dayDatePicker) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yearDatePicker, monthDatePicker + 1, dayDatePicker, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            // DatePicker months are 0-based, hence the +1. For example, month 2 and day 5 give "3
            // 5 " plus the year for the request, and "5/3/" plus the year for display.
            String SelectedDate = (monthDatePicker + 1) + " " + dayDatePicker + " " + yearDatePicker;
            // The picker can outlive the filter views. Once they are gone the pick is ignored and
            // the filter stays unchanged.
            if (RechargeDoneFromDate == null) {
                return;
            }
            // The request form goes through the field and is read back, then the field is
            // overwritten with the display form. The field and RechargeDoneFromDateText therefore
            // end up in different formats.
            RechargeDoneFromDate.setText(SelectedDate);
            RechargeDoneFromDateText = RechargeDoneFromDate.getText().toString();
            RechargeDoneFromDate.setText(dayDatePicker + "/" + (monthDatePicker + 1) + "/" + yearDatePicker);

            String dateToParse = RechargeDoneFromDateText;
            // The default lenient parse accepts the unpadded text, such as "3 5 " plus year
            // against MM dd yyyy, and yields local midnight. If parsing fails, startDate keeps its
            // last value.
            SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
            try {
                Date d = f.parse(dateToParse);
                startDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the platform fragment manager because the picker fragments extend
     * android.app.DialogFragment.
     */
    public void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }


    /**
     * Picker for the to-date filter. It never changes startDate, so picking a to-date does not
     * narrow the from-date picker.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dp = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dp.getDatePicker();
            // With a from-date picked, the selectable range runs from that day to today.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dp;
        }


        @Override
        public void onDateSet(DatePicker view, int yearDatePicker, int monthDatePicker, int dayDatePicker) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yearDatePicker, monthDatePicker + 1, dayDatePicker, 0, 0, 0);
            // Uses the same two formats as the from-date picker: "M d yyyy" for the request and
            // "d/M/yyyy" in the field. The to-date is not turned into a timestamp.
            String SelectedDate = (monthDatePicker + 1) + " " + dayDatePicker + " " + yearDatePicker;
            if (RechargeDoneToDate == null) {
                return;
            }
            RechargeDoneToDate.setText(SelectedDate);
            RechargeDoneToDateText = RechargeDoneToDate.getText().toString();
            RechargeDoneToDate.setText(dayDatePicker + "/" + (monthDatePicker + 1) + "/" + yearDatePicker);
        }
    }

    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Renders LoadClassItem rows. It keeps the fragment's own list by reference, so changes to
     * that list show after notifyDataSetChanged.
     */
    private static class ManagePartnerRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data;
        private final LayoutInflater inflater;

        public ManagePartnerRechargeAdapter(Context context, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_partner_recharge_done_request, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MyHolder holder = (MyHolder) viewHolder;
            // A null or empty id, or the literal text "null", shows Not Available. Otherwise the
            // id is left-padded with zeros to four characters after KS: "7" becomes "KS0007" and
            // "12345" stays "KS12345". Any space inside the id also turns into 0.
            if (this.data.get(position).Id == null ||
                    this.data.get(position).Id.isEmpty() ||
                    this.data.get(position).Id.equals("null")) {
                holder.RechargeId.setText("Not Available");
            } else {
                holder.RechargeId.setText("KS" + (String.format("%4s", this.data.get(position).Id)).replaceAll(" ", "0"));
            }

            // Same absent-value test as the id. Present dates are reformatted by
            // Config.getDateTimeFromDateString.
            if (this.data.get(position).AddedDt == null ||
                    this.data.get(position).AddedDt.isEmpty() ||
                    this.data.get(position).AddedDt.equals("null")) {
                holder.AddedDt.setText("Not Available");
            } else {
                holder.AddedDt.setText(Config.getDateTimeFromDateString(this.data.get(position).AddedDt));
            }

            if (this.data.get(position).RechargeDt == null ||
                    this.data.get(position).RechargeDt.isEmpty() ||
                    this.data.get(position).RechargeDt.equals("null")) {
                holder.RechargeDoneDate.setText("Not Available");
            } else {
                holder.RechargeDoneDate.setText(Config.getDateTimeFromDateString(this.data.get(position).RechargeDt));
            }

            // These two fields are trimmed before the test, so whitespace-only text also shows Not
            // Available.
            if (this.data.get(position).ApprovedByName.trim().isEmpty() ||
                    this.data.get(position).ApprovedByName.trim().equals("null")) {
                holder.RechargeDoneBy.setText("Not Available");
            } else {
                holder.RechargeDoneBy.setText(this.data.get(position).ApprovedByName);
            }

            if (this.data.get(position).Remark.trim().isEmpty() ||
                    this.data.get(position).Remark.trim().equals("null")) {
                holder.Remark.setText("Not Available");
            } else {
                holder.Remark.setText(this.data.get(position).Remark);
            }

            // A present amount is shown as the raw server text, with no number formatting.
            if (this.data.get(position).RechargeAmt == null ||
                    this.data.get(position).RechargeAmt.isEmpty() ||
                    this.data.get(position).RechargeAmt.equals("null")) {
                holder.RechargeAmount.setText("Not Available");
            } else {
                holder.RechargeAmount.setText(this.data.get(position).RechargeAmt);
            }

            // Codes 0 to 7 map to the labels below.
            if (this.data.get(position).PaymentType == 0) {
                holder.PaymentType.setText("NA");
            } else if (this.data.get(position).PaymentType == 1) {
                holder.PaymentType.setText("Paytm");
            } else if (this.data.get(position).PaymentType == 2) {
                holder.PaymentType.setText("NEFT");
            } else if (this.data.get(position).PaymentType == 3) {
                holder.PaymentType.setText("Cash");
            } else if (this.data.get(position).PaymentType == 4) {
                holder.PaymentType.setText("Cheque");
            } else if (this.data.get(position).PaymentType == 5) {
                holder.PaymentType.setText("RTGS");
            } else if (this.data.get(position).PaymentType == 6) {
                holder.PaymentType.setText("IMPS");
            } else if (this.data.get(position).PaymentType == 7) {
                holder.PaymentType.setText("Online");
            }
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }

        /**
         * Looks up the row views once per holder, so binding only sets their text.
         */
        static class MyHolder extends RecyclerView.ViewHolder {
            TextView RechargeId, RechargeDoneBy, RechargeAmount, PaymentType, RechargeDoneDate, Remark, AddedDt;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                RechargeId = (TextView) itemView.findViewById(R.id.rechargeId);
                RechargeAmount = (TextView) itemView.findViewById(R.id.recharge_amount);
                PaymentType = (TextView) itemView.findViewById(R.id.payment_type);
                RechargeDoneBy = (TextView) itemView.findViewById(R.id.recharge_by);
                RechargeDoneDate = (TextView) itemView.findViewById(R.id.recharge_date);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Inner dialog that edits the fragment's filter fields directly. The text fields are committed
     * on Search, the spinner at once, and the dates whenever a picker sets them.
     */
    private class PartnerRechargeFilter extends Dialog {
        Spinner PaymentType;
        MaterialEditText RechargeRequestId, RechargeAmount;
        Button Search, Clear;
        Context mainContext;

        public PartnerRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.partner_recharge_done_request_filter);

            PaymentType = (Spinner) findViewById(R.id.paymentType);
            // Restores the last payment filter before the listener is attached. From then on,
            // every pick is written straight to paymentTypeId.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    paymentTypeId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            RechargeRequestId = (MaterialEditText) findViewById(R.id.rechargeRequestId);
            RechargeRequestId.setText(rechargeRequestIdValue);
            // Places the cursor after the restored text; the same is done for the amount below.
            RechargeRequestId.setSelection(Objects.requireNonNull(RechargeRequestId.getText()).length());
            RechargeAmount = (MaterialEditText) findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(Objects.requireNonNull(RechargeAmount.getText()).length());
            // The static fields now point at this dialog's date views, which the picker callbacks
            // write into.
            RechargeDoneFromDate = (EditText) findViewById(R.id.fromDate);
            RechargeDoneToDate = (EditText) findViewById(R.id.toDate);
            // Converts the stored request form back to display form, so "3 5 " plus year becomes
            // "5/3/" plus year. A parse failure leaves the field empty.
            if (RechargeDoneFromDateText != null) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd yyyy");

                Date yourDate = null;
                try {
                    yourDate = sdf1.parse(RechargeDoneFromDateText);
                    sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String Date = sdf1.format(yourDate);
                    RechargeDoneFromDate.setText(Date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (RechargeDoneToDateText != null) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd yyyy");
                Date yourDate = null;
                try {
                    yourDate = sdf1.parse(RechargeDoneToDateText);
                    sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String Date = sdf1.format(yourDate);
                    RechargeDoneToDate.setText(Date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            // Commits the text filters, empties the list and reloads from offset 0. The dialog
            // then closes whether or not a connection was found.
            Search.setOnClickListener(view -> {
                rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                rechargeAmount = RechargeAmount.getText().toString().trim();

                if (data.size() != 0) {
                    data.clear();
                    SkipSize = 0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                } else {
                    SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    DialogStatus.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                DialogStatus.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatus.show();
                }

                dismiss();
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(view -> {
                // Clear resets every filter, startDate included, so a to-date picker opened later
                // falls back to the epoch as its minimum.
                paymentTypeId = 0;
                PaymentType.setSelection(paymentTypeId);
                rechargeRequestIdValue = "";
                rechargeAmount = "";
                RechargeRequestId.setText("");
                RechargeAmount.setText("");
                RechargeDoneFromDate.setText("");
                RechargeDoneFromDateText = null;
                startDate = 0;
                RechargeDoneToDate.setText("");
                RechargeDoneToDateText = null;

                if (data.size() != 0) {
                    data.clear();
                    SkipSize = 0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }

                // Reloads the first page with every filter reset, then closes the dialog.
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                } else {
                    SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    DialogStatus.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                DialogStatus.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatus.show();
                }

                dismiss();
            });

            // Opening the picker on ACTION_UP fires once per tap. Returning false lets the
            // EditText still handle the touch.
            RechargeDoneFromDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setFromDate();
                }
                return false;
            });

            RechargeDoneToDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setToDate();
                }
                return false;
            });
        }
    }

    /**
     * Fetches the partner's total credit. Only a valid, authorised reply stores it in WalletAmount
     * and opens the payment popup; other outcomes leave the popup closed. It shares the progress
     * dialog with the list request but never touches the refresh spinner.
     */
    private void WalletAmountMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil obj = new RequestResponseDataUtil();
        JsonObject jsonObject = obj.partnerTotalCreditByLoginId(LoginId, LastLoginTime);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PartnerTotalCreditByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponseObject = response.body();
                if (response.code() == 200) {

                    try {

                        JSONObject JsonResponse = new RequestResponseDataUtil().decryptResponse(jsonResponseObject);
                        boolean isValid = JsonResponse.getBoolean("IsValid");

                        if (isValid) {
                            boolean isAuthorizedUser = JsonResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorizedUser) {
                                // The popup is built only after the balance arrives, so on this
                                // path it shows the value just fetched.
                                WalletAmount = JsonResponse.getString("TotalAmount");
                                createPopup();
                            } else {
                                // An unauthorised user is logged out, and the task is closed.
                                Config.logout(activity);
                                activity.finishAffinity();
                                Toast.makeText(activity, JsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, JsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException exp) {
                        exp.printStackTrace();
                    }
                } else {

                    // Retry calls this method again, and Close finishes the host activity.
                    final SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    DialogStatus.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                DialogStatus.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatus.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog DialogStatus = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                DialogStatus.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            DialogStatus.dismissWithAnimation();
                            WalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                DialogStatus.show();
            }
        });
    }


}
