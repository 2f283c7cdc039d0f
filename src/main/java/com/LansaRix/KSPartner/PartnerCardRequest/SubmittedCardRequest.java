/*
 * Shows a paged, filterable list of submitted card requests fetched from a remote JSON endpoint,
 * with pull-to-refresh, a button to create a new request and a tap-through to each request's
 * details. PartnerCardRequest() sends the current filter values and the SkipSize offset with a
 * page size of 10, decrypts the reply and appends its rows to the shared data list that
 * ManageTruckAdapter displays. A scroll listener asks for the next page once the last rows come
 * into view, but only while the loading flag is set, and each successful page with rows sets it
 * again. The filter dialog, the two date pickers and the request share static date fields: the
 * dialog's onCreate assigns the EditTexts, the pickers write into them and the request reads the
 * stored texts. Refresh, Search and Clear all empty the list and reset the offset before asking
 * for the first page again.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh() directly, which reloads
 * the list from the first page.
 */
public class SubmittedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    TextView NoCount;
    LinearLayout listLayout;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton FabAddRecharge;
    FloatingActionButton fab_filter;
    private RecyclerView mRecyclerView;
    /**
     * Only set inside the response loop once a row is added, so it stays null until a page with
     * rows arrives; the list-clearing paths are guarded by a non-empty list and never reach it
     * while it is null.
     */
    private ManageTruckAdapter mAdapter;
    ProgressBar mProgressBar;
    /**
     * Holds every row loaded so far, across pages; the adapter keeps this same reference, so
     * clearing it also empties what is on screen.
     */
    List<LoadClassItem> data = new ArrayList<>();
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Sent as the partner id in every list request; nothing in this class changes it from "0".
     */
    String channalPartnerId = "0";
    /**
     * Request-id filter: null means no filter, Search sets it from the dialog field (an empty
     * field gives "" rather than null), and Clear sets it back to null.
     */
    String requestId = null;
    LinearLayoutManager mLayoutManager;
    int previousPosition = 0;
    /**
     * Re-armed after each page that returns rows, and cleared as soon as the scroll listener
     * fires, so each arriving page allows one next-page request; a page with no rows leaves it
     * false and paging stops.
     */
    boolean loading = false;
    /**
     * Number of rows the server is asked to skip; it starts at 0 and goes up by 10 per page, so
     * the third page is requested with 20 skipped and 10 taken.
     */
    int SkipSize = 0;
    Activity activity = null;
    /**
     * Static so the static DialogFragment pickers can write into them; they are assigned by the
     * filter dialog's onCreate and set to null in onDestroyView.
     */
    public static EditText FromAddedDate, ToAddedDate;
    /**
     * Hold the picked dates as "M d yyyy" text (zero-based picker month plus one) and go to the
     * server as the date filter; null means that end of the range is open.
     */
    public static String FromAddedDateText, ToAddedDateText;
    /**
     * Epoch milliseconds of the picked From date at local midnight, used as the To picker's
     * minimum; it stays 0, the epoch, until a From date is parsed.
     */
    public static long startDate;
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;

    // Loads the app's native library when the class is first used
    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);

        activity = getActivity();
        // The shared PrefManager is created on first use because PartnerCardRequest() reads the
        // login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = rootView.findViewById(R.id.noCount);
        listLayout = rootView.findViewById(R.id.and);
        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The posted block runs later on the UI thread, after the rest of this method, so it turns
        // off the spinner that the first request below switches on and starts from a fresh list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data = new ArrayList<>();
        });

        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        // Request code 205 is matched in onActivityResult, which reloads the list when the
        // new-request screen returns RESULT_OK.
        FabAddRecharge.setOnClickListener(view -> startActivityForResult(new Intent(activity, NewCardsRequest.class), 205));

        fab_filter = rootView.findViewById(R.id.fab_filter);
        // A new filter dialog is built on every tap; its window size is changed after show() so
        // the copied attributes are those of the window as shown.
        fab_filter.setOnClickListener(view -> {
            fastagRechargeFilter = new FastagRechargeFilter(activity);
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = fastagRechargeFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        // The first load always asks from row 0.
        SkipSize = 0;
        // When offline, a warning with only a Retry action is shown; outside touches cannot
        // dismiss it, so the user leaves it only by retrying the request.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    });

            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        // This manager is attached to the RecyclerView in the response callback, not here; the
        // scroll listener reads its counts directly.
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 rows loaded, 6 on screen and the first visible at index 14, 20 - 6 = 14
                // <= 14 holds, so the end of the list is reached and SkipSize goes from 10 to 20
                // for the next page.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRequest();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        PartnerCardRequest();
                                    });

                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        // The flag is cleared right away so further scroll events do not send more
                        // requests before this page's response sets it again.
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static references keeps them from holding the destroyed views, and makes a
        // picker callback that arrives later return at its null check.
        FromAddedDate = null;
        ToAddedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code used when starting the new-request screen; a cancelled result leaves
        // the list as it is.
        if (requestCode == 205) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }


    @Override
    public void onRefresh() {
        // Clears rows, offset and recycled holders so the reload starts at row 0 without rows or
        // views from the old list; when the list is already empty there is nothing to reset and
        // mAdapter may not exist yet.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // No request is sent on this path, so the spinner is stopped here; otherwise nothing
            // would turn it off.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerCardRequest();
                    });

            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Uses the platform fragment manager because the picker fragments extend
     * android.app.DialogFragment.
     */
    public void setFromDate() {
        FromDatePickerFragment date = new FromDatePickerFragment();
        date.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * A static nested class cannot reach the fragment's instance fields, so it passes its result
     * through the static FromAddedDate, FromAddedDateText and startDate.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();

            // Today is the latest date that can be picked.
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        /**
         * The picker month is zero-based: picking month 0, day 5 first writes "1 5 yyyy" to
         * capture it as FromAddedDateText, then replaces the shown text with "5/1/yyyy". The null
         * check drops a pick that arrives after the filter dialog's view is gone.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            if (FromAddedDate == null) return;
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);
            try {
                // Parsing the stored text gives local midnight of the picked day; a parse failure
                // is only logged and leaves startDate at its old value.
                Date date = new SimpleDateFormat("MM dd yyyy").parse(FromAddedDateText);
                startDate = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setToDate() {
        ToDatePickerFragment date = new ToDatePickerFragment();
        date.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Same flow as the From picker, but only the stored text and shown value are updated, and the
     * allowed range runs from startDate up to today.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();

            // startDate is the last parsed From date, or 0 if none has been picked, in which case
            // any day up to today can be chosen.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            if (ToAddedDate == null) return;
            // Stored as "M d yyyy" for the request and then shown as "d/M/yyyy", the same way as
            // the From date.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Loads one page: shows the spinner and a blocking progress dialog, posts the filters, offset
     * and page size, and on a valid reply appends the rows to data; Retry buttons on the error
     * dialogs call it again with the same offset.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        // One progress dialog is kept and reused across every page request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The dialog is not shown while the activity is finishing, because a window cannot be
        // shown for an activity that is going away.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The login values, request-id filter, partner id, date texts, offset SkipSize and page
        // size 10 are passed positionally; allQRRequests decides what the other slots mean.
        JsonObject GetJsonPassParameter = requestResponseDataUtil.allQRRequests(LastLoginTime, LoginId, requestId, null, channalPartnerId, 0, null, null, FromAddedDateText, ToAddedDateText, null, null, null, null, "", "", SkipSize, 10);

        // The body goes through the generic SendJsonRequest call, with the endpoint path taken
        // from ConfigForAPIURL.AllQRRequests.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllQRRequests, GetJsonPassParameter);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // keeps the code from touching views or showing dialogs without a host.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseBody = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The body is decrypted into a JSONObject, then IsValid and
                        // IsAuthorisedUser are checked in that order before any rows are read.
                        JSONObject responseData = requestResponseDataUtil.decryptResponse(responseBody);
                        boolean IsValid = responseData.getBoolean("IsValid");
                        if (IsValid == true) {
                            boolean IsAuthorisedUser = responseData.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser == true) {
                                // AllRequest comes back as a string holding a JSON array, so it is
                                // parsed a second time.
                                JSONArray JAAllRequest = new JSONArray(responseData.getString("AllRequest"));
                                int TotalCount = responseData.getInt("TotalCount");
                                // A TotalCount of 0 shows the empty-state text instead of the
                                // list.
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);
                                    // Each row makes a new adapter over the same data list and
                                    // sets the layout manager again; after the loop, the adapter
                                    // in place covers every row loaded so far, from all pages.
                                    for (int i = 0; i < JAAllRequest.length(); i++) {
                                        JSONObject object = JAAllRequest.getJSONObject(i);
                                        LoadClassItem list = new LoadClassItem();
                                        // getString throws if a key is missing, which ends the
                                        // loop in the catch below with the earlier rows kept; a
                                        // JSON null comes back as the text "null", which the
                                        // adapter treats as no value.
                                        list.Id = object.getString("Id");
                                        list.RequestQuantity = object.getString("RequestQuantity");
                                        list.AddedDt = object.getString("AddedDt");
                                        list.Remark = object.getString("Remark");
                                        list.MobileNo = object.getString("VendorMobileNo");
                                        list.Name = object.getString("VendorName");
                                        data.add(list);
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // Only a page with rows re-arms paging. For the second page,
                                    // SkipSize is 10, so the list scrolls to index 9, the last row
                                    // of the first page, keeping the user's place after the
                                    // adapter is replaced.
                                    if (JAAllRequest.length() > 0) {
                                        loading = true;
                                        mRecyclerView.scrollToPosition(SkipSize - 1);
                                    }
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server's message
                                // and every activity in the task is closed.
                                Config.logout(activity);
                                Toast.makeText(activity, responseData.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid reply only shows the server's message; the list and
                            // paging flag stay as they are.
                            Toast.makeText(activity, responseData.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged; rows added before the error stay in
                        // the list.
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status shows the HTTP message and code; Retry repeats the same
                    // page and Close finishes the host activity.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + responseCode)
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            });

                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures get the same detached-fragment check and the same Retry or
                // Close choice as a non-200 reply.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerCardRequest();
                        });

                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Displays the fragment's shared data list; each row opens the detail screen when tapped.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_submitted_card_request, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId, AddedDt, Name, Remark, TotalQuantity;
            CardView card;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                card = itemView.findViewById(R.id.card);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            // A field counts as missing when it is null, empty or the text "null" (how org.json
            // renders a JSON null), and then shows "Not Available".
            if ((data.get(position).Id != null) && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                // "%4s" pads the id on the left to at least four characters and the spaces become
                // zeros, so "37" becomes "  37", then "0037", shown as "KS0037"; ids of four or
                // more characters are not padded.
                String reqId = String.format("%4s", data.get(position).Id).replaceAll(" ", "0");
                myHolder.RequestId.setText("KS" + reqId);
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if ((data.get(position).AddedDt != null) && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                // The raw server date string is reformatted for display by
                // Config.getDateTimeFromDateString.
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if ((data.get(position).RequestQuantity != null) && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }

            if ((data.get(position).Name != null) && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }

            if ((data.get(position).Remark != null) && !data.get(position).Remark.isEmpty() && !data.get(position).Remark.equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            // The click reads the row at the position bound here and passes its Id to
            // SubmittedCardsDetail as the "Id" extra.
            myHolder.card.setOnClickListener(view -> {
                Intent intent = new Intent(context, SubmittedCardsDetail.class);
                intent.putExtra("Id", data.get(position).Id);
                SubmittedCardRequest.this.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so rows appended by later pages are included once the
            // adapter is notified or replaced.
            return data.size();
        }
    }

    /**
     * Filter dialog for request id and date range; Search applies the filters and Clear removes
     * them, and each reloads from the first page and closes the dialog.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;
        Button Search, Clear;
        MaterialEditText RequestId;

        public FastagRechargeFilter(@NonNull Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, because Android
            // refuses window features once content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_submit_request_filter);

            RequestId = (MaterialEditText) findViewById(R.id.request_id);
            // Pre-fills the field with the filter currently in use, so reopening the dialog shows
            // it.
            RequestId.setText(requestId);
            // Assigning the static fields here is what lets the date pickers' null checks pass and
            // write their picks into this dialog.
            FromAddedDate = (EditText) findViewById(R.id.fromDate);
            ToAddedDate = (EditText) findViewById(R.id.toDate);

            // Turns the stored "M d yyyy" text back into the "d/M/yyyy" form the pickers show; for
            // example, "1 5 yyyy" is shown as "5/1/yyyy", and an unparsable value is only logged.
            if (FromAddedDateText != null) {
                SimpleDateFormat fmt = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date dt = fmt.parse(FromAddedDateText);
                    SimpleDateFormat fmtOut = new SimpleDateFormat("d/M/yyyy");
                    String date = fmtOut.format(dt);
                    FromAddedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (ToAddedDateText != null) {
                SimpleDateFormat fmt = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date dt = fmt.parse(ToAddedDateText);
                    SimpleDateFormat fmtOut = new SimpleDateFormat("d/M/yyyy");
                    String date = fmtOut.format(dt);
                    ToAddedDate.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(view -> {
                // requireNonNull throws if the field returns no Editable; the trimmed text becomes
                // the request-id filter even when it is empty.
                requestId = Objects.requireNonNull(RequestId.getText()).toString().trim();

                // Resets the list, offset and recycled holders the same way as onRefresh(), so the
                // filtered results start at row 0.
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
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            });

                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                // The dialog closes right after the request is sent or the offline warning is
                // shown; the filter values stay in the fields and statics.
                dismiss();
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(view -> {

                // Empties the date fields and their stored texts and the request-id filter, so the
                // next request is sent without filters.
                FromAddedDate.setText("");
                FromAddedDateText = null;
                ToAddedDate.setText("");
                ToAddedDateText = null;
                requestId = null;
                RequestId.setText("");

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
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                PartnerCardRequest();
                            });

                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                dismiss();
            });

            // The picker opens when the finger lifts; returning false leaves the touch to the
            // EditText for its own handling.
            FromAddedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromDate();
                }
                return false;
            });

            ToAddedDate.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToDate();
                }
                return false;
            });
        }
    }
}
