/*
 * Shows an agent's payout settings for each QR type and lets the user raise the advance amount for
 * one of them. On create and on each pull-to-refresh, the activity posts a JSON request for the
 * agent named by the intent extra "AgentLoginId". It decrypts the reply and fills the shared data
 * list that backs the RecyclerView adapter. A row's update button opens a dialog that checks the
 * new advance against the master minimum and sends a save request; a successful save triggers a
 * full reload through onRefresh.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentPayoutDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageButton btnImage;
    /**
     * One ProgressDialog is reused by both requests. It is created lazily on first use, and this
     * class never calls setOwnerActivity on it.
     */
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;

    /**
     * This list is shared with the adapter by reference, so adding to or clearing it here changes
     * what the RecyclerView shows after the next notify.
     */
    List<LoadClassItem> data = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    TextView NoCount;
    LinearLayout contentLayout;

    static {
        // Runs once when the class is first loaded; if the library cannot be found, the activity
        // cannot be created.
        System.loadLibrary("native-lib");
    }

    @SuppressLint({"UseRequireInsteadOfGet", "NotifyDataSetChanged"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_payout_details);
        // Config.prefManager is a shared static. It is created here only if nothing created it
        // earlier, because both request builders read the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(AgentPayoutDetails.this);
        }
        btnImage = findViewById(R.id.goBack);
        // This button finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED, unlike the back key path in onBackPressed.
        btnImage.setOnClickListener(view -> finish());

        NoCount = findViewById(R.id.noCount);
        contentLayout = findViewById(R.id.and);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(AgentPayoutDetails.this);
        /**
         * Showing Swipe Refresh animation on activity create
         */
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            data.clear();
        });
        // When offline, the spinner started above keeps turning until a Retry request completes.
        // This alert has only Retry, and touching outside does not close it.
        if (Config.checkInternetConnectionAndInternetAccess(AgentPayoutDetails.this)) {
            AgentPayoutByLoginId();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        AgentPayoutByLoginId();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, while the goBack button leaves the
        // result unset.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // mRecyclerView and mAdapter are only assigned once a non-empty list has loaded. Checking
        // the size first keeps them from being used before that.
        if (data.size() != 0) {
            // The list is emptied and the adapter notified before reloading, so the RecyclerView
            // shows zero rows instead of the old positions. The recycled pool is cleared so old
            // row views are not reused for the new data.
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(AgentPayoutDetails.this)) {
            AgentPayoutByLoginId();
        } else {
            // The spinner is stopped here because no request follows until the user taps Retry.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        AgentPayoutByLoginId();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    private void AgentPayoutByLoginId() {
        // The spinner is set here too, not only by callers, so reloads started from a Retry button
        // also show it.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(AgentPayoutDetails.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is not shown once the activity is finishing, since showing a dialog
        // on a finishing activity's window can fail.
        if (!isFinishing())
            progressDialog.show();

        @SuppressLint("UseRequireInsteadOfGet")
        String AgentLoginId = getIntent().getStringExtra("AgentLoginId");
        String loginId = Config.prefManager.getLoginId();
        String dateTime = Config.prefManager.getLastLoginTime();
        JsonObject j = new RequestResponseDataUtil().fullPayoutDetailsByLoginId(AgentLoginId, loginId, dateTime, Config.prefManager.getLoginId());

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The request is sent asynchronously and the callback runs later on the main thread. The
        // refresh spinner and progress dialog are therefore stopped inside the callback, not here.
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.FullPayoutDetailsByLoginId, j);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Because no owner activity is ever set on this dialog, this check in practice
                // comes down to whether it is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body is read before the status check. It is used only on the 200 path, since
                // Retrofit leaves it null for error codes.
                JsonObject res = response.body();
                if (response.code() == 200) {
                    try {
                        // The decrypted reply passes three nested flags in order: IsValid,
                        // IsAuthorisedOwner, IsAuthorisedUser. Only when all three are true are
                        // the payout rows read.
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(res);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedOwner")) {
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    // PayoutDetails carries the array as JSON text inside a string
                                    // field, so it is parsed a second time here.
                                    String msg = object.getString("PayoutDetails");
                                    JSONArray jsonArray = new JSONArray(msg);
                                    // On an empty array, data stays empty. onRefresh's size check
                                    // then keeps skipping the adapter, which was never assigned.
                                    if (jsonArray.length() != 0) {
                                        NoCount.setVisibility(View.GONE);
                                        contentLayout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            LoadClassItem loadClassItem = new LoadClassItem();
                                            // getInt and getString throw JSONException on a
                                            // missing key or a non-numeric value. For example, if
                                            // the third row lacks MappingPrice, the first two rows
                                            // have already been added and displayed when the catch
                                            // below runs.
                                            loadClassItem.QRTypeId = obj.getInt("QRTypeId");
                                            loadClassItem.QRTypeName = obj.getString("QRTypeName");
                                            loadClassItem.PriceMaster = obj.getInt("MasterPrice");
                                            loadClassItem.DiscountAmountMaster = obj.getInt("MasterDiscountAmount");
                                            loadClassItem.MasterCostForAgent = obj.getInt("MasterCostForAgent");
                                            loadClassItem.MasterAdvanceForAgent = obj.getInt("MasterAdvanceForAgent");
                                            loadClassItem.PriceMapping = obj.getInt("MappingPrice");
                                            loadClassItem.DiscountAmountMapping = obj.getInt("MappingDiscountAmount");
                                            loadClassItem.MappingAdvanceForAgent = obj.getInt("MappingAdvanceForAgent");
                                            loadClassItem.MappingCostForAgent = obj.getInt("MappingCostForAgent");
                                            data.add(loadClassItem);
                                            // These assignments sit inside the loop and run once
                                            // per row. After the last pass they leave one adapter
                                            // over the whole shared list, and that adapter is what
                                            // onRefresh later notifies.
                                            mRecyclerView = findViewById(R.id.loadboardListView);
                                            mAdapter = new ManageTruckAdapter(AgentPayoutDetails.this, data);
                                            mRecyclerView.setAdapter(mAdapter);
                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(AgentPayoutDetails.this));
                                        }
                                    } else {
                                        NoCount.setVisibility(View.VISIBLE);
                                        contentLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Error replies use the lowercase key "message", while the
                                    // save reply's success text uses "Message".
                                    Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // When the owner is not authorised, the user is logged out.
                                // finishAffinity then closes this activity and the ones below it
                                // in the same task, so the user does not return to the list.
                                Config.logout(AgentPayoutDetails.this);
                                Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged. The spinner and progress dialog were
                        // already stopped above, so the screen stays as it was, with no message
                        // shown.
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
                    // The title joins the HTTP reason and code, for example "Internal Server Error
                    // - 500".
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                AgentPayoutByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Retrofit calls this on network errors or when the reply cannot be converted.
                // Both cases get the same generic alert, with Retry and Close.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AgentPayoutByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Sends the edited advance for one QR type and, on a successful save, reloads the list. Unlike
     * the list request, it leaves the swipe spinner alone.
     */
    private void UpdatePayoutMethod(int QRTypeId, String CostForAgent, String AdvanceToPay, int DiscountAmount, int PriceMaster) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(AgentPayoutDetails.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();
        @SuppressLint("UseRequireInsteadOfGet")
        String AgentLoginId = getIntent().getStringExtra("AgentLoginId");
        String loginId = Config.prefManager.getLoginId();
        String dateTime = Config.prefManager.getLastLoginTime();
        // The builder takes its arguments in a different order from this method: QRTypeId, then
        // PriceMaster, DiscountAmount, CostForAgent, AdvanceToPay and dateTime last.
        JsonObject j = new RequestResponseDataUtil().savePayoutDetailsForUser(AgentLoginId, loginId, QRTypeId, PriceMaster, DiscountAmount, CostForAgent, AdvanceToPay, dateTime);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.SavePayoutDetailsForUser, j);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject res = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(res);
                        if (object.getBoolean("IsValid")) {
                            if (object.getBoolean("IsAuthorisedOwner")) {
                                if (object.getBoolean("IsAuthorisedUser")) {
                                    String msg = object.getString("Message");
                                    boolean IsSaved = object.getBoolean("IsSaved");
                                    // Both outcomes show the server's message, but only a saved
                                    // change triggers a reload.
                                    if (IsSaved) {
                                        Toast.makeText(AgentPayoutDetails.this, msg, Toast.LENGTH_LONG).show();
                                        // onRefresh clears the list and fetches it again, so the
                                        // rows show the values the server now holds.
                                        onRefresh();
                                    } else {
                                        Toast.makeText(AgentPayoutDetails.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(AgentPayoutDetails.this);
                                Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentPayoutDetails.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry resends the exact values captured when the save was first
                                // attempted.
                                UpdatePayoutMethod(QRTypeId, CostForAgent, AdvanceToPay, DiscountAmount, PriceMaster);
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            UpdatePayoutMethod(QRTypeId, CostForAgent, AdvanceToPay, DiscountAmount, PriceMaster);
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final LayoutInflater inflater;
        List<LoadClassItem> data;
        UpdateAgentPayouts updateAgentPayouts;


        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Keeps the activity's list itself, not a copy, so the clear in onRefresh empties the
            // adapter too.
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed only to size the row, with attach set to false, because the
            // RecyclerView adds the view itself.
            View view = inflater.inflate(R.layout.expandable_agent_payout_details, parent, false);
            return new MyHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            // Rows show the agent-specific Mapping values. The Master values are carried only into
            // the dialog, as the minimum advance and as the price and discount sent on save.
            myHolder.QRTypeName.setText(data.get(position).QRTypeName);
            myHolder.TxtPrice.setText(Integer.toString(data.get(position).PriceMapping));
            myHolder.TxtDiscount.setText(Integer.toString(data.get(position).DiscountAmountMapping));
            myHolder.TxtCostForAgent.setText(Integer.toString(data.get(position).MappingCostForAgent));
            myHolder.TxtAdvancePay.setText(Integer.toString(data.get(position).MappingAdvanceForAgent));

            // The listener captures the bound position, and the values are read from the list at
            // the moment of the tap.
            myHolder.BtnUpdatePayouts.setOnClickListener(v -> {
                // The Mapping cost and advance prefill and send, while MasterAdvanceForAgent
                // becomes the dialog's lower limit. For example, a master advance of 500 rejects
                // any entered advance below 500.
                updateAgentPayouts = new UpdateAgentPayouts(context,
                        Integer.toString(data.get(position).MappingCostForAgent),
                        Integer.toString(data.get(position).MappingAdvanceForAgent),
                        data.get(position).QRTypeId,
                        data.get(position).MasterAdvanceForAgent,
                        data.get(position).MasterCostForAgent,
                        data.get(position).DiscountAmountMaster,
                        data.get(position).PriceMaster);
                updateAgentPayouts.setTitle("Forgot Password");
                updateAgentPayouts.show();
                // After show, the current window attributes are copied and the width is set to
                // MATCH_PARENT with wrapped height, so the dialog spans the screen width.
                Window window = updateAgentPayouts.getWindow();
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(window.getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            });

        }


        @Override
        public int getItemCount() {
            // The count follows the shared list, so it drops to zero as soon as onRefresh clears
            // it.
            return data.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView QRTypeName;
            TextView TxtPrice;
            TextView TxtDiscount;
            TextView TxtCostForAgent;
            TextView TxtAdvancePay;
            Button BtnUpdatePayouts;
            CardView Card;

            public MyHolder(View itemView) {
                super(itemView);
                // Each view is looked up once per inflated row and reused on every later bind.
                QRTypeName = itemView.findViewById(R.id.qrTypeName);
                TxtPrice = itemView.findViewById(R.id.txtPrice);
                TxtDiscount = itemView.findViewById(R.id.txtDiscount);
                TxtCostForAgent = itemView.findViewById(R.id.txtCostForAgent);
                TxtAdvancePay = itemView.findViewById(R.id.txtAdvancePay);
                BtnUpdatePayouts = itemView.findViewById(R.id.btnUpdatePayouts);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Edits the advance amount for one QR type. It holds the Mapping values as strings for
     * prefilling and sending, and the Master values as ints for the minimum check and the save
     * request.
     */
    private class UpdateAgentPayouts extends Dialog {
        Context mainContext;
        MaterialEditText AdvanceToPay;
        MaterialEditText CostForAgent;
        Button BtnSubmit;
        Button BtnCancel;

        int QRTypeId;
        int advanceToPay;
        int costForAgent;
        int discountAmount;
        int priceMaster;

        String mappingCostForAgent;
        String mappingAdvanceToPay;

        public UpdateAgentPayouts(Context context,
                                  String mappingCostForAgent,
                                  String mappingAdvanceToPay,
                                  int QRTypeId,
                                  int advanceToPay,
                                  int costForAgent,
                                  int discountAmount,
                                  int priceMaster) {
            super(context);
            mainContext = context;
            this.QRTypeId = QRTypeId;
            this.advanceToPay = advanceToPay;
            this.costForAgent = costForAgent;
            this.discountAmount = discountAmount;
            this.priceMaster = priceMaster;

            this.mappingCostForAgent = mappingCostForAgent;
            this.mappingAdvanceToPay = mappingAdvanceToPay;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, which Android requires for window features. As a
            // result, the title set by the adapter is not shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.update_agent_payouts);
            AdvanceToPay = findViewById(R.id.advanceToPay);
            // Prefilled with the current Mapping advance. The cost field is hidden, so the save
            // always sends the existing Mapping cost unchanged.
            AdvanceToPay.setText(this.mappingAdvanceToPay);
            CostForAgent = findViewById(R.id.costForAgent);
            CostForAgent.setVisibility(View.GONE);
            BtnSubmit = findViewById(R.id.btnSubmit);
            BtnSubmit.setOnClickListener(view -> {
                boolean cancel = false;
                View focusView = null;
                // The checks run in order and stop at the first failure. With a minimum of 500, ""
                // asks for a value, "abc" asks for a valid value, "450" reports the limit of 500,
                // and "600" passes.
                if (TextUtils.isEmpty(Objects.requireNonNull(AdvanceToPay.getText()).toString().trim())) {
                    AdvanceToPay.setError("Please provide advance to pay.");
                    AdvanceToPay.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = AdvanceToPay;
                    cancel = true;
                } else if (!Config.isInt(AdvanceToPay.getText().toString().trim())) {
                    AdvanceToPay.setError("Please provide a valid advance to pay.");
                    AdvanceToPay.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = AdvanceToPay;
                    cancel = true;
                } else if (Integer.parseInt(AdvanceToPay.getText().toString().trim()) < advanceToPay) {
                    AdvanceToPay.setError("Advance to pay can not be less than " + advanceToPay + ".");
                    AdvanceToPay.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = AdvanceToPay;
                    cancel = true;
                }
                if (cancel) {
                    // Focus moves to the field that failed, and the dialog stays open so the user
                    // can correct it.
                    focusView.requestFocus();
                } else {
                    if (Config.checkInternetConnectionAndInternetAccess(AgentPayoutDetails.this)) {
                        UpdatePayoutMethod(QRTypeId,
                                mappingCostForAgent,
                                AdvanceToPay.getText().toString(),
                                discountAmount,
                                priceMaster);
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentPayoutDetails.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    UpdatePayoutMethod(QRTypeId,
                                            mappingCostForAgent,
                                            AdvanceToPay.getText().toString(),
                                            discountAmount,
                                            priceMaster);
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }

                    // The dialog closes whether the request was sent or the offline alert was
                    // shown. That alert's Retry still reads the text from this dismissed dialog's
                    // field.
                    dismiss();
                }

            });
            BtnCancel = findViewById(R.id.btnCancel);
            BtnCancel.setOnClickListener(view -> {
                //Cancel Click
                dismiss();
                // Cancel reloads the whole list even though nothing was changed.
                onRefresh();
            });

        }


    }


}
