/*
 * Shows a paged list of card requests fetched from the server, with a dialog that filters the list
 * by four date bounds. onCreateView starts the first fetch, PartnerCardRequest posts the request
 * and appends each returned page to the shared data list, and ManageTruckAdapter renders that
 * list. Scrolling near the end advances SkipSize by 10 and fetches the next page, while refresh,
 * Search and Clear empty the list and start again from offset 0. The static date fields are the
 * state shared by the filter dialog, the four picker fragments and the request builder.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AgentCardRequest.AgentAssignedCardsDetail;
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

/**
 * Lists requests page by page and refetches on pull-to-refresh, on a filter change or when the add
 * screen reports success. The static initializer loads the native library "native-lib" once, when
 * the class is first initialized, and throws UnsatisfiedLinkError if the library cannot be found.
 */
public class AssignedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    static {
        System.loadLibrary("native-lib");
    }

    LinearLayout contentLayout;

    /**
     * Rows loaded so far, in server order. Each adapter wraps this same list object, so clearing
     * or appending here changes what the adapter shows after a notify.
     */
    List<LoadClassItem> data = new ArrayList<>();
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    int previousPosition = 0;
    /**
     * Becomes true only after a response that returned at least one row. The scroll listener sets
     * it back to false as soon as it asks for the next page, so no further page is requested until
     * that response arrives.
     */
    boolean loading = false;
    /**
     * SkipSize is the server offset of the next page. It is always a multiple of 10, because each
     * page asks for 10 rows and a new page adds exactly 10.
     */
    int firstVisibleItemIndex, visibleItemCount, totalItemCount, SkipSize = 0;
    LinearLayoutManager mLayoutManager;
    ProgressBar mProgressBar;
    Activity activity = null;
    View rootView;
    ProgressDialog progressDialog;

    TextView NoCount;
    FloatingActionButton FabAddRecharge;

    FloatingActionButton fab_filter;
    AssignedCardRequest.FastagRechargeFilter fastagRechargeFilter;
    /**
     * Static so the static picker fragments, which have no reference to this fragment, can write
     * the chosen dates. The filter dialog assigns them in onCreate and onDestroyView releases them;
     * the chosen dates live on in the Text strings, so earlier choices reappear in the next dialog.
     */
    public static EditText FromAddedDate, ToAddedDate, FromApprovedDate, ToApprovedDate;
    public static String FromAddedDateText, ToAddedDateText, ApprovedFromDateText, ApprovedToDateText;
    /**
     * Local-midnight millis of the chosen added and approved "from" days, used as the earliest
     * selectable day in the matching "to" picker. Both start at 0, the epoch, and Clear does not
     * reset them.
     */
    public static long startDate, startDate1;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Finds the views, wires the two action buttons, starts the first fetch and installs the
        // paging scroll listener. The layout manager is created after the fetch is started; this
        // still works because the response arrives later on the main thread, and the manager is
        // attached to the list only there.
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);

        activity = getActivity();
        // The preference manager is shared through Config and created lazily, so the session
        // values read in PartnerCardRequest are available even when this fragment is the first
        // screen to need them.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        NoCount = rootView.findViewById(R.id.noCount);

        //linear layout for search filter wise result...
        contentLayout = rootView.findViewById(R.id.and);


        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The runnable is queued and runs after onCreateView returns, which is after the first
        // PartnerCardRequest call below has turned the spinner on. It switches the spinner off and
        // empties the list before any response can append to it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });

        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        // Request code 209 is matched in onActivityResult, so a successful add reloads the list.
        FabAddRecharge.setOnClickListener(view -> {
            Intent intent = new Intent(activity, NewCardsRequest.class);
            startActivityForResult(intent, 209);
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(view -> {
            // A new dialog is built on each tap. Its onCreate rebinds the static date fields to
            // the new views and refills them from the saved strings.
            fastagRechargeFilter = new AssignedCardRequest.FastagRechargeFilter(activity);
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            // this will get the reference to the current Dialog window
            Window window = fastagRechargeFilter.getWindow();

            // copy the window attributes in layout params
            layoutParams.copyFrom(window.getAttributes());

            // width of the dialog to match_parent
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            // height to wrap_content i.e height of the dialog is not fixed
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // now assign these updated layoutParams to current Dialog window
            window.setAttributes(layoutParams);
        });

        SkipSize = 0;
        // Initial page at offset 0. When offline, a warning dialog is shown instead, and its Retry
        // button calls PartnerCardRequest directly without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity))
            PartnerCardRequest();
        else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        mLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // Triggers when the last item comes into view. For example, with 10 items, 6
                // attached children and the first visible index at 4, 10 - 6 = 4 <= 4, so the next
                // page at offset 10 is requested.
                if (loading && totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                    SkipSize = SkipSize + 10;
                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        PartnerCardRequest();
                    else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // Clearing loading here stops further scroll events from firing duplicate
                    // requests while this page is still in flight.
                    previousPosition = data.size();
                    loading = false;
                }

            }
        });

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Recharge Fastag");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen started with code 209 returns Activity.RESULT_OK, which
        // is -1. Any other result leaves the list as it is.
        if (requestCode == 209 && resultCode == -1) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {

        // The list is reset only when it holds rows. mAdapter is therefore never null here,
        // because rows are added only in the response handler that creates the adapter. When the
        // list is already empty, SkipSize keeps its current value. Clearing the recycled pool
        // discards cached row views before the notify.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity))
            PartnerCardRequest();
        else {
            // No request goes out, so the pull-to-refresh spinner is switched off here rather than
            // by a response.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Picks the lower bound of the added-date filter. It extends the platform DialogFragment, so
     * it must be shown through the activity's platform fragment manager.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // Opens on today and blocks every later day.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // The picker can outlive the dialog's views. After onDestroyView nulls the field, the
            // chosen date is dropped here.
            if (FromAddedDate == null) return;
            // The date is first written as "M d yyyy" with the month made 1-based, and that text
            // is saved for the request and for restoring the dialog. The field is then overwritten
            // with the "d/M/yyyy" form the user sees. For example, picker month 2 and day 5 are
            // saved as "3 5 …" and shown as "5/3/…".
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                String Cdate = FromAddedDateText;
                // The saved text is parsed back to get local-midnight millis for the To picker's
                // lower bound. Parsing is lenient, so the single-digit month and day in the saved
                // text still match "MM dd". On a ParseException, startDate keeps its previous
                // value.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(Cdate);
                startDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the upper bound of the added-date filter. It is limited to days between the chosen
     * "from" day and today.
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

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Before any "from" day has been picked, startDate is 0, so in practice there is no
            // lower limit. After Clear, the last chosen "from" day still limits this picker.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Same guard and two-step text as the "from" picker. No millis are kept, because no
            // picker depends on the chosen "to" day.
            if (ToAddedDate == null) return;
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Picks the lower bound of the approved-date filter and records it in startDate1 for the
     * matching "to" picker.
     */
    public static class FromApprovedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            if (FromApprovedDate == null) return;
            FromApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedFromDateText = FromApprovedDate.getText().toString();
            FromApprovedDate.setText(day + "/" + (month + 1) + "/" + year);

            // As for the added date, the "M d yyyy" text is parsed to midnight millis, which
            // become the earliest day offered by the approved "to" picker.
            try {
                String Cdate = ApprovedFromDateText;
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(Cdate);
                startDate1 = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the upper bound of the approved-date filter, limited to days from startDate1 through
     * today.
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

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Writes the saved "M d yyyy" text that the request sends, then replaces the visible
            // text with "d/M/yyyy".
            if (ToApprovedDate == null) return;
            ToApprovedDate.setText((month + 1) + " " + day + " " + year);
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ToApprovedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * The four show methods are called from the filter dialog's touch listeners. Each creates a
     * fresh picker fragment under the same tag.
     */
    public void setFromAddedDate() {
        DialogFragment newFragment = new AssignedCardRequest.FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        DialogFragment newFragment = new AssignedCardRequest.ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromApprovedDate() {
        DialogFragment newFragment = new AssignedCardRequest.FromApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToApprovedDate() {
        DialogFragment newFragment = new AssignedCardRequest.ToApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Filter dialog whose four date fields open pickers, with Search to reload using the chosen
     * bounds and Clear to drop them and reload. It reads and resets the enclosing fragment's list
     * state, so it must only be shown while that fragment's view exists.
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
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_approved_request_filter);

            // Points the static fields at this dialog's views, so picker callbacks write into the
            // dialog that is currently shown.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);

            // Restores an earlier choice by turning the saved "M d yyyy" text into the displayed
            // "d/M/yyyy" form. When the text is null because nothing was chosen or Clear was used,
            // the field stays empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = sdf.parse(FromAddedDateText);
                    String selectedDate = new SimpleDateFormat("d/M/yyyy").format(mDate);
                    FromAddedDate.setText(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ToAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = sdf.parse(ToAddedDateText);
                    String selectedDate = new SimpleDateFormat("d/M/yyyy").format(mDate);
                    ToAddedDate.setText(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            FromApprovedDate = (EditText) findViewById(R.id.fromApprovedDate);
            ToApprovedDate = (EditText) findViewById(R.id.toApprovedDate);

            if (ApprovedFromDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = sdf.parse(ApprovedFromDateText);
                    String selectedDate = new SimpleDateFormat("d/M/yyyy").format(mDate);
                    FromApprovedDate.setText(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ApprovedToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date mDate = sdf.parse(ApprovedToDateText);
                    String selectedDate = new SimpleDateFormat("d/M/yyyy").format(mDate);
                    ToApprovedDate.setText(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The filter values are not passed in; PartnerCardRequest reads the static
                    // strings. So resetting the list and refetching from offset 0 applies whatever
                    // bounds are saved now.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        PartnerCardRequest();
                    else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }

                    // The dialog closes right after the request is issued. Results arrive later
                    // through the response handler.
                    dismiss();
                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both the visible text and the saved string are cleared, because the request
                    // reads the strings and a new dialog would restore any string that is not
                    // null.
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

                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        PartnerCardRequest();
                    else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }

                    dismiss();
                }
            });

            // Each date field opens its picker when the finger lifts.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromAddedDate();
                    }
                    // Returning false lets the field go on handling the touch itself.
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


    /**
     * Fetches the page at SkipSize with the four saved date bounds and appends the returned rows
     * to data. Every path in the callback turns the spinner off. Success updates the list or the
     * empty view, a server rejection shows a message or logs out, and an HTTP or network failure
     * offers Retry for the same offset.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);

        // One progress dialog is created and then reused on every call. It is not shown while the
        // activity is finishing. requireActivity throws if the fragment is no longer attached.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LastLoginTimeValue = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Unset bounds go as null, and set bounds go in their saved "M d yyyy" form. The last two
        // arguments are the offset and the page size of 10, which the scroll listener's step of 10
        // relies on.
        JsonObject paramObject = requestResponseDataUtil.allQRRequests(LastLoginTimeValue, LoginId, null, null,"0",6, ApprovedFromDateText, ApprovedToDateText, FromAddedDateText, ToAddedDateText, null, null, null, null, "","", SkipSize, 10);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, paramObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may have been detached while the call was running. Returning here
                // skips every update to its views.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // The progress dialog is dismissed only when it records no owner activity and is
                // still showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject rootObject = response.body();
                if(response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The body is passed through decryptResponse before any field is read.
                        // IsValid and IsAuthorisedUser are then checked in that order.
                        JSONObject rootJsonObject = requestResponseDataUtil.decryptResponse(rootObject);

                        boolean status = rootJsonObject.getBoolean("IsValid");
                        if (status) {
                            boolean IsAuthorisedUser = rootJsonObject.getBoolean("IsAuthorisedUser");
                            if(IsAuthorisedUser) {
                                // AllRequest holds the array as a JSON string, so it is parsed a
                                // second time.
                                JSONArray list = new JSONArray(rootJsonObject.getString("AllRequest"));
                                // TotalCount of 0 switches to the empty view. If a later page
                                // comes back empty while TotalCount is nonzero, nothing is added
                                // and loading becomes false, which stops further paging.
                                if (rootJsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject c = list.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        loadClassItem.Id = c.getString("Id");
                                        loadClassItem.RequestQuantity = c.getString("RequestQuantity");
                                        loadClassItem.DispatchedQuantity = c.getString("DispatchedQuantity");
                                        loadClassItem.AssignedQuantity = c.getString("AssignedQuantity");
                                        // The card's added-date and remark fields are filled from
                                        // the approval date and approval remark in the response.
                                        loadClassItem.AddedDt = c.getString("ApprovedDt");
                                        loadClassItem.Remark = c.getString("ApprovedRemark");
                                        loadClassItem.MobileNo = c.getString("VendorMobileNo");
                                        loadClassItem.Name = c.getString("VendorName");

                                        data.add(loadClassItem);

                                        // Each adapter is given the shared data list, so it holds
                                        // every row appended so far, including those from earlier
                                        // pages.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    loading = list.length() > 0;
                                    // After the second page, with SkipSize at 10, this scrolls to
                                    // index 9, the last row of the previous page, so the reader's
                                    // place is kept after the adapter is replaced.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised session is logged out, the server message is
                                // shown, and finishAffinity closes this task's activities.
                                Config.logout(activity);
                                Toast.makeText(activity, rootJsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // When IsValid is false, only the server message is shown. The list
                            // and the paging state are left unchanged.
                            Toast.makeText(activity, rootJsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 status, the dialog shows the HTTP message and code. Retry
                    // repeats the same offset, because SkipSize was not changed, and Close
                    // finishes the host activity.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures such as no connection or a timeout end up here. The same
                // detachment guard applies, and the same Retry or Close choice is offered.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerCardRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();

            }
        });
    }


    /**
     * Binds one card per row of the shared list. Any field that is missing, empty or the literal
     * text "null" is shown as "Not Available".
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The empty default is replaced by the constructor, which keeps the caller's list object
         * rather than a copy.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId, AddedDt, Name, TotalQuantity, AcceptedQuantity, Remark;
            CardView card;

            public MyHolder(View itemView) {
                super(itemView);

                RequestId =  itemView.findViewById(R.id.requestId);
                AddedDt =  itemView.findViewById(R.id.addedDt);
                Name = itemView.findViewById(R.id.name);
                TotalQuantity =  itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity =  itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
                card =  itemView.findViewById(R.id.card);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_partial_diapatch_card_request, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;

            // The Id is left-padded with zeros to at least four characters and prefixed. For
            // example, "7" becomes "   7", then "0007", shown as "KS0007". A longer Id such as
            // "12345" is kept whole, giving "KS12345".
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null"))
                myHolder.RequestId.setText("KS" + (String.format("%4s", data.get(position).Id).replaceAll(" ", "0")));
            else
                myHolder.RequestId.setText("Not Available");

            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null"))
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            else
                myHolder.AddedDt.setText("Not Available");

            // The view named TotalQuantity shows DispatchedQuantity, and AcceptedQuantity shows
            // AssignedQuantity.
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null"))
                myHolder.TotalQuantity.setText(data.get(position).DispatchedQuantity);
            else
                myHolder.TotalQuantity.setText("Not Available");

            if (data.get(position).AssignedQuantity != null && !data.get(position).AssignedQuantity.isEmpty() && !data.get(position).AssignedQuantity.equals("null"))
                myHolder.AcceptedQuantity.setText(data.get(position).AssignedQuantity);
            else
                myHolder.AcceptedQuantity.setText("Not Available");

            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null"))
                myHolder.Name.setText(data.get(position).Name);
            else
                myHolder.Name.setText("Not Available");

            //remark
            if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null"))
                myHolder.Remark.setText(data.get(position).Remark);
            else
                myHolder.Remark.setText("Not Available");


            // The position is captured when the row is bound. The click opens the detail screen
            // with that row's Id as the "Id" extra.
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AgentAssignedCardsDetail.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports the size of the shared list, so the count includes rows appended after this
            // adapter was created.
            return data.size();
        }
    }
}
