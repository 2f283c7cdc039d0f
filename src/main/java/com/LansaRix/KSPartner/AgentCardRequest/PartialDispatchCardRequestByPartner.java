/*
 * Shows a paged, filterable list of card requests fetched from the server, and lets the user open
 * one request's detail or start a new request. allQRRequest sends the current filter dates and a
 * SkipSize offset with a page size of 10, decrypts the reply and appends rows to the shared data
 * list that ManageTruckAdapter displays. The scroll listener raises SkipSize by 10 and calls
 * allQRRequest again once the last row is visible and loading is true. Pull-to-refresh, the filter
 * dialog's Search and Clear buttons, and a successful return from the new-request screen each
 * restart from the first page. The four date-picker fragments write their picks into static
 * fields, which the filter dialog reads back when it opens and allQRRequest sends as filters, so
 * filter choices outlast a single dialog.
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
 * Acts as its own pull-to-refresh listener, so a swipe on swipeRefreshLayout lands in onRefresh.
 */
public class PartialDispatchCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    Activity activity = null;
    private ManageTruckAdapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * Holds every row loaded so far, across all pages. The same list object is handed to each
     * ManageTruckAdapter, so clearing it here also empties what the adapter shows once it is told
     * to redraw.
     */
    List<LoadClassItem> data = new ArrayList<>();
    LinearLayout resultsContainer;
    TextView NoCount;
    LinearLayoutManager mLayoutManager;
    int previousPosition = 0;
    private RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * Guards the paging in the scroll listener. The listener sets it false before it requests a
     * page, and only a response that holds rows sets it true again, so one scroll to the end sends
     * at most one request.
     */
    boolean loading = false;
    /**
     * Offset of the next page sent to the server. It rises in steps of 10 to match the page size
     * passed to allQRRequests: 0 for the first page, 10 for the second, and so on.
     */
    int SkipSize = 0;
    FloatingActionButton fab_filter, FabAddRecharge;
    FastagRechargeFilter fastagRechargeFilter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static so that the static date-picker fragments can reach these views. Each time the filter
     * dialog opens it binds them to its own views, and onDestroyView sets them back to null.
     */
    public static EditText FromAddedDate, ToAddedDate;
    /**
     * Picked dates kept as "M d yyyy" text (for example "3 5 yyyy"). They are the values sent as
     * filters, and they stay set until Clear sets them to null, even across new instances of this
     * fragment.
     */
    public static String FromAddedDateText, ToAddedDateText;

    Button AddRequest;


    public static EditText FromApprovedDate, ToApprovedDate;
    /**
     * Millisecond times of the picked From dates. They become the earliest date the matching To
     * picker allows. Until a From date is picked they are 0, so the To picker has no practical
     * lower limit.
     */
    public static long startDate, startDate1;
    public static String ApprovedFromDateText, ApprovedToDateText;

    static {
        // Runs once, when the class is first initialised. If the library can't be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the fragment class can't be used.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout, wires the buttons, refresh and scroll listener, and requests
        // the first page at once. The first page comes back through the Retrofit callback in
        // allQRRequest, not from this method.
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);

        activity = getActivity();

        // allQRRequest reads the login time and login id from Config.prefManager, so it must exist
        // before the first request below.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        resultsContainer = (LinearLayout) rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable runs after this method returns, on the main thread. It stops any refresh
        // spinner and empties the data list, so rows left in the field from an earlier view of
        // this fragment are not shown again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });

        FabAddRecharge = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AgentNewCardsRequest.class);
                // The request code 2005 is checked again in onActivityResult to tell this screen's
                // result apart from others.
                startActivityForResult(intent, 2005);
            }
        });

        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        // A new view always starts paging from the first page, whatever offset an earlier view
        // reached.
        SkipSize = 0;
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog
                    .setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        allQRRequest();

                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // This manager is attached to the RecyclerView only in onResponse, when the first rows
        // arrive. Until then its counts are not the list's counts.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (loading) {
                    // True once the last row is in view. For example, with 10 rows, 6 of them
                    // visible and the first visible at index 4, 10 - 6 = 4 <= 4, so the page with
                    // SkipSize 10 is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {

                        SkipSize = SkipSize + 10;

                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            allQRRequest();
                        } else {
                            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog
                                    .setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        allQRRequest();

                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                        // loading is cleared whether or not the request was sent. Without a
                        // network, paging stays off until a later response that holds rows re-arms
                        // it.
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 2005){
            // -1 is Activity.RESULT_OK. The list reloads only when the new-request screen reports
            // success and returns an Intent. A cancel, or a result with no Intent, leaves the list
            // as it is.
            if(data != null && resultCode == -1){
                onRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.setTitle("Recharge Fastag");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the pickers' onDateSet see null and return, so a date picked after this view is
        // gone writes nothing. The static date texts are kept.
        FromAddedDate = null;
        ToAddedDate = null;
        FromApprovedDate = null;
        ToApprovedDate = null;
    }

    @Override
    public void onRefresh() {
        // A non-empty list means a response has already created mAdapter, because rows are added
        // only in onResponse, right before the adapter is set. So notifyDataSetChanged runs only
        // when an adapter exists. With an empty list there is nothing to clear and SkipSize is
        // left as it is.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;

            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            // When offline no request is sent, so the spinner has to be stopped here. On the
            // online path the Retrofit callback stops it.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog
                    .setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        allQRRequest();

                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced in the constructor by the fragment's own data list. Rows are not copied, so the
         * adapter always sees the fragment's current contents.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final LayoutInflater inflater;
        private final Context context;


        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_partial_diapatch_card_request, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // Each field was read with JSONObject.getString, which gives the text "null" for a
            // JSON null. That is why the literal "null" is checked next to null and empty, and all
            // three show "Not Available".
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // Left-pads the Id with spaces to 4 characters and then turns every space into 0.
                // For example "7" becomes "   7", then "0007", and the label is "KS0007". An Id of
                // 5 or more characters is not cut, so "12345" gives "KS12345".
                myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }
            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            // The view held in TotalQuantity shows DispatchedQuantity, and the one in
            // AcceptedQuantity shows AssignedQuantity. The field names don't match the names used
            // in the response.
            if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                myHolder.TotalQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }
            if (data.get(position).AssignedQuantity != null && !data.get(position).AssignedQuantity.isEmpty() && !data.get(position).AssignedQuantity.equals("null")) {
                myHolder.AcceptedQuantity.setText(data.get(position).AssignedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }

            if (data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            // The listener captures the position it was bound with and sends that row's Id, as the
            // "Id" extra, to the detail screen.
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
            return data.size();
        }


        class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId, AddedDt, Name, TotalQuantity,
                    AcceptedQuantity, Remark;
            CardView card;


            public MyHolder(final View itemView) {
                super(itemView);
                // get the reference of item view's
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                card = (CardView) itemView.findViewById(R.id.card);
            }
        }
    }

    //-------------------------------------------------------NEW FILTER SELECT DATE DIALOG OPERATIONS STARTS---------------------------------------------------------------------------------

    public void setFromAddedDate() {
        // Uses the platform FragmentManager because these pickers extend
        // android.app.DialogFragment, not the androidx one. The filter dialog's touch listener
        // calls this when the finger lifts from the From field.
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromApprovedDate() {
        DialogFragment newFragment = new FromApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToApprovedDate() {
        DialogFragment newFragment = new ToApprovedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The picker opens on today, and the maximum date set below blocks any future date.
            DatePickerDialog _date = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);

            _date.getDatePicker().setMaxDate(c.getTimeInMillis());
            return _date;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns when the filter views are gone, for example after onDestroyView, so no view
            // that is gone gets written to.
            if (FromAddedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            int actualmonth = month + 1;
            cal.set(year, actualmonth, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);

            // The text is set twice. The first form, "M d yyyy", is saved into FromAddedDateText,
            // which is sent as a filter and parsed below. The second, "d/M/yyyy", is what the user
            // sees. With month index 2 and day 5, actualmonth is 3, the saved text is "3 5 yyyy"
            // and the field shows "5/3/yyyy".
            FromAddedDate.setText(actualmonth + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + actualmonth + "/" + year);

            String date = FromAddedDateText;
            // The pattern "MM dd yyyy" also accepts one-digit month and day, such as "3 5 yyyy".
            // The parse gives local midnight of that day, and its time becomes the earliest date
            // the To Added picker allows. On a ParseException, startDate keeps its old value.
            SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
            Date d = null;
            try {
                d = f.parse(date);
                startDate = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);

            DatePicker mDatePicker = dialog.getDatePicker();

            // Stops the To date being earlier than the last picked From date. Clear does not reset
            // startDate, so this limit stays after the filters are cleared.
            mDatePicker.setMinDate(startDate);
            mDatePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToAddedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            int actualmonth = month + 1;
            cal.set(year, actualmonth, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);

            // Same two-step text as the From picker, "M d yyyy" saved and "d/M/yyyy" shown. No
            // limit is stored here because no later picker depends on the To date.
            ToAddedDate.setText(actualmonth + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + actualmonth + "/" + year);
        }
    }

    public static class FromApprovedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog _date = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);

            _date.getDatePicker().setMaxDate(c.getTimeInMillis());
            return _date;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (FromApprovedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            int actualmonth = month + 1;
            cal.set(year, actualmonth, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);

            // Same text handling as the Added From picker, but it saves into ApprovedFromDateText
            // and sets startDate1, which limits the To Approved picker.
            FromApprovedDate.setText(actualmonth + " " + day + " " + year);
            ApprovedFromDateText = FromApprovedDate.getText().toString();
            FromApprovedDate.setText(day + "/" + actualmonth + "/" + year);

            String date = ApprovedFromDateText;
            SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
            Date d = null;
            try {
                d = f.parse(date);
                startDate1 = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ToApprovedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);

            DatePicker mDatePicker = dialog.getDatePicker();

            // Limits this picker to dates on or after the last picked Approved From date, and to
            // no later than today.
            mDatePicker.setMinDate(startDate1);
            mDatePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToApprovedDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            int actualmonth = month + 1;
            cal.set(year, actualmonth, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(chosenDate);

            // Saves "M d yyyy" into ApprovedToDateText for the request, then shows "d/M/yyyy" in
            // the field.
            ToApprovedDate.setText(actualmonth + " " + day + " " + year);
            ApprovedToDateText = ToApprovedDate.getText().toString();
            ToApprovedDate.setText(day + "/" + actualmonth + "/" + year);
        }
    }


    //-------------------------------------------------------NEW FILTER SELECT DATE DIALOG OPERATIONS ENDS---------------------------------------------------------------------------------


    private class FastagRechargeFilter extends Dialog {

        /**
         * An inner (non-static) class, so its buttons can reach the fragment's data,
         * mRecyclerView, mAdapter and allQRRequest.
         */
        Button Clear, Search;
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_approved_request_filter);

            // Binds the static fields to this dialog's views, so the pickers write into the dialog
            // that opened most recently.
            FromAddedDate = (EditText) findViewById(R.id.fromDate);
            ToAddedDate = (EditText) findViewById(R.id.toDate);

            // Shows a saved date again in display form. For example "3 5 yyyy" is parsed with "MM
            // dd yyyy" and formatted with "d/M/yyyy" as "5/3/yyyy". On a ParseException the field
            // is left empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = null;
                try {
                    d = f.parse(FromAddedDateText);

                    SimpleDateFormat f2 = new SimpleDateFormat("d/M/yyyy");
                    FromAddedDate.setText(f2.format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ToAddedDateText != null) {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = null;
                try {
                    d = f.parse(ToAddedDateText);

                    SimpleDateFormat f2 = new SimpleDateFormat("d/M/yyyy");
                    ToAddedDate.setText(f2.format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            FromApprovedDate = (EditText) findViewById(R.id.fromApprovedDate);
            ToApprovedDate = (EditText) findViewById(R.id.toApprovedDate);

            if (ApprovedFromDateText != null) {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = null;
                try {
                    d = f.parse(ApprovedFromDateText);

                    SimpleDateFormat f2 = new SimpleDateFormat("d/M/yyyy");
                    FromApprovedDate.setText(f2.format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ApprovedToDateText != null) {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = null;
                try {
                    d = f.parse(ApprovedToDateText);

                    SimpleDateFormat f2 = new SimpleDateFormat("d/M/yyyy");
                    ToApprovedDate.setText(f2.format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The picked dates are already in the static texts, so Search only has to
                    // empty the list and request the first page. The dialog closes in either case,
                    // also when the no-network alert is shown.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;

                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog
                                .setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    allQRRequest();

                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sets every date text to null, so the reload below asks for the list with no
                    // date filters. startDate and startDate1 keep their values.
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
                        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog
                                .setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    allQRRequest();

                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    dismiss();
                }
            });

            // Returning false lets the EditText handle the touch as usual. The picker opens only
            // on ACTION_UP, so one tap opens one picker.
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


    /**
     * Requests the page at offset SkipSize with the current filter texts. In the callback it
     * either appends the returned rows, shows the empty state, shows the server's message, or logs
     * the user out. Every caller that starts from the first page first empties data and sets
     * SkipSize to 0.
     */
    private void allQRRequest() {
        // One ProgressDialog is kept and reused for all requests. It is not shown while the
        // activity is finishing. requireActivity throws IllegalStateException if the fragment is
        // no longer attached.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }


        String currentLoginTime = Config.prefManager.getLastLoginTime();
        String userName = Config.prefManager.getLoginId();

        RequestResponseDataUtil encryptedData = new RequestResponseDataUtil();
        // The filter arguments are the static date texts, which are null when unset or cleared.
        // The last two arguments are the offset and the page size of 10, which match the +10 step
        // in the scroll listener.
        JsonObject requestJson = encryptedData.allQRRequests(currentLoginTime, userName,
                null, null,
                "0", 6,
                ApprovedFromDateText, ApprovedToDateText,
                FromAddedDateText, ToAddedDateText,
                null, null,
                null, null,
                "", "",
                SkipSize, 10);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRequests, requestJson);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Drops a response that arrives after the fragment has left its activity. The code
                // below touches its views and calls getString, which needs an attached fragment.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                // Only code 200 is parsed. Any other code, other 2xx codes included, shows an
                // alert titled with the HTTP message and code, for example " - 500" after the
                // message.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil decryptResponse = new RequestResponseDataUtil();
                        // A missing key in the decrypted object throws JSONException. That
                        // exception shows an error toast, and the list and the empty-state views
                        // stay as they were.
                        JSONObject mainResponse = decryptResponse.decryptResponse(jsonObject);
                        if (mainResponse.getBoolean("IsValid")) {

                            if (mainResponse.getBoolean("IsAuthorisedUser")) {
                                // AllRequest comes as a string that holds JSON array text, so it
                                // is read with getString and parsed a second time.
                                JSONArray AllRequest = new JSONArray(mainResponse.getString("AllRequest"));

                                int TotalCount = mainResponse.getInt("TotalCount");

                                // A TotalCount of 0 shows the empty-state text in place of the
                                // list. A later page with no rows keeps the list on screen and
                                // only stops paging.
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    resultsContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < AllRequest.length(); i++) {
                                        JSONObject trItem = AllRequest.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();
                                        item.Id = trItem.getString("Id");
                                        item.RequestQuantity = trItem.getString("RequestQuantity");
                                        item.DispatchedQuantity = trItem.getString("DispatchedQuantity");
                                        item.AssignedQuantity = trItem.getString("AssignedQuantity");
                                        item.AddedDt = trItem.getString("ApprovedDt");
                                        item.Remark = trItem.getString("ApprovedRemark");
                                        item.MobileNo = trItem.getString("VendorMobileNo");
                                        item.Name = trItem.getString("VendorName");


                                        data.add(item);
                                        // Each pass wraps the same data list in a new adapter.
                                        // When the loop ends, the adapter on screen shows every
                                        // page loaded so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Paging is re-armed only when this page returned rows. The
                                    // length of AllRequest is not compared with TotalCount.
                                    loading = AllRequest.length() != 0;
                                    // A new adapter shows the list from the top, so this moves it
                                    // back to where the reader was. After the second page,
                                    // SkipSize is 10 and position 9 is the last row of the
                                    // previous page. For the first page the argument is -1.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    resultsContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server message,
                                // and finishAffinity closes this activity together with the
                                // activities below it in the task that share its affinity.
                                Config.logout(activity);
                                Toast.makeText(activity, mainResponse.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            // IsValid false shows only the server message. The list, the paging
                            // state and the empty-state views stay as they were.
                            Toast.makeText(activity, mainResponse.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog
                            .setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                // Close ends the host activity. Retry sends the same request
                                // again, with the same SkipSize and filters.
                                activity.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                allQRRequest();

                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no HTTP response was received, or when the response could not be
                // converted to a JsonObject. The spinner and progress dialog are stopped as in
                // onResponse, and the user chooses Retry or Close.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog
                        .setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            allQRRequest();

                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

}
