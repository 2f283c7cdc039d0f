/*
 * Shows the logged-in partner's recharge requests in a swipe-to-refresh list loaded from the
 * server, and lets the user filter them, add a new request, and move a request through approval,
 * rejection and completion. allPartnerRechargeRequest posts the login details and the filter
 * values held on the fragment, decrypts the reply and appends rows to the shared data list, which
 * the inner adapter reads directly. Row actions send a status code with a remark, then reload the
 * whole list through onRefresh once the server reports the change as saved. The filter dialog and
 * the two static date picker fragments write the filter state that the next load sends, and the
 * From date sets the To picker's lower limit through startDate.
 */
package com.LansaRix.KSPartner.AgentRechargeRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PartnerRechargeRequest.AddRechargeRequestByPartner;
import com.LansaRix.KSPartner.PartnerRechargeRequest.RazorpayPaymentActivity;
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
 * Registered as the swipe layout's refresh listener, so a pull-down gesture calls onRefresh. Work
 * runs on the main thread in Retrofit callbacks and dialog click handlers, which read and write
 * the fields below. The adapter and filter dialog are non-static inner classes, so they use these
 * fields directly instead of receiving copies.
 */
public class SubmittedAgentRechargeRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    View rootView;

    LinearLayout listLayout;
    FloatingActionButton fab_filter,FabAddRecharge;
    TextView NoCount;
    ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private ManagePartnerRechargeRequestAdapter mAdapter;
    /**
     * One progress dialog shared by the list load, the status updates and the image download. Each
     * creates it on first need and reuses it afterwards, so overlapping operations show and
     * dismiss the same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Rows of the current result. The adapter keeps a reference to this same list, so clearing it
     * and then calling notifyDataSetChanged empties the screen. Loads only ever append to it;
     * callers clear it first.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * These are static so the static date picker fragments can write to them. The filter dialog
     * assigns them in onCreate and onDestroyView releases them; the chosen dates live on in
     * FromDateText and ToDateText.
     */
    public static EditText FromDate,ToDate;
    /**
     * Epoch milliseconds of the chosen From date at local midnight, written by
     * FromDatePickerFragment and used as the To picker's minimum date. It is 0 when no From date
     * is set or after Clear, and the minimum then falls back to the epoch.
     */
    public static long startDate;
    /**
     * Dates sent with each load, in the month-day-year order the pickers build, without leading
     * zeros: for month 3 and day 5 the text starts "3 5 " and ends with the four-digit year. Null
     * when no date was chosen or after Clear, and then passed to the request as null.
     */
    public static String FromDateText,ToDateText;
    /**
     * Filter values copied, trimmed, from the filter dialog's text fields when Search is pressed.
     * Empty strings mean no filter and are sent as they are. They outlive each dialog, and every
     * new filter dialog loads them back into its fields.
     */
    String rechargeRequestIdValue="",rechargeAmount="";
    /**
     * Selected position of the filter spinner, sent as the payment type. 0 is the first entry, the
     * value on first use and the one Clear restores.
     */
    int paymentTypeId=0;
    /**
     * Host activity captured in onCreateView and used for dialogs, toasts and navigation,
     * including from network callbacks after they have checked getActivity().
     */
    Activity activity=null;
    /**
     * Most recent filter dialog. Each tap on the filter button builds a new one, so its fields are
     * always refilled from the fragment's stored filter values.
     */
    PartnerRechargeRequestFilter fastagRechargeFilter;

    // Loads the app's native library when the class is first used.
    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_recharge_request_layout, container, false);
        activity = getActivity();
        // Config.prefManager is created here when no other screen has done so, because
        // allPartnerRechargeRequest reads the login id and last login time from it straight away.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        NoCount = rootView.findViewById(R.id.noCount);
        listLayout = rootView.findViewById(R.id.and);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable runs on a later main-thread pass, once the view is attached. It stops any
        // refresh indicator and replaces data with a new empty list, which the load started below
        // then appends to.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data = new ArrayList<>();
                data.clear();
            }
        });
        // The first load happens only with a connection. Otherwise an error dialog offers Retry,
        // which calls allPartnerRechargeRequest directly without checking the connection again;
        // the dialog cannot be dismissed by touching outside it.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        // The add button opens the new-request dialog in createPopup; the filter button below
        // opens a fresh filter dialog.
        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPopup();
            }
        });

        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fastagRechargeFilter = new PartnerRechargeRequestFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // Sizing is applied after show(): the window's current attributes are copied, the
                // width is set to fill the screen and the height to fit the content, and the
                // result is written back to the window.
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

    /**
     * Builds the add-recharge dialog. On Submit it checks the remark, the amount and the payment
     * choice, and only when all three pass hands the values to another screen; nothing is sent to
     * the server from here. The amount travels as the entered text, the payment type as the
     * spinner position.
     */
    private void createPopup() {
        Dialog dialog = new Dialog(Objects.requireNonNull(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_payment);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView availableBalance = dialog.findViewById(R.id.availableBalance);

        MaterialEditText Remark = dialog.findViewById(R.id.remark);
        MaterialEditText amount = dialog.findViewById(R.id.amount);
        Spinner PaymentType = dialog.findViewById(R.id.paymentType);
        TextView PaymentError = dialog.findViewById(R.id.paymentError);
        PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the unselected state, so any later choice hides the payment error
                // that Submit showed.
                if (i > 0) {
                    PaymentError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Button Submit = dialog.findViewById(R.id.btnSubmit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Remarks = Remark.getText().toString();
                String Amount = amount.getText().toString();
                // Every field is checked before deciding, so all the errors appear together rather
                // than only the first one.
                boolean cancel = false;
                if (TextUtils.isEmpty(Remarks)) {
                    Remark.setError("Please provide remark.");
                    Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = true;
                }
                if (TextUtils.isEmpty(Amount)) {
                    amount.setError("Please provide recharge amount.");
                    amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    cancel = true;
                } else {
                    // The amount must parse as an int and be at least 100. "99" fails the range
                    // check and "100" passes, while "100.50", "abc" or a number beyond int range
                    // throws NumberFormatException and gets the whole-amount message instead.
                    try {
                        int pAmt = Integer.parseInt(amount.getText().toString());
                        if (pAmt < 100) {
                            amount.setError("Amount should be greater than 100.");
                            amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                            cancel = true;
                        }
                    } catch (NumberFormatException e) {
                        amount.setError("Please provide a valid whole amount.");
                        amount.setErrorColor(getResources().getColor(R.color.error_message_color));
                        cancel = true;
                    }
                }
                // The payment choice is checked apart from cancel: with position 0 only the
                // payment error shows, and navigation happens only when a payment type is picked
                // and no other field failed.
                if (PaymentType.getSelectedItemPosition() == 0) {
                    PaymentError.setVisibility(View.VISIBLE);
                    PaymentError.setText("Select payment option.");
                    PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (PaymentType.getSelectedItemPosition() > 0) {
                        PaymentError.setVisibility(View.GONE);
                    }
                    if (!cancel) {
                        // Position 7 starts the payment activity with plain startActivity, so no
                        // result comes back here. Any other position opens
                        // AddRechargeRequestByPartner for request code 2008, whose OK result
                        // triggers a reload in onActivityResult. Both screens get the same three
                        // extras: TotalAmount as text, PaymentType as the spinner position and
                        // Remark.
                        if (PaymentType.getSelectedItemPosition() == 7) {
                            Intent i = new Intent(getActivity(), RazorpayPaymentActivity.class);
                            i.putExtra("TotalAmount", amount.getText().toString());
                            i.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            i.putExtra("Remark", Remark.getText().toString());
                            startActivity(i);
                            dialog.dismiss();
                        } else {
                            Intent i = new Intent(getActivity(), AddRechargeRequestByPartner.class);
                            i.putExtra("TotalAmount", amount.getText().toString());
                            i.putExtra("PaymentType", PaymentType.getSelectedItemPosition());
                            i.putExtra("Remark", Remark.getText().toString());
                            startActivityForResult(i, 2008);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, using the activity captured in onCreateView.
        activity.setTitle("Recharge Request");
    }

    @Override
    public void onDestroyView() {
        // A date picker still showing when the view is torn down then reaches the null check in
        // onDateSet and returns without touching the field, the stored text or startDate.
        super.onDestroyView();
        FromDate = null;
        ToDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the AddRechargeRequestByPartner flow uses code 2008. A reload needs both RESULT_OK
        // and a non-null result Intent, so a screen that finishes OK without an Intent leaves the
        // list as it is.
        if (requestCode == 2008) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Called by the swipe gesture, by onActivityResult and after a saved status change. It empties
     * the list, then reloads with the current filter or, when offline, stops the spinner and
     * offers Retry.
     */
    @Override
    public void onRefresh() {
        // allPartnerRechargeRequest only appends to data, so the list has to be emptied before a
        // reload or rows appear twice. The size check also matters: mRecyclerView and mAdapter are
        // assigned only once a load has added at least one row, so with an empty list they can
        // still be null.
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            allPartnerRechargeRequest();
        } else {
            // The spinner is stopped here because no request will end it; when online, the load's
            // callbacks stop it instead.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        allPartnerRechargeRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Fetches the requests matching the stored filter and appends them to data; it never clears
     * data itself, so callers do that first. The reply arrives on the main thread through
     * Retrofit's enqueue callbacks.
     */
    private void allPartnerRechargeRequest() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is shown only while the host activity is not finishing, since a
        // window cannot be shown for a finishing activity. requireActivity throws if the fragment
        // is no longer attached.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String LogTime = Config.prefManager.getLastLoginTime();
        // Positional arguments to RequestResponseDataUtil: the request id filter, the payment type
        // position, the two date texts, the literal "0" and the amount filter, with the remaining
        // slots null. An unfiltered load sends empty strings, position 0 and null dates.
        JsonObject jsonObject = new RequestResponseDataUtil()
                .ksAgentRechargeRequestByPartnerLoginId(LoginId,LogTime,rechargeRequestIdValue,null,paymentTypeId,FromDateText,ToDateText,"0",null,rechargeAmount,null,null,null,null,null,null);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.KSAgentRechargeRequestByPartnerLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Returns before touching any view when the fragment is no longer attached to an
                // activity.
                if (getActivity() == null) return;
                // Dismisses the shared progress dialog only while it is showing and has no owner
                // activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonResponse = response.body();
                // Only HTTP 200 is parsed. The body is decrypted to a JSONObject holding IsValid,
                // IsAuthorisedUser, the list under QRRechargeRequestList and TotalCount. A
                // JSONException from a missing or mistyped key is only printed, leaving whatever
                // rows were already added.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser){
                                // The list arrives as a string field and is parsed into a
                                // JSONArray separately.
                                JSONArray AgentRechargeRequestList = new JSONArray(jsonObject.getString("QRRechargeRequestList"));
                                int TotalCount = jsonObject.getInt("TotalCount");
                                // TotalCount decides between the list and the empty message. With
                                // a non-zero count the loop adds every element of the array,
                                // whatever its length.
                                if (TotalCount!=0){
                                    NoCount.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < AgentRechargeRequestList.length(); i++) {
                                        // getString and getInt throw JSONException when a key is
                                        // missing, which ends the loop and skips the remaining
                                        // rows. A JSON null read with getString comes back as the
                                        // text "null", which is why the adapter compares fields
                                        // against "null".
                                        JSONObject RechargeList = AgentRechargeRequestList.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();
                                        item.Id = RechargeList.getString("Id");
                                        item.PaymentType = RechargeList.getInt("PaymentType");
                                        item.Status = RechargeList.getInt("Status");
                                        item.RechargeAmt = RechargeList.getString("RechargeAmount");
                                        item.AddedDt = RechargeList.getString("AddedDt");
                                        item.PaymentProofPath = RechargeList.getString("Image");
                                        item.Remark = RechargeList.getString("Remark");
                                        data.add(item);
                                        // The RecyclerView, a new adapter over the same data list
                                        // and a layout manager are set on every row, so after the
                                        // loop the adapter built for the last row stays. This is
                                        // where mRecyclerView and mAdapter first become non-null.
                                        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
                                        mAdapter = new ManagePartnerRechargeRequestAdapter(activity, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                    }
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // A valid reply for an unauthorised user signs out through
                                // Config.logout, shows the server's message and closes every
                                // activity in the task with finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server's message; the list and its
                            // visibility stay as they were.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 code puts the status text and code in the title. Retry repeats
                    // the load, while Close dismisses and finishes the host activity.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                allPartnerRechargeRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network and conversion failures land here, with the same Retry and Close choices
                // under a generic title.
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            allPartnerRechargeRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem to a card and wires the card's buttons. It reads the fragment's
     * data list, progressDialog and activity directly, and every button handler looks up its row
     * by the position captured when the card was bound.
     */
    private class ManagePartnerRechargeRequestAdapter extends RecyclerView.Adapter < RecyclerView.ViewHolder > {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * Placeholder empty list; the constructor always replaces it with the list passed in.
         */
        List < LoadClassItem > data = Collections.emptyList();
        int currentPos = 0;

        public ManagePartnerRechargeRequestAdapter(Context context, List < LoadClassItem > data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.show_agent_recharge_request_to_partner, parent, false);
            return new ManagePartnerRechargeRequestAdapter.MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Ids, dates and amounts count as missing when null, empty or the text "null". A
            // present id is left-padded to four characters and the spaces turned into zeros: "7"
            // becomes "   7", then "0007", then "KS0007". An id of four or more characters, such
            // as "12345", is only prefixed, giving "KS12345".
            if (data.get(position).Id != null && !data.get(position).Id.isEmpty() && !data.get(position).Id.equals("null")) {
                myHolder.RechargeId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RechargeId.setText("Not Available");
            }
            if (data.get(position).AddedDt != null && !data.get(position).AddedDt.isEmpty() && !data.get(position).AddedDt.equals("null")) {
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }
            if (data.get(position).RechargeAmt != null && !data.get(position).RechargeAmt.isEmpty() && !data.get(position).RechargeAmt.equals("null")) {
                myHolder.RechargeAmount.setText(data.get(position).RechargeAmt);
            } else {
                myHolder.RechargeAmount.setText("Not Available");
            }
            // Remark is trimmed before the test, so blank text and a padded "null" both count as
            // missing; the original, untrimmed text is what gets shown.
            if (!data.get(position).Remark.trim().isEmpty() && !data.get(position).Remark.trim().equals("null")) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            // Status decides which actions a row offers: 0 shows Approve and Reject, 1 shows only
            // Recharge Done, and 2 or any other value, including the 3 sent by Recharge Done,
            // shows none. Each branch sets all three buttons because a recycled card keeps the
            // visibility of the row it showed last.
            if (data.get(position).Status == 0) {
                myHolder.BtnApproved.setVisibility(View.VISIBLE);
                myHolder.BtnReject.setVisibility(View.VISIBLE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else if (data.get(position).Status == 1) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.VISIBLE);
            } else if (data.get(position).Status == 2) {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            } else {
                myHolder.BtnApproved.setVisibility(View.GONE);
                myHolder.BtnReject.setVisibility(View.GONE);
                myHolder.BtnRechargeDone.setVisibility(View.GONE);
            }

            // Maps the payment type number to a label. A value outside 0 to 7 sets no text, so the
            // view keeps the text it already had, which for a recycled card is the previous row's
            // label.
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
            } else if (data.get(position).PaymentType == 6) {
                myHolder.PaymentType.setText("IMPS");
            } else if (data.get(position).PaymentType == 7) {
                myHolder.PaymentType.setText("Online");
            }

            // Download builds the file URL from the row's proof path and passes it, with the app
            // name, to Config.downloadFile.
            myHolder.BtnDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String StrFilePath = data.get(position).PaymentProofPath;
                    if (StrFilePath == null || StrFilePath.isEmpty() || StrFilePath.equals("null")) {
                        Toast.makeText(activity, "Not Available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This keeps the text after the last "~", minus one more character, and
                    // appends it to serverPath. For example, "~/Proofs/a.jpg" has "~" at index 0,
                    // so the substring starts at 2 and gives "Proofs/a.jpg". Without a "~" the
                    // index is -1, so only the first character is dropped. A missing or empty
                    // path shows a message instead.
                    String TempFileName = StrFilePath.substring(StrFilePath.lastIndexOf("~") + 2);
                    // The URL is plain concatenation of serverPath and the trimmed tail, with no
                    // separator added between them.
                    String Url = ConfigForAPIURL.serverPath + TempFileName;
                    Config.downloadFile(activity, Url, "KS Partner", getString(R.string.app_name));
                }
            });

            // View opens a dialog holding a zoomable image and fills it asynchronously through
            // ImageLoadTask.
            myHolder.BtnViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_recharge_payment_proof);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ZoomableImageView zoomableImage = dialog.findViewById(R.id.img);
                    String StrFilePath = data.get(position).PaymentProofPath;
                    // The dialog is already built here, but a missing path returns before show(),
                    // so only the toast appears.
                    if (StrFilePath == null || StrFilePath.isEmpty() || StrFilePath.equals("null")) {
                        Toast.makeText(activity, "Not Available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same path trimming as the download handler, so both buttons resolve a row to
                    // the same URL.
                    String TempFileName = StrFilePath.substring(StrFilePath.lastIndexOf("~") + 2);
                    String Url = ConfigForAPIURL.serverPath + TempFileName;
                    new ImageLoadTask(Url, zoomableImage).execute();
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // Neither Back nor a tap outside closes this dialog; only the close icon does.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                // Downloads one image off the main thread and hands the bitmap to the dialog's
                // view. It uses the fragment's shared progressDialog, the same one the list load
                // and status updates show.
                class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
                    private final String url;
                    private final ZoomableImageView imageView;

                    public ImageLoadTask(String url, ZoomableImageView imageView) {
                        this.url = url;
                        this.imageView = imageView;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Downloading Image");
                        progressDialog.setMessage("Please wait...");
                        // Same finishing guard as the list load; requireActivity throws if the
                        // fragment has been detached by the time the task starts.
                        if (!requireActivity().isFinishing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        // Both resources start null so the finally block can tell which were
                        // opened. A return inside try still runs finally first, so the stream is
                        // closed and the connection released on success and on failure alike.
                        HttpURLConnection connection = null;
                        InputStream input = null;
                        try {
                            URL urlConnection = new URL(url);
                            connection = (HttpURLConnection) urlConnection.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            input = connection.getInputStream();
                            // decodeStream returns null for data it cannot decode, and any
                            // exception also ends in null. onPostExecute then sets a null bitmap,
                            // which leaves the view empty, and shows a toast.
                            return BitmapFactory.decodeStream(input);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception ignored) {
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        // onPostExecute runs on the main thread, so the progress dialog and the
                        // image view can be touched here; the dialog is closed before the bitmap
                        // is applied.
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        imageView.setImageBitmap(bitmap);
                        if (bitmap == null) {
                            Toast.makeText(context, "Unable to load image.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Approve opens a dialog asking for a remark and sends status "1" for this row. In all
            // three action dialogs the layout's submit button is held in a variable named Reject.
            myHolder.BtnApproved.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_approve);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button Reject = dialog.findViewById(R.id.btnSubmit);
                    Reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnApproved();
                        }

                        // A blank or spaces-only remark shows an error and moves focus to the
                        // field. Otherwise the update goes out when online, or an error dialog's
                        // Retry calls UpdateStatus without checking the connection again.
                        private void attempBtnApproved() {
                            String txt_Remark = Remark.getText().toString().trim();
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(txt_Remark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                pDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            }
                        }

                        // Sends the row's Id and RechargeAmt, status "1" and the trimmed remark to
                        // RechargeStatusUpdate. The remark is read again here, so a Retry sends
                        // whatever the field holds at that moment.
                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String LoginId = Config.prefManager.getLoginId();
                            String LogTime = Config.prefManager.getLastLoginTime();
                            String Id  = data.get(position).Id;
                            String Amount  = data.get(position).RechargeAmt;
                            String Status = "1";
                            String Remarks= Remark.getText().toString().trim();
                            JsonObject jsonObject = new RequestResponseDataUtil()
                                    .rechargeStatusUpdate(LoginId,LogTime,Id,Amount,Status,Remarks);
                            Call < JsonObject > call = ApiClient.getApiClient().create(ApiInterface.class)
                                    .SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate,jsonObject);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponse = response.body();
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                                            boolean IsValid = jsonObject.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorisedUser) {
                                                    // IsSaved true closes the remark dialog and reloads
                                                    // the whole list through onRefresh, which is how the
                                                    // row's new status and buttons appear. False keeps
                                                    // the dialog open with the server's message so the
                                                    // user can try again.
                                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    // Same sign-out path as the list load when the user
                                                    // is no longer authorised.
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // On a non-200 code Retry repeats this status update with
                                        // the current remark, while Close finishes the host
                                        // activity.
                                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        pDialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sDialog -> {
                                                    pDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        pDialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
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
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onClick(View view) {
                    createPopup();
                }
            });

            // Reject follows the same steps as Approve with its own layout and sends status "2";
            // after the reload a rejected row shows no action buttons.
            myHolder.BtnReject.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    // Built from getActivity() rather than the captured activity field; both refer
                    // to the host while the fragment is attached.
                    Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reject);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button Reject = dialog.findViewById(R.id.btnSubmit);
                    Reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attemptBtnReject();
                        }

                        private void attemptBtnReject() {
                            String txt_Remark = Remark.getText().toString().trim();
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(txt_Remark)) {
                                Remark.setError("Please provide Remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                pDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            }
                        }

                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String LoginId = Config.prefManager.getLoginId();
                            String LogTime = Config.prefManager.getLastLoginTime();
                            String Id  = data.get(position).Id;
                            String Amount  = data.get(position).RechargeAmt;
                            // 2 is the code that makes onBindViewHolder hide all three buttons for
                            // the row.
                            String Status = "2";
                            String Remarks= Remark.getText().toString().trim();
                            JsonObject jsonObject = new RequestResponseDataUtil()
                                    .rechargeStatusUpdate(LoginId,LogTime,Id,Amount,Status,Remarks);
                            Call < JsonObject > call = ApiClient.getApiClient().create(ApiInterface.class)
                                    .SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate,jsonObject);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponse = response.body();
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                                            boolean IsValid = jsonObject.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorisedUser) {
                                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                                    // On success the dialog closes and the list reloads;
                                                    // the remark dialog stays open when the server
                                                    // reports the change was not saved.
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        pDialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sDialog -> {
                                                    pDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        pDialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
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
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onClick(View view) {
                    createPopup();
                }
            });

            // Recharge Done is offered only on status 1 rows. It asks for a required remark and
            // sends status "3", with the same request and reply handling as Approve and Reject.
            myHolder.BtnRechargeDone.setOnClickListener(new View.OnClickListener() {
                private void createPopup() {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_recharge_done);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView close = dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    MaterialEditText Remark = dialog.findViewById(R.id.remark);
                    Button Reject = dialog.findViewById(R.id.btnSubmit);
                    Reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attempBtnRechargeDone();
                        }

                        private void attempBtnRechargeDone() {
                            String txt_Remark = Remark.getText().toString().trim();
                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(txt_Remark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatus();
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sDialog -> {
                                                pDialog.dismissWithAnimation();
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            }
                        }

                        private void UpdateStatus() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            String LoginId = Config.prefManager.getLoginId();
                            String LogTime = Config.prefManager.getLastLoginTime();
                            String Id  = data.get(position).Id;
                            String Amount  = data.get(position).RechargeAmt;
                            // 3 matches none of the explicit branches in onBindViewHolder, so
                            // after the reload the row falls to the last branch and shows no
                            // buttons.
                            String Status  = "3";
                            String Remarks = Remark.getText().toString().trim();
                            JsonObject jsonObject = new RequestResponseDataUtil()
                                    .rechargeStatusUpdate(LoginId,LogTime,Id,Amount,Status,Remarks);
                            Call < JsonObject > call = ApiClient.getApiClient().create(ApiInterface.class)
                                    .SendJsonRequest(ConfigForAPIURL.RechargeStatusUpdate,jsonObject);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JsonObject jsonResponse = response.body();
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                                            boolean IsValid = jsonObject.getBoolean("IsValid");
                                            if (IsValid) {
                                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                                if (IsAuthorisedUser) {
                                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                                    if (IsSaved) {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Config.logout(activity);
                                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                                    activity.finishAffinity();
                                                }
                                            } else {
                                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                        pDialog.setTitleText(response.message() + " - " + response.code())
                                                .setContentText(getString(R.string.error_msg))
                                                .setConfirmText("Retry")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                                .setConfirmClickListener(sDialog -> {
                                                    pDialog.dismissWithAnimation();
                                                    UpdateStatus();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        pDialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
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
                                                UpdateStatus();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    pDialog.show();
                                }
                            });
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                @Override
                public void onClick(View view) {
                    createPopup();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count drops to zero as soon as data is cleared and
            // notifyDataSetChanged is called.
            return this.data.size();
        }

        /**
         * Holds the views of one card, looked up once when the card is created and reused each
         * time it is bound to a row.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RechargeId,RechargeAmount,PaymentType,Remark,AddedDt;
            ImageView BtnDownloadImage,BtnViewImage;
            ImageView BtnApproved,BtnReject,BtnRechargeDone;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                RechargeId = itemView.findViewById(R.id.rechargeId);
                RechargeAmount = itemView.findViewById(R.id.recharge_amount);
                PaymentType = itemView.findViewById(R.id.payment_type);
                Remark = itemView.findViewById(R.id.remark);
                AddedDt = itemView.findViewById(R.id.addedDt);
                BtnDownloadImage = itemView.findViewById(R.id.btnDownloadImage);
                BtnViewImage = itemView.findViewById(R.id.btnViewImage);
                BtnApproved = itemView.findViewById(R.id.btnApprove);
                BtnReject = itemView.findViewById(R.id.btnReject);
                BtnRechargeDone = itemView.findViewById(R.id.btnRechargeDone);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Edits the fragment's stored filter and reloads. When created it fills its fields from the
     * fragment's values; the spinner writes paymentTypeId as soon as it changes, the date fields
     * open the static picker fragments, and Search or Clear writes the rest, clears the list and
     * starts a new load before dismissing.
     */
    private class PartnerRechargeRequestFilter extends Dialog {
        Context mainContext;
        MaterialEditText RechargeRequestId,RechargeAmount;
        Spinner PaymentType;
        Button Search,Clear;

        public PartnerRechargeRequestFilter(Context mainContext) {
            super(mainContext);
            this.mainContext = mainContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_recharge_request_filter);
            PaymentType = findViewById(R.id.paymentType);
            // The stored position is restored before the listener is attached; the spinner still
            // reports its selection once it is laid out, which writes the same value back.
            PaymentType.setSelection(paymentTypeId);
            PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // Writes straight to the fragment field, so a changed choice applies to the
                    // next load even if the dialog is closed without Search.
                    paymentTypeId = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            RechargeRequestId = findViewById(R.id.rechargeRequestId);
            RechargeRequestId.setText(rechargeRequestIdValue);
            // Puts the cursor after the restored text, here and for the amount field below.
            RechargeRequestId.setSelection(RechargeRequestId.getText().length());
            RechargeAmount = findViewById(R.id.et_recharge_amount);
            RechargeAmount.setText(rechargeAmount);
            RechargeAmount.setSelection(RechargeAmount.getText().length());
            // Assigning the static fields here is what lets the picker fragments write into this
            // dialog's date fields.
            FromDate = findViewById(R.id.fromDate);
            ToDate = findViewById(R.id.toDate);
            // Stored dates are kept in month-day-year form and turned back into the day/month/year
            // form the pickers display: text starting "3 5 " shows as "5/3/" followed by the same
            // year. A parse failure is only printed and leaves the field empty.
            if(FromDateText!=null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date InputDate = simpleDateFormat.parse(FromDateText);
                    SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                    String OutputDate = sdf.format(InputDate);
                    FromDate.setText(OutputDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if(ToDateText!=null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date InputDate = simpleDateFormat.parse(ToDateText);
                    SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                    String OutputDate = sdf.format(InputDate);
                    ToDate.setText(OutputDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the id and amount are read here; the dates and payment type were stored
                    // when they were picked.
                    rechargeRequestIdValue = RechargeRequestId.getText().toString().trim();
                    rechargeAmount = RechargeAmount.getText().toString().trim();
                    // Same clearing as onRefresh; the size check keeps it off mRecyclerView and
                    // mAdapter before any row has ever loaded.
                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // The dialog dismisses whether or not the reload started; when offline, the
                    // Retry dialog stays on screen.
                    dismiss();
                }
            });
            Clear = findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear resets every filter value, including startDate, so the To picker loses
                    // any minimum set by an earlier From date, then reloads the unfiltered list.
                    paymentTypeId=0;
                    PaymentType.setSelection(0);
                    rechargeRequestIdValue="";
                    rechargeAmount="";
                    RechargeRequestId.setText("");
                    RechargeAmount.setText("");
                    FromDate.setText("");
                    FromDateText=null;
                    startDate=0;
                    ToDate.setText("");
                    ToDateText=null;
                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        allPartnerRechargeRequest();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    allPartnerRechargeRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    dismiss();
                }
            });
            // Opening the picker on ACTION_UP reacts to a finished tap, and returning false lets
            // the field still handle the touch as usual.
            FromDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setFromDate();
                    }
                    return false;
                }
            });
            ToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shown through the activity's framework fragment manager because the picker extends
     * android.app.DialogFragment, not the androidx Fragment this screen uses.
     */
    public void setFromDate() {
        FromDatePickerFragment dateFragment = new FromDatePickerFragment();
        dateFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Static nested class, as fragments must be for the system to recreate them, so it reaches
     * this screen only through the static FromDate, FromDateText and startDate fields.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Opens on today's date with the app's calendar style and no minimum or maximum.
            DatePickerDialog date = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            return date;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_item = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_to_string = df_item.format(chosenDate);
            if (FromDate == null) {
                return;
            }
            // The picker's month is zero-based, hence month + 1. The field first gets the
            // month-day-year text so FromDateText can copy it, then is overwritten with the
            // day/month/year form the user sees. For month index 2 and day 5, FromDateText begins
            // "3 5 " and the field begins "5/3/".
            FromDate.setText((month + 1) + " " + day + " " + year);
            FromDateText = FromDate.getText().toString();
            FromDate.setText(day + "/" + (month + 1) + "/" + year);
            // Parsing that text with the same pattern gives local midnight of the chosen day as
            // startDate, the lower limit of the To picker; a parse failure keeps the previous
            // startDate.
            try {
                String dtStart = FromDateText;
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = format.parse(dtStart);
                startDate = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as setFromDate, but for the end date.
     */
    public void setToDate() {
        SubmittedAgentRechargeRequest.ToDatePickerFragment dateFragment = new SubmittedAgentRechargeRequest.ToDatePickerFragment();
        dateFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Like FromDatePickerFragment, but it writes only ToDate and ToDateText and leaves startDate
     * alone.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            // The To picker cannot go before the chosen From date; with startDate 0 the floor is
            // the epoch, which sets no practical limit on current dates.
            dateDialog.getDatePicker().setMinDate(startDate);
            return dateDialog;


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_item = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_to_string = df_item.format(chosenDate);
            // Returns without storing anything when the filter dialog's field has been released or
            // was never assigned.
            if (ToDate == null) {
                return;
            }
            // Same two-step write as the From picker: ToDateText gets the month-day-year text sent
            // with the request, and the field shows day/month/year.
            ToDate.setText((month + 1) + " " + day + " " + year);
            ToDateText = ToDate.getText().toString();
            ToDate.setText(day + "/" + (month + 1) + "/" + year);
        }
    }
}
