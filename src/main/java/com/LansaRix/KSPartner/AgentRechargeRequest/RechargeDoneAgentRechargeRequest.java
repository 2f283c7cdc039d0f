/*
 * Shows a list of recharge requests fetched from a server, with a filter dialog, an add-recharge
 * popup and per-row approve, reject and done actions. allPartnerRechargeRequest sends login
 * details plus the filter state kept in fields (request id, amount, payment-type position and
 * static date texts) through Retrofit, decrypts the reply and appends one LoadClassItem per row to
 * the shared data list the adapter reads, so the refetch paths clear data before calling it. The
 * static date-picker fragments reach the screen only through static fields, and each row action
 * posts a status update, then calls onRefresh once the server reports it saved.
 */
package com.LansaRix.KSPartner.AgentRechargeRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.widget.ImageView;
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

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PartnerRechargeRequest.AddRechargeRequestByPartner;
import com.LansaRix.KSPartner.PartnerRechargeRequest.RazorpayPaymentActivity;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ZoomableImageView;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Implements OnRefreshListener so a swipe gesture calls onRefresh. The filter values live in
 * fields of the fragment rather than in the dialog, so they survive between dialog instances and
 * are sent with every later fetch, including swipe refreshes and refreshes after a row action.
 */
public class RechargeDoneAgentRechargeRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced inside the response loop of allPartnerRechargeRequest once per parsed row;
     * onRefresh and the filter buttons reach the list view through this field to empty its
     * recycled view pool.
     */
    private  RecyclerView mRecyclerView;
    /**
     * Rebuilt once per parsed row around the same data list; the last instance built is the one
     * left attached to mRecyclerView.
     */
    private  ManagePartnerRechargeRequestAdapter mAdapter;
    /**
     * The one list behind the screen: the adapter constructor stores this reference, so rows
     * appended by allPartnerRechargeRequest and clear() calls elsewhere change what the adapter
     * shows once it is notified. Rows are only ever appended or all cleared, never removed one by
     * one.
     */
    List<LoadClassItem> data = new ArrayList<>();
    View rootView;
    /**
     * Created lazily, then reused by the list fetch, the image loader and all three status
     * updates, so a title or message set by one caller stays on it for the next.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown in place of rechargeListContainer when a successful reply has TotalCount 0, or when
     * parsing fails before any row was added.
     */
    TextView NoCount;
    LinearLayout rechargeListContainer;
    FloatingActionButton fab_filter;
    /**
     * A fresh dialog is created on each filter tap; this field holds the latest one.
     */
    PartnerRechargeFilter fastagRechargeFilter;
    FloatingActionButton FabAddRecharge;
    /**
     * Filter text values sent with every fetch. They start empty, are set from the dialog on
     * Search, reset to empty by Clear, and prefill the next filter dialog.
     */
    String rechargeRequestIdValue="",rechargeAmount="";
    /**
     * Static so the static picker fragments can write the chosen date into the filter dialog;
     * assigned in the dialog's onCreate and set to null in onDestroyView, which the pickers check
     * before writing.
     */
    public static EditText RechargeDoneFromDate;
    public static EditText RechargeDoneToDate;
    /**
     * Date texts in the space-separated month, day, year form the pickers build, so month 3 and
     * day 5 give "3 5 " followed by the year. This form is what the server receives, while the
     * fields display day/month/year. Null means no date chosen.
     */
    public static String RechargeDoneFromDateText;
    public static String RechargeDoneToDateText;
    /**
     * Shared between the two picker fragments; only FromDatePickerFragment and Clear write it, and
     * ToDatePickerFragment reads it.
     */
    public static long startDate;
    /**
     * Spinner position from the filter dialog, sent to the server unchanged; 0 at start and after
     * Clear.
     */
    int paymentTypeId=0;
    /**
     * Captured once in onCreateView and used as the context for dialogs, toasts and the platform
     * fragment manager that shows the date pickers.
     */
    Activity activity=null;
    ProgressBar mProgressBar;

    static {
        // Loads the native library when the class is first initialized; if it cannot be loaded,
        // the UnsatisfiedLinkError propagates and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the view, starts the first fetch when online (otherwise shows an alert whose Retry
     * fetches), and wires the two buttons. Retrofit delivers the fetch's callback on the main
     * thread, so it runs only after this method has returned.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_recharge_request_layout,container,false);
        activity = getActivity();
        // Must come before the fetch below, which reads the login id and last login time from
        // Config.prefManager; an existing instance is reused.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = rootView.findViewById(R.id.noCount);
        rechargeListContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs on the UI thread after this method returns; it stops the
        // refresh indicator and empties data.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });
        //check internet connection and internet access

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            //call agent recharge request list api
            allPartnerRechargeRequest();
        } else {
            // Offline at start: the Retry button calls allPartnerRechargeRequest directly, without
            // checking the connection again, and the alert cannot be dismissed by touching outside
            // it.
            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        // The add button opens createPopup, whose submit leads to one of two payment activities
        // depending on the chosen position.
        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopup();
            }
        });
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new filter dialog per tap; its onCreate fills the inputs from the fragment's
                // filter fields, so the last search is shown again.
                fastagRechargeFilter = new PartnerRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window's attributes are copied and changed after show(), which builds the
                // dialog, so the filter spans the full screen width while its height follows the
                // content.
                WindowManager.LayoutParams lp= new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        return rootView;
    }
    /**
     * Inner (non-static) dialog class, so it reads and writes the fragment's filter fields and
     * list directly. Search and Clear both empty the list, refetch and dismiss; they differ in
     * whether the inputs are read or reset.
     */
    private class PartnerRechargeFilter extends Dialog{
        Button Clear,Search;
        Context mainContext;
        MaterialEditText RechargeRequestId,RechargeAmount;
        Spinner PaymentType;
        public PartnerRechargeFilter(@NonNull Context context) {
            super(context);
            mainContext = context;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_recharge_done_request_filter);
            PaymentType = findViewById(R.id.paymentType);
            // Restores the last chosen position; a selection callback for it writes the same value
            // back.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The fragment field changes as soon as an item is picked, not on Search, so
                    // closing the dialog another way still leaves the new position for the next
                    // fetch, such as a swipe refresh.
                    paymentTypeId = position;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            RechargeRequestId = findViewById(R.id.rechargeRequestId);
            // The cursor goes to the end of the restored text, so typing appends to it.
            RechargeRequestId.setText(rechargeRequestIdValue);
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());
            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(RechargeAmount.getText().length());
            // Points the static fields at this dialog's inputs, so the picker fragments update
            // these views.
            RechargeDoneFromDate = findViewById(R.id.fromDate);
            RechargeDoneToDate = findViewById(R.id.toDate);

            // Converts the stored space-separated text back to the day/month/year display. For "3
            // 5 " plus a year, SimpleDateFormat reads the single-digit month and day because
            // space-separated numbers are not held to the pattern's letter count, and the field
            // shows "5/3/" plus the year. A ParseException leaves the field empty and only prints
            // the trace; the stored text is kept either way.
            if(RechargeDoneFromDateText!=null){
                SimpleDateFormat srcDf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                String formateddate = null;
                try {
                    date = srcDf.parse(RechargeDoneFromDateText);
                    SimpleDateFormat destDf = new SimpleDateFormat("d/M/yyyy");
                    formateddate = destDf.format(date);
                    RechargeDoneFromDate.setText(formateddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Same conversion for the to date, using the text the to-date picker stored.
            if(RechargeDoneToDateText!=null){
                SimpleDateFormat srcDf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                String formateddate = null;
                try {
                    date = srcDf.parse(RechargeDoneToDateText);
                    SimpleDateFormat destDf = new SimpleDateFormat("d/M/yyyy");
                    formateddate = destDf.format(date);
                    RechargeDoneToDate.setText(formateddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Search reads the typed filters and refetches; the date texts and payment position
            // are already in fragment fields, set by the pickers and the spinner listener.
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are trimmed, so input of only spaces is sent as an empty string.
                    rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                    rechargeAmount = RechargeAmount.getText().toString().trim();
                    // mRecyclerView and mAdapter are only assigned once a response contains rows.
                    // Checking the size first keeps this block from touching them while they are
                    // still null. Clearing the recycled view pool makes sure no stale row views
                    // are reused.
                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // When offline, the alert's Retry refetches without a fresh connection check,
                    // and the filter dialog below still closes.
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();

                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    // Runs on both branches, so the filter closes even when the offline alert is
                    // shown.
                    dismiss();
                }
            });
            // Clear puts every filter field back to its starting state, then refetches the
            // unfiltered list.
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentTypeId=0;
                    PaymentType.setSelection(0);
                    rechargeRequestIdValue="";
                    rechargeAmount="";
                    RechargeRequestId.setText("");
                    RechargeAmount.setText("");
                    // Both the shown text and the stored text are cleared; the stored texts go
                    // back to null, so the next fetch sends no dates and the next filter dialog
                    // skips its prefill.
                    RechargeDoneFromDate.setText("");
                    RechargeDoneFromDateText=null;
                    startDate=0;
                    RechargeDoneToDate.setText("");
                    RechargeDoneToDateText=null;

                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();

                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    dismiss();
                }
            });
            // Opens a new from-date picker on each finger lift; returning false lets the EditText
            // still handle the touch itself.
            RechargeDoneFromDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }
                    return false;
                }
            });
            // Same for the to date; its picker takes startDate as the earliest choice.
            RechargeDoneToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Shows the add-recharge dialog. Submit checks the amount and the payment spinner
     * independently, so both errors can appear together, and it moves on only when the amount
     * passed and a non-zero payment position is picked.
     */
    @SuppressLint("SetTextI18n")
    private void createPopup() {
        final Dialog dialog = new Dialog(Objects.requireNonNull(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView availableBalance = dialog.findViewById(R.id.availableBalance);
        final MaterialEditText Remark = dialog.findViewById(R.id.remark);
        final MaterialEditText amount = dialog.findViewById(R.id.amount);
        final Spinner PaymentType = dialog.findViewById(R.id.paymentType);
        final TextView PaymentError = dialog.findViewById(R.id.paymentError);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cancel records only the amount check; the payment check is handled by the branch
                // below instead.
                boolean cancel = false;
                // Checked in order: empty first, then a value under 100 as returned by
                // Config.parseIntOr, so the limit of 100 itself passes.
                if (TextUtils.isEmpty(amount.getText().toString())) {
                    amount.setError("Please provide recharge amount.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = true;
                } else if (Config.parseIntOr(amount.getText().toString(), 0) < 100) {
                    amount.setError("Amount should be greater than 100.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = true;
                }
                // Position 0 shows the payment message and nothing is started; any other position
                // hides it before the amount result decides.
                if (PaymentType.getSelectedItemPosition() == 0) {
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (PaymentType.getSelectedItemPosition() > 0) {
                        PaymentError.setVisibility(View.GONE);
                    }if (!cancel) {
                        // Position 7 starts the separate payment activity and closes this dialog
                        // at once; other positions start AddRechargeRequestByPartner for a result
                        // and leave the dialog open. Both receive the amount as typed, the
                        // position and the trimmed remark.
                        if (PaymentType.getSelectedItemPosition() == 7) {
                            Intent intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                            intent.putExtra("TotalAmount", amount.getText().toString());
                            intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark", Remark.getText().toString().trim());
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                            intent.putExtra("TotalAmount", amount.getText().toString());
                            intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            intent.putExtra("Remark", Remark.getText().toString().trim());
                            // Request code 2011 is what onActivityResult matches to refresh the
                            // list.
                            startActivityForResult(intent, 2011);
                        }

                    }
                }

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Clears the static view references so a picker finishing after the view is gone writes
     * nothing; the static date texts and startDate are kept, so chosen dates still apply to
     * fetches and prefill after the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RechargeDoneFromDate = null;
        RechargeDoneToDate = null;
    }
    /**
     * Refreshes only for request code 2011 with RESULT_OK and a non-null result intent; an OK
     * result without an intent does not refresh.
     */
    @Override
    public void onActivityResult(int requestCode1, int resultCode, @Nullable Intent data1) {
        super.onActivityResult(requestCode1, resultCode, data1);

        if (requestCode1 == 2011 && data1 != null && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Entry point for swipes, for onActivityResult and for each row action after a save. The
     * offline branch stops the indicator itself, because no callback will run to do it.
     */
    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();

        } else {
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }
    /**
     * Shared fetch: it shows the progress dialog, sends the current filters, and handles the reply
     * on the main thread. It only appends rows, so callers clear data beforehand to avoid showing
     * rows twice.
     */
    private void allPartnerRechargeRequest() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        // Not cancellable, so a back press cannot close it while the request is pending.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // requireActivity throws if the fragment is detached; when the activity is finishing the
        // dialog is not shown but the request is still sent.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        // Filter fields go straight into the request: the trimmed id and amount texts, the spinner
        // position, and the date texts, which are null when no date is chosen. The other arguments
        // are fixed.
        JsonObject encryptedRequestData = new RequestResponseDataUtil().ksAgentRechargeRequestByPartnerLoginId(loginId, lastLoginTime, rechargeRequestIdValue,
                null, paymentTypeId,RechargeDoneFromDateText,RechargeDoneToDateText, "3", null, rechargeAmount,null, null,
                null, null, null, null);
        // A service proxy is created for each call; the endpoint constant selects the list
        // operation and the body is the request object built above.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.KSAgentRechargeRequestByPartnerLoginId, encryptedRequestData);
        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply arriving after the fragment is detached is dropped before any view or
                // context is used.
                if (getActivity() == null) return;
                // Dismissed only when it is showing and has no owner activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Runs for any HTTP status, ending a swipe refresh that started this fetch.
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonResponseData = response.body();
                JSONObject jObj,jMainOjb;
                JSONArray jDataArray;
                // Only status 200 is decrypted; any other status shows an alert titled with the
                // HTTP message and code, such as "Not Found - 404", whose Close finishes the
                // activity and whose Retry refetches.
                if (response.code() == 200) {
                    try {
                        // Any missing or mistyped key in the decrypted object throws JSONException
                        // and goes to the catch below.
                        jObj = new RequestResponseDataUtil().decryptResponse(jsonResponseData);

                        boolean IsValid = jObj.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorizedUser = jObj.getBoolean("IsAuthorisedUser");
                            if (IsAuthorizedUser) {
                                int TotalCount = jObj.getInt("TotalCount");
                                // A non-zero TotalCount shows the list container; the rows come
                                // from QRRechargeRequestList, read with getString and parsed
                                // again, which works whether that field holds an array or a string
                                // containing one. The loop runs over the array's own length, not
                                // TotalCount.
                                if(TotalCount!=0) {
                                    jDataArray = new JSONArray(jObj.getString("QRRechargeRequestList"));
                                    NoCount.setVisibility(View.GONE);
                                    rechargeListContainer.setVisibility(View.VISIBLE);
                                    // Each element needs all seven keys. A JSON null comes back
                                    // from getString as the text "null", which the adapter treats
                                    // like a missing value. A missing key stops the loop, keeping
                                    // the rows added so far.
                                    for (int i = 0; i < jDataArray.length(); i++) {
                                        jMainOjb = jDataArray.getJSONObject(i);
                                        LoadClassItem obj = new LoadClassItem();
                                        obj.Id = jMainOjb.getString("Id");
                                        obj.PaymentType=jMainOjb.getInt("PaymentType");
                                        obj.Status=jMainOjb.getInt("Status");
                                        obj.RechargeAmt=jMainOjb.getString("RechargeAmount");
                                        obj.AddedDt=jMainOjb.getString("RechargeDt");
                                        obj.PaymentProofPath= jMainOjb.getString("Image");
                                        obj.Remark= jMainOjb.getString("RechargeRemark");
                                        data.add(obj);
                                        // Runs once per row, so three rows create three adapters
                                        // over the same list, and the last one attached shows all
                                        // three after the loop. A layout manager is set each time
                                        // as well.
                                        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.loadboardListView);
                                        mAdapter = new ManagePartnerRechargeRequestAdapter(activity, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                    }
                                }
                                else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    rechargeListContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorized reply logs out, shows the server message and
                                // finishes every activity in the task through finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // Not valid: only the server message is shown and the list keeps its
                            // current state.
                            Toast.makeText(activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // Rows parsed before the error stay shown; the empty view replaces the
                        // list only when none were added. The general error toast appears either
                        // way.
                        e.printStackTrace();
                        if (data.isEmpty()) {
                            NoCount.setVisibility(View.VISIBLE);
                            rechargeListContainer.setVisibility(View.GONE);
                        }
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText(response.message() +" - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                alertDialog.dismissWithAnimation();
                                allPartnerRechargeRequest();
                            }).setCanceledOnTouchOutside(false);
                    alertDialog.show();

                }

            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failure with no reply at all: the indicator and progress dialog are
                // stopped, then the same Retry or Close choice is offered.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    activity.finish();
                }).setConfirmClickListener(sweetAlertDialog -> {
                    alertDialog.dismissWithAnimation();
                    allPartnerRechargeRequest();
                }).setCanceledOnTouchOutside(false);
                alertDialog.show();

            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment and reaches it only through the static
     * fields. It extends the platform DialogFragment, which is why setFromDate shows it through
     * the activity's platform fragment manager.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on today's date in the device's time zone, whatever date was chosen before.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        /**
         * month arrives zero-based from the picker and is made one-based before it is written to
         * the texts.
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year,
                              int month, int day) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(0);
            month=month+1;
            calStart.set(year,month,day,0,0,0);
            Date start = calStart.getTime();
            DateFormat formatterStart = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String startD = formatterStart.format(start);
            // Returns without saving anything when the filter view is gone, so neither the date
            // text nor startDate changes.
            if (RechargeDoneFromDate == null) {
                return;
            }
            // The text is written twice: first in the stored form, which is read back into the
            // static text, then in the display form. For picker month 2 and day 5 the stored text
            // is "3 5 " plus the year and the field shows "5/3/" plus the year.
            RechargeDoneFromDate.setText(month+" "+day+" "+year);
            RechargeDoneFromDateText=RechargeDoneFromDate.getText().toString();
            RechargeDoneFromDate.setText(day+"/"+month+"/"+year);
            try {
                String dtStart = RechargeDoneFromDateText;
                // Parses the stored form back into a Date; the single-digit month and day parse
                // because the numbers are separated by spaces.
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = format.parse(dtStart);
                // The from date is parsed in the default time zone at midnight, and the result
                // becomes the minimum date of the to-date picker. Clear sets it back to 0.
                startDate = date.getTime();
            } catch (ParseException e) {
                // A failed parse keeps the previous startDate.
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the from picker but without touching startDate; the only ordering it enforces is the
     * minimum date on its own picker.
     */
    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The dialog is built first so its DatePicker can be given the minimum before the
            // dialog is returned.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog, this, year, month, day);
            // The to-date picker cannot go earlier than the last from date picked. If no from date
            // has been picked since the last Clear, startDate is 0, so the minimum is the epoch.
            dialog.getDatePicker().setMinDate(startDate);
            return dialog;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year,
                              int month, int day) {

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTimeInMillis(0);
            month=month+1;
            calEnd.set(year,month,day,0,0,0);
            Date end = calEnd.getTime();

            DateFormat formatterEnd = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String endD = formatterEnd.format(end);
            // Returns without storing anything when the filter view is gone.
            if (RechargeDoneToDate == null) {
                return;
            }
            // Same two-step write as the from picker, stored form first, then the day/month/year
            // display.
            RechargeDoneToDate.setText(month+" "+day+" "+year);
            RechargeDoneToDateText=RechargeDoneToDate.getText().toString();
            RechargeDoneToDate.setText(day+"/"+month+"/"+year);
        }
    }
    /**
     * Shows through the activity's platform fragment manager because the picker classes extend
     * android.app.DialogFragment; both pickers use the same tag.
     */
    public void setFromDate(){
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }
    /**
     * Opens the to-date picker, whose minimum is whatever startDate holds at that moment.
     */
    public void setToDate(){
        DialogFragment newFragment1 = new ToDatePickerFragment();
        newFragment1.show(activity.getFragmentManager(), "Date Picker");
    }
    /**
     * Inner class, so row listeners can use the fragment's activity, progressDialog,
     * swipeRefreshLayout and onRefresh. Each bind attaches new listeners that capture the bound
     * position and read data at that index when clicked.
     */
    private class ManagePartnerRechargeRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Placeholder, replaced in the constructor by the fragment's list reference.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;
        int currentPos = 0;
        /**
         * Keeps the context for the image dialog and toasts, and an inflater for row views.
         */
        public ManagePartnerRechargeRequestAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_agent_recharge_request_to_partner, parent, false);
            return new MyHolder(view);
        }
        /**
         * Fills a row from the item at position. Each text check shows "Not Available" when the
         * value is null, empty or the text "null".
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Get current position of item in recyclerview to bind data and assign values from list
            MyHolder myHolder = (MyHolder) holder;
            // The id is left-padded with spaces to width 4 and the spaces turned into zeros, so
            // "42" shows as "KS0042" and "12345" as "KS12345", since longer ids are not cut.
            if(data.get(position).Id!=null && data.get(position).Id.isEmpty()==false && data.get(position).Id.equals("null")==false)
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            else
                myHolder.RechargeId.setText("Not Available");
            // The raw date text is reformatted by Config.getDateTimeFromDateString before display.
            if(data.get(position).AddedDt!=null && data.get(position).AddedDt.isEmpty()==false && data.get(position).AddedDt.equals("null")==false)
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            else
                myHolder.AddedDt.setText("Not Available");
            // The amount text is shown exactly as received.
            if(data.get(position).RechargeAmt!=null && data.get(position).RechargeAmt.isEmpty()==false && data.get(position).RechargeAmt.equals("null")==false)
                myHolder.RechargeAmount.setText(data.get(position).RechargeAmt);
            else
                myHolder.RechargeAmount.setText("Not Available");
            // Remark is tested after trimming but shown untrimmed.
            if(data.get(position).Remark.trim().isEmpty()==false && data.get(position).Remark.trim().equals("null")==false)
                myHolder.Remark.setText(data.get(position).Remark);
            else
                myHolder.Remark.setText("Not Available");
            // Status picks which action icons show: 0 shows approve and reject, 1 shows only the
            // done icon, and 2 or any other value hides all three. Every case sets all three, so a
            // reused row never keeps an earlier row's icons.
            if(data.get(position).Status==0) {
                myHolder.BtnApproved.setVisibility(View.VISIBLE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }
            else if(data.get(position).Status==1) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.VISIBLE);
            }
            else if(data.get(position).Status==2) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }else {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }
            // Payment types outside 0 to 7 set no text here, so a reused row view keeps whatever
            // text an earlier binding gave it.
            if(data.get(position).PaymentType==0){
                myHolder.PaymentType.setText("NA");
            }
            else if(data.get(position).PaymentType==1){
                myHolder.PaymentType.setText("Paytm");
            }
            else if(data.get(position).PaymentType==2){
                myHolder.PaymentType.setText("NEFT");
            }
            else if(data.get(position).PaymentType==3){
                myHolder.PaymentType.setText("Cash");
            }
            else if(data.get(position).PaymentType==4){
                myHolder.PaymentType.setText("Cheque");
            }
            else if(data.get(position).PaymentType==5){
                myHolder.PaymentType.setText("RTGS");
            }
            else if(data.get(position).PaymentType==6){
                myHolder.PaymentType.setText("IMPS");
            }
            else if(data.get(position).PaymentType==7){
                myHolder.PaymentType.setText("Online");
            }
            // Builds the file address from ConfigForAPIURL.serverPath plus the stored path after
            // its last "~" and one more character, so "~/img/a.jpg" gives "img/a.jpg". A path
            // without "~" starts at index 1, because -1 + 2 is 1, and Math.min keeps the start
            // within the text, so "x~" gives an empty suffix.
            myHolder.BtnDownloadImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"LongLogTag"})
                @Override
                public void onClick(View v) {
                    String PaymentProofPathValue= ConfigForAPIURL.serverPath + data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));
                    //File Downloader
                    Config.downloadFile(activity, PaymentProofPathValue, "KS Partner", getString(R.string.app_name));
                }
            });

            // Opens a viewer dialog that back presses and outside touches cannot close, so only
            // the close icon dismisses it, and starts loading the proof image into it.
            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_recharge_payment_proof);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    final ZoomableImageView img = (ZoomableImageView) dialog.findViewById(R.id.img);
                    // Same path rule as the download button.
                    String ViewPaymentProofPath = ConfigForAPIURL.serverPath+data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));
                    // Loading runs off the UI thread. If it fails, the viewer stays empty and a
                    // toast says so.
                    new ImageLoadTask(ViewPaymentProofPath, img).execute();
                    ImageView close = (ImageView) dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }

                // Local class inside the click listener, so it can use the fragment's shared
                // progressDialog and the adapter's context.
                class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

                    /**
                     * Both set once in the constructor; one task loads one address into one
                     * viewer.
                     */
                    private final String imageUrl;
                    private final ZoomableImageView targetView;

                    public ImageLoadTask(String imageUrl, ZoomableImageView targetView) {
                        this.imageUrl = imageUrl;
                        this.targetView = targetView;
                    }

                    /**
                     * Runs on the UI thread before the download; it sets a title on the shared
                     * progressDialog, and later callers only change the message, so the title
                     * stays for them.
                     */
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading Image");
                        progressDialog.setMessage("Please wait...");
                        if (!requireActivity().isFinishing()) {
                            progressDialog.show();
                        }
                    }
                    /**
                     * Runs off the UI thread. Any exception, including a bad address or an HTTP
                     * error status, is printed and gives null; the stream and connection are
                     * closed in finally on every path. decodeStream also returns null for data
                     * that is not an image.
                     */
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        HttpURLConnection connection = null;
                        InputStream input = null;
                        try {
                            URL url = new URL(imageUrl);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            return myBitmap;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        return null;
                    }

                    /**
                     * Back on the UI thread, the progress dialog is dismissed under the same
                     * condition as the list fetch.
                     */
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);

                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null bitmap leaves the viewer's current image unchanged and shows a
                        // toast.
                        if (result != null) {
                            targetView.setImageBitmap(result);
                        } else {
                            Toast.makeText(context, "Unable to load image.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Approve asks for a remark, then posts the value "1" for this row and reloads the
            // list once the server says it was saved.
            myHolder.BtnApproved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPopup();
                }

                // Not cancellable; only the close icon or a saved update dismisses it, so a failed
                // save leaves the remark in place for another try.
                private void createPopup() {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_approve);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attempBtnApproved();
                        }

                        // A remark of only spaces counts as empty; on error focus moves to the
                        // field and nothing is sent.
                        private void attempBtnApproved() {
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                //check internet connection and internet access

                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    //call recharge status update api
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            }

                        }

                        // Reads the row's Id and amount from data at the captured position each
                        // time it runs, including Retry from the error alerts.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String loginId = Config.prefManager.getLoginId();
                            String lastLoginTime = Config.prefManager.getLastLoginTime();
                            String RechargeId=data.get(position).Id;
                            String TotalAmount=data.get(position).RechargeAmt;
                            String RemarkText = Remark.getText().toString().trim();
                            // The value "1" is what distinguishes this request from the reject
                            // ("2") and done ("3") actions, which otherwise send the same fields
                            // to the same endpoint.
                            JsonObject encryptedRequestData = new RequestResponseDataUtil().rechargeStatusUpdate(loginId,lastLoginTime,RechargeId,TotalAmount,"1",RemarkText);

                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, encryptedRequestData);
                            responseBodyCall.enqueue(new Callback<JsonObject>() {

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Same detach guard, indicator stop and progress dismissal as
                                    // the list fetch.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponseObj = response.body();
                                    JSONObject jObj;
                                    if (response.code() == 200) {
                                        try {
                                            jObj = new RequestResponseDataUtil().decryptResponse(jsonResponseObj);

                                            boolean IsValid = jObj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorizedUser = jObj.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorizedUser) {
                                                    // IsSaved true closes the dialog and reloads through
                                                    // onRefresh; false shows only the server message and
                                                    // leaves the dialog open.
                                                    boolean IsSaved = jObj.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // Refresh the screen
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    // An unauthorized reply logs out and closes all
                                                    // activities in the task.
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            // A parse error is only printed; no toast is shown and
                                            // the dialog stays open.
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Non-200: Retry resends with the remark still in the
                                        // field; Close finishes the hosting activity.
                                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        alertDialog.setTitleText(response.message()+" - "+response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            activity.finish();
                                        })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    alertDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                }).setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                }

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Transport failure offers the same Retry and Close as a
                                    // non-200 reply.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                        sweetAlertDialog.dismiss();
                                        activity.finish();
                                    })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();


                }
            });
            // Reject follows the approve flow with its own layout and sends "2".
            myHolder.BtnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPopup();
                }

                private void createPopup() {
                    // Same structure as the approve dialog: remark required, dismissed only by the
                    // close icon or a saved update.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reject);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptBtnReject();
                        }

                        // Same remark rule as approve: blank after trimming stops the request and
                        // focuses the field.
                        private void attemptBtnReject() {
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                //check internet connection and internet access

                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    //call recharge status update api
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            }

                        }

                        // Reads the row's id and amount at send time, as the approve path does.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String loginId = Config.prefManager.getLoginId();
                            String lastLoginTime = Config.prefManager.getLastLoginTime();
                            String RechargeId=data.get(position).Id;
                            String TotalAmount=data.get(position).RechargeAmt;
                            String RemarkText = Remark.getText().toString().trim();
                            // "2" selects the reject action on the same endpoint as approve and
                            // done.
                            JsonObject encryptedRequestData = new RequestResponseDataUtil().rechargeStatusUpdate(loginId,lastLoginTime,RechargeId,TotalAmount,"2",RemarkText);

                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, encryptedRequestData);
                            responseBodyCall.enqueue(new Callback<JsonObject>() {

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Same reply handling as approve; only the request value
                                    // differs.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponseObj = response.body();
                                    JSONObject jObj;
                                    if (response.code() == 200) {
                                        try {
                                            jObj = new RequestResponseDataUtil().decryptResponse(jsonResponseObj);

                                            boolean IsValid = jObj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorizedUser = jObj.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorizedUser) {
                                                    boolean IsSaved = jObj.getBoolean("IsSaved");
                                                    // A saved result reloads the list through onRefresh,
                                                    // which clears data first.
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // Refresh the screen
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            // Parse errors are only printed here too, leaving the
                                            // dialog open.
                                            e.printStackTrace();
                                        }

                                    } else {
                                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        alertDialog.setTitleText(response.message()+" - "+response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            activity.finish();
                                        })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    alertDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                }).setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                }

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                        sweetAlertDialog.dismiss();
                                        activity.finish();
                                    })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();


                }
            });
            // The done icon, shown only for status 1, follows the same flow and sends "3".
            myHolder.BtnRechargeDone.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    createPopup();
                }

                private void createPopup() {
                    // Uses its own layout; like the other action dialogs it cannot be closed by
                    // back presses or outside touches.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_recharge_done);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attempBtnRechargeDone();
                        }

                        // A remark is required before anything is sent.
                        private void attempBtnRechargeDone() {
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                //check internet connection and internet access

                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    //call recharge status update api
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            }

                        }

                        // Same send as approve and reject, with the value "3".
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String loginId = Config.prefManager.getLoginId();
                            String lastLoginTime = Config.prefManager.getLastLoginTime();
                            String RechargeId=data.get(position).Id;
                            String TotalAmount=data.get(position).RechargeAmt;
                            String RemarkText = Remark.getText().toString().trim();
                            JsonObject encryptedRequestData = new RequestResponseDataUtil().rechargeStatusUpdate(loginId,lastLoginTime,RechargeId,TotalAmount,"3",RemarkText);

                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, encryptedRequestData);
                            responseBodyCall.enqueue(new Callback<JsonObject>() {

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponseObj = response.body();
                                    JSONObject jObj;
                                    if (response.code() == 200) {
                                        try {
                                            jObj = new RequestResponseDataUtil().decryptResponse(jsonResponseObj);

                                            boolean IsValid = jObj.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorizedUser = jObj.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorizedUser) {
                                                    boolean IsSaved = jObj.getBoolean("IsSaved");
                                                    // On save the dialog closes and onRefresh reloads
                                                    // the list from the server with the current filters.
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        // Refresh the screen
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            // Parse errors are only printed, leaving the dialog
                                            // open.
                                            e.printStackTrace();
                                        }

                                    } else {
                                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        alertDialog.setTitleText(response.message()+" - "+response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            activity.finish();
                                        })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    alertDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                }).setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                }

                                @SuppressLint("LongLogTag")
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Failure handling matches the list fetch: Close finishes the
                                    // activity and Retry sends the update again.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    alertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> {
                                        sweetAlertDialog.dismiss();
                                        activity.finish();
                                    })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                alertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            }).setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();


                }
            });

        }

        /**
         * Size of the shared list; after data.clear() it is 0, and the notify call that follows
         * updates the view.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each child view once when a row view is created, so binds only set values.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RechargeId;
            TextView RechargeAmount;
            TextView PaymentType;
            TextView Remark;
            TextView AddedDt;
            ImageView BtnDownloadImage;
            ImageView BtnApproved;
            ImageView BtnViewImage;
            ImageView BtnReject;
            ImageView BtnRechargeDone;
            CardView Card;

            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                RechargeId = (TextView) itemView.findViewById(R.id.rechargeId);
                RechargeAmount = (TextView) itemView.findViewById(R.id.recharge_amount);
                PaymentType = (TextView) itemView.findViewById(R.id.payment_type);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                BtnDownloadImage = (ImageView) itemView.findViewById(R.id.btnDownloadImage);
                BtnApproved = (ImageView) itemView.findViewById(R.id.btnApprove);
                BtnViewImage = (ImageView) itemView.findViewById(R.id.btnViewImage);
                BtnReject = (ImageView) itemView.findViewById(R.id.btnReject);
                BtnRechargeDone = (ImageView) itemView.findViewById(R.id.btnRechargeDone);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }
}
