/*
 * A fragment that shows a paged list of card requests fetched from the server, with a filter
 * dialog for date ranges. onCreateView wires the views and loads the first page through
 * allQRRequest, and a scroll listener loads later pages ten rows at a time. Each response is
 * decrypted, and its rows are appended to the shared data list that the adapter reads. The filter
 * dialog and the four date-picker fragments share static fields: the pickers write "MM dd yyyy"
 * strings that allQRRequest sends as filter bounds. Search, Clear, swipe-to-refresh and a
 * RESULT_OK return from the new-request screen all empty the list and reload from offset zero.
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
 * The fragment is its own swipe-to-refresh listener, so a pull gesture lands in onRefresh. The
 * paging state below (SkipSize, loading, previousPosition) lives on the instance and survives a
 * view being destroyed and created again.
 */
public class RejectedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    LinearLayout listContainer;
    TextView NoCount;
    private RecyclerView mRecyclerView;
    FloatingActionButton fab_filter, FabAddRecharge;
    FastagRechargeFilter fastagRechargeFilter;
    private ManageTruckAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager mLayoutManager;
    ProgressDialog progressDialog;
    ProgressBar mProgressBar;
    Button AddRequest;
    /**
     * This list object is handed by reference to each ManageTruckAdapter, so clearing or appending
     * here changes what the adapter shows without copying.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    int previousPosition = 0;
    /**
     * Set true only after a page arrives with at least one row, and set false by the scroll
     * listener as soon as it asks for the next page, so each page end starts at most one request.
     */
    boolean loading = false;
    /**
     * SkipSize is the row offset sent to the server, and it grows in steps of 10 to match the page
     * size passed to allQRRequest. For example, the third page is requested with SkipSize 20.
     */
    int SkipSize = 0, visibleItemCount, totalItemCount, firstVisibleItemIndex;
    Activity activity = null;
    /**
     * These fields are static so the static picker fragments can reach them. They point at the
     * filter dialog's views while it exists, and onDestroyView sets them back to null.
     */
    public static EditText FromAddedDate, ToAddedDate, FromRejectedDate, ToRejectedDate;
    /**
     * These hold the chosen filter dates as "M d yyyy" text, for example "3 5" followed by the
     * year, and allQRRequest sends them as they are. Null means no bound. Being static, they keep
     * their values across new fragment instances until Clear resets them.
     */
    public static String FromAddedDateText = null, ToAddedDateText = null, FromRejectedDateText = null, ToRejectedDateText = null;
    /**
     * These are the midnight times of the chosen "from" dates, and they become the minimum
     * selectable dates of the matching "to" pickers. At 0 the minimum is the epoch, which leaves
     * the earliest-date limit open.
     */
    public static long startDate = 0, startDate1 = 0;

    static {
        // Runs once when the class is first initialised, before any instance exists, and loads the
        // native library under that name.
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //inflate your layout and setup the views
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = this.getActivity();
        // This creates the shared preference manager only if nothing has created it yet.
        // allQRRequest reads the login time and login id from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);
        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        listContainer = (LinearLayout) rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue, so it runs after onCreateView has returned. It stops any
        // refresh spinner and empties rows left over from an earlier view of this same fragment
        // instance.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });

        //Load Fab
        FabAddRecharge = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AgentNewCardsRequest.class);
                // Request code 2004 is the one onActivityResult checks before reloading the list.
                startActivityForResult(i, 2004);
            }
        });

        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Its onCreate binds the static date EditTexts
                // to this dialog's views and restores any saved filter dates.
                fastagRechargeFilter = new FastagRechargeFilter(getContext());
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();

                // Width and height are applied after show(), once the dialog window has been set
                // up. The copy keeps its other attributes and only widens it to the full screen
                // width.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        // Starts from the first page each time the view is created, because the instance fields
        // keep the offset of a previous view.
        SkipSize = 0;
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {

            // The retry button calls allQRRequest directly without checking connectivity again.
            // The dialog cannot be dismissed by tapping outside it, so the user must press Retry.
            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        // The layout manager is created here, before any response can arrive, because the response
        // handler attaches it to the RecyclerView together with the adapter.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // True once the last row is in view. For example, with 10 items, 6 child views
                    // on screen and the first visible index 4, 10 - 6 = 4 <= 4 holds, so the
                    // offset moves to 10 and the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize = SkipSize + 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            allQRRequest();
                        } else {

                            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        alertDialog.dismissWithAnimation();
                                        allQRRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        // Clearing loading here blocks further page requests until the response
                        // handler finds rows again and sets it back to true.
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
        // Reloads only for the 2004 request with RESULT_OK and a non-null result Intent. Other
        // codes and results leave the list as it is.
        switch (requestCode) {
            case 2004:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            onRefresh();
                        }
                        break;
                }
                break;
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
        // Only the view references are cleared. The static date texts and time bounds stay, so a
        // picker that reports a date after this point returns early, and the next filter dialog
        // shows the earlier dates again.
        FromAddedDate = null;
        ToAddedDate = null;
        FromRejectedDate = null;
        ToRejectedDate = null;
    }

    @Override
    public void onRefresh() {
        // The reset runs only when rows exist. A non-empty list means a response has already
        // created mAdapter, so it can be notified safely. The recycled view pool is cleared so old
        // row views are not bound again.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        // The spinner is stopped here only on the offline path. On the online path the response or
        // failure callback stops it.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allQRRequest();
        } else {
            swipeRefreshLayout.setRefreshing(false);

            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * These four methods open date pickers through the activity's framework fragment manager,
     * because the picker classes extend android.app.DialogFragment rather than the AndroidX one.
     */
    public void setFromDate() {
        DialogFragment newFragment = new RejectedAgentCardRequestByPartner.FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate() {
        DialogFragment newFragment = new RejectedAgentCardRequestByPartner.ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setFromRejectedDate() {
        DialogFragment newFragment = new RejectedAgentCardRequestByPartner.FromRejectedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToRejectedDate() {
        DialogFragment newFragment = new RejectedAgentCardRequestByPartner.ToRejectedDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    //All QRRequest
    private void allQRRequest() {
        // One ProgressDialog is created lazily and reused by later calls. It is not cancelable, so
        // it stays up until a callback dismisses it, and it is shown only while the host activity
        // is not finishing.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing())
            progressDialog.show();

        // The login time and login id from the preference manager go with every request.
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();
        String FromLoadingDate = null, ToLoadingDate = null, FromUnloadingDate = null, ToUnloadingDate = null, VehicleNo = "", DriverNo = "";

        //Call API
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The four filter texts and the SkipSize offset vary between calls. The constants "0" and
        // 3, the null loading and unloading dates, the empty vehicle and driver strings and the
        // page size of 10 are passed as they stand.
        JsonObject Data = requestResponseDataUtil.allQRRequests(LastLoginTime, LoginId, null, null, "0", 3, FromRejectedDateText, ToRejectedDateText, FromAddedDateText, ToAddedDateText, FromLoadingDate, ToLoadingDate, FromUnloadingDate, ToUnloadingDate, VehicleNo, DriverNo, SkipSize, 10);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue runs the call in the background, and Retrofit on Android delivers onResponse or
        // onFailure on the main thread. That is why the callbacks can touch views directly.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, Data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // If the fragment is no longer attached, the callback returns before touching
                // views, resources or the progress dialog.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                JsonObject result = response.body();
                // The body is read only on this branch. For other status codes it is not used, and
                // the error dialog is built from the status message and code instead.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = null;
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The decrypted object is expected to carry IsValid, IsAuthorisedUser,
                        // AllRequest, TotalCount and message. A missing key raises JSONException,
                        // which shows the generic error toast.
                        jsonObject = requestResponseDataUtil.decryptResponse(result);
                        boolean result_code = jsonObject.getBoolean("IsValid");

                        if (result_code) {
                            // An unauthorised user is logged out, shown the server message, and
                            // every activity in the task is finished.
                            boolean IsAdmin = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAdmin) {
                                // AllRequest arrives as a string that holds a JSON array, so it is
                                // read with getString and parsed a second time.
                                JSONArray AllRequest = new JSONArray(jsonObject.getString("AllRequest"));
                                // A non-zero TotalCount shows the list, and zero shows the
                                // empty-count message. Rows come only from AllRequest, so a
                                // non-zero count with an empty array adds nothing and does
                                // not re-arm paging.
                                if (jsonObject.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);


                                    // Rows are appended after any existing ones, so later pages
                                    // extend the list rather than replace it.
                                    for (int i = 0; i < AllRequest.length(); i++) {
                                        JSONObject AllRequestObject = AllRequest.getJSONObject(i);
                                        LoadClassItem listItem = new LoadClassItem();
                                        listItem.Id = AllRequestObject.getString("Id");
                                        listItem.RequestQuantity = AllRequestObject.getString("RequestQuantity");
                                        listItem.DispatchedQuantity = AllRequestObject.getString("DispatchedQuantity");
                                        // The approval date and approval remark fill the AddedDt
                                        // and Remark fields, which the adapter shows as the date
                                        // and remark of the row.
                                        listItem.AddedDt = AllRequestObject.getString("ApprovedDt");
                                        listItem.Remark = AllRequestObject.getString("ApprovedRemark");
                                        listItem.MobileNo = AllRequestObject.getString("VendorMobileNo");
                                        listItem.Name = AllRequestObject.getString("VendorName");
                                        data.add(listItem);
                                        // Each adapter built here reads the same data list, so the
                                        // RecyclerView always shows every row collected so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }

                                    loading = AllRequest.length() > 0;
                                    // This keeps the view near the point where paging started. For
                                    // example, with SkipSize 10 it scrolls to index 9, the last
                                    // row of the previous page.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }

                            } else {
                                // On this branch IsValid was true but the user is not authorised.
                                // The IsValid-false branch below only shows the message and keeps
                                // the screen open.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {

                    // The title joins the HTTP reason text and the status code, for example "Not
                    // Found - 404". Close finishes the host activity, and Retry repeats the
                    // request with the same offset and filters.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                alertDialog.dismissWithAnimation();
                                allQRRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    alertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures land here. The spinner and progress dialog are
                // cleared the same way as in onResponse, then an error dialog offers Close, which
                // finishes the activity, or Retry.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();


                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            alertDialog.dismissWithAnimation();
                            allQRRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    /**
     * The adapter binds each request to a row of the expandable_rejected_card_request layout.
     * Every text field falls back to "Not Available" when its value is null, empty or the literal
     * text "null".
     */
    private static class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * The empty list is only a placeholder, because the constructor always replaces it with
         * the list it is given.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_rejected_card_request, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            MyHolder myHolder = (MyHolder) holder;

            if (data.get(position).Id != null) {
                // Android's org.json getString turns a JSON null into the text "null", so that
                // text is treated the same as a missing value.
                if (data.get(position).Id.isEmpty() || data.get(position).Id.equals("null")) {
                    myHolder.RequestId.setText("Not Available");
                } else {
                    // "%4s" left-pads the id with spaces to four characters, and the spaces then
                    // become zeros. For example, "7" becomes "   7", then "0007", shown as
                    // "KS0007". An id of four or more characters is kept whole, such as "KS12345".
                    myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
                }
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if (data.get(position).AddedDt != null) {
                if (data.get(position).AddedDt.isEmpty() || data.get(position).AddedDt.equals("null")) {
                    myHolder.AddedDt.setText("Not Available");
                } else {
                    // The raw server date string is turned into display text by
                    // Config.getDateTimeFromDateString.
                    myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
                }
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null) {
                if (data.get(position).RequestQuantity.isEmpty() || data.get(position).RequestQuantity.equals("null")) {
                    myHolder.TotalQuantity.setText("Not Available");
                } else {
                    myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
                }
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }

            if (data.get(position).DispatchedQuantity != null) {
                if (data.get(position).DispatchedQuantity.isEmpty() || data.get(position).DispatchedQuantity.equals("null")) {
                    myHolder.AcceptedQuantity.setText("Not Available");
                } else {
                    myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
                }
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }

            if (data.get(position).Name != null) {
                if (data.get(position).Name.isEmpty() || data.get(position).Name.equals("null")) {
                    myHolder.Name.setText("Not Available");
                } else {
                    myHolder.Name.setText(data.get(position).Name);
                }
            } else {
                myHolder.Name.setText("Not Available");
            }

            if (data.get(position).Remark != null) {
                if (data.get(position).Remark.isEmpty() || data.get(position).Remark.equals("null")) {
                    myHolder.Remark.setText("Not Available");
                } else {
                    myHolder.Remark.setText(data.get(position).Remark);
                }
            } else {
                myHolder.Remark.setText("Not Available");
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so clearing the fragment's data empties the
            // adapter before notifyDataSetChanged is called.
            return data.size();
        }

        /**
         * The holder looks up its six TextViews once, when the row view is inflated, so binding
         * does not search the view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId, AddedDt, TotalQuantity, AcceptedQuantity, Name, Remark;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
            }
        }
    }

    /**
     * This picker sets the "from added" bound. It opens on today's date and blocks later dates,
     * and it stores both the request text and the time used as the minimum for the matching "to"
     * picker.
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

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog newDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            newDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

            return newDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns early when the filter view is gone, so a date reported after onDestroyView
            // changes nothing.
            if (FromAddedDate == null) return;
            // Do something with the date chosen by the user

            final Calendar c = Calendar.getInstance();

            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_uk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_uk.format(chosenDate);

            // The EditText first holds the month-first text so it can be copied into the static
            // field, then it is overwritten with the day-first form for display. For example,
            // month index 2 and day 5 give "3 5" plus the year stored, and "5/3" plus the year
            // shown.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();
            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                // The pattern uses the default time zone, so startDate is local midnight of the
                // chosen day. Numeric fields also accept single digits such as "3".
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(FromAddedDateText);
                startDate = d.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This picker sets the "to added" bound. It limits choices to the range from startDate up to
     * today and stores only the request text, with no time value.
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

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog newDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker view = newDatePicker.getDatePicker();
            // startDate comes from the "from added" picker. Choosing a "from" date afterwards does
            // not change a "to" date that is already stored.
            view.setMinDate(startDate);
            view.setMaxDate(c.getTimeInMillis());

            return newDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return as the other pickers when the view has been destroyed.
            if (ToAddedDate == null) return;
            // Do something with the date chosen by the user

            final Calendar c = Calendar.getInstance();

            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_uk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_uk.format(chosenDate);

            // The same write, copy and overwrite steps as the "from" picker: "M d yyyy" goes into
            // ToAddedDateText, and "d/M/yyyy" stays on screen.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();
            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);

        }

    }

    /**
     * This picker sets the "from rejected" bound. It mirrors the "from added" picker but writes
     * FromRejectedDateText and startDate1.
     */
    public static class FromRejectedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog newDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            newDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

            return newDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return as the other pickers when the view has been destroyed.
            if (FromRejectedDate == null) return;
            // Do something with the date chosen by the user

            final Calendar c = Calendar.getInstance();

            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_uk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_uk.format(chosenDate);

            FromRejectedDate.setText((month + 1) + " " + day + " " + year);
            FromRejectedDateText = FromRejectedDate.getText().toString();
            FromRejectedDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(FromRejectedDateText);
                // startDate1 becomes the earliest date the "to rejected" picker allows.
                startDate1 = d.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This picker sets the "to rejected" bound. Its range runs from startDate1 up to today, and it
     * writes only ToRejectedDateText.
     */
    public static class ToRejectedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog newDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker view = newDatePicker.getDatePicker();
            // While startDate1 is still 0, no "from rejected" date has been parsed and the lower
            // limit stays at the epoch.
            view.setMinDate(startDate1);
            view.setMaxDate(c.getTimeInMillis());

            return newDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same early return as the other pickers when the view has been destroyed.
            if (ToRejectedDate == null) return;
            // Do something with the date chosen by the user

            final Calendar c = Calendar.getInstance();

            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_uk = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_uk.format(chosenDate);

            // Stores the month-first request text and then shows the day-first form, in the same
            // order as the other pickers.
            ToRejectedDate.setText((month + 1) + " " + day + " " + year);
            ToRejectedDateText = ToRejectedDate.getText().toString();
            ToRejectedDate.setText(day + "/" + (month + 1) + "/" + year);

        }

    }

    //Filter dialog
    private class FastagRechargeFilter extends Dialog {
        /**
         * The filter dialog is an inner class, not a static one, so its buttons can reach the
         * fragment's data list, SkipSize, mRecyclerView and allQRRequest.
         */
        Button Search, Clear;
        Context mainContext;

        public FastagRechargeFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_rejected_request_filter);
            // Binding the static fields here makes them point at this dialog's views, which is
            // where later picker callbacks write their text.
            FromAddedDate = (EditText) this.findViewById(R.id.fromDate);
            ToAddedDate = (EditText) this.findViewById(R.id.toDate);

            //Get Value of FromADDED and TO ADDED value

            if (FromAddedDateText != null) {

                // A stored filter text is parsed from the month-first request form and shown again
                // in the day-first form the pickers use. A text that fails to parse leaves the
                // field empty.
                SimpleDateFormat format1 = new SimpleDateFormat("MM dd yyyy");

                try {
                    Date dateFromAdded = format1.parse(FromAddedDateText);

                    // "d/M/yyyy" prints without leading zeros, which matches the text the pickers
                    // build by string concatenation.
                    SimpleDateFormat format2 = new SimpleDateFormat("d/M/yyyy");
                    String loadingDateFormat = format2.format(dateFromAdded);

                    FromAddedDate.setText(loadingDateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ToAddedDateText != null) {

                SimpleDateFormat format1 = new SimpleDateFormat("MM dd yyyy");

                try {
                    Date dateToAdded = format1.parse(ToAddedDateText);

                    SimpleDateFormat format2 = new SimpleDateFormat("d/M/yyyy");
                    String loadingDateFormat = format2.format(dateToAdded);

                    ToAddedDate.setText(loadingDateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The rejected-date fields are restored the same way as the added-date fields above.
            FromRejectedDate = (EditText) this.findViewById(R.id.fromRejectedDate);
            ToRejectedDate = (EditText) this.findViewById(R.id.toRejectedDate);

            //Get Value of FromREJECTED and TO REJECTED value

            if (FromRejectedDateText != null) {

                SimpleDateFormat format1 = new SimpleDateFormat("MM dd yyyy");

                try {
                    Date dateFromRejected = format1.parse(FromRejectedDateText);

                    SimpleDateFormat format2 = new SimpleDateFormat("d/M/yyyy");
                    String loadingDateFormat = format2.format(dateFromRejected);

                    FromRejectedDate.setText(loadingDateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ToRejectedDateText != null) {

                SimpleDateFormat format1 = new SimpleDateFormat("MM dd yyyy");

                try {
                    Date dateToRejected = format1.parse(ToRejectedDateText);

                    SimpleDateFormat format2 = new SimpleDateFormat("d/M/yyyy");
                    String loadingDateFormat = format2.format(dateToRejected);

                    ToRejectedDate.setText(loadingDateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search keeps the current filter texts, empties the list, and reloads from
                    // offset zero. The dialog is dismissed whether or not the device is online.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    // The dialog closes right after the request is started or the offline alert is
                    // shown.
                    dismiss();
                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FromAddedDate.setText("");
                    // Setting each text to null removes that bound from the next request, because
                    // allQRRequest sends these fields as they are.
                    FromAddedDateText = null;
                    ToAddedDate.setText("");
                    ToAddedDateText = null;
                    FromRejectedDate.setText("");
                    FromRejectedDateText = null;
                    ToRejectedDate.setText("");
                    ToRejectedDateText = null;


                    // After clearing the filters, the list is reset and reloaded the same way as
                    // Search does.
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allQRRequest();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    dismiss();
                }
            });

            // Each date field opens its picker when the finger lifts. The touch listeners return
            // false, so the EditText still handles the touch as usual.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }

                    // Returning false leaves the event for the EditText's own handling instead of
                    // consuming it here.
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
