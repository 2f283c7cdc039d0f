/*
 * Shows a paged list of farmer producer records fetched from the server, with pull-to-refresh,
 * load-more on scroll and a filter dialog. Every fetch goes through manageFarmerProducersData. It
 * sends the filter fields and the SkipSize/PageSize window held on the activity, decrypts the
 * reply, and appends rows to the shared data list that the inner adapter displays. onRefresh
 * empties that list and resets the offset before fetching again. It runs from the swipe gesture,
 * from the filter dialog's Search and Clear buttons, and after a successful return from the
 * registration or card-assignment screens. The filter dialog fills its state, district and city
 * spinners in a cascade, and each pick writes its id straight into the activity fields read by the
 * next fetch.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.FarmerProducerRegister;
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
 * Implements SwipeRefreshLayout.OnRefreshListener so that the pull gesture calls onRefresh, the
 * same entry point used by the filter dialog and by returning child screens.
 */
public class ManageFarmerProducers extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    static {
        // Loads the native library named native-lib once, when the class is first initialised; if
        // the library is not packaged, class initialisation fails with UnsatisfiedLinkError before
        // any screen is shown.
        System.loadLibrary("native-lib");
    }

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, toasts, adapters and
     * intents, including from the inner classes and the network callbacks.
     */
    Activity activity = null;
    /**
     * The single layout manager shared by the scroll listener and the adapter setup; the scroll
     * listener reads item counts and the first visible position from it.
     */
    LinearLayoutManager mLayoutManager;
    ImageButton btnImage;
    FloatingActionButton FabFilter, FabAdd;
    LinearLayout agentLL, cpLL;
    TextView NoCount;
    /**
     * Rows shown by the list; the same instance is handed to every adapter created in
     * manageFarmerProducersData, so clearing or appending here changes what the adapter shows.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Text filters sent with every list request; they change only when the filter dialog's Search
     * or Clear button is pressed, and are pre-filled back into that dialog when it reopens.
     */
    String name = "", mobileNo = "", emailId = "";
    /**
     * Three pairs of parallel lists for the spinners: index i of a name list labels the id at
     * index i of the matching id list, and index 0 always holds the placeholder label with id "0",
     * so a spinner position can be used directly as an index into the id list.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>(), districtName = new ArrayList<>(), districtId = new ArrayList<>(), cityName = new ArrayList<>(), cityId = new ArrayList<>();
    Spinner stateSpinner, districtSpinner, citySpinner;
    Button BtnSearch, BtnClear;
    /**
     * Selected location ids sent with every list request; "0" is the value stored when nothing is
     * picked, and the spinner listeners update these as soon as a row is chosen, without waiting
     * for Search.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    /**
     * Paging window: SkipSize is the row offset of the next request and PageSize its row count;
     * for example the third page is requested with SkipSize 20 and PageSize 10.
     */
    int SkipSize = 0, PageSize = 10;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scroll bookkeeping filled on each scroll event; previousPosition records how many rows were
     * loaded when the next page was last requested.
     */
    int previousPosition = 0, visibleItemCount, totalItemCount, firstVisibleItemIndex;
    private RecyclerView manageFarmerProducersRecyclerView;
    private ManageFarmerProducersAdapter mAdapter;
    /**
     * Gate for load-more: true only after a page that returned at least one row has been added,
     * and set back to false as soon as the scroll listener asks for the next page, so one scroll
     * burst triggers at most one request.
     */
    boolean loading = false;
    /**
     * One progress dialog shared by the list request and the filter dialog's state, district and
     * city requests; it is created lazily and reused.
     */
    ProgressDialog progressDialog;
    /**
     * The filter dialog instance; a new one is built each time the filter button is pressed.
     */
    ManageFarmerProducersFilter manageFarmerProducersFilter;

    /**
     * Builds the screen, wires the buttons and the scroll listener, and starts the first page load
     * with SkipSize 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_farmer_producer_layout);
        activity = ManageFarmerProducers.this;

        // PrefManager is kept in a static field on Config and created here only when no earlier
        // screen has done so; the role checks and login ids below read from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        TextView animatedTextView = findViewById(R.id.animatedTextView);
        // Selecting the TextView is what lets a marquee-style text scroll.
        animatedTextView.setSelected(true);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> finish());

        NoCount = findViewById(R.id.noCount);
        // Every visit starts from the first page.
        SkipSize = 0;

        manageFarmerProducersRecyclerView = findViewById(R.id.manageFarmerProducersRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the layout has been attached, clearing the spinner state and any rows so the
        // list starts empty.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = findViewById(R.id.fab_filter);
        FabAdd = findViewById(R.id.fab_add);

        // Opens the filter dialog, then widens its window to the full screen width with height
        // fitted to content; the attributes are copied from the shown window, so show() must come
        // first for getWindow() to carry its real settings.
        FabFilter.setOnClickListener(view -> {
            manageFarmerProducersFilter = new ManageFarmerProducersFilter(activity);
            manageFarmerProducersFilter.setTitle("Forgot Password");
            manageFarmerProducersFilter.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = manageFarmerProducersFilter.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        });
        // Request code 103 marks the return from registration; onActivityResult refreshes the list
        // when that screen finishes with RESULT_OK.
        FabAdd.setOnClickListener(view -> {
            Intent addNew = new Intent(activity, FarmerProducerRegister.class);
            startActivityForResult(addNew, 103);
        });

        // Users with the KSPartner role cannot add new records from this screen, so the add button
        // is removed.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);
        }

        // Load-more: when the list is scrolled close to its end and the last page returned rows,
        // the offset is advanced by one page and the next page is requested.
        manageFarmerProducersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = manageFarmerProducersRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // True when the rows not on screen are no more than the index of the first
                    // visible row, i.e. the bottom is reached; for example with 10 rows loaded, 4
                    // on screen and the first visible at index 6, 10 - 4 = 6 ≤ 6 so page two
                    // (SkipSize 10) is fetched.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // The offset moves before the request is sent, so both the direct call and
                        // a later Retry from the offline dialog request the new page.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageFarmerProducersData();
                        } else {
                            SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                                sd.dismissWithAnimation();
                                manageFarmerProducersData();
                            }).setCanceledOnTouchOutside(false);
                            sd.show();
                        }
                        previousPosition = data.size();
                        // Closes the gate until the response re-arms it, so further scroll events
                        // while the request is in flight do not advance SkipSize again.
                        loading = false;
                    }
                }
            }
        });
        // Initial load; when offline, the error dialog's Retry sends the request without checking
        // the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageFarmerProducersData();
        } else {
            SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                sd.dismissWithAnimation();
                manageFarmerProducersData();
            }).setCanceledOnTouchOutside(false);
            sd.show();
        }
    }

    /**
     * Refreshes the list when registration (code 103) or card assignment (code 10) reports
     * RESULT_OK; a result with a null Intent is ignored even if it is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 10 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    /**
     * Starts the list over from offset 0 using the current filter values.
     */
    @Override
    public void onRefresh() {
        // Rows exist only after at least one adapter was attached in manageFarmerProducersData, so
        // mAdapter is non-null inside this branch; clearing the recycled view pool drops views
        // bound to the old rows.
        if (data.size() != 0) {
            data.clear();
            manageFarmerProducersRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageFarmerProducersData();
        } else {
            // Stops the pull indicator here because no request is sent that would stop it.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                sd.dismissWithAnimation();
                manageFarmerProducersData();
            }).setCanceledOnTouchOutside(false);
            sd.show();
        }
    }

    /**
     * Requests one page of records for the current filters and offset, appends the returned rows
     * to data, and re-arms the load-more gate when the page brought rows.
     */
    private void manageFarmerProducersData() {
        // Both the pull indicator and the blocking progress dialog are shown for every request,
        // including load-more; both are hidden again in either callback.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // A dialog cannot be shown for an activity that is finishing, so show() is skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LoginId = Config.prefManager.getLoginId();
        String loginId;
        // Two ids are sent: the logged-in user's stored id, and the id whose records are listed,
        // taken from the launching intent's "loginId" extra unless that extra is empty, in which
        // case the stored id is used for both.
        if (!getIntent().getStringExtra("loginId").equals("")) {
            loginId = getIntent().getStringExtra("loginId");
        } else {
            loginId = Config.prefManager.getLoginId();
        }
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        // The request carries the shared filter fields and the paging window; after Clear, the ids
        // are "0" and the text filters are empty.
        JsonObject jsonObject = requestResponseDataUtil.manageFarmerProducerOrgs(LoginId, loginId, lastLoginTime, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> jsonObjectCall = apiService.SendJsonRequest(ConfigForAPIURL.ManageFarmerProducerOrgs, jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The shared progress dialog is dismissed only while it is showing and has no
                // owner activity set.
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject1 = response.body();
                // Only HTTP 200 is parsed; any other code shows an error dialog whose Retry
                // repeats the same page and whose Close finishes this screen.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject1);
                        // IsValid false shows the server's Message and adds nothing; the load-more
                        // gate stays closed, so only a refresh or filter change fetches again.
                        if (obj.getBoolean("IsValid")) {
                            // A valid reply for an unauthorised user logs out, shows the server's
                            // Message and closes every activity in this task.
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                // The "FPOs" field holds the page's records as a JSON array
                                // string, which is parsed here; a missing field or bad JSON lands
                                // in the JSONException handler.
                                JSONArray jsonArray = new JSONArray(obj.getString("FPOs"));
                                // The empty-result label depends on TotalCount from the server,
                                // not on how many rows this page returned.
                                if (obj.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject oj = jsonArray.getJSONObject(i);

                                    LoadClassItem loadClassItem = new LoadClassItem();
                                    loadClassItem.LoginId = oj.getString("LoginId");
                                    // org.json returns the text "null" from getString for a JSON
                                    // null, which is why the optional fields below are compared
                                    // with "null" as well as with the empty string.
                                    loadClassItem.Name = Config.capName(oj.getString("Name"));
                                    loadClassItem.MobileNo = oj.getString("MobileNo");
                                    loadClassItem.Email = oj.getString("Email");
                                    loadClassItem.FullAddress = oj.getString("FullAddress");
                                    loadClassItem.AddedDt = oj.getString("AddedDt");
                                    oj.getString("IsCardAssign");
                                    // An empty or null IsCardAssign is treated as false; otherwise
                                    // getBoolean accepts a JSON boolean or the strings
                                    // "true"/"false".
                                    if (!oj.getString("IsCardAssign").isEmpty() && !oj.getString("IsCardAssign").equals("null")) {
                                        loadClassItem.IsCardAssign = oj.getBoolean("IsCardAssign");
                                    } else {
                                        loadClassItem.IsCardAssign = false;
                                    }
                                    // A missing agent or partner name is shown as "Not Available"
                                    // rather than left blank.
                                    if (!oj.getString("AgentName").isEmpty() && !oj.getString("AgentName").equals("null")) {
                                        loadClassItem.AgentName = Config.capName(oj.getString("AgentName"));
                                    } else {
                                        loadClassItem.AgentName = "Not Available";
                                    }
                                    if (!oj.getString("PartnerName").isEmpty() && !oj.getString("PartnerName").equals("null")) {
                                        loadClassItem.PartnerName = Config.capName(oj.getString("PartnerName"));
                                    } else {
                                        loadClassItem.PartnerName = "Not Available";
                                    }
                                    data.add(loadClassItem);
                                    // A new adapter over the shared list is attached after each
                                    // parsed row, so the view reflects the rows added so far; the
                                    // last one stays in mAdapter and is what onRefresh notifies.
                                    mAdapter = new ManageFarmerProducersAdapter(activity, data);
                                    manageFarmerProducersRecyclerView.setAdapter(mAdapter);
                                    manageFarmerProducersRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // Set only after the whole page is added, so a scroll during
                                // parsing cannot request the next offset early, and only when
                                // this page brought rows.
                                loading = jsonArray.length() > 0;
                                // Keeps the previous page's last row in view after appending; for
                                // example after the second page arrives SkipSize is 10 and the
                                // list scrolls to position 9.
                                manageFarmerProducersRecyclerView.scrollToPosition(SkipSize - 1);

                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        // After a parse error the load-more gate is re-armed, so a later scroll
                        // near the end sends another request at a further offset.
                        loading = true;
                    }
                } else {
                    // Non-200 reply: the title shows the HTTP message and code, for example "Not
                    // Found - 404".
                    SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sd.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                        sd.dismissWithAnimation();
                        manageFarmerProducersData();
                    }).setCanceledOnTouchOutside(false);
                    sd.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sd.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                    sd.dismissWithAnimation();
                    manageFarmerProducersData();
                }).setCanceledOnTouchOutside(false);
                sd.show();
            }
        });
    }

    /**
     * Binds each row of the shared list to an item view with call, email and assign-cards actions.
     */
    private class ManageFarmerProducersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced in the constructor by the list passed in, which is the activity's shared data
         * list.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        int currentPos = 0;
        private final Context context;

        public ManageFarmerProducersAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_farmer_producer, parent, false);
            return new MyHolder(view);
        }

        /**
         * Fills one row; every listener set here reads the row at the position bound at this time,
         * and is replaced when the view is rebound to another row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.Name.setText(data.get(position).Name);
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            myHolder.Address.setText(data.get(position).FullAddress);
            myHolder.PartnerName.setText(data.get(position).PartnerName);
            myHolder.AgentName.setText(data.get(position).AgentName);

            // The email button appears only when the address is non-null, non-empty and not the
            // text "null".
            if (data.get(position).Email != null && !data.get(position).Email.isEmpty() && !data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            }
            myHolder.BtnCallNow.setOnClickListener(v -> Config.callNow(context, data.get(position).MobileNo));

            myHolder.BtnEmailNow.setOnClickListener(v -> Config.sendEmail(context, data.get(position).Email));

            // Assign-cards is offered only for rows without a card and only to users whose role is
            // KSAgent; every other case hides it.
            if (data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            }
            // Request code 10 lets onActivityResult refresh the list after cards are assigned with
            // RESULT_OK; the row's LoginId travels in the "LoginId" extra.
            myHolder.BtnAssignCards.setOnClickListener(v -> {
                Intent intent = new Intent(context,AssignCardsToEndUser.class);
                intent.putExtra("LoginId",data.get(position).LoginId);
                startActivityForResult(intent, 10);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the row's views once at inflation so binding does not repeat findViewById.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView Name, AddedDt, Address, PartnerName, AgentName;
            RelativeLayout Card;
            Button BtnAssignCards;
            ImageView BtnCallNow, BtnEmailNow;

            public MyHolder(View itemView) {
                super(itemView);
                Name = itemView.findViewById(R.id.name);
                AddedDt = itemView.findViewById(R.id.addedDt);
                Address = itemView.findViewById(R.id.address);
                Card = itemView.findViewById(R.id.card);
                PartnerName = itemView.findViewById(R.id.partnerName);
                AgentName = itemView.findViewById(R.id.agentName);
                BtnAssignCards = itemView.findViewById(R.id.btnAssignCards);
                BtnCallNow = itemView.findViewById(R.id.btnCallNow);
                BtnEmailNow = itemView.findViewById(R.id.btnEmailNow);
            }
        }
    }

    /**
     * Filter dialog: edits the text filters and picks state, district and city through spinners
     * whose lists are loaded from the server; it reads and writes the activity's filter fields
     * directly.
     */
    private class ManageFarmerProducersFilter extends Dialog {
        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;

        /**
         * Keeps the creating context, which is the activity.
         */
        public ManageFarmerProducersFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        /**
         * Lays out the dialog, pre-fills the text fields from the last search, wires Search and
         * Clear, then loads states and attaches the cascade listeners.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Window features must be requested before content is set, otherwise Android rejects
            // the request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_fpo_filter);
            Name = findViewById(R.id.name);
            // Pre-filling from the activity fields makes a reopened dialog show the last applied
            // search.
            Name.setText(name);
            MobileNo = findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);
            EmailId = findViewById(R.id.emailId);
            EmailId.setText(emailId);

            // The spinner fields live on the activity, so each new dialog instance replaces them
            // with its own views.
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);

            BtnSearch = findViewById(R.id.btnSearch);
            BtnClear = findViewById(R.id.btnClear);
            // Search commits the trimmed text fields, reloads from offset 0 and closes; the
            // location ids need no commit here because the spinner listeners already stored them.
            BtnSearch.setOnClickListener(v -> {
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();
                onRefresh();
                dismiss();
            });
            // Clear resets every filter to its empty or "0" value before reloading from offset 0.
            BtnClear.setOnClickListener(v -> {
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";
                onRefresh();
                dismiss();
            });

            // States load first; the district and city spinners stay empty until a state is
            // chosen.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                    sd.dismissWithAnimation();
                    BindStateData();
                }).setCanceledOnTouchOutside(false);
                sd.show();
            }

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Choosing a state starts loading its districts. Choosing a different state
                    // also resets the district and city ids and empties the city spinner.
                    if (position > 0) {
                        // Picking the state that is already stored keeps the stored district and
                        // city, so reopening the dialog can restore them once their lists reload.
                        if (!stateId.get(position).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                            citySpinner.setAdapter(null);
                        }
                        StateId = stateId.get(position);

                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                                sd.dismissWithAnimation();
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                            sd.show();
                        }
                    } else if (position == 0) {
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
            // Picking a district stores its id and loads its cities; the placeholder row clears
            // the district and city ids and empties the city spinner.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position > 0) {
                        DistrictId = districtId.get(position);

                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sd.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                                sd.dismissWithAnimation();
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                            sd.show();
                        }
                    } else if (position == 0) {
                        DistrictId = "0";
                        CityId = "0";

                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Stores the chosen city id, or "0" for the placeholder row; nothing further is
            // loaded.
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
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
         * Attaches the freshly loaded state list and, when a state was stored earlier, selects it;
         * that selection fires the state listener, which loads districts and continues the
         * cascade.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(aa);

            if (StateId != null && !StateId.equals("0")) {
                stateSpinner.setSelection(stateId.indexOf(StateId));
            }
        }

        /**
         * The saved district is restored only when it appears in the newly loaded list. Otherwise
         * the district and city ids are put back to "0".
         */
        private void setDistrictSpinner() {
            // A new adapter is needed because BindDistrictData builds new lists rather than
            // refilling the old ones, and an ArrayAdapter keeps the list it was given.
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(aa);

            if (DistrictId != null && !DistrictId.equals("0")) {
                // The stored district belongs to the previously chosen state, so it is kept only
                // when the newly loaded list contains it.
                if (districtId.contains(DistrictId)) {
                    districtSpinner.setSelection(districtId.indexOf(DistrictId));
                } else {
                    DistrictId = "0";
                    CityId = "0";
                    citySpinner.setAdapter(null);
                }
            }
        }

        /**
         * The saved city is restored only when it appears in the newly loaded list. Otherwise
         * the city id is put back to "0".
         */
        private void setCitySpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(aa);

            if (CityId != null && !CityId.equals("0")) {
                // Same check as for districts: a city id from another district is dropped.
                if (cityId.contains(CityId)) {
                    citySpinner.setSelection(cityId.indexOf(CityId));
                } else {
                    CityId = "0";
                }
            }
        }

        /**
         * Fetches the state list with a body-less request, rebuilds the state name and id lists
         * with the placeholder at index 0, and attaches them to the state spinner.
         */
        private void BindStateData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing()) {
                progressDialog.show();
            }
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> jsonObjectCall = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject1 = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject1);
                            // Fresh lists are built so that the adapter from an earlier load keeps
                            // its own list until it is replaced.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(obj.getString("States"));
                            // The placeholder takes index 0 so that spinner position p maps to
                            // stateId.get(p); for example the first state returned sits at
                            // position 1.
                            stateName.add("Select State");
                            stateId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject oj = jsonArray.getJSONObject(i);
                                stateName.add(oj.getString("Name"));
                                stateId.add(oj.getString("Id"));
                            }
                            // The spinner is set only after the whole array parsed; a
                            // JSONException leaves the previous lists in place and shows a toast.
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        // Close on this error dialog finishes the whole activity, not just the
                        // filter dialog.
                        sd.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                            sd.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                        sd.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sd.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                        sd.dismissWithAnimation();
                        BindStateData();
                    }).setCanceledOnTouchOutside(false);
                    sd.show();
                }
            });
        }

        /**
         * Fetches the districts of the stored state and refills the district spinner, keeping the
         * stored district when it is still present.
         */
        private void BindDistrictData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing()) {
                progressDialog.show();
            }
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // StateId must be a numeric string; this runs only from the state listener after a
            // non-placeholder id has been stored.
            JsonObject jsonObject = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> jsonObjectCall = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject1 = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject1);
                            // IsValid false shows the server's Message and leaves the district
                            // lists and spinner unchanged.
                            if (obj.getBoolean("IsValid")) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(obj.getString("Districts"));
                                // Placeholder at index 0 with id "0", matching the position-to-id
                                // mapping used by the district listener.
                                districtName.add("Select");
                                districtId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject oj = jsonArray.getJSONObject(i);
                                    districtName.add(oj.getString("Name"));
                                    districtId.add(oj.getString("Id"));
                                }
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                            sd.dismissWithAnimation();
                            BindDistrictData();
                        }).setCanceledOnTouchOutside(false);
                        sd.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sd.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                        sd.dismissWithAnimation();
                        BindDistrictData();
                    }).setCanceledOnTouchOutside(false);
                    sd.show();
                }
            });
        }

        /**
         * Fetches the cities of the stored district and refills the city spinner, keeping the
         * stored city when it is still present.
         */
        private void BindCityData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing()) {
                progressDialog.show();
            }
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // DistrictId must be numeric; this runs only from the district listener after a
            // non-placeholder id has been stored.
            JsonObject jsonObject = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> jsonObjectCall = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObject1 = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject obj = requestResponseDataUtil.decryptResponse(jsonObject1);
                            // IsValid false shows the server's Message and leaves the city lists
                            // and spinner unchanged.
                            if (obj.getBoolean("IsValid")) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(obj.getString("Cities"));
                                // Placeholder at index 0 with id "0", so city spinner position p
                                // maps to cityId.get(p).
                                cityName.add("Select");
                                cityId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject oj = jsonArray.getJSONObject(i);
                                    cityName.add(oj.getString("Name"));
                                    cityId.add(oj.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                            sd.dismissWithAnimation();
                            BindCityData();
                        }).setCanceledOnTouchOutside(false);
                        sd.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if ((progressDialog.getOwnerActivity() == null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog sd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sd.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); }).setConfirmClickListener(sweetAlertDialog -> {
                        sd.dismissWithAnimation();
                        BindCityData();
                    }).setCanceledOnTouchOutside(false);
                    sd.show();
                }
            });
        }
    }
}
