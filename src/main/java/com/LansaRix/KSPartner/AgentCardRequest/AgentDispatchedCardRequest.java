/*
 * Shows a paged, filterable list of card requests fetched from a remote JSON endpoint, with
 * pull-to-refresh, a floating button that opens a new-request screen, and a per-row button that
 * opens an assignment screen. onCreateView wires the views and makes the first call to
 * allQRRequest. That method sends the current filter dates and the SkipSize offset, decrypts the
 * reply and appends rows to the shared data list, which the inner adapter reads directly.
 * Scrolling to the end, refreshing, an OK result from the new-request screen, and the filter
 * dialog's Search and Clear buttons either reset or advance SkipSize before calling allQRRequest
 * again. The filter dates live in static fields that the date-picker fragments write and the
 * filter dialog reads back, so they outlive any one view.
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
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.AssignCardsDetails;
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
 * Registered as the swipe layout's listener, so a pull gesture lands in onRefresh.
 */
public class AgentDispatchedCardRequest extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    static {
        // Runs once, when the class is first initialized; if the library can't be found,
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Shown in place of listContainer when the server reports a TotalCount of zero.
     */
    TextView NoCount;
    LinearLayout listContainer;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager mLayoutManager;
    FloatingActionButton FabAddRecharge,fab_filter;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    //LoadclassItem Objects
    List<LoadClassItem> data = new ArrayList<>();

    /**
     * Set to the list size each time the scroll listener requests a new page.
     */
    int previousPosition = 0;

    /**
     * Snapshots taken in onScrolled to decide whether the last row has come into view.
     */
    int visibleItemCount, firstVisibleItemIndex,totalItemCount;


    /**
     * Gate for the scroll listener. It becomes true only after a page that returned at least one
     * row, and goes back to false as soon as the next page is requested, so one scroll burst
     * starts at most one request.
     */
    boolean loading = false;
    private ProgressBar mProgressBar;
    ProgressDialog progressDialog;
    Activity activity = null;
    /**
     * Offset of the first row to request. It grows by the page size of 10 for each page loaded (0,
     * 10, 20, ...) and returns to 0 whenever the list is cleared.
     */
    int SkipSize = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  layoutInflater.inflate(R.layout.vender_fastag_request, container, false);
        activity = getActivity();
        // Config.prefManager is a shared static; it is created only if no earlier screen has made
        // it, because allQRRequest reads the login values from it.
        if(Config.prefManager==null){
            Config.prefManager= new PrefManager(activity);
        }

        NoCount = (TextView) rootView.findViewById(R.id.noCount);
        listContainer = (LinearLayout) rootView.findViewById(R.id.and);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.loadboardListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Queued on the view's message queue, so it runs after this method returns and the layout
        // is attached: it stops any spinner and empties the list.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        data.clear();
                                    }
                                }
        );


        FabAddRecharge=(FloatingActionButton) rootView.findViewById(R.id.fabAddRecharge);

        FabAddRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AgentNewCardsRequest.class);
                // Request code 2005 is matched in onActivityResult, which refreshes the list when
                // the new-request screen reports success.
                startActivityForResult(intent, 2005);
            }
        });

        fab_filter=(FloatingActionButton) rootView.findViewById(R.id.fab_filter);

        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap. Its onCreate refills the date fields from
                // the static texts, so earlier choices reappear.
                fastagRechargeFilter = new FastagRechargeFilter(activity);
                fastagRechargeFilter.setTitle("Forgot Password");
                fastagRechargeFilter.show();
                // The current window attributes are copied first, so only the width and height
                // change; the dialog then spans the full width and wraps its height.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = fastagRechargeFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

         // The first load always starts from the first page.
         SkipSize = 0;
        // When offline, the user gets a retry dialog instead; its Retry button calls allQRRequest
        // without checking the connection again.
        if(Config.checkInternetConnectionAndInternetAccess(activity)){
            allQRRequest();
        }
        else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        // The manager is attached to the RecyclerView only when the first rows arrive. Until then
        // loading is false, so onScrolled takes no action on its counts.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Worked example: 10 rows, 6 on screen and the first visible at index 4 give
                    // 10 - 6 = 4 ≤ 4, so the last row is in view and the next page is fetched.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {

                        // Advanced before the call so allQRRequest asks for the next 10 rows; the
                        // offline Retry path also uses the advanced offset.
                        SkipSize=SkipSize+10;

                        if(Config.checkInternetConnectionAndInternetAccess(activity)){
                            allQRRequest();
                        }
                        else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        allQRRequest();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }

                        previousPosition = data.size();
                        // Cleared right after the request is queued, so further scroll events
                        // can't start a second request; the response sets it again.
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
        switch(requestCode) {
            case (2005) :
                if (data != null) {
                    if (resultCode == -1) {
                        onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the title is set again when the fragment returns from
        // the back stack.
        activity.setTitle("Recharge Fastag");
    }

    @Override
    public void onDestroyView() {
        // Drops the static references to the filter dialog's date fields. The picker fragments
        // check these for null before writing. The filter texts are kept, so the same bounds still
        // apply when the view is rebuilt.
        super.onDestroyView();
        FromAddedDate = null;
        ToAddedDate = null;
        FromDispatchDate = null;
        ToDispatchDate = null;
    }

    @Override
    public void onRefresh() {
        // Clears only when something is loaded. Data can be non-empty only after a response has
        // set mAdapter, so notifyDataSetChanged always has an adapter here. Clearing the recycled
        // pool throws away cached row views before the rebind.
        if(data.size()!=0) {
            data.clear();
            SkipSize=0;
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if(Config.checkInternetConnectionAndInternetAccess(activity)){
            allQRRequest();
        }
        else {
            // The spinner is stopped here because no request will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        allQRRequest();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }


    /**
     * Renders the fragment's list as cards. It keeps the very list object passed in, so the
     * fragment's clear and add calls change what it shows once it is notified.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // There is one row type, so the view type argument is ignored and every row uses the
            // same layout.
            View view = inflater.inflate(R.layout.expandable_dispatched_card_request, viewGroup, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView RequestId;
            TextView AddedDt;
            TextView TotalQuantity;
            TextView AcceptedQuantity;
            TextView Name;
            TextView Remark;
            Button BtnAssignCards;
            public MyHolder(View itemView) {
                super(itemView);

                RequestId = (TextView) itemView.findViewById(R.id.requestId);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Name = (TextView) itemView.findViewById(R.id.name);
                TotalQuantity = (TextView) itemView.findViewById(R.id.requestQuantity);
                AcceptedQuantity = (TextView) itemView.findViewById(R.id.acceptedQuantity);
                Remark = (TextView) itemView.findViewById(R.id.remark);
                BtnAssignCards = (Button) itemView.findViewById(R.id.btnAssignCards);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns MyHolder.
            MyHolder holder = (MyHolder) viewHolder;

            // Each field shows "Not Available" when its value is null, empty or the literal text
            // "null". The Id is padded to four characters, and the spaces are then turned into
            // zeros: "7" becomes "   7", then "0007", then "KS0007". "12345" stays "KS12345"
            // because %4s only pads and never cuts.
            if(data.get(position).Id!=null&&!data.get(position).Id.isEmpty()&&!data.get(position).Id.equals("null")) {
                holder.RequestId.setText("KS" + String.format("%4s", data.get(position).Id).replaceAll(" ", "0"));
            }
            else{
                holder.RequestId.setText("Not Available");
            }

            if(data.get(position).AddedDt!=null&&!data.get(position).AddedDt.isEmpty()&&!data.get(position).AddedDt.equals("null")) {
                // AddedDt holds the DispatchedDt value from the response; Config formats it for
                // display.
                holder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            }
            else{
                holder.AddedDt.setText("Not Available");
            }

            if(data.get(position).RequestQuantity!=null&&!data.get(position).RequestQuantity.isEmpty()&&!data.get(position).RequestQuantity.equals("null")) {
                holder.TotalQuantity.setText(data.get(position).RequestQuantity);
            }
            else{
                holder.TotalQuantity.setText("Not Available");
            }

            if(data.get(position).DispatchedQuantity!=null&&!data.get(position).DispatchedQuantity.isEmpty()&&!data.get(position).DispatchedQuantity.equals("null")) {
                // The accepted-quantity view shows the dispatched quantity taken from the
                // response.
                holder.AcceptedQuantity.setText(data.get(position).DispatchedQuantity);
            }
            else{
                holder.AcceptedQuantity.setText("Not Available");
            }


            if(data.get(position).Name!=null&&!data.get(position).Name.isEmpty()&&!data.get(position).Name.equals("null")) {
                holder.Name.setText(data.get(position).Name);
            }
            else{
                holder.Name.setText("Not Available");
            }

            // The remark view shows ApprovedRemark; the dispatched remark stored in obj.Remark is
            // not bound to any view.
            if(data.get(position).ApprovedRemark!=null&&!data.get(position).ApprovedRemark.isEmpty()&&!data.get(position).ApprovedRemark.equals("null")) {
                holder.Remark.setText(data.get(position).ApprovedRemark);
            }
            else{
                holder.Remark.setText("Not Available");
            }

            // A fresh listener is set on each bind. It passes the row's Id as the "Id" extra to
            // AssignCardsDetails.
            holder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AssignCardsDetails.class);
                    intent.putExtra("Id",data.get(position).Id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Fetches one page of 10 rows starting at SkipSize, using the current static filter texts.
     * Results are always appended to data, so a caller that wants a fresh list must clear data and
     * zero SkipSize first.
     */
    private void allQRRequest(){

        // A single ProgressDialog is created once and reused across calls.
        if(progressDialog==null) {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing is skipped when the activity is finishing, because a dialog can't be attached to
        // a window that is being torn down.
        if(!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String LastLoginTime,LoginId;

        // The login time and id from preferences go into every request body.
        LastLoginTime = Config.prefManager.getLastLoginTime();
        LoginId = Config.prefManager.getLoginId();

        // The four date filters are passed exactly as stored: null for no bound, otherwise "MM dd
        // yyyy" text written by the picker fragments. The trailing 10 is the page size and matches
        // the step by which SkipSize grows.
        JsonObject ReqObj = new RequestResponseDataUtil().allQRRequests(LastLoginTime,LoginId,null,null,"0",4,null,null,FromAddedDateText,ToAddedDateText,DispatchFromDateText,DispatchToDateText,null,null,"","",SkipSize,10);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRequests, ReqObj);
        // The call runs off the main thread, and Retrofit on Android delivers both callbacks on
        // the main thread, so they can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may have been detached while the request was in flight. Its context
                // is then gone, so the reply is dropped.
                if (getActivity() == null) return;

                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responseBean = response.body();
                JSONObject jo2 = null;
                if(response.code()==200) {

                    try {
                        // A missing key in the decrypted object makes the getBoolean, getString
                        // and getInt calls throw JSONException, which is caught below.
                        jo2 = new RequestResponseDataUtil().decryptResponse(responseBean);

                        // Checks run in this order. IsValid false shows the server's message.
                        // IsAuthorisedUser false logs out, shows the message and closes the task's
                        // activities.
                        if(jo2.getBoolean("IsValid")) {
                            if (jo2.getBoolean("IsAuthorisedUser")) {

                                // AllRequest comes back as a JSON array serialized inside a
                                // string, so it is parsed from getString.
                                JSONArray ja = new JSONArray(jo2.getString("AllRequest"));
                                // TotalCount counts rows across all pages. A later page with no
                                // rows but a nonzero total keeps the list and sets loading to
                                // false, so scrolling stops asking for more.
                                int count=jo2.getInt("TotalCount");

                                if (count != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listContainer.setVisibility(View.VISIBLE);

                                    for(int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        LoadClassItem obj = new LoadClassItem();


                                        obj.Id = jo.getString("Id");
                                        obj.RequestQuantity= jo.getString("RequestQuantity");
                                        obj.DispatchedQuantity = jo.getString("DispatchedQuantity");
                                        // Response keys map to other field names: DispatchedDt
                                        // goes into AddedDt, VendorName into Name and
                                        // VendorMobileNo into MobileNo.
                                        obj.AddedDt = jo.getString("DispatchedDt");
                                        obj.Remark = jo.getString("DipatchedRemark");
                                        obj.ApprovedRemark = jo.getString("ApprovedRemark");
                                        obj.MobileNo = jo.getString("VendorMobileNo");
                                        obj.Name = jo.getString("VendorName");
                                        data.add(obj);


                                        // Each pass installs a new adapter over the same data
                                        // list, so after the loop the RecyclerView shows every row
                                        // appended so far.
                                        mAdapter = new ManageTruckAdapter(getActivity(), data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }

                                    // Re-arms the scroll listener for the next page only when
                                    // this page brought rows.
                                    loading = ja.length() > 0;
                                    // Worked example: with SkipSize 10 this scrolls to index 9,
                                    // the last row of the previous page, which keeps the view near
                                    // where the user was reading.
                                    mRecyclerView.scrollToPosition(SkipSize-1);

                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                }

                            }
                            else {
                                Config.logout(activity);
                                Toast.makeText(activity,jo2.getString("message"),Toast.LENGTH_LONG).show();
                                // finishAffinity closes this activity and every activity below it
                                // in the same task, so the user leaves the signed-in screens.
                                activity.finishAffinity();

                            }
                        }
                        else {
                            Toast.makeText(activity,jo2.getString("message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Any rows appended before the exception stay in data; the user sees only
                        // a generic error message.
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // The title joins the HTTP message and code, for example "Not Found - 404".
                    // Close finishes the host activity. Retry calls again with the same SkipSize.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(response.message()+" - "+response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                allQRRequest();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion failure; the same detach guard and retry dialog
                // apply as for a non-200 reply.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                if(progressDialog.getOwnerActivity()==null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            allQRRequest();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }



    /**
     * Replaced by a new dialog on every filter tap.
     */
    private FastagRechargeFilter fastagRechargeFilter;

    /**
     * Static fields shared by the filter dialog and the picker fragments. The EditTexts point at
     * the current dialog's fields. The Text strings hold the "MM dd yyyy" values sent to the
     * server, and null means no bound.
     */
    public static EditText FromAddedDate;
    public static EditText ToAddedDate;
    public static String FromAddedDateText,ToAddedDateText;
    /**
     * Milliseconds of the chosen From added date, used as the To picker's minimum. It is 0 until a
     * date is chosen, so the To picker then starts at the epoch.
     */
    public static long startDate;

    public static EditText FromDispatchDate;
    public static EditText ToDispatchDate;
    public static String DispatchFromDateText,DispatchToDateText;
    /**
     * The same minimum as startDate, but for the dispatch-date pair.
     */
    public static long startDate1;


    /**
     * Dialog for four optional date bounds: Search reloads the list with them, and Clear empties
     * them and reloads.
     */
    private class FastagRechargeFilter extends Dialog {

        private Context mainContext;
        Button Search,Clear;



        public FastagRechargeFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, because Android rejects
            // window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fastag_dispatch_request_filter);
            FromAddedDate=(EditText) findViewById(R.id.fromDate);
            ToAddedDate=(EditText) findViewById(R.id.toDate);

            // Stored text such as "3 5 Y" is parsed as MM dd yyyy and shown as "5/3/Y", the same
            // form the picker writes. If parsing fails, the field is left empty.
            if(FromAddedDateText!=null) {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = format.parse(FromAddedDateText);
                    SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("d/M/yyyy");
                    String requiredStartDate = dateFormatNeeded.format(date);
                    FromAddedDate.setText(requiredStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            if(ToAddedDateText!=null) {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = format.parse(ToAddedDateText);
                    SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("d/M/yyyy");
                    String requiredStartDate = dateFormatNeeded.format(date);
                    ToAddedDate.setText(requiredStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // The dispatch fields are filled back in the same way as the added-date fields above.
            FromDispatchDate=(EditText) findViewById(R.id.fromDispatchDate);
            ToDispatchDate=(EditText) findViewById(R.id.toDispatchDate);


            if(DispatchFromDateText!=null) {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = format.parse(DispatchFromDateText);
                    SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("d/M/yyyy");
                    String requiredStartDate = dateFormatNeeded.format(date);
                    FromDispatchDate.setText(requiredStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            if(DispatchToDateText!=null) {
                SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
                Date date = null;
                try {
                    date = format.parse(DispatchToDateText);
                    SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("d/M/yyyy");
                    String requiredStartDate = dateFormatNeeded.format(date);
                    ToDispatchDate.setText(requiredStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }




            Search = (Button) findViewById(R.id.btnSearch);
            Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same reset as onRefresh; mAdapter is set whenever data is non-empty.
                    if(data.size()!=0) {
                        data.clear();
                        SkipSize=0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        allQRRequest();
                    }
                    else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // The dialog closes whether or not a request was started.
                    dismiss();

                }
            });

            Clear = (Button) findViewById(R.id.btnClear);
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulls the texts so the next request carries no bounds. startDate and
                    // startDate1 are not reset, so the To pickers keep the last From date as their
                    // minimum.
                    FromAddedDate.setText("");
                    FromAddedDateText=null;
                    ToAddedDate.setText("");
                    ToAddedDateText=null;

                    FromDispatchDate.setText("");
                    DispatchFromDateText=null;
                    ToDispatchDate.setText("");
                    DispatchToDateText=null;

                    if(data.size()!=0) {
                        data.clear();
                        SkipSize=0;
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if(Config.checkInternetConnectionAndInternetAccess(activity)){
                        allQRRequest();
                    }
                    else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    allQRRequest();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    dismiss();
                }
            });


            // The picker opens on ACTION_UP. Returning false lets the EditText still handle the
            // touch itself.
            FromAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()== MotionEvent.ACTION_UP){
                        setFromDate();
                    }
                    return false;
                }
            });
            ToAddedDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        setToDate();
                    }
                    return false;
                }
            });

            FromDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        setFromDispatchDate();
                    }
                    return false;
                }
            });

            ToDispatchDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        setToDispatchDate();
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Uses the framework fragment manager because these pickers extend android.app.DialogFragment,
     * not the androidx one.
     */
    public void setFromDate(){
        FromDatePickerFragment fromDate = new FromDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * The picker defaults to today and can't go past today. Being a static nested class, it
     * reaches the filter dialog only through the static fields.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            mDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

            return mDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns early when the fragment's view, and with it the filter fields, has been
            // destroyed.
            if (FromAddedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            // Picker months are zero-based: month index 2 and day 5 give the text "3 5 Y", which
            // is stored as FromAddedDateText. It is then parsed into startDate and finally
            // replaced on screen by "5/3/Y". Requests use the stored text, not what the field
            // shows.
            FromAddedDate.setText((month + 1) + " " + day + " " + year);
            FromAddedDateText=FromAddedDate.getText().toString();

            // Parsing uses the default time zone and yields midnight, so the To picker's minimum
            // is the start of the chosen day.
            SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
            try {
                Date date = format.parse(FromAddedDateText);

                //To convert the date to long in milliseconds
                long dateInMillis = date.getTime();
                startDate=dateInMillis;
            } catch (ParseException e) {

                e.printStackTrace();
            }


            FromAddedDate.setText(day+"/"+(month+1)+"/"+year);


        }
    }

    public void setToDate(){
        ToDatePickerFragment toDate = new ToDatePickerFragment();
        toDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Allows dates from startDate up to today, so once a From date is set an earlier To date can't
     * be picked.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker dp = mDatePicker.getDatePicker();
            dp.setMinDate(startDate);
            dp.setMaxDate(c.getTimeInMillis());

            return mDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToAddedDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            // Only the text is stored; no picker reads a minimum from the To date, so no
            // milliseconds are kept.
            ToAddedDate.setText((month + 1) + " " + day + " " + year);
            ToAddedDateText=ToAddedDate.getText().toString();

            ToAddedDate.setText(day+"/"+(month+1)+"/"+year);

        }
    }


    public void setFromDispatchDate(){
        FromDispatchDatePickerFragment fromDate = new FromDispatchDatePickerFragment();
        fromDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Mirrors the From added-date picker, but writes the dispatch fields and startDate1.
     */
    public static class FromDispatchDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            mDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

            return mDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (FromDispatchDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            FromDispatchDate.setText((month + 1) + " " + day + " " + year);
            DispatchFromDateText=FromDispatchDate.getText().toString();

            SimpleDateFormat format = new SimpleDateFormat("MM dd yyyy");
            try {
                Date date = format.parse(DispatchFromDateText);

                //To convert the date to long in milliseconds
                long dateInMillis = date.getTime();
                startDate1=dateInMillis;
            } catch (ParseException e) {

                e.printStackTrace();
            }


            FromDispatchDate.setText(day+"/"+(month+1)+"/"+year);


        }
    }

    public void setToDispatchDate(){
        ToDispatchDatePickerFragment toDate = new ToDispatchDatePickerFragment();
        toDate.show(activity.getFragmentManager(), "Date Picker");
    }

    /**
     * Mirrors the To added-date picker, with startDate1 as its minimum.
     */
    public static class ToDispatchDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker dp = mDatePicker.getDatePicker();
            dp.setMinDate(startDate1);
            dp.setMaxDate(c.getTimeInMillis());

            return mDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (ToDispatchDate == null) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            df_medium_us.format(chosenDate);

            ToDispatchDate.setText((month + 1) + " " + day + " " + year);
            DispatchToDateText=ToDispatchDate.getText().toString();

            ToDispatchDate.setText(day+"/"+(month+1)+"/"+year);

        }
    }
}
