/*
 * Shows the signed-in user's recharge requests in a paged, pull-to-refresh list, and lets the user
 * filter them, raise a new request or cancel one. Each load goes through
 * PartnerCardRechargeRequest, which posts the filter fields plus a SkipSize offset and a page size
 * of 10, then appends the returned rows to the data list that the inner adapter displays. Refresh,
 * filter Search and Clear empty a non-empty list and reset the offset before loading, while
 * scrolling near the end adds 10 to it. The add button either fetches the partner's wallet balance
 * and then opens a validated payment popup, or opens the agent request screen; OK results under
 * request codes 208 and 209 trigger a refresh. Filter values live in fragment fields and static
 * fields written by the filter dialog and the two date picker fragments, and one ProgressDialog
 * field is reused by every network call and the image download.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

import com.LansaRix.KSPartner.AgentRechargeRequest.AgentRechargeRequest;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ZoomableImageView;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosting the list; it is also its own swipe-to-refresh listener, so a pull on the list
 * ends up in onRefresh.
 */
public class PartnerCardRechargeSubmited extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    FloatingActionButton FabAddRecharge, fab_filter;
    /**
     * Rows loaded so far across all pages. The adapter is given this same list object, so clearing
     * or appending here is what the list shows after a notify or a new adapter.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressBar mProgressBar;
    View rootView;
    /**
     * One ProgressDialog shared by the list load, the wallet fetch, the image download and the
     * cancel call. Whichever of these runs first creates it, and each of them dismisses it only
     * when it reports no owner activity and is still showing.
     */
    ProgressDialog progressDialog;
    LinearLayoutManager mLayoutManager;
    /**
     * Scratch values refreshed on every scroll event and compared to decide when to fetch the next
     * page.
     */
    int firstVisibleItemIndex;
    int visibleItemCount;
    int totalItemCount;
    boolean loading = false;
    TextView NoCount;
    LinearLayout an;
    /**
     * Row offset sent with every list request. It is set to 0 for a fresh load and raised by 10
     * per scrolled page, matching the page size of 10 passed in the request.
     */
    int SkipSize = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    private ManagePartnerRechargeRequestAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Host activity captured in onCreateView. The network callbacks and dialogs use it after the
     * call returns, and the callbacks check getActivity() first so that work is skipped when the
     * fragment has been detached.
     */
    Activity activity = null;

    static {
        // Loads the native library named native-lib once, when this class is first initialised; if
        // the library cannot be found, class initialisation fails with an error.
        System.loadLibrary("native-lib");
    }

    /**
     * Inflates the list screen, wires the refresh, add and filter buttons and the scroll listener,
     * and starts the first page load. The first load is enqueued before the scroll listener is
     * added, and the layout manager is only attached to the RecyclerView when rows arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.partner_card_recharge_request_submit, container, false);
        activity = getActivity();
        // The PrefManager kept in Config is created here only if no earlier screen has set it,
        // because every request reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        an = (LinearLayout) rootView.findViewById(R.id.and);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the UI thread, so it runs after onCreateView has returned and the first
        // request has been enqueued. It stops the swipe indicator and swaps data for a new empty
        // list, which the response then fills.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data = new ArrayList<>();
        });

        {
            // The first load always starts at the first page.
            SkipSize = 0;

            // Without a usable connection the first load waits for the user. Retry in the warning
            // dialog calls the loader again without rechecking the connection.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                PartnerCardRechargeRequest();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        FabAddRecharge = (FloatingActionButton)rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(v -> {
            // A partner must see the balance before raising a request, so the wallet is fetched
            // first and the payment popup opens only from its successful reply. An agent goes to a
            // separate request screen, and its OK result (request code 208) reloads the list. Any
            // other role gets no action.
            if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    WalletAmountMethod();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }else if(Config.prefManager.getMemberRoleId() ==Config.memberRoleId.KSAgent){
                startActivityForResult(new Intent(getActivity(), AgentRechargeRequest.class),208);

            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(view -> {
            // A new filter dialog is built on each tap. Its onCreate fills the fields from the
            // fragment's stored filter values, so earlier choices reappear.
            fastagRechargeFilter = new PartnerRechargeRequestFilter(getContext());
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();
            // After show(), the window's current attributes are copied and only width and height
            // are replaced. The dialog then spans the screen width and wraps its content height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = fastagRechargeFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        SkipSize = 0;
        // Kept in a field because the scroll listener reads item counts from it. It is attached to
        // the RecyclerView when the first rows arrive.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Infinite scroll. `loading` is true only after a page has arrived with at least one
        // row, and it is cleared as soon as the next page is asked for. This gives at most
        // one page request in flight from scrolling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The three counts come from the layout manager and the RecyclerView's child views
                // on every scroll event, including scrolls that do not start a load.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // Fires when the first visible row has reached the last screenful. For
                    // example, with 10 rows loaded and 4 on screen, it fires once the first
                    // visible index is 6 or more, since 10 - 4 = 6.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
                        // The offset moves before the network check, so Retry in the offline
                        // dialog asks for this same next page.
                        SkipSize += 10;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRechargeRequest();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        PartnerCardRechargeRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        loading = false;

                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the new-request popup for partners from the balance stored in WalletAmount. Submit
     * checks the remark, amount and payment option together and shows every error at once; only a
     * fully valid form leaves for another activity.
     */
    private void createPopup() {
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView availableBalance = (TextView) dialog.findViewById(R.id.availableBalance);
        // DecimalFormat with ##.## keeps at most two fraction digits and drops trailing zeros,
        // rounding half-even by default: '1234.567' shows as 1234.57 and '1500' as 1500. A
        // WalletAmount that is not a number makes parseDouble throw.
        availableBalance.setText("Available Balance " + "\u20b9" + " " + new DecimalFormat("##.##").format(Double.parseDouble(WalletAmount)));

        MaterialEditText StrRemark = (MaterialEditText) dialog.findViewById(R.id.remark);
        MaterialEditText RechargeAmount = (MaterialEditText) dialog.findViewById(R.id.amount);

        Spinner PaymentType = (Spinner) dialog.findViewById(R.id.paymentType);
        TextView PaymentError = (TextView) dialog.findViewById(R.id.paymentError);
        // Position 0 is the placeholder entry, so choosing any real option hides the payment error
        // left by a failed submit.
        PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    PaymentError.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            // Flag set by any failed check. All checks still run, so each field shows its own
            // error.
            int cancel = 0;
            if (TextUtils.isEmpty(Objects.requireNonNull(StrRemark.getText()).toString())) {
                StrRemark.setError("Please provide remark.");
                StrRemark.setErrorColor(getResources().getColor(R.color.error_message_color));
                cancel = 1;
            }
            if (TextUtils.isEmpty(Objects.requireNonNull(RechargeAmount.getText()).toString())) {
                RechargeAmount.setError("Please provide recharge amount.");
                RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                cancel = 1;
            } else {
                try {
                    // Only whole numbers pass: '99' fails this check and '100' passes. Text such
                    // as '150.5', or a value beyond int range, throws NumberFormatException and
                    // gets the 'valid amount' message instead.
                    if (Integer.parseInt(RechargeAmount.getText().toString()) < 100) {
                        RechargeAmount.setError("Amount should be greater than 100.");
                        RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        cancel = 1;
                    }
                } catch (NumberFormatException e) {
                    RechargeAmount.setError("Please provide valid recharge amount.");
                    RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = 1;
                }
            }
            // The payment check does not touch cancel. Instead, the placeholder position keeps the
            // code out of the branch that starts the next screen, so nothing is submitted either
            // way.
            if (PaymentType.getSelectedItemPosition() == 0) {
                PaymentError.setVisibility(View.VISIBLE);
                PaymentError.setText("Select payment option.");
                PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
            } else {
                if (PaymentType.getSelectedItemPosition() > 0) {
                    PaymentError.setVisibility(View.GONE);
                }
                if (cancel == 0) {
                    // Spinner position 7 goes to a separate payment activity without a result
                    // code. Every other option goes to the manual request screen, and its OK
                    // result (request code 209) reloads the list. The spinner position is sent as
                    // the payment type id, which matches the 1–7 mapping shown in the adapter.
                    if (PaymentType.getSelectedItemPosition() == 7) {
                        Intent i = new Intent(getActivity(), RazorpayPaymentActivity.class);
                        i.putExtra("TotalAmount", RechargeAmount.getText().toString());
                        i.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                        i.putExtra("Remark", StrRemark.getText().toString());
                        startActivity(i);
                        // The popup is closed only on this path; after a failed validation it
                        // stays open so the user can correct the input.
                        dialog.dismiss();
                    } else {
                        Intent i = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                        i.putExtra("TotalAmount", RechargeAmount.getText().toString());
                        i.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                        i.putExtra("Remark", StrRemark.getText().toString());
                        startActivityForResult(i,209);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sets the host activity's title once the view exists; requireNonNull throws if the fragment
     * is not attached.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Objects.requireNonNull(getActivity()).setTitle("Recharge Request");

    }

    /**
     * The date fields are static so the static picker fragments can reach them. Clearing them here
     * makes a picker that reports a date after the view is gone return early instead of writing
     * into a dead view. The date texts are kept, so the date filter carries into the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromDate = null;
        ToDate = null;
    }

    /**
     * Both handled request codes reload from the first page on RESULT_OK; cancelled results and
     * other codes leave the list as it is. Code 208 comes from the agent request screen and 209
     * from the manual partner request screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if(requestCode==208){
                if (resultCode==Activity.RESULT_OK)
                {
                    onRefresh();
                }
            }
            if(requestCode==209){
                if (resultCode==Activity.RESULT_OK)
                {
                    onRefresh();
                }
            }
    }


    /**
     * Swipe-to-refresh handler, also called after a successful submit or cancel. A non-empty list
     * is cleared and its offset reset before reloading; mAdapter exists in that case because an
     * adapter is set each time a row is added. Clearing the recycled view pool stops cached row
     * views from being reused for the new data.
     */
    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRechargeRequest();
        } else {
            // Offline, the swipe indicator is stopped here because no request will stop it; Retry
            // calls the loader, which turns it back on.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        PartnerCardRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Loads one page of recharge requests using the current filter fields and SkipSize, then
     * appends the rows to data. Callers choose the offset: 0 with an emptied list for a fresh
     * load, or the previous offset plus 10 when scrolling. The swipe indicator and the shared
     * progress dialog stay up until the reply or the failure arrives.
     */
    private void PartnerCardRechargeRequest() {
        swipeRefreshLayout.setRefreshing(true);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        //noinspection ConstantConditions
        if (!PartnerCardRechargeSubmited.this.requireActivity().isFinishing()) {
            // Shown only while the host activity is not finishing; requireActivity throws
            // IllegalStateException if the fragment has been detached.
            progressDialog.show();
        }

        // The login id is read twice and sent both as the requester and as the authorised user id.
        String LoginId = Config.prefManager.getLoginId();
        String AuthorisedUserid = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // Filter values go into the request as the fragment holds them: the typed request id and
        // amount, the spinner position as payment type id (0 when nothing is chosen), and the from
        // and to date texts (null when unset). The last two arguments are the row offset and a
        // page size of 10.
        JsonObject jsonObject = new RequestResponseDataUtil().allQRRechargeRequest(LoginId,
                rechargeRequestIdValue, null, paymentTypeId,
                FromDateText, ToDateText, 0, null, rechargeAmount,
                null, null, null, null, null, null, AuthorisedUserid, LastLoginTime, SkipSize, 10);

        // Retrofit runs the call off the UI thread and delivers onResponse or onFailure on the
        // Android main thread, so the callbacks can touch views directly.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call1 = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRechargeRequest, jsonObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                // A reply that arrives after the fragment is detached is dropped without touching
                // views or dialogs.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is read before the status check. For a 200 it is handed to
                // decryptResponse, which yields the JSONObject carrying IsValid, IsAuthorisedUser
                // and the payload.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        //noinspection ConstantConditions
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // When IsValid is false, the server's Message is shown and the current
                        // rows are kept. When IsAuthorisedUser is false, the user is logged out,
                        // the message is shown and every activity in the host's affinity is
                        // finished.
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // RechargeRequest is read as text and parsed into an array.
                                // TotalCount, not the array length, decides between showing the
                                // list and the empty-state view.
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("RechargeRequest"));
                                if (jsonObject1.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    an.setVisibility(View.VISIBLE);
                                    // Each row is read field by field. A missing key, or a value
                                    // that cannot be read as the requested type, throws
                                    // JSONException, which is caught below, so rows parsed before
                                    // the bad one stay in data.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        LoadClassItem loadClassItem = new LoadClassItem();
                                        loadClassItem.Id = jsonObject2.getString("Id");
                                        loadClassItem.PaymentType = jsonObject2.getInt("PaymentType");
                                        loadClassItem.Status = jsonObject2.getInt("Status");
                                        loadClassItem.RechargeAmt = jsonObject2.getString("RechargeAmount");
                                        loadClassItem.AddedDt = jsonObject2.getString("AddedDt");
                                        loadClassItem.PaymentProofPath = jsonObject2.getString("PaymentProofPath");
                                        loadClassItem.Remark = jsonObject2.getString("Remark");

                                        // Rows are appended, so a later page extends what earlier
                                        // pages loaded instead of replacing it.
                                        data.add(loadClassItem);
                                        mAdapter = new ManagePartnerRechargeRequestAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);

                                    }
                                    // An empty page leaves loading off, which stops scroll paging
                                    // until the next fresh load. The scroll then targets the last
                                    // row of the previous page: with SkipSize 10 that is position
                                    // 9.
                                    loading = jsonArray.length() > 0;
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    // A TotalCount of 0 shows the empty-state text and hides the
                                    // list container; data is left as it was.
                                    NoCount.setVisibility(View.VISIBLE);
                                    an.setVisibility(View.GONE);
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 opens an error dialog titled with the HTTP message
                    // and code. Retry repeats the load with the same offset, and Close finishes
                    // the host activity.
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            // Network and conversion failures take the same route as a non-200 reply: stop both
            // indicators, then offer Retry or Close.
            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            PartnerCardRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    /**
     * Opens the from-date picker through the platform FragmentManager. The picker fragments extend
     * android.app.DialogFragment, not the androidx class, so they need that manager.
     */
    public void setFromDate() {
        FragmentManager fm = activity.getFragmentManager();
        FromDatePickerFragment fragment = new FromDatePickerFragment();
        fragment.show(fm, "Date Picker");
    }

    /**
     * Same as setFromDate but for the to-date picker, whose earliest selectable day comes from
     * startDate.
     */
    public void setToDate() {
        FragmentManager fm = activity.getFragmentManager();
        ToDatePickerFragment fragment = new ToDatePickerFragment();
        fragment.show(fm, "Date Picker");
    }

    /**
     * Fetches the partner's total credit. Only on a valid, authorised 200 reply does it store the
     * amount in WalletAmount and open the payment popup. Failures, invalid replies and
     * unauthorised replies never open the popup, and Retry reruns this method.
     */
    private void WalletAmountMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        //noinspection ConstantConditions
        if (!PartnerCardRechargeSubmited.this.requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().partnerTotalCreditByLoginId(LoginId, LastLoginTime);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call1 = apiInterface.SendJsonRequest(ConfigForAPIURL.PartnerTotalCreditByLoginId, jsonObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        //noinspection ConstantConditions
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                // TotalAmount is kept as text, and createPopup parses it for
                                // display.
                                WalletAmount = jsonObject1.getString("TotalAmount");
                                createPopup();
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                WalletAmountMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            WalletAmountMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    /**
     * Binds each LoadClassItem to a card showing the formatted id, date, amount, remark and
     * payment type, with buttons to view the payment proof and to cancel the request. It reads the
     * fragment's data list by reference and uses the fragment's shared progress dialog for the
     * image download and the cancel call.
     */
    private class ManagePartnerRechargeRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        List<LoadClassItem> data;
        private final Context context;

        /**
         * Keeps the list it is given rather than a copy, so changes the fragment makes to that
         * list appear after a notify or the next bind.
         */
        public ManagePartnerRechargeRequestAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        /**
         * Every row uses the same layout, so viewType is not consulted.
         */
        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_partner_submited_recharge_request, parent, false);
            return new MyHolder(view);
        }

        /**
         * The id, date and amount fall back to 'Not Available' when null, empty or the literal
         * text 'null'; the remark does so when blank after trimming or 'null'. org.json's
         * getString turns a JSON null into that text, which is why the string comparison is
         * needed. Listeners are set afresh on each bind and capture that bind's position.
         */
        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            if (data.get(position).Id == null || data.get(position).Id.isEmpty() || data.get(position).Id.equals("null")) {
                myHolder.RechargeId.setText("Not Available");
            } else {
                // Ids are left-padded to four characters and the spaces turned into zeros: Id '42'
                // becomes '  42', then 'KS0042'. Ids of four or more characters get no padding, so
                // '12345' gives 'KS12345'.
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            }
            if (data.get(position).AddedDt == null || data.get(position).AddedDt.isEmpty() || data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText("Not Available");
            } else {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            }
            if (data.get(position).AddedDt == null || data.get(position).AddedDt.isEmpty() || data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText("Not Available");
            } else {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            }
            if (data.get(position).RechargeAmt == null || data.get(position).RechargeAmt.isEmpty() || data.get(position).RechargeAmt.equals("null")) {
                myHolder.RechargeAmount.setText("Not Available");
            } else {
                myHolder.RechargeAmount.setText(data.get(position).RechargeAmt);
            }
            if (data.get(position).Remark.trim().isEmpty() || data.get(position).Remark.trim().equals("null")) {
                myHolder.Remark.setText("Not Available");
            } else {
                myHolder.Remark.setText(data.get(position).Remark);
            }
            // These are the payment type ids 0–7 used in this list. They are the same numbers as
            // the spinner positions in the payment popup.
            if (data.get(position).PaymentType == 0) {
                myHolder.PaymentType.setText("NA");
            } else if (data.get(position).PaymentType == 1) {
                myHolder.PaymentType.setText("Paytm");
            } else if (data.get(position).PaymentType == 2) {
                myHolder.PaymentType.setText("NEFT");
            } else if (data.get(position).PaymentType == 3) {
                myHolder.PaymentType.setText("Cash");
            } else if (data.get(position).PaymentType == 4) {
                myHolder.PaymentType.setText("Cheque");
            } else if (data.get(position).PaymentType == 5) {
                myHolder.PaymentType.setText("RTGS");
            }else if (data.get(position).PaymentType == 6) {
                myHolder.PaymentType.setText("IMPS");
            } else if (data.get(position).PaymentType == 7) {
                myHolder.PaymentType.setText("Online");
            }

            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                // Builds the payment-proof viewer on each tap and starts downloading the image
                // into its zoomable view. The close button is the only way out, because outside
                // touches and back are disabled.
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_payment_proof);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ZoomableImageView img = dialog.findViewById(R.id.img);
                    // The stored proof path is cut two characters after its last '~' and appended
                    // to serverPath: '~/Uploads/a.jpg' has its tilde at 0, so the cut starts at 2
                    // and gives 'Uploads/a.jpg'. Math.min keeps the start within the string, so a
                    // path ending in '~' yields an empty suffix.
                    String url = ConfigForAPIURL.serverPath + data.get(position).PaymentProofPath.substring(Math.min(data.get(position).PaymentProofPath.lastIndexOf("~") + 2, data.get(position).PaymentProofPath.length()));
                    new ImageLoadTask(url, img).execute();

                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(v1 -> dialog.dismiss());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Downloads one image for the proof dialog while the shared progress dialog is
                // shown. AsyncTask runs doInBackground off the UI thread and the pre and post
                // steps on it.
                class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
                    private final String url;
                    private final ZoomableImageView imageView;

                    public ImageLoadTask(String url, ZoomableImageView imageView) {
                        this.url = url;
                        this.imageView = imageView;
                    }

                    /**
                     * Shows the shared progress dialog with a download title, unless the host
                     * activity is finishing.
                     */
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading Image");
                        progressDialog.setMessage(getString(R.string.please_wait_colon));
                        //noinspection ConstantConditions
                        if (!PartnerCardRechargeSubmited.this.requireActivity().isFinishing()) {
                            progressDialog.show();
                        }
                    }

                    /**
                     * Opens a plain HttpURLConnection to the built URL and decodes the response
                     * stream into a Bitmap. Any exception, including a malformed URL or an error
                     * status that makes getInputStream throw, is printed and yields null. The
                     * finally block disconnects whenever a connection was opened.
                     */
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        HttpURLConnection connection = null;
                        try {
                            URL url = new URL(this.url);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            // try-with-resources closes the stream before the outer finally
                            // disconnects.
                            try (InputStream input = connection.getInputStream()) {
                                return BitmapFactory.decodeStream(input);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        return null;
                    }

                    /**
                     * Dismisses the shared progress dialog, then passes the result, possibly null,
                     * to the image view.
                     */
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        if (progressDialog.getOwnerActivity() == null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });

            // Editing is hidden on every row, and its listener only shows a toast.
            myHolder.BtnEdit.setVisibility(View.GONE);
            myHolder.BtnEdit.setOnClickListener(v -> Toast.makeText(context, "Functionality in Development", Toast.LENGTH_LONG).show());

            // Cancel opens a dialog asking for a remark. Submitting a non-blank remark sends a
            // status update for this row; when the server reports it saved, the dialog closes and
            // the list reloads from the first page.
            myHolder.BtnCancel.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancel_recharge_request);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnClose = dialog.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(v1 -> dialog.dismiss());

                MaterialEditText Remark = dialog.findViewById(R.id.remark);

                Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptBtnReject();
                    }

                    // Validates the remark after trimming, so whitespace-only input fails and
                    // takes focus. Otherwise the update is sent, or a Retry dialog is shown when
                    // offline.
                    private void attemptBtnReject() {
                        View focusView = null;
                        boolean cancel = false;

                        if (TextUtils.isEmpty(Objects.requireNonNull(Remark.getText()).toString().trim())) {
                            Remark.setError("Please provide remark.");
                            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                            focusView = Remark;
                            cancel = true;
                        }
                        if (cancel) {
                            focusView.requestFocus();
                        } else {
                            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                UpdateStatusMethod();
                            } else {
                                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                dialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            dialog.dismissWithAnimation();
                                            UpdateStatusMethod();
                                        })
                                        .setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }
                    }

                    // Sends a status update for the row captured at bind time, passing its Id and
                    // RechargeAmt with status code "4" and the trimmed remark as the rejection
                    // reason. The reply goes through the same IsValid and IsAuthorisedUser checks
                    // as the list load.
                    private void UpdateStatusMethod() {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait");
                        //noinspection ConstantConditions
                        if (!PartnerCardRechargeSubmited.this.requireActivity().isFinishing()) {
                            progressDialog.show();
                        }

                        String LoginId = Config.prefManager.getLoginId();
                        String LastLoginTime = Config.prefManager.getLastLoginTime();

                        String Id = data.get(position).Id;
                        String PayableAmount = data.get(position).RechargeAmt;
                        String RejectionReason = Objects.requireNonNull(Remark.getText()).toString().trim();
                        JsonObject jsonObject = new RequestResponseDataUtil().rechargeStatusUpdate(LoginId, LastLoginTime, Id, PayableAmount, "4", RejectionReason);

                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        Call<JsonObject> call1 = apiInterface.SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate, jsonObject);
                        call1.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                                if (getActivity() == null) return;
                                if (progressDialog.getOwnerActivity() == null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                                JsonObject jsonObject = response.body();
                                if (response.code() == 200) {
                                    try {
                                        //noinspection ConstantConditions
                                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                                        if (jsonObject1.getBoolean("IsValid")) {
                                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                                // IsSaved decides whether the change took. Only then
                                                // is the dialog closed and the list reloaded;
                                                // otherwise the message is shown and the dialog
                                                // stays open for another try.
                                                if (jsonObject1.getBoolean("IsSaved")) {
                                                    Toast.makeText(context, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                                    // This dialog is the cancel dialog from the click
                                                    // handler; the SweetAlertDialog with the same name
                                                    // exists only in the else branch below.
                                                    dialog.dismiss();
                                                    onRefresh();
                                                } else {
                                                    Toast.makeText(context, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Config.logout(activity);
                                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                                activity.finishAffinity();
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Retry re-sends the update, reading the remark again from the
                                    // still-open cancel dialog.
                                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    dialog.setTitleText(response.message() + " - " + response.code())
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                dialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                                if (getActivity() == null) return;
                                if (progressDialog.getOwnerActivity() == null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText(getString(R.string.error))
                                        .setContentText(getString(R.string.error_msg))
                                        .setConfirmText("Retry")
                                        .setCancelText("Close")
                                        .showCancelButton(true)
                                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            dialog.dismissWithAnimation();
                                            UpdateStatusMethod();
                                        })
                                        .setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        });

                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            });
        }

        /**
         * Counts the shared list, so the count changes as soon as the fragment clears or appends
         * rows.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the row's views once per inflated card so binding does not search the layout
         * again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView RechargeId, RechargeAmount, PaymentType, Remark, AddedDt;
            Button BtnViewImage, BtnEdit, BtnCancel;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);

                RechargeId = itemView.findViewById(R.id.rechargeId);
                RechargeAmount = itemView.findViewById(R.id.recharge_amount);
                PaymentType = itemView.findViewById(R.id.payment_type);
                Remark = itemView.findViewById(R.id.remark);
                AddedDt = itemView.findViewById(R.id.addedDt);
                BtnViewImage = itemView.findViewById(R.id.btnViewImage);
                BtnEdit = itemView.findViewById(R.id.btnEdit);
                BtnCancel = itemView.findViewById(R.id.btnCancel);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Filter dialog for the list. It reads its starting values from the fragment's filter fields
     * and writes them back: the payment spinner on every selection, the text fields on Search, and
     * the dates through the picker fragments. Search and Clear both reload from the first page and
     * then dismiss.
     */
    private class PartnerRechargeRequestFilter extends Dialog {
        Context mainContext;

        MaterialEditText RechargeRequestId, RechargeAmount;

        Button Search, Clear;
        Spinner PaymentType;

        /**
         * The Context is kept in mainContext; the views come from the layout set in onCreate.
         */
        public PartnerRechargeRequestFilter(Context activity) {
            super(activity);
            mainContext = activity;
        }

        /**
         * Fills the views from the stored filter before wiring their listeners, so reopening the
         * dialog shows the last applied or picked values.
         */
        @Override
        protected void onCreate(Bundle saveInstanceState) {
            super.onCreate(saveInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_recharge_request_filter);

            PaymentType = findViewById(R.id.paymentType);
            // The stored spinner position is restored before the listener is set. After that, each
            // selection is written straight to paymentTypeId, so it also applies to the next
            // refresh even when Search is never pressed.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    paymentTypeId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

            RechargeRequestId = findViewById(R.id.rechargeRequestId);
            // After the stored text is restored, the cursor is placed at its end; the amount field
            // below is handled the same way.
            RechargeRequestId.setText(rechargeRequestIdValue);
            Objects.requireNonNull(RechargeRequestId.getText()).length();
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());

            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            Objects.requireNonNull(RechargeAmount.getText()).length();
            RechargeAmount.setSelection(RechargeAmount.getText().length());

            // The date fields found here are stored in the fragment's static FromDate and ToDate,
            // which the picker fragments write into.
            FromDate = findViewById(R.id.fromDate);
            ToDate = findViewById(R.id.toDate);

            // Stored date texts use the picker's space-separated month day year form and are shown
            // as day/month/year without leading zeros. A text that fails to parse leaves the field
            // as inflated.
            if (FromDateText != null) {
                SimpleDateFormat input = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = input.parse(FromDateText);
                    @SuppressLint("SimpleDateFormat") String formattedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    FromDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToDateText != null) {
                SimpleDateFormat input = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = input.parse(ToDateText);
                    @SuppressLint("SimpleDateFormat") String formattedDate = new SimpleDateFormat("d/M/yyyy").format(date);
                    ToDate.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(v -> {
                // Only the text fields are copied here; the payment type and the dates were stored
                // as they were chosen. A non-empty list is then cleared and the load restarts at
                // offset 0.
                rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                rechargeAmount = RechargeAmount.getText().toString().trim();
                if (data.size() != 0) {
                    data.clear();
                    SkipSize = 0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                // The dialog closes right after the load starts or the offline warning appears;
                // Retry in that warning does not need it.
                dismiss();
            });

            Clear = findViewById(R.id.btnClear);
            // Resets every filter value, the date fields and startDate, so the to-date picker
            // loses its lower bound, then reloads the unfiltered list from the first page.
            Clear.setOnClickListener(v -> {
                paymentTypeId = 0;
                PaymentType.setSelection(0);

                rechargeRequestIdValue = "";
                rechargeAmount = "";

                RechargeRequestId.setText("");
                RechargeAmount.setText("");

                FromDate.setText("");
                FromDateText = null;
                startDate = 0;
                ToDate.setText("");
                ToDateText = null;

                if (data.size() != 0) {
                    data.clear();
                    SkipSize = 0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    PartnerCardRechargeRequest();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                PartnerCardRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                dismiss();
            });

            // Returning false lets the touch reach the field's normal handling. The picker opens
            // only on finger-up, so one tap opens one picker.
            FromDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromDate();
                }
                return false;
            });

            ToDate.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setToDate();
                }
                return false;
            });

        }
    }


    /**
     * Payment type filter held as a spinner position; 0 is the placeholder and is sent as it is.
     */
    int paymentTypeId = 0;
    /**
     * Typed filter texts, empty when unset; they carry across filter dialogs for this fragment.
     */
    String rechargeRequestIdValue = "", rechargeAmount = "";
    /**
     * Static so the static picker fragments can reach the current dialog's date fields;
     * onDestroyView sets them back to null.
     */
    public static EditText FromDate, ToDate;
    /**
     * Chosen dates as space-separated month day year text, sent with each list request and null
     * when unset. Because they are static, every instance of this fragment shares them and they
     * outlive its view.
     */
    public static String FromDateText, ToDateText;
    PartnerRechargeRequestFilter fastagRechargeFilter;
    /**
     * Balance text from the last wallet fetch; it is '0' until the first reply.
     */
    String WalletAmount = "0";
    int previousPosition = 0;

    /**
     * Start of the chosen from-day in milliseconds, in the default time zone, used as the to-date
     * picker's minimum. It is 0 before any choice and after Clear.
     */
    public static long startDate = 0;

    /**
     * Date picker for the start of the filter range; it opens on today and does not allow future
     * days.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // The maximum is the current moment, so today is the latest selectable day.
            dpd.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dpd;
        }

        /**
         * DatePicker months count from 0, so month + 1 is stored. The field first gets the
         * space-separated form, which is read into FromDateText for the request, and is then
         * overwritten with day/month/year for display. FromDateText is parsed back with 'MM dd
         * yyyy' to set startDate.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(
                    DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            // Once the view is destroyed there is no filter field, so the choice is dropped
            // without touching FromDateText or startDate.
            if (FromDate == null) {
                return;
            }
            FromDate.setText(month + 1 + " " + day + " " + year);
            FromDateText = FromDate.getText().toString();
            FromDate.setText(day + "/" + (month + 1) + "/" + year);
            String input_date = FromDateText;
            SimpleDateFormat format1 = new SimpleDateFormat("MM dd yyyy");
            Date dt1;
            try {
                // A parse failure is printed and leaves startDate at its previous value.
                dt1 = format1.parse(input_date);
                startDate = dt1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Date picker for the end of the filter range, limited to days between startDate and today.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dpd.getDatePicker();

            // With startDate 0 the minimum is the start of the epoch, so only a chosen from-date
            // narrows the range.
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dpd;
        }

        /**
         * Stores the chosen day the same way as the from-date picker, but sets no bound for any
         * other picker.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(
                    DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            // Same early return as the from-date picker when the view is gone.
            if (ToDate == null) {
                return;
            }
            ToDate.setText(month + 1 + " " + day + " " + year);
            ToDateText = ToDate.getText().toString();
            ToDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

}
