/*
 * Shows a paged, pull-to-refresh list of QR cards for the account id passed in the launching
 * intent's "Id" extra. Each page is one encrypted JSON request sent through the shared Retrofit
 * client, asking for 20 records starting after SkipSize. AssignedCardsDetail decodes the reply,
 * appends the items to the data list and binds them to the RecyclerView. The first load,
 * pull-to-refresh, scrolling near the end and every Retry button all lead into that same method,
 * after an internet check. SkipSize, loading and data are the state shared by the scroll listener,
 * onRefresh and the response callback, and the inner adapter reads the same data list.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener itself so a pull gesture calls onRefresh, which restarts paging
 * from offset zero.
 */
public class AssignCardsDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    ImageButton btnImage;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Offset sent as the skip count of the next request; it grows by 20 per page and goes back to
     * 0 on refresh.
     */
    int SkipSize = 0;
    int visibleItemCount, totalItemCount, firstVisibleItemIndex, previousPosition = 0;
    LinearLayoutManager mLayoutManager;
    /**
     * True only after a page arrived with at least one record, so the scroll listener asks for the
     * next page once; it is set false as soon as that request is sent.
     */
    boolean loading = false;
    TextView NoCount;
    LinearLayout contentLayout;
    /**
     * Every record loaded so far, across all pages, in arrival order; the adapter is given this
     * same list object, so clearing it empties the adapter too.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();

    static {
        // Loads the native library when the class is first loaded; if the library is missing, the
        // class fails to initialise before onCreate runs.
        System.loadLibrary("native-lib");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accepted_agent_cards_request_details);


        // AssignedCardsDetail reads the login id and last login time from this shared preference
        // manager, so it must exist before the first request.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }


        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        NoCount = findViewById(R.id.noCount);
        contentLayout = findViewById(R.id.and);


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting the runnable delays the first load until the swipe layout has been laid out, so
        // the refresh spinner it turns on is actually drawn.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                // Fetching data from server
                if (Config.checkInternetConnectionAndInternetAccess(AssignCardsDetails.this)) {
                    AssignedCardsDetail();
                } else {
                    // Offline at start: the error dialog cannot be dismissed by tapping outside,
                    // and Retry calls the request directly without checking the connection again.
                    SweetAlertDialog dialog = new SweetAlertDialog(AssignCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                AssignedCardsDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });

        mRecyclerView = findViewById(R.id.loadboardListView);


        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reads the child count, the adapter item count and the first visible position on
                // every scroll event; these three drive the near-end test below.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Fires once the items left past the viewport are fewer than or equal to the
                    // first visible index, i.e. the end is showing; e.g. total 20, visible 8,
                    // first visible 12 gives 12 <= 12, so the page with SkipSize 20 is requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                        // The offset advances before the connection check, so a Retry from the
                        // offline dialog asks for the same new page.
                        SkipSize = SkipSize + 20;
                        if (Config.checkInternetConnectionAndInternetAccess(AssignCardsDetails.this)) {
                            AssignedCardsDetail();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(AssignCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        dialog.dismissWithAnimation();
                                        AssignedCardsDetail();

                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        // Cleared straight away so further scroll events do not start duplicate
                        // requests while this page is loading; the response sets it again.
                        loading = false;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A full reset only happens when something was loaded: offset, list, recycled views and
        // adapter are all reset so the next response starts again from the first page.
        if (data.size() != 0) {
            SkipSize = 0;
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(AssignCardsDetails.this)) {
            AssignedCardsDetail();
        } else {
            // Offline during refresh: the spinner is stopped here because no request will be made
            // to stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(AssignCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        dialog.dismissWithAnimation();
                        AssignedCardsDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing when its activity is destroyed would leak its window, so
        // it is closed before the activity goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends one page request for the current SkipSize with a page size of 20 and handles the reply
     * on the main thread; it is the only place data is added to the list or the adapter is bound.
     */
    private void AssignedCardsDetail() {
        swipeRefreshLayout.setRefreshing(true);

        // One progress dialog is kept for the life of the activity and reused by every call; it is
        // shown only while the activity is not finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AssignCardsDetails.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!AssignCardsDetails.this.isFinishing())
            progressDialog.show();


        String UserId = Config.prefManager.getLoginId();
        // The account id comes from the launching intent's "Id" extra; the login id and last login
        // time are read from the shared preferences.
        String AccountId = getIntent().getStringExtra("Id");
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject finalRequestPacket = requestResponseDataUtil.qrCodesDetailsByQRRequestId(UserId, AccountId, lastLoginTime, SkipSize, 20);

        retrofit2.Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.QRCodesDetailsByQRRequestId, finalRequestPacket);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {

                swipeRefreshLayout.setRefreshing(false);

                // The dialog is closed only when it has no owner activity set and is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject responseObject = response.body();

                // Only HTTP 200 is decoded; any other status shows its message and code with
                // Retry, which repeats the same page, or Close, which finishes the activity.
                if (response.code() == 200) {

                    try {
                        JSONObject decryptedResponse = new RequestResponseDataUtil().decryptResponse(responseObject);
                        // IsValid false means the server refused the request; its Message is shown
                        // as a toast and the list is left as it was.
                        boolean success = decryptedResponse.getBoolean("IsValid");

                        String message;
                        if (success) {
                            boolean IsAuthorisedUser = decryptedResponse.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                int TotalCount;
                                String QRCardsList = decryptedResponse.getString("QRCardsList");
                                // TotalCount decides between the list and the empty-state text;
                                // the rows themselves come from the QRCardsList string, which is
                                // parsed again as a JSON array.
                                TotalCount = decryptedResponse.getInt("TotalCount");
                                JSONArray mArray = new JSONArray(QRCardsList);
                                if (TotalCount != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject jsonobject1 = mArray.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();
                                        item.Id = jsonobject1.getString("Id");
                                        item.LotNo = jsonobject1.getString("LotNo");
                                        item.SerialNo = jsonobject1.getString("SerialNo");
                                        // The row's AssignedDt is taken from the record's AddedDt
                                        // field, while the adapter shows ModifiedDt as the assign
                                        // date.
                                        item.AssignedDt = jsonobject1.getString("AddedDt");
                                        item.ModifiedDt = jsonobject1.getString("ModifiedDt");

                                        item.QRTypeId = jsonobject1.getInt("QRRegistrationType");
                                        // Left-pads the lot number to 3 and the serial number to 6
                                        // characters, then turns every space into a zero; e.g. lot
                                        // "7" and serial "123" give "007-000123". Longer values
                                        // are kept whole, not cut down.
                                        item.QRCardNo = String.format("%3s", jsonobject1.getString("LotNo")).replaceAll(" ", "0") + "-" + String.format("%6s", jsonobject1.getString("SerialNo")).replaceAll(" ", "0");
                                        data.add(item);
                                        // A new adapter over the same list is set after each
                                        // appended item, so once the loop ends the view shows
                                        // every record loaded so far.
                                        mAdapter = new AssignCardsDetails.ManageTruckAdapter(AssignCardsDetails.this, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(mLayoutManager);
                                    }
                                    // An empty page stops further loading on scroll, which is how
                                    // paging ends when the server runs out of records.
                                    loading = mArray.length() != 0;

                                    // After a later page, this scrolls to the last row of the
                                    // previous page; e.g. SkipSize 20 scrolls to position 19.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // A response marked as not from an authorised user logs out
                                // through Config, shows the server's Message, and finishAffinity
                                // closes this activity and those below it in the task.
                                Config.logout(AssignCardsDetails.this);
                                message = decryptedResponse.getString("Message");
                                Toast.makeText(AssignCardsDetails.this, message, Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            message = decryptedResponse.getString("Message");
                            Toast.makeText(AssignCardsDetails.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped field stops the parsing here; rows added before
                        // the bad record stay in the list, and only the stack trace is printed.
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(AssignCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                AssignedCardsDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }


            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                // A network or conversion failure offers the same Retry or Close choice as a
                // non-200 status, using the generic error title.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();

                SweetAlertDialog dialog = new SweetAlertDialog(AssignCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            AssignedCardsDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Binds each loaded record to a row that shows the registration type label and color, the
     * modified date and the formatted card number.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        /**
         * Replaced in the constructor by the activity's list, so the adapter and the activity
         * share one list and see the same items.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_stock_details, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ManageTruckAdapter.MyHolder myHolder = (MyHolder) holder;
            // Picks the label and background color from QRTypeId; an id that matches none of these
            // constants leaves the holder showing whatever it was last bound to.
            if (data.get(position).QRTypeId == Config.QR_CODE_FARMER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.farmer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_farmer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_TRANSPORTER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.transporter));
                myHolder.Card.setBackgroundResource(R.color.qr_code_transporter);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_TRUCK) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.truck));
                myHolder.Card.setBackgroundResource(R.color.qr_code_truck);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_MANDIDEALER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.mandi_dealer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_mandi_dealer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_SERVICEPROVIDER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.service_provider));
                myHolder.Card.setBackgroundResource(R.color.qr_code_service_provider);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_CONSUMER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.consumer));
                myHolder.Card.setBackgroundResource(R.color.qr_code_consumer);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_MANDI_BOARD_MEMBER) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.mandi_board_member));
                myHolder.Card.setBackgroundResource(R.color.qr_code_mandi_board_member);
            } else if (data.get(position).QRTypeId == Config.QR_CODE_FARMERPRODUCERORGANIZATION) {
                myHolder.RegistrationType.setText(getResources().getString(R.string.farmer_producer_organization));
                myHolder.Card.setBackgroundResource(R.color.qr_code_farmer_producer_organization);
            }

            // The date is formatted through Config only when ModifiedDt is not null, not empty and
            // not the literal text "null"; otherwise "Not Available" is shown.
            if (data.get(position).ModifiedDt != null && !data.get(position).ModifiedDt.isEmpty() && !data.get(position).ModifiedDt.equals("null")) {
                myHolder.AssignDate.setText(Config.getDateTimeFromDateString(data.get(position).ModifiedDt));
            } else {
                myHolder.AssignDate.setText("Not Available");
            }

            // The same three checks guard the card number; because it is always built from the lot
            // and serial numbers, it is normally present.
            if (data.get(position).QRCardNo != null && !data.get(position).QRCardNo.isEmpty() && !data.get(position).QRCardNo.equals("null")) {
                myHolder.QRCardNo.setText(data.get(position).QRCardNo);
            } else {
                myHolder.QRCardNo.setText("Not Available");
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the four row views once, when the row is created, so binding only sets their
         * text and background.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView RegistrationType;
            TextView AssignDate;
            TextView QRCardNo;
            RelativeLayout Card;


            public MyHolder(View itemView) {
                super(itemView);

                RegistrationType = itemView.findViewById(R.id.registrationType);
                AssignDate = itemView.findViewById(R.id.assignDt);
                QRCardNo = itemView.findViewById(R.id.qrCardNo);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }


}
