/*
 * Lists transporters fetched page by page from a server into a RecyclerView, with
 * swipe-to-refresh, scroll-triggered paging and a filter dialog. manageTransporterData builds each
 * request from the shared paging fields (SkipSize, PageSize) and filter fields (name, mobileNo,
 * emailId, StateId, DistrictId, CityId), and its callback appends the parsed rows to data, which
 * the adapter reads directly. The scroll listener advances SkipSize and fetches the next page
 * while loading is true. onRefresh, the filter's Search and Clear buttons, and successful returns
 * for request codes 107 and 10 clear the shown rows and fetch again. The filter dialog loads
 * states, then the districts of the chosen state, then the cities of the chosen district, each
 * into parallel name and id lists whose index 0 is a placeholder with id "0".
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

import com.LansaRix.KSPartner.AllRegistrationFregments.TransporterRegister;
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

public class ManageTransporter extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows shown by the list, shared by reference with every adapter created in the response
     * callback, so adding to or clearing this list is what changes the screen.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Activity activity = null;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;

    ImageButton btnImage;

    FloatingActionButton FabFilter, FabAdd;

    LinearLayoutManager mLayoutManager;
    /**
     * Recomputed on each scroll event and compared to decide when the end of the loaded rows is in
     * view.
     */
    int firstVisibleItemIndex, totalItemCount, visibleItemCount;

    ManageTransporterFilter manageTransporterFilter;

    TextView NoCount;

    private ManageTransporterAdapter mAdapter;
    private RecyclerView manageTransporterRecyclerView;

    Spinner stateSpinner, districtSpinner, citySpinner;

    /**
     * Text filters sent with every list request; the filter dialog pre-fills its fields from them
     * and overwrites them on Search or Clear.
     */
    String name = "", mobileNo = "", emailId = "";

    /**
     * Parallel lists for the state spinner: the name at index i and the id at index i describe the
     * same state, and index 0 is the "Select State" placeholder with id "0".
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();

    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();

    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();

    /**
     * Location filters sent with every list request; "0" means no filter at that level. The
     * spinner listeners write these as soon as a selection changes, not only when Search is
     * pressed.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";

    Button BtnSearch, BtnClear;

    /**
     * SkipSize is the row offset of the next request and grows by PageSize per page, so the third
     * page is requested with SkipSize 20 and PageSize 10.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0;
    boolean loading = false;

    static {
        // Runs once when the class is initialised; if the library cannot be loaded, the static
        // initializer throws UnsatisfiedLinkError and the activity cannot be created.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_transporter_layout);

        activity = this;

        // Later calls read the role, login id and last login time through this shared PrefManager,
        // so it must exist before any of them run.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        TextView animatedTextView = (TextView) findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> finish());

        NoCount = findViewById(R.id.noCount);

        // The first request must start at offset 0, whatever value a previous instance left
        // behind.
        SkipSize = 0;

        manageTransporterRecyclerView = (RecyclerView) findViewById(R.id.manageTransporterRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Queued on the view's message queue, so it runs after onCreate returns; it stops the
        // refresh indicator and empties data.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = findViewById(R.id.fab_filter);
        FabAdd = findViewById(R.id.fab_add);

        FabFilter.setOnClickListener(view -> {
            // A new dialog is built on every tap; its onCreate re-reads the shared filter fields,
            // so earlier filter values reappear in it.
            manageTransporterFilter = new ManageTransporterFilter(activity);
            manageTransporterFilter.setTitle("Forgot Password");
            manageTransporterFilter.show();

            // The current window attributes are copied first so that only width and height change:
            // the dialog spans the full screen width and is as tall as its content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window                 = manageTransporterFilter.getWindow();

            lp.copyFrom(window.getAttributes());
            lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        });

        // Users whose role is KSPartner cannot add transporters from this screen, so the add
        // button is hidden for them.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);
        }

        FabAdd.setOnClickListener(view -> {
            final Intent intent = new Intent(activity, TransporterRegister.class);
            // Request code 107 is matched in onActivityResult, which reloads the list when
            // registration returns RESULT_OK with a result intent.
            startActivityForResult(intent, 107);
        });

        manageTransporterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = manageTransporterRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // The loading flag is the only guard against duplicate page requests. It is
                // cleared here before the response arrives and set again only after a page with
                // rows has been merged or a reply could not be parsed, so one scroll gesture can
                // start at most one fetch.
                if (loading) {
                    // Fires when the rows not on screen are no more than the index of the first
                    // visible row. With 10 rows loaded, 6 on screen and row 4 first visible, 10 -
                    // 6 = 4 <= 4, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItemIndex)) {
                        // Advances the offset before the request, so a retry from the dialog below
                        // asks for the same page again rather than skipping one.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageTransporterData();
                        } else {
                            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pd.setTitleText(getString(R.string.internet_error)).
                                    setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                                pd.dismissWithAnimation();
                                manageTransporterData();
                            }).setCanceledOnTouchOutside(false);
                            pd.show();
                        }
                        // loading is cleared whether or not a request was sent, so with no
                        // connection paging stays disarmed until a reply to the retry re-arms it.
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });

        // First load when the screen opens; without a connection nothing is fetched until Retry is
        // pressed.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageTransporterData();
        } else {
            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pd.setTitleText(getString(R.string.internet_error)).
                    setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                pd.dismissWithAnimation();
                manageTransporterData();
            }).setCanceledOnTouchOutside(false);
            pd.show();
        }
    }

    // Refresh List
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches reload only when the result is RESULT_OK and a result intent was returned;
        // RESULT_OK with a null intent leaves the list as it is.
        super.onActivityResult(requestCode, resultCode, data);

        // 107 comes from the add button's registration screen and 10 from the adapter's
        // assign-cards button.
        if (requestCode == 107 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else {
            if (requestCode == 10 && data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // data is filled only in the response loop, which also creates mAdapter, so a non-empty
        // list guarantees mAdapter is set here. With an empty list SkipSize keeps whatever value
        // it has.
        if (data.size() != 0) {
            data.clear();
            // Drops cached row views so no holder bound to a cleared row is reused.
            manageTransporterRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageTransporterData();
        } else {
            // No request is sent, so the refresh indicator started by the swipe must be stopped
            // here.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pd.setTitleText(getString(R.string.internet_error)).
                    setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                pd.dismissWithAnimation();
                manageTransporterData();
            }).setCanceledOnTouchOutside(false);
            pd.show();
        }
    }

    /**
     * Sends one list request using the current filter and paging fields and merges the reply into
     * data. Retrofit's enqueue delivers the callbacks on the main thread, so they can touch views
     * directly.
     */
    private void manageTransporterData() {
        swipeRefreshLayout.setRefreshing(true);

        // One ProgressDialog is kept for the whole activity and reused by this method and by the
        // filter dialog's state, district and city lookups.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on an activity that is finishing can fail with a window-token error, so
        // the dialog is shown only while the activity is alive.
        if (!ManageTransporter.this.isFinishing()) {
            progressDialog.show();
        }

        // The loginId intent extra chooses whose transporters are listed; an empty string falls
        // back to the signed-in user's id. The last two arguments are the row offset and the page
        // size.
        JsonObject manageTransporterRequest = new RequestResponseDataUtil().manageTransporters(
                Config.prefManager.getLoginId(),
                getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"),
                Config.prefManager.getLastLoginTime(), StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ManageTransporters, manageTransporterRequest).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);

                // Hides the dialog only while it is showing and has no owner activity recorded.
                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }

                JsonObject responseBody = response.body();

                // Only HTTP 200 replies are parsed. Any other code shows its message and number,
                // where Retry repeats the request with the same SkipSize and Close finishes the
                // screen.
                if (response.code() == 200) {

                    try {
                        // The body is passed through decryptResponse, and the JSONObject it
                        // returns is what the keys below are read from.
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseBody);

                        // IsValid false only shows the server's Message. IsAuthorisedUser false
                        // signs the user out and closes the task.
                        if (jsonObj.getBoolean("IsValid")) {

                            if (jsonObj.getBoolean("IsAuthorisedUser")) {

                                // Transporters holds the array as a string, so it is parsed a
                                // second time into a JSONArray.
                                JSONArray jdata = new JSONArray(jsonObj.getString("Transporters"));

                                // TotalCount is the server's total for the filter rather than the
                                // size of this page, so a later page with no rows still keeps the
                                // empty-state text hidden.
                                if (jsonObj.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < jdata.length(); i++) {
                                    JSONObject jObj = jdata.getJSONObject(i);

                                    LoadClassItem item = new LoadClassItem();
                                    item.LoginId = jObj.getString("LoginId");
                                    item.Name = Config.capName(jObj.getString("Name"));
                                    item.MobileNo = jObj.getString("MobileNo");
                                    item.Email = jObj.getString("Email");
                                    item.FullAddress = jObj.getString("FullAddress");
                                    item.AddedDt = jObj.getString("AddedDt");

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so both an empty value and "null" count as no card
                                    // assigned; anything else goes through getBoolean.
                                    if (jObj.getString("IsCardAssign").isEmpty() || jObj.getString("IsCardAssign").equals("null")) {
                                        item.IsCardAssign = false;
                                    } else {
                                        item.IsCardAssign = jObj.getBoolean("IsCardAssign");
                                    }

                                    // Missing agent and partner names become the fixed text "Not
                                    // Available", so the adapter can show them without a null
                                    // check.
                                    if (jObj.getString("AgentName").isEmpty() || jObj.getString("AgentName").equals("null")) {
                                        item.AgentName = "Not Available";
                                    } else {
                                        item.AgentName = Config.capName(jObj.getString("AgentName"));
                                    }

                                    if (jObj.getString("PartnerName").isEmpty() || jObj.getString("PartnerName").equals("null")) {
                                        item.PartnerName = "Not Available";
                                    } else {
                                        item.PartnerName = Config.capName(jObj.getString("PartnerName"));
                                    }

                                    data.add(item);
                                    // A new adapter is attached after every row. Each one wraps
                                    // the same data list, so the last one set shows every row of
                                    // every page loaded so far.
                                    mAdapter = new ManageTransporterAdapter(activity, data);
                                    manageTransporterRecyclerView.setAdapter(mAdapter);
                                    manageTransporterRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // This re-arms the scroll listener only after every row of this
                                // page has been added, and only when the page brought rows. A
                                // JSONException partway through the loop skips this line; the
                                // catch below re-arms paging instead.
                                loading = jdata.length() > 0;
                                // Keeps the view at the last row of the previous page: after the
                                // second page SkipSize is 10, so row 9 is targeted. On the first
                                // page the argument is -1.
                                manageTransporterRecyclerView.scrollToPosition((SkipSize - 1));

                            } else {
                                // Clears the session, shows the server's reason, then
                                // finishAffinity closes this activity and those below it in the
                                // same task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        loading = true;
                    }
                } else {
                    final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pd.setTitleText(response.message() + " - " + response.code()).
                            setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(oDialog -> {
                                oDialog.dismiss();
                                ManageTransporter.this.activity.finish();
                            }).setConfirmClickListener(sDialog -> {
                        pd.dismissWithAnimation();
                        manageTransporterData();
                    }).setCanceledOnTouchOutside(false);
                    pd.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP reply arrives at all; Retry repeats the request with the
                // unchanged SkipSize, and Close finishes the screen.
                swipeRefreshLayout.setRefreshing(false);

                if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }

                final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pd.setTitleText(getString(R.string.error)).
                        setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(oDialog -> {
                            oDialog.dismiss();
                            ManageTransporter.this.activity.finish();
                        }).setConfirmClickListener(sDialog -> {
                    pd.dismissWithAnimation();
                    manageTransporterData();
                }).setCanceledOnTouchOutside(false);
                pd.show();
            }
        });
    }

    /**
     * Binds each LoadClassItem to one expandable_manage_transporter row; it reads but never
     * changes the list it is given.
     */
    private class ManageTransporterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int currentPos = 0;
        /**
         * The activity's own list reference, so rows added or cleared there are seen here after a
         * notify or a new adapter.
         */
        List<LoadClassItem> data;
        private LayoutInflater inflater;
        private Context context;

        public ManageTransporterAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_transporter, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder in this adapter, so the cast to MyHolder
            // cannot fail.
            final MyHolder myHolder = (MyHolder) holder;

            myHolder.Name.setText(data.get(position).Name);

            // AddedDt is kept as the server's date string and formatted for display only here.
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));

            myHolder.Address.setText(data.get(position).FullAddress);

            myHolder.PartnerName.setText(data.get(position).PartnerName);

            myHolder.AgentName.setText(data.get(position).AgentName);

            // An address that is null, empty or the text "null" hides the email button, so
            // sendEmail is never handed such a value.
            if ((data.get(position).Email == null) || (data.get(position).Email.isEmpty()) || (data.get(position).Email.equals("null"))) {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            }

            // The listeners capture the position of this bind; when the row is rebound for another
            // position they are replaced.
            myHolder.BtnCallNow.setOnClickListener(v -> Config.callNow(context, data.get(position).MobileNo));

            myHolder.BtnEmailNow.setOnClickListener(v -> Config.sendEmail(context, data.get(position).Email));

            // The assign-cards button shows only for rows without a card and only when the
            // signed-in user's role is KSAgent; every other case hides it.
            if (data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else {

                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAssignCards.setVisibility(View.GONE);
                }
            }

            myHolder.BtnAssignCards.setOnClickListener(v -> {

                Intent i = new Intent(context, AssignCardsToEndUser.class);
                i.putExtra("LoginId", data.get(position).LoginId);
                // Calls the enclosing activity's startActivityForResult with request code 10,
                // which onActivityResult turns into a list refresh on RESULT_OK.
                startActivityForResult(i, 10);
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            /**
             * View references looked up once per inflated row so onBindViewHolder can set them
             * without further searches.
             */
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

    //Filter Dialog
    private class ManageTransporterFilter extends Dialog {

        /**
         * The context passed in at construction, kept on the dialog.
         */
        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;

        public ManageTransporterFilter(Context mainContext) {
            super(mainContext);
            this.mainContext = mainContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature has to come before setContentView, since window features cannot
            // be requested once content has been added.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_transporter_filter);

            Name = (MaterialEditText) findViewById(R.id.name);
            // Text fields start from the last values applied with Search, or empty after Clear.
            Name.setText(name);

            MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = (MaterialEditText) findViewById(R.id.emailId);
            EmailId.setText(emailId);

            // The spinners are stored in the activity's fields, so each new dialog replaces the
            // references the lookup callbacks use.
            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);

            BtnSearch = (Button) findViewById(R.id.btnSearch);
            BtnClear = (Button) findViewById(R.id.btnClear);

            BtnSearch.setOnClickListener(v -> {
                // requireNonNull throws if a field returns null text. Values are trimmed, so input
                // made only of spaces searches as an empty filter.
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();

                // onRefresh runs before dismiss, so the request is built from the values just
                // stored together with the location ids the spinners have already written.
                onRefresh();
                dismiss();
            });

            // Resets every filter, including the three location ids, to the same values a fresh
            // activity starts with.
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

            // States are fetched each time the dialog is created; the district and city lookups
            // follow only through the spinner listeners.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pd.setTitleText(getString(R.string.internet_error)).
                        setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                    pd.dismissWithAnimation();
                    BindStateData();
                }).setCanceledOnTouchOutside(false);
                pd.show();
            }

            // Restoring an earlier filter cascades through here: setStateSpinner selects the
            // stored StateId, this listener sees the same id and keeps DistrictId and CityId, and
            // BindDistrictData then reselects the stored district, which in turn loads the cities.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // Choosing a different state invalidates the stored district and city, so
                        // they return to "0" and the old city list is removed before the new
                        // districts arrive.
                        if (!stateId.get(i).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                            citySpinner.setAdapter(null);
                        }
                        StateId = stateId.get(i);

                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pd.setTitleText(getString(R.string.internet_error)).
                                    setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                                pd.dismissWithAnimation();
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                            pd.show();
                        }
                    } else if (i == 0) {
                        StateId = "0";
                        DistrictId = "0";
                        CityId = "0";

                        // Removing both lower adapters keeps a district or city of another state
                        // from staying selectable.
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
                        // Changing the district drops the stored city; picking the same district
                        // again, as during a restore, keeps it.
                        if (!districtId.get(i).equals(DistrictId)) {
                            CityId = "0";
                        }
                        DistrictId = districtId.get(i);

                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pd.setTitleText(getString(R.string.internet_error)).
                                    setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry").setConfirmClickListener(sDialog -> {
                                pd.dismissWithAnimation();
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                            pd.show();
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

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // cityId runs in parallel with the city names shown, so the position
                        // picked indexes straight into it.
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
         * The adapter wraps the current stateName list, so it must be called after BindStateData
         * has rebuilt stateName and stateId in step.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(adapter);

            if ((StateId != null) && (!StateId.equals("0"))) {
                // Because the two lists are built in step, the index of StateId in stateId is also
                // the position of its name in the spinner.
                stateSpinner.setSelection(stateId.indexOf(StateId));
            }
        }

        private void setDistrictSpinner() {
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(adapter1);

            // Restores a district that was chosen before the dialog was recreated; "0" leaves the
            // placeholder selected.
            if ((DistrictId != null) && (!DistrictId.equals("0"))) {
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
            }

        }

        private void setCitySpinner() {
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(adapter2);

            // Restores a city chosen earlier; "0" leaves the placeholder selected.
            if ((CityId != null) && (!CityId.equals("0"))) {
                citySpinner.setSelection(cityId.indexOf(CityId));
            }

        }

        /**
         * Requests the state list with no body and fills the state spinner from the reply. A
         * non-200 reply or a failed call offers Retry or Close, and Close finishes the whole
         * activity, not only the dialog.
         */
        private void BindStateData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!ManageTransporter.this.isFinishing()) {
                progressDialog.show();
            }

            ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                        progressDialog.dismiss();
                    }

                    JsonObject responseBody = response.body();

                    if (response.code() == 200) {

                        try {

                            JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseBody);

                            // New lists replace the fields rather than clearing the old ones, so
                            // an adapter still holding the old list is unaffected until
                            // setStateSpinner attaches a new adapter.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();

                            // States arrives as a string that holds a JSON array, so it is parsed
                            // a second time.
                            JSONArray jdata = new JSONArray(jsonObj.getString("States"));

                            // The placeholder is added first so spinner position 0 maps to id "0"
                            // and every real state sits at its reply index plus one.
                            stateName.add("Select State");
                            stateId.add("0");

                            for (int i = 0; i < jdata.length(); i++) {
                                JSONObject jObj = jdata.getJSONObject(i);

                                stateName.add(jObj.getString("Name"));
                                stateId.add(jObj.getString("Id"));
                            }

                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the spinner keeps its previous adapter, while the
                            // id and name fields have already been replaced with new lists.
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pd.setTitleText(response.message() + " - " + response.code()).
                                setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(oDialog -> {
                                    oDialog.dismiss();
                                    ManageTransporter.this.activity.finish();
                                }).setConfirmClickListener(sDialog -> {
                            pd.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                        pd.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                        progressDialog.dismiss();
                    }

                    final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pd.setTitleText(getString(R.string.error)).
                            setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(oDialog -> {
                                oDialog.dismiss();
                                ManageTransporter.this.activity.finish();
                            }).setConfirmClickListener(sDialog -> {
                        pd.dismissWithAnimation();
                        BindStateData();
                    }).setCanceledOnTouchOutside(false);
                    pd.show();
                }
            });
        }

        /**
         * Fetches the districts of StateId and rebuilds the district spinner; unlike the state
         * lookup, a reply with IsValid false only shows the server's Message.
         */
        private void BindDistrictData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!ManageTransporter.this.isFinishing()) {
                progressDialog.show();
            }

            // StateId must be a numeric string here; Integer.parseInt throws NumberFormatException
            // for anything else.
            JsonObject districtRequest = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));
            ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, districtRequest).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }

                            JsonObject responseBody = response.body();

                            if (response.code() == 200) {

                                try {
                                    JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseBody);

                                    if (jsonObj.getBoolean("IsValid")) {
                                        // Rebuilt in step from a fresh start, so the district
                                        // spinner positions and districtId indexes match, with
                                        // "Select" and "0" at index 0.
                                        districtName = new ArrayList<>();
                                        districtId = new ArrayList<>();

                                        // Districts holds its array as a string, parsed a second
                                        // time as with the states.
                                        JSONArray jdata = new JSONArray(jsonObj.getString("Districts"));

                                        districtName.add("Select");
                                        districtId.add("0");

                                        for (int i = 0; i < jdata.length(); i++) {
                                            JSONObject jObj = jdata.getJSONObject(i);

                                            districtName.add(jObj.getString("Name"));
                                            districtId.add(jObj.getString("Id"));
                                        }

                                        setDistrictSpinner();

                                    } else {
                                        // With IsValid false the district lists are left as they
                                        // were and the spinner is not rebuilt.
                                        Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                pd.setTitleText(response.message() + " - " + response.code()).
                                        setContentText(getString(R.string.error_msg))
                                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                        .setCancelClickListener(oDialog -> {
                                            oDialog.dismiss();
                                            // Close finishes the activity itself, which also
                                            // closes the filter dialog with it.
                                            ManageTransporter.this.activity.finish();
                                        }).setConfirmClickListener(sDialog -> {
                                    pd.dismissWithAnimation();
                                    BindDistrictData();
                                }).setCanceledOnTouchOutside(false);
                                pd.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }

                            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pd.setTitleText(getString(R.string.error)).
                                    setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                    .setCancelClickListener(oDialog -> {
                                        oDialog.dismiss();
                                        ManageTransporter.this.activity.finish();
                                    }).setConfirmClickListener(sDialog -> {
                                pd.dismissWithAnimation();
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                            pd.show();
                        }
                    });
        }

        /**
         * Fetches the cities of DistrictId and rebuilds the city spinner, with the same reply
         * handling as the district lookup.
         */
        private void BindCityData() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!ManageTransporter.this.isFinishing()) {
                progressDialog.show();
            }

            // DistrictId must hold a numeric id; a non-numeric string makes Integer.parseInt
            // throw.
            JsonObject cityRequest = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));
            ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, cityRequest).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }

                            JsonObject responseBody = response.body();

                            if (response.code() == 200) {

                                try {
                                    JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(responseBody);

                                    if (jsonObj.getBoolean("IsValid")) {
                                        // Rebuilt in step with "Select" and "0" at index 0, so
                                        // spinner position i maps to cityId.get(i).
                                        cityName = new ArrayList<>();
                                        cityId = new ArrayList<>();

                                        JSONArray jdata = new JSONArray(jsonObj.getString("Cities"));

                                        cityName.add("Select");
                                        cityId.add("0");

                                        for (int i = 0; i < jdata.length(); i++) {
                                            JSONObject jObj = jdata.getJSONObject(i);

                                            cityName.add(jObj.getString("Name"));
                                            cityId.add(jObj.getString("Id"));
                                        }

                                        // Attaching the new adapter also reselects a CityId that
                                        // survived from an earlier choice.
                                        setCitySpinner();

                                    } else {
                                        // With IsValid false the previous city lists and adapter
                                        // stay in place.
                                        Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                                pd.setTitleText(response.message() + " - " + response.code()).
                                        setContentText(getString(R.string.error_msg))
                                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                        .setCancelClickListener(oDialog -> {
                                            oDialog.dismiss();
                                            ManageTransporter.this.activity.finish();
                                        }).setConfirmClickListener(sDialog -> {
                                    pd.dismissWithAnimation();
                                    BindCityData();
                                }).setCanceledOnTouchOutside(false);
                                pd.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            if ((progressDialog.getOwnerActivity() == null) && (progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }

                            final SweetAlertDialog pd = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pd.setTitleText(getString(R.string.error)).
                                    setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                    .setCancelClickListener(oDialog -> {
                                        oDialog.dismiss();
                                        ManageTransporter.this.activity.finish();
                                    }).setConfirmClickListener(sDialog -> {
                                pd.dismissWithAnimation();
                                // Retry sends the same request again using the DistrictId current
                                // at that moment.
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                            pd.show();
                        }
                    });
        }

    }

}
