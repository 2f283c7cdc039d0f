/*
 * Loads and lists the card requests submitted by one agent, whose id arrives in the launching
 * intent's "Id" extra. On start and on each swipe-to-refresh, the shared data list is cleared and
 * allQRRequest is called when the device is online; otherwise an error dialog offers a retry.
 * allQRRequest posts an encrypted JSON request through Retrofit and decrypts the reply. It
 * flattens every request's inner item list into data and binds data to a RecyclerView through the
 * inner adapter. The activity also receives payment results as a PaymentResultListener and reports
 * them in toasts.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh listener and payment listener, so swipe gestures and payment results are
 * delivered straight to the methods below.
 */
public class AgentSubmittedCardsDetail extends Activity implements SwipeRefreshLayout.OnRefreshListener, PaymentResultListener {
    static {
        // Runs once, when the class is first initialised and before any instance exists, loading
        // the native library named "native-lib".
        System.loadLibrary("native-lib");
    }

    ImageButton btnImage;
    TextView NoCount;
    LinearLayout an;
    /**
     * mAdapter and mRecyclerView are assigned only inside the response loop, as each row is added,
     * so both stay null until at least one row has arrived.
     */
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is given this same list reference, so clearing or adding here changes what the
     * list shows once the adapter is notified or replaced.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Reset to zero for each outer request and summed over that request's DispatchedAmount values;
     * for example, items of 10.0 and 2.5 leave 12.5.
     */
    double totalAmount = 0;
    /**
     * Created lazily and reused across every call to allQRRequest, so retries never stack several
     * progress dialogs.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submited_cards_details);

        // Config.prefManager is a shared static, and allQRRequest reads the last login time and
        // login id from it, so it must exist before the first request.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        //for back button
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //to show no count
        NoCount = (TextView) findViewById(R.id.noCount);
        //to show list item
        an = (LinearLayout) findViewById(R.id.and);

        // Get swipe layout view using findViewById.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        // Set refresh listener to swipe layout.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting waits until the layout is attached, so the refresh spinner can be shown; the
        // first load therefore starts here rather than directly in onCreate.
        swipeRefreshLayout.post( () -> {
                    swipeRefreshLayout.setRefreshing(true);
                    data.clear();
                    if( Config.checkInternetConnectionAndInternetAccess(AgentSubmittedCardsDetail.this) )
                        allQRRequest();
                    else {
                        // Offline on first load: Retry calls allQRRequest directly, with no new
                        // connectivity check, and the dialog cannot be dismissed by tapping
                        // outside it.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog( AgentSubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText( getString( R.string.internet_error ) )
                                .setContentText( getString( R.string.internet_error_msg) )
                                .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        }).setCanceledOnTouchOutside( false );
                        sweetAlertDialog.show();
                    }
                }
        );

    }

    //for refresh
    @Override
    public void onRefresh() {
        // mRecyclerView and mAdapter are only assigned once an item has been added, so a non-empty
        // list guarantees both are set here.
        if (data.size() != 0) {
            // Empties the list before reloading so rows from the previous load are not shown
            // twice; the new response appends to this same list.
            data.clear();
            // Drops cached row views so that no view from the old list is reused for the new data.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if(Config.checkInternetConnectionAndInternetAccess(AgentSubmittedCardsDetail.this))
            allQRRequest();
        else {
            // No request will run to stop the spinner, so it is stopped here before the error
            // dialog appears.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog( AgentSubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText( getString( R.string.internet_error ) )
                    .setContentText( getString( R.string.internet_error_msg) )
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog.dismissWithAnimation();
                allQRRequest();
            }).setCanceledOnTouchOutside( false );
            sweetAlertDialog.show();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Receives the success payload string from the payment SDK and only shows it in a long
        // toast.
        Toast.makeText(this, "Transaction Successful: "+s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // The error code i is not shown; only the message string is shown in the toast.
        Toast.makeText(this, "Transaction unsuccessful: "+s, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a blocking progress dialog, then sends the request asynchronously; every outcome
     * (success, HTTP error or network failure) stops the spinner and hides the dialog before
     * handling the result.
     */
    private void allQRRequest() {
        if( progressDialog == null )
            progressDialog = new ProgressDialog(AgentSubmittedCardsDetail.this );
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog while the activity is finishing can throw a window token error, so it
        // is skipped then.
        if( !isFinishing() )
            progressDialog.show();

        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String LoginId = Config.prefManager.getLoginId();

        // Read from the launching intent; if the extra is absent, null is passed into the request
        // unchanged.
        String AgentId = getIntent().getStringExtra("Id");

        // The remaining arguments are fixed values, so every call sends the same filters and
        // differs only in the login details and agent id.
        JsonObject jsonObject = new RequestResponseDataUtil().allQRRequests(
                LastLoginTime, LoginId, AgentId, null, "0", 0, null,
                null, null, null, null,
                null, null, null, "",
                "", 0, 10);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure on the
        // main thread, which lets the callbacks touch views directly.
        Call<JsonObject> call = apiService.SendJsonRequest( ConfigForAPIURL.AllQRRequests, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if( progressDialog.getOwnerActivity() == null && progressDialog.isShowing() )
                    progressDialog.dismiss();
                JsonObject result = response.body();
                // Only HTTP 200 bodies are decrypted; any other status goes to the retry/close
                // dialog below.
                if (response.code() == 200) {
                    try {
                        JSONObject responseData = new RequestResponseDataUtil().decryptResponse(result);
                        // IsValid is checked before IsAuthorisedUser; an invalid reply only shows
                        // the server's message and leaves the current screen as it is.
                        if( responseData.getBoolean("IsValid") ){
                            if( responseData.getBoolean("IsAuthorisedUser") ) {
                                // AllRequest arrives as a string that holds a JSON array and is
                                // parsed a second time; each entry's QRRequestList is nested the
                                // same way.
                                String str = responseData.getString("AllRequest");
                                JSONArray RequestArray = new JSONArray(str);
                                // TotalCount, not the array length, decides whether the list or
                                // the "no count" view is shown.
                                int Count = responseData.getInt( "TotalCount" );
                                if (Count != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    an.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < RequestArray.length(); i++) {
                                        totalAmount = 0;

                                        JSONObject JO = RequestArray.getJSONObject(i);

                                        String QRRequestList = JO.getString("QRRequestList");
                                        JSONArray QRListArray = new JSONArray(QRRequestList);

                                        // Flattens the nesting: each inner item becomes one row,
                                        // so two requests with 3 and 2 items produce 5 rows.
                                        for(int j=0;j<QRListArray.length();j++){
                                            LoadClassItem Item = new LoadClassItem();

                                            JSONObject ReqObject = QRListArray.getJSONObject(j);

                                            Item.Name = ReqObject.getString("Name");
                                            Item.RequestQuantity = ReqObject.getString("RequestQuantity");
                                            Item.DispatchedQuantity = ReqObject.getString("DispatchedQuantity");
                                            // Formats with at most two decimals and no trailing
                                            // zeros; for example, 12.5 gives "12.5" and 7.0 gives
                                            // "7".
                                            Item.Price = new DecimalFormat( "##.##" ).format( ReqObject.getDouble("DispatchedAmount") );
                                            // Taken from the outer request, so every row of one
                                            // request carries the same total.
                                            Item.TotalDispatchedQuantity = JO.getString("DispatchedQuantity");

                                            totalAmount += ReqObject.getDouble("DispatchedAmount");

                                            data.add(Item);
                                            // Runs for each added row, so the last adapter created
                                            // wraps the same data list and shows all rows added so
                                            // far.
                                            mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter( AgentSubmittedCardsDetail.this, data );
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(AgentSubmittedCardsDetail.this));

                                        }

                                    }

                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    an.setVisibility(View.GONE);
                                }
                            }
                            else{
                                // Not authorised: clears the session through Config.logout, shows
                                // the server message, then finishAffinity closes this activity and
                                // those below it in the task.
                                Config.logout( AgentSubmittedCardsDetail.this );
                                Toast.makeText( AgentSubmittedCardsDetail.this, responseData.getString( "message" ), Toast.LENGTH_LONG ).show();
                                finishAffinity();
                            }
                        }
                        else{
                            Toast.makeText( AgentSubmittedCardsDetail.this, responseData.getString( "message" ), Toast.LENGTH_LONG ).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText( AgentSubmittedCardsDetail.this, getString( R.string.error_msg ), Toast.LENGTH_LONG ).show();
                    }
                }
                else {
                    // The title shows the HTTP status text and code; Retry sends the same request
                    // again, while Close dismisses the dialog and finishes the activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentSubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                allQRRequest();
                            }).setCanceledOnTouchOutside(false);
                    if( !isFinishing() )
                        sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure( Call<JsonObject> call, Throwable throwable ) {
                // Called for network errors or an exception while processing the response; it
                // offers the same Retry and Close choices as the non-200 branch.
                swipeRefreshLayout.setRefreshing(false);
                if( progressDialog.getOwnerActivity() == null && progressDialog.isShowing() )
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog( AgentSubmittedCardsDetail.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText( getString( R.string.error ) )
                        .setContentText( getString( R.string.error_msg) )
                        .setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            allQRRequest();
                        }).setCanceledOnTouchOutside(false);
                if( !isFinishing() )
                    sweetAlertDialog.show();
            }
        });
    }

    /**
     * Binds the flattened rows; it holds the list passed in, not a copy, so changes made by the
     * activity show after a notify.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * The empty default is always replaced by the constructor's argument.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        public ManageTruckAdapter( Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = inflater.inflate(R.layout.expandable_submited_cards_detail, parent, false);
            RecyclerView.ViewHolder vh = new MyHolder(v);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            // A null, empty or literal "null" name, as a server null can arrive when read as a
            // string, is shown as "Not Available".
            if( data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals( "null" ) )
                myHolder.TagName.setText( data.get(position).Name );
            else
                myHolder.TagName.setText( "Not Available" );

            // The requested quantity is shown in the view with id acceptedQuantity, using the same
            // fallback rules as the name.
            if( data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals( "null" ) )
                myHolder.AcceptedQty.setText( data.get(position).RequestQuantity );
            else
                myHolder.AcceptedQty.setText( "Not Available" );

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size each time, so clearing the activity's list makes the
            // count zero as soon as it is notified.
            return data.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding only sets text and
         * does not search the view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView TagName, AcceptedQty;
            CardView Card;

            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                TagName = (TextView) itemView.findViewById( R.id.name );
                AcceptedQty = (TextView) itemView.findViewById( R.id.acceptedQuantity );
                Card = (CardView) itemView.findViewById(R.id.card);
            }
        }

    }

}
