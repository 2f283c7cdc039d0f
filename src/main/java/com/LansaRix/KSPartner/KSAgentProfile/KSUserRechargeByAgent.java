/*
 * Lets a signed-in agent move money from the agent's wallet to an end user's wallet. On creation
 * it fetches the agent's transaction list and nets credits against debits into a balance. Typing a
 * valid ten-digit mobile number then fetches that user's details into a card and records their
 * login id, card flag and member role. The recharge button checks the card flag or role, validates
 * the remark and amount against the balance, and posts the transfer. On success the card is
 * hidden, a re-lookup button appears and the balance is rebuilt from a fresh fetch, while all
 * three requests share one progress dialog, an offline Retry dialog and the same IsValid then
 * IsAuthorisedUser checks on the decoded reply.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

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

/**
 * Fragment holding both halves of the flow: the agent's balance and the looked-up user. Fields
 * written by network callbacks (TotalEarning, EndUserLoginId, IsCardAssign, memberRoleId) are read
 * later by the click handlers, so a click acts on whatever the last completed reply stored.
 */
public class KSUserRechargeByAgent extends Fragment {

    /**
     * Agent balance built by ManageWalletOfAgent, which adds onto its current value. Being static,
     * one value is shared by every instance of this fragment, and onCreateView and a saved
     * recharge set it to 0 before a fetch so the sum starts fresh. Until the first fetch completes
     * it stays 0, so every amount fails the balance check.
     */
    private  static  int TotalEarning;
    View rootView;
    TextView Name, MobileNumber, EmailId, CompanyName, Address, UserType, ProfileStatus, WalletAmount, CurrentBalance;
    MaterialEditText RechargeAmount, Remark,RegisteredMobileNumber;
    /**
     * EndUserLoginId is the login id from the last lookup reply that reported a match and is
     * parsed as an int when the recharge is sent; UserWalletAmount holds that user's balance as
     * text.
     */
    String EndUserLoginId, UserWalletAmount;
    Button SubmitRecharge,Submit;
    /**
     * Last parsed recharge amount. Only the RechargeAmount watcher writes it, and emptying the
     * field leaves the previous value, which is why AddRechargeUserWallet checks the field text
     * for emptiness before using this number.
     */
    int RechargeAmountText = 0;
    Activity activity = null;
    /**
     * IsCardAssign and memberRoleId start as false and 0 and change only when a lookup reply
     * reports a match.
     */
    boolean IsCardAssign;
    int memberRoleId;
    CardView DetailCardView;
    /**
     * One progress dialog reused by all three requests: each request creates it on first use,
     * makes it non-cancelable and shows it, and each callback may dismiss it before handling the
     * reply.
     */
    ProgressDialog progressDialog;

    static {
        // Loads the native library named native-lib once, when the class is first initialised; if
        // System.loadLibrary cannot load it, the error is thrown from class initialisation and the
        // class cannot be used.
        System.loadLibrary("native-lib");
    }

    public KSUserRechargeByAgent() {
    }
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing one and the first use of that view then throws.
        rootView = inflater.inflate(R.layout.manage_ks_user_recharge_layout, container, false);
        activity = getActivity();

        // Every request reads the login id and last login time from Config.prefManager, so it is
        // created here from the host activity when no earlier code has set it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        DetailCardView=rootView.findViewById(R.id.card);
        WalletAmount =rootView.findViewById(R.id.agent_wallet_amount);
        RegisteredMobileNumber=rootView.findViewById(R.id.mobileNo);
        Submit=rootView.findViewById(R.id.btnSubmit);
        UserType=rootView.findViewById(R.id.user_type);
        ProfileStatus=rootView.findViewById(R.id.profile_status);
        Name=rootView.findViewById(R.id.name);
        MobileNumber=rootView.findViewById(R.id.mobile_number);
        EmailId=rootView.findViewById(R.id.email_id);
        CompanyName=rootView.findViewById(R.id.company_name);
        CurrentBalance=rootView.findViewById(R.id.current_balance);
        Address=rootView.findViewById(R.id.address);
        RechargeAmount=rootView.findViewById(R.id.recharge_amount);
        Remark=rootView.findViewById(R.id.remarks);
        SubmitRecharge=rootView.findViewById(R.id.submit_recharge);
        // Reset before the first wallet fetch because ManageWalletOfAgent adds to the existing
        // value; without this a new instance of the fragment would start from the previous
        // instance's total.
        TotalEarning=0;

        // The agent balance is fetched at once; with no connection the Retry button in the dialog
        // calls the fetch again without checking connectivity first.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
           ManageWalletOfAgent();
        } else {

            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

            alertDialog
                    .setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                alertDialog.dismissWithAnimation();
                ManageWalletOfAgent();
            }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        // Starts a lookup as soon as the field holds ten valid characters, with no button press
        // needed.
        RegisteredMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // String.matches needs the whole text to match, so at length 10 this accepts
                // exactly ten digits starting with 6, 7, 8 or 9. A ten-character entry starting
                // with 5 gets the error, a valid one starts a lookup, and any other length is left
                // alone, so deleting a digit leaves the card as it was. Each edit that leaves ten
                // valid digits starts another lookup.
                if (RegisteredMobileNumber.getText().toString().length() == 10 && !RegisteredMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                    RegisteredMobileNumber.setError(getString(R.string.please_enter_valid_registered_mobile_number));
                    RegisteredMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else if(RegisteredMobileNumber.getText().toString().length() == 10 && RegisteredMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {

                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindEndUserDetail();

                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                        alertDialog
                                .setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                            alertDialog.dismissWithAnimation();
                            BindEndUserDetail();
                        }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                }
            }
        });

        // The manual lookup button starts hidden; a saved recharge shows it, and a rejected or
        // invalid recharge reply hides it again.
        Submit.setVisibility(View.GONE);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then runs BasicUserDetail, which adds an empty-field
                // error and a check at any length before looking the user up.
                InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                 BasicUserDetail();
            }
        });

        RechargeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, so clearing it, including the clear after a saved
                // recharge, keeps RechargeAmountText at its old value.
                if (!TextUtils.isEmpty(RechargeAmount.getText().toString())) {

                    // parseInt needs the field to hold only digits within int range; a number
                    // beyond that range shows the amount error and is kept as more than any
                    // wallet holds. Zero or less shows a warning and is kept as 0, and a positive
                    // value is stored in RechargeAmountText. These toasts only warn; the blocking
                    // checks are in AddRechargeUserWallet.
                    try {
                        if (Integer.parseInt(RechargeAmount.getText().toString()) > 0) {
                            RechargeAmountText = Integer.parseInt(RechargeAmount.getText().toString());
                            if (RechargeAmountText > TotalEarning) {
                                Toast.makeText(getActivity(), "Recharge amount is not greater than wallet amount.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            RechargeAmountText = 0;
                            Toast.makeText(getActivity(), "Recharge amount should be greater than zero", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        RechargeAmountText = Integer.MAX_VALUE;
                        RechargeAmount.setError("Please provide valid recharge amount.");
                        RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        SubmitRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // A recharge goes ahead only when the looked-up user has a card assigned or has
                // member role 4 (Customer). Both values come from the last successful lookup in
                // BindEndUserDetail.
                if (IsCardAssign || memberRoleId == Config.memberRoleId.Customer) {
                    AddRechargeUserWallet();
                } else {
                    Toast.makeText(getActivity(), "This user has no card assign.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity was captured in onCreateView, which runs before this callback, so it is set by
        // the time the title is changed.
        activity.setTitle("KS Agent");
    }

    /**
     * Validates the remark and amount, then sends the recharge. Errors are cleared first so only
     * current problems stay marked. When both fields fail, the amount check runs last, so focus
     * lands on the amount field.
     */
    private void AddRechargeUserWallet() {

        Remark.setError(null);
        RechargeAmount.setError(null);


        View focusView = null;
        boolean cancel = false;



        if (TextUtils.isEmpty(Remark.getText().toString())) {
            Remark.setError("Please enter remark.");
            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel = true;
            focusView = Remark;
        }
        // Emptiness is tested on the text, not on RechargeAmountText, because emptying the field
        // leaves the old number in RechargeAmountText.
        if (TextUtils.isEmpty(RechargeAmount.getText().toString())) {
            RechargeAmount.setError("Please enter recharge amount.");
            RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel = true;
            focusView = RechargeAmount;
        } else if (!TextUtils.isEmpty(RechargeAmount.getText().toString()) && RechargeAmountText < 100) {
            RechargeAmount.setError("Recharge amount is greater and equal 100.");
            RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel = true;
            focusView = RechargeAmount;
        } else if (RechargeAmountText > TotalEarning) {
            RechargeAmount.setError("Recharge amount is not greater than wallet amount.");
            RechargeAmount.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel = true;
            focusView = RechargeAmount;
        }

        // focusView is set on every path that sets cancel, so it is non-null in this branch.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The Retry button in the offline dialog sends the recharge directly, without
            // repeating the checks above.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                UserWalletRecharge();
            } else {

                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                alertDialog
                        .setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                    alertDialog.dismissWithAnimation();
                    UserWalletRecharge();
                }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Validation behind the manual lookup button: it clears the old error, rejects an empty field
     * or a malformed number with an error and focus, and otherwise sends the lookup or shows the
     * offline Retry dialog.
     */
    private void BasicUserDetail(){
        RegisteredMobileNumber.setError(null);

        View focusView = null;
        boolean cancel = false;

        if(TextUtils.isEmpty(RegisteredMobileNumber.getText().toString())){
            RegisteredMobileNumber.setError(getString(R.string.please_enter_registered_mobile_number));
            RegisteredMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel=true;
            focusView=RegisteredMobileNumber;

        }else if (!RegisteredMobileNumber.getText().toString().matches("^[6-9][0-9]{9}$")) {
            RegisteredMobileNumber.setError(getString(R.string.please_enter_valid_registered_mobile_number));
            RegisteredMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            cancel=true;
            focusView=RegisteredMobileNumber;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindEndUserDetail();
            } else {

                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                alertDialog
                        .setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                    alertDialog.dismissWithAnimation();
                    BindEndUserDetail();
                }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Fetches the agent's transaction list and nets it into TotalEarning, then shows the result.
     * It adds onto the current value, so callers set TotalEarning to 0 first. Example: from 0,
     * credits of 500 and 300 and a debit of 200 give 600. Entries whose TransactionType is neither
     * Config.debit nor Config.credit are left out of the sum.
     */
    private void ManageWalletOfAgent(){

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is shown only while the host activity is not finishing; requireActivity
        // throws if the fragment is no longer attached.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // The request body is built by RequestResponseDataUtil from the stored login id and last
        // login time.
        String LoginId = Config.prefManager.getLoginId();
        String CurrentTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().transactionDetailsByLoginId(
                LoginId, CurrentTime
        );

        // The request is sent asynchronously; on Android, Retrofit delivers the callbacks on the
        // main thread, which the view updates inside them rely on.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.TransactionDetailsByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment is detached; returning then skips all
                // view work, including dismissing the dialog.
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                // Only HTTP 200 is decoded; any other code shows a dialog titled with the status
                // message and code.
                if (statusCode == 200) {
                    try {
                        // decryptResponse turns the body into a JSONObject, which is checked in
                        // order: IsValid, then IsAuthorisedUser, then the request's own fields. A
                        // missing or mistyped field throws JSONException, which is only printed,
                        // leaving the labels as they were.
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        if (result.getBoolean("IsValid")) {

                            if (result.getBoolean("IsAuthorisedUser")) {
                                // TransactionList arrives as a string holding a JSON array, so it
                                // is parsed a second time; each entry's Amount is read as an int.
                                JSONArray jsonArray=new JSONArray(result.getString("TransactionList"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.getInt("TransactionType") == Config.debit) {
                                        TotalEarning=TotalEarning-jsonObject.getInt("Amount");
                                    }
                                    else if (jsonObject.getInt("TransactionType") == Config.credit) {
                                        TotalEarning=TotalEarning+jsonObject.getInt("Amount");
                                    }
                                }
                                // The balance label is written only after the whole list has been
                                // summed.
                                WalletAmount.setText(Integer.toString(TotalEarning));
                            } else {
                                // A valid reply for an unauthorised user signs the agent out and
                                // closes every activity in this task through finishAffinity.
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid reply shows the server message and leaves the balance
                            // label unchanged.
                            Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Close finishes the host activity and Retry repeats the fetch; TotalEarning
                    // was not touched on this path, so a retry sums from the same start.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                    alertDialog
                            .setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                alertDialog.dismissWithAnimation();
                                ManageWalletOfAgent();
                            }).setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure with no reply at all gets the same Retry or Close choice, with a
                // generic title instead of a status code.
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                alertDialog
                        .setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            alertDialog.dismissWithAnimation();
                            ManageWalletOfAgent();
                        }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Looks up the end user by the typed mobile number and fills the detail card. On a match it
     * stores the login id, card flag and member role that the recharge button and
     * UserWalletRecharge read later; when isValidStackHolder is false the card is hidden and the
     * server message shown.
     */
    private void BindEndUserDetail() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        String AgentLoginId = Config.prefManager.getLoginId();
        // The number is trimmed before sending, and a retry from an error dialog reads the field
        // again, so it uses whatever the field holds at that moment.
        String MobileNo= RegisteredMobileNumber.getText().toString().trim();
        String CurrentTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().stackHolderBasicDetails(
                AgentLoginId, MobileNo, CurrentTime
        );

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.StackHolderBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        if (result.getBoolean("IsValid")) {

                            if (result.getBoolean("IsAuthorisedUser")) {
                                // UserDetails is a JSON object sent as a string and is parsed
                                // before isValidStackHolder is checked, so a reply without it
                                // throws JSONException even when there is no match.
                                JSONObject userDetails=new JSONObject(result.getString("UserDetails"));
                                if(result.getBoolean("isValidStackHolder")){
                                    DetailCardView.setVisibility(View.VISIBLE);
                                    EndUserLoginId=userDetails.getString("LoginId");
                                    IsCardAssign=userDetails.getBoolean("isCardAssign");
                                    memberRoleId=userDetails.getInt("MemberRoleId");
                                    Name.setText(userDetails.getString("Name"));
                                    MobileNumber.setText(userDetails.getString("MobileNo"));
                                    // An empty value or the text "null", which getString returns
                                    // for a JSON null, is shown as NA; CompanyName below follows
                                    // the same rule.
                                    if (userDetails.getString("Email")==null||userDetails.getString("Email").isEmpty()||userDetails.getString("Email").equals("null")) {
                                        EmailId.setText("NA");
                                    }
                                    else {
                                        EmailId.setText(userDetails.getString("Email"));
                                    }
                                    Address.setText(userDetails.getString("Address"));
                                    if (userDetails.getString("CompanyName")==null||userDetails.getString("CompanyName").isEmpty()||userDetails.getString("CompanyName").equals("null")) {
                                        CompanyName.setText("NA");
                                    }
                                    else {
                                        CompanyName.setText(userDetails.getString("CompanyName"));
                                    }

                                    // The user's WalletBalance is kept and shown as text; the
                                    // amount checks compare against the agent's TotalEarning, not
                                    // this value.
                                    UserWalletAmount=userDetails.getString("WalletBalance");
                                    CurrentBalance.setText(userDetails.getString("WalletBalance"));
                                    UserType.setText(userDetails.getString("UserType"));
                                    ProfileStatus.setText(userDetails.getString("ProfileStatus"));

                                }
                                else {
                                    DetailCardView.setVisibility(View.GONE);
                                    Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised reply signs out and closes the task's
                                // activities, as in the wallet fetch.
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Retry reruns the lookup with the field's current text; Close finishes the
                    // host activity.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                    alertDialog
                            .setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                alertDialog.dismissWithAnimation();
                                BindEndUserDetail();
                            }).setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                alertDialog
                        .setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            alertDialog.dismissWithAnimation();
                            BindEndUserDetail();
                        }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Sends the transfer of the typed amount and remark from the agent to the user found by the
     * last lookup, then on a save resets the form and reloads the agent balance.
     */
    private void UserWalletRecharge() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // Both ids are parsed as ints, so each must be a numeric string; EndUserLoginId is set
        // only when a lookup reply reports a match.
        int AgentLoginId = Integer.parseInt(Config.prefManager.getLoginId());
        int StackholderLoginId = Integer.parseInt(EndUserLoginId);
        // The amount goes out as the trimmed field text rather than RechargeAmountText, so the
        // value sent is what the field shows when the request is built, including on a retry.
        String Amount=RechargeAmount.getText().toString().trim();
        String Remarks=Remark.getText().toString().trim();
        String CurrentTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().agentWalletRechargeToEndUser(
                AgentLoginId, StackholderLoginId,  Amount ,  Remarks, CurrentTime
        );

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AgentWalletRechargeToEndUser, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject result = new RequestResponseDataUtil().decryptResponse(jsonObject1);
                        if (result.getBoolean("IsValid")) {

                            if (result.getBoolean("IsAuthorisedUser")) {

                                // IsSaved tells whether the server applied the transfer; only then
                                // is the form reset and the balance reloaded.
                                if(result.getBoolean("IsSaved")){

                                    // The number field is not cleared, so typing there gives no
                                    // new lookup until its text changes; the Submit button shown
                                    // here reruns the lookup for the same number.
                                    DetailCardView.setVisibility(View.GONE);
                                    Submit.setVisibility(View.VISIBLE);
                                    // The balance is zeroed and fetched again so it reflects the
                                    // transfer; without the reset the fresh transaction list would
                                    // be added onto the old total, roughly doubling it.
                                    TotalEarning=0;
                                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                                        ManageWalletOfAgent();
                                    } else {

                                        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                                        alertDialog
                                                .setTitleText(getString(R.string.internet_error))
                                                .setContentText(getString(R.string.internet_error_msg))
                                                .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                                            alertDialog.dismissWithAnimation();
                                            ManageWalletOfAgent();
                                        }).setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                    // Clearing the amount field does not reset RechargeAmountText;
                                    // the empty-text check in AddRechargeUserWallet still blocks a
                                    // resubmission with no amount.
                                    RechargeAmount.setText("");
                                    Remark.setText("");
                                    Toast.makeText(getActivity(), result.getString("Message"), Toast.LENGTH_LONG).show();
                                }else {
                                    // A rejected transfer keeps the card showing and the typed
                                    // values in place, and hides the manual lookup button.
                                    DetailCardView.setVisibility(View.VISIBLE);
                                    Submit.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), result.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid reply here is handled like an IsSaved of false, showing
                            // the card again, rather than only showing the message as the other
                            // two requests do.
                            DetailCardView.setVisibility(View.VISIBLE);
                            Submit.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), result.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Retry resends with the current field values and the stored EndUserLoginId,
                    // without rerunning the checks in AddRechargeUserWallet.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                    alertDialog
                            .setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                alertDialog.dismissWithAnimation();
                                UserWalletRecharge();
                            }).setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Same Retry or Close choice as the HTTP error path, with a generic title.
                final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);

                alertDialog
                        .setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            alertDialog.dismissWithAnimation();
                            UserWalletRecharge();
                        }).setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }
}
