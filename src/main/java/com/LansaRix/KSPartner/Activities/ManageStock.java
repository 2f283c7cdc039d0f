/*
 * Shows the stock of QR cards assigned to an agent as a scrolling list and offers a location
 * filter dialog. onCreate checks connectivity and calls ManageStockData, which posts a request for
 * the logged-in user and the agent id passed in the intent. The response is parsed into
 * LoadClassItem rows in the shared data list, and a nested RecyclerView adapter renders those rows
 * and opens ManageStockDetails when a card is tapped. Pull-to-refresh, and the dialog's Search and
 * Clear buttons, empty the list and call ManageStockData again. The dialog loads states, then
 * districts, then cities, each request triggered by the selection above it.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
 * Deprecation warnings are suppressed for the class, which covers its use of ProgressDialog. The
 * class also implements OnRefreshListener so the swipe layout can call onRefresh directly on it.
 */
@SuppressWarnings("deprecation")
public class ManageStock extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * This one list is shared with ManageContactPersonAdapter by reference, not copied. Each
     * response appends to it, and the refresh, search and clear paths empty it before fetching
     * again, so a list cleared here shows as empty once the adapter is notified.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Filter text from the dialog's name, mobile and email fields. These values live on the
     * activity rather than the dialog, so a newly built dialog starts with what was last searched.
     */
    String name = "", mobileNo = "", emailId = "";
    RecyclerView mRecyclerView;
    /**
     * Assigned only inside the response loop, together with mRecyclerView, and replaced with a
     * fresh instance for every item parsed.
     */
    private ManageContactPersonAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily and then reused by ManageStockData and by all three Bind methods of the
     * filter dialog. Only one spinner exists at a time, and whichever callback arrives first
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Holds this activity so that lambdas and the inner classes can use it as a Context, and can
     * finish it, without writing ManageStock.this.
     */
    Activity activity = null;
    ImageButton BtnImage;
    TextView NoCount;
    FloatingActionButton FabFilter;
    /**
     * Rebuilt on every tap of the filter button. Any state it must keep between openings therefore
     * lives in the activity fields, not in the dialog.
     */
    ManageKSAgentFilter manageKSAgentFilter;
    Spinner stateSpinner, districtSpinner, citySpinner;
    Button BtnSearch, BtnClear;
    /**
     * Three pairs of parallel lists: a name at index i belongs to the id at index i. Index 0
     * always holds a placeholder name with id "0", so spinner position maps straight to id, and
     * position 0 means nothing is chosen.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>(), districtName = new ArrayList<>(),
            districtId = new ArrayList<>(), cityName = new ArrayList<>(), cityId = new ArrayList<>();
    /**
     * The currently chosen location ids, where "0" means none. These ids drive which district and
     * city lists are requested, and which entry each spinner restores when it is rebuilt.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";

    /**
     * Wires up the views, then loads data at once if Config reports connectivity. Otherwise it
     * shows a retry dialog that cannot be dismissed by touching outside it, so the only way out is
     * Retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_stock);
        activity = ManageStock.this;
        setTitle("Manage Stock");
        // Config.prefManager is static and shared across the app. It is created here only if no
        // earlier screen set it, because ManageStockData reads the login id and last login time
        // from it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);
        TextView tv = findViewById(R.id.animatedTextView);
        tv.setSelected(true);
        BtnImage = findViewById(R.id.goBack);
        // The back image button closes the screen the same way the system back key would.
        BtnImage.setOnClickListener(view -> finish());
        NoCount = findViewById(R.id.noCount);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // This runnable is queued on the layout's message handler and runs after onCreate returns.
        // It turns the refresh indicator off and empties data at that point.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });
        FabFilter = findViewById(R.id.fab_filter);
        // The filter button starts hidden. Its click handler stays attached, so the dialog opens
        // only once some other code makes the button visible.
        FabFilter.setVisibility(View.GONE);
        FabFilter.setOnClickListener(view -> {
            // The dialog is built fresh on each tap. Its onCreate runs during show() and fills the
            // fields from the activity's stored filter values.
            manageKSAgentFilter = new ManageStock.ManageKSAgentFilter(activity);
            manageKSAgentFilter.setTitle("Forgot Password");
            manageKSAgentFilter.show();
            // The window is resized after show(), which stretches the dialog to the full screen
            // width while keeping its height fitted to its content.
            Window window = manageKSAgentFilter.getWindow();
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(window.getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        });
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            ManageStockData();
        } else {
            // Error style alert with only a Retry button. Retry dismisses the alert and calls
            // ManageStockData without checking connectivity again, so a retry while still offline
            // reaches the network callbacks and shows their error dialog.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                    .setContentText(activity.getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        ManageStockData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Sends one request for the agent's assigned cards and appends the parsed rows to data. It
     * does not clear data itself, so each caller that wants a fresh list empties it first. The
     * request carries only the login id, the agent id from the intent extra "loginId" and the last
     * login time. The filter values stored on the activity are not part of it.
     */
    private void ManageStockData() {
        // The indicator is switched on here for every entry path, including Retry. Every callback
        // branch switches it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is shown only while the activity is not finishing, because showing a
        // dialog on a finishing activity can fail with a window token error.
        if (!(ManageStock.this).isFinishing()) {
            progressDialog.show();
        }
        // The logged-in user comes from preferences, while AgentId names whose stock is listed. If
        // the extra is missing, AgentId is null and goes into the request body as it is.
        String LoginId = Config.prefManager.getLoginId();
        String AgentId = getIntent().getStringExtra("loginId");
        String DtTm = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Builds the request body from the three values. Its exact shape is defined by
        // RequestResponseDataUtil.
        JsonObject object = requestResponseDataUtil.usersAssignCardsListInGroupBy(LoginId, AgentId, DtTm);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.UsersAssignCardsListInGroupBy, object);
        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // the main thread, which is why these callbacks can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Dismisses only when the dialog is showing and has no owner activity. Nothing in
                // this class calls setOwnerActivity on it, so in practice this reduces to the
                // isShowing check.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                // Only HTTP 200 is parsed. Any other code, such as 404 or 500, goes to the alert
                // below, which shows the status message and code as its title.
                if (response.code() == 200) {
                    try {
                        // The raw body is turned into an org.json object by decryptResponse. Every
                        // field read below comes from that result, not from the Gson object.
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean IsValid = jsonObject1.getBoolean("IsValid");
                        // The checks are nested in order: IsValid, then IsAuthorisedUser. A
                        // missing key makes getBoolean throw JSONException, which skips everything
                        // after it in the block.
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // The empty-state label follows the server's TotalCount, not the
                                // length of QRList. A response with TotalCount 0 therefore shows
                                // the label even if QRList has entries.
                                int TotalCount = jsonObject1.getInt("TotalCount");
                                if (TotalCount == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }
                                // QRList comes back as a JSON string, not a nested array, so it is
                                // read with getString and parsed a second time.
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("QRList"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    LoadClassItem LoadClassItem = new LoadClassItem();
                                    LoadClassItem.LotNo = jsonObject2.getString("LotNo");
                                    LoadClassItem.StartSerialNo = jsonObject2.getString("StartSerialNo");
                                    LoadClassItem.EndSerialNo = jsonObject2.getString("EndSerialNo");
                                    LoadClassItem.AssignedDt = jsonObject2.getString("AssignedDt");
                                    LoadClassItem.QRTypeId = jsonObject2.getInt("QRTypeId");
                                    LoadClassItem.CardsCount = jsonObject2.getInt("CardsCount");
                                    // Both numbers are padded to fixed width by turning the
                                    // leading spaces from %3s and %6s into zeros. For example,
                                    // LotNo "7" and StartSerialNo "42" give "007-000042". Values
                                    // longer than the width are not cut, so LotNo "1234" stays
                                    // "1234". replaceAll also turns any space inside a value into
                                    // a zero.
                                    LoadClassItem.QRCardStartingNo = String.format("%3s", jsonObject2.getString("LotNo")).replaceAll(" ", "0")
                                            + "-" + String.format("%6s", jsonObject2.getString("StartSerialNo")).replaceAll(" ", "0");
                                    LoadClassItem.QRCardEndingNo = String.format("%3s", jsonObject2.getString("LotNo")).replaceAll(" ", "0")
                                            + "-" + String.format("%6s", jsonObject2.getString("EndSerialNo")).replaceAll(" ", "0");
                                    data.add(LoadClassItem);
                                    // This block runs once per item, each time on the same shared
                                    // data list. If QRList is empty it never runs, so mRecyclerView
                                    // and mAdapter stay null until some response brings at least
                                    // one item.
                                    mRecyclerView = findViewById(R.id.loadboardListView);
                                    mAdapter = new ManageStock.ManageContactPersonAdapter(activity, data);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                }
                            } else {
                                // When the user is no longer authorised, the session is ended
                                // through Config.logout and every activity in this task is closed.
                                // The server's Message is then shown as a toast on the
                                // application's behalf.
                                Config.logout(activity);
                                activity.finishAffinity();
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The server rejected the request. Its Message is shown, and data and
                            // the list are left untouched.
                            Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A JSONException raised mid-loop is only logged. Any rows parsed before
                        // the bad item stay in data and remain shown by the adapter built for
                        // them.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 responses offer two choices. Close dismisses the alert and finishes
                    // only this activity, while Retry calls ManageStockData again with the same
                    // inputs.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                // Retry does not clear data first, so rows from an earlier
                                // successful load would be kept and the new rows added after them.
                                sweetAlertDialog.dismissWithAnimation();
                                ManageStockData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            // Network or conversion failures reach this callback. It resets the indicator and
            // progress dialog in the same way as onResponse, then offers the same Retry and Close
            // choices as a non-200 reply.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            ManageStockData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Called by SwipeRefreshLayout when the user pulls down. It empties the list first so the
     * reload does not add rows after the old ones.
     */
    @Override
    public void onRefresh() {
        // mRecyclerView and mAdapter are only assigned once a response has added an item. A
        // non-empty data list is what guarantees they are non-null here.
        if (data.size() != 0) {
            // Clearing the recycled view pool drops cached row views, and notifyDataSetChanged
            // then redraws from the now empty shared list.
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // When online, the indicator stays on because ManageStockData sets it and its callbacks
        // clear it.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            ManageStockData();
        } else {
            // The pull gesture has already turned the indicator on, and no request will clear it
            // in this branch, so it is stopped here.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                    .setContentText(activity.getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        ManageStockData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Non-static inner class, so it can call the activity's getResources and startActivity and
     * read its activity field. It renders one card per LoadClassItem.
     */
    private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private final Context context;
        /**
         * The same List instance the activity owns. The activity's clear() and add() calls are
         * what change what this adapter shows.
         */
        List<LoadClassItem> data;

        public ManageContactPersonAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        /**
         * Every row uses the one expandable_manage_stock layout, and viewType is ignored.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_stock, parent, false);
            return new MyHolder(view);
        }

        /**
         * Sets the type label and background colour from QRTypeId, then fills the date, range and
         * count fields and attaches the click handler.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;

            // The QRTypeId is compared against each Config constant in turn. An id that matches
            // none leaves the label and background unchanged, so a recycled view keeps whatever
            // the row it last showed had set.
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

            // AssignedDt is formatted by Config.getDateTimeFromDateString before it is displayed.
            myHolder.AssignDate.setText(Config.getDateTimeFromDateString(data.get(position).AssignedDt));
            myHolder.QRCardStartingNo.setText(data.get(position).QRCardStartingNo);
            myHolder.QRCardEndingNo.setText(data.get(position).QRCardEndingNo);
            // CardsCount is an int and is converted with Integer.toString, because setText with a
            // bare int would be taken as a string resource id.
            myHolder.CardsCount.setText(Integer.toString(data.get(position).CardsCount));
            // The lambda captures position at bind time and reads data.get(position) when the card
            // is tapped. If the list is cleared before the row is rebound, that read would find no
            // item at that index.
            myHolder.Card.setOnClickListener(view -> {
                Intent intent = new Intent(context, ManageStockDetails.class);
                intent.putExtra("loginId", activity.getIntent().getStringExtra("loginId"));
                intent.putExtra("QRTypeId", data.get(position).QRTypeId);
                startActivity(intent);
            });
        }

        /**
         * The count comes from the shared list, so it drops to zero as soon as the activity clears
         * data.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each child view once, when the holder is created, so that binding only sets
         * text and colours.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView RegistrationType, AssignDate, QRCardStartingNo, QRCardEndingNo, CardsCount;
            RelativeLayout Card;

            public MyHolder(View itemView) {
                super(itemView);
                RegistrationType = itemView.findViewById(R.id.registrationType);
                AssignDate = itemView.findViewById(R.id.assignDt);
                QRCardStartingNo = itemView.findViewById(R.id.qrCardStartingNo);
                QRCardEndingNo = itemView.findViewById(R.id.qrCardEndingNo);
                CardsCount = itemView.findViewById(R.id.cardsCount);
                Card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Filter dialog. Its Search and Clear buttons write the activity's filter fields and reload
     * the list. Its three spinners form a chain: a state selection loads districts, and a district
     * selection loads cities.
     */
    private class ManageKSAgentFilter extends Dialog {
        Context mainContext;
        /**
         * Name, mobile number and email input fields. They are filled from the activity's stored
         * values, and read back only when Search is pressed.
         */
        MaterialEditText Name, MobileNo, EmailId;

        public ManageKSAgentFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        /**
         * The handlers are attached before the state list is requested. Each rebuilt spinner
         * adapter then reaches a listener that is already in place and can start the next fetch.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title bar is removed, so the setTitle call made before show() has no visible
            // effect on this layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_ks_agent_filter);

            // Filter fields are seeded with the last searched values, so reopening the dialog
            // shows the previous search.
            Name = findViewById(R.id.name);
            Name.setText(name);

            MobileNo = findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = findViewById(R.id.emailId);
            EmailId.setText(emailId);

            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);

            // Search and Clear each write the activity fields, empty the list, reload it and close
            // the dialog.
            BtnSearch = findViewById(R.id.btnSearch);
            BtnClear = findViewById(R.id.btnClear);
            // getText can return null for these fields. requireNonNull turns that into an
            // immediate NullPointerException, rather than a failure further down the chain.
            BtnSearch.setOnClickListener(view -> {
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();
                // Clears the shared list before reloading, as onRefresh does, so results are not
                // appended to the previous rows.
                if (data.size() != 0) {
                    data.clear();
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    ManageStockData();
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                            .setContentText(activity.getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                ManageStockData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
                // The dialog closes at once. The reload or its connectivity alert keeps running on
                // the activity after it is gone.
                dismiss();
            });
            // Resets text to empty and every location id to "0", then reloads the list in the same
            // way as Search.
            BtnClear.setOnClickListener(view -> {
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";
                if (data.size() != 0) {
                    data.clear();
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    ManageStockData();
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                            .setContentText(activity.getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                ManageStockData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
                dismiss();
            });
            // The state list is fetched each time the dialog is created. Its callback builds the
            // state spinner and, if StateId is set, restores that selection.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                        .setContentText(activity.getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
            // Position 0 is the placeholder. Any other position names a real state and starts the
            // fetch of its districts.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // District and city are reset only when the chosen state differs from
                        // StateId. When setStateSpinner restores the same state on reopening, the
                        // stored district and city survive, and the next two spinners can reselect
                        // them.
                        if (!stateId.get(position).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                        }
                        StateId = stateId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                    .setContentText(activity.getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    } else if (position == 0) {
                        // Going back to the placeholder clears all three ids and removes the
                        // district and city adapters, so the lower spinners show nothing.
                        StateId = "0";
                        DistrictId = "0";
                        CityId = "0";
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Same pattern one level down: a real district loads its cities, and the placeholder
            // clears the district and city.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // districtId is indexed by spinner position because the two lists were
                        // filled in step with districtName.
                        DistrictId = districtId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(activity.getString(R.string.internet_error))
                                    .setContentText(activity.getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    } else if (position == 0) {
                        // Only the city spinner is emptied here. The district spinner keeps its
                        // list so the user can pick again.
                        DistrictId = "0";
                        CityId = "0";
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The last level stores the city id and starts no request.
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        CityId = cityId.get(position);
                    } else if (position == 0) {
                        CityId = "0";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * The state spinner is rebuilt from stateName, and StateId is reselected when one is
         * stored. For example, with stateId ["0","12","15"] and StateId "15", position 2 is
         * selected, which fires the state listener and then fetches districts.
         */
        private void setStateSpinner() {
            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(arrayAdapter);
            // "0" is the placeholder id at position 0. The spinner already shows that position, so
            // there is nothing to restore.
            if (StateId != null && !StateId.equals("0")) {
                int spinnerPosition = stateId.indexOf(StateId);
                stateSpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Same as setStateSpinner, but for districts. Restoring a stored district fires the
         * district listener, which then fetches cities.
         */
        private void setDistrictSpinner() {
            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(arrayAdapter);
            if (DistrictId != null && !DistrictId.equals("0")) {
                int spinnerPosition = districtId.indexOf(DistrictId);
                districtSpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Same restore step for cities. This is the end of the chain, and no further request
         * follows.
         */
        private void setCitySpinner() {
            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(arrayAdapter);
            if (CityId != null && !CityId.equals("0")) {
                int spinnerPosition = cityId.indexOf(CityId);
                citySpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Fetches every state with a bodyless request and shares the activity's progress dialog.
         * The callbacks run on the main thread and fill the state spinner.
         */
        private void BindStateData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!(activity).isFinishing()) {
                progressDialog.show();
            }
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // The States endpoint takes no parameters, so the list does not depend on the user.
            Call<JsonObject> call = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            // New lists are created rather than cleared, so the old spinner
                            // adapter keeps its own list while this one is built.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("States"));
                            // The placeholder goes in first so that position 0 maps to id "0",
                            // which every state listener relies on.
                            stateName.add("Select State");
                            stateId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject stateObj = jsonArray.getJSONObject(i);
                                stateName.add(stateObj.getString("Name"));
                                stateId.add(stateObj.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unlike ManageStockData, Close here calls finishAffinity, which ends
                        // every activity in the task, not only this screen.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                                .setConfirmClickListener(sweetAlertDialog12 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindStateData();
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });
        }

        /**
         * Fetches the districts of StateId and rebuilds the district spinner. It is called from
         * the state listener once StateId holds a real id.
         */
        private void BindDistrictData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!(activity).isFinishing()) {
                progressDialog.show();
            }
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // StateId must be a decimal integer string; parseInt throws NumberFormatException
            // otherwise. The value comes from the server's state ids, or "0".
            JsonObject object = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, object);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            // When IsValid is false the district lists and spinner stay as they
                            // were, and only the server Message is shown.
                            boolean IsValid = jsonObject1.getBoolean("IsValid");
                            if (IsValid) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("Districts"));
                                districtName.add("Select District");
                                districtId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject districtObj = jsonArray.getJSONObject(i);
                                    districtName.add(districtObj.getString("Name"));
                                    districtId.add(districtObj.getString("Id"));
                                }
                                // Rebuilding the adapter lets the district listener start the city
                                // fetch when a stored DistrictId is reselected.
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                                    BindDistrictData();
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });
        }

        /**
         * Fetches the cities of DistrictId and rebuilds the city spinner. It follows the same
         * request, retry and Close rules as BindDistrictData.
         */
        private void BindCityData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!(activity).isFinishing()) {
                progressDialog.show();
            }
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // DistrictId must be a decimal integer string. It comes from districtId, which holds
            // server ids or "0".
            JsonObject object = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CityByDistrict, object);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            boolean IsValid = jsonObject1.getBoolean("IsValid");
                            if (IsValid) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("Cities"));
                                cityName.add("Select City");
                                cityId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cityObj = jsonArray.getJSONObject(i);
                                    cityName.add(cityObj.getString("Name"));
                                    cityId.add(cityObj.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                                    BindCityData();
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });
        }
    }

    static {

        // Loads the native library named "native-lib" once, when the class is first initialised
        // and before any instance is created. If the library cannot be found, loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");

    }

}
