/*
 * Shows submitted card requests as a paged, pull-to-refresh list where each can be opened, called
 * about or rejected with a remark. SubmittedAgentCardRequestByPartnerDetail posts the login id,
 * token, paging offset and filters, then appends the returned rows to the data list that
 * ManageTruckAdapter shares. Refresh, the filter dialog's Search and Clear, and a saved reject
 * each empty that list, set SkipSize to 0 and fetch again. Scrolling to the end fetches the next
 * page only while loading is set. The static date pickers and the filter dialog exchange filter
 * views and texts through static fields.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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
import android.net.Uri;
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
 * Pull-to-refresh gestures reach onRefresh through the listener registered in onCreateView.
 */
public class SubmittedAgentCardRequestByPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned only when a response appends a row, so it stays null until the first row arrives.
     * The reset paths therefore touch it only when data is non-empty.
     */
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager mLayoutManager;
    /**
     * Refreshed on every scroll event. The end of the list counts as reached when the total count
     * minus the visible count is at most the first visible index.
     */
    int firstVisibleItemIndex,visibleItemCount,totalItemCount;
    /**
     * Set to true only by a response that reports more rows than SkipSize plus PageSize. The
     * scroll listener clears it as soon as it requests a page, so one scroll to the end requests
     * at most one page.
     */
    boolean loading = false;
    /**
     * Midnight of the chosen from-date in milliseconds, parsed in FromDatePickerFragment and used
     * as the earliest day the to-date picker allows. Clear resets it to 0.
     */
    public static long  startDate=0;

    View rootView;
    LinearLayout listContainer;
    /**
     * Captured in onCreateView and used by the callbacks, after their getActivity() guard, for
     * dialogs, strings, logout and finishing.
     */
    Activity activity=null;
    /**
     * Shown instead of listContainer when the server's TotalCount is 0.
     */
    TextView NoCount;
    ProgressBar mProgressBar;
    /**
     * Created once by whichever request runs first and then reused by both the list fetch and the
     * reject update.
     */
    ProgressDialog progressDialog;
    FastagRechargeFilter fastagRechargeFilter;
    /**
     * Static so the static date picker fragments can write into the filter dialog's fields. The
     * filter dialog assigns them in its onCreate, and onDestroyView nulls them so a late picker
     * callback returns early.
     */
    public static EditText FromDate,ToDate,AgentName;
    /**
     * Filter values sent with every list request, where null means not filtered. The date texts
     * hold month, day and year separated by single spaces, with no zero padding.
     */
    public static String FromDateText,ToDateText,AgentNameText;
    FloatingActionButton fab_filter;
    /**
     * Request id filter. Search sets it to the trimmed text, which may be empty, and Clear resets
     * it to null.
     */
    String requestId=null,channalPartnerId="0";
    /**
     * The single list instance handed to each new ManageTruckAdapter, so appending or clearing
     * here changes what the adapter shows once it is notified.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    /**
     * Row offset of the next request. Each end-of-list scroll adds PageSize, so with PageSize 10
     * successive pages are requested at offsets 0, 10 and 20.
     */
    int SkipSize=0;
    int PageSize=10,previousPosition=0;

    static {
        // Loads the native library named native-lib once, when this class is first initialised.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the list screen and fetches the first page at once if the device is online. Otherwise
     * an error dialog offers Retry, which calls the fetch without checking the connection again,
     * so a still-offline device ends in the request's failure dialog.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_card_request_by_partner, container, false);
        activity=getActivity();
        activity.setTitle("Card Request");

        // Config.prefManager is shared and static. It is created here only when nothing has
        // created it yet, because every request reads the login id and token from it.
        if(Config.prefManager==null){
            Config.prefManager=new PrefManager(activity);
        }

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        NoCount=(TextView)rootView.findViewById(R.id.noCount);
        listContainer=(LinearLayout)rootView.findViewById(R.id.and);
        mProgressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs on the UI thread after the current pass. It stops the refresh
        // spinner and resets the paging state and the list.
        swipeRefreshLayout.post(
                () -> {
                    swipeRefreshLayout.setRefreshing(false);
                    SkipSize=0;
                    PageSize=10;
                    data.clear();
                }
        );

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            SubmittedAgentCardRequestByPartnerDetail();
        }
        else{
            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        SubmittedAgentCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        fab_filter=(FloatingActionButton)rootView.findViewById(R.id.fab_filter);
        // Builds a new filter dialog on each tap. Its onCreate refills the fields from the stored
        // filter values, so earlier choices reappear.
        fab_filter.setOnClickListener(v -> {
            fastagRechargeFilter=new FastagRechargeFilter(activity);
            fastagRechargeFilter.setTitle("Forgot Password");
            fastagRechargeFilter.show();
            // Runs after show() so the dialog's window already exists. Its attributes are copied
            // first so that only the width and height change.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = fastagRechargeFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        // Drives paging. A new page is requested only while loading is true and the last item is
        // on screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // For example, with 10 items, 5 of them visible and the first visible at index
                    // 5, 10 - 5 <= 5 holds, so the next page is requested with SkipSize 10.
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            SubmittedAgentCardRequestByPartnerDetail();
                        }
                        else{
                            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);

                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        SubmittedAgentCardRequestByPartnerDetail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                        previousPosition = data.size();
                        // Cleared at once so later scroll events do nothing until the response
                        // decides again whether more pages exist.
                        loading = false;
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FromDate = null;
        ToDate = null;
        AgentName = null;
    }

    @Override
    public void onRefresh() {
        if(data.size()!=0) {
            data.clear();
            SkipSize=0;
            PageSize=10;
            // Recycled row views are discarded along with the rows, so none is reused from the old
            // list.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            SubmittedAgentCardRequestByPartnerDetail();
        }
        else{
            // When offline the spinner is stopped here, because no request will stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);

            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        SubmittedAgentCardRequestByPartnerDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Binds each request into a card with accept, reject and call buttons. It holds the fragment's
     * data list, not a copy, so the fragment must call notifyDataSetChanged after changing that
     * list.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;


        public ManageTruckAdapter(Context context, List<LoadClassItem> data ) {
            this.context = context;
            inflater = LayoutInflater.from( context );
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_submitted_agent_card_request_by_partner, parent, false);
            MyHolder holder = new MyHolder( view );
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MyHolder myHolder= (MyHolder) holder;
            // Ids get the KS prefix and are left-padded with zeros to at least four characters.
            // String.format pads with spaces and replaceAll turns each space into 0, so Id 7
            // becomes KS0007 and Id 12345 stays KS12345. The text null, which JSONObject.getString
            // yields for a JSON null, counts as missing in the same way as an empty value.
            if(data.get(position).Id != null && !data.get(position).Id.isEmpty()  && !data.get(position).Id.equals("null"))
                myHolder.RequestId.setText("KS"+String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            else myHolder.RequestId.setText("Not Available");

            // A present date is shown in the form returned by Config.getDateTimeFromDateString.
            if(data.get(position).RequestDate != null && !data.get(position).RequestDate.isEmpty() &&  data.get(position).RequestDate !=null  && !data.get(position).RequestDate.equals("null"))
                myHolder.RequestDate.setText(Config.getDateTimeFromDateString(data.get(position).RequestDate));
            else myHolder.RequestDate.setText("Not Available");

            if(data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && data.get(position).RequestQuantity !=null  && !data.get(position).RequestQuantity.equals("null"))
                myHolder.RequestQuantity.setText(data.get(position).RequestQuantity);
            else myHolder.RequestQuantity.setText("Not Available");

            myHolder.RequestBy.setText(data.get(position).Name);

            // A missing remark leaves the field blank instead of showing Not Available.
            if(data.get(position).Remark != null && !data.get(position).Remark.isEmpty() && data.get(position).Remark !=null  && !data.get(position).Remark.equals("null"))
                myHolder.Remark.setText(data.get(position).Remark);
            else myHolder.Remark.setText("");

            // Both the card and the accept button open AcceptAgentSubmittedCardsDetails for this
            // row's Id with request code 200. Each listener uses the position captured at bind
            // time.
            myHolder.Card.setOnClickListener(view -> {
                Intent intent=new Intent(context, AcceptAgentSubmittedCardsDetails.class);
                intent.putExtra("Id",data.get(position).Id);
                startActivityForResult(intent, 200);
            });
            // All three buttons are made visible on every bind, so a recycled holder never keeps a
            // hidden button.
            myHolder.BtnAccept.setVisibility(View.VISIBLE);
            myHolder.BtnCallNow.setVisibility(View.VISIBLE);
            myHolder.BtnReject.setVisibility(View.VISIBLE);

            myHolder.BtnAccept.setOnClickListener(view -> {
                Intent intent=new Intent(context,AcceptAgentSubmittedCardsDetails.class);
                intent.putExtra("Id",data.get(position).Id);
                startActivityForResult(intent, 200);
            });
            // ACTION_DIAL with a tel URI opens the dialer with the vendor's number filled in. The
            // user still has to place the call.
            myHolder.BtnCallNow.setOnClickListener(view -> {
                Intent intent
                        = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"
                        + data.get(position).MobileNo));
                startActivity(intent);
            });
            // Reject opens a remark dialog. Submitting requires a non-empty trimmed remark and
            // then posts the status update.
            myHolder.BtnReject.setOnClickListener(view -> {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_reject_request);
                // A transparent window background lets the layout's own shape show without the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView closeBtn=(ImageView) dialog.findViewById(R.id.close);
                closeBtn.setOnClickListener(v -> dialog.dismiss());
                MaterialEditText Remark=(MaterialEditText)dialog.findViewById(R.id.remark);
                Button btnSubmit=(Button)dialog.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View buttonView) {
                        // An empty or all-space remark puts an error on the field and sends
                        // nothing.
                        String RemarkStringOne = Objects.requireNonNull(Remark.getText()).toString().trim();
                        if (TextUtils.isEmpty(RemarkStringOne)) {
                            Remark.setError("Please provide remark.");
                            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                        else {
                            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                UpdateStatusMethod();
                            }
                            else{
                                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sweetAlertDialog1 -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            UpdateStatusMethod();
                                        })
                                        .setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            }
                        }
                    }

                    // Posts the row's Id, the fixed status id 3 and the remark, along with the
                    // login id and token. The spinner and progress dialog stay up until a callback
                    // ends them.
                    private void UpdateStatusMethod() {
                        swipeRefreshLayout.setRefreshing(true);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait");
                        if (!requireActivity().isFinishing()) {
                            progressDialog.show();
                        }

                        String loginId = Config.prefManager.getLoginId();
                        String token = Config.prefManager.getLastLoginTime();
                        // Reads the row at the position captured when this card was bound, so it
                        // names whatever row held that position then.
                        String RequestId = data.get(position).Id;
                        String RequestStatusId = "3";
                        String remarkText = Objects.requireNonNull(Remark.getText()).toString().trim();

                        JsonObject configJson = new RequestResponseDataUtil().paymentStatusUpdateByEmployee(loginId, token, RequestId, RequestStatusId, remarkText, null);
                        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, configJson);

                        call.enqueue(new Callback<JsonObject>()
                        {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
                            {
                                // The fragment lost its activity while the call ran (screen
                                // closed or rotated), so nothing of it is left to update.
                                if (getActivity() == null) return;
                                swipeRefreshLayout.setRefreshing(false);
                                // The progress dialog is dismissed only while it is showing and
                                // has no owner activity set on it.
                                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JsonObject res= response.body();
                                // A 200 response is decrypted first. Here IsValid is checked
                                // before IsAuthorisedUser, so an invalid response only shows its
                                // Message.
                                if (response.code() == 200)
                                {
                                    try
                                    {
                                        JSONObject obj= new RequestResponseDataUtil().decryptResponse(res);
                                        if (obj.getBoolean("IsValid"))
                                        {
                                            if (obj.getBoolean("IsAuthorisedUser")) {
                                                if (obj.getBoolean("IsSaved")) {
                                                    Toast.makeText(context,obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                    // On save the reject dialog closes and onRefresh
                                                    // reloads the list from the first page, so the
                                                    // request appears as the server now returns it.
                                                    dialog.dismiss();
                                                    onRefresh();
                                                } else {
                                                    Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            else{
                                                // An unauthorised user is logged out and every
                                                // activity in the task is finished.
                                                Config.logout(activity);
                                                activity.finishAffinity();
                                                Toast.makeText(activity,obj.getString("message"), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                        }

                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // Any other HTTP code shows the status message and code. Retry
                                    // posts the update again and Close finishes the activity.
                                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                                            .setContentText(getString(R.string.error_msg))
                                            .setConfirmText("Retry")
                                            .setCancelText("Close")
                                            .showCancelButton(true)
                                            .setCancelClickListener(sweetAlertDialog1 -> {
                                                sweetAlertDialog1.dismiss();
                                                activity.finish();
                                            })
                                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                UpdateStatusMethod();
                                            })
                                            .setCanceledOnTouchOutside(false);

                                    sweetAlertDialog.show();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t)
                            {
                                if (getActivity() == null) return;
                                swipeRefreshLayout.setRefreshing(false);
                                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // Network or conversion failures offer the same Retry or Close
                                // choice.
                                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.error))
                                        .setContentText(getString(R.string.error_msg))
                                        .setConfirmText("Retry")
                                        .setCancelText("Close")
                                        .showCancelButton(true)
                                        .setCancelClickListener(sweetAlertDialog1 -> {
                                            sweetAlertDialog1.dismiss();
                                            activity.finish();
                                        })
                                        .setConfirmClickListener(sweetAlertDialog1 -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            UpdateStatusMethod();
                                        })
                                        .setCanceledOnTouchOutside(false);

                                sweetAlertDialog.show();
                            }
                        });
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the card's views, looked up once for each inflated row.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView RequestId,RequestDate,RequestBy,RequestQuantity,Remark;
            ImageView BtnAccept,BtnReject,BtnCallNow;
            CardView Card;

            public MyHolder(View itemView) {
                super( itemView );
                RequestId=(TextView)itemView.findViewById(R.id.requestId);
                RequestDate=(TextView)itemView.findViewById(R.id.addedDt);
                RequestBy=(TextView)itemView.findViewById(R.id.name);
                RequestQuantity=(TextView)itemView.findViewById(R.id.requestQuantity);
                Remark=(TextView)itemView.findViewById(R.id.remark);
                BtnAccept=(ImageView)itemView.findViewById(R.id.btnAccept);
                BtnReject=(ImageView)itemView.findViewById(R.id.btnReject);
                BtnCallNow=(ImageView)itemView.findViewById(R.id.btnCallNow);
                Card=(CardView)itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Fetches one page of requests using SkipSize, PageSize and the filter fields, and appends its
     * rows to data. Callers that want a fresh list clear data and reset SkipSize before calling.
     */
    private void SubmittedAgentCardRequestByPartnerDetail() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Shows the progress dialog only if the host activity is not finishing.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // The token sent is the last login time stored in PrefManager.
        String loginId       = Config.prefManager.getLoginId();
        String token         = Config.prefManager.getLastLoginTime();

        // The request id, date and agent filters are sent as they stand, so null means that
        // filter is not applied.
        JsonObject configJson = new RequestResponseDataUtil().allAgentQRRequestByPartnerLoginId(requestId, loginId, 0, null, token, SkipSize,PageSize, FromDateText, ToDateText, null, null, AgentNameText);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, configJson);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
            {
                // The fragment lost its activity while the call ran (screen closed or rotated),
                // so nothing of it is left to update.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject res= response.body();
                if (response.code() == 200) {
                    try
                    {
                        // Here authorisation is checked before validity. An unauthorised user is
                        // logged out and the task is finished whatever IsValid says.
                        JSONObject obj= new RequestResponseDataUtil().decryptResponse(res);
                        if (obj.getBoolean("IsAuthorisedUser"))
                        {
                            if(obj.getBoolean("IsValid"))
                            {
                                // QRList arrives as a string and is parsed into an array.
                                // TotalCount is the server's count across all pages, not the size
                                // of this page.
                                JSONArray user = new JSONArray(obj.getString("QRList"));
                                int Count=obj.getInt("TotalCount");
                                // A TotalCount of 0 hides the list and shows the empty-count view.
                                // Any other count shows the list, even when this page has no rows.
                                if(Count!=0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);
                                    // Every field is read with getString, so a missing key throws
                                    // and stops the loop. Rows added before that point stay in the
                                    // list.
                                    for (int i = 0; i < user.length(); i++) {
                                        JSONObject jdata = user.getJSONObject(i);
                                        LoadClassItem load = new LoadClassItem();
                                        load.Id =jdata.getString("Id");
                                        load.Name=jdata.getString("VendorName");
                                        load.RequestDate=jdata.getString("AddedDt");
                                        load.Remark=jdata.getString("Remark");
                                        load.RequestQuantity=jdata.getString("RequestQuantity");
                                        load.MobileNo=jdata.getString("VendorMobileNo");
                                        data.add(load);
                                        // Each new adapter wraps the same data list, so it shows
                                        // every row appended so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // More pages are assumed only while the server's TotalCount
                                    // exceeds SkipSize plus PageSize. For example, with SkipSize 0,
                                    // TotalCount 25 sets loading to true and TotalCount 10 sets it
                                    // to false. The scroll listener reads this flag before it
                                    // requests the next page.
                                    if(SkipSize + PageSize < obj.getInt("TotalCount")) {
                                        loading = true;
                                    }
                                    else loading=false;
                                    // Scrolls to the last row of the previous page. With SkipSize
                                    // 10 the list lands on index 9, so the newly added rows sit
                                    // just below it.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                }
                                else{
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            Config.logout(getActivity());
                            Toast.makeText(getActivity(),obj.getString("Message"), Toast.LENGTH_LONG).show();
                            activity.finishAffinity();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Retry fetches again with the current SkipSize, so the same page is requested
                    // again.
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);

                    sweetAlertDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(activity.getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                SubmittedAgentCardRequestByPartnerDetail();
                            })
                            .setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t)
            {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(activity.getString(R.string.error))
                        .setContentText(activity.getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            SubmittedAgentCardRequestByPartnerDetail();
                        })
                        .setCanceledOnTouchOutside(false);

                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Picker for the from-date, opened by setFromDate. Because the class is static, it reaches the
     * filter field and the stored text only through the static fields.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog, this, yy, mm, dd);

        }
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            // FromDate is null once onDestroyView has run, so a late selection is dropped.
            if (FromDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(yy, mm + 1, dd, 0, 0, 0);
            Date chosenDate = cal.getTime();
            // Format the date using style (DateFormat.MEDIUM)
            DateFormat df_medium_us =  SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Set the chosen date to EditText
            String FromDateStr=String.valueOf(mm + 1)+" "+String.valueOf(dd)+" "+String.valueOf(yy);
            FromDate.setText(FromDateStr);
            FromDateText=FromDate.getText().toString();
            String FromDateString=String.valueOf(dd)+"/"+String.valueOf((mm + 1))+"/"+String.valueOf(yy);
            FromDate.setText(FromDateString);

            // Parses the stored text in the default time zone to midnight of that day, which gives
            // startDate. If parsing fails, the previous startDate is kept.
            SimpleDateFormat f = new SimpleDateFormat("MM dd yyyy");
            try {
                Date d = f.parse(FromDateText);
                startDate = d.getTime();
            }
            catch (ParseException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like FromDatePickerFragment but for the to-date. Its calendar cannot go earlier than
     * startDate, and it never changes startDate.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog= new DatePickerDialog(getActivity(),R.style.CalendarDatePickerDialog, this, yy, mm, dd);
            // A startDate of 0, before any from-date is chosen or after Clear, puts the lower
            // bound at the epoch.
            dialog.getDatePicker().setMinDate(startDate);

            return dialog;

        }
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            if (ToDate == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(yy, mm + 1, dd, 0, 0, 0);
            Date chosenDate = cal.getTime();
            // Format the date using style (DateFormat.MEDIUM)
            DateFormat df_medium_us =  SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            // Set the chosen date to EditText
            String ToDateStr=String.valueOf(mm + 1)+" "+String.valueOf(dd)+" "+String.valueOf(yy);
            ToDate.setText(ToDateStr);
            ToDateText=ToDate.getText().toString();
            String ToDateString=String.valueOf(dd)+"/"+String.valueOf((mm + 1))+"/"+String.valueOf(yy);
            ToDate.setText(ToDateString);
        }
    }

    /**
     * Uses the activity's framework fragment manager, because the picker is a framework
     * DialogFragment and not an androidx one.
     */
    public void setFromDate(){
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    public void setToDate(){
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Filter dialog for request id, agent name and date range. Its onCreate assigns the static
     * FromDate, ToDate and AgentName fields. Search and Clear both reload the list from the first
     * page and then close the dialog.
     */
    private class FastagRechargeFilter extends Dialog {
        Context mainContext;
        MaterialEditText RequestId;
        Button Search, Clear;

        public FastagRechargeFilter(Context context) {
            super(context);
            mainContext= (Context) context;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.partner_fastag_submit_request_filter);

            RequestId = (MaterialEditText)findViewById(R.id.request_id);
            // Refills the fields from the stored filters, so a reopened dialog shows the last
            // search.
            RequestId.setText(requestId);
            FromDate = (EditText)findViewById(R.id.fromDate);
            ToDate = (EditText)findViewById(R.id.toDate);
            AgentName = (EditText)findViewById(R.id.agentName);
            AgentName.setText(AgentNameText);

            // Stored dates are in month day year form. They are parsed again and shown as
            // day/month/year, the form the pickers display, so 3 7 plus a year becomes 7/3/ plus
            // that year.
            if (FromDateText != null)
            {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = format.parse(FromDateText);
                    String date1 = new SimpleDateFormat("d/M/yyyy").format(date);
                    FromDate.setText(date1);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (ToDateText != null)
            {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                try {
                    Date date = format.parse(ToDateText);
                    String date1 = new SimpleDateFormat("d/M/yyyy").format(date);
                    ToDate.setText(date1);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Search = (Button) findViewById(R.id.btnSearch);
            // Only the id and agent name are read here, because the pickers have already stored
            // the dates.
            Search.setOnClickListener(view -> {
                requestId = Objects.requireNonNull(RequestId.getText()).toString().trim();
                AgentNameText = Objects.requireNonNull(AgentName.getText()).toString().trim();
                AgentName.setText(AgentNameText);
                if(data.size()!=0) {
                    data.clear();
                    SkipSize=0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    SubmittedAgentCardRequestByPartnerDetail();
                }
                else{
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                SubmittedAgentCardRequestByPartnerDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
                // The dialog closes at once. The fetch keeps running and fills the list when it
                // returns.
                dismiss();
            });

            Clear = (Button) findViewById(R.id.btnClear);
            // Clears every filter, including startDate so the to-date picker loses its lower
            // bound, then reloads the unfiltered list.
            Clear.setOnClickListener(view -> {
                FromDate.setText("");
                FromDateText=null;
                startDate=0;
                ToDate.setText("");
                AgentName.setText("");
                AgentNameText=null;
                ToDateText=null;
                requestId=null;
                RequestId.setText("");
                if(data.size()!=0) {
                    data.clear();
                    SkipSize=0;
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    SubmittedAgentCardRequestByPartnerDetail();
                }
                else{
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                SubmittedAgentCardRequestByPartnerDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
                dismiss();
            });

            // Opens the picker when the finger lifts. Returning false lets the EditText handle the
            // touch as usual.
            FromDate.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setFromDate();
                }
                return false;
            });

            ToDate.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    setToDate();
                }
                return false;
            });
        }
    }
}
