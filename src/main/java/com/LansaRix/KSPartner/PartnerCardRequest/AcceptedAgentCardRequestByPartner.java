/*
 * Shows the partner's accepted card requests in a list that is fetched from the server ten rows at
 * a time, with a filter dialog for two date ranges and a per-row dialog that posts a status update
 * with a remark. onCreateView wires the views and starts PartnerCardRequest; each successful
 * response appends LoadClassItem rows to the shared data list and sets loading, and the scroll
 * listener spends that flag once to raise SkipSize by 10 and fetch the next page. The four date
 * EditTexts and their text strings are static, so the static date-picker fragments can write into
 * them and PartnerCardRequest can read them as filter values. startDate and startDate1 carry each
 * "from" choice over as the lower bound of the matching "to" picker. Swipe refresh, a result of
 * RESULT_OK for request 206, filter Search and Clear, and a saved status update all clear data,
 * reset SkipSize to 0 and fetch again from the first row.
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
import android.graphics.Color;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
 * Implements SwipeRefreshLayout.OnRefreshListener so that the pull gesture on swipe_refresh_layout
 * calls onRefresh, which reloads the list from the first row.
 */
public class AcceptedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    LinearLayout listContainer;
    /**
     * Made visible when the server reports a TotalCount of zero; listContainer is hidden in that
     * case and shown again when a later response has records.
     */
    TextView NoCount;

    /**
     * Row list shared by reference with ManageTruckAdapter, so clearing it here and then calling
     * notifyDataSetChanged empties the visible list without building a new adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Reset to zero for every response that has records and then increased by each row's summed
     * dispatched amount, so it holds the total for the latest page only, not for the whole list.
     */
    double totalAmount = 0.0;
    ProgressBar mProgressBar;
    static {
        // Runs once, when the class is first initialised, and loads the native library; if the
        // library cannot be found, the JVM throws UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }

    SwipeRefreshLayout swipeRefreshLayout;
    FastagRechargeFilter fastagRechargeFilter;
    FloatingActionButton fab_filter;
    /**
     * Static so the static picker fragments, which have no reference to this fragment, can write
     * the chosen date into them. FastagRechargeFilter.onCreate fills them and onDestroy sets them
     * back to null.
     */
    public static EditText FromAddedDate, ToAddedDate, FromAcceptedDate, ToAcceptedDate;
    /**
     * Month-first text such as "3 7 yyyy" (month, day, year, no zero padding) that
     * PartnerCardRequest sends as the filter. Null means no filter for that bound. onDestroy does
     * not clear these, so a chosen filter still applies the next time the fragment is created.
     */
    public static String FromAddedDateText, ToAddedDateText, FromAcceptedDateText, ToAcceptedDateText;
    FloatingActionButton FabAddRecharge;
    LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * Scroll bookkeeping: loading becomes true only after a response that has at least one row,
     * and the scroll listener sets it back to false when it asks for the next page, so each page
     * triggers at most one further request.
     */
    int firstVisibleItemIndex, totalItemCount;
    int previousPosition = 0, visibleItemCount;
    boolean loading = false;
    /**
     * Offset of the first row to request. It steps by 10, which matches the page size of 10 passed
     * in PartnerCardRequest, so the values run 0, 10, 20 and so on.
     */
    int SkipSize = 0;
    /**
     * Captured in onCreateView and used by the network callbacks and dialogs; those callbacks
     * first check getActivity() so they do nothing once the fragment has been detached.
     */
    Activity activity = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = getActivity();

        // PartnerCardRequest and UpdateStatusMethod read the login id and the apikey value from
        // Config.prefManager, so it must exist before the first request below is sent.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable is queued to the view and runs after this method returns, that is after the
        // PartnerCardRequest call below has already turned the spinner on. It therefore switches
        // the spinner off while the progress dialog stays up, and it empties data before any
        // asynchronous response appends rows.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();

            }
        });
        // Makes the first request start at row 0.
        SkipSize = 0;
        // If there is no connection, a warning with a Retry button is shown. Retry calls
        // PartnerCardRequest directly without checking the connection again, so a retry that is
        // still offline goes on to the onFailure dialog.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    });
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
        // Opens NewCardsRequest with request code 206. onActivityResult matches that code and
        // reloads the list only when the activity returns RESULT_OK.
        FabAddRecharge = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewCardsRequest.class);
                startActivityForResult(intent, 206);

            }
        });
        // Creates a new filter dialog on every tap. The dialog reads the saved filter text back
        // into its fields in onCreate, so earlier choices reappear each time it opens.
        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // After show(), copies the dialog window's attributes, sets the width to match the
                // screen and lets the height follow the content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
        SkipSize = 0;
        // Created here but attached to mRecyclerView only in the response loop when the first row
        // arrives. The scroll listener reads item counts and the first visible position from this
        // same instance.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Infinite scroll: once the last loaded row comes into view, the next page is requested.
        // For example, after a first page of 10 rows with 6 rows visible and the first visible
        // index at 4, 10 - 6 = 4 <= 4, so SkipSize becomes 10 and rows 10 to 19 are requested.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // Acts only when the last response has armed loading. Without this check every
                // scroll event near the end would send another request for the same offset.
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // Advanced before the request is built, because PartnerCardRequest reads
                        // SkipSize as the offset. A Retry from the offline dialog reuses this
                        // advanced value.
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRequest();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        PartnerCardRequest();
                                    });
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        // Records how many rows existed before the next page is appended.
                        previousPosition = data.size();
                        // Cleared even when the offline dialog is shown instead of a request. Only
                        // a later response with rows sets it to true again.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FromAddedDate = null;
        ToAddedDate = null;
        FromAcceptedDate = null;
        ToAcceptedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 206) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            // Drops cached row views so the emptied list is redrawn from fresh holders.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // No request will run in this branch, so the spinner that started with the pull
            // gesture is stopped here; in the online branch the response callback stops it
            // instead.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    });
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Filter dialog for the added-date and accepted-date ranges. It connects the fragment's static
     * EditTexts to its own layout, shows any saved filter, opens a picker when a date field is
     * tapped, and on Search or Clear reloads the list from the first row and then closes.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;
        Button Search, Clear;

        public FastagRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView, so this call
            // must stay above the next line.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.fastag_accepted_request_filter);
            // Assigns the shared static fields to this dialog's views so the picker fragments
            // write into the fields the user is looking at.
            FromAcceptedDate = findViewById(R.id.fromAcceptedDate);
            FromAddedDate = findViewById(R.id.fromDate);
            ToAcceptedDate = findViewById(R.id.toAcceptedDate);
            // Saved text is month first with spaces, parsed with "MM dd yyyy" and shown as
            // "d/M/yyyy", which is the same format onDateSet displays; for example "3 7 yyyy" is
            // shown as "7/3/yyyy". If parsing fails, the stack trace is printed and the field
            // stays empty.
            if (FromAcceptedDateText != null) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = simpledateformat.parse(FromAcceptedDateText);
                    SimpleDateFormat format1 = new SimpleDateFormat("d/M/yyyy");
                    String text = format1.format(date);
                    FromAcceptedDate.setText(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAcceptedDateText != null) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = simpledateformat.parse(ToAcceptedDateText);
                    SimpleDateFormat format1 = new SimpleDateFormat("d/M/yyyy");
                    String text = format1.format(date);
                    ToAcceptedDate.setText(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // ToAddedDate has to be looked up before the ToAddedDateText block below sets its
            // text, or that setText would reach a null or stale reference.
            ToAddedDate = findViewById(R.id.toDate);
            if (FromAddedDateText != null) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = simpledateformat.parse(FromAddedDateText);
                    SimpleDateFormat format1 = new SimpleDateFormat("d/M/yyyy");
                    String text = format1.format(date);
                    FromAddedDate.setText(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MM dd yyyy");
                Date date;
                try {
                    date = simpledateformat.parse(ToAddedDateText);
                    SimpleDateFormat format1 = new SimpleDateFormat("d/M/yyyy");
                    String text = format1.format(date);
                    ToAddedDate.setText(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The pickers have already written the filter strings, so Search only resets paging,
            // fetches the first page with the current filter and closes the dialog.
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
                        PartnerCardRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                });
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    dismiss();
                }
            });
            // Clears both the visible fields and the static strings, so the next request passes
            // null for all four date arguments and the list is reloaded without date limits.
            // startDate and startDate1 keep their earlier values, so the "to" pickers keep their
            // previous lower bound.
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        PartnerCardRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    PartnerCardRequest();
                                });
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    dismiss();
                }
            });

            // Opens the picker when the finger lifts. Returning false leaves the event unconsumed,
            // so the EditText still handles the touch as it normally would.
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
     * Uses the platform FragmentManager from activity.getFragmentManager() because the picker
     * fragments extend android.app.DialogFragment, not the androidx Fragment class this screen
     * extends.
     */
    public void setFromAddedDate() {
        DialogFragment mfromDate = new FromDatePickerFragment();
        mfromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        DialogFragment mToDate = new ToDatePickerFragment();
        mToDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Uses getActivity() where the added-date methods use the activity field; both refer to the
     * same Activity while the fragment is attached, and getActivity() returns null once it is
     * detached.
     */
    public void setFromAcceptedDate() {
        DialogFragment mfromAcceptedDate = new FromAcceptedDatePickerFragment();
        mfromAcceptedDate.show(getActivity().getFragmentManager(), "Date Picker");
    }

    public void setToAcceptedDate() {
        DialogFragment mToAcceptedDate = new ToAcceptedDatePickerFragment();
        mToAcceptedDate.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Start of the local day chosen as the "from" added date, in milliseconds, and used by
     * ToDatePickerFragment as its minimum. Until a date is picked it is 0, which only limits the
     * picker to dates after the epoch.
     */
    public static long startDate;

    /**
     * Picker for the lower bound of the added-date filter. It opens on today and cannot go past
     * today.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yy, mm + 1, dd, 0, 0, 0);
            Date c = calendar.getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df.format(c);
            // Returns once onDestroy has cleared the field, so a picker that outlives the fragment
            // changes nothing.
            if (FromAddedDate == null) return;
            // Writes the month-first form, reads it back as the filter string, then replaces the
            // display with the day-first form. For mm=2 and dd=7 the request gets "3 7 yyyy" while
            // the field shows "7/3/yyyy".
            FromAddedDate.setText((mm+1) + " " + dd + " " + yy);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(dd+"/"+(mm+1)+"/"+yy);
            // Parses the month-first string in the default time zone, which gives midnight of the
            // chosen day; that value becomes the "to" picker's minimum date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            try {
                Date mDate = sdf.parse(FromAddedDateText);
                startDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Lower bound of the "to" picker comes from the last "from" choice, so the range cannot
         * end before it starts; the upper bound is today, the same as for the "from" picker.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            DatePicker mDatePicker = datePickerDialog.getDatePicker();
            mDatePicker.setMinDate(startDate);
            mDatePicker.setMaxDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yy, mm + 1, dd, 0, 0, 0);
            Date c = calendar.getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df.format(c);
            if (ToAddedDate == null) return;
            ToAddedDate.setText((mm+1) + " " + dd + " " + yy);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(dd+"/"+(mm+1)+"/"+yy);
        }
    }

    /**
     * Same role as startDate, but for the accepted-date range; ToAcceptedDatePickerFragment reads
     * it as its minimum date.
     */
    public static long startDate1;

    /**
     * Picker for the lower bound of the accepted-date filter. It stores the chosen text in
     * FromAcceptedDateText and its midnight time in startDate1.
     */
    public static class FromAcceptedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yy, mm + 1, dd, 0, 0, 0);
            Date c = calendar.getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df.format(c);
            if (FromAcceptedDate == null) return;
            FromAcceptedDate.setText((mm+1) + " " + dd + " " + yy);
            FromAcceptedDateText = FromAcceptedDate.getText().toString();
            FromAcceptedDate.setText(dd+"/"+(mm+1)+"/"+yy);
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            try {
                Date mDate = sdf.parse(FromAcceptedDateText);
                startDate1 = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picker for the upper bound of the accepted-date filter. It is limited to the range from
     * startDate1 to today.
     */
    public static class ToAcceptedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            DatePicker mDatePicker = datePickerDialog.getDatePicker();
            mDatePicker.setMinDate(startDate1);
            mDatePicker.setMaxDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(yy, mm + 1, dd, 0, 0, 0);
            Date c = calendar.getTime();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df.format(c);
            if (ToAcceptedDate == null) return;
            ToAcceptedDate.setText((mm+1) + " " + dd + " " + yy);
            ToAcceptedDateText = ToAcceptedDate.getText().toString();
            ToAcceptedDate.setText(dd+"/"+(mm+1)+"/"+yy);
        }
    }

    /**
     * Fetches one page of accepted requests using the current filter strings and SkipSize. Each
     * caller resets or advances SkipSize first, and the callback either appends rows or shows an
     * error, logout or empty state.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        // One ProgressDialog is created lazily and reused by every fetch and by
        // UpdateStatusMethod.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Shows the dialog only while the host activity is not finishing, so no new dialog window
        // is opened for an activity that is going away.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        // The value returned by getLastLoginTime is passed as the apikey argument, with the login
        // id as the employee id.
        String apikey = Config.prefManager.getLastLoginTime();
        String Employeeid = Config.prefManager.getLoginId();
        RequestResponseDataUtil jsonBuilderUtil = new RequestResponseDataUtil();
        // The last two arguments are the running offset SkipSize and 10, the same step the scroll
        // listener adds. The four filter strings go in their fixed positions and are null when no
        // date is chosen.
        JsonObject requestBody = jsonBuilderUtil.allQRRequests(apikey, Employeeid, null, null, "0",1,  null, null,FromAddedDateText, ToAddedDateText, null,null,FromAcceptedDateText, ToAcceptedDateText,"","", SkipSize,10);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, requestBody);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly inside them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Ignores the response if the fragment has been detached in the meantime, since
                // getString and the views need an attached fragment.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // Dismisses only when no owner activity is set on the dialog and it is currently
                // showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil jsonBuilderUtil = new RequestResponseDataUtil();
                        // The response body is turned into an org.json object by decryptResponse
                        // before any field is read; every branch below depends on the IsValid and
                        // IsAuthorisedUser flags inside it.
                        JSONObject JsonObjectRJOurLatestOffers = jsonBuilderUtil.decryptResponse(jsonObject);
                        if (JsonObjectRJOurLatestOffers.getBoolean("IsValid")) {
                            if (JsonObjectRJOurLatestOffers.getBoolean("IsAuthorisedUser")) {
                                // AllRequest arrives as a string that contains a JSON array, so it
                                // is parsed a second time.
                                JSONArray productArray = new JSONArray(JsonObjectRJOurLatestOffers.getString("AllRequest"));
                                int TotalRecords = JsonObjectRJOurLatestOffers.getInt("TotalCount");
                                // A TotalCount of zero switches to the empty state. A non-zero
                                // count with an empty array, as happens past the last page, takes
                                // this branch but adds no rows and sets loading to false, which
                                // ends paging.
                                if (TotalRecords != 0) {
                                    totalAmount = 0;
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    // Any missing key throws JSONException, which is caught below.
                                    // Rows already added stay in the list, loading keeps its
                                    // previous value and the rest of the page is skipped.
                                    for (int i = 0; i < productArray.length(); i++) {
                                        JSONObject control = productArray.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();

                                        item.Id = control.getString("Id");
                                        item.RequestQuantity = control.getString("RequestQuantity");
                                        item.DispatchedQuantity = control.getString("DispatchedQuantity");
                                        // The row's date and remark fields take the acceptance
                                        // values AcceptDt and AcceptedRemark, so the card shows
                                        // when and why the request was accepted.
                                        item.AddedDt = control.getString("AcceptDt");
                                        item.Remark = control.getString("AcceptedRemark");
                                        item.MobileNo = control.getString("VendorMobileNo");
                                        item.Name = control.getString("VendorName");

                                        // QRRequestList is also a JSON string; the row amount is
                                        // the sum of its DispatchedAmount values, and an empty
                                        // list gives 0.
                                        JSONArray lists = new JSONArray(control.getString("QRRequestList"));
                                        double Amount = 0;
                                        for (int j = 0; j<lists.length(); j++){
                                            JSONObject list = lists.getJSONObject(j);
                                            Amount += list.getDouble("DispatchedAmount");
                                        }
                                        // With US symbols the decimal separator is always '.',
                                        // which lets onBindViewHolder read the text back with
                                        // Double.parseDouble. "##.##" drops trailing zeros and
                                        // rounds half-even, so 150.5 plus 49.499 is shown as "200"
                                        // and 12.5 as "12.5".
                                        DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        item.Price = df2.format(Amount);
                                        totalAmount += Amount;
                                        data.add(item);
                                        // A new adapter and the layout manager are set after each
                                        // row. Every adapter wraps the same data list, and the
                                        // last one stays in mAdapter for later
                                        // notifyDataSetChanged calls.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Arms the scroll listener only when this page had rows, so an
                                    // empty page stops further requests.
                                    loading = productArray.length() > 0;
                                    // Jumps to the last row of the previous page. On the first
                                    // page SkipSize - 1 is -1, which is RecyclerView.NO_POSITION,
                                    // so no jump is requested.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // A user who is not authorised is logged out, shown the server's
                                // lowercase "message" text, and every activity in the task is
                                // closed.
                                Config.logout(activity);
                                Toast.makeText(activity, JsonObjectRJOurLatestOffers.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid response only shows the server's message; the list and
                            // the loading flag are left unchanged.
                            Toast.makeText(activity, JsonObjectRJOurLatestOffers.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 status: the title shows the HTTP message and code. Retry sends the
                    // same offset again, and Close ends the host activity.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            });
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable z) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerCardRequest();
                        });
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();

            }
        });
    }

    /**
     * Binds each LoadClassItem to an accepted-request card. Tapping the card or its payment button
     * opens the payment details for that row's Id, and the cancel button opens a remark dialog
     * that posts a status update and reloads the list once it is saved.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Replaced in the constructor by the list passed in, which is the fragment's own data
         * list, so rows appended there appear after a notify or when a new adapter is set.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        // create constructor to initialize context and data
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;

        }

        // Inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_accepted_card_request, parent, false);
            ManageTruckAdapter.MyHolder holder = new ManageTruckAdapter.MyHolder(view);
            return holder;
        }

        // Bind data
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Get current position of item in recyclerview to bind data and assign values from list
            ManageTruckAdapter.MyHolder myHolder = (ManageTruckAdapter.MyHolder) holder;

            // The check treats null, empty and the literal text "null" as missing, because
            // org.json's getString returns "null" for a JSON null. The Id is left-padded with
            // spaces to four characters and the spaces are then turned into zeros, so "37" becomes
            // "KS0037", while "12345" stays "KS12345".
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")){
                myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            }else {
                myHolder.RequestId.setText("Not Available");
            }
            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")){
                // The raw acceptance date string is reformatted by
                // Config.getDateTimeFromDateString before display.
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            }else {
                myHolder.AddedDt.setText("Not Available");
            }
            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")){
                myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
            }else {
                myHolder.TotalQuantity.setText("Not Available");
            }
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")){
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            }else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")){
                myHolder.Name.setText(data.get(position).Name);
            }else {
                myHolder.Name.setText("Not Available");
            }
            if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")){
                myHolder.Remark.setText(data.get(position).Remark);
            }else {
                myHolder.Remark.setText("Not Available");
            }
            // Price is the Locale.US DecimalFormat output, so parseDouble accepts it. The payment
            // button is shown only for a non-zero total; for example "0" hides it and "12.5" shows
            // it.
            if (data.get(position).Price != null && !data.get(position).Price.isEmpty() && !data.get(position).Price.equals("null")){
                myHolder.Amount.setText(data.get(position).Price);
                if (Double.parseDouble(data.get(position).Price) != 0){
                    myHolder.BtnAddPayment.setVisibility(View.VISIBLE);
                }else {
                    myHolder.BtnAddPayment.setVisibility(View.GONE);
                }
            }else {
                myHolder.Amount.setText("Not Available");
            }
            // The click listeners capture the bind-time position, and both the button and the
            // whole card open AcceptedCardsPaymentDetails with that row's Id as the "Id" extra.
            myHolder.BtnAddPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id",data.get(position).Id);
                    startActivity(intent);
                }
            });
            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id",data.get(position).Id);
                    startActivity(intent);
                }
            });
            // Builds a new remark dialog on every tap. It cannot be cancelled by touching outside
            // or pressing back, so it closes only through Close or a saved update.
            myHolder.BtnCancelTagRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancel_tag_request);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnClose = dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptBtnReject();
                        }

                        // Trims the remark; an empty one shows an error on the field and moves
                        // focus to it. Otherwise the update is sent if a connection is available,
                        // or an offline warning with Retry is shown.
                        private void attemptBtnReject() {
                            View focusView = null;
                            boolean cancel = false;
                            String RemarkString = Remark.getText().toString().trim();
                            if (TextUtils.isEmpty(RemarkString)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                // There was an error; focus the field with the error.
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatusMethod();
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                pDialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            });
                                    pDialog.setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            }
                        }

                        // Posts the status update for this row with the fixed status value "5" and
                        // the trimmed remark. It reuses the fragment's progress dialog, and on a
                        // saved result it closes the remark dialog and reloads the list.
                        private void UpdateStatusMethod() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String Employeeid = Config.prefManager.getLoginId();
                            String apikey = Config.prefManager.getLastLoginTime();
                            // data here still means the adapter's row list, because the local
                            // JsonObject named data is declared only two lines below; moving this
                            // line below that declaration would change what it refers to.
                            String RequestId = data.get(position).Id;
                            String DispatchedStatus = "5";
                            String RemarkString = Remark.getText().toString().trim();
                            RequestResponseDataUtil jsonBuilderUtil = new RequestResponseDataUtil();
                            // Unlike the list request, this builder takes the employee id before
                            // the apikey value.
                            JsonObject data = jsonBuilderUtil.paymentStatusUpdateByEmployee(Employeeid, apikey, RequestId, DispatchedStatus, RemarkString, null);
                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, data);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    // Stops the list spinner and hides the progress dialog under
                                    // the same owner-activity check that PartnerCardRequest uses.
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                    JsonObject jsonObject = response.body();
                                    int statusCode = response.code();
                                    if (statusCode == 200) {
                                        try {
                                            RequestResponseDataUtil jsonBuilderUtil = new RequestResponseDataUtil();
                                            JSONObject JsonObjectRJOurLatestOffers = jsonBuilderUtil.decryptResponse(jsonObject);
                                            if (JsonObjectRJOurLatestOffers.getBoolean("IsValid")) {
                                                if (JsonObjectRJOurLatestOffers.getBoolean("IsAuthorisedUser")) {
                                                    // A saved update shows the server's "Message",
                                                    // closes the remark dialog and calls onRefresh,
                                                    // which clears the list and fetches again from the
                                                    // first row; a result that is not saved only shows
                                                    // the message and leaves the dialog open for another
                                                    // try.
                                                    if (JsonObjectRJOurLatestOffers.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, JsonObjectRJOurLatestOffers.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, JsonObjectRJOurLatestOffers.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    // Logs the user out and closes every activity in the
                                                    // task; the toast uses the activity context and the
                                                    // lowercase "message" key, unlike the other branches
                                                    // here.
                                                    Config.logout(activity);
                                                    activity.finishAffinity();
                                                    Toast.makeText(activity, JsonObjectRJOurLatestOffers.getString("message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(context, JsonObjectRJOurLatestOffers.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Retry calls UpdateStatusMethod again, which reads the
                                        // remark still in the open dialog's field; Close ends the
                                        // host activity.
                                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        pDialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sDialog -> {
                                                    pDialog.dismissWithAnimation();
                                                    UpdateStatusMethod();
                                                });
                                        pDialog.setCanceledOnTouchOutside(false);
                                        pDialog.show();
                                    }
                                }
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable z) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null) {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                    // Transport failure: the same Retry or Close choice as a
                                    // non-200 response, with a generic error title because no
                                    // status code is available.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText(getString(R.string.error))
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sDialog -> {
                                                pDialog.dismissWithAnimation();
                                                 UpdateStatusMethod();
                                            });
                                    pDialog.setCanceledOnTouchOutside(false);
                                    pDialog.show();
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

        // return total item from List
        @Override
        public int getItemCount() {
            // Counts the shared list, so the row count follows whatever the fragment has added or
            // cleared.
            return data.size();
        }


        /**
         * Looks up each card's views once per holder so that onBindViewHolder does not repeat
         * findViewById for every bind.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId, AddedDt, Name,
                    TotalQuantity, AcceptedQuantity, Remark,
                    Amount, LblAmount;
            Button BtnAddPayment, BtnCancelTagRequest;
            CardView card;
            ImageView imgAmount;
            // create constructor to get widget reference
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
                card = (CardView) itemView.findViewById(R.id.card);
            }

        }
    }
}
