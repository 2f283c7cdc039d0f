/*
 * Shows a paged, filterable list of service providers loaded from the server, with actions to
 * call, email, assign cards or register a provider. onCreate wires the views and requests the
 * first page. Scrolling to the end raises SkipSize by PageSize and requests the next page, while
 * onRefresh clears any loaded rows and the offset before reloading. manageServiceProvidersData
 * sends the shared filter fields, decrypts the reply and appends LoadClassItem rows to the data
 * list the adapter shows. The filter dialog edits those fields and reloads through onRefresh. Its
 * location spinners load states, then districts for the chosen state, then cities for the chosen
 * district.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.ServiceProviderRegister;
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
 * Acts as the swipe-refresh listener, so the pull gesture, the filter dialog's search and clear
 * buttons, and a successful child screen all reload through the same onRefresh method.
 */
public class ManageServiceProviders extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView manageServiceProvidersRecyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * Scroll metrics are recomputed on every scroll event and compared to decide whether the last
     * loaded rows are on screen.
     */
    int firstVisibleItemIndex;
    int visibleItemCount;
    int totalItemCount;
    /**
     * Holds the rows shown by the adapter. The adapter keeps this same list object, so rows added
     * or cleared here appear once the adapter is notified or reattached.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Set to this in onCreate. It is the Context for dialogs, preferences and connectivity checks,
     * including inside the inner adapter and dialog classes.
     */
    Activity activity = null;
    private ManageServiceProvidersAdapter mAdapter;
    /**
     * A single progress dialog shared by the list request and the three location requests. It is
     * created on first use and reused afterwards.
     */
    ProgressDialog progressDialog;
    /**
     * Text filters sent with every list request; empty strings mean no filter. Only the filter
     * dialog's search and clear buttons change them.
     */
    String name = "";
    String mobileNo = "";
    String emailId = "";

    ImageButton btnImage;
    SwipeRefreshLayout swipeRefreshLayout;
    ManageServiceProvidersFilter manageServiceProvidersFilter;
    TextView NoCount;
    FloatingActionButton FabFilter, FabAdd;
    Spinner stateSpinner, districtSpinner, citySpinner;
    Button BtnSearch, BtnClear;

    /**
     * State names and ids are parallel lists: index i in both refers to the same entry. Index 0
     * holds the placeholder with id "0", so a spinner position maps straight to a list index.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();

    /**
     * Same layout as the state lists, holding the districts of the selected state; replaced
     * wholesale on each district load.
     */
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();

    /**
     * Same layout again, holding the cities of the selected district; replaced wholesale on each
     * city load.
     */
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();

    /**
     * Selected location ids sent with each list request; "0" means that level is not filtered. The
     * spinner listeners put lower levels back to "0" when a higher level changes or returns to its
     * placeholder.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";

    /**
     * SkipSize is the row offset of the next request and PageSize the number of rows asked for.
     * For example, after two scroll loads SkipSize is 20, so the request asks for rows 20 to 29.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0;
    /**
     * Starts false, so no scroll can request a page before the first page has arrived with rows.
     */
    boolean loading = false;

    static {
        // Loads the native library when the class is initialised. If the library cannot be found,
        // initialisation fails with UnsatisfiedLinkError before onCreate runs.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_service_provider_layout);
        activity = this;

        // Creates the shared preference manager if nothing has yet, because the role check and the
        // request building below read from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        TextView animatedTextView = (TextView) findViewById(R.id.animatedTextView);
        // A marquee set in the layout only scrolls while its TextView is selected, so selecting it
        // here starts that scrolling.
        animatedTextView.setSelected(true);


        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> {
            finish();
        });


        NoCount = (TextView) findViewById(R.id.noCount);


        // Paging starts at the first row whenever the activity is created.
        SkipSize = 0;

        manageServiceProvidersRecyclerView = (RecyclerView) findViewById(R.id.manageServiceProvidersRecyclerView);
        // This layout manager is attached to the RecyclerView only when the first row arrives,
        // together with the adapter; the scroll listener reads positions from it.
        mLayoutManager = new LinearLayoutManager(activity);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs once the view is attached to its window: it turns the refresh indicator off and
        // empties the row list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = findViewById(R.id.fab_filter);
        FabAdd = findViewById(R.id.fab_add);

        // Builds a new filter dialog on each tap, so its text fields are refilled from the current
        // filters and the state list is fetched again.
        FabFilter.setOnClickListener(view -> {
            manageServiceProvidersFilter = new ManageServiceProvidersFilter(activity);
            manageServiceProvidersFilter.setTitle("Forgot Password");
            manageServiceProvidersFilter.show();

            // Starts from the window's current attributes, so only the width and height are
            // changed when they are set back.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = manageServiceProvidersFilter.getWindow();
            lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        // Partners do not get the add button; other roles open the registration screen, and a
        // RESULT_OK return with request code 106 refreshes the list.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);
        }
        FabAdd.setOnClickListener(view -> startActivityForResult(new Intent(activity, ServiceProviderRegister.class), 106));

        // Loads the next page when the user scrolls to the end of the loaded rows.
        manageServiceProvidersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = manageServiceProvidersRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // loading is true only between a page arriving and the next page being requested,
                // so a fast scroll can never queue two requests for the same page; it is set back
                // to true only when a response brings rows or cannot be parsed.
                if (loading) {
                    // The end is reached when the rows from the first visible one onward all fit
                    // on screen. For example, with 10 rows, 4 visible and the first visible at
                    // index 6: 10 - 4 = 6 <= 6, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // SkipSize is raised before the connectivity check, so the offline
                        // dialog's Retry asks for that same next page.
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageServiceProvidersData();
                        } else {
                            // When offline, the dialog can only be closed through Retry, because
                            // touching outside is disabled.
                            SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pdialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pdialog.dismissWithAnimation();
                                        manageServiceProvidersData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pdialog.show();
                        }
                        previousPosition = data.size();
                        // Stops further page requests until the response to this one sets loading
                        // again. If the server replies not valid, paging stays stopped until a
                        // refresh.
                        loading = false;
                    }
                }
            }
        });

        // Initial load. Without a connection, a dialog offers a Retry that repeats the same
        // request and ignores touches outside it.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageServiceProvidersData();
        } else {
            SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pdialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pdialog.dismissWithAnimation();
                        manageServiceProvidersData();
                    })
                    .setCanceledOnTouchOutside(false);
            pdialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 106 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 10 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            // Drops recycled row views so that views bound to the old result set are not reused
            // for the new one.
            manageServiceProvidersRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();


            SkipSize = 0;
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageServiceProvidersData();
        } else {
            // The swipe gesture has already turned the indicator on, so it is turned off here when
            // no request will follow.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pdialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pdialog.dismissWithAnimation();
                        manageServiceProvidersData();
                    })
                    .setCanceledOnTouchOutside(false);
            pdialog.show();
        }
    }

    /**
     * Sends one page request built from the filter fields, SkipSize and PageSize, and on success
     * appends the returned rows to data. It does not clear data itself, so callers empty the list
     * first when starting over.
     */
    private void manageServiceProvidersData() {
        // Shows the refresh indicator for every load, including scroll and retry loads; both
        // callbacks turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        // Reuses the shared dialog. show is skipped while the activity is finishing, because
        // showing a dialog for a finishing activity can fail with a window token error.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // The signed-in login identifies the caller, while agentLoginId chooses whose providers
        // are listed.
        String loginId = Config.prefManager.getLoginId();
        String agentLoginId;

        // A non-empty loginId extra lists that login's providers; an empty one lists the signed-in
        // user's. The launching intent must carry this extra, since its value is compared without
        // a null check.
        if (!getIntent().getStringExtra("loginId").equals("")) {
            agentLoginId = getIntent().getStringExtra("loginId");
        } else {
            agentLoginId = Config.prefManager.getLoginId();
        }

        // The last login time from preferences is what gets sent in the device id position of the
        // request.
        String DeviceId = Config.prefManager.getLastLoginTime();
        String StateId = this.StateId, DistrictId = this.DistrictId, CityId = this.CityId;

        // The request body carries the caller, the listed login, the device value, the three
        // location ids, the three text filters, the offset and the page size.
        JsonObject passObject = new RequestResponseDataUtil().manageServiceProviders(loginId, agentLoginId, DeviceId, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The call runs asynchronously; Retrofit delivers both callbacks on the Android main
        // thread, which is why they can update views directly.
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ManageServiceProviders, passObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Stops the refresh indicator for any HTTP response, including error statuses.
                swipeRefreshLayout.setRefreshing(false);

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body can be null for a non-2xx status; it is only read inside the 200
                // branch.
                JsonObject requestResponseData = response.body();


                // Only status 200 is parsed. Any other status shows its message and code, with
                // Retry to repeat this page request or Close to finish the activity.
                if (response.code() == 200) {
                    try {
                        // Decrypts the body into an org.json object. A missing field or wrong type
                        // below throws JSONException, which shows a generic error and re-arms
                        // paging.
                        JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(requestResponseData);
                        // When IsValid is false, only the server message is shown and no rows are
                        // added.
                        if (responseObject.getBoolean("IsValid")) {
                            // An unauthorised user is logged out and shown the server message, and
                            // finishAffinity closes this activity together with those below it in
                            // the task.
                            if (responseObject.getBoolean("IsAuthorisedUser")) {


                                JSONArray providersArray = new JSONArray(responseObject.getString("ServiceProviders"));
                                // The empty-state text follows the server's TotalCount rather than
                                // this page's row count, so an empty later page leaves the
                                // existing rows and hides no text.
                                if (responseObject.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }

                                for (int a = 0; a < providersArray.length(); a++) {
                                    JSONObject providerObject = providersArray.getJSONObject(a);
                                    LoadClassItem item = new LoadClassItem();
                                    // LoginId is kept for the card assignment screen. The name and
                                    // the agent and partner names pass through Config.capName
                                    // before display.
                                    item.LoginId = providerObject.getString("LoginId");
                                    item.Name = Config.capName(providerObject.getString("Name"));
                                    item.MobileNo = providerObject.getString("MobileNo");
                                    item.Email = providerObject.getString("Email");
                                    item.FullAddress = providerObject.getString("FullAddress");
                                    item.AddedDt = providerObject.getString("AddedDt");

                                    providerObject.getString("IsCardAssign");
                                    // JSONObject.getString turns a JSON null into the text "null",
                                    // so both an empty string and "null" count as not assigned.
                                    // Otherwise getBoolean accepts a boolean or the text "true" or
                                    // "false".
                                    if (!providerObject.getString("IsCardAssign").isEmpty() && !providerObject.getString("IsCardAssign").equals("null")) {
                                        item.IsCardAssign = providerObject.getBoolean("IsCardAssign");
                                    } else {
                                        item.IsCardAssign = false;
                                    }

                                    // A missing agent or partner name shows "Not Available"
                                    // instead of empty text or the word null.
                                    if (!providerObject.getString("AgentName").isEmpty() && !providerObject.getString("AgentName").equals("null")) {
                                        item.AgentName = Config.capName(providerObject.getString("AgentName"));
                                    } else {
                                        item.AgentName = "Not Available";
                                    }

                                    if (!providerObject.getString("PartnerName").isEmpty() && !providerObject.getString("PartnerName").equals("null")) {
                                        item.PartnerName = Config.capName(providerObject.getString("PartnerName"));
                                    } else {
                                        item.PartnerName = "Not Available";
                                    }

                                    // Each row is appended to the shared list, and an adapter over
                                    // that list is attached with the layout manager for each row.
                                    // After the loop, the view shows every row loaded so far.
                                    data.add(item);
                                    mAdapter = new ManageServiceProvidersAdapter(activity, data);
                                    manageServiceProvidersRecyclerView.setAdapter(mAdapter);
                                    manageServiceProvidersRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // Re-arms paging only after a page with rows has been appended
                                // successfully.
                                loading = providersArray.length() > 0;
                                // Scrolls to the last row that existed before this page. With
                                // SkipSize 10, that is position 9, the last row of the first page.
                                manageServiceProvidersRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        loading = true;
                    }

                } else {

                    SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pdialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pdialog.dismissWithAnimation();
                                manageServiceProvidersData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pdialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pdialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            pdialog.dismissWithAnimation();
                            manageServiceProvidersData();
                        })
                        .setCanceledOnTouchOutside(false);
                pdialog.show();
            }
        });
    }

    /**
     * Binds LoadClassItem rows to the expandable provider layout. It holds the activity's data
     * list itself, as assigned in the constructor.
     */
    private class ManageServiceProvidersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManageServiceProvidersAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // Inflate the layout when ViewHolder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; passing the
            // parent still lets the layout's params apply.
            View view = inflater.inflate(R.layout.expandable_manage_service_provider, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Rebinds every view and listener, because holders are reused across positions and
            // would otherwise keep a previous row's state.
            MyHolder myHolder = (MyHolder) viewHolder;

            myHolder.Name.setText(data.get(position).Name);
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            myHolder.Address.setText(data.get(position).FullAddress);
            myHolder.PartnerName.setText(data.get(position).PartnerName);
            myHolder.AgentName.setText(data.get(position).AgentName);

            // The email button appears only for a non-null, non-empty address that is not the text
            // "null".
            if (data.get(position).Email != null && !data.get(position).Email.isEmpty() && !data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            }

            // The listeners capture the position at bind time. Rebinding a reused holder replaces
            // them, so a click acts on the row currently shown.
            myHolder.BtnCallNow.setOnClickListener(view -> Config.callNow(context, data.get(position).MobileNo));
            myHolder.BtnEmailNow.setOnClickListener(view -> Config.sendEmail(context, data.get(position).Email));

            // The assign button appears only for providers without cards, and only when the
            // signed-in role is KSAgent.
            if (data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else {
                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAssignCards.setVisibility(View.GONE);
                }
            }

            // Opens card assignment for this provider with request code 10; a RESULT_OK return
            // reloads the list through onActivityResult.
            myHolder.BtnAssignCards.setOnClickListener(view -> {
                Intent i = new Intent(context, AssignCardsToEndUser.class);
                i.putExtra("LoginId", data.get(position).LoginId);
                startActivityForResult(i, 10);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not search the view tree
         * again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView Name, AddedDt, Address, PartnerName, AgentName;
            ImageView BtnCallNow, BtnEmailNow;
            Button BtnAssignCards;
            RelativeLayout Card;

            public MyHolder(View itemView) {
                super(itemView);
                Name = (TextView) itemView.findViewById(R.id.name);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Address = (TextView) itemView.findViewById(R.id.address);
                Card = (RelativeLayout) itemView.findViewById(R.id.card);
                PartnerName = (TextView) itemView.findViewById(R.id.partnerName);
                AgentName = (TextView) itemView.findViewById(R.id.agentName);
                BtnAssignCards = (Button) itemView.findViewById(R.id.btnAssignCards);
                BtnCallNow = (ImageView) itemView.findViewById(R.id.btnCallNow);
                BtnEmailNow = (ImageView) itemView.findViewById(R.id.btnEmailNow);
            }
        }
    }

    /**
     * Edits the activity's filter fields directly and reloads through onRefresh. Its location
     * spinners cascade from state to district to city, each level loaded from the server after the
     * level above is chosen.
     */
    private class ManageServiceProvidersFilter extends Dialog {
        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;


        public ManageServiceProvidersFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to be called before setContentView to take effect; it
            // removes the dialog's title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_service_provider_filter);


            Name = (MaterialEditText) findViewById(R.id.name);
            // Prefills the text fields from the current filters, so reopening the dialog shows
            // what is applied.
            Name.setText(name);

            MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = (MaterialEditText) findViewById(R.id.emailId);
            EmailId.setText(emailId);


            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);


            BtnSearch = (Button) findViewById(R.id.btnSearch);
            BtnClear = (Button) findViewById(R.id.btnClear);

            // Search copies the trimmed text into the filters; the location ids were already
            // updated by the spinner listeners. requireNonNull throws if an edit text returns null
            // text.
            BtnSearch.setOnClickListener(view -> {
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();


                onRefresh();
                dismiss();
            });

            // Clear puts every filter back to no filter before reloading. The spinners themselves
            // are left as they are, because the dialog is dismissed and a new one is built next
            // time.
            BtnClear.setOnClickListener(view -> {
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";

                onRefresh();
                dismiss();
            });

            // The state list is requested each time the dialog opens, and the saved StateId is
            // reselected once it loads.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pdialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            pdialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                pdialog.show();
            }


            // Also runs when setStateSpinner restores a saved state, which lets the district and
            // city levels restore their own saved choices in turn.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i > 0) {
                        // Choosing a different state resets district and city to "0" and empties
                        // the city spinner. Reselecting the saved state keeps them, so the
                        // district spinner can restore DistrictId after it loads.
                        if (!stateId.get(i).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                            citySpinner.setAdapter(null);
                        }
                        StateId = stateId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pdialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pdialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pdialog.show();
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

            // Same pattern one level down: another district resets only CityId, while the same
            // district keeps it for restoring.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i > 0) {
                        if (!districtId.get(i).equals(DistrictId)) {
                            CityId = "0";
                        }
                        DistrictId = districtId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pdialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pdialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pdialog.show();
                        }
                    } else if (i == 0) {
                        DistrictId = "0";
                        CityId = "0";

                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // City is the lowest level, so a selection only records its id; position 0 means no
            // city filter.
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i > 0) {
                        CityId = cityId.get(i);
                    } else if (i == 0) {
                        CityId = "0";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Attaches an adapter over the current state names and reselects the saved StateId by its
         * index in stateId. That index matches the spinner position because both lists start with
         * the placeholder.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(adapter);

            if (StateId != null && !StateId.equals("0")) {
                int ps = stateId.indexOf(StateId);
                stateSpinner.setSelection(ps);
            }
        }

        /**
         * Same as for states. After a state change DistrictId is "0", so the placeholder stays
         * selected.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(adapter);

            if (DistrictId != null && !DistrictId.equals("0")) {
                int ps = districtId.indexOf(DistrictId);
                districtSpinner.setSelection(ps);
            }
        }

        /**
         * Same again for cities; the saved CityId is only reselected when the district did not
         * change.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(adapter);

            if (CityId != null && !CityId.equals("0")) {
                int ps = cityId.indexOf(CityId);
                citySpinner.setSelection(ps);
            }
        }

        /**
         * Fetches all states with a request that has no body and rebuilds the lists with "Select
         * State" first. A missing or malformed States array shows a generic error toast.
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
            Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject requestResponseData = response.body();


                    if (response.code() == 200) {
                        try {
                            JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(requestResponseData);
                            // New lists replace the old ones rather than being cleared, so the
                            // adapter already on the spinner keeps the old list until
                            // setStateSpinner attaches a new adapter.
                            stateName = new ArrayList<String>();
                            stateId = new ArrayList<String>();

                            JSONArray stateJSONArray = new JSONArray(responseObject.getString("States"));

                            stateName.add("Select State");
                            stateId.add("0");
                            for (int a = 0; a < stateJSONArray.length(); a++) {
                                JSONObject object = stateJSONArray.getJSONObject(a);
                                stateName.add(object.getString("Name"));
                                stateId.add(object.getString("Id"));
                            }

                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Retry repeats the state load, while Close finishes the whole activity,
                        // not just the filter dialog.
                        SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pdialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pdialog.dismissWithAnimation();
                                    BindStateData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pdialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pdialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pdialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pdialog.show();
                }
            });
        }

        /**
         * Requests the districts of StateId, sent as an integer. It is called only after the state
         * listener has set StateId from a chosen entry past the placeholder.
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

            JsonObject passObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, passObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject requestResponseData = response.body();

                    if (response.code() == 200) {
                        try {
                            JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(requestResponseData);
                            // When IsValid is false, the server message is shown and the district
                            // lists and spinner stay as they were.
                            if (responseObject.getBoolean("IsValid")) {
                                districtName = new ArrayList<String>();
                                districtId = new ArrayList<String>();

                                JSONArray stateJSONArray = new JSONArray(responseObject.getString("Districts"));
                                // The "Select" placeholder with id "0" at index 0 keeps names and
                                // ids aligned with spinner positions.
                                districtName.add("Select");
                                districtId.add("0");
                                for (int a = 0; a < stateJSONArray.length(); a++) {
                                    JSONObject object = stateJSONArray.getJSONObject(a);
                                    districtName.add(object.getString("Name"));
                                    districtId.add(object.getString("Id"));
                                }

                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pdialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pdialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pdialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pdialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pdialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pdialog.show();
                }
            });
        }

        /**
         * Same flow as the district load, for the cities of DistrictId, which is sent as an
         * integer.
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

            JsonObject passObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, passObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject requestResponseData = response.body();

                    if (response.code() == 200) {
                        try {
                            JSONObject responseObject = new RequestResponseDataUtil().decryptResponse(requestResponseData);
                            // When IsValid is false, the server message is shown and the city
                            // spinner keeps whatever adapter it already had.
                            if (responseObject.getBoolean("IsValid")) {
                                cityName = new ArrayList<String>();
                                cityId = new ArrayList<String>();

                                JSONArray stateJSONArray = new JSONArray(responseObject.getString("Cities"));
                                cityName.add("Select");
                                cityId.add("0");

                                for (int a = 0; a < stateJSONArray.length(); a++) {
                                    JSONObject object = stateJSONArray.getJSONObject(a);
                                    cityName.add(object.getString("Name"));
                                    cityId.add(object.getString("Id"));
                                }

                                // Attaching the new adapter also restores the saved CityId when
                                // the district did not change.
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Close here also finishes the activity behind the filter dialog, not only
                        // the dialog.
                        SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pdialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pdialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pdialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pdialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pdialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pdialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pdialog.show();
                }
            });
        }
    }
}
