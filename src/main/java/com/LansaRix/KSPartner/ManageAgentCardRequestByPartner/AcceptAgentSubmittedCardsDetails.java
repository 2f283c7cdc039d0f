/*
 * Shows the card requests an agent submitted under one session, whose Id comes from the launching
 * intent's "Id" extra, and lets the partner accept a quantity per row and submit the result with a
 * remark. AcceptAgentSubmittedCardDetail fetches pages into the shared list data. The inner
 * adapter shows that list, and its text watchers write each typed quantity back into the same
 * items. The accept button checks those quantities and builds jsonArray, then the remark dialog
 * passes the remark to UpdateStatusMethod, which sends that array. Paging state (SkipSize,
 * PageSize, loading) is shared by onCreate, the scroll listener, onRefresh and the loader.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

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
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh directly, because onCreate
 * registers this activity as the listener.
 */
public class AcceptAgentSubmittedCardsDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One dialog shared by the page loader and the status update; it is created on first use and
     * reused, so both calls show and dismiss the same instance.
     */
    ProgressDialog progressDialog;
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    ImageButton btnImage;

    /**
     * Same list object the adapter holds by reference: the loader appends rows, the adapter's
     * watchers set AcceptedQuantity on its items, and the accept button reads them back.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Filled by the accept button and read later by UpdateStatusMethod, so a retry of the update
     * resends the array built at the last click.
     */
    JsonArray jsonArray;
    /**
     * Offset sent with each page request; the scroll listener adds PageSize to it for every
     * further page, and a reload sets it back to 0.
     */
    int SkipSize = 0;
    int PageSize = 10;
    /**
     * Refreshed on every scroll event and used only by the end-of-list test in the scroll
     * listener.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    LinearLayoutManager mLayoutManager;
    LinearLayout resultsContainer;
    TextView NoCount;
    SwipeRefreshLayout swipeRefreshLayout;
    int previousPosition = 0;
    Button BtnAcceptOrder;
    boolean loading = false;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_agent_submitted_order_details);
        // The loader and the update read the login id and last login time from this shared static,
        // so it is created here if no earlier screen has set it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(AcceptAgentSubmittedCardsDetails.this);
        }
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = findViewById(R.id.loadboardListView);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());
        NoCount = findViewById(R.id.noCount);
        resultsContainer = findViewById(R.id.and);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that it runs once the layout is attached, which lets the refresh indicator
        // show; the list and paging are reset before the first page is requested.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();
                SkipSize = 0;
                PageSize = 10;
                if (Config.checkInternetConnectionAndInternetAccess(AcceptAgentSubmittedCardsDetails.this)) {
                    AcceptAgentSubmittedCardDetail();
                } else {
                    // Without a connection the user gets a dialog whose Retry calls the loader
                    // again directly, without a new connectivity check.
                    SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialogs.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialogs.dismissWithAnimation();
                                AcceptAgentSubmittedCardDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialogs.show();
                }
            }
        });

        BtnAcceptOrder = findViewById(R.id.btnAcceptOrder);
        // Checks every row, not only the one last edited, because the watchers toggle the button's
        // visibility from the last typed row alone.
        BtnAcceptOrder.setOnClickListener(v -> {
            boolean QtyExist = false;
            for (int i = 0; i < data.size(); i++) {
                // Rows with an empty quantity, or one that parses to 0, are skipped by this check;
                // the second argument to parseIntOr is Integer.MAX_VALUE.
                if (!TextUtils.isEmpty(data.get(i).AcceptedQuantity) && Config.parseIntOr(data.get(i).AcceptedQuantity, Integer.MAX_VALUE) != 0) {
                    // Any row whose accepted quantity is above its requested quantity stops the
                    // click with a toast; for example request "5" with accepted "7" aborts here,
                    // while "5" and "3" marks a valid row.
                    if (Integer.parseInt(data.get(i).RequestQuantity) < Config.parseIntOr(data.get(i).AcceptedQuantity, Integer.MAX_VALUE)) {
                        Toast.makeText(AcceptAgentSubmittedCardsDetails.this, "Accepted quantity is not greater than request quantity", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        QtyExist = true;
                    }
                }
            }
            // At least one row must carry a non-zero quantity within its request before the remark
            // dialog opens.
            if (QtyExist) {
                jsonArray = new JsonArray();
                // Builds one object per row with its Id and the typed quantity as
                // DispatchedQuantity; rows with no quantity are left out, but a typed "0" is still
                // sent.
                for (int i = 0; i < data.size(); i++) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Id", data.get(i).Id);
                    object.addProperty("DispatchedQuantity", data.get(i).AcceptedQuantity);

                    if (data.get(i).AcceptedQuantity != null && !data.get(i).AcceptedQuantity.isEmpty() && !data.get(i).AcceptedQuantity.equals("null")) {
                        jsonArray.add(object);
                    }
                }
                // The payload is ready before the dialog opens, so the dialog's submit only needs
                // to add the remark.
                createPopup();

            } else {
                Toast.makeText(AcceptAgentSubmittedCardsDetails.this, "Please enter some quantity at least one product.", Toast.LENGTH_LONG).show();
            }
        });

        // Loads the next page once the list is scrolled to its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The three counts locate the last row: with 10 rows, 4 on screen and the first
                // visible at index 6, 10 − 4 = 6 ≤ 6, so the end is reached.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // Moves the offset on before the request is made, so the next call asks
                        // for the following page, for example 0 to 10.
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(AcceptAgentSubmittedCardsDetails.this)) {
                            AcceptAgentSubmittedCardDetail();
                        } else {
                            SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                            dialogs.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialogs.dismissWithAnimation();
                                        AcceptAgentSubmittedCardDetail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialogs.show();
                        }
                        previousPosition = data.size();
                        // Cleared as soon as a page is requested, so further scroll events while
                        // the call runs do not request again. Only a response with TotalCount
                        // above the rows up to that page sets it back to true.
                        loading = false;
                    }
                }
            }
        });
    }


    /**
     * Skipped when the activity is finishing, since showing a dialog on a closing window is not
     * possible.
     */
    private void createPopup() {
        if (!isFinishing()) {
            final Dialog dialogs = new Dialog(AcceptAgentSubmittedCardsDetails.this);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.dialog_accept_tag_request);
            // Transparent background so only the dialog layout's own shape is drawn.
            dialogs.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));


            MaterialEditText Remark = dialogs.findViewById(R.id.remark);

            Button btnSubmit = dialogs.findViewById(R.id.btnSubmit);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank or whitespace-only remark keeps the dialog open and shows an error
                    // on the field instead of sending.
                    if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                        Remark.setError("Please provide remark.");
                        Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        // The dialog closes before the request, but the retry below still reads
                        // the remark from the same field object.
                        dialogs.dismiss();
                        if (Config.checkInternetConnectionAndInternetAccess(AcceptAgentSubmittedCardsDetails.this)) {
                            // Passes the untrimmed text, although the emptiness test above used
                            // the trimmed one.
                            UpdateStatusMethod(Remark.getText().toString());
                        } else {
                            SweetAlertDialog dialogz = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                            dialogz.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialogz.dismissWithAnimation();
                                        UpdateStatusMethod(Remark.getText().toString());
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialogz.show();
                        }
                    }
                }
            });

            dialogs.setCanceledOnTouchOutside(false);
            dialogs.show();
        }

    }


    @Override
    public void onRefresh() {
        // The clear and adapter notify run only when rows exist, so a refresh on an empty screen
        // goes straight to the request.
        if (data.size() != 0) {
            data.clear();
            SkipSize = 0;
            PageSize = 10;
            // The recycled holders are dropped together with the data so that none of them is
            // rebound from the old rows.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }


        if (Config.checkInternetConnectionAndInternetAccess(AcceptAgentSubmittedCardsDetails.this)) {
            AcceptAgentSubmittedCardDetail();
        } else {
            // Unlike the first load, this path stops the indicator before showing the offline
            // dialog.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
            dialogs.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialogs.dismissWithAnimation();
                        AcceptAgentSubmittedCardDetail();
                    })
                    .setCanceledOnTouchOutside(false);
            dialogs.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away so the dialog is not left attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Requests one page at the current SkipSize and PageSize and appends its rows to data; it is
     * called on first load, refresh, scroll and every Retry.
     */
    private void AcceptAgentSubmittedCardDetail() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // The session Id comes from the intent each time, so every page and retry use the same
        // request.
        Intent commandIntent = getIntent();
        String SessionId = commandIntent.getStringExtra("Id");
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // Only the session, login, last login time, offset and page size carry values here; the
        // other arguments are 0 or null.
        JsonObject object = util.allAgentQRRequestByPartnerLoginId(SessionId, LoginId, 0, null, LastLoginTime, SkipSize, PageSize, null, null, null, null, null);
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.AllAgentQRRequestByPartnerLoginId, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The shared dialog is dismissed only when getOwnerActivity returns null.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseData = response.body();
                // Only a 200 status is decrypted and read; any other code shows the server message
                // and status in a Retry or Close dialog.
                if (response.code() == 200) {
                    try {
                        JSONObject res = new RequestResponseDataUtil().decryptResponse(responseData);
                        // IsValid is checked first and IsAuthorisedUser second; a reply failing
                        // either leaves the list unchanged.
                        if (res.getBoolean("IsValid")) {
                            if (res.getBoolean("IsAuthorisedUser")) {

                                // QRList arrives as a string holding a JSON array, so it is parsed
                                // a second time, and each element's QRRequestList string is parsed
                                // again.
                                String QRRequest = res.getString("QRList");

                                JSONArray array = new JSONArray(QRRequest);
                                int count = res.getInt("TotalCount");

                                // TotalCount of 0 hides the list and shows the empty-state text;
                                // any other value shows the list, even if this page holds no rows.
                                if (count != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    resultsContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < array.length(); i++) {
                                        String QRRequestList = array.getJSONObject(i).getString("QRRequestList");
                                        JSONArray request = new JSONArray(QRRequestList);

                                        for (int j = 0; j < request.length(); j++) {
                                            JSONObject object1 = request.getJSONObject(j);

                                            LoadClassItem item = new LoadClassItem();
                                            // Only Id, Name and RequestQuantity come from the
                                            // server; AcceptedQuantity stays null until the user
                                            // types into that row.
                                            item.Id = object1.getString("Id");
                                            item.Name = object1.getString("Name");
                                            item.RequestQuantity = object1.getString("RequestQuantity");
                                            data.add(item);
                                            // A new adapter is created and set for every appended
                                            // row, each over the same shared list, so the list is
                                            // redrawn with all rows loaded so far.
                                            mAdapter = new ManageTruckAdapter(AcceptAgentSubmittedCardsDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(mLayoutManager);
                                        }

                                    }

                                    // Further pages are enabled only when TotalCount exceeds the
                                    // rows up to this page. For example, 25 with a page size of 10
                                    // sets loading at offsets 0 and 10, and not at 20.
                                    if (SkipSize + PageSize < res.getInt("TotalCount")) {
                                        loading = true;
                                    } else {
                                        loading = false;
                                    }
                                    // Keeps the user near where the new page starts, for example
                                    // SkipSize 10 scrolls to position 9, the last row of the
                                    // previous page.
                                    mRecyclerView.scrollToPosition(SkipSize - 1);


                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    resultsContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // A user the server reports as not authorised is logged out and
                                // every activity in this task is closed.
                                Config.logout(AcceptAgentSubmittedCardsDetails.this);
                                Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }

                        } else {
                            // An invalid reply only shows the server message; the screen and its
                            // rows stay as they were.
                            Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only printed, so the indicator and dialog are
                        // already cleared but no message reaches the user.
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialogs.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialogs.dismissWithAnimation();
                                AcceptAgentSubmittedCardDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialogs.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // Network failures get the same Retry or Close choice as a non-200 status, with
                // generic error texts.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialogs.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialogs.dismissWithAnimation();
                            AcceptAgentSubmittedCardDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                dialogs.show();
            }
        });
    }


    /**
     * Binds each row's name and requested quantity and an editable accepted quantity that writes
     * straight into the shared items.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        /**
         * Replaced by the constructor argument, so the adapter reads and writes the activity's own
         * list rather than a copy.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.accept_submitted_card_request_by_partner, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, so the cast always yields a MyHolder.
            MyHolder myHolder = (MyHolder) holder;


            // A null, empty or literal "null" name shows "Not Available"; the requested quantity
            // below follows the same rule.
            if (data.get(position).Name != null && !data.get(position).Name.isEmpty() && !data.get(position).Name.equals("null")) {
                myHolder.Name.setText(data.get(position).Name);
            } else {
                myHolder.Name.setText("Not Available");
            }

            if (data.get(position).RequestQuantity != null && !data.get(position).RequestQuantity.isEmpty() && !data.get(position).RequestQuantity.equals("null")) {
                myHolder.RequestQuantity.setText(data.get(position).RequestQuantity);
            } else {
                myHolder.RequestQuantity.setText("Not Available");
            }


            // A recycled holder still carries the watcher of the row it showed before; it is
            // removed first so that setText does not write this row's value into that earlier row.
            if (myHolder.AcceptQuantity.getTag() instanceof TextWatcher) {
                myHolder.AcceptQuantity.removeTextChangedListener((TextWatcher) myHolder.AcceptQuantity.getTag());
            }
            // Restores this row's typed quantity, or clears the field when it is null, before the
            // new watcher is attached so the restore does not trigger it.
            myHolder.AcceptQuantity.setText(data.get(position).AcceptedQuantity);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // A non-empty entry is stored before checking, so an oversized value is kept
                    // in the item and the accept button's own check will still reject it.
                    if (s.length() != 0) {
                        data.get(position).AcceptedQuantity = s.toString();
                        // For example a request of "5" with "8" typed marks the field and hides
                        // the accept button, while "3" shows the button again.
                        if (Integer.parseInt(data.get(position).RequestQuantity) < Config.parseIntOr(s.toString(), Integer.MAX_VALUE)) {
                            myHolder.AcceptQuantity.setError("Quantity exceed.");
                            myHolder.AcceptQuantity.setErrorColor(getResources().getColor(R.color.error_message_color));
                            BtnAcceptOrder.setVisibility(View.GONE);
                        } else if (Integer.parseInt(data.get(position).RequestQuantity) == 0) {
                            myHolder.AcceptQuantity.setError("Invalid quantity.");
                            myHolder.AcceptQuantity.setErrorColor(getResources().getColor(R.color.error_message_color));
                            BtnAcceptOrder.setVisibility(View.GONE);
                        } else {
                            data.get(position).AcceptedQuantity = s.toString();
                            BtnAcceptOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Clearing the field drops the value to null, so the accept button skips
                        // this row and leaves it out of the payload.
                        data.get(position).AcceptedQuantity = null;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }


            };
            // The watcher is stored in the view's tag so the next bind of this holder can find and
            // remove it.
            myHolder.AcceptQuantity.addTextChangedListener(watcher);
            myHolder.AcceptQuantity.setTag(watcher);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the row views looked up once per inflated layout so binding does not search the
         * view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView Name, RequestQuantity;
            MaterialEditText AcceptQuantity;
            CardView Card;

            public MyHolder(@NonNull View itemView) {
                super(itemView);

                Name = itemView.findViewById(R.id.name);
                RequestQuantity = itemView.findViewById(R.id.requestQuantity);
                AcceptQuantity = itemView.findViewById(R.id.acceptedQuantity);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Sends jsonArray and the remark for this session as one status update; the remark is also
     * kept so each Retry sends it again.
     */
    private void UpdateStatusMethod(String Remark) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        Intent commandIntent = getIntent();
        String SessionId = commandIntent.getStringExtra("Id");

        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // The third argument is 1 for this accept action, and jsonArray is taken from the field as
        // the last accept click left it.
        JsonObject object = util.statusUpdateByEmployee(SessionId, LoginId, 1, Remark, jsonArray, LastLoginTime);
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.StatusUpdateByEmployee, object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The refresh indicator is also stopped here because this call shares the screen
                // with the list loader.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseData = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject res = new RequestResponseDataUtil().decryptResponse(responseData);
                        if (res.getBoolean("IsValid")) {
                            if (res.getBoolean("IsAuthorisedUser")) {
                                // IsSaved decides whether the screen closes; a reply that is valid
                                // but not saved shows the message and keeps the rows for another
                                // try.
                                if (res.getBoolean("IsSaved")) {
                                    Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    // RESULT_OK with an empty intent tells the caller that the
                                    // update was saved.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // As in the loader, a user reported as not authorised is logged
                                // out and the task is closed.
                                Config.logout(AcceptAgentSubmittedCardsDetails.this);
                                Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AcceptAgentSubmittedCardsDetails.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 status: Retry resends the same remark and array, while Close ends
                    // the whole task with finishAffinity.
                    SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                    dialogs.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialogs.dismissWithAnimation();
                                UpdateStatusMethod(Remark);
                            })
                            .setCanceledOnTouchOutside(false);
                    dialogs.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // On failure the same choice appears with generic texts; the rows and typed
                // quantities stay in place for a Retry.
                SweetAlertDialog dialogs = new SweetAlertDialog(AcceptAgentSubmittedCardsDetails.this, SweetAlertDialog.ERROR_TYPE);
                dialogs.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialogs.dismissWithAnimation();
                            UpdateStatusMethod(Remark);
                        })
                        .setCanceledOnTouchOutside(false);
                dialogs.show();
            }
        });
    }

}
