/*
 * Shows a partner's accepted agent card requests as a paged, filterable list and lets the partner
 * approve or reject each one. onCreateView, pull-to-refresh and the filter dialog's buttons all
 * call AcceptedCardRequestByPartnerMethod. That method posts the current offset, the page length
 * and the five filter strings, decodes the reply and appends rows to the shared data list that
 * ManageTruckAdapter draws. Scrolling to the last row asks for the next page while the loading
 * flag is set, and the response sets that flag again only if TotalCount shows more rows remain.
 * The filter dialog and the four static date-picker fragments exchange values through static
 * EditText, String and long fields, so filter values outlive any one fragment instance. Approve
 * and reject post a status change for one row and, when the server reports it saved, reload the
 * list from its first page.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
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
 * Implementing OnRefreshListener lets a pull on swipeRefreshLayout call onRefresh, which restarts
 * paging at offset 0.
 */
public class AcceptedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    private RecyclerView mRecyclerView;
    /**
     * Created only when a page with rows arrives, so it stays null until then; onRefresh and the
     * filter buttons touch it only when data is non-empty, which means a page has already set it.
     */
    private ManageTruckAdapter mAdapter;
    TextView NoCount;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One ProgressDialog is shared by the list request and both status updates; each creates it
     * lazily on first use and reuses it afterwards.
     */
    ProgressDialog progressDialog;
    LinearLayout listContainer;
    FloatingActionButton fab_filter;
    ProgressBar mProgressBar;
    double totalAmount = 0.0;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * These fields are static so the static picker fragments can reach them. They are null until
     * FastagRechargeFilter.onCreate binds them and again once onDestroyView releases them, so the
     * pickers must only be opened from that dialog.
     */
    public static EditText FromAddedDate, ToAddedDate;
    public static EditText FromAcceptedDate, ToAcceptedDate;
    public static EditText AgentName;
    /**
     * Scratch values refreshed on every scroll event and used only to test whether the last loaded
     * row is on screen.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    LinearLayoutManager mLayoutManager;
    /**
     * The single list of rows. Pages append to it, and ManageTruckAdapter keeps this same list
     * object, so clearing it here empties what the adapter shows once notifyDataSetChanged runs.
     */
    List<LoadClassItem> data = new ArrayList<>();
    File file;
    /**
     * Midnight, in the device time zone, of the chosen added-from and accepted-from dates in
     * milliseconds; the matching to-date pickers use them as their earliest selectable day. Zero,
     * the default and the value Clear sets, leaves the epoch as that bound.
     */
    public static long startDate, startDate1;
    /**
     * Filter values sent with every list request; null means the filter is unset. Dates are held
     * as month, day and year separated by spaces without zero padding, so month index 2 and day 5
     * give "3 5 <year>". Being static, they stay set for the next instance of this fragment.
     */
    public static String FromAddedDateText, ToAddedDateText, FromAcceptedDateText, ToAcceptedDateText, AgentNameText;
    /**
     * Cached in onCreateView and used by the callbacks and dialogs below as their context.
     */
    Activity activity = null;
    /**
     * SkipSize is the offset of the next page and PageSize its length: with PageSize 10,
     * successive requests skip 0, then 10, then 20.
     */
    int SkipSize = 0;
    int PageSize = 10;
    /**
     * Set to the list size each time the scroll listener requests another page.
     */
    int previousPosition = 0;
    /**
     * True only while the last response showed more rows than requested so far; the scroll
     * listener clears it as soon as it fires, so one approach to the end requests one page.
     */
    boolean loading = false;

    static {
        // Loads the bundled native library once, when the class is first initialised; a missing
        // library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }

    public AcceptedAgentCardRequestByPartner() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, binds widgets, starts the first page load (or offers a retry when
     * offline), then attaches the paging scroll listener and the filter button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);
        activity = getActivity();

        // Config.prefManager is a shared static; it is created here if no earlier screen did,
        // because every request reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // This one layout manager is attached to the RecyclerView whenever a page is applied, and
        // the scroll listener reads positions from it.
        mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The posted block runs after the view is attached, which is after the first load below
        // has turned the spinner on; it turns the spinner off and resets paging, leaving the
        // progress dialog to mark that first wait.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // reset values to first call
                SkipSize = 0;
                PageSize = 10;
                data.clear();
            }
        });

        // Offline: an error dialog whose Retry calls the request directly, without checking
        // connectivity again; touching outside does not close it.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            AcceptedCardRequestByPartnerMethod();
        } else {
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        AcceptedCardRequestByPartnerMethod();
                    }).setCanceledOnTouchOutside(false);
            dialog.show();
        }

        //  set on scroll listener to recyclerview
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll. With 10 rows loaded, 6 on screen and row 4 the first visible,
            // 10 - 6 <= 4 holds, meaning the last row is shown, so if loading is true the next
            // page is requested with SkipSize raised from 0 to 10.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading && (totalItemCount - visibleItemCount <= firstVisibleItemIndex)) {

                    // The offset is advanced before the call so the request body carries the start
                    // of the new page.
                    SkipSize += PageSize;
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        AcceptedCardRequestByPartnerMethod();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    AcceptedCardRequestByPartnerMethod();
                                }).setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    // Clearing loading here, before any response, keeps later scroll events from
                    // requesting the same page again; the response sets it back to true only if
                    // more rows remain.
                    previousPosition = data.size();
                    loading = false;
                }
            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new filter dialog on each tap; its onCreate rebinds the static EditTexts and
                // refills them from the saved filter strings.
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // Widens the shown dialog: copies the window's current attributes, then forces
                // full screen width and a height that wraps the content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The activity cached in onCreateView, which runs before this method, gets the screen
        // title.
        super.onViewCreated(view, savedInstanceState);
        // Set title bar
        activity.setTitle("Fastag Request");
    }

    @Override
    public void onDestroyView() {
        // Dropping the EditText references makes any picker still open return early from onDateSet
        // instead of writing into a view that is gone.
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromAcceptedDate = null;
        ToAcceptedDate = null;
        AgentName = null;
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page: empties the shared list, resets the offset, drops recycled
        // row views so none is rebound with old content, and notifies the adapter. Skipped when
        // nothing is loaded, which also keeps the still-null mAdapter from being used.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            AcceptedCardRequestByPartnerMethod();
        } else {
            // Offline: the pull spinner is stopped here, since no request will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        AcceptedCardRequestByPartnerMethod();
                    }).setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows the added-from picker through the activity's platform fragment manager, matching the
     * framework DialogFragment base of the picker; setFromAddedDate does the same.
     */
    public void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Picker for the added-from date. It writes into the static FromAddedDate field,
     * FromAddedDateText and startDate, so it depends on the filter dialog having bound that field.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Opens on today's date with no minimum or maximum set.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        /**
         * The picker reports a zero-based month, so month1 = month + 1 is the calendar month used
         * in both texts.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The field was released by onDestroyView or never bound, so the chosen date is
            // ignored.
            if (FromAddedDate == null) return;

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // The field briefly holds "M d yyyy" text so the filter string can be read back from
            // it, then switches to "d/M/yyyy" for display. Month index 2 and day 5 store "3 5
            // <year>" and show "5/3/<year>".
            int month1 = month + 1;
            FromAddedDate.setText(month1 + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + month1 + "/" + year);

            // Parses the stored text back; numeric fields accept unpadded digits when parsing, so
            // "3 5 <year>" works with "MM dd yyyy". The result is local midnight of that day,
            // which becomes the added-to picker's minimum.
            try {
                String date = FromAddedDateText;
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(date);
                startDate = mDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the added-to picker; setToAddedDate does the same.
     */
    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Picker for the added-to date. Its earliest selectable day is startDate, so choosing the from
     * date first narrows this range; no maximum is set.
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

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog toDatePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // startDate is 0 when no from date was picked or after Clear, leaving the epoch as the
            // lower bound.
            toDatePickerDialog.getDatePicker().setMinDate(startDate);
            return toDatePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return as the from picker once the field has been released.
            if (ToAddedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Same two-step write as the from picker: "M d yyyy" goes into ToAddedDateText and
            // "d/M/yyyy" stays on screen. No millisecond value is kept for the to date.
            int month1 = month + 1;
            ToAddedDate.setText(month1 + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + month1 + "/" + year);
        }
    }

    /**
     * Fetches one page starting at SkipSize, with all five filter strings (null when unset), and
     * appends its rows to data. Callers set SkipSize first: 0 for a fresh list, the next multiple
     * of PageSize when paging.
     */
    private void AcceptedCardRequestByPartnerMethod() {

        // The spinner and the progress dialog both mark the wait; both callbacks turn them off
        // again.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is not shown while the host activity is finishing, since a dialog
        // cannot be attached to a window that is going away.
        if (!requireActivity().isFinishing())
            progressDialog.show();

        // Both values come from preferences saved at login and go into the request body along with
        // paging and filters.
        String mLoginId = Config.prefManager.getLoginId();
        String mLastSynId = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Request body built from the login id, last login time, offset, page length and the added
        // and accepted date ranges plus the agent name filter.
        JsonObject mJsonObject = requestResponseDataUtil.allAgentQRRequestByPartnerLoginId(
                null, mLoginId, 1, null, mLastSynId,
                SkipSize, PageSize, FromAddedDateText, ToAddedDateText, FromAcceptedDateText, ToAcceptedDateText, AgentNameText);

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
        // callbacks update views directly.
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, mJsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // The progress dialog is dismissed only when it reports no owner activity and is
                // currently showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // For a non-2xx code Retrofit leaves body() null; the body is used only inside the
                // 200 branch.
                JsonObject jsonObject = response.body();

                if (response.code() == 200) {
                    try {
                        JSONObject mJsonObject;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // decryptResponse turns the JsonObject body into an org.json JSONObject.
                        // Any missing key below throws JSONException, which is only logged,
                        // leaving the list and the loading flag as they were.
                        mJsonObject = requestResponseDataUtil.decryptResponse(jsonObject);

                        // IsValid false: the server's Message is shown and the current list stays.
                        if (mJsonObject.getBoolean("IsValid")) {

                            if (mJsonObject.getBoolean("IsAuthorisedUser")) {

                                // QRList arrives as a string holding a JSON array, so it is read
                                // as text and then parsed.
                                JSONArray mRequestArray = new JSONArray(mJsonObject.getString("QRList"));

                                // check if fastag recharge data available
                                if (mJsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);

                                    // Each array entry becomes one LoadClassItem. getString throws
                                    // on a missing key, which ends the loop; rows added before
                                    // that point remain in data.
                                    for (int i = 0; i < mRequestArray.length(); i++) {

                                        JSONObject itemObject = mRequestArray.getJSONObject(i);

                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        loadClassItem.Id = itemObject.getString("Id");
                                        loadClassItem.Name = itemObject.getString("VendorName");
                                        // RequestDate is filled from AcceptDt, so the date column
                                        // of each row shows when the request was accepted.
                                        loadClassItem.RequestDate = itemObject.getString("AcceptDt");
                                        loadClassItem.Remark = itemObject.getString("AcceptedRemark");
                                        loadClassItem.PaymentProofPath = itemObject.getString("PaymentProofPath");
                                        loadClassItem.Amount = itemObject.getString("Amount");
                                        loadClassItem.RequestQuantity = itemObject.getString("RequestQuantity");
                                        loadClassItem.DispatchedQuantity = itemObject.getString("DispatchedQuantity");
                                        loadClassItem.MobileNo = itemObject.getString("VendorMobileNo");

                                        // Each request carries its own list of lines, again sent
                                        // as a JSON string.
                                        JSONArray mRequestLines = new JSONArray(itemObject.getString("QRRequestList"));

                                        // Calculate total amount for request
                                        double baseAmount = 0.0;
                                        double total = 0.0;
                                        // Price is the sum of DispatchedAmount over the lines:
                                        // lines of 120.5 and 30.25 give 150.75, and a request with
                                        // no lines gives 0.0.
                                        for (int j = 0; j < mRequestLines.length(); j++) {
                                            JSONObject mJsonObjectCOD = mRequestLines.getJSONObject(j);

                                            baseAmount = mJsonObjectCOD.getDouble("DispatchedAmount");
                                            total = total + baseAmount;
                                        }

                                        // "##.##" keeps at most two decimals and drops trailing
                                        // zeros, so 150.75 prints "150.75" and 150.0 prints "150".
                                        DecimalFormat precision = new DecimalFormat("##.##");
                                        loadClassItem.Price = precision.format(total);

                                        data.add(loadClassItem);
                                        // A new adapter is built and attached after each added
                                        // row. Every instance wraps the same data list, so the
                                        // last one attached shows all rows loaded so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }

                                    // loading becomes true only while TotalCount is above the rows
                                    // requested so far (SkipSize + PageSize). Once the last page is
                                    // in, scrolling never asks for more.
                                    if (SkipSize + PageSize < mJsonObject.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Moves to the row just before the new page: after the second
                                    // page (SkipSize 10) that is index 9, the last row of the
                                    // first page.
                                    mRecyclerView.scrollToPosition((SkipSize - 1));

                                } else {
                                    // TotalCount 0: the empty-state text is shown and the list
                                    // hidden; after a refresh or filter the list was already
                                    // cleared.
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }

                            } else {
                                // user is not authorised: log out
                                Config.logout(activity);
                                // Config.logout runs first, then the server's message is shown,
                                // and finishAffinity closes this activity together with those
                                // below it in the task that share its affinity.
                                Toast.makeText(activity, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                            // if response is not valid
                        } else {
                            // Not valid: only the server's message is shown and the list stays as
                            // it was.
                            Toast.makeText(activity, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //problem with web api
                } else {
                    // Non-200 reply: the title carries the HTTP reason and code, such as "Not
                    // Found - 404". Retry repeats the same page request with the same offset;
                    // Close finishes the host activity.
                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                AcceptedCardRequestByPartnerMethod();
                            }).setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: same cleanup as onResponse, then the same Retry
                // or Close choice.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            AcceptedCardRequestByPartnerMethod();
                        }).setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    //adapter
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * Replaced in the constructor by the list passed in, which is the fragment's data list;
         * the empty list is only the initial value.
         */
        List<LoadClassItem> data = Collections.emptyList();

        int currentPos = 0;
        private final Context context;

        /**
         * Keeps the passed list itself rather than a copy, so changes the fragment makes to data
         * show after a notify.
         */
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // create a new view holder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row layout serves every item, so viewType is not consulted.
            View view = inflater.inflate(R.layout.expandable_accepted_agent_card_request_by_partner, parent, false);
            return new MyHolder(view);
        }


        // this  method is use to set the data on the ui widgets  (replace  the  content of view holder)
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Each text field treats null, empty and the literal text "null" alike and shows "Not
            // Available" instead, since org.json getString turns a JSON null into the text "null".
            final MyHolder myHolder = (MyHolder) holder;
            if ((data.get(position).Id != null) && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // Pads the id to four characters with leading zeros after "KS": id "7" becomes
                // "KS0007", while "12345" is already wider and becomes "KS12345".
                myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }
            if ((data.get(position).RequestDate != null) && !data.get(position).RequestDate.isEmpty() && !data.get(position).RequestDate.equals("null")) {
                // The raw accept date text is reformatted for display by
                // Config.getDateTimeFromDateString.
                myHolder.RequestDate.setText(Config.getDateTimeFromDateString(data.get(position).RequestDate));
            } else {
                myHolder.RequestDate.setText("Not Available");
            }
            if ((data.get(position).RequestQuantity != null) && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.RequestQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.RequestQuantity.setText("Not Available");
            }
            if ((data.get(position).DispatchedQuantity != null) && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }

            if ((data.get(position).Name != null) && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.RequestBy.setText(data.get(position).Name);
            } else {
                myHolder.RequestBy.setText("Not Available");
            }
            if ((data.get(position).Remark != null) && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }
            if ((data.get(position).Amount != null) && !data.get(position).Amount.isEmpty() && !data.get(position).Amount.equals("null")) {
                // An Amount from the server is shown in green; when it is missing, the Price
                // summed from the request lines is shown instead.
                myHolder.Amount.setText(data.get(position).Amount);
                myHolder.Amount.setTextColor(Color.GREEN);
            } else {
                String amount = data.get(position).Price;
                myHolder.Amount.setText(amount);
            }

            // Opens the details screen with the row's Id under the extra key "Id"; position is the
            // one captured when this row was bound.
            myHolder.Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AcceptedAgentCardsRequestDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });

            // A payment proof makes approve and download visible; without one only reject is
            // shown.
            if ((data.get(position).PaymentProofPath != null) && !data.get(position).PaymentProofPath.isEmpty() && !data.get(position).PaymentProofPath.equals("null")) {
                myHolder.BtnApproved.setVisibility(View.VISIBLE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnDownloadImage.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnDownloadImage.setVisibility(View.GONE);
            }

            myHolder.BtnDownloadImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The stored path is cut after the last '~' plus one more character and
                    // appended to the server path, so "~/Uploads/p.jpg" becomes "Uploads/p.jpg".
                    // With no '~', lastIndexOf returns -1 and only the first character is dropped.
                    String Image = data.get(position).PaymentProofPath;
                    String url = ConfigForAPIURL.serverPath + Image.substring((Image.lastIndexOf('~') + 2));

                    // Config.downloadFile receives the host activity, the full URL and two title
                    // strings for the download.
                    Config.downloadFile(activity, url, "KS Partner", getString(R.string.app_name));
                }
            });

            myHolder.BtnApproved.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Approval remark dialog with no title and a transparent background; neither
                    // back nor an outside touch closes it, only the close icon or a saved status
                    // update does.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_approve);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final ImageView CloseButton = (ImageView) dialog.findViewById(R.id.close);
                    CloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // For approval the remark is optional; its trimmed text, possibly empty, is
                    // sent as is.
                    final MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
                    final Button mBtnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Online: send at once. Offline: an error dialog whose Retry sends
                            // without checking connectivity again.
                            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                UpdateStatusMethod();
                            } else {
                                final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            dialog.dismissWithAnimation();
                                            UpdateStatusMethod();
                                        }).setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }

                        // Posts status "2" with the row's Id and the remark. It sits inside the
                        // submit listener so the Retry buttons of its own error dialogs can call
                        // it again with the same row, remark field and dialog.
                        private void UpdateStatusMethod() {

                            if (progressDialog == null)
                                progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing())
                                progressDialog.show();


                            String mLoginId = Config.prefManager.getLoginId();
                            String mLastSynId = Config.prefManager.getLastLoginTime();
                            String QRRequestId = data.get(position).Id;
                            String Remark1 = Remark.getText().toString().trim();

                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JsonObject mJsonObject = requestResponseDataUtil.paymentStatusUpdateByEmployee(mLoginId, mLastSynId, QRRequestId, "2", Remark1, null);

                            ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, mJsonObject).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // The fragment lost its activity while the call ran (screen
                                    // closed or rotated), so nothing of it is left to update.
                                    if (getActivity() == null) return;
                                    // Cleanup mirrors the list request: spinner off, and the
                                    // shared progress dialog dismissed under the same condition.
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    JsonObject jsonObject = response.body();

                                    if (response.code() == 200) {
                                        try {
                                            JSONObject mJsonObject;
                                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                                            // Same decoding as the list request; a missing key is
                                            // only logged and the remark dialog stays open.
                                            mJsonObject = requestResponseDataUtil.decryptResponse(jsonObject);

                                            if (mJsonObject.getBoolean("IsValid")) {

                                                if (mJsonObject.getBoolean("IsAuthorisedUser")) {

                                                    // Data saved or not
                                                    if (mJsonObject.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        // On save, the remark dialog is closed and onRefresh
                                                        // fetches the list again from offset 0.
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {   // If data not saved on server

                                                        // Not saved: only the server's message is shown and
                                                        // the remark dialog stays open for another try.
                                                        Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {

                                                    // user is not authorised: log out
                                                    Config.logout(activity);
                                                    // Unauthorised: here finishAffinity runs before the
                                                    // message toast, the reverse of the list request's
                                                    // order.
                                                    activity.finishAffinity();
                                                    Toast.makeText(activity, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                }

                                            } else {
                                                // if response is not valid
                                                Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Non-200 reply: Retry resends the same status update;
                                        // Close finishes the host activity.
                                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        dialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    UpdateStatusMethod();
                                                }).setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Failure: same cleanup and Retry or Close choice as for a
                                    // non-200 reply.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            }).setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }

                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

            myHolder.BtnCallNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // ACTION_DIAL opens the dialer with the number filled in; the user places the
                    // call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + data.get(position).MobileNo));
                    startActivity(intent);
                }
            });

            // Same dialog flow as approval, except that a remark is required and the status sent
            // is "3".
            myHolder.BtnReject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reject);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final ImageView CloseButton = (ImageView) dialog.findViewById(R.id.close);
                    CloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    final MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
                    final Button mBtnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A blank remark marks the field with an error in the error colour and
                            // sends nothing.
                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {

                                // Online: send at once. Offline: an error dialog whose Retry sends
                                // without checking connectivity again.
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatusMethod();
                                } else {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            }).setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

                        // Posts status "3" with the row's Id and the trimmed remark; nested here
                        // for the same reason as the approval version, so Retry reuses the same
                        // row and dialog.
                        private void UpdateStatusMethod() {

                            if (progressDialog == null)
                                progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing())
                                progressDialog.show();


                            String mLoginId = Config.prefManager.getLoginId();
                            String mLastSynId = Config.prefManager.getLastLoginTime();
                            String QRRequestId = data.get(position).Id;
                            String Remark1 = Remark.getText().toString().trim();

                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JsonObject mJsonObject = requestResponseDataUtil.paymentStatusUpdateByEmployee(mLoginId, mLastSynId, QRRequestId, "3", Remark1, null);

                            ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, mJsonObject).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // The fragment lost its activity while the call ran (screen
                                    // closed or rotated), so nothing of it is left to update.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    JsonObject jsonObject = response.body();

                                    if (response.code() == 200) {
                                        try {
                                            JSONObject mJsonObject;
                                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                                            // Same decoding as the list request; a missing key is
                                            // only logged.
                                            mJsonObject = requestResponseDataUtil.decryptResponse(jsonObject);

                                            if (mJsonObject.getBoolean("IsValid")) {

                                                if (mJsonObject.getBoolean("IsAuthorisedUser")) {

                                                    // Data saved or not
                                                    if (mJsonObject.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        // dialog here is the reject dialog from the
                                                        // enclosing onClick, closed before the list is
                                                        // reloaded from offset 0.
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {   // If data not saved on server

                                                        Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {

                                                    // user is not authorised: log out
                                                    Config.logout(activity);
                                                    activity.finishAffinity();
                                                    // Unauthorised: logout, close the task's activities,
                                                    // then show the server's message.
                                                    Toast.makeText(activity, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                }

                                            } else {
                                                // if response is not valid
                                                Toast.makeText(context, mJsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Non-200 reply: Retry resends the rejection; Close
                                        // finishes the host activity.
                                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        dialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    dialog.dismissWithAnimation();
                                                    UpdateStatusMethod();
                                                }).setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Failure: same cleanup and Retry or Close choice as for a
                                    // non-200 reply.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            }).setCanceledOnTouchOutside(false);
                                    dialog.show();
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

        //  return the size of the list
        @Override
        public int getItemCount() {
            // Row count follows the shared data list, so clearing it and notifying empties the
            // screen.
            return data.size();
        }

        // extends RecyclerView.viewHolder
        // describe an item view with respect to its position within the data item view
        class MyHolder extends RecyclerView.ViewHolder {

            /**
             * Views looked up once per holder and reused for every row bound into it.
             */
            TextView RequestId, RequestDate, RequestBy, RequestQuantity, Amount, AcceptedQuantity, Remark;
            ImageView BtnDownloadImage, BtnApproved, BtnReject;
            ImageView  BtnCallNow;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);

                RequestId = itemView.findViewById(R.id.requestId);
                RequestDate = itemView.findViewById(R.id.addedDt);
                RequestBy = itemView.findViewById(R.id.name);
                RequestQuantity = itemView.findViewById(R.id.requestQuantity);
                Amount = itemView.findViewById(R.id.amount);

                AcceptedQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
                BtnDownloadImage = itemView.findViewById(R.id.btnDownloadImage);
                BtnApproved = itemView.findViewById(R.id.btnApprove);
                BtnReject = itemView.findViewById(R.id.btnReject);
                BtnCallNow = itemView.findViewById(R.id.btnCallNow);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Filter dialog for agent name and the added and accepted date ranges. onCreate binds the
     * fragment's static fields to its views and refills them from the saved filter strings; Search
     * and Clear both restart the list at offset 0 and then dismiss the dialog.
     */
    private class FastagRechargeFilter extends Dialog {

        Button Search, Clear;
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            // A Dialog runs onCreate on its first show(), so the static fields are bound only once
            // the filter has been shown.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_accepted_request_filter);

            FromAcceptedDate = findViewById(R.id.fromAcceptedDate);
            ToAcceptedDate = findViewById(R.id.toAcceptedDate);

            AgentName = findViewById(R.id.agentName);
            // setText(null) leaves an empty field when no name filter is saved.
            AgentName.setText(AgentNameText);

            // Saved dates are kept as "M d yyyy" text; they are parsed and shown as "d/M/yyyy",
            // the same form the pickers display, so "3 5 <year>" appears as "5/3/<year>".
            if (FromAcceptedDateText != null) {
                SimpleDateFormat mMMMddyyyySDF = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mFromDate = mMMMddyyyySDF.parse(FromAcceptedDateText);

                    SimpleDateFormat stringdateFormat = new SimpleDateFormat("d/M/yyyy");
                    String fromDate = stringdateFormat.format(mFromDate);
                    FromAcceptedDate.setText(fromDate);

                } catch (ParseException e) {
                    // On a parse failure the field keeps its inflated content, while the saved
                    // string itself is still sent with requests.
                    e.printStackTrace();
                }
            }

            // Same restore for the accepted-to date.
            if (ToAcceptedDateText != null) {
                SimpleDateFormat mMMMddyyyySDF = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mToDate = mMMMddyyyySDF.parse(ToAcceptedDateText);

                    SimpleDateFormat stringdateFormat = new SimpleDateFormat("d/M/yyyy");
                    String toDate = stringdateFormat.format(mToDate);
                    ToAcceptedDate.setText(toDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);

            // Same restore for the added-from date.
            if (FromAddedDateText != null) {
                SimpleDateFormat mMMMddyyyySDF = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mFromDate = mMMMddyyyySDF.parse(FromAddedDateText);

                    SimpleDateFormat stringdateFormat = new SimpleDateFormat("d/M/yyyy");
                    String fromDate = stringdateFormat.format(mFromDate);
                    FromAddedDate.setText(fromDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Same restore for the added-to date.
            if (ToAddedDateText != null) {
                SimpleDateFormat mMMMddyyyySDF = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mToDate = mMMMddyyyySDF.parse(ToAddedDateText);

                    SimpleDateFormat stringdateFormat = new SimpleDateFormat("d/M/yyyy");
                    String toDate = stringdateFormat.format(mToDate);
                    ToAddedDate.setText(toDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only the name is read from the dialog here; the date filters were already
                    // stored by the pickers when chosen.
                    AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                    AgentName.setText(AgentNameText);

                    // Resets to the first page before fetching, as onRefresh does, so filtered
                    // results start at offset 0.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        AcceptedCardRequestByPartnerMethod();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    AcceptedCardRequestByPartnerMethod();
                                }).setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // The filter closes whatever the connectivity result; any offline dialog was
                    // built on the activity and stays up on its own.
                    dismiss();
                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Wipes every filter, including the picker bounds startDate and startDate1, so
                    // later to-date pickers start from the epoch again.
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    startDate = 0;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    AgentName.setText("");
                    AgentNameText = null;
                    FromAcceptedDate.setText("");
                    FromAcceptedDateText = null;
                    startDate1 = 0;
                    ToAcceptedDate.setText("");
                    ToAcceptedDateText = null;

                    // Same reset to offset 0 as Search before fetching the unfiltered list.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        AcceptedCardRequestByPartnerMethod();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    AcceptedCardRequestByPartnerMethod();
                                }).setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    dismiss();
                }
            });

            // Opens the picker when the finger lifts; returning false lets the EditText also
            // handle the touch as usual.
            FromAddedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromAddedDate();
                }

                return false;
            });

            ToAddedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToAddedDate();
                }

                return false;
            });

            FromAcceptedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromAcceptedDate();
                }

                return false;
            });

            ToAcceptedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToAcceptedDate();
                }

                return false;
            });

        }
    }

    /**
     * Shows the added-from picker; reached from the filter dialog's touch listener.
     */
    public void setFromAddedDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Shows the added-to picker, bounded below by startDate.
     */
    public void setToAddedDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Uses getActivity() rather than the cached activity; both refer to the host while the
     * fragment is attached.
     */
    public void setFromAcceptedDate() {
        DialogFragment newFragment = new FromAcceptedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Accepted-from picker, capped at the present; its choice sets startDate1, the lower bound of
     * the accepted-to picker.
     */
    public static class FromAcceptedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog fromTruckDatePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // c still holds the moment the dialog was built, so no later day can be chosen.
            fromTruckDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            return fromTruckDatePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return once the field has been released.
            if (FromAcceptedDate == null) return;

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // Same two-step write as the added pickers: "M d yyyy" into FromAcceptedDateText,
            // "d/M/yyyy" on screen.
            int month1 = month + 1;
            FromAcceptedDate.setText(month1 + " " + day + " " + year);
            FromAcceptedDateText = FromAcceptedDate.getText().toString();
            FromAcceptedDate.setText(day + "/" + month1 + "/" + year);

            try {
                String date = FromAcceptedDateText;
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(date);
                // startDate1 becomes local midnight of the chosen day; since this picker is capped
                // at the present, that bound never lies after the accepted-to picker's maximum.
                startDate1 = mDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the accepted-to picker, bounded by startDate1 and the present.
     */
    public void setToAcceptedDate() {
        DialogFragment newFragment = new ToAcceptedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Accepted-to picker: its range runs from startDate1 to the present, and it keeps only the
     * text value, not a millisecond bound.
     */
    public static class ToAcceptedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog toTruckDatePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = toTruckDatePickerDialog.getDatePicker();
            // startDate1 is 0 when no accepted-from date was picked or after Clear, leaving the
            // epoch as the lower bound.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());


            return toTruckDatePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return once the field has been released.
            if (ToAcceptedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Same two-step write: "M d yyyy" into ToAcceptedDateText for the request, "d/M/yyyy"
            // shown in the field.
            int month1 = month + 1;
            ToAcceptedDate.setText(month1 + " " + day + " " + year);
            ToAcceptedDateText = ToAcceptedDate.getText().toString();
            ToAcceptedDate.setText(day + "/" + month1 + "/" + year);
        }
    }
}
