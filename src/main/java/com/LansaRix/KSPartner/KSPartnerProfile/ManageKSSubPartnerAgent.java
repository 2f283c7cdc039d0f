/*
 * Shows a paged, filterable list of sub-partner agents belonging to the login id passed in the
 * launching intent, fetched from the server and shown in a RecyclerView. Every list request goes
 * through ManageKSAgentData, which sends the current filter fields with a skip offset and page
 * size and appends the decoded rows to the shared data list. The scroll listener moves the offset
 * forward one page before calling it, while swipe refresh, the registration result and the filter
 * dialog set it back to zero when they reset the shown list. The filter dialog is an inner class
 * that writes its text and its cascading state, district and city choices straight into activity
 * fields, so they outlive the dialog and apply to every later request, page loads included. HTTP
 * errors and request failures show a dialog whose Retry repeats the same call and whose Close
 * finishes the activity.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard.ManageAPStockDetails;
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
 * Implementing OnRefreshListener lets the swipe layout call onRefresh directly, and the same
 * method reloads the list after a registration. The fields below are shared by the activity and
 * its inner adapter and filter dialog, which read and write them directly.
 */
public class ManageKSSubPartnerAgent extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    /**
     * Assigned only when rows arrive in ManageKSAgentData, so it stays null until the first
     * non-empty page. Code that calls notifyDataSetChanged first checks that data is non-empty,
     * which guarantees an adapter has been built.
     */
    private ManageContactPersonAdapter mAdapter;
    FloatingActionButton FabAdd;
    FloatingActionButton FabFilter;
    ImageButton btnImage;
    TextView NoCount;
    /**
     * Rows of every loaded page, in arrival order. The adapter is built over this same list
     * object, so clearing it here empties what the adapter shows once it is notified.
     */
    List<LoadClassItem> data = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Scratch values written on each scroll event and read only inside the scroll listener.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * These are set only when a filter dialog is created, so they point at the views of the latest
     * dialog.
     */
    Spinner stateSpinner, districtSpinner, citySpinner;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * Text filters from the dialog. They live on the activity so a reopened dialog shows them
     * again and every list request sends them, including the page loads made while scrolling.
     * Clear sets them back to empty strings.
     */
    String name = "", mobileNo = "", emailId = "";
    Activity activity = null;
    /**
     * Parallel lists: position k in stateName is the label for the id at position k in stateId,
     * with a placeholder at position 0 paired with "0". The spinner listeners depend on this to
     * turn a selected position into an id, and the district and city pairs follow the same rule.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * Selected location ids sent with each list request. "0" is the id paired with each spinner's
     * placeholder entry, and it is what Clear and the placeholder selections write.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    /**
     * Offset of the first row requested; it grows by PageSize for each page loaded by scrolling.
     * Example: after two scroll loads it is 20, so the request asks for the ten rows starting at
     * row 20.
     */
    int SkipSize = 0;
    int PageSize = 10;
    /**
     * The latest filter dialog; a new one is built on every tap of the filter button.
     */
    ManageKSAgentFilter manageKSAgentFilter;
    int previousPosition = 0;
    /**
     * Set from each response, true only when a full page came back, so the scroll listener may ask
     * for one more page. The listener clears it as soon as it starts a request, so scrolling can't
     * start a second request before the first answers.
     */
    boolean loading = false;
    Button BtnSearch, BtnClear;

    static {
        // Loads the native library when the class is first initialized, before any instance
        // exists; System.loadLibrary throws UnsatisfiedLinkError if it can't be found.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_ks_agent);
        activity = ManageKSSubPartnerAgent.this;

        // Config.prefManager is a shared static, created here only if nothing else has done so
        // yet; getLoginId in this method and in ManageKSAgentData reads it.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> {
            finish();
        });

        // A fresh screen always starts from the first page.
        SkipSize = 0;
        mRecyclerView = findViewById(R.id.loadboardListView);
        // Kept in a field because the scroll listener queries it; it is attached to the list only
        // when the first rows are bound.
        mLayoutManager = new LinearLayoutManager(activity);
        TextView name = findViewById(R.id.animatedTextView);
        name.setSelected(true);

        NoCount = findViewById(R.id.noCount);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted, so it runs after onCreate has returned and therefore after the load call below
        // has switched the refresh indicator on; it turns the indicator off and empties the row
        // list.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        data.clear();
                                    }
                                }
        );

        // Loads the first page. When the connection check fails, Retry calls the loader without
        // checking again, and the loader's own failure callback handles a request that can't reach
        // the server.
        if (Config.checkInternetConnectionAndInternetAccess(activity))
            ManageKSAgentData();
        else {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        ManageKSAgentData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        FabAdd = findViewById(R.id.fab_add);
        FabFilter = findViewById(R.id.fab_filter);

        // The add button stays only when the listed agents belong to the signed-in user. A missing
        // "loginId" extra gives null, the equals test fails, and the button is hidden.
        if (!Config.prefManager.getLoginId().equals(getIntent().getStringExtra("loginId")))
            FabAdd.setVisibility(View.GONE);

        FabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, KSAgentRegistration.class);
                // Request code 2015 is matched in onActivityResult to reload the list after a
                // registration.
                startActivityForResult(intent, 2015);
            }
        });

        FabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog on each tap; its onCreate fills the fields from the activity's
                // stored filter, so the previous choices reappear.
                manageKSAgentFilter = new ManageKSAgentFilter(activity);
                manageKSAgentFilter.setTitle("Forgot Password");
                manageKSAgentFilter.show();
                // The size is applied to the dialog's window after show(), copying its current
                // attributes and widening it to the full screen width while its height follows the
                // content.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = manageKSAgentFilter.getWindow();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        });

        // Loads the next page once the list is scrolled to its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // True when the last row is on screen: the item total minus the rows on screen
                    // is no more than the first visible position. Example: 10 rows, 6 on screen
                    // and first visible position 4 give 10 - 6 = 4, which is <= 4, so the next
                    // page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // The offset moves before the request so the loader asks for the following
                        // rows; the offline Retry also sends this advanced value.
                        SkipSize += PageSize;

                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                            ManageKSAgentData();
                        else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        ManageKSAgentData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                        previousPosition = data.size();
                        // Cleared at once so further scroll events start no new request; the next
                        // response sets it again from the page size.
                        loading = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 2015 reloads the list, whatever the result code is. Inside
        // this method the Intent parameter named data hides the row list field.
        if (requestCode == 2015)
            onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only an existing list is reset. A non-empty list means an adapter has already been
        // built, so notifying it can't meet null, and the recycled view pool is emptied so no old
        // row views are reused.
        if (data.size() != 0) {
            SkipSize = 0;
            data.clear();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity))
            ManageKSAgentData();
        else {
            // With no request made, nothing else would stop the pull indicator, so it is turned
            // off here before the retry dialog appears.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        ManageKSAgentData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Adapter over the activity's row list. Its data field refers to that same list, so the
     * appends and clears the activity makes show up here once notified.
     */
    private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        List<LoadClassItem> data;
        private final Context context;

        public ManageContactPersonAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.expandable_manage_ks_sub_partner_agents, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.Name.setText(data.get(i).Name);

            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(i).AddedDt));

            // The email button is hidden for null, empty text or the literal text "null", which
            // org.json's getString returns for a JSON null value.
            if (data.get(i).Email == null || data.get(i).Email.isEmpty() || data.get(i).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            }

            // Joins the address parts with ", " in a fixed order, giving for example "Line1, Area,
            // City, District, State, PinCode"; AddressLine2 is not shown.
            myHolder.Address.setText(data.get(i).AddressLine1 + ", " + data.get(i).Area + ", " + data.get(i).City + ", " + data.get(i).District + ", " + data.get(i).State + ", " + data.get(i).PinCode);

            myHolder.Card.setOnClickListener(view -> {
                    Intent intent = new Intent(context, ManageAPStockDetails.class);
                    // Id holds the server's LoginId for the row, so the detail screen opens for
                    // that agent.
                    intent.putExtra("loginId", data.get(i).Id);
                    startActivity(intent);
            });

            // Number holds the server's UserName field, passed on as the number to call.
            myHolder.BtnCallNow.setOnClickListener(view -> Config.callNow(context, data.get(i).Number));

            myHolder.BtnEmailNow.setOnClickListener(view -> Config.sendEmail(context, data.get(i).Email));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once per inflated layout, so binding only sets values and
         * listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView Name, AddedDt, Address;
            RelativeLayout Card;
            Button BtnCallNow, BtnEmailNow;

            public MyHolder(View itemView) {
                super(itemView);
                Name = itemView.findViewById(R.id.name);
                AddedDt = itemView.findViewById(R.id.addedDt);
                Address = itemView.findViewById(R.id.address);
                Card = itemView.findViewById(R.id.card);
                BtnCallNow = itemView.findViewById(R.id.btnCallNow);
                BtnEmailNow = itemView.findViewById(R.id.btnEmailNow);
            }
        }
    }

    /**
     * Filter dialog. It edits activity fields directly, so choices made here stay in force after
     * it closes and are sent with later requests.
     */
    private class ManageKSAgentFilter extends Dialog {

        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;

        public ManageKSAgentFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature is removed before setContentView, because window features must be
            // requested before any content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.manage_ks_agent_filter);

            Name = findViewById(R.id.name);
            // Each field is filled from the activity's stored filter, so a reopened dialog shows
            // the current values.
            Name.setText(name);

            MobileNo = findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = findViewById(R.id.emailId);
            EmailId.setText(emailId);

            // These assign the activity's spinner fields, so the set*Spinner methods and the Clear
            // button work on this dialog's views.
            stateSpinner = findViewById(R.id.stateSpinner);
            districtSpinner = findViewById(R.id.districtSpinner);
            citySpinner = findViewById(R.id.citySpinner);

            BtnSearch = findViewById(R.id.btnSearch);
            BtnClear = findViewById(R.id.btnClear);

            BtnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text filters are read only when Search is pressed; requireNonNull throws if
                    // a field returns null text. Location ids are not read here, since the spinner
                    // listeners store them as soon as a choice is made.
                    name = Objects.requireNonNull(Name.getText()).toString().trim();
                    mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                    emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();

                    // A new search starts from the first page, and the list is emptied before the
                    // load so the new rows don't follow the old ones.
                    SkipSize = 0;

                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        ManageKSAgentData();
                    else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    ManageKSAgentData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // Dismissed right after the request starts; the results land in the activity's
                    // list, not in this dialog.
                    dismiss();
                }
            });

            BtnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear resets the text, the location ids and both paging values before
                    // loading the unfiltered first page.
                    name = "";
                    mobileNo = "";
                    emailId = "";

                    StateId = "0";
                    DistrictId = "0";
                    CityId = "0";

                    SkipSize = 0;
                    PageSize = 10;

                    // The ids are already "0" at this point; selecting each placeholder brings the
                    // spinners in line with them.
                    stateSpinner.setSelection(0);
                    districtSpinner.setSelection(0);
                    citySpinner.setSelection(0);

                    if (data.size() != 0) {
                        data.clear();
                        mRecyclerView.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (Config.checkInternetConnectionAndInternetAccess(activity))
                        ManageKSAgentData();
                    else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    ManageKSAgentData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    dismiss();
                }
            });

            // The state list loads when the dialog is built; district and city lists follow from
            // the listeners set up below.
            if (Config.checkInternetConnectionAndInternetAccess(activity))
                BindStateData();
            else {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The stored district and city are kept only when the same state is chosen
                        // again, so the comparison has to come before StateId is overwritten. This
                        // is the path a reopened dialog takes: with StateId "7" stored,
                        // re-selecting state "7" keeps DistrictId, so setDistrictSpinner can
                        // select it again, and its listener then loads that district's cities.
                        if (!stateId.get(i).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                        }
                        StateId = stateId.get(i);

                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                            BindDistrictData();
                        else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else if (i == 0) {
                        StateId = "0";
                        DistrictId = "0";
                        CityId = "0";
                        districtSpinner.setAdapter(null);
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // Unlike the state listener, this doesn't compare with the previous
                        // district; CityId keeps its value until a city or the city placeholder is
                        // chosen, or the district placeholder resets it.
                        DistrictId = districtId.get(i);

                        if (Config.checkInternetConnectionAndInternetAccess(activity))
                            BindCityData();
                        else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else if (i == 0) {
                        // The district placeholder clears the district and city and empties the
                        // city spinner, while the state choice stays.
                        DistrictId = "0";
                        CityId = "0";
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // City is the last level, so choosing one only stores its id and makes no
                        // further request.
                        CityId = cityId.get(i);
                    } else if (i == 0)
                        CityId = "0";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        /**
         * Builds a fresh adapter over the current stateName list, then restores the stored state
         * by finding its position in the parallel id list. The selection change reaches the state
         * listener, which starts the district load; "0" is skipped because the placeholder already
         * sits at position 0.
         */
        private void setStateSpinner() {
            @SuppressLint("ResourceType") ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(adapter);

            if (StateId != null && !StateId.equals("0"))
                stateSpinner.setSelection(stateId.indexOf(StateId));
        }

        /**
         * Same for districts; restoring a stored district starts the city load through the
         * district listener.
         */
        private void setDistrictSpinner() {
            @SuppressLint("ResourceType") ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(adapter);

            if (DistrictId != null && !DistrictId.equals("0"))
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
        }

        /**
         * Same for cities, ending the cascade that a reopened dialog walks through.
         */
        private void setCitySpinner() {
            @SuppressLint("ResourceType") ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(adapter);

            if (CityId != null && !CityId.equals("0"))
                citySpinner.setSelection(cityId.indexOf(CityId));
        }

        /**
         * The progress dialog is shared with the list loader and created on first use. isFinishing
         * here is the activity's method, because Dialog has none of its own.
         */
        private void BindStateData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

            // The state list needs no request body.
            Call<JsonObject> call = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The body is read before the status check; Retrofit leaves it null for
                    // non-2xx codes, and it is used only in the 200 branch.
                    JsonObject jsonObject2 = response.body();

                    if (response.code() == 200) {
                        try {
                            // The body is decoded by RequestResponseDataUtil into an org.json
                            // object before any field is read.
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonObject2);

                            // New lists are made rather than the old ones cleared, and the
                            // placeholder goes in first so each label keeps the same position as
                            // its id.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();
                            // getString yields the array's JSON text whether the field holds an
                            // array or a string, and it is parsed again here.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("States"));

                            stateName.add("Select State");
                            stateId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                stateName.add(jsonObject1.getString("Name"));
                                stateId.add(jsonObject1.getString("Id"));
                            }

                            setStateSpinner();
                        } catch (JSONException e) {
                            // A malformed body or a missing key leaves the spinner as it was; the
                            // exception is only printed.
                            e.printStackTrace();
                        }
                    } else {
                        // For a non-200 code the title shows the status message and code. Retry
                        // repeats the load, and Close also finishes the activity, since finish
                        // here resolves to the activity.
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindStateData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }

                // Called when no response arrived at all, such as a network or conversion error;
                // it offers the same Retry and Close choices under a generic title.
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }

        /**
         * Loads districts for the stored StateId. The state listener calls it only after storing a
         * real id from the list, but parseInt would throw NumberFormatException for text that
         * isn't a number.
         */
        private void BindDistrictData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

            JsonObject json = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, json);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject jsonObject2 = response.body();

                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonObject2);

                            // When IsValid is false the server's message is shown and the district
                            // spinner keeps its current entries.
                            if (jsonObject.getBoolean("IsValid")) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Districts"));
                                // Placeholder "Select" paired with "0" at position 0, matching the
                                // district listener's placeholder branch.
                                districtName.add("Select");
                                districtId.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    districtName.add(jsonObject1.getString("Name"));
                                    districtId.add(jsonObject1.getString("Id"));
                                }

                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }

        /**
         * Loads cities for the stored DistrictId, mirroring the district load step by step.
         */
        private void BindCityData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

            JsonObject json = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CityByDistrict, json);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject jsonObject2 = response.body();

                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonObject2);

                            // When IsValid is false the server's message is shown and the city
                            // spinner keeps its current entries.
                            if (jsonObject.getBoolean("IsValid")) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Cities"));
                                cityName.add("Select");
                                cityId.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    cityName.add(jsonObject1.getString("Name"));
                                    cityId.add(jsonObject1.getString("Id"));
                                }

                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Requests one page at the current SkipSize and PageSize and appends it to data. It never
     * clears the list itself, so callers that start over empty the list and reset SkipSize first.
     */
    private void ManageKSAgentData() {
        // The indicator stays on during the request; both callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);

        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // LoginId is the signed-in user, while UserLoginId is the user whose agents are listed,
        // taken from the launching intent; the two can differ, as the add-button check in onCreate
        // shows.
        String LoginId = Config.prefManager.getLoginId();
        String UserLoginId = getIntent().getStringExtra("loginId");

        // The last login time goes with each request; a reply with IsAuthorisedUser false logs the
        // user out below.
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject json = requestResponseDataUtil.manageKSSubPartnerAgentData(LoginId, UserLoginId, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize, LastLoginTime);

        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllFilteredSubPartnerAgentByPartner, json);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();

                JsonObject jsonObject2 = response.body();

                if (response.code() == 200) {

                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(jsonObject2);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                // The empty label follows the server's total, not the page, so a
                                // later page with no rows leaves the label hidden as long as the
                                // total is above zero.
                                int TotalCount = jsonObject.getInt("TotalCount");

                                if (TotalCount != 0)
                                    NoCount.setVisibility(View.GONE);
                                else
                                    NoCount.setVisibility(View.VISIBLE);

                                JSONArray jsonArray = new JSONArray(jsonObject.getString("KSSubPartnerList"));

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    LoadClassItem loadClassItem = new LoadClassItem();
                                    // getString throws JSONException for a missing key, which ends
                                    // the loop; rows added before it stay in the list, and the
                                    // loading flag keeps its value.
                                    loadClassItem.Id = jsonObject1.getString("LoginId");
                                    loadClassItem.Name = jsonObject1.getString("FullName");
                                    loadClassItem.AddedDt = jsonObject1.getString("AddedDt");
                                    loadClassItem.Number = jsonObject1.getString("UserName");
                                    loadClassItem.Email = jsonObject1.getString("Email");
                                    loadClassItem.State = jsonObject1.getString("State");
                                    loadClassItem.District = jsonObject1.getString("District");
                                    loadClassItem.City = jsonObject1.getString("City");
                                    loadClassItem.Area = jsonObject1.getString("Area");
                                    loadClassItem.PinCode = jsonObject1.getString("PinCode");
                                    loadClassItem.AddressLine1 = jsonObject1.getString("AddressLine1");
                                    loadClassItem.AddressLine2 = jsonObject1.getString("AddressLine2");
                                    // isSetPayout is true only for a value that is not empty and
                                    // not the literal text "null"; "null" gives false.
                                    loadClassItem.isSetPayout = jsonObject1.getString("AgentQRPayout") != null &&
                                            !jsonObject1.getString("AgentQRPayout").isEmpty()
                                            && !jsonObject1.getString("AgentQRPayout").equals("null");

                                    // Each row appended builds a new adapter over data and
                                    // attaches it and the layout manager, so after the loop the
                                    // list shows every row and mAdapter is non-null whenever data
                                    // is non-empty.
                                    data.add(loadClassItem);
                                    mAdapter = new ManageContactPersonAdapter(activity, data);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.setLayoutManager(mLayoutManager);
                                }

                                // Re-arms the scroll listener only while a full page came back;
                                // a short or empty page ends paging.
                                loading = jsonArray.length() >= PageSize;

                                // Keeps the view at the last row of the earlier pages. Example:
                                // after the second page SkipSize is 10, so the list scrolls to
                                // position 9.
                                mRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                // For a user the server no longer authorises, the session is
                                // ended, the message is shown, and finishAffinity closes this
                                // activity and the ones below it in the same task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // When IsValid is false only the server's message is shown; the list
                            // and the loading flag stay as they were.
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 code, Retry resends with the same offset and filters, and
                    // Close finishes the activity.
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                dialog.dismissWithAnimation();
                                ManageKSAgentData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            }

            // With no response, the indicator is stopped here and the same Retry and Close choices
            // are offered under a generic title.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();

                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismissWithAnimation();
                            ManageKSAgentData();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

}
