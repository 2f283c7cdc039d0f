/*
 * Shows a partner's recharge requests in a swipe-to-refresh list. From here the partner can filter
 * the list, start a new recharge, and move a request to approved, rejected or recharge-done.
 * allPartnerRechargeRequest posts the current filter fields, decrypts the reply, stores
 * WalletAmount and appends rows to the shared data list, which ManagePartnerRechargeRequestAdapter
 * reads directly. Filter state lives in instance fields and static date fields;
 * PartnerRechargeFilter and the two static date-picker fragments write it, and every fetch reads
 * it. Each row action posts a status code with a remark and, once the server reports it saved,
 * calls onRefresh to clear and reload the list.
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
import android.graphics.Color;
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
 * Hosts the list and is its own refresh listener, so a swipe gesture calls onRefresh. The list
 * fetch, the image viewer and all status updates share one ProgressDialog and one data list, so
 * the fragment has at most one wait dialog object.
 */
public class ApprovedAgentRechargeRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows for the adapter. Responses only append to this list, so every reload path (onRefresh,
     * Search, Clear) empties it first. The adapter keeps this same list object, not a copy.
     */
    List<LoadClassItem> data = new ArrayList<>();
    FloatingActionButton fab_filter, FabAddRecharge;
    View rootView;
    LinearLayout dataContainer;
    TextView NoCount;
    ProgressBar mProgressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    Activity activity = null;
    private RecyclerView mRecyclerView;
    private ManagePartnerRechargeRequestAdapter mAdapter;
    /**
     * Local-midnight millis of the chosen from date, parsed in FromDatePickerFragment.onDateSet.
     * ToDatePickerFragment uses it as the picker's minimum date. It starts at 0 and Clear sets it
     * back to 0, which leaves the to date bounded only by the epoch.
     */
    public static long startDate;
    /**
     * Text filters stored by the last Search. Both are empty strings by default and after Clear,
     * and both are sent on every fetch.
     */
    String rechargeRequestIdValue = "", rechargeAmount = "";
    /**
     * Static so the static picker fragments can write into them. They are set when the filter
     * dialog is created and set to null in onDestroyView; the pickers return early while they are
     * null.
     */
    public static EditText ApprovedFromDate, ApprovedToDate;
    /**
     * Dates in the unpadded "M d yyyy" text the pickers first put into the field. For month index
     * 2 and day 5 the text starts "3 5 ". Null means no bound, which is both the initial value and
     * what Clear sets.
     */
    public static String ApprovedFromDateText, ApprovedToDateText;
    PartnerRechargeFilter fastagRechargeFilter;
    /**
     * paymentTypeId is the filter spinner position, 0 by default. WalletAmount comes from the last
     * successful fetch and decides whether Recharge Done may open its dialog.
     */
    int paymentTypeId = 0, WalletAmount = 0;

    static {
        // Loads the native library when the class is first initialized. If the library cannot be
        // found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Inflates the layout, wires swipe refresh, starts the first fetch and sets up both floating
     * buttons. Config.prefManager is created on demand because every request reads the login id
     * and last login time from it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_recharge_request_layout, container, false);
        activity = getActivity();

        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = rootView.findViewById(R.id.noCount);
        dataContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so it runs on the main thread after the layout is attached. It turns off any
        // refresh indicator and starts data as a new empty list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data = new ArrayList<>();
                data.clear();
            }
        });

        // Without a connection no fetch is started. The dialog's Retry button calls
        // allPartnerRechargeRequest directly, without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPopup();
            }
        });
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new filter dialog is built on each tap. Its onCreate restores the saved filter
                // fields, so earlier values reappear.
                fastagRechargeFilter = new PartnerRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window attributes are copied after show() and only width and height are
                // changed. The dialog then spans the screen width and keeps its other window
                // settings.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        });
        return rootView;
    }

    /**
     * Opens the new-recharge dialog, throwing NullPointerException through requireNonNull when the
     * fragment has no activity. Amount and payment-type errors are shown together, and the next
     * screen opens only when both pass. The chosen spinner position is passed on as the payment
     * type.
     */
    private void createPopup() {
        Dialog dialog = new Dialog(Objects.requireNonNull(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView view = dialog.findViewById(R.id.availableBalance);

        final MaterialEditText Remark = dialog.findViewById(R.id.remark);
        final MaterialEditText amount = dialog.findViewById(R.id.amount);
        final Spinner PaymentType = dialog.findViewById(R.id.paymentType);
        final TextView PaymentError = dialog.findViewById(R.id.paymentError);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel collects amount errors only. The payment-type check below shows its own
                // error separately.
                boolean cancel = false;
                if (TextUtils.isEmpty(amount.getText().toString())) {
                    amount.setError("Please provide recharge amount.");
                    amount.setErrorColor(ApprovedAgentRechargeRequest.this.getResources().getColor(R.color.error_message_color));
                    cancel = true;
                } else {
                    try {
                        // Integer parsing sends a decimal such as "150.5", or a value beyond the
                        // int range such as "9999999999", to the catch block. The bound is strict,
                        // so 100 is accepted and 99 is rejected.
                        if (Integer.parseInt(amount.getText().toString()) < 100) {
                            amount.setError("Amount should be greater than 100.");
                            amount.setErrorColor(ApprovedAgentRechargeRequest.this.getResources().getColor(R.color.error_message_color));
                            cancel = true;
                        }
                    } catch (NumberFormatException e) {
                        amount.setError("Please provide valid recharge amount.");
                        amount.setErrorColor(ApprovedAgentRechargeRequest.this.getResources().getColor(R.color.error_message_color));
                        cancel = true;
                    }
                }

                // Spinner position 0 is treated as no choice. With position 0 nothing is launched,
                // even when the amount is valid.
                if (PaymentType.getSelectedItemPosition() == 0) {
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (PaymentType.getSelectedItemPosition() > 0) {
                        PaymentError.setVisibility(View.GONE);
                    }
                    if (!cancel) {
                        // Position 7 goes to RazorpayPaymentActivity through a plain
                        // startActivity, so no result comes back and this path does not refresh
                        // the list. Every other position goes to AddRechargeRequestByPartner with
                        // request code 2009, which onActivityResult watches.
                        if (PaymentType.getSelectedItemPosition() == 7) {
                            Intent Intent = new Intent(getActivity(), RazorpayPaymentActivity.class);
                            Intent.putExtra("TotalAmount", amount.getText().toString());
                            Intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            Intent.putExtra("Remark", Remark.getText().toString().trim());
                            startActivity(Intent);
                            dialog.dismiss();
                        } else {
                            Intent Intent = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                            Intent.putExtra("TotalAmount", amount.getText().toString());
                            Intent.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            Intent.putExtra("Remark", Remark.getText().toString().trim());
                            startActivityForResult(Intent, 2009);
                            dialog.dismiss();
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
        activity.setTitle("Recharge Request");
    }

    /**
     * Clears the static references so they do not hold the destroyed filter views. A date picked
     * after this takes the early return in onDateSet.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApprovedFromDate = null;
        ApprovedToDate = null;
    }

    /**
     * Reloads only when the request code is 2009, the result intent is non-null and the result is
     * RESULT_OK. A RESULT_OK with no intent does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2009 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // The response handler appends to data, so the list is emptied before reloading to keep
        // rows from appearing twice. The size check also guarantees mRecyclerView and mAdapter
        // exist, since they are only assigned once a non-empty response has been handled.
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // When offline, the spinner is stopped here because no callback will stop it. Retry
        // fetches without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Posts the current filter state to the partner recharge-request endpoint and fills the list
     * from the reply. Rows are appended, so the caller must have emptied data beforehand. Each
     * failure path offers Retry, which calls this method again, or Close, which finishes the host
     * activity.
     */
    private void allPartnerRechargeRequest() {
        // The dialog is created once and reused by fetches, image loads and status updates. It is
        // not shown while the activity is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // Both session values come from Config.prefManager, which onCreateView creates if it is
        // missing, and they go with every request this fragment sends.
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // Arguments are positional: the id filter, the payment type position, the amount text and
        // the two "M d yyyy" date texts, plus a fixed "1" and several nulls. Unset dates go as
        // null and unset text filters as empty strings.
        JsonObject jsonObjectAPI = new RequestResponseDataUtil().ksAgentRechargeRequestByPartnerLoginId(loginId, lastLoginTime, rechargeRequestIdValue, null, paymentTypeId, null, null, "1", null, rechargeAmount, null, null, ApprovedFromDateText, ApprovedToDateText, null, null);
        ApiInterface patchRequestAPI = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> patchRequestCall = patchRequestAPI.SendJsonRequest(ConfigForAPIURL.KSAgentRechargeRequestByPartnerLoginId, jsonObjectAPI);
        patchRequestCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply can arrive after the fragment is detached. Returning here keeps the
                // handler from touching the views or resources of a fragment that is gone.
                if (getActivity() == null) return;
                // The wait dialog is dismissed only when getOwnerActivity() returns null and the
                // dialog is still showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonObject = response.body();
                int responseTesseract = response.code();
                // Only HTTP 200 is decoded. response.body() is read before this check but used
                // only on this branch.
                if (responseTesseract == 200) {
                    try {
                        // decryptResponse turns the body into an org.json object. A missing key or
                        // wrong type in any read below throws JSONException, which is only
                        // printed; no message is shown.
                        JSONObject apiResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // If IsValid is false, the server Message is shown. If IsAuthorisedUser is
                        // false, the user is logged out and finishAffinity closes every activity
                        // in the task.
                        if (apiResponse.getBoolean("IsValid")) {
                            if (apiResponse.getBoolean("IsAuthorisedUser")) {
                                // Saved before the count check, so the wallet figure updates even
                                // when no rows come back.
                                WalletAmount = apiResponse.getInt("WalletAmount");
                                // The request list is read as text and then parsed into a
                                // JSONArray.
                                String jOuterObject = apiResponse.getString("QRRechargeRequestList");
                                JSONArray jsonArray = new JSONArray(jOuterObject);
                                // The visible branch follows TotalCount, not the array length. A
                                // non-zero count with an empty array shows the container with no
                                // rows and builds no adapter.
                                if (apiResponse.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    dataContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        final LoadClassItem dashboardlist = new LoadClassItem();

                                        // Android's org.json getString turns a JSON null into the
                                        // text "null", which is why onBindViewHolder tests for
                                        // that string. ApprovedDt fills AddedDt and ApprovedRemark
                                        // fills Remark.
                                        dashboardlist.Id = jsonObject1.getString("Id");
                                        dashboardlist.PaymentType = jsonObject1.getInt("PaymentType");
                                        dashboardlist.Status = jsonObject1.getInt("Status");
                                        dashboardlist.RechargeAmt = jsonObject1.getString("RechargeAmount");
                                        dashboardlist.AddedDt = jsonObject1.getString("ApprovedDt");

                                        dashboardlist.PaymentProofPath = jsonObject1.getString("Image");
                                        dashboardlist.Remark = jsonObject1.getString("ApprovedRemark");
                                        data.add(dashboardlist);

                                        // Each pass builds a new adapter over the same data list.
                                        // After the last pass the adapter shows every appended
                                        // row, and mRecyclerView and mAdapter are non-null for
                                        // later clears.
                                        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
                                        mAdapter = new ManagePartnerRechargeRequestAdapter(activity, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                    }
                                } else {
                                    // A zero count shows the empty-state text and hides the list
                                    // container.
                                    NoCount.setVisibility(View.VISIBLE);
                                    dataContainer.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For a non-200 status the title shows the status message and code, for
                    // example "Not Found - 404". Retry fetches again; Close dismisses the dialog
                    // and finishes the activity.
                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                allPartnerRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            allPartnerRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Shows the from-date picker through the framework fragment manager, which is the one that
     * accepts android.app.DialogFragment. The filter dialog's from-date field calls this on touch.
     */
    public void setFromDate() {
        FromDatePickerFragment FromDate = new FromDatePickerFragment();
        FromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Static so the system can recreate it with the no-argument constructor. For that reason it
     * reaches the fragment's state only through static fields. It opens on today's date.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        /**
         * Writes the pick twice through the same field. The first write is "M d yyyy", which is
         * read back into ApprovedFromDateText for the request; the second is "d/M/yyyy" for
         * display. For month index 2 and day 5 the stored text starts "3 5 " and the field shows
         * text starting "5/3/".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us = date.format(chosenDate);
            // The field is null after onDestroyView. Returning here keeps a late pick from writing
            // into a destroyed view and leaves the stored text and startDate unchanged.
            if (ApprovedFromDate == null) {
                return;
            }
            ApprovedFromDate.setText((month + 1) + " " + day + " " + year);

            ApprovedFromDateText = ApprovedFromDate.getText().toString();

            ApprovedFromDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                String str = ApprovedFromDateText;
                // Pattern "MM dd yyyy" also parses the unpadded "3 5 yyyy" text, giving the
                // local-midnight millis of the picked day for the to picker's minimum. A parse
                // failure leaves startDate at its previous value.
                startDate = (new SimpleDateFormat("MM dd yyyy")).parse(str).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the to-date picker the same way as setFromDate. Its minimum is read from startDate
     * when the dialog is created.
     */
    public void setToDate() {
        ToDatePickerFragment FromDate = new ToDatePickerFragment();
        FromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Same design as FromDatePickerFragment, except that the picker blocks days before startDate.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            // Before any from date is picked, or after Clear, startDate is 0, so the picker
            // accepts any date from the epoch on.
            datePickerDialog.getDatePicker().setMinDate(startDate);
            return datePickerDialog;
        }

        /**
         * Stores "M d yyyy" in ApprovedToDateText and then shows "d/M/yyyy", as the from picker
         * does. It sets no minimum or other shared value.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_uk = date.format(chosenDate);
            // Once the filter view is gone the field is null and the pick is dropped.
            if (ApprovedToDate == null) {
                return;
            }
            ApprovedToDate.setText((month + 1) + " " + day + " " + year);
            ApprovedToDateText = ApprovedToDate.getText().toString();
            ApprovedToDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Binds each shared row to a card and wires its buttons. As an inner class it uses the
     * fragment's activity, progressDialog, WalletAmount and onRefresh directly.
     */
    private class ManagePartnerRechargeRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        /**
         * Keeps the given list object itself. Clearing or appending on the fragment's data changes
         * what this adapter reports after notifyDataSetChanged.
         */
        public ManagePartnerRechargeRequestAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_agent_recharge_request_to_partner, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(view);
            return holder;
        }

        /**
         * Every listener set here captures position as a final value and acts on the row at that
         * position. A rebind replaces all of the card's listeners.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // Ids are left-padded to four characters with zeros and prefixed "KS". "42" becomes "
            // 42" and then "KS0042"; an id of four or more characters is kept whole, for example
            // "KS12345". Any space inside an id also becomes 0.
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RechargeId.setText("Not Available");
            }

            // Config.getDateTimeFromDateString formats the date. Null, empty and the text "null"
            // show "Not Available".
            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if (data.get(position).RechargeAmt != null && !data.get(position).RechargeAmt.isEmpty() && !data.get(position).RechargeAmt.equals("null")) {
                myHolder.RechargeAmount.setText(data.get(position).RechargeAmt);
            } else {
                myHolder.RechargeAmount.setText("Not Available");
            }

            // Unlike the fields above, Remark has no null test; a JSON null arrives as the text
            // "null" and shows "Not Available" through that match.
            if (data.get(position).Remark.trim().isEmpty() || data.get(position).Remark.trim().equals("null")) {
                myHolder.Remark.setText("Not Available");
            } else {
                myHolder.Remark.setText(data.get(position).Remark);
            }

            // Status decides the action buttons. 0 shows Approve and Reject, 1 shows only Recharge
            // Done, and 2 or any other value shows none. Every branch sets all three, so a
            // recycled card never keeps another row's buttons.
            if (data.get(position).Status == 0) {
                myHolder.BtnApproved.setVisibility(View.VISIBLE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else if (data.get(position).Status == 1) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.VISIBLE);
            } else if (data.get(position).Status == 2) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }

            // Codes 0 to 7 map to fixed labels. Any other value sets no text, so the card keeps
            // the label of the row it showed before.
            if (data.get(position).PaymentType == 0) {
                myHolder.PaymentType.setText("NA");
            } else if (data.get(position).PaymentType == 1) {
                myHolder.PaymentType.setText("Paytm");
            } else if (data.get(position).PaymentType == 2) {
                myHolder.PaymentType.setText("NEFT");
            } else if (data.get(position).PaymentType == 3) {
                myHolder.PaymentType.setText("Cash");
            } else if (data.get(position).PaymentType == 4) {
                myHolder.PaymentType.setText("Cheque");
            } else if (data.get(position).PaymentType == 5) {
                myHolder.PaymentType.setText("RTGS");
            } else if (data.get(position).PaymentType == 6) {
                myHolder.PaymentType.setText("IMPS");
            } else if (data.get(position).PaymentType == 7) {
                myHolder.PaymentType.setText("Online Payment");
            }

            myHolder.BtnDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the stored path from two characters after the last "~". For
                    // "~/Uploads/a.jpg" the index is 0, so the cut starts at 2 and gives
                    // "Uploads/a.jpg". Without a "~", lastIndexOf is -1, the cut starts at 1 and
                    // the first character is dropped. Math.min keeps the start inside the string,
                    // so "~" alone gives an empty suffix.
                    String DownloadingUrl = ConfigForAPIURL.serverPath + data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));
                    Config.downloadFile(activity, DownloadingUrl, "KS Partner", getString(R.string.app_name));
                }
            });

            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a proof viewer that closes only through its close icon, because
                    // outside touches and back are disabled. The image loads into it after the
                    // dialog is shown.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_recharge_payment_proof);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ZoomableImageView imgView = dialog.findViewById(R.id.img);

                    String DownloadingUrl = ConfigForAPIURL.serverPath + data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));

                    // The URL is built the same way as for the download button. A new task is
                    // created on each tap, since an AsyncTask runs only once.
                    new ImageLoadTask(DownloadingUrl, imgView).execute();

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Fetches the proof image off the main thread and shows it in the dialog's
                // zoomable view, using the fragment's progressDialog as its wait indicator.
                class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
                    private final String url;
                    private final ZoomableImageView imageView;

                    public ImageLoadTask(String url, ZoomableImageView imageView) {
                        this.url = url;
                        this.imageView = imageView;
                    }

                    /**
                     * Runs on the main thread before the download. The wait dialog is not shown
                     * while the activity is finishing.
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

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        HttpURLConnection connection = null;
                        InputStream input = null;
                        try {
                            URL urlConnection = new URL(url);
                            connection = (HttpURLConnection) urlConnection.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            input = connection.getInputStream();
                            return BitmapFactory.decodeStream(input);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        if (progressDialog.getOwnerActivity() == null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // A null bitmap leaves the proof view empty, and a toast tells the user.
                        imageView.setImageBitmap(bitmap);
                        if (bitmap == null) {
                            Toast.makeText(context, "Unable to load image.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Approve opens a remark dialog. Submitting a non-blank remark posts status "1" for
            // this row and, once the server reports it saved, reloads the list.
            myHolder.BtnApproved.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_approve);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);

                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnApproved();
                        }

                        // Requires a non-blank remark; otherwise it marks the field and moves
                        // focus there. When offline, the Retry button posts without checking the
                        // connection again.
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
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

                        // Posts this row's Id and RechargeAmt with status "1" and the trimmed
                        // remark. It shares the fragment's progressDialog and also stops the
                        // refresh spinner when the reply comes.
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
                            // Read at submit time, so the row must still sit at that position in
                            // data when the remark is sent.
                            String id = data.get(position).Id;
                            String rechargeAmount = data.get(position).RechargeAmt;
                            String statusText = "1";
                            String remarkText = Remark.getText().toString().trim();

                            JsonObject jsonObjectAPI = new RequestResponseDataUtil().rechargeStatusUpdate(loginId, lastLoginTime, id, rechargeAmount, statusText, remarkText);
                            ApiInterface patchRequestAPI = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> patchRequestCall = patchRequestAPI.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, jsonObjectAPI);
                            patchRequestCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Uses the same detach guard and wait-dialog handling as the
                                    // list fetch.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    JsonObject jsonObject = response.body();
                                    int responseTesseract = response.code();
                                    if (responseTesseract == 200) {
                                        try {
                                            JSONObject apiResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                            if (apiResponse.getBoolean("IsValid")) {
                                                if (apiResponse.getBoolean("IsAuthorisedUser")) {
                                                    // IsSaved true closes the approve dialog and
                                                    // refreshes the list; dialog here is the createPopup
                                                    // dialog, because the error dialog below is declared
                                                    // only in the else branch. IsSaved false leaves the
                                                    // dialog open with the server message, so the remark
                                                    // can be sent again.
                                                    if (apiResponse.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        dialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    // Retry reads the remark again from the approve
                                                    // dialog, which is still open.
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onClick(View view) {
                    createPopup();
                }
            });

            // Reject follows the approve flow but posts status "2".
            myHolder.BtnReject.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reject);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);

                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attemptBtnReject();
                        }

                        // Same rule as approve: a non-blank remark is required, with no minimum
                        // length.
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
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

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
                            String id = data.get(position).Id;
                            String rechargeAmount = data.get(position).RechargeAmt;
                            // Status "2" is the only value that differs from the approve request.
                            String statusText = "2";
                            String remarkText = Remark.getText().toString().trim();

                            JsonObject jsonObjectAPI = new RequestResponseDataUtil().rechargeStatusUpdate(loginId, lastLoginTime, id, rechargeAmount, statusText, remarkText);
                            ApiInterface patchRequestAPI = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> patchRequestCall = patchRequestAPI.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, jsonObjectAPI);
                            patchRequestCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    JsonObject jsonObject = response.body();
                                    int responseTesseract = response.code();
                                    if (responseTesseract == 200) {
                                        try {
                                            JSONObject apiResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                            if (apiResponse.getBoolean("IsValid")) {
                                                if (apiResponse.getBoolean("IsAuthorisedUser")) {
                                                    // On success the reject dialog closes and the list
                                                    // reloads, so the row's new status comes from the
                                                    // server.
                                                    if (apiResponse.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        dialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onClick(View view) {
                    createPopup();
                }
            });

            // Recharge Done opens its remark dialog only when the wallet covers the amount, then
            // posts status "3".
            myHolder.BtnRechargeDone.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_recharge_done);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    final MaterialEditText Remark = dialog.findViewById(R.id.remark);

                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnRechargeDone();
                        }

                        // Needs a trimmed remark of at least three characters. "" gets the
                        // required message, "ok" gets the minimum-length message, and "done"
                        // passes.
                        private void attempBtnRechargeDone() {
                            boolean cancel = false;
                            View focusView = null;

                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            } else if (!TextUtils.isEmpty(Remark.getText().toString().trim()) && Remark.getText().toString().trim().length() < 3) {
                                Remark.setError("Remark must have minimum 3 characters");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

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
                            String id = data.get(position).Id;
                            String rechargeAmount = data.get(position).RechargeAmt;
                            // Status "3"; the id, amount and remark are taken as in approve and
                            // reject.
                            String statusText = "3";
                            String remarkText = Remark.getText().toString().trim();

                            JsonObject jsonObjectAPI = new RequestResponseDataUtil().rechargeStatusUpdate(loginId, lastLoginTime, id, rechargeAmount, statusText, remarkText);
                            ApiInterface patchRequestAPI = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> patchRequestCall = patchRequestAPI.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, jsonObjectAPI);
                            patchRequestCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    JsonObject jsonObject = response.body();
                                    int responseTesseract = response.code();
                                    if (responseTesseract == 200) {
                                        try {
                                            JSONObject apiResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                            if (apiResponse.getBoolean("IsValid")) {
                                                if (apiResponse.getBoolean("IsAuthorisedUser")) {
                                                    // On success the recharge-done dialog closes and
                                                    // onRefresh reloads the list, which also stores a
                                                    // new WalletAmount.
                                                    if (apiResponse.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, apiResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        dialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onClick(View view) {
                    // Compares the wallet with the amount cut to an int. For "250.75" the cast
                    // gives 250, so a wallet of 250 opens the dialog and 249 shows the toast. The
                    // amount text has to parse as a double here.
                    double iRechargeAmount = Double.parseDouble(data.get(position).RechargeAmt);
                    if (WalletAmount >= (int) iRechargeAmount) {
                        createPopup();
                    } else {
                        Toast.makeText(context, "Please recharge your wallet.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the card's views once per holder, so binding only sets text, visibility and
         * listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            CardView Card;
            TextView RechargeId, RechargeAmount, PaymentType, Remark, AddedDt;
            ImageView BtnDownloadImage, BtnApproved, BtnViewImage, BtnReject, BtnRechargeDone;

            public MyHolder(View itemView) {
                super(itemView);
                RechargeId = itemView.findViewById(R.id.rechargeId);
                RechargeAmount = itemView.findViewById(R.id.recharge_amount);
                PaymentType = itemView.findViewById(R.id.payment_type);
                Remark = itemView.findViewById(R.id.remark);
                AddedDt = itemView.findViewById(R.id.addedDt);
                BtnDownloadImage = itemView.findViewById(R.id.btnDownloadImage);
                BtnApproved = itemView.findViewById(R.id.btnApprove);
                BtnViewImage = itemView.findViewById(R.id.btnViewImage);
                BtnReject = itemView.findViewById(R.id.btnReject);
                BtnRechargeDone = itemView.findViewById(R.id.btnRechargeDone);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Filter dialog over the fragment's filter fields. It shows the saved values and lets the
     * pickers write the dates; Search or Clear stores the fields, empties the list, fetches again
     * and closes the dialog.
     */
    private class PartnerRechargeFilter extends Dialog {
        Context mainContext;
        Button Search, Clear;
        MaterialEditText RechargeRequestId, RechargeAmount;
        Spinner PaymentType;

        public PartnerRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.approved_recharge_request_filter);

            PaymentType = findViewById(R.id.paymentType);
            // Restores the saved position first. The listener then writes each selection into
            // paymentTypeId at once, so a new choice counts on the next fetch even if the dialog
            // closes without Search.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    paymentTypeId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            RechargeRequestId = findViewById(R.id.rechargeRequestId);
            RechargeRequestId.setText(rechargeRequestIdValue);
            // Moves the cursor to the end of the restored text.
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());

            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(RechargeAmount.getText().length());

            // Points the static references at this dialog's date fields so the picker fragments
            // write into them.
            ApprovedFromDate = findViewById(R.id.fromDate);
            ApprovedToDate = findViewById(R.id.toDate);

            // Turns the stored "M d yyyy" text back into "d/M/yyyy" for display: "3 5 " plus a
            // year shows as "5/3/" plus that year. On a parse failure the field keeps its inflated
            // text and the stored text is unchanged.
            if (ApprovedFromDateText != null) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date d = sdf1.parse(ApprovedFromDateText);
                    DateFormat d1 = new SimpleDateFormat("d/M/yyyy");
                    String fDate = d1.format(d);
                    ApprovedFromDate.setText(fDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Same conversion for the to date.
            if (ApprovedToDateText != null) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date d = sdf1.parse(ApprovedToDateText);
                    DateFormat d1 = new SimpleDateFormat("d/M/yyyy");
                    String fDate = d1.format(d);
                    ApprovedToDate.setText(fDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the two text filters are read here. The dates and the payment type were
                    // already stored by the pickers and the spinner listener.
                    rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                    rechargeAmount = RechargeAmount.getText().toString().trim();
                    // Emptied before the fetch because the response appends. When the list is
                    // empty, mRecyclerView may not exist yet, so the clear is skipped.
                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    // The dialog closes at once, whether or not a fetch was started.
                    dismiss();
                }
            });

            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every filter value, including startDate so the to picker has no lower
                    // bound again, then fetches the unfiltered list.
                    paymentTypeId = 0;
                    PaymentType.setSelection(0);

                    rechargeRequestIdValue = "";
                    rechargeAmount = "";
                    RechargeRequestId.setText("");
                    RechargeAmount.setText("");

                    ApprovedFromDate.setText("");
                    ApprovedFromDateText = null;
                    startDate = 0;

                    ApprovedToDate.setText("");
                    ApprovedToDateText = null;

                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });

            // Opens the picker when the finger lifts. Returning false lets the field still handle
            // the touch normally.
            ApprovedFromDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            setFromDate();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                    }
                    return false;
                }
            });

            // Same touch handling for the to date, whose picker uses startDate as its minimum.
            ApprovedToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            setToDate();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                    }
                    return false;
                }
            });

        }
    }
}
