/*
 * Shows a paged, filterable list of agent card requests fetched from a server for the signed-in
 * partner, always asking with status value 6. Each load goes from onCreateView, onRefresh,
 * scrolling, the filter dialog or a retry into PartialDispatchCardRequestByPartnerDetail, whose
 * callback decrypts the reply, appends rows to the shared data list and re-binds the adapter.
 * SkipSize and PageSize carry the paging offset between calls, and the loading flag links a
 * response to the next scroll. The filter dialog, the four date-picker fragments and the request
 * builder share state through static fields. Those fields outlive any one fragment, so filters
 * stay in place until Clear resets them.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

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
 * Registers itself as the swipe layout's refresh listener, so a pull-down gesture calls onRefresh,
 * which drops the loaded rows and fetches from offset zero.
 */
public class PartialDispatchCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first response that holds rows, because the adapter is only built
     * inside the response loop; callers check data.size() before touching it.
     */
    private ManageTruckAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * One list holds all pages; the adapter keeps this same list, so rows added here are what it
     * shows.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Activity activity = null;
    /**
     * SkipSize is the offset of the next page sent to the server. It grows by PageSize for each
     * scroll load and goes back to 0 on refresh, search or clear.
     */
    int SkipSize = 0, PageSize = 10;
    ProgressDialog progressDialog;
    TextView NoCount;
    LinearLayout listContainer;
    View rootView;
    ProgressBar mProgressBar;
    int previousPosition = 0;
    /**
     * Set only by a response when more rows remain on the server, and read and cleared by the
     * scroll listener.
     */
    boolean loading = false;
    FastagRechargeFilter fastagRechargeFilter;
    FloatingActionButton fab_filter;
    /**
     * Millisecond values taken from the chosen from-dates. The matching to-date pickers use them
     * as their earliest selectable day, and Clear sets them to 0.
     */
    public static long startDate, startDate1;
    /**
     * Set each time the filter dialog is built, read by the static picker fragments, and set to
     * null in onDestroyView so a picker that finishes later leaves them alone.
     */
    public static EditText FromDate, ToDate, FromApprovedDate, ToApprovedDate;
    public static EditText AgentName;
    /**
     * Dates in "M d yyyy" form (no leading zeros) as the pickers write them. They are passed to
     * the request builder as filter values, and null means no filter.
     */
    public static String FromDateText, ToDateText, ApprovedFromDateText, ApprovedToDateText;
    public static String AgentNameText;
    int totalItemCount, visibleItemCount, firstVisibleItemIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);
        activity = getActivity();
        activity.setTitle("Fastag Request");
        // Lazily shared preference wrapper; the request method reads the login id and
        // last-login-time value from it, so it must exist before the first load.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);


        /*swipeRefreshLayout*/
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable is queued on the view's message queue, so it runs after onCreateView
        // returns. It resets paging and empties any rows this fragment instance kept from an
        // earlier view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                SkipSize = 0;
                PageSize = 10;
                data.clear();
            }
        });

        // Loads only when a connection check passes. Otherwise an error dialog offers Retry, which
        // calls the loader directly without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartialDispatchCardRequestByPartnerDetail();
        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartialDispatchCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        // Endless scrolling: when the last row comes into view and more rows exist, the next page
        // is requested at the advanced offset.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // loading is armed only by a response whose TotalCount exceeds SkipSize +
                // PageSize. It is cleared here right away, so one scroll gesture can request at
                // most one further page until the next response arrives.
                if (loading) {
                    // True once the end of the list is reached. Example: 10 rows held, 6 on
                    // screen, first visible index 4 gives 10 - 6 = 4 <= 4, so SkipSize goes from 0
                    // to 10 and the next page is asked for.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // Advanced before the call so that
                        // PartialDispatchCardRequestByPartnerDetail, which reads the field, asks
                        // for the page after the rows already held.
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartialDispatchCardRequestByPartnerDetail();
                        } else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        PartialDispatchCardRequestByPartnerDetail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });
        fab_filter = rootView.findViewById(R.id.fab_filter);

        // Each tap builds a new filter dialog, which re-binds the static date and name fields to
        // its own views.
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // Layout parameters are changed after show() so the dialog window spans the screen
                // width and is only as tall as its content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window fp = fastagRechargeFilter.getWindow();
                lp.copyFrom(fp.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                fp.setAttributes(lp);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromDate = null;
        ToDate = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
        AgentName = null;
    }

    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            // Clearing the recycled view pool keeps old holders from being reused for the rows
            // that arrive next.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartialDispatchCardRequestByPartnerDetail();
        } else {
            // No request will run to end the spinner, so it is stopped here; Retry then starts the
            // loader, which turns it on again.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartialDispatchCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // check if the request code is same as what is passed here it is 201
        super.onActivityResult(requestCode, resultCode, Data);
        if (requestCode == 201) {
            if (Data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        }
    }

    public void setFromDate() {
        // Uses the framework fragment manager because the picker fragments extend
        // android.app.DialogFragment, not the androidx class.
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested class, so the system can rebuild it with no outer instance. For the same
     * reason it reaches the filter views and values only through the outer class's static fields.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date, not on an earlier choice.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Pass the R.style.CalendarDatePickerDialog style reference for custom theme
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Leaves everything unchanged when the filter dialog's views are gone.
            if (FromDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date selectedDate = calendar.getTime();
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(selectedDate);

            // The field is written twice. First it gets "M d yyyy", which is copied into
            // FromDateText for the server. Then it shows "d/M/yyyy" to the user. Example: day 5 of
            // month index 2 stores "3 5 " plus the year and displays "5/3/" plus the year.
            FromDate.setText(month + 1 + " " + day + " " + year);
            FromDateText = FromDate.getText().toString();
            FromDate.setText(day + "/" + (month + 1) + "/" + year);

            // Turns the stored text back into local-midnight milliseconds, so ToDatePickerFragment
            // can block earlier days. On a parse failure the trace is printed and startDate keeps
            // its old value.
            try {
                String sDate = FromDateText;
                java.text.DateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date d = sdf.parse(sDate);
                startDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Pass the R.style.CalendarDatePickerDialog style reference for custom theme
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // Days before the chosen from-date are blocked. With startDate at 0 (never picked, or
            // cleared), the limit is the epoch and no real date is blocked.
            datePickerDialog.getDatePicker().setMinDate(PartialDispatchCardRequestByPartner.startDate);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same double write as the from-picker: ToDateText gets the server form and the field
            // shows the display form. No millisecond bound is saved, because no later picker
            // depends on the to-date.
            if (ToDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date selectedDate = calendar.getTime();
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(selectedDate);

            ToDate.setText(month + 1 + " " + day + " " + year);
            ToDateText = ToDate.getText().toString();
            ToDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }


    public void setFromApprovedDate() {
        DialogFragment newFragment = new FromApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class FromApprovedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Pass the R.style.CalendarDatePickerDialog style reference for custom theme
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // The approved range cannot start after today.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Also records startDate1 below, which ToApprovedDatePickerFragment uses as its lower
            // bound.
            if (FromApprovedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date selectedDate = calendar.getTime();
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(selectedDate);

            FromApprovedDate.setText(month + 1 + " " + day + " " + year);
            ApprovedFromDateText = FromApprovedDate.getText().toString();
            FromApprovedDate.setText(day + "/" + (month + 1) + "/" + year);

            // Parsed the same way as FromDateText; on failure startDate1 keeps its old value.
            try {
                String sDate = ApprovedFromDateText;
                java.text.DateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date d = sdf.parse(sDate);
                startDate1 = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setToApprovedDate() {
        DialogFragment newFragment = new ToApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class ToApprovedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Pass the R.style.CalendarDatePickerDialog style reference for custom theme
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The range runs from the approved from-date, or the epoch when startDate1 is 0, up to
            // today.
            datePicker.setMinDate(PartialDispatchCardRequestByPartner.startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes the server form to ApprovedToDateText and then shows the display form, as the
            // other pickers do.
            if (ToApprovedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date selectedDate = calendar.getTime();
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(selectedDate);

            ToApprovedDate.setText(month + 1 + " " + day + " " + year);
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ToApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    // Part Request Filter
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
            // Must be called before setContentView, or the window feature cannot be requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_approved_request_filter);

            // Rebinds the shared static fields to this dialog's views, so later picker callbacks
            // write into the dialog now on screen.
            FromDate = findViewById(R.id.fromDate);
            ToDate = findViewById(R.id.toDate);

            AgentName = findViewById(R.id.agentName);
            // Restores the last search text. A null value leaves the field empty.
            AgentName.setText(AgentNameText);

            /*From and ToDate*/
            if (FromDateText != null) {
                // Stored values use "MM dd yyyy" but are shown as "d/M/yyyy", so each saved filter
                // is parsed and reformatted for display. Reformatting a value stored as "3 5" plus
                // the year gives "5/3/" plus the year, the same text the picker showed. If parsing
                // fails, the field stays empty.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = sdf.parse(FromDateText);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String display = sdf1.format(date);
                    FromDate.setText(display);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (ToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = sdf.parse(ToDateText);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String display = sdf1.format(date);
                    ToDate.setText(display);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            FromApprovedDate = findViewById(R.id.fromApprovedDate);
            ToApprovedDate = findViewById(R.id.toApprovedDate);

            /*From and ToDate*/
            if (ApprovedFromDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = sdf.parse(ApprovedFromDateText);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String display = sdf1.format(date);
                    FromApprovedDate.setText(display);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (ApprovedToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = sdf.parse(ApprovedToDateText);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                    String display = sdf1.format(date);
                    ToApprovedDate.setText(display);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // Search reads only the agent name. The date filters were already saved in the static
            // text fields when each picker closed.
            Search = findViewById(R.id.btnSearch);

            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed name is written back into the field, so the saved filter and the
                    // shown text match.
                    AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                    AgentName.setText(AgentNameText);
                    // Same reset as onRefresh, guarded so the adapter is only touched when rows,
                    // and so an adapter, exist. PageSize is left as it is.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartialDispatchCardRequestByPartnerDetail();
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartialDispatchCardRequestByPartnerDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // The dialog closes right away; the request keeps running and fills the list
                    // when it returns.
                    FastagRechargeFilter.this.dismiss();
                }
            });

            Clear = findViewById(R.id.btnClear);

            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every filter value and both picker bounds, so the next load has no
                    // filters and the to-date pickers accept any day again.
                    FromDate.setText("");
                    FromDateText = null;
                    startDate = 0;
                    ToDate.setText("");
                    AgentName.setText("");
                    AgentNameText = null;
                    ToDateText = null;
                    FromApprovedDate.setText("");
                    ApprovedFromDateText = null;
                    startDate1 = 0;
                    ToApprovedDate.setText("");
                    ApprovedToDateText = null;

                    // Empties the list and restarts from offset 0 before loading the unfiltered
                    // list.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartialDispatchCardRequestByPartnerDetail();
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartialDispatchCardRequestByPartnerDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    FastagRechargeFilter.this.dismiss();

                }
            });

            // Opens the picker when the finger lifts. Returning false lets the EditText still
            // handle the touch as usual.
            FromDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }
                    return false;
                }
            });

            // The to-date picker takes its lower bound from startDate as it stands when this touch
            // opens it.
            ToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }
                    return false;
                }
            });

            // The approved from-date picker is limited to today and earlier.
            FromApprovedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromApprovedDate();
                    }
                    return false;
                }
            });

            // The approved to-date picker reads startDate1 when it opens, so choose the approved
            // from-date first to get the bound.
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

    /**
     * Sends one page request with the current offset and filters. The response either appends rows
     * to data, shows the empty view, logs out, or offers a retry. Network work runs off the main
     * thread through Retrofit's enqueue, and the callbacks update the views.
     */
    private void PartialDispatchCardRequestByPartnerDetail() {
        swipeRefreshLayout.setRefreshing(true);
        // One ProgressDialog is made and reused for every load of this fragment instance.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog when the activity is finishing, since a window cannot be added
        // then. requireActivity throws if the fragment has no activity.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        // The login id and the stored last-login-time value are read on each call, so they reflect
        // the current session.
        String userId = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil payload = new RequestResponseDataUtil();
        // The request carries the fixed status value 6, the paging offset and size, and all five
        // filters. Null filters are passed through as they are.
        JsonObject requestData = payload.allAgentQRRequestByPartnerLoginId(null, userId, 6, null, token, SkipSize, PageSize, FromDateText, ToDateText, ApprovedFromDateText, ApprovedToDateText, AgentNameText);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, requestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is read here but only used when the code is 200, because Retrofit gives
                // a null body for non-success replies.
                JsonObject payload = response.body();
                if (response.code() == 200) {
                    try {
                        // The payload is decrypted into a plain JSON object before any field is
                        // read. A missing field throws JSONException, which is caught below.
                        JSONObject responseData = new RequestResponseDataUtil().decryptResponse(payload);
                        boolean isValid = responseData.getBoolean("IsValid");
                        if (isValid) {
                            // A valid reply from an unauthorised user ends the session instead of
                            // showing rows.
                            boolean isAuth = responseData.getBoolean("IsAuthorisedUser");
                            if (isAuth) {
                                // QRList comes as a string that holds JSON, so it is parsed a
                                // second time into an array.
                                JSONArray recArray = new JSONArray(responseData.getString("QRList"));
                                int count = responseData.getInt("TotalCount");
                                // TotalCount is the server-side total across all pages, so the
                                // empty view only shows when nothing matches at all.
                                if (count != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < recArray.length(); i++) {
                                        JSONObject c;
                                        c = recArray.getJSONObject(i);
                                        LoadClassItem loadItem = new LoadClassItem();
                                        loadItem.Id = c.getString("Id");
                                        loadItem.Name = c.getString("VendorName");
                                        loadItem.RequestDate = c.getString("ApprovedDt");
                                        loadItem.Remark = c.getString("ApprovedRemark");
                                        loadItem.Amount = c.getString("Amount");
                                        loadItem.PaymentProofPath = c.getString("PaymentProofPath");
                                        loadItem.RequestQuantity = c.getString("RequestQuantity");
                                        loadItem.DispatchedQuantity = c.getString("DispatchedQuantity");
                                        loadItem.AssignedQuantity = c.getString("AssignedQuantity");
                                        loadItem.MobileNo = c.getString("VendorMobileNo");
                                        // Price is the sum of every DispatchedAmount in the row's
                                        // nested list, which also comes as a JSON string. The
                                        // "##.##" pattern keeps at most two decimals and drops
                                        // trailing zeros. Example: 10.0 + 2.25 gives "12.25", and
                                        // 100.0 gives "100". The adapter shows it only when Amount
                                        // is missing.
                                        JSONArray jsonArray1 = new JSONArray(c.getString("QRRequestList"));
                                        double Price = 0;
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject obj;
                                            obj = jsonArray1.getJSONObject(j);
                                            Price += obj.getDouble("DispatchedAmount");
                                        }
                                        DecimalFormat format = new DecimalFormat("##.##");
                                        loadItem.Price = format.format(Price);
                                        data.add(loadItem);
                                        // The new adapter wraps the same data list, so it shows
                                        // every row held so far, earlier pages included.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Further pages are enabled only while the total exceeds the
                                    // rows requested so far. Scrolling to SkipSize - 1 keeps the
                                    // view on the last row of the previous page after the appended
                                    // rows are drawn.
                                    if (SkipSize + PageSize < responseData.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // Clears the session, shows the server message and closes all
                                // activities in the task.
                                Config.logout(activity);
                                Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();

                                activity.finishAffinity();
                            }
                        } else {
                            // The server rejected the request; its message is shown and the list
                            // stays as it was.
                            Toast.makeText(activity, responseData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 status: the title shows the HTTP message and code. Close finishes
                    // the activity, and Retry asks again with the same SkipSize.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartialDispatchCardRequestByPartnerDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Same guard as in onResponse. A transport failure offers the same Retry or Close
                // choice.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            PartialDispatchCardRequestByPartnerDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Binds LoadClassItem rows to request cards. Each card gives a detail screen, a dispatch
     * screen and a dial action, keyed by the row's Id.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The empty default is replaced in the constructor by the fragment's shared list.
         */
        List<LoadClassItem> data = Collections.emptyList();

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_assign_agent_card_request_by_partner, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            final MyHolder holder = (MyHolder) viewHolder;
            // Treats null, empty and the text "null" alike, because org.json's getString turns a
            // JSON null into "null".
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // Left-pads the Id with spaces to four places, turns spaces into zeros and adds
                // the prefix. Example: "57" becomes "KS0057", and "12345" stays full length as
                // "KS12345".
                String strI ="KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0");
                holder.RequestId.setText(strI);
            } else {
                holder.RequestId.setText("Not Available");
            }
            if (data.get(position).RequestDate != null && !data.get(position).RequestDate.isEmpty() && !data.get(position).RequestDate.equals("null")) {
                // The server date string is turned into display text by the Config helper.
                holder.RequestDate.setText(Config.getDateTimeFromDateString(data.get(position).RequestDate));
            } else {
                holder.RequestDate.setText("Not Available");
            }
            if (data.get(position).AssignedQuantity != null && !data.get(position).AssignedQuantity.isEmpty() && !data.get(position).AssignedQuantity.equals("null")) {
                holder.AssignedQuantity.setText(data.get(position).AssignedQuantity);
            } else {
                holder.AssignedQuantity.setText("Not Available");
            }
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                // The view named AcceptedQuantity shows the row's DispatchedQuantity.
                holder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                holder.AcceptedQuantity.setText("Not Available");
            }
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                holder.RequestBy.setText(data.get(position).Name);
            } else {
                holder.RequestBy.setText("Not Available");
            }
            if (data.get(position).Amount != null && !data.get(position).Amount.isEmpty() && !data.get(position).Amount.equals("null")) {
                // When Amount is missing, the Price summed from DispatchedAmount values is shown
                // instead.
                holder.Amount.setText(data.get(position).Amount);
            } else {
                holder.Amount.setText(data.get(position).Price);
            }

            // Uses the fragment's startActivityForResult, so the result goes to this fragment's
            // onActivityResult. With code 201 and RESULT_OK, the list reloads.
            holder.Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AgentAssignedCardsDetailByPartner.class);
                    i.putExtra("Id", data.get(position).Id);
                    i.putExtra("Status", 6);
                    startActivityForResult(i, 201);
                }
            });

            // Opens the dispatch screen for this row's Id. A RESULT_OK with data coming back under
            // code 201 reloads the list the same way.
            holder.BtnDispatchOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), DispatchCourierForAgent.class);
                    i.putExtra("Id", data.get(position).Id);
                    startActivityForResult(i, 201);

                }
            });

            holder.BtnCallNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. A "null" MobileNo would be passed as it is.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + data.get(position).MobileNo));
                    startActivity(callIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the card's views once per holder, so binding does not look them up again on each
         * scroll.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId, RequestDate, RequestBy, AcceptedQuantity, Amount, AssignedQuantity;
            CardView Card;
            ImageView BtnDispatchOut, BtnCallNow;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = itemView.findViewById(R.id.requestId);
                RequestDate = itemView.findViewById(R.id.addedDt);
                RequestBy = itemView.findViewById(R.id.name);
                AcceptedQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Amount = itemView.findViewById(R.id.amount);
                AssignedQuantity = itemView.findViewById(R.id.assignedQuantity);
                Card = itemView.findViewById(R.id.card);
                BtnDispatchOut = itemView.findViewById(R.id.btnDispatched);
                BtnCallNow = itemView.findViewById(R.id.btnCallNow);

            }
        }

    }

    static {
        // Runs once when the class is first initialized. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }
}
