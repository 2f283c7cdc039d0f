/*
 * Shows the partner's card requests in a paged, pull-to-refresh list, with an optional filter on
 * added and rejected date ranges. Every load goes through PartnerCardRequest, which posts the
 * current offset, a page size of 10 and the four stored date bounds, then appends the decoded rows
 * to the shared data list shown by ManageTruckAdapter. Scrolling to the end of the list raises the
 * offset by 10 and loads again, while refresh, filter search, filter clear and a successful return
 * from the new-request screen reset the offset to 0 and reload. The filter dialog and the four
 * date picker fragments exchange the chosen bounds through static fields, so the bounds outlive a
 * single dialog and stay in effect for later requests.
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

public class RejectedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows loaded so far, in arrival order across pages; the adapter is built on this same list,
     * so rows appended here appear once the adapter is notified or re-attached.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressBar progress_bar;
    TextView NoCount;
    LinearLayout and;
    private RecyclerView recyclerView;
    int previousPosition = 0;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * Gates paging: the last response sets it to true when its page had rows, and the scroll
     * listener sets it to false as soon as it asks for the next page, so one end-of-list event
     * cannot start several requests.
     */
    boolean loading = false;
    SwipeRefreshLayout swipeRefreshLayout;
    private ManageTruckAdapter mAdapter;
    FloatingActionButton FabAddRecharge;
    /**
     * Created on the first request and reused for every later one, so repeated loads show the same
     * modal dialog.
     */
    ProgressDialog progressDialog = null;
    View rootView;

    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Chosen bounds kept as "M d yyyy" text, which is the form sent to the server; null means no
     * bound on that side. They are static, so they survive the filter dialog being rebuilt and are
     * read by every later request.
     */
    public static String FromAddedDateText, ToAddedDateText;
    public static String FromRejectedDateText, ToRejectedDateText;
    /**
     * Set by the filter dialog when it builds its views and read by the static picker fragments,
     * which have no other link to the dialog; onDestroyView sets them back to null.
     */
    public static EditText
            FromAddedDate,
            ToAddedDate,
            FromRejectedDate,
            ToRejectedDate;
    /**
     * Start of the chosen "from" added date and "from" rejected date in milliseconds at local
     * midnight; the matching "to" pickers use them as their earliest selectable day. Before any
     * pick they hold 0, which puts no useful lower bound in place.
     */
    public static long startDate, startDate1;

    LinearLayoutManager mLayoutManager;

    /**
     * Offset of the first row to request; it moves in steps of 10 to match the page size sent in
     * PartnerCardRequest, so after two extra pages it is 20.
     */
    int SkipSize = 0;
    Activity activity = null;

    FloatingActionButton fab_filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = getActivity();

        // PartnerCardRequest reads the login data through this shared manager, so it has to exist
        // before the first load below.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        {
            NoCount = rootView.findViewById(R.id.noCount);
            and = rootView.findViewById(R.id.and);
            recyclerView = rootView.findViewById(R.id.loadboardListView);
            progress_bar = rootView.findViewById(R.id.progress_bar);

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            // Posted runnables run only after onCreateView returns, so this executes after the
            // first request below has already switched the refresh spinner on.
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
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NewCardsRequest.class);
                    // The request code 208 is the one onActivityResult checks before reloading the
                    // list.
                    startActivityForResult(intent, 208);
                }
            });
        }

        {
            fab_filter = rootView.findViewById(R.id.fab_filter);

            fab_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on every tap; its onCreate fills the date fields again
                    // from the static bound texts, so earlier choices reappear.
                    fastagRechargeFilter = new FastagRechargeFilter(activity);
                    fastagRechargeFilter.setTitle("Forgot Password");
                    fastagRechargeFilter.show();

                    // Widens the dialog window to the full screen width while keeping its height
                    // to its content.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = fastagRechargeFilter.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });
        }

        {
            // The first load always starts at offset 0; when the connectivity check fails, a
            // warning appears whose Retry button calls PartnerCardRequest directly without
            // checking the connection again.
            SkipSize = 0;
            if (Config.checkInternetConnectionAndInternetAccess(activity) == true) {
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

            // This manager is attached to the list only when a response with rows arrives, and the
            // scroll listener reads its counts.
            mLayoutManager = new LinearLayoutManager(activity);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                    // Load the next page of 10 once the end of the list comes into view
                    if (loading) {
                        // Fires once the rows not on screen are no more than the index of the
                        // first visible row; with 10 rows, 6 on screen and the first visible at
                        // index 4, 10 - 6 = 4 <= 4, so the next page is requested.
                        if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                            SkipSize += 10;

                            if (Config.checkInternetConnectionAndInternetAccess(activity) == true) {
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
                            // Cleared right after the request is queued so further scroll events
                            // are ignored until the response sets it again.
                            loading = false;
                        }
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the activity field used here has already been set.
        activity.setTitle("Recharge Fastag");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker callbacks check these static fields for null and return early, so clearing
        // them keeps a late date pick from writing into views of a destroyed layout and stops the
        // static fields from holding those views.
        FromAddedDate = null;
        ToAddedDate = null;
        FromRejectedDate = null;
        ToRejectedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 208 matches the launch of NewCardsRequest from the add button; any other result, or a
        // cancelled one, leaves the list as it is.
        if (requestCode == 208 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Rows are only ever added in the response handler, right where the adapter is created, so
        // a non-empty list means mAdapter already exists; an empty list skips the reset and so
        // never touches a null adapter.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            // Dropping recycled row views as well as the rows makes the next load bind fresh views
            // from offset 0.
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity) == true) {
            PartnerCardRequest();
        } else {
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

    public void setFromDate() {
        // The picker classes extend the platform android.app.DialogFragment, so they have to be
        // shown through the activity's platform fragment manager rather than the androidx one this
        // fragment uses.
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromRejectedDate() {
        DialogFragment newFragment = new FromRejectedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToRejectedDate() {
        DialogFragment newFragment = new ToRejectedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Binds one row layout per loaded request; the list it receives is the fragment's own data
     * list, not a copy, so it always reflects what the fragment holds.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
            View view = inflater.inflate(R.layout.expandable_rejected_card_request, parent, false);
            MyHolder holder = new MyHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            {
                // Request id is shown as "KS" followed by the id zero-padded to 4 digits
                if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                    // "%4s" pads the id on the left with spaces to four characters and each space
                    // then becomes 0, so id "7" shows as KS0007; ids longer than four characters
                    // are not cut, so "12345" shows as KS12345.
                    myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
                } else {
                    myHolder.RequestId.setText("Not Available");
                }

                // The text "null" is treated as missing too, because org.json's getString turns a
                // JSON null value into the four-character string "null" when the response is
                // parsed.
                if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                    myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
                } else {
                    myHolder.AddedDt.setText("Not Available");
                }

                if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                    myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
                } else {
                    myHolder.TotalQuantity.setText("Not Available");
                }

                if (data.get(position).DispatchedQuantity != null && !data.get(position).DispatchedQuantity.isEmpty() && !data.get(position).DispatchedQuantity.equals("null")) {
                    myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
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

            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the six text views once per created row view, so binding only sets their text.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView
                    RequestId,
                    AddedDt,
                    Name,
                    TotalQuantity,
                    AcceptedQuantity,
                    Remark;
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

    /**
     * Date range filter dialog; Search reloads with the bounds held in the static fields, and
     * Clear empties them and reloads without any bound.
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
            // Must be requested before setContentView, which the platform requires for window
            // features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_rejected_request_filter);

            {
                // Publishes this dialog's fields to the static references so the picker fragments
                // can write the chosen dates back into them.
                FromAddedDate = findViewById(R.id.fromDate);
                ToAddedDate = findViewById(R.id.toDate);
                // Turns the stored "M d yyyy" text back into the "d/M/yyyy" display form; the
                // numeric parse accepts one-digit months and days, so "3 5 " plus the year shows
                // as "5/3/" plus the year. A parse failure only prints the stack trace and leaves
                // the field empty.
                if(FromAddedDateText != null){

                    SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                    Date date = null;
                    try {
                        date = sdf.parse(FromAddedDateText);
                        SimpleDateFormat output = new SimpleDateFormat("d/M/yyyy");
                        String formattedTime = output.format(date);

                        FromAddedDate.setText(formattedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if(ToAddedDateText != null){

                    SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                    Date date = null;
                    try {
                        date = sdf.parse(ToAddedDateText);
                        SimpleDateFormat output = new SimpleDateFormat("d/M/yyyy");
                        String formattedTime = output.format(date);

                        ToAddedDate.setText(formattedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            {
                FromRejectedDate = findViewById(R.id.fromRejectedDate);
                ToRejectedDate = findViewById(R.id.toRejectedDate);
                if(FromRejectedDateText != null){

                    SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                    Date date = null;
                    try {
                        date = sdf.parse(FromRejectedDateText);
                        SimpleDateFormat output = new SimpleDateFormat("d/M/yyyy");
                        String formattedTime = output.format(date);

                        FromRejectedDate.setText(formattedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if(ToRejectedDateText != null){

                    SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                    Date date = null;
                    try {
                        date = sdf.parse(ToRejectedDateText);
                        SimpleDateFormat output = new SimpleDateFormat("d/M/yyyy");
                        String formattedTime = output.format(date);

                        ToRejectedDate.setText(formattedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            {
                // Search does not read the text fields; the pickers have already stored the bounds
                // in the static texts, so it resets paging to offset 0, reloads and closes the
                // dialog.
                Search = findViewById(R.id.btnSearch);
                Search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.size() != 0) {
                            data.clear();
                            SkipSize = 0;
                            recyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        if (Config.checkInternetConnectionAndInternetAccess(activity) == true) {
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
                        FastagRechargeFilter.this.dismiss();
                    }
                });

                // Clearing both the shown text and the stored bounds matters because requests read
                // only the static texts; the list then reloads from offset 0 with no date bound.
                Clear = findViewById(R.id.btnClear);
                Clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FromAddedDate.setText("");
                        FromAddedDateText = null;
                        ToAddedDate.setText("");
                        ToAddedDateText = null;

                        FromRejectedDate.setText("");
                        FromRejectedDateText = null;
                        ToRejectedDate.setText("");
                        ToRejectedDateText = null;

                        if (data.size() != 0) {
                            data.clear();
                            SkipSize = 0;
                            recyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        if (Config.checkInternetConnectionAndInternetAccess(activity) == true) {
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
                        FastagRechargeFilter.this.dismiss();
                    }
                });
            }

            {
                // Each field opens its own picker when the finger lifts.
                FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            setFromDate();
                        }
                        // Returning false leaves the touch unconsumed, so the text field still
                        // handles it as usual.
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

                FromRejectedDate.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            setFromRejectedDate();
                        }
                        return false;
                    }
                });

                ToRejectedDate.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            setToRejectedDate();
                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Single entry point for loading a page: it shows both busy indicators, sends the login data,
     * the fixed request arguments, the four date bounds, the current offset and a page size of 10,
     * then handles the answer on the main thread through Retrofit's enqueue.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity can fail, so the progress dialog is skipped
        // then while the request still goes out.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LastEntryDateTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Unset date bounds are passed as null; SkipSize and 10 give the page window, so offset 20
        // asks for rows 21 to 30.
        JsonObject Params = requestResponseDataUtil.allQRRequests(
                LastEntryDateTime, LoginId,
                null, null, "0",
                3, FromRejectedDateText, ToRejectedDateText,
                FromAddedDateText, ToAddedDateText,
                null, null,
                null, null,
                "", "",
                SkipSize, 10);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRequests, Params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null activity means the fragment is no longer attached, so the answer is
                // dropped before any view or dialog is touched.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit gives a body only for successful responses; it is decoded only on the
                // 200 path below.
                JsonObject object = response.body();

                try {
                    if (response.code() == 200) {
                        JSONObject decryptObject = new RequestResponseDataUtil().decryptResponse(object);

                        // The decoded object is checked in two steps: IsValid false only shows the
                        // server message, while IsAuthorisedUser false logs the user out.
                        boolean IsValid = decryptObject.getBoolean("IsValid");
                        if (IsValid == true) {
                            boolean IsAuthorisedUser = decryptObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser == true) {
                                JSONArray array = new JSONArray(decryptObject.getString("AllRequest"));
                                int TotalCount = decryptObject.getInt("TotalCount");

                                // TotalCount 0 swaps the list container for the empty-state text;
                                // otherwise each row of this page is appended to data.
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    and.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        // getString throws JSONException for a missing key, which
                                        // ends the loop; rows appended before it stay in the list.
                                        loadClassItem.Id = object1.getString("Id");
                                        loadClassItem.RequestQuantity = object1.getString("RequestQuantity");
                                        loadClassItem.DispatchedQuantity = object1.getString("DispatchedQuantity");
                                        // The row's date and remark fields are filled from the
                                        // approval date and approval remark in the response.
                                        loadClassItem.AddedDt = object1.getString("ApprovedDt");
                                        loadClassItem.Remark = object1.getString("ApprovedRemark");
                                        loadClassItem.MobileNo = object1.getString("VendorMobileNo");
                                        loadClassItem.Name = object1.getString("VendorName");
                                        data.add(loadClassItem);

                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        recyclerView.setAdapter(mAdapter);
                                        recyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // An empty page leaves loading false, so scrolling no longer
                                    // asks for more; any page with rows allows one more request.
                                    loading = array.length() > 0;
                                    // Moves to the last row of the earlier pages; after the second
                                    // page arrives SkipSize is 10, so it scrolls to index 9, while
                                    // the first page gives -1.
                                    recyclerView.scrollToPosition((SkipSize) - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    and.setVisibility(View.GONE);

                                }
                            } else {
                                // Ends the session and closes every activity in the task, after
                                // showing the server's message.
                                Config.logout(activity);
                                Toast.makeText(activity, decryptObject.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, decryptObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any status other than 200 offers Retry, which repeats the same request
                        // at the same offset, or Close, which finishes the host activity.
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.error))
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
                                    PartnerCardRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures get the same Retry or Close choice as a non-200
                // answer, after the same detached-fragment check.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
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
                            PartnerCardRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Picks the earliest added date; it writes the display text, the stored bound and startDate.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            int year;
            int month;
            int day;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog,this,year, month, day);

            // Today is the latest day that can be picked, and also the day shown when the picker
            // opens.
            picker.getDatePicker().setMaxDate(c.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_US = df_medium_us.format(chosenDate);
            // The text field briefly holds "M d yyyy" so it can be kept for the request, then shows "d/M/yyyy"
            if (FromAddedDate == null) return;
            // DatePicker months are zero-based, so month index 2 becomes 3; picking day 5 stores
            // "3 5 " plus the year as the bound and then shows "5/3/" plus the year.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);

            // The stored text is parsed back to get local midnight of the chosen day, which
            // becomes the earliest day the "to" added picker allows.
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            Date d = null;
            try {
                d = sdf.parse(FromAddedDateText);
                startDate = d.getTime();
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
            int year;
            int month;
            int day;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog p = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog,this, year, month, day);
            // The earliest selectable day comes from the last "from" added pick, and the latest is
            // today, so the range cannot run backwards or into the future.
            p.getDatePicker().setMinDate(startDate);
            p.getDatePicker().setMaxDate(c.getTimeInMillis());
            return p;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_US = df_medium_us.format(chosenDate);
            if (ToAddedDate == null) return;
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            // Captured while the field still holds the "M d yyyy" text, before the display form
            // replaces it.
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);

        }
    }

    public static class FromRejectedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            int year;
            int month;
            int day;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog,this,year, month, day);

            picker.getDatePicker().setMaxDate(c.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_US = df_medium_us.format(chosenDate);
            if (FromRejectedDate == null) return;
            FromRejectedDate.setText((month + 1) + " " + day + " " + year);
            FromRejectedDateText = FromRejectedDate.getText().toString();
            FromRejectedDate.setText(day + "/" + (month + 1) + "/" + year);
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
            Date d = null;
            try {
                d = sdf.parse(FromRejectedDateText);
                // Kept as the earliest selectable day for the "to" rejected picker.
                startDate1 = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ToRejectedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            int year;
            int month;
            int day;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog p = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog,this, year, month, day);
            // Only a lower bound is set here, taken from the last "from" rejected pick.
            p.getDatePicker().setMinDate(startDate1);

            return p;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_US = df_medium_us.format(chosenDate);
            if (ToRejectedDate == null) return;
            ToRejectedDate.setText((month + 1) + " " + day + " " + year);
            ToRejectedDateText = ToRejectedDate.getText().toString();
            ToRejectedDate.setText(day + "/" + (month + 1) + "/" + year);

        }
    }

    static {
        // Loads the native library "native-lib" once, when the class is first initialized; a
        // missing library raises UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }
}
