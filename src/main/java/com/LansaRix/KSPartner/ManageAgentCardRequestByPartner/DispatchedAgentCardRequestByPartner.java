/*
 * Shows a paged list of dispatched card requests fetched from a server, with pull-to-refresh,
 * loading of further pages on scroll, and a filter dialog for agent name and two date ranges.
 * Every load goes through DispatchedAgentCardRequestByPartnerDetail. It sends the current
 * SkipSize, PageSize and filter texts, decrypts the reply and appends its rows to the shared data
 * list that ManageTruckAdapter displays. Refresh, Search and Clear empty that list and reset
 * SkipSize to 0 before fetching; the scroll listener advances SkipSize one page at a time, but
 * only when the last response set loading. Filter texts and date bounds live in static fields
 * shared by the filter dialog, the static date picker fragments and the request builder, so they
 * outlive a single fragment instance.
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

public class DispatchedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView.
     */
    public DispatchedAgentCardRequestByPartner() {}
    View rootView;
    /**
     * Created on the first fetch and reused by every later fetch, so a single dialog is shown and
     * dismissed for each request.
     */
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first response that carries rows. Because a row is added to data only
     * together with building this adapter, a non-empty data list implies mAdapter is set, and the
     * refresh, Search and Clear paths rely on that.
     */
    private ManageTruckAdapter mAdapter;
    TextView NoCount;
    LinearLayoutManager mLayoutManager;
    /**
     * The same list object is handed to each ManageTruckAdapter, so appending or clearing here
     * changes what the adapter shows once it is notified or reattached.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Activity activity = null;
    ProgressBar mProgressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * SkipSize is the offset of the first row asked for in the next request; PageSize is how many
     * rows each request asks for.
     */
    int SkipSize = 0;
    int PageSize = 10;
    int previousPosition = 0;
    /**
     * Gate for the scroll listener: it is set only from a successful response and cleared as soon
     * as the next page is requested, so one scroll burst triggers at most one request.
     */
    boolean loading = false;
    LinearLayout listContainer;
    /**
     * Refreshed on every scroll event and read only by the paging test in the scroll listener.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);
        activity = getActivity();
        // Config.prefManager is a shared static; it is created here only if absent because the
        // fetch reads the login id and last login time from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        NoCount = rootView.findViewById(R.id.noCount);
        listContainer = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The runnable is queued on the UI thread and runs after onCreateView returns, so it
        // resets the list and paging to the first page after the initial fetch below has already
        // been started.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            SkipSize = 0;
            PageSize = 10;
            data.clear();
        });

        // With connectivity the first page is fetched at once. Otherwise an error dialog is shown
        // whose Retry fetches again without rechecking the connection.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            DispatchedAgentCardRequestByPartnerDetail();
        } else {
            // Touching outside cannot dismiss this dialog, so the user has to press Retry.
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        DispatchedAgentCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Infinite scroll: each scroll event re-reads the layout counts and asks for the next page
        // when the end of the list is reached.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // loading becomes true only after a response whose TotalCount exceeds SkipSize +
                // PageSize.
                // The test passes once the last row is on screen. For example, with 10 rows, 5
                // visible and the first visible row at index 5, we get 10 - 5 <= 5, so the next
                // page is requested. SkipSize then advances 0, 10, 20, and so on.
                if (loading && ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex)) {
                    // The offset is advanced before the call because the request builder reads
                    // SkipSize directly.
                    SkipSize += PageSize;
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        DispatchedAgentCardRequestByPartnerDetail();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    DispatchedAgentCardRequestByPartnerDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    previousPosition = data.size();
                    // Cleared even when the device is offline and only the Retry dialog is shown;
                    // the next response then decides whether paging may continue.
                    loading = false;
                }
            }
        });

        // The floating button opens a fresh filter dialog on every tap; the dialog restores its
        // fields from the static filter texts.
        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // The window exists only after show(), so its attributes are copied and then only
                // the width and height are changed, making the dialog span the screen width.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        });

        return rootView;
    }

    FloatingActionButton fab_filter;
    FastagRechargeFilter fastagRechargeFilter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host activity's title each time this view is created.
        activity.setTitle("Fastag Request");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the static EditText references makes the date pickers' onDateSet return early
        // once this view is gone. The static filter texts are kept, so a later instance starts
        // with the same filters.
        FromAddedDate = null;
        ToAddedDate = null;
        AgentName = null;
        FromDispatchDate = null;
        ToDispatchDate = null;
    }

    @Override
    public void onRefresh() {
        // The guard skips the reset when nothing has been loaded, which also keeps mAdapter, still
        // null at that point, from being touched.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            // Discards cached row views so no holder bound to a removed row is reused before the
            // new data arrives.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            DispatchedAgentCardRequestByPartnerDetail();
        } else {
            // No fetch will run to stop the spinner, so it is stopped here.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        DispatchedAgentCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Binds each LoadClassItem to one card layout; every row uses the same view type.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced in the constructor by the fragment's data list, so both refer to the same list.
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
            // viewType is ignored because there is a single row layout.
            View view = inflater.inflate(R.layout.expandable_rejected_agent_card_request_by_partner, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;

            // A value counts as missing when it is null, empty or the text "null", which is what
            // JSONObject.getString returns for a JSON null; every field below uses the same test.
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                String code = "KS";
                // %4s left-pads the Id with spaces to four characters, and the spaces are then
                // turned into zeros. For example, "7" becomes "   7", then "0007", shown as
                // KS0007; an Id of five or more characters is not padded.
                myHolder.RequestId.setText(code + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if (data.get(position).RequestDate != null && !data.get(position).RequestDate.isEmpty() && !data.get(position).RequestDate.equals("null")) {
                // RequestDate holds the DispatchedDt value from the response, reformatted for
                // display by Config.getDateTimeFromDateString.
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
                // DispatchedQuantity holds the response's AssignedQuantity.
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
                myHolder.Remark.setText("Not Available");
            }

            // When Amount is missing, the row falls back to Price, the formatted sum of the
            // request's DispatchedAmount values. The parser always sets Price, so the fallback is
            // never null. For example, amounts 100.5 and 49.5 show as 150.
            if (data.get(position).Amount != null && !data.get(position).Amount.isEmpty() && !data.get(position).Amount.equals("null")) {
                myHolder.Amount.setText(data.get(position).Amount);
            } else {
                myHolder.Amount.setText(data.get(position).Price);
            }

            // The listener reads the row at the position captured when the holder was bound and
            // passes its Id to the details screen.
            myHolder.Card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DispatchedAgentCardsRequestDetails.class);
                    i.putExtra("Id", data.get(position).Id);
                    startActivity(i);
                }
            });

            // Opens the card-assignment screen for the same request Id.
            myHolder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AssignCardsDetails.class);
                    i.putExtra("Id", data.get(position).Id);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the card's views once per holder so that binding only sets text and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId, RequestDate, RequestBy, RequestQuantity;
            TextView Amount, AcceptedQuantity, Remark;
            CardView Card;
            Button BtnAssignCards;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = itemView.findViewById(R.id.requestId);
                RequestDate = itemView.findViewById(R.id.addedDt);
                RequestBy = itemView.findViewById(R.id.name);
                RequestQuantity = itemView.findViewById(R.id.requestQuantity);
                Amount = itemView.findViewById(R.id.amount);
                AcceptedQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
                Card = itemView.findViewById(R.id.card);
                BtnAssignCards = itemView.findViewById(R.id.btnAssignCards);
            }
        }
    }

    /**
     * Epoch millis of the chosen start dates: startDate for the added range and startDate1 for the
     * dispatch range. Each becomes the minimum of its matching end-date picker, and Clear resets
     * both to 0.
     */
    public static long startDate, startDate1;
    /**
     * Static so the static picker fragments can write into the filter dialog's field. It is
     * rebound each time the dialog is created and nulled in onDestroyView.
     */
    public static EditText FromAddedDate;
    /**
     * The chosen date as unpadded month, day and year separated by spaces. This is the form sent
     * in the request and parsed back with "MM dd yyyy" when the dialog reopens; null means no
     * filter.
     */
    public static String FromAddedDateText;

    /**
     * These pickers are platform android.app.DialogFragment instances, so they are shown through
     * the activity's platform FragmentManager rather than this fragment's.
     */
    public void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The picker opens on today's date.
            final Calendar CAL = Calendar.getInstance();
            int yy = CAL.get(Calendar.YEAR);
            int mm = CAL.get(Calendar.MONTH);
            int dd = CAL.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // Ignores the pick when the filter dialog's field is gone after onDestroyView.
            if (FromAddedDate == null) return;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(yy, mm + 1, dd, 0, 0, 0);
            Date date = c.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            // DatePicker months are zero-based, hence mm + 1. The space-separated text is written
            // and read back into the static before the next setText replaces it with the
            // day/month/year display form, so this order must be kept.
            FromAddedDate.setText(mm + 1 + " " + dd + " " + yy);
            FromAddedDateText = FromAddedDate.getText().toString();
            String pattern = "MM dd yyyy";

            String dateInString = dd + "/" + (mm + 1) + "/" + yy;
            FromAddedDate.setText(dateInString);

            try {
                // "MM dd yyyy" also accepts single-digit month and day here because spaces
                // separate the numeric fields. The result is local midnight of the chosen day; on
                // a parse failure startDate keeps its old value.
                Date date1 = new SimpleDateFormat(pattern).parse(FromAddedDateText);
                startDate = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static counterparts of the from-date fields for the end of the added-date range.
     */
    public static EditText ToAddedDate;
    public static String ToAddedDateText;

    /**
     * Opens the end-date picker for the added range.
     */
    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar CAL = Calendar.getInstance();
            int yy = CAL.get(Calendar.YEAR);
            int mm = CAL.get(Calendar.MONTH);
            int dd = CAL.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            // An end date earlier than the chosen start cannot be picked. With startDate 0 the
            // lower bound is the epoch, which in practice allows any date.
            datePickerDialog.getDatePicker().setMinDate(startDate);

            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // Same steps as the from-date picker, except that no millis are stored because nothing
            // else uses this date as a bound.
            if (ToAddedDate == null) return;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(yy, mm + 1, dd, 0, 0, 0);
            Date date = c.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            ToAddedDate.setText(mm + 1 + " " + dd + " " + yy);
            // Captured before the next line replaces the field with the display form.
            ToAddedDateText = ToAddedDate.getText().toString();
            String dateInString = dd + "/" + (mm + 1) + "/" + yy;
            ToAddedDate.setText(dateInString);
        }
    }

    /**
     * The agent name filter: the field is rebound with the dialog, and the text is stored trimmed
     * when Search is pressed.
     */
    public static EditText AgentName;
    public static String AgentNameText;

    /**
     * Static fields for the dispatch-date range, filled by the dispatch pickers in the same way as
     * the added-date ones.
     */
    public static EditText FromDispatchDate;
    public static String DispatchFromDateText;

    public static EditText ToDispatchDate;
    public static String DispatchToDateText;

    /**
     * An inner, non-static class so its buttons can reset the fragment's list and paging and start
     * a new fetch.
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
            // A window feature has to be requested before setContentView, so this call must stay
            // first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_dispatch_request_filter);

            // Rebinding the static references each time the dialog is created makes the pickers
            // write into the dialog currently on screen.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);
            AgentName = findViewById(R.id.agentName);

            // Restores the last searched name; a null text shows an empty field.
            AgentName.setText(AgentNameText);

            // Stored dates are in the space-separated month day year form and are redisplayed as
            // d/M/yyyy, the same form onDateSet puts in the field. On a parse failure the field
            // stays empty.
            if (FromAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = sdf.parse(FromAddedDateText);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("d/M/yyyy");
                    String PickUpDate = simpleDateformat.format(date);
                    FromAddedDate.setText(PickUpDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            if (ToAddedDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = sdf.parse(ToAddedDateText);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("d/M/yyyy");
                    String ToDate = simpleDateformat.format(date);
                    ToAddedDate.setText(ToDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            // The dispatch-date fields are restored from their stored texts in the same way.
            FromDispatchDate = findViewById(R.id.fromDispatchDate);
            ToDispatchDate = findViewById(R.id.toDispatchDate);

            if (DispatchFromDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = sdf.parse(DispatchFromDateText);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("d/M/yyyy");
                    String PickUpDate = simpleDateformat.format(date);
                    FromDispatchDate.setText(PickUpDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            if (DispatchToDateText != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = sdf.parse(DispatchToDateText);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("d/M/yyyy");
                    String ToDate = simpleDateformat.format(date);
                    ToDispatchDate.setText(ToDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            // Only the name has to be read here, because the date filters were already stored when
            // each picker closed. The list is emptied, the offset reset to 0, the first filtered
            // page fetched, and the dialog then dismissed.
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                    AgentName.setText(AgentNameText);
                    // Same guard as in onRefresh: without rows there is nothing to clear, and
                    // mAdapter may still be null.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        DispatchedAgentCardRequestByPartnerDetail();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    DispatchedAgentCardRequestByPartnerDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    // The dialog closes whether the fetch started or the offline dialog was shown
                    // instead.
                    dismiss();
                }
            });

            // Resets every filter field, stored text and picker bound, then reloads the unfiltered
            // first page.
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FromAddedDate.setText("");
                    FromAddedDateText = null;
                    // A zero bound lets the end-date picker accept any date again.
                    startDate = 0;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;

                    AgentName.setText("");
                    AgentNameText = null;

                    FromDispatchDate.setText("");
                    DispatchFromDateText = null;
                    startDate1 = 0;
                    ToDispatchDate.setText("");
                    DispatchToDateText = null;

                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        DispatchedAgentCardRequestByPartnerDetail();
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    DispatchedAgentCardRequestByPartnerDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                    dismiss();
                }
            });

            // The picker opens on finger-up. Returning false leaves the touch unconsumed, so the
            // EditText still handles it as usual.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        setFromDate();
                    return false;
                }
            });

            // Opens the end-date picker, whose minimum is whatever startDate holds at that moment.
            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        setToDate();
                    return false;
                }
            });

            // Opens the dispatch start picker, which cannot go past today.
            FromDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        setFromDispatchDate();
                    return false;
                }
            });

            // Opens the dispatch end picker, bounded below by startDate1 and above by today.
            ToDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        setToDispatchDate();
                    return false;
                }
            });
        }
    }

    /*********************************************AllAgentQRRequestDetail**************************************************************/
    private void DispatchedAgentCardRequestByPartnerDetail() {
        // Starts the spinner and a non-cancelable progress dialog, builds the request from the
        // login data, paging and filter texts, and sends it asynchronously. The callback either
        // appends rows or shows an error dialog.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // requireActivity throws if the fragment is detached; the dialog is shown only while the
        // activity is not finishing.
        if (!requireActivity().isFinishing())
            progressDialog.show();

        String loginId, lastLoginTime;
        int userTypeId = 4;

        loginId = Config.prefManager.getLoginId();
        lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Filter texts are passed as stored, including null for any filter that is not set, and
        // SkipSize and PageSize select the page.
        JsonObject jsonObject = requestResponseDataUtil.allAgentQRRequestByPartnerLoginId(null, loginId, userTypeId,
                null, lastLoginTime, SkipSize, PageSize,
                FromAddedDateText, ToAddedDateText, DispatchFromDateText,
                DispatchToDateText, AgentNameText);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers the
        // callback on the main thread, so the views can be updated directly there.
        Call<JsonObject> jsonCall = apiInterface.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, jsonObject);
        jsonCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject parameter = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // decryptResponse turns the response body into the JSON object read below;
                        // an error from it or a missing key lands in the JSONException handler.
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(parameter);
                        Boolean IsValid = jsonObject.getBoolean("IsValid");

                        // IsValid false only shows the server's Message. IsAuthorisedUser false
                        // logs the user out and closes every activity in the task.
                        if (IsValid) {
                            Boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // QRList arrives as a JSON string and is parsed again into an
                                // array.
                                String qrList = jsonObject.getString("QRList");
                                JSONArray array = new JSONArray(qrList);
                                int totalCount = jsonObject.getInt("TotalCount");
                                // A TotalCount of 0 shows the empty-state text instead of the
                                // list.
                                if (totalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    // A missing key makes getString throw and ends the loop. Rows
                                    // already added remain shown, but loading is not updated for
                                    // that page.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        LoadClassItem getSet = new LoadClassItem();
                                        getSet.Id = object.getString("Id");
                                        getSet.Name = object.getString("VendorName");
                                        getSet.RequestDate = object.getString("DispatchedDt");
                                        getSet.Remark = object.getString("ApprovedRemark");
                                        getSet.PaymentProofPath = object.getString("PaymentProofPath");
                                        getSet.Amount = object.getString("Amount");
                                        getSet.RequestQuantity = object.getString("RequestQuantity");
                                        getSet.DispatchedQuantity = object.getString("AssignedQuantity");
                                        getSet.MobileNo = object.getString("VendorMobileNo");

                                        // QRRequestList is another embedded JSON string, and its
                                        // DispatchedAmount values are summed into Price.
                                        JSONArray array1 = new JSONArray(object.getString("QRRequestList"));
                                        double PriceTotal = 0;
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object1 = array1.getJSONObject(j);
                                            PriceTotal += object1.getDouble("DispatchedAmount");
                                        }
                                        // "##.##" keeps at most two fraction digits, drops
                                        // trailing zeros and has no grouping separator: 99.5 plus
                                        // 0.25 gives "99.75", and 1200.0 gives "1200".
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        String formate = df.format(PriceTotal);
                                        getSet.Price = formate;

                                        data.add(getSet);
                                        // Each new adapter wraps the same shared data list, so
                                        // attaching it shows every row loaded so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // More pages are assumed only while TotalCount exceeds the rows
                                    // requested so far. For example, with TotalCount 25 and PageSize
                                    // 10, loading is true at offsets 0 and 10, and false at 20.
                                    if (SkipSize + PageSize < jsonObject.getInt("TotalCount")) {
                                        loading = true;
                                    } else
                                        loading = false;
                                    // With SkipSize 10 this scrolls to index 9, the last row of
                                    // the previous page, keeping the view where the user was after
                                    // the list is reattached.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    // Shown only when the server reports no matching rows at all.
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // Logout runs first; the toast still shows after finishAffinity
                                // closes the task's activities.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged. The spinner and progress dialog were
                        // already stopped above.
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 status the dialog title shows the HTTP message and code. Close
                    // finishes the host activity, and Retry repeats the request with the current
                    // offset and filters.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                DispatchedAgentCardRequestByPartnerDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same guard as in onResponse: with no activity there is no view left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Network failure: the same Close and Retry choices as for a non-200 status.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            DispatchedAgentCardRequestByPartnerDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Opens the dispatch start-date picker through the platform FragmentManager.
     */
    public void setFromDispatchDate() {
        DialogFragment newFragment = new FromDispatchDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class FromDispatchDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar CAL = Calendar.getInstance();
            int yy = CAL.get(Calendar.YEAR);
            int mm = CAL.get(Calendar.MONTH);
            int dd = CAL.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            // Dispatch dates cannot be in the future, so today is the latest selectable day.
            datePickerDialog.getDatePicker().setMaxDate(CAL.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * Same steps as the added-date picker, storing the text in DispatchFromDateText and the
         * millis in startDate1.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            if (FromDispatchDate == null) return;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(yy, mm + 1, dd, 0, 0, 0);
            Date date = c.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            FromDispatchDate.setText(mm + 1 + " " + dd + " " + yy);
            DispatchFromDateText = FromDispatchDate.getText().toString();
            String pattern = "MM dd yyyy";

            String dateInString = dd + "/" + (mm + 1) + "/" + yy;
            FromDispatchDate.setText(dateInString);
            try {
                Date date1 = new SimpleDateFormat(pattern).parse(DispatchFromDateText);
                // Becomes the lower bound of the dispatch end-date picker; on a parse failure the
                // previous value stays.
                startDate1 = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the dispatch end-date picker.
     */
    public void setToDispatchDate() {
        DialogFragment newFragment = new ToDispatchDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public static class ToDispatchDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar CAL = Calendar.getInstance();
            int yy = CAL.get(Calendar.YEAR);
            int mm = CAL.get(Calendar.MONTH);
            int dd = CAL.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The range runs from the chosen dispatch start to today; with startDate1 at 0 only
            // the upper bound applies.
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(CAL.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * Same steps as the other end-date picker, storing only the text in DispatchToDateText.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            if (ToDispatchDate == null) return;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(yy, mm + 1, dd, 0, 0, 0);
            Date date = c.getTime();

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);

            ToDispatchDate.setText(mm + 1 + " " + dd + " " + yy);
            DispatchToDateText = ToDispatchDate.getText().toString();
            String dateInString = dd + "/" + (mm + 1) + "/" + yy;
            ToDispatchDate.setText(dateInString);
        }
    }

    static {
        // Loads the bundled native library "native-lib" when the class is first initialized; if
        // the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
}
