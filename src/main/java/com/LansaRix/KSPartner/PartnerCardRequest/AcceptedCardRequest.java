/*
 * Shows a paged, filterable list of accepted card requests fetched from a JSON API, and lets the
 * user open a request's payment details or cancel it with a remark. PartnerCardRequest posts the
 * login details, the four optional date filters, an offset of SkipSize and a page size of 10. It
 * then decodes the reply, appends one LoadClassItem per row to the shared data list and sets
 * ManageTruckAdapter over that list. The scroll listener, pull-to-refresh, the filter dialog and a
 * successful return from the new-request screen all call it again, and they reset data and
 * SkipSize first when starting over. The filter dialog and the four date pickers share state
 * through static EditText, String and long fields, so a picked From date feeds both the request
 * and the lower bound of the matching To picker.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
 * Receives pull-to-refresh callbacks through OnRefreshListener. Its list, offset and loading flag
 * are plain fields that view callbacks and the network callbacks of PartnerCardRequest change in
 * turn.
 */
public class AcceptedCardRequest extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    TextView NoCount;
    LinearLayout contentLayout;
    Activity activity = null;
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Rows shown by the list. The adapter is built over this same list object, so clearing or
     * appending here changes what the adapter shows once it is notified or set again.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressBar mProgressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reset to zero at the start of each non-empty page and then summed over that page's rows, so
     * it holds the total of the latest page only; page totals of 100 and then 50 leave 50.
     */
    double totalAmount = 0d;
    /**
     * Snapshot taken by the scroll listener on every scroll event to decide whether the last
     * loaded row is on screen.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex, previousPosition = 0;
    /**
     * Gate for the next-page fetch: the scroll listener fetches only while it is true and clears
     * it as soon as it fires, so one scroll run sends one request until a reply arms it again.
     */
    boolean loading = false;
    /**
     * Offset sent to the server. It grows by 10 per scroll fetch, matching the page size of 10
     * passed in PartnerCardRequest, and goes back to 0 when the list is reloaded from the start.
     */
    int SkipSize = 0;
    LinearLayoutManager mLayoutManager;
    FloatingActionButton FabAddRecharge, fab_filter;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Epoch millis of the chosen From added date and From accepted date, parsed in the default
     * time zone. The matching To pickers use them as their minimum date; until a From date is
     * picked they stay 0, so that minimum is millisecond 0.
     */
    public static long startDate, startDate1;


    /**
     * Filter values in unpadded month-day-year text, e.g. month 3 and day 5 give "3 5" followed by
     * the year, passed into the request as they stand. Null means no value is chosen. Being
     * static, they outlive the dialog and refill it the next time it opens.
     */
    public static String FromAddedDateText, ToAddedDateText, FromAcceptedDateText, ToAcceptedDateText;
    /**
     * Fields of the currently open filter dialog, bound in its onCreate. The date pickers write
     * into them and do nothing when they are null, which onDestroyView sets them to.
     */
    public static EditText FromAddedDate, ToAddedDate, ToAcceptedDate, FromAcceptedDate;

    static {
        // Runs once when the class is initialised; if the native library cannot be loaded,
        // initialisation fails with UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the view, starts the first page load or shows a retry dialog when offline, and wires
     * the add, filter and infinite-scroll handlers. Config.prefManager is created here when still
     * null because PartnerCardRequest reads the login id and last login time from it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vender_fastag_request, container, false);

        activity = getActivity();
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }


        // NoCount and contentLayout are swapped by each reply: the message shows when TotalCount
        // is zero, the content otherwise.
        NoCount = rootView.findViewById(R.id.noCount);
        contentLayout = rootView.findViewById(R.id.and);

        mRecyclerView = rootView.findViewById(R.id.loadboardListView);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs once the view is attached and the UI loop reaches it, which is after the
        // PartnerCardRequest call below has started, so it turns the spinner off again and empties
        // the list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                data.clear();
            }
        });
        // The fragment's fields survive a recreated view, so the offset is put back to the first
        // page before the initial request.
        SkipSize = 0;
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // Offline: a dialog that cannot be cancelled, whose only visible button dismisses it
            // and calls PartnerCardRequest without checking the connection again.
            final Dialog errorDialog = new Dialog(activity);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = errorDialog.findViewById(R.id.dialog_info);
            TextView header = errorDialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok = errorDialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    PartnerCardRequest();
                }
            });
            Button cancel = errorDialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

        // Opens the new-request screen; its result comes back to onActivityResult.
        FabAddRecharge = rootView.findViewById(R.id.fabAddRecharge);
        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NewCardsRequest.class);
                // Request code 206 is the value onActivityResult matches to reload the list when
                // the new-request screen returns RESULT_OK.
                startActivityForResult(intent, 206);
            }
        });


        fab_filter = rootView.findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new filter dialog is built on every tap; its onCreate binds the static date
                // fields again and refills them from the stored filter texts.
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The window attributes are changed after show(), copying the current ones first
                // so only the size changes: full screen width and a height that fits the content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

            }
        });

        SkipSize = 0;
        // Created once per view; it is attached to the list only when the first rows of a reply
        // arrive, but the scroll listener reads it from the start.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Infinite scroll: asks for the next page when the last loaded row comes into view while
        // loading is armed.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // True when the last loaded row is on screen, e.g. 10 rows loaded, 6 visible
                    // and first visible index 4: 10 - 6 = 4 <= 4, so SkipSize goes from 0 to 10
                    // and the next 10 rows are requested.
                    if ((totalItemCount-visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize += 10;

                        // The offset has already moved on, so when offline the dialog's retry asks
                        // for that same next page.
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            PartnerCardRequest();
                        } else {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_demo);
                            TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                            TextView header = dialog.findViewById(R.id.header);
                            header.setText("Internet Error!");
                            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

                            Button ok = dialog.findViewById(R.id.dialog_ok);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    PartnerCardRequest();
                                }
                            });
                            Button cancel = dialog.findViewById(R.id.dialog_cancel);
                            cancel.setVisibility(View.GONE);

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        // Cleared straight away so further scroll events cannot send duplicate
                        // requests; PartnerCardRequest sets it again when the page arrives.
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
        // The static EditText fields point into a dialog of this view's host activity; clearing
        // them makes the date pickers' null checks skip writing once the view is gone.
        FromAddedDate = null;
        ToAddedDate = null;
        FromAcceptedDate = null;
        ToAcceptedDate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the new-request screen's code 206 with RESULT_OK reloads; other results and codes
        // leave the list unchanged.
        if (requestCode == 206) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {

        // Starting over: the list, the offset and the pool of recycled row views are cleared and
        // the adapter is notified, so no stale rows show while the first page loads. mAdapter is
        // non-null here because rows are only ever added together with creating an adapter. When
        // the list is already empty, this block is skipped and SkipSize keeps its value.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerCardRequest();
        } else {
            // No request will run, so the spinner started by the pull gesture is stopped here
            // before the retry dialog appears.
            swipeRefreshLayout.setRefreshing(false);
            final Dialog errorDialog = new Dialog(activity);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.dialog_demo);
            TextView dialog_info = errorDialog.findViewById(R.id.dialog_info);
            TextView header = errorDialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button ok = errorDialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    PartnerCardRequest();
                }
            });
            Button cancel = errorDialog.findViewById(R.id.dialog_cancel);
            cancel.setVisibility(View.GONE);

            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }

    }


    /**
     * Binds each LoadClassItem to a row card. Inside this class, data means the adapter's own
     * field, which holds the list passed to the constructor, the fragment's data list.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;

        // create constructor to initialize context and data
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            // Keeps the given list object rather than a copy, so appends to the fragment list show
            // up here.
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // Inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same row layout is used for every position; viewType is not read.
            View view = inflater.inflate(R.layout.expandable_accepted_card_request, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        /**
         * Caches the row's views once per inflated layout so binding does not look them up again.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId, AddedDt, Name, TotalQuantity, AcceptedQuantity, Remark, Amount, LblAmount;
            ImageView imgAmount;
            Button BtnAddPayment, BtnCancelTagRequest;
            CardView card;

            public MyHolder(View itemView) {
                super(itemView);
                RequestId = itemView.findViewById(R.id.requestId);
                AddedDt = itemView.findViewById(R.id.addedDt);
                Name = itemView.findViewById(R.id.name);
                TotalQuantity = itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Remark = itemView.findViewById(R.id.remark);
                Amount = itemView.findViewById(R.id.amount);
                LblAmount = itemView.findViewById(R.id.lblAmount);
                imgAmount = itemView.findViewById(R.id.imgAmount);
                BtnAddPayment = itemView.findViewById(R.id.btnAddPayment);
                BtnCancelTagRequest = itemView.findViewById(R.id.btnCancelTagRequest);
                card = itemView.findViewById(R.id.card);
            }
        }

        // Set the data on items of recyclerview
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;

            if ((data.get(position).Id != null) && (!data.get(position).Id.isEmpty()) && (!data.get(position).Id.equals("null"))) {
                // The Id is left-padded with spaces to width 4 and the spaces turned into zeros:
                // "7" becomes "   7" and then "KS0007"; ids of four or more characters are kept
                // whole, e.g. "12345" gives "KS12345".
                myHolder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            } else {
                myHolder.RequestId.setText("Not Available");
            }

            if ((data.get(position).AddedDt != null) && (!data.get(position).AddedDt.isEmpty()) && (!data.get(position).AddedDt.equals("null"))) {
                // The input here is the AcceptDt value that PartnerCardRequest stored in AddedDt,
                // reformatted by Config.getDateTimeFromDateString.
                myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            } else {
                myHolder.AddedDt.setText("Not Available");
            }

            if ((data.get(position).RequestQuantity != null) && (!data.get(position).RequestQuantity.isEmpty()) && (!data.get(position).RequestQuantity.equals("null"))) {
                // Quantities are shown as the received text, without being parsed as numbers.
                myHolder.TotalQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.TotalQuantity.setText("Not Available");
            }

            if ((data.get(position).DispatchedQuantity != null) && (!data.get(position).DispatchedQuantity.isEmpty()) && (!data.get(position).DispatchedQuantity.equals("null"))) {
                myHolder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            } else {
                myHolder.AcceptedQuantity.setText("Not Available");
            }

            if ((data.get(position).Name != null) && (!data.get(position).Name.isEmpty()) && (!data.get(position).Name.equals("null"))) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }

            if ((data.get(position).Remark != null) && (!data.get(position).Remark.isEmpty()) && (!data.get(position).Remark.equals("null"))) {
                myHolder.Remark.setText(data.get(position).Remark);
            } else {
                myHolder.Remark.setText("Not Available");
            }

            if ((data.get(position).Price != null) && (!data.get(position).Price.isEmpty()) && (!data.get(position).Price.equals("null"))) {
                // Price is text made by the US-symbol DecimalFormat in PartnerCardRequest, so
                // Double.parseDouble can read it back; "0" hides the payment button and "250.5"
                // shows it.
                myHolder.Amount.setText(data.get(position).Price);
                // Price is formatted with up to two decimals
                if (Double.parseDouble(data.get(position).Price) != 0) {
                    myHolder.BtnAddPayment.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAddPayment.setVisibility(View.GONE);
                }
            } else {
                myHolder.Amount.setText("Not Available");
            }

            // The payment button and the whole card both open AcceptedCardsPaymentDetails with
            // this row's Id under the extra key "Id"; position is the one captured when the row
            // was bound.
            myHolder.BtnAddPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });

            myHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AcceptedCardsPaymentDetails.class);
                    intent.putExtra("Id", data.get(position).Id);
                    startActivity(intent);
                }
            });

            // Cancel flow: a remark dialog whose submit checks the remark, posts a status change
            // for this row's request id and reloads the list when the server saves it.
            myHolder.BtnCancelTagRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancel_tag_request);
                    // ColorDrawable(0) is fully transparent, so the dialog window draws no default
                    // background behind the layout.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                    Button btnClose = dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    MaterialEditText Remark = dialog.findViewById(R.id.remark);

                    Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            attemptBtnReject();
                        }

                        private void attemptBtnReject() {

                            // The remark is trimmed, so text made only of spaces counts as empty;
                            // it is refused with an inline error and focus on the field.
                            String tRemark = Remark.getText().toString().trim();

                            boolean cancel = false;
                            View focusView = null;

                            if (TextUtils.isEmpty(tRemark)) {
                                Remark.setError("Please provide remark.");
                                Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                                focusView = Remark;
                                cancel = true;
                            }

                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                // When offline the retry button calls UpdateStatusMethod directly,
                                // so the remark dialog stays open underneath until the server
                                // saves the change.
                                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                    UpdateStatusMethod();
                                } else {
                                    final Dialog errorDialog = new Dialog(activity);
                                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    errorDialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = errorDialog.findViewById(R.id.dialog_info);
                                    TextView header = errorDialog.findViewById(R.id.header);
                                    header.setText("Internet Error!");
                                    dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

                                    Button ok = errorDialog.findViewById(R.id.dialog_ok);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            errorDialog.dismiss();
                                            UpdateStatusMethod();
                                        }
                                    });
                                    Button cancelBtn = errorDialog.findViewById(R.id.dialog_cancel);
                                    cancelBtn.setVisibility(View.GONE);

                                    errorDialog.setCanceledOnTouchOutside(false);
                                    errorDialog.setCancelable(false);
                                    errorDialog.show();
                                }
                            }
                        }

                        // Sends the status change for this row: login id and last login time from
                        // prefs, the row's Id, the fixed status value "5", the trimmed remark and
                        // a null last argument. It reuses the progressDialog field that
                        // PartnerCardRequest also uses.
                        private void UpdateStatusMethod() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait");
                            // The progress dialog is shown only while the host activity is not
                            // finishing, since a dialog shown on a finishing activity can fail
                            // with a bad window token.
                            if (!requireActivity().isFinishing()) {
                                progressDialog.show();
                            }
                            // Read on every call, so a retry after the prefs change sends the
                            // current values.
                            String LoginId = Config.prefManager.getLoginId();
                            String LastLogin = Config.prefManager.getLastLoginTime();

                            String requestId = data.get(position).Id;
                            String tRemark = Remark.getText().toString().trim();

                            JsonObject object = new RequestResponseDataUtil().paymentStatusUpdateByEmployee(LoginId, LastLogin, requestId, "5", tRemark, null);
                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, object);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Guards against the reply arriving after the fragment is
                                    // detached, since getString and the views used below need it
                                    // attached.
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    // The progress dialog is dismissed only when it is showing and
                                    // reports no owner activity.
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    /*JSON Header Response*/
                                    JsonObject Header_response = response.body();
                                    int code = response.code();
                                    if (code == 200) {
                                        try {
                                            // decryptResponse turns the body into the reply
                                            // object. The checks go IsValid, then
                                            // IsAuthorisedUser, then IsSaved, and only a saved
                                            // change closes the remark dialog and reloads from the
                                            // first page through onRefresh.
                                            JSONObject object = new RequestResponseDataUtil().decryptResponse(Header_response);
                                            if (object.getBoolean("IsValid")) {
                                                if (object.getBoolean("IsAuthorisedUser")) {
                                                    if (object.getBoolean("IsSaved")) {
                                                        Toast.makeText(context, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(context, object.getString("Message"), Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    // Not authorised: Config.logout ends the session and
                                                    // finishAffinity closes this activity and those
                                                    // below it in the task that share its affinity; the
                                                    // toast reads the lowercase "message" key.
                                                    Config.logout(activity);
                                                    activity.finishAffinity();
                                                    Toast.makeText(activity, object.getString("message"), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(context, object.getString("Message"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            // A missing key or bad JSON only prints the stack
                                            // trace; the remark dialog stays open and the progress
                                            // dialog was handled above.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Non-200 reply: the header shows the HTTP message and
                                        // code, e.g. "Internal Server Error - 500". OK sends the
                                        // same update again and Cancel finishes the host activity.
                                        final Dialog dialog = new Dialog(activity);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_demo);
                                        TextView dialog_info = dialog.findViewById(R.id.dialog_info);

                                        TextView header = dialog.findViewById(R.id.header);
                                        header.setText(response.message() + " - " + response.code());
                                        dialog_info.setText(getString(R.string.error_msg));

                                        Button ok = dialog.findViewById(R.id.dialog_ok);
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                UpdateStatusMethod();
                                                dialog.dismiss();
                                            }
                                        });
                                        Button cancel = dialog.findViewById(R.id.dialog_cancel);
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                activity.finish();
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (getActivity() == null) return;
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    final Dialog dialog = new Dialog(activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_demo);
                                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);

                                    TextView header = dialog.findViewById(R.id.header);
                                    header.setText(getString(R.string.error));
                                    dialog_info.setText(getString(R.string.error_msg));

                                    Button ok = dialog.findViewById(R.id.dialog_ok);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UpdateStatusMethod();
                                            dialog.dismiss();
                                        }
                                    });
                                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            activity.finish();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            });
                        }
                    });
                    // The remark dialog can only be closed by its Close button or by a saved
                    // status change.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

        }

        // return total item from List
        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * These four pickers are platform DialogFragments, so they are shown through the activity's
     * framework FragmentManager rather than the androidx one that hosts this fragment.
     */
    public void setFromAddedDate() {
        DialogFragment newFragment = new AcceptedCardRequest.FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToAddedDate() {
        DialogFragment newFragment = new AcceptedCardRequest.ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }


    /**
     * Uses getActivity() where the two methods above use the activity field; both refer to the
     * host while the view exists.
     */
    public void setFromAcceptedDate() {
        DialogFragment newFragment = new AcceptedCardRequest.FromAcceptedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    public void setToAcceptedDate() {
        DialogFragment newFragment = new AcceptedCardRequest.ToAcceptedDatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Fetches one page of accepted requests and appends it to data. The spinner and a
     * non-cancelable progress dialog cover the call. The filter texts and SkipSize are read when
     * it is called, so callers must set them first.
     */
    private void PartnerCardRequest() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String LastLogin = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        // Positional arguments: last login time, login id, the four filter texts in their slots,
        // SkipSize as the offset and 10 as the page size; the other literal and null arguments are
        // passed as they stand.
        JsonObject object = new RequestResponseDataUtil().allQRRequests(
                LastLogin,
                LoginId,
                null,
                null,
                "0",
                1,
                null,
                null,
                FromAddedDateText,
                ToAddedDateText,
                null,
                null,
                FromAcceptedDateText,
                ToAcceptedDateText,
                "",
                "",
                SkipSize,
                10
        );

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllQRRequests, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returns early if the fragment has been detached, since the views, getString and
                // activity used below would not be available.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                /*JSON Header Response*/
                JsonObject Header_response = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // The reply is decoded and then checked in order: IsValid, then
                        // IsAuthorisedUser. AllRequest is read as text and parsed into an array of
                        // rows.
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(Header_response);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedUser")) {
                                JSONArray jsonArray = new JSONArray(object.getString("AllRequest"));
                                // TotalCount decides between the list and the empty message; a
                                // non-zero total with an empty page, as after scrolling past the
                                // end, keeps the list visible and appends nothing.
                                if (object.getInt("TotalCount") != 0) {
                                    totalAmount = 0d;
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        final LoadClassItem item = new LoadClassItem();

                                        // AddedDt is filled from AcceptDt and Remark from
                                        // AcceptedRemark, so the row's date and remark are the
                                        // acceptance ones.
                                        item.Id = jsonObject.getString("Id");
                                        item.RequestQuantity = jsonObject.getString("RequestQuantity");
                                        item.DispatchedQuantity = jsonObject.getString("DispatchedQuantity");
                                        item.AddedDt = jsonObject.getString("AcceptDt");
                                        item.Remark = jsonObject.getString("AcceptedRemark");
                                        item.MobileNo = jsonObject.getString("VendorMobileNo");
                                        item.Name = jsonObject.getString("VendorName");

                                        // Each row's price is the sum of DispatchedAmount over its
                                        // QRRequestList, e.g. 150.5 and 49.5 give 200.0, which
                                        // formats as "200".
                                        JSONArray QRRequestList = new JSONArray(jsonObject.getString("QRRequestList"));
                                        double price = 0;
                                        for (int j = 0; j < QRRequestList.length(); j++) {
                                            JSONObject object1 = QRRequestList.getJSONObject(j);
                                            price = price + object1.getDouble("DispatchedAmount");
                                        }

                                        // US symbols keep "." as the decimal separator whatever
                                        // the device locale, so onBindViewHolder can parse it
                                        // back; the pattern has no grouping, so 1234.5 stays
                                        // "1234.5".
                                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        item.Price = df.format(price);

                                        totalAmount = totalAmount + price;

                                        // The row is appended, and a new adapter over the same
                                        // data list is set as each row is added. The layout
                                        // manager is attached here, so the list has none until the
                                        // first rows arrive.
                                        data.add(item);
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }

                                    // Re-arms the scroll listener, while pages still return rows,
                                    // so that reaching the end fetches the next page.
                                    loading = jsonArray.length() != 0;


                                    // Scrolls to index SkipSize - 1, the last row before the new
                                    // page, e.g. row 9 after the second page of 10 arrives.
                                    mRecyclerView.scrollToPosition((SkipSize-1));
                                } else {
                                    // Empty result: the message replaces the content, and loading
                                    // is not changed on this branch.
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Not authorised: the session is ended and the task's activities
                                // with this affinity are closed, with the lowercase "message" key
                                // shown in a toast.
                                Config.logout(activity);
                                Toast.makeText(activity, object.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server message; the list and offset
                            // stay as they were.
                            Toast.makeText(activity, object.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: the header shows the HTTP message and code. OK asks for the
                    // same page again with SkipSize unchanged, and Cancel finishes the host
                    // activity.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialog_info = dialog.findViewById(R.id.dialog_info);

                    TextView header = dialog.findViewById(R.id.header);
                    header.setText(response.message() + " - " + response.code());
                    dialog_info.setText(getString(R.string.error_msg));

                    Button ok = dialog.findViewById(R.id.dialog_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PartnerCardRequest();
                            dialog.dismiss();
                        }
                    });
                    Button cancel = dialog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same detach guard and dialog as the non-200 case, used when the call fails
                // without an HTTP reply or the body cannot be converted.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);

                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));

                Button ok = dialog.findViewById(R.id.dialog_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PartnerCardRequest();
                        dialog.dismiss();
                    }
                });
                Button cancel = dialog.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }


    /**
     * Picker for the From added date: opens on today, with today as the latest day that can be
     * picked, and writes the choice to the static filter text and to startDate.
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
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_selected = df_medium_us.format(chosenDate);

            if (FromAddedDate == null) return;
            // The picker's month is zero-based, so month 2 with day 5 stores "3 5" plus the year
            // in the filter text, then the field is overwritten for display as "5/3" plus the
            // year.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText = FromAddedDate.getText().toString();

            FromAddedDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                String dateString = FromAddedDateText;
                // The text is parsed back with "MM dd yyyy" in the default time zone to get
                // midnight of the chosen day in millis, the minimum for ToDatePickerFragment; a
                // parse error leaves startDate unchanged.
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(dateString);
                startDate = d.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Works like FromDatePickerFragment but is bounded below by startDate, so a day before the
     * chosen From date cannot be picked; it stores only the text.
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
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMinDate(startDate);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_selected = df_medium_us.format(chosenDate);

            if (ToAddedDate == null) return;
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText = ToAddedDate.getText().toString();

            ToAddedDate.setText(day + "/" + (month + 1) + "/" + year);

        }
    }

    /**
     * Works like FromDatePickerFragment for the accepted-date filter, writing FromAcceptedDateText
     * and startDate1.
     */
    public static class FromAcceptedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_selected = df_medium_us.format(chosenDate);

            if (FromAcceptedDate == null) return;
            FromAcceptedDate.setText((month + 1) + " " + day + " " + year);
            FromAcceptedDateText = FromAcceptedDate.getText().toString();

            FromAcceptedDate.setText(day + "/" + (month + 1) + "/" + year);

            try {
                String dateString = FromAcceptedDateText;
                SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
                Date d = f.parse(dateString);
                startDate1 = d.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Bounded below by startDate1 and above by today, and stores ToAcceptedDateText in the same
     * month-day-year text form.
     */
    public static class ToAcceptedDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMinDate(startDate1);
            datePicker.setMaxDate(c.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String date_selected = df_medium_us.format(chosenDate);

            if (ToAcceptedDate == null) return;
            ToAcceptedDate.setText((month + 1) + " " + day + " " + year);
            ToAcceptedDateText = ToAcceptedDate.getText().toString();

            ToAcceptedDate.setText(day + "/" + (month + 1) + "/" + year);

        }
    }

    /**
     * Filter dialog over the four date fields. It binds the static EditText fields so the pickers
     * can write into it, and its buttons restart the list from the first page.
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
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.fastag_accepted_request_filter);

            // Stored texts are in unpadded month-day-year form, so each is parsed with "MM dd
            // yyyy" and reformatted as "d/M/yyyy", the same display form the pickers use, e.g. "3
            // 5" plus the year becomes "5/3" plus the year.
            FromAcceptedDate = findViewById(R.id.fromAcceptedDate);
            ToAcceptedDate = findViewById(R.id.toAcceptedDate);

            if (FromAcceptedDateText != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM dd yyyy");
                try {
                    java.util.Date date = formatter.parse(FromAcceptedDateText);

                    SimpleDateFormat newFormat = new SimpleDateFormat("d/M/yyyy");
                    String finalString = newFormat.format(date);
                    FromAcceptedDate.setText(finalString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAcceptedDateText != null) {
                SimpleDateFormat formatter1 = new SimpleDateFormat("MM dd yyyy");
                try {
                    java.util.Date date1 = formatter1.parse(ToAcceptedDateText);

                    SimpleDateFormat newFormat1 = new SimpleDateFormat("d/M/yyyy");
                    String finalString1 = newFormat1.format(date1);
                    ToAcceptedDate.setText(finalString1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Bound after the accepted-date fields; the pickers for either pair can only write
            // while the dialog's fields are bound.
            FromAddedDate = findViewById(R.id.fromDate);
            ToAddedDate = findViewById(R.id.toDate);

            if (FromAddedDateText != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM dd yyyy");
                try {
                    java.util.Date date = formatter.parse(FromAddedDateText);

                    SimpleDateFormat newFormat = new SimpleDateFormat("d/M/yyyy");
                    String finalString = newFormat.format(date);
                    FromAddedDate.setText(finalString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (ToAddedDateText != null) {
                SimpleDateFormat formatter1 = new SimpleDateFormat("MM dd yyyy");
                try {
                    java.util.Date date1 = formatter1.parse(ToAddedDateText);

                    SimpleDateFormat newFormat1 = new SimpleDateFormat("d/M/yyyy");
                    String finalString1 = newFormat1.format(date1);
                    ToAddedDate.setText(finalString1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // Search applies the stored filter texts: it clears the list and offset when there are
            // rows, requests the first page, and closes the filter dialog even when offline, where
            // the retry dialog stays up.
            Search = findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.size() != 0) {
                        data.clear();
                        SkipSize = 0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        PartnerCardRequest();
                    } else {
                        final Dialog errorDialog = new Dialog(activity);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = errorDialog.findViewById(R.id.dialog_info);
                        TextView header = errorDialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button ok = errorDialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorDialog.dismiss();
                                PartnerCardRequest();
                            }
                        });
                        Button cancel = errorDialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);

                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setCancelable(false);
                        errorDialog.show();
                    }

                    // Dismissed last, after the request or the retry dialog has been started.
                    dismiss();

                }
            });

            Clear = findViewById(R.id.btnClear);
            // Clear sets each text to null, not empty, so the next request sends null for all four
            // date filters; the list is then reloaded as Search does.
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                        final Dialog errorDialog = new Dialog(activity);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.dialog_demo);
                        TextView dialog_info = errorDialog.findViewById(R.id.dialog_info);
                        TextView header = errorDialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialog_info.setText("No internet connection available. Please make sure your device is connected to internet.");

                        Button ok = errorDialog.findViewById(R.id.dialog_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorDialog.dismiss();
                                PartnerCardRequest();
                            }
                        });
                        Button cancel = errorDialog.findViewById(R.id.dialog_cancel);
                        cancel.setVisibility(View.GONE);

                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setCancelable(false);
                        errorDialog.show();
                    }

                    dismiss();
                }

            });

            // Opens the picker when the finger lifts; returning false lets the EditText still
            // handle the touch itself.
            FromAddedDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setFromAddedDate();
                }
                return false;
            });

            ToAddedDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setToAddedDate();
                }
                return false;
            });

            FromAcceptedDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setFromAcceptedDate();
                }
                return false;
            });

            ToAcceptedDate.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setToAcceptedDate();
                }
                return false;
            });

        }
    }

}
