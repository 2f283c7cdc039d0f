/*
 * Shows a paged list of card requests fetched from the server, with pull-to-refresh, load-more on
 * scroll and a date filter dialog. PartnerCardRequest sends one page, asking for 10 rows from
 * offset SkipSize together with the four static filter texts. The response callback decrypts the
 * reply, appends the rows to the shared list `data` and rebinds the RecyclerView. The filter
 * dialog binds the static date EditTexts, and the static picker fragments write into them and into
 * the matching static texts. Every reload path clears the list and resets SkipSize before it calls
 * the request again.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.AssignCardsDetails;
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
 * The fragment is its own pull-to-refresh listener. First display, pull, filter Search and Clear,
 * and a successful return from the new-request screen all end in a call to PartnerCardRequest.
 */
public class DispatchedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Scroll metrics are overwritten on every scroll event and read only inside that same
     * listener.
     */
    int visibleItemCount,totalItemCount,firstVisibleItemIndex;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Single row store for the screen. Each adapter built in the response callback wraps this same
     * list, so clearing it and calling notifyDataSetChanged empties the screen without building a
     * new adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();
    TextView NoCount;
    LinearLayout listContainer;
    ProgressBar mProgressBar;
    FloatingActionButton FabAddRecharge;
    FloatingActionButton fab_filter;
    FastagRechargeFilter fastagRechargeFilter;
    int previousPosition = 0;
    /**
     * Paging gate. A response whose page had rows sets it true, and the scroll listener sets it
     * false as soon as it asks for the next page, so one reach of the bottom starts at most one
     * request.
     */
    boolean loading = false;
    /**
     * Row offset sent to the server. It grows by 10 per page, matching the page size of 10 passed
     * in PartnerCardRequest, and goes back to 0 whenever the list is reset.
     */
    int SkipSize = 0;
    /**
     * Created once and reused by every request, so repeated requests do not create extra dialogs.
     */
    ProgressDialog progressDialog;
    /**
     * Static so that the static picker fragments can write into the fields the filter dialog
     * finds. They are set in the dialog's onCreate and nulled in onDestroyView, and each picker
     * checks for null before writing.
     */
    public static EditText FromAddedDate,ToAddedDate,FromDispatchDate,ToDispatchDate;
    /**
     * Hidden "M d yyyy" forms of the picked dates. Being static, they outlive the dialog and new
     * fragment instances, so the filter persists. Null means no bound, and null is what the
     * request then sends.
     */
    public static String FromAddedDateText,ToAddedDateText,DispatchFromDateText,DispatchToDateText;
    /**
     * Epoch milliseconds of the picked added-from and dispatch-from dates, used as the lower limit
     * of the matching "to" picker. Each stays 0 until its from date is picked.
     */
    public static long startDate,startDate1;
    Activity activity = null;

    static {
        // Loads the "native-lib" native library once, when the class is first initialised.
        System.loadLibrary("native-lib");
    }

    /**
     * Fragment needs a public no-argument constructor so the system can recreate it.
     */
    public DispatchedCardRequest() {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = getActivity();
        // PartnerCardRequest reads the login time and login id from Config.prefManager, so the
        // manager must exist before the first request below.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // View.post runs once the view is attached, which is after the synchronous
        // PartnerCardRequest call further down has turned the spinner on. This turns the pull
        // spinner off and clears the list, leaving the progress dialog as the visible indicator.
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
                // Request code 210 ties this launch to onActivityResult, which reloads the list
                // only when that screen returns RESULT_OK.
                Intent intent = new Intent(activity, NewCardsRequest.class);
                startActivityForResult(intent, 210);
            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap. Its onCreate rebinds the four static date
                // fields and refills them from the saved texts.
                fastagRechargeFilter = new FastagRechargeFilter(activity);

                // This title is never shown, because the dialog's onCreate requests
                // FEATURE_NO_TITLE.
                fastagRechargeFilter.setTitle("Forgot Password");

                fastagRechargeFilter.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                // The window attributes are copied after show() and then widened to the screen
                // width with content height.
                Window loadHoldWindow = fastagRechargeFilter.getWindow();
                lp.copyFrom(loadHoldWindow.getAttributes());
                // This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                loadHoldWindow.setAttributes(lp);
            }
        });


        // The first page always starts at offset 0.
        SkipSize = 0;
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();

        } else {
            // When offline at start, this shows a non-cancelable warning. Its Retry calls the
            // request again without checking connectivity first.
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog12 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // The layout manager is created here but attached to the RecyclerView only in the response
        // callback, so until the first page arrives getItemCount reports 0 and the check below
        // cannot fire.
        mLayoutManager = new LinearLayoutManager(activity);
        /**
         * add scroll listener while user reach in bottom load more will call
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Get total no of inflated recycler-view list-item count...
                visibleItemCount = mRecyclerView.getChildCount();
                //Get total no of items available in the data-list of RecyclerView Adapter...
                totalItemCount = mLayoutManager.getItemCount();
                //Get the index/position of top visible recycler-view list-item/row..
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Fires when the last row is on screen. Example: with 10 rows, 6 on screen and
                    // row 4 first visible, 10 - 6 = 4 <= 4, so the next page is requested with
                    // SkipSize 10.
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                        //call method to load more data..
                        SkipSize = SkipSize + 10;
                        // The offset was already advanced above, so Retry on the offline dialog
                        // asks for that same next page.
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRequest();
                        } else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        PartnerCardRequest();
                                    }).setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        previousPosition = data.size();
                        // Disarmed until the response callback rearms it after a non-empty page.
                        loading = false;
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Recharge Fastag");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the static fields once the view is gone makes a picker that reports later return
        // early, instead of writing into a field of a dialog tied to the destroyed view.
        FromAddedDate = null;
        ToAddedDate = null;
        FromDispatchDate = null;
        ToDispatchDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the launch with code 210 triggers a full reload.
        if (requestCode == 210 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets only when rows exist. Rows exist only after a response has created mAdapter, so
        // mAdapter is non-null inside this branch. Clearing the recycled view pool drops cached
        // row views before the notify.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // The request is skipped here, so the pull spinner is stopped directly.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    }).setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Picker for the added-from date. It opens on today and its result also sets startDate for the
     * added-to picker.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Dates after today cannot be chosen.
            datePicker.setMaxDate(cal.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date date = cal.getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            dateFormat.format(date);
            // Returns when onDestroyView has released the static field.
            if (FromAddedDate == null) return;
            // The field briefly holds "M d yyyy", which is read into FromAddedDateText for the
            // request and for later restore, and then it shows "d/M/yyyy". Example: day 5 with
            // month index 2 stores "3 5" plus the year and shows "5/3" plus the year.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year + "");
            try {
                // Parsing the hidden text gives local midnight of the picked day, which becomes
                // startDate, the lower limit of the to picker. On a parse failure startDate keeps
                // its previous value.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(FromAddedDateText);
                startDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picker for the added-to date. It only updates the field and ToAddedDateText.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Limited from startDate, which is 0 (the epoch) until a from date is picked, up to
            // today.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(cal.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date date = cal.getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            dateFormat.format(date);
            // Same early return and two-form text handling as the from picker, without storing a
            // start time.
            if (ToAddedDate == null) return;
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year + "");
        }
    }

    /**
     * The pickers extend the framework DialogFragment, so they are shown through the activity's
     * framework getFragmentManager, not the androidx manager.
     */
    public void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Picker for the dispatch-from date. It mirrors the added-from picker but writes
     * DispatchFromDateText and startDate1.
     */
    public static class FromDispatchDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(cal.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date date = cal.getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            dateFormat.format(date);
            // Returns when onDestroyView has released the static field.
            if (FromDispatchDate == null) return;
            // Same two-step text as the added-from picker: the hidden "M d yyyy" goes to
            // DispatchFromDateText and the field shows "d/M/yyyy".
            FromDispatchDate.setText((month + 1) + " " + day + " " + year);
            DispatchFromDateText = FromDispatchDate.getText().toString();
            FromDispatchDate.setText(day + "/" + (month + 1) + "/" + year + "");
            try {
                // Local midnight of the picked day becomes startDate1, the lower limit of the
                // dispatch-to picker. A parse failure keeps the old value.
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date mDate = sdf.parse(DispatchFromDateText);
                startDate1 = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picker for the dispatch-to date. It only updates the field and DispatchToDateText.
     */
    public static class ToDispatchDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Limited from startDate1, which is 0 until a dispatch-from date is picked, up to
            // today.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(cal.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date date = cal.getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            dateFormat.format(date);
            // Same early return and text handling as the other pickers.
            if (ToDispatchDate == null) return;
            ToDispatchDate.setText((month + 1) + " " + day + " " + year);
            DispatchToDateText = ToDispatchDate.getText().toString();
            ToDispatchDate.setText(day + "/" + (month + 1) + "/" + year + "");
        }
    }

    /**
     * Shown through the framework fragment manager for the same reason as setFromDate.
     */
    public void setFromDispatchDate() {
        DialogFragment newFragment = new FromDispatchDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDispatchDate() {
        DialogFragment newFragment = new ToDispatchDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Inner, non-static dialog, so its buttons can reach the fragment's list, offset, adapter and
     * request method.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;
        Button Search, Clear;

        public FastagRechargeFilter(@NonNull Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window feature requests
            // once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_dispatch_request_filter);


            // Binds the static fields the pickers write to. The pickers open only from the touch
            // listeners set below, so these are bound before any picker can report.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);
            // Restores a saved bound by parsing the hidden "MM dd yyyy" text and showing it as
            // "d/M/yyyy". A parse failure leaves the field empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(FromAddedDateText);
                    SimpleDateFormat sdfs = new SimpleDateFormat("d/M/yyyy");
                    String dt = sdfs.format(date);
                    FromAddedDate.setText(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(ToAddedDateText);
                    SimpleDateFormat sdfs = new SimpleDateFormat("d/M/yyyy");
                    String dt = sdfs.format(date);
                    ToAddedDate.setText(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Dispatch date fields are bound and restored the same way as the added date fields.
            FromDispatchDate = findViewById(R.id.fromDispatchDate);
            ToDispatchDate = findViewById(R.id.toDispatchDate);
            if (DispatchFromDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(DispatchFromDateText);
                    SimpleDateFormat sdfs = new SimpleDateFormat("d/M/yyyy");
                    String dt = sdfs.format(date);
                    FromDispatchDate.setText(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (DispatchToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = sdf.parse(DispatchToDateText);
                    SimpleDateFormat sdfs = new SimpleDateFormat("d/M/yyyy");
                    String dt = sdfs.format(date);
                    ToDispatchDate.setText(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Search reloads from offset 0 using whatever texts the pickers stored, then closes
            // the dialog.
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    // Same reset as onRefresh. The list is non-empty only after a response built
                    // mAdapter.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartnerCardRequest();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    // Closes the dialog right after the asynchronous request is sent or the
                    // offline warning is shown.
                    dismiss();
                }
            });

            // Clear wipes both the shown fields and the hidden texts, so the next request carries
            // no date bounds, then reloads from offset 0.
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;

                    FromDispatchDate.setText("");
                    DispatchFromDateText = null;
                    ToDispatchDate.setText("");
                    DispatchToDateText = null;

                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartnerCardRequest();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    dismiss();
                }
            });

            // Opens a picker on finger lift, so it opens once per tap. Returning false leaves the
            // event to the EditText's own handling.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }

                    return false;
                }
            });

            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }

                    return false;
                }
            });

            FromDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDispatchDate();
                    }

                    return false;
                }
            });

            ToDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDispatchDate();
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Sends one page request. Retrofit's enqueue delivers the callbacks on the main thread, where
     * rows are appended to the shared list.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        // The dialog is kept across calls, so repeated requests reuse one instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog for a finishing activity is skipped. requireActivity throws if the
        // fragment is no longer attached.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LastLoginDate = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        // Carries the saved login values, the four static filter texts, SkipSize as the offset and
        // 10 as the page size.
        JsonObject json = new RequestResponseDataUtil().allQRRequests(
                LastLoginDate, LoginId,
                null, null,
                "0", 4,
                null, null,
                FromAddedDateText, ToAddedDateText,
                DispatchFromDateText, DispatchToDateText,
                null, null,
                "", "",
                SkipSize, 10
        );

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseBodyCall = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests,json);

        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The callback may arrive after the fragment has left its activity, and then
                // nothing is touched.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);

                // Dismisses only while the dialog is showing and no owner activity is set on it.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject jsonObject = response.body();

                // Only an HTTP 200 body is decrypted; any other code gets the error dialog below.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // Three outcomes. An invalid reply shows the server message. A valid but
                        // unauthorised reply logs out, shows the message and closes every activity
                        // in the task. Otherwise the page is listed.
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // AllRequest holds the array as a JSON string, so it is parsed
                                // separately.
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("AllRequest"));
                                // A reported total of zero shows the empty-state text and hides
                                // the list, and leaves `data` untouched.
                                if (jsonObject1.getInt("TotalCount") != 0) {

                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject loadBoard = jsonArray.getJSONObject(i);
                                        LoadClassItem obj = new LoadClassItem();
                                        // Server keys map onto differently named fields:
                                        // AssignedQuantity into DispatchedQuantity, DispatchedDt
                                        // into AddedDt and ApprovedRemark into Remark. A missing
                                        // key throws JSONException, which the catch below only
                                        // logs, so rows already added stay.
                                        obj.Id = loadBoard.getString("Id");
                                        obj.RequestQuantity = loadBoard.getString("RequestQuantity");
                                        obj.DispatchedQuantity = loadBoard.getString("AssignedQuantity");
                                        obj.AddedDt = loadBoard.getString("DispatchedDt");
                                        obj.Remark = loadBoard.getString("ApprovedRemark");
                                        obj.MobileNo = loadBoard.getString("VendorMobileNo");
                                        obj.Name = loadBoard.getString("VendorName");

                                        data.add(obj);

                                        // The adapter and layout manager are set again for each
                                        // row. Every new adapter wraps the same list, and the last
                                        // one remains in mAdapter.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Paging is armed again only after a page that brought rows.
                                    loading = jsonArray.length() > 0;
                                    // Scrolls to the last row of the previous page. Example: after
                                    // the page at offset 10 it scrolls to index 9.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // Config.logout runs before the toast and finishAffinity, which
                                // closes every activity of the task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 code the title shows the HTTP message and code. Retry re-sends
                    // the same offset, and Close finishes the hosting activity.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                // Runs when no HTTP response arrived. It tears down the indicators the same way
                // and offers the same Retry and Close choices.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    PartnerCardRequest();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Renders one LoadClassItem per row and opens the details screen for the tapped row.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The empty default is replaced in the constructor by the fragment's list, which is
         * shared, not copied.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_dispatched_card_request, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MyHolder myHolder = (MyHolder) holder;

            // Each text falls back to "Not Available" when its value is null, empty or the literal
            // "null", which org.json's getString returns for a JSON null.
            if (data.get(position).Id != null && (!data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null"))) {
                // "%4s" left-pads to width 4 with spaces that become zeros: "7" gives "KS0007" and
                // "123" gives "KS0123". Ids of four or more characters pass unchanged, so "12345"
                // gives "KS12345".
                String Id = "KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0");
                myHolder.RequestId.setText(Id);
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if (data.get(position).AddedDt != null && (!data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null"))) {
                // The server date string is reformatted for display by
                // Config.getDateTimeFromDateString.
                String Date = Config.getDateTimeFromDateString(data.get(position).AddedDt);
                myHolder.AddedDt.setText(Date);
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null && (!data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null"))) {
                String Date = data.get(position).RequestQuantity;
                myHolder.TotalQuantity.setText(Date);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }

            if (data.get(position).DispatchedQuantity != null && (!data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null"))) {
                String Date = data.get(position).DispatchedQuantity;
                myHolder.AcceptedQuantity.setText(Date);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }

            if (data.get(position).Name != null && (!data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null"))) {
                String Name = data.get(position).Name;
                myHolder.Name.setText(Name);
            } else {
                myHolder.Name.setText("Not Available");
            }

            if (data.get(position).Remark != null && (!data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null"))) {
                String Date = data.get(position).Remark;
                myHolder.Remark.setText(Date);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            // The listener is set again on every bind and captures that bind's position. The "Id"
            // extra carries the row's raw, unpadded id.
            myHolder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssignCardsDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so clearing `data` empties the adapter at once.
            return data.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            // Create Holder Class To Contain inflated xml file elements
            TextView RequestId, AddedDt, Name, TotalQuantity, AcceptedQuantity, Remark;
            Button BtnAssignCards;

            /**
             * Looks up the row's views once per inflated row, so later binds reuse them without
             * searching the layout.
             */
            public MyHolder(View itemView) {
                super(itemView);
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                BtnAssignCards = (Button) itemView.findViewById(R.id.btnAssignCards);

            }
        }
    }
}
