/*
 * Lists card requests fetched ten at a time from a remote endpoint, with a dialog that filters
 * them by added-date and approved-date ranges. onCreateView wires the views and loads the first
 * page. The scroll listener raises SkipSize by 10 and asks for the next page while `loading` is
 * true. Refresh, Search, Clear and a successful return from the add screen each empty the list,
 * reset SkipSize and fetch again. The date pickers are static nested fragments, so they share
 * state with the fragment only through the static EditText, String and millisecond fields, which
 * PartnerCardRequest reads when it builds each request body.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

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

public class ApprovedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {

    View rootView;
    /**
     * Static so that the static picker fragments can write to them. They point at the current
     * filter dialog's fields, are rebound in FastagRechargeFilter.onCreate, and are nulled in
     * onDestroyView.
     */
    public static EditText FromAddedDate,ToAddedDate;
    /**
     * Request-format dates built as month, day and year separated by spaces (for example "3 7
     * 2024" for 7 March 2024). They are sent as-is in the request body, and null means that bound
     * is not set. Being static, they keep their value between dialog openings.
     */
    public static String FromAddedDateText,ToAddedDateText;
    public static EditText FromApprovedDate,ToApprovedDate;
    /**
     * Approved-date counterparts of the added-date strings, in the same space-separated month day
     * year format and with the same null-means-unset rule.
     */
    public static String ApprovedFromDateText,ApprovedToDateText;
    FastagRechargeFilter fastagRechargeFilter;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    ProgressBar mProgressBar;
    TextView NoCount;
    LinearLayout listContainer;
    FloatingActionButton fab_filter;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton FabAddRecharge;
    /**
     * Rows from every page loaded so far. Each adapter is built on this same list object, so
     * clearing it here also empties what the adapter shows.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Scroll metrics refreshed on every onScrolled call; the scroll listener uses them to decide
     * when the end of the list is near.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * Records the row count at the moment the next page is requested.
     */
    int previousPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        // Cached here because the dialogs, the picker launchers and the network callbacks all use
        // `activity` instead of calling getActivity again.
        activity = getActivity();
        // Created lazily because PartnerCardRequest reads the last login time and the login id
        // from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mRecyclerView  = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar  = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs after onCreateView returns, so after the first
        // PartnerCardRequest call below has already switched the refresh indicator on. It turns
        // the indicator off and empties `data` before any response can append rows.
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
            public void onClick(View view) {
                Intent addFund = new Intent(activity, NewCardsRequest.class);
                // Request code 207 is matched in onActivityResult, where RESULT_OK triggers
                // onRefresh so that the new request shows up in the list.
                startActivityForResult(addFund, 207);
            }
        });
        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every click. Its onCreate rebinds the static EditTexts
                // to its own fields and refills them from the static strings, so earlier filter
                // choices reappear.
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window's current attributes are copied first so that only the width and
                // height change. This is done after show(), once the dialog window exists.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        // Starts paging at offset 0 so that the first request returns the first ten rows.
        SkipSize = 0;
        // When there is no connection, a warning dialog is shown that cannot be closed by tapping
        // outside it. Its Retry button calls PartnerCardRequest directly without checking the
        // connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        PartnerCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // The layout manager is created here but only attached to the RecyclerView in the response
        // handler. Until then the scroll listener cannot act, because `loading` is still false.
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // `loading` is set true only after a response that brought rows, and it is set
                // false as soon as the next page is requested. This lets each response trigger at
                // most one further request, however many scroll events arrive.
                if (loading) {
                    // Fires once the last row is on screen. For example, with 10 rows in total, 6
                    // on screen and the first visible at index 4, the test is 10 - 6 = 4 <= 4, so
                    // SkipSize becomes 10 and rows 10 to 19 are requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                        SkipSize += 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRequest();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        PartnerCardRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Only request code 207, used by the add button, is handled; any other code is ignored.
        switch (requestCode) {
            case 207:
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // After this, each picker callback finds its EditText null and returns without writing to
        // the views of a dialog that no longer exists.
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
    }

    @Override
    public void onRefresh() {
        // The list is reset only when it already has rows. In that case mAdapter exists, because
        // the response handler creates an adapter for every row it adds. When the list is empty,
        // SkipSize is left as it is.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            // Clearing the recycled view pool and notifying the adapter ensures that no rows from
            // the old result stay on screen while the new request runs.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // The indicator is switched off here because no request runs on this path;
            // PartnerCardRequest would otherwise switch it off in its callbacks.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        PartnerCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
    /**
     * Local-midnight epoch milliseconds of the chosen "from" dates. They become the minimum date
     * of the matching "to" picker, default to 0, and are not reset by Clear.
     */
    public static long startDate,startDate1;
    /**
     * Filter dialog holding the four date fields plus the Search and Clear buttons. Both buttons
     * reload the list through the outer fragment's state and then close the dialog.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;
        Button Search, Clear;

        public FastagRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This call has to come before setContentView, because window features cannot be
            // requested after the content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_approved_request_filter);

            FromAddedDate = (EditText) findViewById(R.id.fromDate);
            ToAddedDate = (EditText) findViewById(R.id.toDate);
            // Turns the stored request-format string back into day/month/year for display, so "3 7
            // 2024" shows as "7/3/2024". If parsing fails, the stack trace is printed and the
            // field stays empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(FromAddedDateText);
                    SimpleDateFormat sdf_date = new SimpleDateFormat("d/M/yyyy");
                    String date_str = sdf_date.format(date);
                    FromAddedDate.setText(date_str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(ToAddedDateText);
                    SimpleDateFormat sdf_date = new SimpleDateFormat("d/M/yyyy");
                    String date_str = sdf_date.format(date);
                    ToAddedDate.setText(date_str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            FromApprovedDate = (EditText) findViewById(R.id.fromApprovedDate);
            ToApprovedDate = (EditText) findViewById(R.id.toApprovedDate);
            // The two approved-date fields are refilled in the same way from their stored strings.
            if (ApprovedFromDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(ApprovedFromDateText);
                    SimpleDateFormat sdf_date = new SimpleDateFormat("d/M/yyyy");
                    String date_str = sdf_date.format(date);
                    FromApprovedDate.setText(date_str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ApprovedToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(ApprovedToDateText);
                    SimpleDateFormat sdf_date = new SimpleDateFormat("d/M/yyyy");
                    String date_str = sdf_date.format(date);
                    ToApprovedDate.setText(date_str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Search reloads from offset 0 with whatever the static strings hold at that moment,
            // then closes the dialog.
            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartnerCardRequest();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });

            // Clear empties all four fields and nulls all four strings, so the next request sends
            // no date bounds. It then reloads from offset 0 like Search does.
            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                        PartnerCardRequest();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });
            // Each picker opens on ACTION_UP. Returning false lets the EditText go on handling the
            // touch as usual.
            FromAddedDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromAddedDate();
                }
                return false;
            });
            ToAddedDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToAddedDate();
                }
                return false;
            });
            FromApprovedDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromApprovedDate();
                }
                return false;
            });
            ToApprovedDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToApprovedDate();
                }
                return false;
            });
        }
    }
    /**
     * Picker for the added-date "from" bound. Like the other pickers, it is a static nested class
     * and passes its result back only through the outer class's static fields.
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
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // Today is the latest date that can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;

        }

        /**
         * DatePicker months start at 0, so the text uses month + 1. The field first holds the
         * request format, which is copied into FromAddedDateText, and is then overwritten with the
         * display format. For example, year 2024, month 2 and day 7 give "3 7 2024" stored and
         * "7/3/2024" shown.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, (month + 1), day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM , Locale.US);
            String dt = df_medium_us.format(chosenDate);
            // Returns when the fragment's view has been destroyed. In that case neither the string
            // nor startDate changes.
            if (FromAddedDate == null) return;
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                // Parsing the stored string gives local midnight of the chosen day; that value
                // becomes the earliest date the added-date "to" picker allows.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = sdf.parse(FromAddedDateText);
                long dateInMillis = date.getTime();
                startDate = dateInMillis;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Dates before the last chosen added-date "from" day cannot be picked. If no such day
            // was chosen, the bound is 0, which is the epoch.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }
        /**
         * Writes the same two formats as the "from" picker but stores no milliseconds, so nothing
         * depends on the "to" date being picked first.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, (month + 1), day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM , Locale.US);
            String dt = df_medium_us.format(chosenDate);
            if (ToAddedDate == null) return;
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }
    /**
     * The pickers extend android.app.DialogFragment, so they are shown through the activity's
     * platform fragment manager and not a support one.
     */
    public void setFromAddedDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }
    public void setToAddedDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }
    public void setFromApprovedDate() {
        DialogFragment newFragment = new ApprovedCardRequest.FromApprovedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }
    /**
     * Picker for the approved-date "from" bound; it stores ApprovedFromDateText and startDate1.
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
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, (month + 1), day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM , Locale.US);
            String dt = df_medium_us.format(chosenDate);
            if (FromApprovedDate == null) return;
            FromApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedFromDateText = FromApprovedDate.getText().toString();
            FromApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = sdf.parse(ApprovedFromDateText);
                long dateInMillis = date.getTime();
                // startDate1 becomes the minimum date of ToApprovedDatePickerFragment.
                startDate1 = dateInMillis;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ToApprovedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The lower bound comes from startDate1, which holds the last approved "from" day
            // picked, or 0 if none was picked.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;

        }

        /**
         * Writes ApprovedToDateText and the display text in the same two formats as the other
         * pickers.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, (month + 1), day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM , Locale.US);
            String dt = df_medium_us.format(chosenDate);
            if (ToApprovedDate == null) return;
            ToApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ToApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }
    public void setToApprovedDate() {
        DialogFragment newFragment = new ApprovedCardRequest.ToApprovedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }
    /**
     * Offset of the first row to request. It rises by 10 per page to match the page size of 10
     * passed in the request body.
     */
    int SkipSize = 0;
    boolean loading = false;
    Activity activity = null;
    /**
     * Sends one page request and, on the main thread, appends the returned rows to `data`. Every
     * caller sets SkipSize and the filter strings beforehand, because the body is built from their
     * current values.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        // One progress dialog is kept and reused across calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // requireActivity throws if the fragment is not attached. The dialog is only shown while
        // the activity is not finishing.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String date = Config.prefManager.getLastLoginTime();
        String id = Config.prefManager.getLoginId();
        // The body combines the stored login time and login id, the four filter strings, the
        // SkipSize offset and a page size of 10; the other arguments are fixed values.
        JsonObject body = new RequestResponseDataUtil().allQRRequests(date,id,null,null,"0",2,ApprovedFromDateText,ApprovedToDateText,FromAddedDateText,ToAddedDateText,null,null,null,null,"","",SkipSize,10);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests,body);
        // Retrofit's enqueue runs the call in the background and delivers onResponse and onFailure
        // on the Android main thread, so the views can be changed directly in them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A detached fragment skips everything, including dismissing the progress dialog.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // The progress dialog is dismissed only when it has no owner activity and is
                // showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is only used on the 200 path, where it is passed to decryptResponse.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // Turns the body into a JSONObject whose IsValid and IsAuthorisedUser
                        // flags decide among listing the rows, logging out, or only showing the
                        // server's message.
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // AllRequest holds the array as a string, so it is parsed a second
                                // time.
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("AllRequest"));
                                // A TotalCount of zero shows the empty label and hides the list.
                                // On a later page with TotalCount above zero but an empty array,
                                // the loop adds nothing and `loading` becomes false, which stops
                                // further paging.
                                if (jsonObject1.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        LoadClassItem rowListItem = new LoadClassItem();
                                        rowListItem.Id = jsonObject2.getString("Id");
                                        rowListItem.RequestQuantity = jsonObject2.getString("RequestQuantity");
                                        rowListItem.DispatchedQuantity = jsonObject2.getString("DispatchedQuantity");
                                        // The row's AddedDt and Remark take the approval date and
                                        // the approval remark from the response, so those are what
                                        // the list shows.
                                        rowListItem.AddedDt = jsonObject2.getString("ApprovedDt");
                                        rowListItem.Remark = jsonObject2.getString("ApprovedRemark");
                                        rowListItem.MobileNo = jsonObject2.getString("VendorMobileNo");
                                        rowListItem.Name = jsonObject2.getString("VendorName");
                                        data.add(rowListItem);
                                        // A new adapter over the same `data` list is created and
                                        // attached after each added row, so once the loop ends,
                                        // the adapter shows every row loaded so far.
                                        mAdapter = new ApprovedCardRequest.ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Re-arms the scroll listener so the next page can be
                                    // requested, while pages still bring rows.
                                    loading = jsonArray.length() > 0;
                                    // After the list is rebound, it is moved to the last row of
                                    // the previous page, so paging does not jump back to the top.
                                    // For example, with SkipSize 20 the list shows position 19.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // When the user is not authorised, the app logs out, shows the
                                // server message and closes every activity in the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // When IsValid is false, only the message is shown. `loading` stays
                            // false, so paging stops until a refresh, search or clear.
                            Toast.makeText(activity, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 reply, the title shows the HTTP message and code. Close
                    // finishes the activity, and Retry sends the same request again with the
                    // current SkipSize.
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                PartnerCardRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            PartnerCardRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }
    static {
        // Loads the native library when the class is first initialised; System.loadLibrary throws
        // UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("native-lib");
    }
    /**
     * Binds each loaded row to the approved-request item layout.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final LayoutInflater inflater;
        /**
         * The empty default is replaced in the constructor by the list that is passed in.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;
        public ManageTruckAdapter (Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_approved_card_request, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            // A field counts as missing if it is null, empty or the literal text "null", which
            // org.json's getString returns for JSON null. A missing field shows "Not Available".
            if (data.get(position).Id !=null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // The Id is left-padded to four characters and the spaces are turned into zeros.
                // For example, "7" becomes "KS0007", while "12345" stays "KS12345" with no
                // padding.
                myHolder.RequestId.setText("KS"+String.format("%4s",data.get(position).Id).replaceAll(" ","0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }
            if (data.get(position).AddedDt !=null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                // Config.getDateTimeFromDateString formats the approval date stored in AddedDt for
                // display.
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }
            if (data.get(position).RequestQuantity !=null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }
            if (data.get(position).DispatchedQuantity !=null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }
            if (data.get(position).Name !=null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }
            if (data.get(position).Remark !=null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
        /**
         * Looks up the six text views once per inflated row, so that binding a row does not search
         * the view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId,AddedDt,Name,TotalQuantity,AcceptedQuantity,Remark;
            public MyHolder(View itemView) {
                super(itemView);
                RequestId = itemView.findViewById(R.id.requestId);
                AddedDt = itemView.findViewById(R.id.addedDt);
                Name = itemView.findViewById(R.id.name);
                TotalQuantity = itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
            }
        }
    }
}
