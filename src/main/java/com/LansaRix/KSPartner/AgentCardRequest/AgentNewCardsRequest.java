/*
 * Shows a pull-to-refresh list of card types fetched from the server, lets the agent type a
 * quantity for each type, and submits the quantities with a remark as one request.
 * BindQRRegistrationType appends rows to the shared data list and does not clear it, so callers
 * clear the list first. The adapter's text watchers write typed quantities into those same items.
 * The Accept button turns them into the jsonArray field and opens the remark dialog, whose Submit
 * button calls submitNewCardRequest with that array. Both network calls share one progress dialog
 * and offer Retry or Close on failure, and a successful save returns RESULT_OK and closes the
 * screen.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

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
import android.widget.CompoundButton;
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the refresh listener itself, so a pull on the swipe layout calls onRefresh on this
 * activity directly.
 */
public class AgentNewCardsRequest extends Activity implements SwipeRefreshLayout.OnRefreshListener {


    ImageButton btnImage;
    TextView NoCount;
    LinearLayout listLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily on the first network call and reused by both requests; each callback
     * dismisses it only when it is showing.
     */
    ProgressDialog progressDialog;
    /**
     * Rows shown in the list; the adapter holds this same list object, so quantities typed into
     * rows land straight in these items, where the Accept button reads them back.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Assigned only after a load returns at least one row, so it stays null until then; onRefresh
     * touches it only when data is non-empty.
     */
    private ManageTruckAdapter mAdapter;
    private RecyclerView mRecyclerView;
    Button BtnAcceptOrder;
    /**
     * Built by the Accept button and read later by submitNewCardRequest, including on its retries,
     * so a retry sends the array as it stood at the last Accept press.
     */
    JsonArray jsonArray;
    /**
     * Holds the latest remark dialog; each Accept press creates a new one and overwrites this
     * field, and only the dialog held here is dismissed after a successful save.
     */
    Dialog remarkDialog;

    static {
        // Loads the native library once, when the class is first initialized and before any
        // instance exists.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_tag_request);
        // The preference helper is created once and kept in Config, so later screens reuse it;
        // both network calls read login data from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        //Back Button closes this screen
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        NoCount = findViewById(R.id.noCount);
        listLayout = findViewById(R.id.and);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so setRefreshing(true)
        // actually shows the spinner; data is cleared first because the loader only appends.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                data.clear();

                if (Config.checkInternetConnectionAndInternetAccess(AgentNewCardsRequest.this)) {
                    BindQRRegistrationType();
                } else {
                    // Without connectivity no load is attempted; Retry calls the loader directly
                    // without checking the connection again.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindQRRegistrationType();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }
        });

        BtnAcceptOrder = findViewById(R.id.btnAcceptOrder);
        BtnAcceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Becomes 1 when any row holds a nonzero quantity; the text watcher stores only a
                // positive string or null, so null and empty rows are skipped by isEmpty before
                // parsing.
                int QuantityFlag = 0;

                for (int i = 0; i < data.size(); i++) {
                    if (!TextUtils.isEmpty(data.get(i).TagQuantity)) {
                        if (Integer.parseInt(data.get(i).TagQuantity) != 0) {
                            QuantityFlag = 1;
                        }
                    }

                }

                // Example: with three rows holding null, "3" and "5", the flag is 1 and the array
                // gets two objects, one with RequestQuantity "3" and one with "5"; the null row's
                // object is built but never added.
                if (QuantityFlag != 0) {
                    // A fresh array on each press, so rows cleared since an earlier press are not
                    // carried over.
                    jsonArray = new JsonArray();
                    for (int i = 0; i < data.size(); i++) {


                        JsonObject object = new JsonObject();
                        object.addProperty("Id", data.get(i).TagId);
                        object.addProperty("RequestQuantity", data.get(i).TagQuantity);
                        if (data.get(i).TagQuantity != null) {
                            if (!data.get(i).TagQuantity.isEmpty() && !data.get(i).TagQuantity.equals("null")) {
                                jsonArray.add(object);

                            }
                        }
                    }

                    // The dialog opens only after jsonArray is complete, since its Submit button
                    // sends that field.
                    createPopup();
                } else {
                    Toast.makeText(AgentNewCardsRequest.this, "Please enter some quantity at least one Card.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void createPopup() {
        // Skipped while the activity is finishing, so no window is shown for a screen that is
        // closing.
        if (!isFinishing()) {
            Dialog dialog;
            dialog = new Dialog(this);
            remarkDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_submit_tag_request);
            // The transparent window background lets the layout's own background define the
            // dialog's visible shape.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            final MaterialEditText Remark = dialog.findViewById(R.id.remark);
            Button submitButton = dialog.findViewById(R.id.btnSubmit);
            final MaterialCheckBox ChkAcceptReject = dialog.findViewById(R.id.chkAcceptReject);
            final TextView ChkAcceptRejectError = dialog.findViewById(R.id.chkAcceptRejectError);

            // Any change to the box, checking or unchecking, hides its error; Submit shows the
            // error again if the box is still unchecked.
            ChkAcceptReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ChkAcceptRejectError.setVisibility(View.GONE);
                }
            });

            final MaterialCheckBox ChkAmount = dialog.findViewById(R.id.chkAmount);
            final TextView ChkAmountError = dialog.findViewById(R.id.chkAmountError);

            ChkAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ChkAmountError.setVisibility(View.GONE);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the remark and amount failures so every error shows in one pass
                    // rather than stopping at the first.
                    boolean cancel = false;


                    // Whitespace-only remarks fail this check, but the remark is sent untrimmed,
                    // so "  ok " passes and goes out as "  ok ".
                    if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
                        Remark.setError("Please provide remark.");
                        Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
                        cancel = true;
                    }

                    if (!ChkAmount.isChecked()) {
                        ChkAmountError.setVisibility(View.VISIBLE);
                        ChkAmountError.setText("Please agree to select deposit amount terms in order to proceed.");
                        ChkAmountError.setTextColor(getResources().getColor(R.color.error_message_color));
                        cancel = true;
                    } else {
                        ChkAmountError.setVisibility(View.GONE);
                    }

                    // The request goes out only when this box is checked and neither earlier check
                    // set cancel.
                    if (!ChkAcceptReject.isChecked()) {
                        ChkAcceptRejectError.setVisibility(View.VISIBLE);
                        ChkAcceptRejectError.setText("Please agree to select reject or accept terms in order to proceed.");
                        ChkAcceptRejectError.setTextColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        ChkAcceptRejectError.setVisibility(View.GONE);
                        if (!cancel) {
                            if (Config.checkInternetConnectionAndInternetAccess(AgentNewCardsRequest.this)) {
                                submitNewCardRequest(Remark.getText().toString());
                            } else {

                                // Retry reads the remark field again when pressed and sends
                                // without rechecking connectivity or the checkboxes.
                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(getRemark -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            submitNewCardRequest(Remark.getText().toString());

                                        })
                                        .setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            }
                        }
                    }

                }
            });


            // Touches outside the dialog are ignored; the shown code dismisses it only after a
            // successful save.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // mRecyclerView and mAdapter exist only after rows have loaded, so they are touched only
        // when data is non-empty; clearing the recycled pool drops holders bound to the old rows.
        if (data.size() != 0) {
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        if (Config.checkInternetConnectionAndInternetAccess(AgentNewCardsRequest.this)) {
            BindQRRegistrationType();
        } else {
            // The spinner is stopped here because no load runs; when a load does run, its
            // callbacks stop it.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindQRRegistrationType();

                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    private void BindQRRegistrationType() {


        // One ProgressDialog serves the activity's whole life and is shown again on each call, but
        // not once the activity is finishing.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        progressDialog.setMessage("Please Wait");

        if (!isFinishing()) {
            progressDialog.show();
        }
        String loginID = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();


        RequestResponseDataUtil obj1 = new RequestResponseDataUtil();

        // The request body is built from the stored login id and last login time, and the reply
        // arrives in the callback below.
        JsonObject object = obj1.allQRRegistrationType(loginID, lastLoginTime);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseCall = apiService.SendJsonRequest(ConfigForAPIURL.AllQRRegistrationType, object);
        // Retrofit runs the call off the main thread and, on Android, delivers onResponse or
        // onFailure on the main thread, so the callbacks can update views directly.
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Both callbacks stop the refresh spinner and the progress dialog first, whatever
                // the outcome.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                // Only status 200 is parsed; any other status shows the reason and code, for
                // example "Not Found - 404", with Retry reloading and Close leaving the screen.
                if (response.code() == 200) {
                    try {

                        // The flags come from the object returned by decryptResponse; a missing
                        // key makes getBoolean or getString throw JSONException, which ends in the
                        // generic error toast.
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isSuccessfull = jsonObject1.getBoolean("IsValid");
                        if (isSuccessfull) {
                            boolean IsAuthorizedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorizedUser) {


                                // QRTypes carries the list as a JSON string, so it is read as text
                                // and then parsed into an array.
                                String JsonResult = jsonObject1.getString("QRTypes");

                                JSONArray jsonArray = new JSONArray(JsonResult);
                                // An empty array shows the no-count view in place of the list.
                                if (jsonArray.length() != 0) {
                                    NoCount.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);

                                    // Each entry is appended to data with only Id and Name set,
                                    // and the quantity stays unset until the user types; the
                                    // adapter is assigned on every pass, so after the last entry
                                    // it is bound to all rows.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object1 = jsonArray.getJSONObject(i);

                                        LoadClassItem item = new LoadClassItem();

                                        item.TagId = object1.getString("Id");
                                        item.TagName = object1.getString("Name");
                                        data.add(item);
                                        mRecyclerView = findViewById(R.id.loadboardListView);
                                        mAdapter = new ManageTruckAdapter(AgentNewCardsRequest.this, data);
                                        mRecyclerView.setAdapter(mAdapter);
                                        mRecyclerView.setLayoutManager(new LinearLayoutManager(AgentNewCardsRequest.this));
                                    }

                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }


                            } else {
                                // An unauthorised user is logged out and shown the server's
                                // message; finishAffinity then closes this activity and those
                                // below it in the task with the same affinity.
                                Config.logout(AgentNewCardsRequest.this);
                                Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false keeps the screen open and only shows the server's
                            // message.
                            Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AgentNewCardsRequest.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();

                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindQRRegistrationType();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // A network failure gets the same Retry or Close choice as a non-200 status, under
                // a generic title.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog13 -> { sweetAlertDialog13.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog13 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindQRRegistrationType();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });

    }


    /**
     * Binds each LoadClassItem to a row with its name and an editable quantity, and writes typed
     * quantities back into the shared list.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;
        /**
         * Replaced in the constructor by the list passed in, which is the activity's own data
         * object and not a copy.
         */
        List<LoadClassItem> data = Collections.emptyList();


        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_submit_tag_request, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder mainHolder = (MyHolder) holder;


            // A null, empty or literal "null" name is shown as "Not Available".
            if (data.get(position).TagName != null) {
                if (!data.get(position).TagName.isEmpty() && !data.get(position).TagName.equals("null")) {
                    mainHolder.TagName.setText((data.get(position).TagName));
                } else {
                    mainHolder.TagName.setText("Not Available");
                }
            } else {
                mainHolder.TagName.setText("Not Available");
            }

            // The watcher captures position, so edits always write into the item at that index; a
            // new watcher is attached on every bind of the holder.
            mainHolder.TagQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Empty text clears the quantity to null and keeps the button visible. Zero is
                    // rejected, clears the quantity to null and hides the button. Any positive value
                    // is stored as the typed string, so "12" is sent as "12", not as a number.
                    if (charSequence.length() != 0) {
                        if (Config.parseIntOr(charSequence.toString(), -1) <= 0) {
                            Toast.makeText(context, "Quantity could not be zero.", Toast.LENGTH_LONG).show();
                            data.get(position).TagQuantity = null;
                            // Example: typing "10" stores "10" and shows Accept, while deleting
                            // the "1" leaves "0", which clears the item and hides Accept.
                            BtnAcceptOrder.setVisibility(View.GONE);
                        } else {
                            data.get(position).TagQuantity = charSequence.toString();
                            BtnAcceptOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        data.get(position).TagQuantity = null;
                        BtnAcceptOrder.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is reused only
            // for the same position and its watchers never write into another row.
            return position;
        }

        class MyHolder extends RecyclerView.ViewHolder {

            TextView TagName;
            MaterialEditText TagQuantity;
            CardView Card;


            /**
             * Looks up the row's views once, so binding does not search the layout each time.
             */
            public MyHolder(View itemView) {
                super(itemView);

                TagName = (TextView) itemView.findViewById(R.id.tagName);
                TagQuantity = (MaterialEditText) itemView.findViewById(R.id.tagQuantity);
                Card = (CardView) itemView.findViewById(R.id.card);

            }
        }
    }

    /**
     * Sends the current jsonArray field with the remark, so jsonArray must first be built through
     * the Accept button.
     */
    private void submitNewCardRequest(String Remark) {

        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        progressDialog.setMessage("Please Wait");

        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginID = Config.prefManager.getLoginId();
        String lastloginTime = Config.prefManager.getLastLoginTime();
        String RequestById = ConfigForAPIURL.RequestById;
        String ExisitngQRCode = "0";


        RequestResponseDataUtil obj1 = new RequestResponseDataUtil();

        // The body is built from the login data, jsonArray, the request-by constant, "0" and the
        // remark; the null and the two true arguments are the same on every call.
        JsonObject object = obj1.qrRequest(LoginID, lastloginTime, null, true, true, jsonArray, RequestById, ExisitngQRCode, Remark);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseCall = apiService.SendJsonRequest(ConfigForAPIURL.QRRequest, object);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                JsonObject jsonObject = response.body();
                if (response.code() == 200) {


                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isSuccessfull = jsonObject1.getBoolean("IsValid");
                        if (isSuccessfull) {
                            boolean IsAuthorized = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorized) {
                                // A valid, authorised response can still report IsSaved false;
                                // then the message is shown and the dialog stays open for another
                                // try.
                                boolean IsSaved = jsonObject1.getBoolean("IsSaved");

                                if (IsSaved) {


                                    Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();

                                    // Stores the save time as epoch milliseconds through
                                    // setLastOrder.
                                    Date currentTime = new Date();
                                    Config.prefManager.setLastOrder(currentTime.getTime());

                                    Intent returnIntent = new Intent();
                                    // RESULT_OK with an empty intent tells a caller that started
                                    // this screen for a result that the request was saved.
                                    setResult(RESULT_OK, returnIntent);
                                    // The remark dialog is dismissed before finish, so its window
                                    // is not left attached to a finished activity.
                                    if (remarkDialog != null && remarkDialog.isShowing()) {
                                        remarkDialog.dismiss();
                                    }
                                    finish();
                                } else {
                                    Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // Messages on this path are read from the key "Message"; a
                                // response without it throws JSONException and shows the generic
                                // error.
                                Config.logout(AgentNewCardsRequest.this);
                                Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentNewCardsRequest.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AgentNewCardsRequest.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Retry resends the remark string captured by this call together with the
                    // current jsonArray field.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                submitNewCardRequest(Remark);
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AgentNewCardsRequest.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog13 -> { sweetAlertDialog13.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog13 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            submitNewCardRequest(Remark);
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });

    }


}
