/*
 * Shows a paged list of card requests fetched from a remote service, with pull-to-refresh, loading
 * of further pages on scroll, and a filter dialog for added-date and approved-date ranges.
 * allQRRequest builds each request from the login values in Config.prefManager, the offset
 * SkipSize and the four static filter texts, then appends the decoded rows to the data list that
 * ManageTruckAdapter renders. The filter dialog binds the static EditText fields, and the four
 * date-picker fragments write the chosen dates into those fields and into the filter texts. Search
 * or Clear empties the list and fetches again from offset 0. The loading flag is set only after a
 * page with rows arrives, and it gates the next scroll fetch, so scrolling asks for one further
 * page per response.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows fetched so far across all pages. The adapter holds this same list, so clearing it here
     * also empties what the adapter reports.
     */
    ProgressDialog progressDialog;    List<LoadClassItem> data = new ArrayList<>();
    TextView NoCount;
    LinearLayout an;
    View rootView;
    FloatingActionButton fab_filter,FabAddRecharge;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Static so the static date-picker fragments can write into the filter dialog's fields. They
     * are bound in FastagRechargeFilter.onCreate and nulled in onDestroyView, and each onDateSet
     * returns early while its field is null.
     */
    public static EditText FromAddedDate, ToAddedDate, FromApprovedDate, ToApprovedDate;
    /**
     * Epoch millis of the last picked From added date and From approved date, used as the minimum
     * date of the matching To picker. Both stay 0 until a From date is picked, and Clear does not
     * reset them.
     */
    public static long startDate,startDate1;
    int previousPosition = 0;
    /**
     * True only after a response appended at least one row. The scroll listener fetches the next
     * page only while this is true and turns it off before the response arrives, so repeated
     * scroll events do not request the same page twice.
     */
    boolean loading = false;
    /**
     * SkipSize is the offset sent with each request. It grows by 10 per scroll fetch, matching
     * ReturnRecords, and returns to 0 when a non-empty list is cleared for a refresh or filter.
     */
    int SkipSize = 0, visibleItemCount, totalItemCount, firstVisibleItemIndex;
    LinearLayoutManager mLayoutManager;
    /**
     * Filter values sent with every request, held as month, day and year separated by spaces
     * without zero padding, or null when unset. Being static, they outlive the dialog and the
     * fragment's view.
     */
    public static String FromAddedDateText = null, ToAddedDateText = null,ApprovedFromDateText = null, ApprovedToDateText = null;
    Activity activity = null;
    ProgressBar mProgressBar;

    static {
        // Runs once when the class is first initialised. If the native library cannot be found,
        // loading throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the view, wires the refresh, add and filter controls, starts the first fetch at
     * offset 0 and installs the paging scroll listener. The layout manager is attached to the
     * RecyclerView only when the first rows arrive in allQRRequest.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = getActivity();
        // allQRRequest reads the login values from this shared PrefManager, so it must exist
        // before the first fetch below.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = rootView.findViewById(R.id.noCount);
        an = rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs on a later main-thread pass after the view is attached; it turns off
        // the refresh spinner and empties any rows left in data.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });
        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 2003 must match the check in onActivityResult, which refreshes
                // the list when this screen returns RESULT_OK with an intent.
                Intent intent = new Intent(getActivity(), AgentNewCardsRequest.class);
                startActivityForResult(intent, 2003);
            }
        });
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Its onCreate rebinds the static date fields
                // and prefills them from the stored filter texts.
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // Widens the shown dialog to the full screen width and wraps its height, copying
                // its other window attributes unchanged.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        });
        // The first fetch starts at offset 0. Without a connection, the Retry button fetches
        // anyway without checking the connection again.
        SkipSize = 0;
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Created here but attached only when rows arrive. The scroll listener below reads it, so
        // it must be set before any scroll event.
        mLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With these three values the last row is visible when the total minus the visible
                // count is at most the first visible index. For example, 10 rows with 4 on screen
                // starting at index 6 gives 6 <= 6, so SkipSize goes from 0 to 10 and the next
                // page is requested.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            allQRRequest();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        allQRRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                        // loading is switched off right away so further scroll events wait until
                        // the response sets it again.
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Sets the host activity's title each time this view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Recharge Fastag");
    }

    /**
     * Drops the static references to the dialog's fields, so a date picker that reports after the
     * view is gone finds null and returns without writing into a detached field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
    }

    /**
     * Refreshes only for request code 2003 when the started screen returns RESULT_OK together with
     * a non-null intent; a result without an intent leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Called by the swipe gesture and after a new request is added. When rows are shown, it
     * empties the shared list, resets the offset to 0 and drops recycled views before fetching
     * page one again. mAdapter is non-null here because rows only reach data in the loop that also
     * sets it.
     */
    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            // Without a connection the spinner is stopped here, since no response will arrive to
            // stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Each of these four methods opens its picker on the activity's framework fragment manager,
     * because the picker fragments extend android.app.DialogFragment rather than the AndroidX
     * class.
     */
    public void setFromAddedDate() {
        DialogFragment FromDatePickerFragment = new FromDatePickerFragment();
        FromDatePickerFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        DialogFragment ToDatePickerFragment = new ToDatePickerFragment();
        ToDatePickerFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromApprovedDate() {
        DialogFragment FromApprovedDatePickerFragment = new FromApprovedDatePickerFragment();
        FromApprovedDatePickerFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToApprovedDate() {
        DialogFragment ToApprovedDatePickerFragment = new ToApprovedDatePickerFragment();
        ToApprovedDatePickerFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Fetches one page of up to 10 rows starting at SkipSize, using the current filter texts, and
     * appends the result to data in the Retrofit callback. A progress dialog is shown while the
     * call runs unless the activity is finishing. On success it sets a new adapter, scrolls to the
     * end of the earlier pages and sets loading. On a non-200 code or a failure it shows an alert
     * whose Retry repeats the same page and whose Close finishes the activity.
     */
    private void allQRRequest() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        // The last login time is sent as displayCode and the login id as TruckIdSend. Status 2 and
        // ReturnRecords 10 are fixed values, and the 10 must stay in step with the 10 added to
        // SkipSize by the scroll listener.
        String displayCode = Config.prefManager.getLastLoginTime();
        String TruckIdSend = Config.prefManager.getLoginId();
        String RequestSource = "0";
        int Status = 2;
        int ReturnRecords = 10;
        JsonObject jsonObject = new RequestResponseDataUtil().allQRRequests(displayCode, TruckIdSend, null, null, RequestSource, Status, ApprovedFromDateText, ApprovedToDateText
                , FromAddedDateText, ToAddedDateText,null,null,null,null,"","",SkipSize, ReturnRecords);
        ApiInterface apiInterface;
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The body built by RequestResponseDataUtil is posted to the AllQRRequests endpoint, and
        // the answer is decoded below with decryptResponse of the same class.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returns before touching any view when the fragment is no longer attached, since
                // the response can arrive after the user has left.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body is read only inside the 200 branch, so a null body on other codes never
                // reaches decryptResponse.
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        // If IsValid is false, the server message is shown. If IsValid is true but
                        // IsAuthorisedUser is false, the user is logged out, the message is shown
                        // and every activity in the task is closed. A missing key or a malformed
                        // AllRequest string throws JSONException, which is only logged.
                        JSONObject DecryptData = new RequestResponseDataUtil().decryptResponse(responseObject);
                        final boolean IsValid = DecryptData.getBoolean("IsValid");
                        if (IsValid) {
                            final boolean IsAuthorisedUser = DecryptData.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // AllRequest arrives as a string holding a JSON array, so it is
                                // parsed a second time here.
                                JSONArray AllQRRequest = new JSONArray(DecryptData.getString("AllRequest"));
                                final int TotalCount = DecryptData.getInt("TotalCount");
                                // TotalCount is the count for the whole query, not for this page.
                                // A later page with no rows still takes this branch, appends
                                // nothing and leaves loading off.
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    an.setVisibility(View.VISIBLE);
                                    // Each row copies the approved date into AddedDt and the
                                    // approved remark into Remark, which is what the adapter
                                    // shows. getString returns the text null for JSON nulls, which
                                    // the adapter treats as missing. If one row lacks a key, the
                                    // exception ends the loop and the rows added before it stay in
                                    // data.
                                    for (int i = 0; i < AllQRRequest.length(); i++) {
                                        JSONObject ALLRequestDetails = AllQRRequest.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        loadClassItem.Id = ALLRequestDetails.getString("Id");
                                        loadClassItem.RequestQuantity = ALLRequestDetails.getString("RequestQuantity");
                                        loadClassItem.DispatchedQuantity = ALLRequestDetails.getString("DispatchedQuantity");
                                        loadClassItem.AddedDt = ALLRequestDetails.getString("ApprovedDt");
                                        loadClassItem.Remark = ALLRequestDetails.getString("ApprovedRemark");
                                        loadClassItem.MobileNo = ALLRequestDetails.getString("VendorMobileNo");
                                        loadClassItem.Name = ALLRequestDetails.getString("VendorName");
                                        data.add(loadClassItem);
                                        // A new adapter over the same list is set after every
                                        // added row, so the view reflects data even when the loop
                                        // stops early.
                                        mAdapter = new ApprovedAgentCardRequestByPartner.ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // loading turns on only when this page had rows, so an empty
                                    // later page stops scroll fetching until a later response
                                    // brings rows.
                                    loading = AllQRRequest.length() > 0;
                                    int scrollPosition = 0;
                                    // For the second page SkipSize is 10, so position 9, the last
                                    // row of the first page, is scrolled into view after the new
                                    // adapter is set.
                                    scrollPosition = SkipSize - 1;
                                    mRecyclerView.scrollToPosition(scrollPosition);
                                } else {
                                    // A zero total shows the empty-state text and hides the list
                                    // container.
                                    NoCount.setVisibility(View.VISIBLE);
                                    an.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, DecryptData.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, DecryptData.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else {
                    // Non-200 responses show the HTTP message and code. Retry calls allQRRequest
                    // with the unchanged SkipSize, so the same page is asked for again, and Close
                    // finishes the host activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            // Network or conversion failures go through the same attachment guard, spinner stop
            // and Retry/Close alert as a non-200 response.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Picks the lower bound of the added-date filter. Its dialog opens on today and forbids future
     * dates. onDateSet writes the display text into FromAddedDate, stores the request text in
     * FromAddedDateText and records the date's millis in startDate for ToDatePickerFragment.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns when the filter dialog's field is gone, so a pick that arrives after
            // onDestroyView writes nothing.
            if (FromAddedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String AddedDKt = df_medium_us.format(chosenDate);
            // The field first holds the request form (one-based month, day and year separated by
            // spaces), which is copied into FromAddedDateText. It is then overwritten with the
            // day/month/year display form. Picking day 7 of the third month gives month 2, a
            // stored text of 3 7 plus the year, and a shown text of 7/3 plus the year.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                // The stored text is parsed back using the default locale and time zone. A parse
                // failure is only logged and leaves startDate at its earlier value.
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(FromAddedDateText);
                startDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the upper bound of the added-date filter. The dialog allows dates from startDate up to
     * today, and onDateSet stores the request text in ToAddedDateText and shows day/month/year in
     * ToAddedDate.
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
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // startDate stays 0 until a From date has been picked, so the lower bound then falls
            // back to the epoch.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToAddedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat s = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String AddedDKt = s.format(chosenDate);
            // Uses the same two-step write as the From picker: the request text is captured
            // between the two setText calls.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Counterpart of FromDatePickerFragment for the approved-date range. It writes
     * FromApprovedDate and ApprovedFromDateText and records the millis in startDate1.
     */
    public static class FromApprovedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (FromApprovedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String AddedDKt = df_medium_us.format(chosenDate);
            FromApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedFromDateText = FromApprovedDate.getText().toString();
            FromApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                // startDate1 becomes the minimum date of ToApprovedDatePickerFragment; on a parse
                // failure it keeps its earlier value.
                Date d = f.parse(ApprovedFromDateText);
                startDate1 = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the upper bound of the approved-date range, limited to startDate1 through today. It
     * writes ToApprovedDate and ApprovedToDateText, and startDate1 is 0 until a From approved date
     * has been picked.
     */
    public static class ToApprovedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToApprovedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String AddedDKt = df_medium_us.format(chosenDate);
            ToApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ToApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Renders each LoadClassItem as an approved-request card. It holds the fragment's own list, so
     * changes to data show after notifyDataSetChanged or when a new adapter is set.
     */
    private static class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;
        int currentPos = 0;

        // initialize context and data
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        // Inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_approved_card_request, parent, false);
            RecyclerView.ViewHolder holder = new ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder holder = (ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder) viewHolder;

            // Each field shows Not Available when it is null, empty or the text null. The id is
            // left-padded to four places with zeros after a KS prefix, so 42 becomes KS0042, while
            // 12345 keeps all five digits as KS12345.
            if ((data.get(position).Id) != null && !(data.get(position).Id).isEmpty() && !(data.get(position).Id).equals("null")) {
                String a = data.get(position).Id;
                holder.RequestId.setText("KS" + String.format("%4s", a).replaceAll(" ", "0"));
            } else {
                holder.RequestId.setText("Not Available");
            }
            if ((data.get(position).AddedDt) != null && !(data.get(position).AddedDt).isEmpty() && !(data.get(position).AddedDt).equals("null")) {
                // AddedDt holds the approved date here, and Config.getDateTimeFromDateString
                // formats it for display.
                holder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));

            } else {
                holder.AddedDt.setText("Not Available");
            }
            if ((data.get(position).RequestQuantity) != null && !(data.get(position).RequestQuantity).isEmpty() && !(data.get(position).RequestQuantity).equals("null")) {
                holder.TotalQuantity.setText(data.get(position).RequestQuantity);
            } else {
                holder.TotalQuantity.setText("Not Available");
            }
            if ((data.get(position).DispatchedQuantity) != null && !(data.get(position).DispatchedQuantity).isEmpty() && !(data.get(position).DispatchedQuantity).equals("null")) {
                holder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                holder.AcceptedQuantity.setText("Not Available");
            }
            if ((data.get(position).Name) != null && !(data.get(position).Name).isEmpty() && !(data.get(position).Name).equals("null")) {
                holder.Name.setText(data.get(position).Name);
            } else {
                holder.Name.setText("Not Available");
            }
            if ((data.get(position).Remark) != null && !(data.get(position).Remark).isEmpty() && !(data.get(position).Remark).equals("null")) {
                holder.Remark.setText(data.get(position).Remark);
            } else {
                holder.Remark.setText("Not Available");
            }
        }

        /**
         * Caches the six text views of one card so binding does not look them up again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId, AddedDt, Name, TotalQuantity, AcceptedQuantity, Remark;

            public MyHolder(View itemView) {
                super(itemView);
                // get the reference of item view's
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
            }
        }
    }


    /**
     * Filter dialog for the four date bounds, declared as an inner class so its handlers can reach
     * the fragment's list, offset and allQRRequest. onCreate binds the static EditText fields,
     * refills them from the stored request texts, and wires Search and Clear to refetch and then
     * close the dialog.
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
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.fastag_approved_request_filter);
            // Binding these static fields lets the date-picker fragments write into this dialog;
            // they stay bound until onDestroyView clears them.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);
            // Stored texts in month-day-year form are converted back into the day/month/year
            // display form; text that cannot be parsed leaves the field empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date newDate = null;
                try {
                    newDate = spf.parse(FromAddedDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String formattedDate = spf.format(newDate);
                    FromAddedDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date newDate = null;
                try {
                    newDate = spf.parse(ToAddedDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String formattedDate = spf.format(newDate);
                    ToAddedDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            FromApprovedDate = findViewById(R.id.fromApprovedDate);
            ToApprovedDate = findViewById(R.id.toApprovedDate);
            if (ApprovedFromDateText != null) {
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date newDate = null;
                try {
                    newDate = spf.parse(ApprovedFromDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String formattedDate = spf.format(newDate);
                    FromApprovedDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ApprovedToDateText != null) {
                SimpleDateFormat spf = new SimpleDateFormat("MM dd yyyy");
                Date newDate = null;
                try {
                    newDate = spf.parse(ApprovedToDateText);
                    spf = new SimpleDateFormat("d/M/yyyy");
                    String formattedDate = spf.format(newDate);
                    ToApprovedDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Search keeps the current filter texts, empties a non-empty list with its offset back
            // at 0, fetches again and closes the dialog.
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    dismiss();
                }
            });

            // Clear empties all four fields and sets their request texts to null before fetching,
            // so the next request carries no date filter; startDate and startDate1 keep their
            // values.
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    FromApprovedDate.setText("");
                    ApprovedFromDateText = null;
                    ToApprovedDate.setText("");
                    ApprovedToDateText = null;

                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    dismiss();
                }
            });

            // Each touch listener opens its picker when the finger lifts and returns false, so the
            // EditText still handles the touch itself.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromAddedDate();

                    }
                    return false;
                }
            });

            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToAddedDate();
                    }
                    return false;
                }
            });

            FromApprovedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromApprovedDate();

                    }
                    return false;
                }
            });
            ToApprovedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToApprovedDate();
                    }
                    return false;
                }
            });
        }
    }

}
