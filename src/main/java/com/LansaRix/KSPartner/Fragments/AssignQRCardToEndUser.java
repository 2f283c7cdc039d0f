/*
 * Lets an agent look up an end user by a ten-digit mobile number and send them on to the
 * card-assignment screen, either for the user or for one of their trucks. On creation the fragment
 * sends a transaction-details request that checks the agent's session. After that, each valid
 * number typed into the field triggers a lookup whose decrypted reply fills a details card and a
 * truck list. Both assignment entry points start AssignCardsToEndUser with request code 2012, and
 * a successful result clears the truck list and repeats the session check. Server and transport
 * errors in either call offer Retry, which repeats the same call, or Close, which calls
 * finishAffinity.
 */
package com.LansaRix.KSPartner.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are filled by onCreateView and by the lookup reply, and are read later by the click
 * handlers and onActivityResult, so they act as shared state between callbacks.
 */
public class AssignQRCardToEndUser extends Fragment {
    View rootView;
    Activity activity = null;
    /**
     * Copied from the lookup reply; a user is only shown when this flag is false, so after a shown
     * lookup it holds false.
     */
    boolean IsCardAssign;
    CardView DetailCardView;
    MaterialEditText RegisteredMobileNumber;
    TextView UserType, ProfileStatus, LblVehicleDetails, Name, MobileNumber, EmailId, CompanyName, Address;
    Button BtnAssignCard;
    ProgressDialog progressDialog;
    /**
     * Assigned only inside the truck loop of BindEndUserDetail, so it is non-null whenever data
     * holds at least one row.
     */
    private ManageTruckAdapter mAdapter;
    /**
     * The adapter is handed this same list object, so clearing it here and then calling
     * notifyDataSetChanged on mAdapter empties the visible truck list.
     */
    List<LoadClassItem> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * EndUserLoginId holds null until the first successful lookup and is passed as the LoginId
     * extra to AssignCardsToEndUser; UserWalletAmount is only stored from the reply.
     */
    String EndUserLoginId, UserWalletAmount;
    int memberRoleId;

    static {
        System.loadLibrary("native-lib");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.assign_qr_card_to_end_user, container, false);
        activity = getActivity();
        // The preference manager is a shared static on Config; it is created only if no earlier
        // screen created it, and every request below reads the login id and last login time from
        // it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        DetailCardView = (CardView) rootView.findViewById(R.id.card);
        RegisteredMobileNumber = (MaterialEditText) rootView.findViewById(R.id.mobileNo);
        UserType = (TextView) rootView.findViewById(R.id.user_type);
        ProfileStatus = (TextView) rootView.findViewById(R.id.profile_status);
        LblVehicleDetails = (TextView) rootView.findViewById(R.id.lblVehicleDetails);
        Name = (TextView) rootView.findViewById(R.id.name);
        MobileNumber = (TextView) rootView.findViewById(R.id.mobile_number);
        EmailId = (TextView) rootView.findViewById(R.id.email_id);
        CompanyName = (TextView) rootView.findViewById(R.id.company_name);
        Address = (TextView) rootView.findViewById(R.id.address);
        BtnAssignCard = (Button) rootView.findViewById(R.id.btnAssignCard);

        // The session check runs only when a connection is available; otherwise the dialog's Retry
        // dismisses it and calls ManageWalletOfAgent without rechecking connectivity.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            ManageWalletOfAgent();
        } else {
            SweetAlertDialog InvalidInternet = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            InvalidInternet.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        InvalidInternet.dismissWithAnimation();
                        ManageWalletOfAgent();
                    })
                    .setCanceledOnTouchOutside(false);
            InvalidInternet.show();
        }

        // Only afterTextChanged does any work, and it re-reads the whole field on every edit
        // rather than using the changed range.
        RegisteredMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A ten-character entry must start with 6 to 9 and be all digits: "9876543210"
                // passes and triggers a lookup, while "5876543210" or "98765abcde" shows the error
                // instead.
                if (RegisteredMobileNumber.getText().toString().length() == 10 && !RegisteredMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                    RegisteredMobileNumber.setError(getString(R.string.invalid_mobile_no));
                    RegisteredMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else if (RegisteredMobileNumber.getText().toString().length() == 10 && RegisteredMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindEndUserDetail();
                    } else {
                        SweetAlertDialog InvalidInternet = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        InvalidInternet.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    InvalidInternet.dismissWithAnimation();
                                    BindEndUserDetail();
                                })
                                .setCanceledOnTouchOutside(false);
                        InvalidInternet.show();
                    }
                } else {
                    // Any length other than ten hides the details card, so deleting one digit from
                    // a shown number hides the previous user's details.
                    DetailCardView.setVisibility(View.GONE);
                }
            }
        });
        // Starts card assignment for the user as a whole, with no TruckId extra, unlike the
        // per-truck button in the adapter.
        BtnAssignCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher with empty text, which lands in the hide
                // branch, so the next user must be typed in fresh.
                RegisteredMobileNumber.setText("");
                DetailCardView.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), AssignCardsToEndUser.class);
                intent.putExtra("LoginId", EndUserLoginId);
                // 2012 is the request code that onActivityResult matches; the per-truck button
                // uses the same code so both paths share one refresh.
                startActivityForResult(intent, 2012);
            }
        });

        return rootView;
    }

    /**
     * Reacts only when the request code is 2012, an Intent came back and the result is RESULT_OK;
     * a cancelled or data-less return changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2012) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The emptiness check also guards mAdapter, which is only non-null once rows
                    // have been added.
                    if (this.data.size() != 0) {
                        this.data.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // After a successful assignment the session check runs again, with the same
                    // Retry dialog used in onCreateView when offline.
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        ManageWalletOfAgent();
                    } else {
                        SweetAlertDialog InvalidInternet = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        InvalidInternet.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    InvalidInternet.dismissWithAnimation();
                                    ManageWalletOfAgent();
                                })
                                .setCanceledOnTouchOutside(false);
                        InvalidInternet.show();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, and activity was already set in onCreateView, so the host's
        // title is replaced each time this fragment's view is created.
        activity.setTitle("KS Agent");
    }

    /**
     * Posts the transaction-details request for the logged-in agent and handles the decrypted
     * reply. An unauthorised reply logs out and closes the task's activities. An invalid reply
     * toasts the server message. A non-200 response or transport failure shows a dialog whose
     * Retry calls this method again.
     */
    private void ManageWalletOfAgent() {
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil RequestResponseDataUtil = new RequestResponseDataUtil();
        // The body is built from the stored login id and last login time only, so a missing stored
        // value is sent as whatever PrefManager returns.
        JsonObject jsonObject = RequestResponseDataUtil.transactionDetailsByLoginId(LoginId, LastLoginTime);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        String EndPointUrl = ConfigForAPIURL.TransactionDetailsByLoginId;
        apiInterface.SendJsonRequest(EndPointUrl, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Replies can arrive after the fragment has left its activity; returning here
                // avoids getString and dialog calls that need an attached fragment.
                if (getActivity() == null) return;
                JsonObject res = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil RequestResponseDataUtil = new RequestResponseDataUtil();
                        // The body is passed to decryptResponse even if it is null; the flag
                        // lookups below throw JSONException if IsValid or IsAuthorisedUser is
                        // absent.
                        JSONObject e = RequestResponseDataUtil.decryptResponse(res);
                        if (e.getBoolean("IsValid")) {
                            if (e.getBoolean("IsAuthorisedUser")) {
                                // The list text must parse as a JSON array, or the JSONException
                                // lands in the catch below, where it is only printed.
                                new JSONArray(e.getString("TransactionList"));
                            } else {
                                // Logs out before toasting and then calls finishAffinity, so the
                                // message is shown while this activity and those below it in its
                                // task close.
                                Config.logout(activity);
                                Toast.makeText(activity, e.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, e.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e1) {
                        // A malformed reply is only printed, and the user sees no dialog or toast.
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    // The title joins the HTTP reason and status, for example "Not Found - 404",
                    // above the generic error text.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                ManageWalletOfAgent();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call1, Throwable t) {
                if (getActivity() == null) return;
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            ManageWalletOfAgent();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Looks up the end user whose number is in the field and fills the details card and truck list
     * from the decrypted reply. Only a valid, authorised reply for a valid stakeholder with no
     * assigned card shows the card. Other outcomes hide it with a toast or log out. Errors offer a
     * Retry that calls this method again.
     */
    private void BindEndUserDetail() {
        // One ProgressDialog is reused for every lookup, so repeated lookups do not stack new
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // requireActivity throws IllegalStateException if the fragment is detached; the finishing
        // check keeps the dialog off a window that is being torn down.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        // requireNonNull raises NullPointerException if the field has no Editable; surrounding
        // spaces are dropped before sending.
        String MobileNo = Objects.requireNonNull(RegisteredMobileNumber.getText()).toString().trim();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil RequestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = RequestResponseDataUtil.stackHolderBasicDetails(LoginId, MobileNo, LastLoginTime);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        String EndPointUrl = ConfigForAPIURL.StackHolderBasicDetails;
        apiInterface.SendJsonRequest(EndPointUrl, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                // The progress dialog is dismissed only when it reports no owner activity and is
                // still showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                JsonObject res = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil RequestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject e = RequestResponseDataUtil.decryptResponse(res);
                        // Four nested checks decide the outcome: IsValid, then IsAuthorisedUser,
                        // then isValidStackHolder, and finally whether the user already has a
                        // card.
                        if (e.getBoolean("IsValid")) {
                            if (e.getBoolean("IsAuthorisedUser")) {
                                // UserDetails arrives as a string holding JSON, so it is parsed a
                                // second time here.
                                JSONObject UserDetails = new JSONObject(e.getString("UserDetails"));
                                if (e.getBoolean("isValidStackHolder")) {
                                    // Users who already hold a card take the else branch, which
                                    // hides the card and asks for another number.
                                    if (!UserDetails.getBoolean("isCardAssign")) {
                                        DetailCardView.setVisibility(View.VISIBLE);

                                        EndUserLoginId = UserDetails.getString("LoginId");
                                        IsCardAssign = UserDetails.getBoolean("isCardAssign");
                                        memberRoleId = UserDetails.getInt("MemberRoleId");
                                        Name.setText(UserDetails.getString("Name"));
                                        MobileNumber.setText(UserDetails.getString("MobileNo"));
                                        if (UserDetails.getString("Email") != null && !UserDetails.getString("Email").isEmpty() && !UserDetails.getString("Email").equals("null")) {
                                            EmailId.setText(UserDetails.getString("Email"));
                                        } else {
                                            EmailId.setText("NA");
                                        }
                                        Address.setText(UserDetails.getString("Address"));
                                        // The same rule as Email: an empty company or the text
                                        // "null" shows "NA".
                                        if (UserDetails.getString("CompanyName") != null && !UserDetails.getString("CompanyName").isEmpty() && !UserDetails.getString("CompanyName").equals("null")) {
                                            CompanyName.setText(UserDetails.getString("CompanyName"));
                                        } else {
                                            CompanyName.setText("NA");
                                        }

                                        UserWalletAmount = UserDetails.getString("WalletBalance");
                                        UserType.setText(UserDetails.getString("UserType"));
                                        ProfileStatus.setText(UserDetails.getString("ProfileStatus"));
                                        // TruckDeatils is also nested JSON text and must parse as
                                        // an array; its key spelling is the one the server reply
                                        // uses.
                                        JSONArray TruckDeatils = new JSONArray(e.getString("TruckDeatils"));
                                        if (TruckDeatils.length() > 0) {
                                            LblVehicleDetails.setVisibility(View.VISIBLE);
                                            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.manageTruck);
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                            // Clearing first keeps a second lookup from appending
                                            // the new user's trucks to the previous user's rows.
                                            data.clear();
                                            for (int i = 0; i < TruckDeatils.length(); i++) {
                                                JSONObject jsonobject = TruckDeatils.getJSONObject(i);
                                                LoadClassItem item = new LoadClassItem();
                                                // Each row keeps its id as a string, which the
                                                // adapter later turns into an int for the TruckId
                                                // extra.
                                                item.TruckId = jsonobject.getString("Id");
                                                item.VehicleNo = jsonobject.getString("VehicleNumber");
                                                item.IsCardAssign = jsonobject.getBoolean("IsCardAssign");
                                                data.add(item);
                                                mRecyclerView = (RecyclerView) rootView.findViewById(R.id.manageTruck);
                                                // A new adapter is set on each pass over the shared
                                                // list, so the one left after the loop shows all
                                                // rows; for three trucks, three adapters are created
                                                // and the last holds all three items.
                                                mAdapter = new ManageTruckAdapter(getActivity(), data);
                                                mRecyclerView.setAdapter(mAdapter);
                                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            }
                                        } else {
                                            // With no trucks, both the label and the list are
                                            // hidden, but data and mAdapter keep whatever an
                                            // earlier lookup left in them.
                                            LblVehicleDetails.setVisibility(View.GONE);
                                            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.manageTruck);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        DetailCardView.setVisibility(View.GONE);
                                        // The text is fixed in the code; the server message is not
                                        // used for this case.
                                        Toast.makeText(getActivity(), "QR Card Already Assigned. PLease try Another Mobile No.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    DetailCardView.setVisibility(View.GONE);
                                    // A reply with isValidStackHolder false shows the server's
                                    // text under the lower-case key "message", and a missing key
                                    // throws into the catch below.
                                    Toast.makeText(getActivity(), e.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, e.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, e.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindEndUserDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call1, Throwable t) {
                if (getActivity() == null) return;
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindEndUserDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Shows one row per truck with its vehicle number and an assign button that appears only when
     * that truck has no card. It reads the fragment's list directly, so changes to that list
     * appear after a notify call.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * The empty default is replaced in the constructor by the list passed in, which is the
         * fragment's own data list.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the expandable assign-card layout, and views are created without
            // attaching to parent, as RecyclerView requires.
            View view = inflater.inflate(R.layout.expandable_assign_card_to_truck, parent, false);

            MyHolder holder = new MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Get current position of item in recyclerview to bind data and assign values from list
            MyHolder myHolder = (MyHolder) holder;

            // The vehicle number is shown as received from the reply.
            myHolder.VehicleNo.setText(data.get(position).VehicleNo);

            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed before.
            if (data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else {
                myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
            }

            myHolder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AssignCardsToEndUser.class);
                    // parseInt throws NumberFormatException if the server sends a non-numeric id;
                    // the activity receives the truck id as an int.
                    intent.putExtra("TruckId", Integer.parseInt(data.get(position).TruckId));
                    // The end user's login id is sent with each truck, so AssignCardsToEndUser
                    // gets both the user and the truck.
                    intent.putExtra("LoginId", EndUserLoginId);
                    // startActivityForResult here is the fragment's method, so the result returns
                    // to the fragment's onActivityResult with the shared code 2012.
                    startActivityForResult(intent, 2012);
                }
            });

        }


        // return total item from List
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the row's view lookups once per created holder, so binding only sets text,
         * visibility and the click listener.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView VehicleNo;
            RelativeLayout Card;
            Button BtnAssignCards;


            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                VehicleNo = (TextView) itemView.findViewById(R.id.vehicleNo);
                Card = (RelativeLayout) itemView.findViewById(R.id.card);
                BtnAssignCards = (Button) itemView.findViewById(R.id.btnAssignCards);
            }
        }
    }
}
