/*
 * Shows a server-fetched, paged list of accepted card requests in a RecyclerView, with
 * pull-to-refresh, scroll-triggered paging, a date-range filter dialog and a per-row cancel
 * action. allQRRequest is the single loader: it sends the filter strings and a page index
 * (SkipSize, stepped by 10) through Retrofit, decrypts the reply, sums each request's dispatched
 * amounts into a price and appends rows to the shared data list that the adapter reads. Refresh,
 * Search, Clear and a successful cancel all empty that list and reset SkipSize before calling
 * allQRRequest again. The filter dialog and the four date-picker fragments communicate only
 * through static fields: the dialog assigns the static EditTexts, the pickers write the chosen
 * date into them and into static month-first strings, and those strings are what allQRRequest
 * sends. The pickers skip writing when those EditTexts are null, which onDestroyView brings about.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
 * Implements OnRefreshListener so the swipe gesture calls onRefresh. The class also owns the
 * paging state, the shared row list and the progress dialog, which the nested filter dialog and
 * adapter use directly; that is why those two inner classes are non-static.
 */
public class AgentAcceptedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    private ManageTruckAdapter mAdapter;
    View rootView;
    TextView NoCount;
    LinearLayout listContainer;
    private RecyclerView mRecyclerView;
    /**
     * Row list shared by reference with every ManageTruckAdapter built in allQRRequest, so
     * clearing or appending here changes what the adapter shows once it is notified. Responses
     * only append, so each page adds to the rows already loaded.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    FloatingActionButton FabAddRecharge,fab_filter;
    /**
     * Single progress dialog reused by every list load and status update; it is created on first
     * use with the activity as its context.
     */
    ProgressDialog progressDialog;
    /**
     * Sum of the prices of the rows parsed from the latest response; allQRRequest resets it at the
     * start of each non-empty response, so it covers one page rather than the whole list.
     */
    double totalAmount = 0;
    /**
     * Filter bounds kept as month, day and year separated by spaces, with the month 1-based and
     * not zero-padded. They are written by the pickers, set to null by Clear and passed unchanged
     * to allQRRequests; being static, they outlive both the filter dialog and this fragment's
     * view.
     */
    public static String FromAddedDateText,ToAddedDateText,FromAcceptedDateText,ToAcceptedDateText;
    int previousPosition = 0;
    /**
     * Local midnight of the chosen From dates in epoch milliseconds. Each To picker uses one as
     * its minimum date: startDate for the added range, startDate1 for the accepted range. Each
     * stays 0 until its From date has been picked.
     */
    public static long startDate,startDate1;
    ProgressBar mProgressBar;
    /**
     * Set true only when a response returned at least one row, and set back to false as soon as
     * the scroll listener asks for the next page, so one scroll burst cannot send several page
     * requests.
     */
    boolean loading = false;
    /**
     * Page index sent as PageIndex. It is 0 for the first page, the scroll listener adds 10 (the
     * page size) for each further page, and refresh, Search and Clear set it back to 0.
     */
    int SkipSize = 0;
    /**
     * Captured in onCreateView and used by the callbacks and dialogs below; it is not cleared when
     * the view is destroyed.
     */
    Activity activity = null;
    int visibleItemCount,totalItemCount,firstVisibleItemIndex;
    LinearLayoutManager mLayoutManager;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Bound to the views of the most recently created filter dialog and written by the picker
     * fragments. onDestroyView sets them to null, and every picker returns early when its field is
     * null.
     */
    public static EditText FromAddedDate,ToAddedDate,FromAcceptedDate,ToAcceptedDate;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public AgentAcceptedCardRequest() {
    }

    static {
        // Runs once, when the class is initialised. If the native library cannot be found it
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        NoCount =(TextView)rootView.findViewById(R.id.noCount);
        activity = getActivity();
        // Created lazily because allQRRequest and UpdateStatus read the login id and last login
        // time from Config.prefManager.
        if (Config.prefManager == null) {        //load prefManager
            Config.prefManager = new PrefManager(activity);
        }
        listContainer = (LinearLayout)rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's message queue, so it runs after onCreateView returns rather than
        // immediately. It turns off any refresh indicator and empties the row list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });
        FabAddRecharge = (FloatingActionButton)rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AgentNewCardsRequest.class);
                // Started from the fragment rather than the activity, so the result arrives in
                // this fragment's onActivityResult under request code 2002.
                startActivityForResult(intent,2002);
            }
        });
        fab_filter = (FloatingActionButton)rootView.findViewById(R.id.fab_filter);
        // A new dialog is built on every tap, so its onCreate re-binds the static EditTexts and
        // restores their text from the static filter strings.
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window's current attributes are copied first so its other settings are kept.
                // Only the width is widened to the parent, and the height follows the content;
                // this runs after show(), once the dialog has been created.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        // The fragment instance can outlive its view, so a recreated view starts again from the
        // first page.
        SkipSize = 0;
        // When online, the first page loads at once. Otherwise an error dialog appears whose Retry
        // calls allQRRequest without checking the connection again, so a retry while still offline
        // ends in the request's own failure dialog.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                    .setContentText(activity.getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
        // Kept in a field because the scroll listener reads item positions from it. It is attached
        // to the RecyclerView only in allQRRequest, once rows arrive.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount counts the row views currently attached, which approximates the
                // number of rows on screen.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // End-of-list test: the rows below the first visible one are no more than fit
                    // on screen. For example, with 10 rows loaded, 6 row views attached and the
                    // first visible row at index 4, 10 - 6 = 4 <= 4, so the next page is requested
                    // with SkipSize 10.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            allQRRequest();
                        } else {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                    .setContentText(activity.getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        allQRRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                        previousPosition = data.size();
                        // Blocks further requests until the response sets loading again, which
                        // happens only if that page was non-empty.
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host activity's title each time this fragment's view is created.
        activity.setTitle("Recharge Fastag");
    }

    @Override
    public void onDestroyView() {
        // Releases the filter dialog's static views, so a picker that finishes after the view is
        // gone does nothing instead of writing to a detached field.
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromAcceptedDate = null;
        ToAcceptedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used to start AgentNewCardsRequest. A result without an
        // Intent is ignored even when it is RESULT_OK, so that screen must return an Intent for
        // the list to reload.
        if (requestCode == 2002) {
            if (data == null)
                return;
            switch (resultCode) {
                case Activity.RESULT_OK:
                    onRefresh();
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reset is guarded by a non-empty list. allQRRequest creates mAdapter whenever it adds
        // a row, so a non-empty list means mAdapter is set. Clearing the recycled view pool drops
        // old row views before the list is redrawn empty.
        if (this.data.size() != 0) {
            this.data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            // No request will run to stop the swipe indicator, so it is turned off here before the
            // error dialog appears.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                    .setContentText(activity.getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Shown through the activity's framework fragment manager because the picker classes extend
     * android.app.DialogFragment, not the AndroidX Fragment this class extends.
     */
    public void setFromAddedDate() {
        FromDatePickerFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        ToDatePickerFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromAcceptedDate() {
        FromAcceptedDatePickerFragment newFragment = new FromAcceptedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAcceptedDate() {
        ToAcceptedDatePickerFragment newFragment = new ToAcceptedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested class, so the framework can recreate it; it reaches the fragment only through
     * the static date fields.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date and caps the picker at today, so no future From date can be
            // chosen.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // Null once the fragment's view has been destroyed, or before any filter dialog has
            // been opened.
            if (FromAddedDate == null) return;
            SimpleDateFormat dateFormat;
            Calendar newDateCalendar = Calendar.getInstance();
            newDateCalendar.setTimeInMillis(0);
            newDateCalendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = newDateCalendar.getTime();
            // Pattern matching the space-separated text written below, used to turn that text back
            // into a Date.
            dateFormat = new SimpleDateFormat("MM dd yyyy");
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // The space-separated form is written first only so it can be read back into the
            // static string; the field then shows day/month/year. DatePicker months start at 0, so
            // month index 2 and day 5 store "3 5" plus the year and display "5/3" plus the year.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);
            // Numeric SimpleDateFormat fields accept a single digit when a literal space follows,
            // so "3 5 ..." parses with "MM dd yyyy". The result is local midnight in milliseconds,
            // which becomes the To picker's minimum. On a parse error startDate keeps its previous
            // value.
            try {
                String STARTTIME = FromAddedDateText;
                Date mDate = dateFormat.parse(STARTTIME);
                startDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // The earliest selectable To date is the From date's midnight. With no From date
            // picked, startDate is 0, so only the cap at today limits the range.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            if (ToAddedDate == null) return;
            Calendar newDateCalendar = Calendar.getInstance();
            newDateCalendar.setTimeInMillis(0);
            newDateCalendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = newDateCalendar.getTime();
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // Same two-step write as the From picker: the static string keeps the month-first text
            // for the request, while the field shows day/month/year. No millisecond value is kept
            // here, because no picker uses a To date as a bound.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    public static class FromAcceptedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // Same limits as the added-date From picker, but this one feeds FromAcceptedDate,
            // FromAcceptedDateText and startDate1.
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            if (FromAcceptedDate == null) return;
            SimpleDateFormat dateFormat;
            Calendar newDateCalendar = Calendar.getInstance();
            newDateCalendar.setTimeInMillis(0);
            newDateCalendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = newDateCalendar.getTime();
            dateFormat = new SimpleDateFormat("MM dd yyyy");
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // Stores the month-first text for allQRRequest and then shows day/month/year.
            // startDate1 gets the parsed local midnight, or keeps its old value if parsing fails.
            FromAcceptedDate.setText((month + 1) + " " + day + " " + year);
            FromAcceptedDateText = FromAcceptedDate.getText().toString();
            FromAcceptedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                String STARTTIME = FromAcceptedDateText;
                Date mDate = dateFormat.parse(STARTTIME);
                startDate1 = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ToAcceptedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // The minimum comes from the accepted From date and is independent of the added-date
            // range.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            if (ToAcceptedDate == null) return;
            Calendar newDateCalendar = Calendar.getInstance();
            newDateCalendar.setTimeInMillis(0);
            newDateCalendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = newDateCalendar.getTime();
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);
            // Same as ToDatePickerFragment, but writes the accepted To field and string.
            ToAcceptedDate.setText((month + 1) + " " + day + " " + year);
            ToAcceptedDateText = ToAcceptedDate.getText().toString();
            ToAcceptedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Non-static so its buttons can reset the fragment's list and call allQRRequest directly. The
     * fields it shows are the fragment's static EditTexts, so a dialog must have been created
     * before any picker has a field to write to.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        Button Clear, Search;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because a window feature can only be requested
            // before content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_accepted_request_filter);
            FromAcceptedDate = (EditText) this.findViewById(R.id.fromAcceptedDate);
            ToAcceptedDate = (EditText) this.findViewById(R.id.toAcceptedDate);
            // Restores earlier filters by parsing each stored month-first string and reformatting
            // it as d/M/yyyy, the same form the pickers display. For example, "3 5" plus a year
            // becomes "5/3" plus that year. A null string leaves the field empty.
            if (FromAcceptedDateText != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = dateFormat.parse(FromAcceptedDateText);
                    SimpleDateFormat dateFormats = new SimpleDateFormat("d/M/yyyy");
                    String date = dateFormats.format(mDate);
                    FromAcceptedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAcceptedDateText != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = dateFormat.parse(ToAcceptedDateText);
                    SimpleDateFormat dateFormats = new SimpleDateFormat("d/M/yyyy");
                    String date = dateFormats.format(mDate);
                    ToAcceptedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Same restore for the added-date range, bound to the dialog's fromDate and toDate
            // views.
            FromAddedDate = (EditText) this.findViewById(R.id.fromDate);
            ToAddedDate = (EditText) this.findViewById(R.id.toDate);
            if (FromAddedDateText != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = dateFormat.parse(FromAddedDateText);
                    SimpleDateFormat dateFormats = new SimpleDateFormat("d/M/yyyy");
                    String date = dateFormats.format(mDate);
                    FromAddedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = dateFormat.parse(ToAddedDateText);
                    SimpleDateFormat dateFormats = new SimpleDateFormat("d/M/yyyy");
                    String date = dateFormats.format(mDate);
                    ToAddedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Search = (Button) findViewById(R.id.btnSearch);
            // Search takes its filter values from the static strings, not from the field text, so
            // only dates chosen through the pickers or removed by Clear change the query. The list
            // and page index are reset as in onRefresh and the first page is requested.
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
                        allQRRequest();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                .setContentText(activity.getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    // The dialog closes right away; the request, or the offline error dialog,
                    // carries on without it.
                    dismiss();
                }
            });
            Clear = (Button) findViewById(R.id.btnClear);
            // Clear blanks all four fields and sets the static strings to null, so allQRRequest
            // sends null for every date bound. It then reloads from the first page as Search does.
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    FromAcceptedDate.setText("");
                    FromAcceptedDateText = null;
                    ToAcceptedDate.setText("");
                    ToAcceptedDateText = null;
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                .setContentText(activity.getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    dismiss();
                }
            });
            // Only ACTION_UP opens a picker, so one tap opens one dialog. Returning false lets the
            // field also handle the touch normally.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setFromAddedDate();
                    }
                    return false;
                }
            });
            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setToAddedDate();
                    }
                    return false;
                }
            });
            FromAcceptedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setFromAcceptedDate();
                    }
                    return false;
                }
            });
            ToAcceptedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setToAcceptedDate();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Binds each LoadClassItem to an expandable_accepted_card_request row and wires its payment
     * and cancel actions. It holds the fragment's list by reference, so it shows whatever rows
     * allQRRequest has appended.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed with attachToRoot false, so layout params come from the
            // RecyclerView while the RecyclerView itself attaches the row.
            View view = inflater.inflate(R.layout.expandable_accepted_card_request, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Each field is checked for null, for empty text and for the text "null", which
            // org.json's getString returns for a JSON null; any of these shows "Not Available".
            // For the id, "%4s" left-pads to four characters and the spaces become zeros, so "7"
            // becomes "KS0007", while "12345" stays "KS12345".
            if (data.get(position).Id != null && (!data.get(position).Id.isEmpty()) && (!data.get(position).Id.equals("null"))) {
                myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }
            if (data.get(position).AddedDt != null && (!data.get(position).AddedDt.isEmpty()) && (!data.get(position).AddedDt.equals("null"))) {
                // Formatted by Config.getDateTimeFromDateString. The value comes from the
                // response's AcceptDt key, not from an added date.
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }
            if (data.get(position).RequestQuantity != null && (!data.get(position).RequestQuantity.isEmpty()) && (!data.get(position).RequestQuantity.equals("null"))) {
                myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }
            if (data.get(position).DispatchedQuantity != null && (!data.get(position).DispatchedQuantity.isEmpty()) && (!data.get(position).DispatchedQuantity.equals("null"))) {
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }
            if (data.get(position).Name != null && (!data.get(position).Name.isEmpty()) && (!data.get(position).Name.equals("null"))) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }
            if (data.get(position).Remark != null && (!data.get(position).Remark.isEmpty()) && (!data.get(position).Remark.equals("null"))) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }
            if (data.get(position).Price != null && (!data.get(position).Price.isEmpty()) && (!data.get(position).Price.equals("null"))) {
                myHolder.Amount.setText(data.get(position).Price);
            } else {
                myHolder.Amount.setText("Not Available");
            }
            // The button and the whole card both open the payment details screen, passing this
            // row's Id as the "Id" extra.
            myHolder.BtnAddPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AgentAcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AgentAcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });
            // The pay button is hidden when a payment proof path exists; otherwise it is shown
            // only for a non-zero price.
            if (data.get(position).PaymentProofPath != null && (!data.get(position).PaymentProofPath.isEmpty()) && (!data.get(position).PaymentProofPath.equals("null"))) {
                myHolder.BtnAddPayment.setVisibility(View.GONE);
            } else {
                // Price may carry decimals ("##.##" format)
                double Price = Double.parseDouble(data.get(position).Price.replace(',', '.'));
                // The price was formatted with DecimalFormat in the default locale, whose decimal
                // separator may be a comma; that is why commas are replaced before parsing. "0"
                // hides the button, while "12,5" parses as 12.5 and shows it.
                if (Price != 0) {
                    myHolder.BtnAddPayment.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAddPayment.setVisibility(View.GONE);
                }
            }
            // Each tap opens a modal remark dialog. Back and outside touches cannot close it; only
            // Close or a successful save does.
            myHolder.BtnCancelTagRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancel_tag_request);
                    // A colour value of 0 is fully transparent, so only the layout's own
                    // background shows.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                    Button btnClose = dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The remark field is read both when validating and when building the request,
                    // so the text submitted is its trimmed content at submit time.
                    MaterialEditText Remark = (MaterialEditText) dialog.findViewById(R.id.remark);
                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attemptBtnReject();
                        }

                        private void attemptBtnReject() {
                            boolean cancel = false;
                            View focusView = null;
                            // A blank or whitespace-only remark sets an error on the field and
                            // moves focus to it, and no request is sent.
                            if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                // Retry from the offline dialog calls UpdateStatus without
                                // checking the connection again.
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                            .setContentText(activity.getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.show();
                                }
                            }
                        }

                        // Sends a status update for this row with the trimmed remark and no
                        // payment proof path. It shares progressDialog with allQRRequest and shows
                        // it only while the host activity is not finishing; requireActivity throws
                        // if the fragment is no longer attached.
                        private void UpdateStatus() {
                            if (progressDialog == null)
                                progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing())
                                progressDialog.show();
                            // The identity values come from the stored login. The fixed status
                            // string and the null proof path go unchanged to
                            // paymentStatusUpdateByEmployee, which builds the JSON body.
                            String EmployeeId = Config.prefManager.getLoginId();
                            String LastLoginTime = Config.prefManager.getLastLoginTime();
                            String Id = data.get(position).Id;
                            String Status = "5";
                            String Remarks = Remark.getText().toString().trim();
                            String PaymentProofPath = null;

                            RequestResponseDataUtil paymentStatusUpdateByEmployee = new RequestResponseDataUtil();
                            JsonObject jsonObject = paymentStatusUpdateByEmployee.paymentStatusUpdateByEmployee(EmployeeId, LastLoginTime, Id, Status, Remarks, PaymentProofPath);
                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, jsonObject);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Callbacks can arrive after the fragment has left its
                                    // activity; returning here avoids touching views and resources
                                    // that are no longer available.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    JsonObject body = response.body();
                                    if (response.code() == 200) {
                                        JSONObject jsonObject = null;
                                        try {
                                            RequestResponseDataUtil decryptResponse = new RequestResponseDataUtil();
                                            jsonObject = decryptResponse.decryptResponse(body);
                                            // The decrypted reply is checked in order: IsValid,
                                            // then IsAuthorisedUser, then IsSaved. Only a save
                                            // closes the remark dialog and calls onRefresh, which
                                            // fetches the list again from the first page.
                                            if (jsonObject.getBoolean("IsValid")) {
                                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                                    if (jsonObject.getBoolean("IsSaved")) {
                                                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    // An unauthorised user is logged out and every
                                                    // activity in the task is finished before the
                                                    // message is shown.
                                                    Config.logout(activity);
                                                    activity.finishAffinity();
                                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            // A missing key or a malformed reply ends here with a
                                            // generic error toast, and the remark dialog stays
                                            // open.
                                            e.printStackTrace();
                                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // For any status other than 200, Retry resends the same
                                        // update, while Close dismisses the dialog and finishes
                                        // the host activity.
                                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sDialog -> {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sweetAlertDialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // On a network or conversion failure the same retry-or-close
                                    // choice appears as for a non-200 reply.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sDialog -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.show();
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

        @Override
        public int getItemCount() {
            // Reads the fragment's list, so the count follows appends and clears once the adapter
            // is notified.
            return data.size();
        }

        /**
         * Looks up every row view once per inflated row, so binding only has to set values.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId; TextView AddedDt; TextView Name; TextView TotalQuantity; TextView AcceptedQuantity;
            TextView Remark; TextView Amount; TextView LblAmount; ImageView imgAmount; Button BtnAddPayment; Button BtnCancelTagRequest;
            CardView card;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                Amount = (TextView) itemView.findViewById(R.id.amount);
                LblAmount = (TextView) itemView.findViewById(R.id.lblAmount);
                imgAmount = (ImageView) itemView.findViewById(R.id.imgAmount);
                BtnAddPayment = (Button) itemView.findViewById(R.id.btnAddPayment);
                BtnCancelTagRequest = (Button) itemView.findViewById(R.id.btnCancelTagRequest);
                card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Loads one page of requests, PageSize 10 at PageIndex SkipSize, using the four static date
     * strings as filters; a null string means that bound was not chosen. The other arguments are
     * constants. Rows from the reply are appended to data, so a caller wanting a fresh list must
     * clear data and reset SkipSize first, as onRefresh, Search and Clear do.
     */
    private void allQRRequest() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is shown only while the host activity is not finishing;
        // requireActivity throws if the fragment is detached when this runs.
        if (!requireActivity().isFinishing())
            progressDialog.show();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String EmployeeId = Config.prefManager.getLoginId();
        int PageIndex = SkipSize, PageSize = 10;

        // RequestResponseDataUtil.allQRRequests builds the JSON body. The call is posted to
        // ConfigForAPIURL.AllQRRequests through the shared Retrofit client and answered
        // asynchronously on the callback below.
        RequestResponseDataUtil allQRRequests = new RequestResponseDataUtil();
        JsonObject jsonObject = allQRRequests.allQRRequests(LastLoginTime, EmployeeId, null, null, "0",
                1, null, null, FromAddedDateText, ToAddedDateText,
                null, null, FromAcceptedDateText, ToAcceptedDateText, "", "",
                PageIndex, PageSize);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returns when the fragment has left its activity, before any view or resource is
                // touched.
                if (getActivity() == null) return;
                // Any pull-to-refresh indicator stops here, whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject body = response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        RequestResponseDataUtil decryptResponse = new RequestResponseDataUtil();
                        // decryptResponse turns the body into an org.json object; everything below
                        // reads that object rather than the raw Gson body.
                        jsonObject = decryptResponse.decryptResponse(body);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // AllRequest is read with getString and then parsed, which works
                                // whether the server sends an array or JSON text holding one. A
                                // TotalCount of 0 shows the empty-state text and hides the list.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("AllRequest"));
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    totalAmount = 0f;
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();
                                        // Each row maps response keys to LoadClassItem fields:
                                        // AddedDt holds AcceptDt and Remark holds AcceptedRemark.
                                        // getString throws JSONException when a key is missing,
                                        // which stops the rest of the page and shows the generic
                                        // error toast.
                                        item.Id = jsonObject1.getString("Id");
                                        item.RequestQuantity = jsonObject1.getString("RequestQuantity");
                                        item.PaymentProofPath = jsonObject1.getString("PaymentProofPath");
                                        item.DispatchedQuantity = jsonObject1.getString("DispatchedQuantity");
                                        item.AddedDt = jsonObject1.getString("AcceptDt");
                                        item.Remark = jsonObject1.getString("AcceptedRemark");
                                        item.MobileNo = jsonObject1.getString("VendorMobileNo");
                                        item.Name = jsonObject1.getString("VendorName");
                                        JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("QRRequestList"));

                                        // Price is the sum of DispatchedAmount over the request's
                                        // QRRequestList; for example, 100 and 50.5 give 150.5.
                                        // "##.##" keeps at most two decimals and no grouping, so
                                        // 1234.567 becomes "1234.57" and 0 becomes "0".
                                        double Price = 0;
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                            Price += jsonObject2.getDouble("DispatchedAmount");
                                        }
                                        item.Price = new DecimalFormat("##.##").format(Price);
                                        totalAmount += Price;

                                        data.add(item);
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Paging continues only if this page returned rows. An empty
                                    // page stops the scroll listener from asking for more until a
                                    // refresh.
                                    loading = jsonArray.length() > 0;
                                    // After a new adapter is set the list starts at the top again,
                                    // so this scrolls to the last row of the earlier pages; with
                                    // SkipSize 10, that is position 9.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out, the server message is shown
                                // and every activity in the task is finished.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // When IsValid is false, the server's message is shown and the list
                            // stays as it was.
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // For a non-200 reply, Retry calls allQRRequest with the same SkipSize, while
                    // Close finishes the host activity.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or parsing failure the same retry-or-close choice appears as for a
                // non-200 reply, after the same detached-fragment check.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

}
