/*
 * Shows a partner a paged, pull-to-refresh list of agent card requests, with a filter dialog for
 * agent name and two date ranges. ApprovedAgentCardRequest is the one method that loads rows.
 * onCreateView, onRefresh, the scroll listener, the filter buttons and every Retry dialog call it,
 * and it appends parsed rows to the shared data list that the adapter shows. Paging state lives in
 * SkipSize, PageSize and the loading flag: each response sets the flag and the scroll listener
 * consumes it. Filter values and picker bounds live in static fields, so the picker fragments, the
 * filter dialog and the request builder all read and write the same values, and those values
 * outlive any one fragment instance.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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
 * Implements OnRefreshListener itself, so the swipe gesture arrives in onRefresh. The fragment
 * owns the row list and the paging state. The inner adapter and the filter dialog act on that
 * state rather than keeping their own, and the static picker fragments write only static fields.
 */
public class ApprovedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first row is parsed. Every call to notifyDataSetChanged sits behind a
     * check that data is non-empty, and data only becomes non-empty in the loop that also sets
     * this adapter.
     */
    private ApprovedAgentCardRequestByPartner.ManageTruckAdapter mAdapter;
    View rootView;
    LinearLayoutManager mLayoutManager;
    /**
     * Rows loaded so far, in page order. The adapter keeps this same list object, so a clear or
     * append here is what the screen shows after a notify or a new adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Activity activity = null;
    ProgressBar mProgressBar;
    ProgressDialog progressDialog;
    /**
     * Offset of the page to request next. It is 0 for the first page and rises by PageSize each
     * time the scroll listener asks for more. Every reset path sets it back to 0 before reloading.
     */
    int SkipSize = 0;
    /**
     * Rows per request. Several places reset it to 10, and nothing in this class sets it to any
     * other value.
     */
    int PageSize = 10;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filter values in the "MM dd yyyy" shape written by the pickers, or null when unset; null
     * values go into the request as they are. Because they are static, they survive the fragment
     * and the dialog being rebuilt, and the dialog fills its fields from them.
     */
    public static String FromAddedDateText;
    public static String ToAddedDateText;
    public static String AgentNameText;
    /**
     * Scroll figures, refreshed on every scroll event and compared only inside the scroll
     * listener.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    int previousPosition = 0;
    /**
     * Starts false, so no scroll paging happens until a first response has reported its
     * TotalCount.
     */
    boolean loading = false;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Fields of the open filter dialog. They are static so the static picker fragments can write
     * the picked date into them. The dialog sets them when it is created and onDestroyView sets
     * them to null; the pickers return early while they are null.
     */
    public static EditText FromAddedDate;
    public static EditText ToAddedDate;
    public static EditText AgentName;
    public static EditText FromApprovedDate;
    public static EditText ToApprovedDate;
    public static String ApprovedFromDateText;
    public static String ApprovedToDateText;
    /**
     * This is the chosen "from added" date in epoch millis, at midnight local time. It serves as
     * the lower bound of the "to added" picker. It stays 0 until a From date is picked, and Clear
     * sets it back to 0.
     */
    public static long startDate;
    /**
     * This is the chosen "from approved" date in epoch millis. It serves as the lower bound of the
     * "to approved" picker. Like startDate, it starts at 0 and Clear sets it back to 0.
     */
    public static long startDate1;
    /**
     * NoCount is shown and resultsLayout hidden when the server reports TotalCount 0; a non-zero
     * count swaps them back.
     */
    TextView NoCount;
    LinearLayout resultsLayout;
    FloatingActionButton fab_filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);
        activity = getActivity();
        // Config.prefManager is a shared static, created here only if no earlier screen created
        // it. The loader reads the login id and last login time from it, so it must exist before
        // the first request.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        resultsLayout = (LinearLayout) rootView.findViewById(R.id.and);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Runs later on the UI thread, not during onCreateView. It stops the refresh spinner,
        // resets the paging values and empties the row list.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

                SkipSize = 0;
                PageSize = 10;
                data.clear();
            }
        });

        // The first page loads only when a connection is present. Otherwise an error dialog offers
        // Retry, which calls the loader without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            ApprovedAgentCardRequest();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        ApprovedAgentCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();

        }
        // Scroll paging: once the last loaded row comes into view and the previous response said
        // more rows exist, SkipSize advances and the next page is fetched.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // loading is set true by a response that reports more rows than SkipSize +
                // PageSize, and false just below once a page has been asked for. This stops every
                // further scroll event from firing another request before the answer arrives.
                if (loading) {
                    // True once the last row is on screen. With 10 rows loaded, 4 attached child
                    // views and the first visible row at index 6, 10 - 4 = 6 <= 6, so the next
                    // page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
                        // SkipSize moves before the request is built, so the request asks for the
                        // next offset (0 becomes 10). In the offline branch SkipSize stays
                        // advanced, so Retry asks for that same next page.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            ApprovedAgentCardRequest();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        ApprovedAgentCardRequest();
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

        // Each tap builds a new filter dialog. Its onCreate refills the fields from the static
        // filter texts, so earlier choices carry over from one dialog to the next.
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // After show(), the window is widened to the full screen width while its height
                // follows the content. copyFrom keeps the window's other attributes as they were.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's title is set again each time this view is created.
        activity.setTitle("Fastag Request");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        AgentName = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
    }

    @Override
    public void onRefresh() {

        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            // Cached row views are discarded along with the rows, so none from the old list are
            // reused for the new one.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            ApprovedAgentCardRequest();
        } else {
            // Offline, the spinner is stopped here, because the loader, which would otherwise stop
            // it, is not called.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        ApprovedAgentCardRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();

        }
    }


    /**
     * Each of these four methods opens one picker. The pickers are framework
     * android.app.DialogFragment classes, so the activity's framework fragment manager is used
     * instead of the androidx one.
     */
    public void setFromDate() {
        DialogFragment newFragment = new ApprovedAgentCardRequestByPartner.FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate() {
        DialogFragment newFragment = new ApprovedAgentCardRequestByPartner.ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromApprovedDate() {
        DialogFragment newFragment = new ApprovedAgentCardRequestByPartner.FromApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToApprovedDate() {
        DialogFragment newFragment = new ApprovedAgentCardRequestByPartner.ToApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Binds LoadClassItem rows into cards. It keeps the list it is given rather than a copy, so it
     * follows the fragment's data list.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_approved_agent_card_request_by_partner, parent, false);
            return new ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {
            // The cast holds because onCreateViewHolder creates only MyHolder.
            ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder holder = (ApprovedAgentCardRequestByPartner.ManageTruckAdapter.MyHolder) rawHolder;

            // Each text falls back to "Not Available" when the value is null, empty or the text
            // "null", which is what org.json's getString yields for a JSON null.
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // %4s left-pads the Id with spaces to at least four characters, and the spaces
                // then become zeros. Id "37" gives "  37", then "0037", and is shown as KS0037.
                // Ids of four or more characters are not padded.
                holder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                holder.RequestId.setText("Not Available");
            }
            if (data.get(position).RequestDate != null && !data.get(position).RequestDate.isEmpty() && !data.get(position).RequestDate.equals("null")) {
                // RequestDate holds the server's ApprovedDt, and Config.getDateTimeFromDateString
                // reformats it for display.
                holder.RequestDate.setText(Config.getDateTimeFromDateString(data.get(position).RequestDate));
            } else {
                holder.RequestDate.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                holder.RequestQuantity.setText(data.get(position).RequestQuantity);
            } else {
                holder.RequestQuantity.setText("Not Available");
            }
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                holder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                holder.AcceptedQuantity.setText("Not Available");
            }

            // Name holds the VendorName field from the response.
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                holder.RequestBy.setText(data.get(position).Name);
            } else {
                holder.RequestBy.setText("Not Available");
            }
            if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                holder.Remark.setText(data.get(position).Remark);
            } else {
                holder.Remark.setText("Not Available");
            }
            // When Amount is missing, the card shows Price instead: the sum of this request's
            // DispatchedAmount entries, worked out in the loader. This field has no "Not
            // Available" fallback.
            if (data.get(position).Amount != null && !data.get(position).Amount.isEmpty() && !data.get(position).Amount.equals("null")) {
                holder.Amount.setText(data.get(position).Amount);
            } else {
                holder.Amount.setText(data.get(position).Price);
            }


            // Tapping the card opens the detail screen for this request id with no Status extra.
            // The dispatch button below opens the same screen with Status 2. Both use the position
            // captured when the row was bound.
            holder.Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent DetailIntent = new Intent(context, AgentAssignedCardsDetailByPartner.class);
                    DetailIntent.putExtra("Id", data.get(position).Id);
                    startActivity(DetailIntent);
                }
            });


            holder.BtnDispatchOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent DetailIntent = new Intent(getActivity(), AgentAssignedCardsDetailByPartner.class);
                    DetailIntent.putExtra("Id", data.get(position).Id);
                    DetailIntent.putExtra("Status", 2);
                    startActivity(DetailIntent);
                }
            });
            // ACTION_DIAL only opens the dialer with the vendor's number filled in; the user still
            // places the call, so no call permission is needed.
            holder.BtnCallNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + data.get(position).MobileNo));
                    callIntent.putExtra("Status", 2);
                    startActivity(callIntent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each child view once per holder, so binding only sets texts and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId;
            TextView RequestDate;
            TextView RequestBy;
            TextView RequestQuantity;
            TextView Amount;
            TextView AcceptedQuantity;
            TextView Remark;
            ImageView BtnDispatchOut;
            ImageView BtnCallNow;


            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                RequestDate = (TextView) itemView.findViewById(R.id.addedDt);
                RequestBy = (TextView) itemView.findViewById(R.id.name);
                RequestQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                Amount = (TextView) itemView.findViewById(R.id.amount);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                BtnDispatchOut = itemView.findViewById(R.id.btnDispatched);
                BtnCallNow = itemView.findViewById(R.id.btnCallNow);
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Picker for the lower "added" date. It opens at today with no bounds, and its result also
     * sets startDate, the lower bound of the "to added" picker.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Only the current year, month and day are read, to preselect today in the picker.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns early once onDestroyView has released the filter dialog's fields.
            if (FromAddedDate == null) return;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // Please note that month starts Jan at 0, hence the month+1
            month = month + 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // The field gets the month-first text only long enough for it to be copied into the
            // static filter text, and then shows the day-first form. Picker month index 2 with day
            // 5 stores "3 5 " followed by the year, and displays "5/3/" followed by the year.
            FromAddedDate.setText(month + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + month + "/" + year);
            try {
                Date tillDate;
                // The stored text is parsed back with the same "MM dd yyyy" pattern to give the
                // minimum that ToDatePickerFragment applies. A failed parse only prints the trace
                // and leaves startDate at its previous value.
                SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM dd yyyy");
                String dateAsString = FromAddedDateText;
                tillDate = (oldDateFormat.parse(dateAsString));
                startDate = tillDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picker for the upper "added" date. It only stores the text and sets no bound for any other
     * picker.
     */
    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // startDate stays 0 until a From date is picked, which puts the minimum at the epoch
            // and leaves earlier days open. Unlike the approved-date pickers, this one has no
            // maximum.
            datePickerDialog.getDatePicker().setMinDate(startDate);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToAddedDate == null) return;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // Please note that month starts Jan at 0, hence the month+1
            month = month + 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            ToAddedDate.setText(month + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + month + "/" + year);
        }
    }

    /**
     * Works like the "from added" picker, but it is limited to today or earlier, and its parsed
     * result goes to startDate1.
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
            // c still holds the current time, so the maximum is now.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (FromApprovedDate == null) return;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // Please note that month starts Jan at 0, hence the month+1
            month = month + 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            ApprovedAgentCardRequestByPartner.FromApprovedDate.setText(month + " " + day + " " + year);
            ApprovedFromDateText = ApprovedAgentCardRequestByPartner.FromApprovedDate.getText().toString();
            ApprovedAgentCardRequestByPartner.FromApprovedDate.setText(day + "/" + month + "/" + year);
            try {
                Date tillDate;
                SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM dd yyyy");
                String dateAsString = ApprovedFromDateText;
                tillDate = (oldDateFormat.parse(dateAsString));
                startDate1 = tillDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bounded on both sides: no earlier than the chosen "from approved" day and no later than now.
     */
    public static class ToApprovedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // When startDate1 is 0, no "from approved" date is set and the lower end stays at the
            // epoch.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToApprovedDate == null) return;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            // Please note that month starts Jan at 0, hence the month+1
            month = month + 1;
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            ApprovedAgentCardRequestByPartner.ToApprovedDate.setText(month + " " + day + " " + year);
            // Only the text is stored; no bound is derived from this upper date.
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ApprovedAgentCardRequestByPartner.ToApprovedDate.setText(day + "/" + month + "/" + year);
        }
    }

    /**
     * Fetches one page of requests for the logged-in partner with the current filters and appends
     * it to data. The request carries SkipSize and PageSize as the window, the constant 2, two
     * null arguments and the static filter texts, which are null when unset.
     */
    private void ApprovedAgentCardRequest() {
        // Both the swipe spinner and a modal progress dialog are shown, and both are stopped at
        // the start of either callback.
        swipeRefreshLayout.setRefreshing(true);
        // One ProgressDialog is kept per fragment and reused for every page.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skipped while the host activity is finishing, since there is no screen left to show it
        // on.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        // The login id and last login time come from the shared preference wrapper that
        // onCreateView makes sure exists.
        String UserId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.allAgentQRRequestByPartnerLoginId(null, UserId, 2, null
                , LastLoginTime, SkipSize, PageSize, FromAddedDateText, ToAddedDateText, ApprovedFromDateText, ApprovedToDateText, AgentNameText);

        // enqueue runs the call off the UI thread. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views directly.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                // body() is read before the status check. Retrofit returns null here for non-2xx
                // responses, and only the 200 branch uses it.
                JsonObject JSONResponse = response.body();
                if (response.code() == 200) {
                    try {
                        // The body goes through decryptResponse to get an org.json object. IsValid
                        // and then IsAuthorisedUser are checked, in that order, before any row is
                        // read.
                        JSONObject JObject = new RequestResponseDataUtil().decryptResponse(JSONResponse);
                        if (JObject.getBoolean("IsValid")) {
                            if (JObject.getBoolean("IsAuthorisedUser")) {
                                // QRList arrives as a string that holds JSON array text, so it is
                                // parsed a second time into a JSONArray. QRRequestList inside each
                                // row is handled the same way.
                                JSONArray array = new JSONArray(JObject.getString("QRList"));

                                // TotalCount, not the array length, decides between the list and
                                // the empty message. A later page that returns no rows therefore
                                // keeps the list visible.
                                if (JObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    resultsLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject JSONObject = array.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();
                                        // getString throws JSONException for a missing key, which
                                        // drops to the catch below. Rows already appended stay in
                                        // data, and loading keeps its old value.
                                        item.Id = JSONObject.getString("Id");
                                        item.Name = JSONObject.getString("VendorName");
                                        item.RequestDate = JSONObject.getString("ApprovedDt");
                                        item.Remark = JSONObject.getString("ApprovedRemark");
                                        item.Amount = JSONObject.getString("Amount");
                                        item.PaymentProofPath = JSONObject.getString("PaymentProofPath");
                                        item.RequestQuantity = JSONObject.getString("RequestQuantity");
                                        item.DispatchedQuantity = JSONObject.getString("DispatchedQuantity");
                                        item.MobileNo = JSONObject.getString("VendorMobileNo");
                                        JSONArray DispatchData = new JSONArray(JSONObject.getString("QRRequestList"));
                                        // Price is the total of DispatchedAmount across this
                                        // request's dispatch entries, formatted with at most two
                                        // decimals and no trailing zeros. Entries 120 and 30.5
                                        // give "150.5"; entries 100 and 50 give "150".
                                        double sum = 0;
                                        for (int j = 0; j < DispatchData.length(); j++) {
                                            JSONObject jsonObjects = DispatchData.getJSONObject(j);
                                            sum = sum + jsonObjects.getDouble("DispatchedAmount");
                                        }
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        item.Price = df.format(sum);
                                        data.add(item);
                                        // Each new adapter wraps the same data list, so whichever
                                        // one is installed last shows every row loaded so far.
                                        // mAdapter therefore becomes non-null as soon as the first
                                        // row is added.
                                        mAdapter = new ApprovedAgentCardRequestByPartner.ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // More pages stay enabled only while the server's TotalCount
                                    // exceeds the rows requested so far (SkipSize + PageSize). For
                                    // example, TotalCount 25 with PageSize 10 sets loading true at
                                    // offsets 0 and 10, and false at 20.
                                    if (SkipSize + PageSize < JObject.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Scrolls to the last row of the previous page: at SkipSize 10
                                    // this is index 9. On the first page SkipSize is 0, so the
                                    // index passed is -1.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    // With TotalCount 0, loading keeps whatever value it had.
                                    NoCount.setVisibility(View.VISIBLE);
                                    resultsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out through Config.logout, shown
                                // the server's Message, and then every activity in the task is
                                // closed with finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, JObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // When IsValid is false, only the server's Message is shown; the list
                            // and paging state stay as they were.
                            Toast.makeText(activity, JObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows the message and code and offers two choices:
                    // Close finishes the host activity, and Retry repeats the call with the same
                    // SkipSize and filters.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                ApprovedAgentCardRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Uses the same activity guard as onResponse. A network or conversion failure then
                // gets the same Close or Retry choice, under a generic title.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            ApprovedAgentCardRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Filter dialog. It binds the static field references the pickers write into and refills the
     * fields from the static filter texts. On Search or Clear it empties the list and reloads from
     * offset 0, then dismisses itself.
     */
    private class FastagRechargeFilter extends Dialog {

        Button Search, Clear;
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, so it comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_approved_request_filter);
            FromAddedDate = (EditText) findViewById(R.id.fromDate);
            ToAddedDate = (EditText) findViewById(R.id.toDate);
            AgentName = (EditText) findViewById(R.id.agentName);
            // A null AgentNameText leaves the field empty.
            AgentName.setText(AgentNameText);

            // Stored texts use the month-first "MM dd yyyy" shape written by the pickers and are
            // shown again as "d/M/yyyy": "3 5 " plus a year shows as "5/3/" plus that year. A
            // parse failure leaves the field as the layout set it.
            if (FromAddedDateText != null) {
                SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy");
                try {

                    Date date = df.parse(FromAddedDateText);
                    SimpleDateFormat outputformat = new SimpleDateFormat("d/M/yyyy");
                    String output = outputformat.format(date);
                    FromAddedDate.setText(output);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy");
                try {

                    Date date = df.parse(ToAddedDateText);
                    SimpleDateFormat outputformat = new SimpleDateFormat("d/M/yyyy");
                    String output = outputformat.format(date);
                    ToAddedDate.setText(output);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The approved-date fields are bound and refilled the same way as the added-date
            // fields above.
            FromApprovedDate = (EditText) findViewById(R.id.fromApprovedDate);
            ToApprovedDate = (EditText) findViewById(R.id.toApprovedDate);
            if (ApprovedFromDateText != null) {
                SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy");
                try {

                    Date date = df.parse(ApprovedFromDateText);
                    SimpleDateFormat outputformat = new SimpleDateFormat("d/M/yyyy");
                    String output = outputformat.format(date);
                    FromApprovedDate.setText(output);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ApprovedToDateText != null) {
                SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy");
                try {

                    Date date = df.parse(ApprovedToDateText);
                    SimpleDateFormat outputformat = new SimpleDateFormat("d/M/yyyy");
                    String output = outputformat.format(date);
                    ToApprovedDate.setText(output);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the agent name is read here. The date filters were already stored in
                    // the static texts when each date was picked, and the date fields' own text is
                    // never read. The trimmed name is written back, so the field shows what is
                    // sent.
                    AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                    AgentName.setText(AgentNameText);
                    // Emptying the list first means the new results replace the old rows instead
                    // of being appended after them.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // As elsewhere, the offline Retry calls the loader without a second connection
                    // check.
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        ApprovedAgentCardRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    ApprovedAgentCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // The dialog closes whether or not the request could be sent.
                    dismiss();
                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets every filter text, field and picker lower bound, so the next load is
                    // unfiltered and the "to" pickers are open below again.
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    startDate = 0;
                    AgentName.setText("");
                    AgentNameText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    FromApprovedDate.setText("");
                    ApprovedFromDateText = null;
                    startDate1 = 0;
                    ToApprovedDate.setText("");
                    ApprovedToDateText = null;
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        ApprovedAgentCardRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    ApprovedAgentCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    dismiss();
                }
            });
            // The picker opens on ACTION_UP, which comes once per tap. Returning false still lets
            // the field handle the touch itself.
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

    static {
        // Runs once, when the class is initialised, and loads the native library named native-lib.
        // If it cannot be loaded an error is thrown, and the class cannot be used.
        System.loadLibrary("native-lib");
    }
}
