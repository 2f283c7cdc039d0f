/*
 * Lists request records fetched page by page from the server, with pull-to-refresh,
 * scroll-triggered paging and a filter dialog for agent name, added-date range and rejected-date
 * range. Every fetch goes through RejectedAgentCardRequestByPartnerDetail, which builds a request
 * from the paging counters and the static filter strings. Its callback decodes the reply, appends
 * rows to the shared data list, rebuilds the adapter over that list and decides whether another
 * page may be loaded. Refresh, Search, Clear and the scroll listener reset or advance SkipSize
 * before calling it. The filter dialog and four static date-picker fragments share state through
 * static fields: each picker writes a display date into the dialog's EditText and a "M d yyyy"
 * string for the request, and the from-pickers store a start time that bounds the matching
 * to-picker.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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
 * Registered as its own SwipeRefreshLayout listener, so a pull-down gesture calls onRefresh, which
 * restarts the list from the first page.
 */
public class RejectedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Empty-state label; each successful response with a TotalCount shows either this label or
     * listContainer, never both.
     */
    TextView NoCount;
    LinearLayout listContainer;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first row arrives, and a new adapter replaces it for each row added.
     * Because rows are only added right before an adapter is set, it is non-null whenever data is
     * non-empty, which the reset paths rely on when they call notifyDataSetChanged.
     */
    private ManageTruckAdapter mAdapter;
    FloatingActionButton fab_filter;
    /**
     * Created on the first fetch and reused by later ones, so a fragment holds at most one
     * progress dialog.
     */
    ProgressDialog progressDialog;
    /**
     * These are static because the static date-picker fragments write to them directly. Each one
     * points at a view of the most recently created filter dialog until onDestroyView releases it.
     */
    public static EditText FromAddedDate, ToAddedDate, AgentName,FromRejectedDate,ToRejectedDate;
    /**
     * Filter values sent with every request; null means the filter is not applied. The four date
     * strings hold the "M d yyyy" text written by the pickers, and AgentNameText holds the trimmed
     * agent name saved by Search. Being static, they keep their values when the fragment is
     * recreated within the same process.
     */
    public static String FromAddedDateText, ToAddedDateText, AgentNameText,FromRejectedDateText,ToRejectedDateText;
    /**
     * The most recent filter dialog; a new one replaces it on each tap of the filter button.
     */
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Midnight, in milliseconds, of the chosen added-from date (startDate) and rejected-from date
     * (startDate1). The matching to-pickers use them as their minimum date, and Clear sets both to
     * 0.
     */
    public static long startDate,startDate1;
    View rootView;
    ProgressBar mProgressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows accumulated across pages. The adapter reads this same list object, so clearing it here
     * also empties the adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Activity activity = null;
    /**
     * Row offset of the next page requested; 0 for the first page, and raised by PageSize each
     * time the scroll listener loads more.
     */
    int SkipSize = 0;
    int PageSize = 10;
    /**
     * Set to the list length when the next page is requested.
     */
    int previousPosition = 0;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * True only while the last response reported more rows beyond the pages fetched so far. The
     * scroll listener loads the next page only while it is true and clears it at once, so further
     * scroll events do not send duplicate requests.
     */
    boolean loading = false;
    /**
     * One layout manager shared by every adapter that replaces the previous one; the scroll
     * listener reads item counts and positions from it.
     */
    LinearLayoutManager mLayoutManager;

    static {
        // Loads the native library named native-lib once, when the class is first initialized; if
        // it cannot be found, class initialization fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);

        // Kept in a field because the network callbacks, dialogs and picker launchers use it after
        // onCreateView has returned.
        activity = getActivity();

        activity.setTitle("Fastag Request");

        // Created on demand because the fetch reads the login id and the last login time from this
        // shared preference manager.
        if (Config.prefManager==null)
        {
            Config.prefManager = new PrefManager(activity);
        }

        mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_layout);

        //Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(this);

        //Reset paging state once the layout is ready
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so it runs on the main thread after onCreateView returns; it stops the
                // spinner, resets the paging counters and clears any rows, so the view starts from
                // the first page.
                swipeRefreshLayout.setRefreshing(false);
                SkipSize = 0;
                PageSize = 10;
                data.clear();
            }
        });

        // Network check
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {

            // Initial fetch of the first page, using whatever filter values the static fields
            // still hold.
            RejectedAgentCardRequestByPartnerDetail();

        } else {

            // Offline path: the Retry button calls the fetch again without re-checking the
            // connection.
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        RejectedAgentCardRequestByPartnerDetail();
                    }).setCanceledOnTouchOutside(false);
            dialog.show();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Child count is the number of rows laid out on screen, item count is the
                // adapter's total, and the first visible index is the adapter position of the top
                // row.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Fires when the rows from the top visible one to the end all fit on screen,
                    // that is, when the list is scrolled to its end. Example: 10 items with 6 laid
                    // out and the first visible at index 4 gives 10 - 6 = 4 <= 4, so the next page
                    // is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
                        // Advances the offset by one page: after the first page SkipSize goes from
                        // 0 to 10, then to 20, and so on.
                        int newSize = SkipSize + PageSize;
                        SkipSize = newSize;

                        // Network check
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {

                            // Requests the page at the new offset; its rows are appended below the
                            // existing ones.
                            RejectedAgentCardRequestByPartnerDetail();

                        } else {

                            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        RejectedAgentCardRequestByPartnerDetail();
                                    }).setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        // Disarmed until the response decides whether yet another page exists, so
                        // scroll events before then send nothing.
                        loading = false;

                    }
                }
            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap. Its onCreate rebinds the static EditText
                // fields to its own views and fills them from the saved filter strings.
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // The attributes are copied from the dialog's window so that only the width and
                // height change.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                params.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static references to the filter dialog's views so they do not outlive this
        // view. A picker whose date arrives after this sees null and returns without writing.
        FromAddedDate = null;
        ToAddedDate = null;
        AgentName = null;
        FromRejectedDate = null;
        ToRejectedDate = null;
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page. Rows are present only once an adapter has been set, so
        // mAdapter is non-null here. Clearing the recycled view pool stops row views from the old
        // list being reused.
        if (data.size() != 0){
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        // Network check
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            RejectedAgentCardRequestByPartnerDetail();
        } else {
            // No request is sent on this path, so the refresh spinner started by the gesture has
            // to be stopped here.
            swipeRefreshLayout.setRefreshing(false);

            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        RejectedAgentCardRequestByPartnerDetail();
                    }).setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Non-static inner dialog, so its buttons can reset this fragment's rows, offset and adapter
     * and start a fetch.
     */
    private class FastagRechargeFilter extends Dialog {

        Button Search;
        Button Clear;
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        /**
         * Runs when the dialog is first shown, so the static view fields point at the newest
         * dialog's views.
         */
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_rejected_request_filter);

            // Rebinding these static fields is what lets the static picker fragments write into
            // this dialog.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);
            AgentName = findViewById(R.id.agentName);
            AgentName.setText(AgentNameText);
            if (FromAddedDateText != null) {
                // The stored strings are in "M d yyyy" form. The "MM dd yyyy" parse still accepts
                // one-digit months and days, because SimpleDateFormat ignores the letter count
                // when fields are separated. The date is then shown as day/month/year: a stored "3
                // 7 " plus a year is shown as "7/3/" plus that year. A parse failure is only
                // logged and leaves the field empty.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date =  sdf.parse(FromAddedDateText);
                    String convertedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    FromAddedDate.setText(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date =  sdf.parse(ToAddedDateText);
                    String convertedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    ToAddedDate.setText(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The rejected-date fields are restored the same way as the added-date fields above.
            FromRejectedDate = findViewById(R.id.fromRejectedDate);
            ToRejectedDate = findViewById(R.id.toRejectedDate);
            if (FromRejectedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date =  sdf.parse(FromRejectedDateText);
                    String convertedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    FromRejectedDate.setText(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToRejectedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date =  sdf.parse(ToRejectedDateText);
                    String convertedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    ToRejectedDate.setText(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Only the agent name is read here; the pickers saved the date filters when
                    // each date was chosen.
                    AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                    AgentName.setText(AgentNameText);

                    // Discards the current rows and restarts at offset 0, so the filtered results
                    // replace the old list instead of being appended to it.
                    if (data.size() != 0){
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // Network check
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {

                        RejectedAgentCardRequestByPartnerDetail();

                    } else {

                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    RejectedAgentCardRequestByPartnerDetail();
                                }).setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // Dismissed right after the fetch is started. The static view fields keep
                    // pointing at this dialog's views until another dialog is created or the
                    // fragment view is destroyed.
                    dismiss();
                }
            });

            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Empties every field and filter string, so the next request is sent with all
                    // filters null.
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    AgentName.setText("");
                    AgentNameText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    FromRejectedDate.setText("");
                    FromRejectedDateText = null;
                    // Resetting the start times removes the minimum-date limits of both
                    // to-pickers.
                    startDate = 0;
                    startDate1 = 0;
                    ToRejectedDate.setText("");
                    ToRejectedDateText = null;

                    if (data.size() != 0){
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // Network check
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {

                        RejectedAgentCardRequestByPartnerDetail();

                    } else {

                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    RejectedAgentCardRequestByPartnerDetail();
                                }).setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });

            // The picker opens only on ACTION_UP, so one tap opens one picker, not one on press
            // and another on release.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        setFromDate();
                    }
                    // Returning false lets the EditText go on handling the touch as usual, for
                    // example by taking focus.
                    return false;
                }
            });

            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        setToDate();
                    }
                    return false;
                }
            });
            FromRejectedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        setFromRejectedDate();
                    }
                    return false;
                }
            });

            ToRejectedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        setToRejectedDate();
                    }
                    return false;
                }
            });
        }
    }

        /**
         * The picker fragments extend the platform DialogFragment, so they are shown with the
         * activity's platform fragment manager, not the androidx one.
         */
        public void setFromDate() {
        RejectedAgentCardRequestByPartner.FromDatePickerFragment fromDate = new RejectedAgentCardRequestByPartner.FromDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Static, so the platform can recreate it without this fragment; that is why it reaches the
     * filter only through the static fields. It sets the added-from date and startDate.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date. Calendar months are 0-based, which is why
            // onDateSet adds 1.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog,this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // onDestroyView has released the filter view, so there is nothing to update.
            if (FromAddedDate == null) return;
            // Do something with the date chosen by the user
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            // The picker month is 0-based, so month 2 and day 7 are stored as "3 7 " followed by
            // the year. That text is copied into FromAddedDateText for the request before the
            // field is overwritten.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();

            // The visible field then shows the same date as day/month/year, for example "7/3/"
            // plus the year.
            FromAddedDate.setText(day + "/" + (month + 1)  + "/" + year);

            try {
                String oldstring = RejectedAgentCardRequestByPartner.FromAddedDateText;
                Date date = new SimpleDateFormat("MM dd yyyy").parse(oldstring);
                // Parsed in the default time zone, which gives midnight of the chosen day;
                // ToDatePickerFragment uses this as its earliest selectable date. If the parse
                // fails, startDate keeps its previous value.
                startDate=date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setToDate() {
        RejectedAgentCardRequestByPartner.ToDatePickerFragment toDate = new RejectedAgentCardRequestByPartner.ToDatePickerFragment();
        toDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Sets the added-to date; unlike the from-picker, it stores no start time.
     */
    public  static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog=new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog,this, year, month, day);

            // The earliest selectable date is the added-from date. While startDate is 0 the limit
            // is the epoch, so no from-date restriction applies.
            dialog.getDatePicker().setMinDate(startDate);
            // Create a new instance of DatePickerDialog and return it
            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToAddedDate == null) return;
            // Do something with the date chosen by the user
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);


            // Same two-step write as the from-picker: the "M d yyyy" text is kept for the request,
            // then day/month/year is shown.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();

            ToAddedDate.setText(day + "/" + (month + 1)  + "/" + year);
        }
    }

    /**
     * Sends one page request and handles its reply. Rows are appended to data, never replaced, so
     * a caller that wants a fresh list clears data and resets SkipSize first. The refresh spinner
     * and progress dialog are shown here and hidden in both callbacks.
     */
    private void RejectedAgentCardRequestByPartnerDetail() {

        // Showing refresh animation before making http call
        swipeRefreshLayout.setRefreshing(true);

        // Reused across calls, so a fetch started while another is running shows the same dialog
        // instead of stacking a second one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skipped while the activity is finishing; the request is still sent.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // Passed to the request builder as null.
        String Token = null;
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        // The builder receives the login id, the status argument 3, the last login time, the
        // paging window and all five filter strings, with null for any filter that is not set.
        // Example: the third page with no filters sends SkipSize 20 and PageSize 10 with null
        // filters.
        com.google.gson.JsonObject object = new RequestResponseDataUtil().allAgentQRRequestByPartnerLoginId(Token,LoginId,3,null,LastLoginTime,SkipSize,PageSize,FromAddedDateText,ToAddedDateText,FromRejectedDateText,ToRejectedDateText,AgentNameText);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // Retrofit runs the call asynchronously, so the callbacks below run after this method has
        // returned, on the main thread.
        Call<com.google.gson.JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, object);

        call.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;

                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                com.google.gson.JsonObject jsonObject = response.body();
                // Only a 200 reply is parsed; any other code shows the retry dialog further down.
                if (response.code() == 200) {

                    try {

                        RequestResponseDataUtil decrypted = new RequestResponseDataUtil();
                        // decryptResponse turns the body into the JSON object whose fields are
                        // read below. A missing field throws JSONException, which the catch below
                        // logs.
                        JSONObject decryptedResponse = decrypted.decryptResponse(jsonObject);

                        // When IsValid is false, the server's Message is shown and the list is
                        // left unchanged; when IsAuthorisedUser is false, the user is logged out.
                        if (decryptedResponse.getBoolean("IsValid")) {
                            if (decryptedResponse.getBoolean("IsAuthorisedUser")) {

                                // QRList is read as text and then parsed into an array, which
                                // works whether the server sends it as an array or as a string
                                // holding one.
                                JSONArray jsonArray = new JSONArray(decryptedResponse.getString("QRList"));

                                // TotalCount is treated as the count of all matching rows across
                                // pages, not the size of this page; 0 shows the empty-state label
                                // instead of the list.
                                if (decryptedResponse.getInt("TotalCount") != 0){

                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);

                                    // Each element becomes one LoadClassItem. getString turns a
                                    // JSON null into the text "null", which the adapter treats as
                                    // a missing value.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        loadClassItem.Id = obj.getString("Id");
                                        loadClassItem.Name = obj.getString("VendorName");
                                        loadClassItem.RequestDate = obj.getString("ApprovedDt");
                                        loadClassItem.Remark = obj.getString("ApprovedRemark");
                                        loadClassItem.PaymentProofPath = obj.getString("PaymentProofPath");
                                        loadClassItem.RequestQuantity = obj.getString("RequestQuantity");
                                        loadClassItem.DispatchedQuantity = obj.getString("DispatchedQuantity");
                                        loadClassItem.MobileNo = obj.getString("VendorMobileNo");

                                        // The row amount is the sum of DispatchedAmount over the
                                        // row's QRRequestList entries; an empty list gives 0.0.
                                        JSONArray detailsJsonArray = new JSONArray(obj.getString("QRRequestList"));
                                        double Price = 0.0;
                                        for (int j = 0; j < detailsJsonArray.length(); j++) {

                                            JSONObject detailsObj = detailsJsonArray.getJSONObject(j);

                                            Price = Price + detailsObj.getDouble("DispatchedAmount");
                                        }

                                        // "##.##" keeps at most two decimals, drops trailing zeros
                                        // and uses the device locale's decimal separator: 100.0 +
                                        // 25.5 gives "125.5", 10.0 + 2.0 gives "12", and 0.0 gives
                                        // "0".
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        loadClassItem.Price = df.format(Price);

                                        data.add(loadClassItem);

                                        // Each new adapter wraps the same data list, so it shows
                                        // every row accumulated so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }

                                    // More pages are possible when the server total exceeds the
                                    // rows fetched so far. This arms the scroll listener for the next fetch.
                                    if (SkipSize + PageSize < decryptedResponse.getInt("TotalCount")) {
                                        // Example with TotalCount 25: offsets 0 and 10 give 10 <
                                        // 25 and 20 < 25, so loading is armed; offset 20 gives 30,
                                        // which is not below 25, so no further page is requested.
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Calling specially to have a scroll
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                }
                                else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }

                            } else {
                                // An unauthorised user is logged out, the server's message is
                                // shown, and finishAffinity closes every activity in the task.
                                Config.logout(activity);
                                Toast.makeText(activity, decryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // The server's message is shown and the rows stay as they were.
                            Toast.makeText(activity, decryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged. The spinner and progress dialog were
                        // already hidden above, and the rows stay as they were.
                        e.printStackTrace();
                    }

                } else {

                    // For a non-200 reply, Retry repeats the request at the current offset, and
                    // Close ends the hosting activity.
                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                RejectedAgentCardRequestByPartnerDetail();
                            }).setCanceledOnTouchOutside(false);
                    dialog.show();

                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                if (getActivity() == null) return;

                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                // Reached when no reply arrives or the reply cannot be processed. It offers the
                // same Retry and Close choices as a non-200 reply, under a generic error title.
                final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            RejectedAgentCardRequestByPartnerDetail();
                        }).setCanceledOnTouchOutside(false);
                dialog.show();

            }
        });
    }

    /**
     * Adapter over the fragment's row list. A new one is created for each row added, and the
     * fragment notifies it when the list is cleared.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The constructor replaces this placeholder with a reference to the fragment's data list,
         * so both share one list object.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.expandable_rejected_agent_card_request_by_partner, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;

        }

        class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId, RequestDate,RequestBy,RequestQuantity,Amount,AcceptedQuantity,Remark;
            Button BtnAssignCard;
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
                BtnAssignCard = itemView.findViewById(R.id.btnAssignCards);
                Card = itemView.findViewById(R.id.card);

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyHolder myHolder = (MyHolder) holder;

            // A value counts as missing when it is null, empty or the text "null". Missing fields
            // show "Not Available", except Remark, which stays blank.
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // The id is left-padded with spaces to four characters and the spaces are turned
                // into zeros: "37" becomes "KS0037", while "12345" is already longer and becomes
                // "KS12345". Any space inside the id also becomes a zero.
                myHolder.RequestId.setText("KS"+String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if (data.get(position).RequestDate != null && !data.get(position).RequestDate.isEmpty() && !data.get(position).RequestDate.equals("null")) {
                // The raw ApprovedDt text is passed through Config.getDateTimeFromDateString
                // before display.
                myHolder.RequestDate.setText(Config.getDateTimeFromDateString(data.get(position).RequestDate));
            } else {
                myHolder.RequestDate.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.RequestQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.RequestQuantity.setText("Not Available");
            }

            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }

            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.RequestBy.setText(data.get(position).Name);
            } else {
                myHolder.RequestBy.setText("Not Available");
            }

            if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("");
            }

            if (data.get(position).Price != null && !data.get(position).Price.isEmpty() && !data.get(position).Price.equals("null")) {
                myHolder.Amount.setText(data.get(position).Price);
            } else {
                myHolder.Amount.setText("Not Available");
            }

            // Opens AcceptedAgentCardsRequestDetails with the row's Id as the "Id" extra; the
            // listener uses the position from this bind.
            myHolder.Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AcceptedAgentCardsRequestDetails.class);
                    i.putExtra("Id", data.get(position).Id);
                    startActivity(i);
                }
            });

            // The assign button is hidden on every row of this list.
            myHolder.BtnAssignCard.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size, so rows appended by later pages count as soon as the
            // adapter is notified or replaced.
            return data.size();
        }

    }

    /**
     * Shown with the platform fragment manager for the same reason as setFromDate.
     */
    public void setFromRejectedDate() {
        RejectedAgentCardRequestByPartner.FromRejectedDatePickerFragment fromDate = new RejectedAgentCardRequestByPartner.FromRejectedDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Sets the rejected-from date and startDate1; dates after today cannot be picked.
     */
    public static class FromRejectedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog=new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog,this, year, month, day);
            // The latest selectable date is the moment the dialog is built, so only today or
            // earlier can be chosen.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (FromRejectedDate == null) return;
            // Do something with the date chosen by the user
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);


            // Same two-step write: the "M d yyyy" text is kept in FromRejectedDateText, then
            // day/month/year is shown.
            FromRejectedDate.setText((month + 1) + " " + day + " " + year);
            FromRejectedDateText = FromRejectedDate.getText().toString();

            FromRejectedDate.setText(day + "/" + (month + 1)  + "/" + year);
            try {
                String oldstring = RejectedAgentCardRequestByPartner.FromRejectedDateText;
                Date date = new SimpleDateFormat("MM dd yyyy").parse(oldstring);
                // Midnight of the chosen day in the default time zone;
                // ToRejectedDatePickerFragment uses it as its earliest date. If the parse fails,
                // the previous value is kept.
                startDate1=date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setToRejectedDate() {
        RejectedAgentCardRequestByPartner.ToRejectedDatePickerFragment toDate = new RejectedAgentCardRequestByPartner.ToRejectedDatePickerFragment();
        toDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Sets the rejected-to date, limited to the range from the chosen rejected-from date up to
     * today.
     */
    public  static class ToRejectedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog=new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog,this, year, month, day);
            DatePicker dp = dialog.getDatePicker();
            // While startDate1 is 0 (after Clear, or before any from-date is chosen), the lower
            // limit is the epoch; the upper limit is the present moment.
            dp.setMinDate(startDate1);
            dp.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToRejectedDate == null) return;
            // Do something with the date chosen by the user
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);


            // The request string is saved first, then the field is switched to the day/month/year
            // display.
            ToRejectedDate.setText((month + 1) + " " + day + " " + year);
            ToRejectedDateText = ToRejectedDate.getText().toString();

            ToRejectedDate.setText(day + "/" + (month + 1)  + "/" + year);
        }
    }
}
