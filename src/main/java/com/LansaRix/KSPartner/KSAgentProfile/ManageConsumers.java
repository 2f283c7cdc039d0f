/*
 * Shows a pageable list of consumer records fetched from the server, with a dialog that filters
 * them by name, mobile number, email and a state, district and city chain. onCreate wires the
 * views and calls manageConsumerData. That call's response rows are appended to the shared data
 * list that ManageConsumerAdapter renders. The scroll listener advances SkipSize by PageSize and
 * asks for the next page whenever the loading flag is set and the last row is on screen. onRefresh
 * empties the list, rewinds SkipSize and reloads; it runs on swipe, on filter search or clear, and
 * when the add or assign-cards screens return RESULT_OK. The filter dialog writes the activity's
 * filter fields directly, so every later request carries them until they are cleared.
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

import com.LansaRix.KSPartner.AllRegistrationFregments.ConsumerRegister;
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
 * Activity behind the consumer list; it is its own swipe-to-refresh listener, so pulling the list
 * down calls onRefresh below.
 */
public class ManageConsumers extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows shown on screen; the adapter is handed this same list instance, so appending here and
     * notifying the adapter is what changes the display.
     */
    List<LoadClassItem> data = new ArrayList<>();
    /**
     * Set to this activity in onCreate and used as the Context by dialogs, toasts and Retrofit
     * callbacks.
     */
    Activity activity = null;
    LinearLayoutManager mLayoutManager;
    /**
     * One lazily created ProgressDialog shared by the list request and all three place lookups, so
     * the first response to arrive hides it for any request still in flight.
     */
    ProgressDialog progressDialog;
    TextView NoCount;
    private RecyclerView manageConsumerRecyclerView;
    private ManageConsumerAdapter mAdapter;
    ImageButton btnImage;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton FabFilter, FabAdd;
    /**
     * Text filters sent with each list request; the filter dialog's Search stores the trimmed
     * field contents here and Clear resets them to empty.
     */
    String name = "", mobileNo = "", emailId = "";
    ManageConsumerFilter manageConsumerFilter;
    Spinner stateSpinner, districtSpinner, citySpinner;
    Button BtnSearch, BtnClear;
    /**
     * Parallel lists: position i of a name list and of its id list describe the same place, and
     * position 0 holds a placeholder with id "0" added ahead of the server rows. Each lookup
     * response replaces both lists with new instances.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>(), districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>(), cityId = new ArrayList<>();
    /**
     * Currently selected place ids as strings, where "0" means none chosen; they go into every
     * list request and are parsed as ints for the district and city lookups.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    /**
     * Scroll metrics refreshed on every onScrolled call and only read inside it.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItemIndex;
    /**
     * Paging window sent to the server: SkipSize is the offset and grows by PageSize per page, so
     * successive requests start at rows 0, 10, 20 and so on.
     */
    int SkipSize = 0;
    int PageSize = 10;
    int previousPosition = 0;
    /**
     * True only while another page may be requested. Each arriving page sets it from its own size,
     * and the scroll listener clears it as soon as it issues a request, so repeated scroll events
     * send one request per page.
     */
    boolean loading = false;
    static {
        // Runs once when the class is first initialized; if the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity cannot be created.
        System.loadLibrary("native-lib");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_consumer_layout);
        activity = ManageConsumers.this;


        // Later steps read the role and login id through Config.prefManager, so it is created here
        // if nothing has set it yet.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(activity);

        TextView animatedTextView = (TextView) findViewById(R.id.animatedTextView);
        // Selecting the view lets a marquee ellipsize, if its layout uses one, start scrolling.
        animatedTextView.setSelected(true);

        btnImage = findViewById(R.id.goBack);

        btnImage.setOnClickListener(arg0 -> {
            finish();
        });


        NoCount = findViewById(R.id.noCount);

        // The first request must start at offset 0.
        SkipSize = 0;

        manageConsumerRecyclerView = findViewById(R.id.manageConsumerRecyclerView);
        // This manager is attached to the RecyclerView only when the first row arrives in the
        // response loop; the scroll listener reads it directly for the item count and the first
        // visible position.
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The runnable runs on the UI thread after onCreate returns, and so after the initial
        // manageConsumerData call has switched the refresh indicator on; it turns the indicator
        // off and empties data.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });


        FabFilter = findViewById(R.id.fab_filter);
        FabAdd = findViewById(R.id.fab_add);



        // Members with the KSPartner role get no add button; every other role can open the
        // registration screen.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);

        }

        // A new dialog is built on every tap; its fields are filled from the stored filter values
        // when it is created, so earlier choices reappear.
        FabFilter.setOnClickListener(view -> {

            manageConsumerFilter = new ManageConsumerFilter(activity);
            manageConsumerFilter.setTitle("Forgot Password");
            manageConsumerFilter.show();
            // Sizing comes after show(), by which point the dialog has built its window content.
            // Copying the current attributes first keeps everything except width and height, which
            // become full width and wrap-content height.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = manageConsumerFilter.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

        });

        FabAdd.setOnClickListener(view -> {
            // Request code 101 identifies this screen's result in onActivityResult, which reloads
            // the list on RESULT_OK.
            startActivityForResult(new Intent(activity, ConsumerRegister.class), 101);

        });


        // Loads the next page once the end of the list is reached.
        manageConsumerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                visibleItemCount = manageConsumerRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // The test holds once the last row is on screen. Example: with 10 rows loaded,
                    // 6 attached children and first visible index 4, 10 - 6 = 4 <= 4, so the next
                    // page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {

                        // The offset is advanced before the request so manageConsumerData sends
                        // the new window, e.g. from 0 to 10 for the second page.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageConsumerData();
                        } else {
                            // Offline: the dialog's Retry calls manageConsumerData without
                            // checking the connection again, keeping the already advanced offset.
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        manageConsumerData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }


                        previousPosition = data.size();

                        // Cleared whether or not the request went out, so no further page is asked
                        // for until a response with rows sets it again.
                        loading = false;
                    }
                }
            }
        });

        // Initial load of the first page; without a connection the user gets a Retry dialog
        // instead.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageConsumerData();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        manageConsumerData();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }


    }
    /**
     * Reloads from the first page with the current filters. Called by the swipe gesture, the
     * filter dialog's Search and Clear buttons, and onActivityResult.
     */
    @Override
    public void onRefresh() {

        // The reset happens only when rows exist. mAdapter is created only when a row arrives, so
        // this guard also keeps notifyDataSetChanged from running before any adapter exists. With
        // an empty list, SkipSize is left as it is.
        if (data.size() != 0) {
            data.clear();
            // Cached row views from the old list are discarded along with the rows.
            manageConsumerRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }


        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageConsumerData();
        } else {
            // No request is made, so the swipe indicator is stopped here rather than by a response
            // callback.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        manageConsumerData();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add screen (101) and the assign-cards screen (10) trigger a reload, but only
        // when they return RESULT_OK with a non-null Intent; a result without an Intent leaves the
        // list as it is.
        if (requestCode == 101 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 10 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    /**
     * Sends one list request for the current offset and filters and appends the decoded rows to
     * data. It never clears data itself, so a fresh list goes through onRefresh, which empties the
     * list and rewinds SkipSize first.
     */
    private void manageConsumerData() {
        // Both the swipe indicator and a non-cancelable progress dialog stay up until onResponse
        // or onFailure hides them.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        // memberId is the signed-in user, while loginId may name another account.
        String memberId = Config.prefManager.getLoginId();

        // The launching Intent must carry a "loginId" string extra, because equals is called on it
        // directly; an empty value falls back to the signed-in user's own id.
        String loginId = !getIntent().getStringExtra("loginId").equals("") ? getIntent().getStringExtra("loginId") : Config.prefManager.getLoginId();

        String lastLoginTime = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Builds the request body from the credentials, the three place ids, the text filters and
        // the SkipSize/PageSize window, so a filter change takes effect only on the next call.
        JsonObject jsonObject = requestResponseDataUtil.manageConsumer(memberId, loginId, lastLoginTime, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize);


        ApiInterface RequestInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> response = RequestInterface.SendJsonRequest(ConfigForAPIURL.ManageConsumers, jsonObject);
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread, so the callbacks can touch views directly.
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are hidden first, so they go away on every path below, including
                // error dialogs.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();

                JsonObject resObject = response.body();
                int code = response.code();

                // Only HTTP 200 is parsed; any other status shows its message and code with Retry,
                // which resends the same page, and Close, which finishes the activity.
                if (code == 200) {


                    try {
                        RequestResponseDataUtil responseResponseDataUtil = new RequestResponseDataUtil();
                        // The body is passed through decryptResponse and read as a JSONObject; any
                        // missing key or wrong type in it lands in the JSONException handler
                        // below.
                        JSONObject responseObject = responseResponseDataUtil.decryptResponse(resObject);

                        // IsValid false only shows the server's Message. IsAuthorisedUser false
                        // logs the user out, shows the Message and, through finishAffinity, closes
                        // this activity and those below it in the back stack with the same
                        // affinity.
                        if (responseObject.getBoolean("IsValid")) {
                            if (responseObject.getBoolean("IsAuthorisedUser")) {

                                JSONArray array = new JSONArray(responseObject.getString("Customers"));
                                // TotalCount comes from the server and decides the empty-state
                                // label, independent of how many rows this page carries; a count
                                // of 0 shows NoCount.
                                int count = responseObject.getInt("TotalCount");

                                if (count == 0) {

                                    NoCount.setVisibility(View.VISIBLE);

                                } else {

                                    NoCount.setVisibility(View.GONE);
                                }

                                // Each element becomes one LoadClassItem appended to data. After
                                // every append, a new adapter wrapping that same list is set and
                                // the layout manager attached, so the list shows all of the page's
                                // rows once the loop ends.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    LoadClassItem Set_Data = new LoadClassItem();

                                    Set_Data.LoginId = jo.getString("LoginId");
                                    Set_Data.Name = Config.capName(jo.getString("Name"));
                                    Set_Data.MobileNo = jo.getString("MobileNo");
                                    Set_Data.Email = jo.getString("Email");
                                    Set_Data.FullAddress = jo.getString("FullAddress");
                                    Set_Data.AddedDt = jo.getString("AddedDt");

                                    String status = jo.getString("IsCardAssign");

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so empty and "null" both mean no card and give false.
                                    // Otherwise getBoolean accepts a boolean or the strings
                                    // "true"/"false" and throws JSONException for anything else.
                                    if (!jo.getString("IsCardAssign").isEmpty() && !jo.getString("IsCardAssign").equals("null")) {
                                        Set_Data.IsCardAssign = jo.getBoolean("IsCardAssign");

                                    } else {
                                        Set_Data.IsCardAssign = false;
                                    }

                                    // The same empty-or-"null" check applies to AgentName and
                                    // PartnerName, which then display "Not Available" instead.
                                    if (!jo.getString("AgentName").isEmpty() && !jo.getString("AgentName").equals("null")) {
                                        Set_Data.AgentName = Config.capName(jo.getString("AgentName"));
                                    } else {
                                        Set_Data.AgentName = "Not Available";
                                    }

                                    if (!jo.getString("PartnerName").isEmpty() && !jo.getString("PartnerName").equals("null")) {
                                        Set_Data.PartnerName = Config.capName(jo.getString("PartnerName"));
                                    } else {
                                        Set_Data.PartnerName = "Not Available";
                                    }


                                    data.add(Set_Data);
                                    mAdapter = new ManageConsumerAdapter(activity, data);
                                    manageConsumerRecyclerView.setAdapter(mAdapter);
                                    manageConsumerRecyclerView.setLayoutManager(mLayoutManager);

                                }
                                // Re-arms paging for the scroll listener only when this page
                                // brought rows; an empty page ends paging.
                                loading = array.length() > 0;
                                // Keeps the user near where paging began after the adapter was
                                // swapped: with SkipSize 20 the list scrolls to index 19, the last
                                // row of the earlier pages.
                                manageConsumerRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply shows a generic error and sets loading, so scrolling
                        // to the end can send a request for the following window.
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        loading = true;
                    }


                } else {

                    // Retry resends with the unchanged SkipSize and filters; Close finishes the
                    // whole activity, not just the dialog.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                manageConsumerData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();


                }
            }

            // Reached when no HTTP response is obtained or the body cannot be converted; it offers
            // the same Retry and Close choices as a non-200 status.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            manageConsumerData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    /**
     * Binds each LoadClassItem to one expandable_manage_consumer row and starts the call, email
     * and assign-cards actions from it. It reads the activity's data list through the reference
     * passed in, so rows appended in manageConsumerData appear without copying.
     */
    private class ManageConsumerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Placeholder until the constructor stores the caller's list.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private final Context context;
        int currentPos = 0;

        public ManageConsumerAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        /**
         * Every row uses the same layout, so viewType is ignored.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_consumer, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myholder = (MyHolder) holder;
            myholder.Name.setText(data.get(position).Name);
            myholder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            // Adds a space after every comma, e.g. "12,Main Road,Town" becomes "12, Main Road,
            // Town".
            myholder.Address.setText(data.get(position).FullAddress.replaceAll(",", ", "));
            myholder.PartnerName.setText(data.get(position).PartnerName);
            myholder.AgentName.setText(data.get(position).AgentName);

            // The email button shows only for an address that is non-null, non-empty and not the
            // text "null", which is the form a JSON null takes after getString.
            if (data.get(position).Email != null && !data.get(position).Email.isEmpty() && !data.get(position).Email.equals("null")) {
                myholder.BtnEmailNow.setVisibility(View.VISIBLE);
            } else {
                myholder.BtnEmailNow.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so the captured position belongs to the row
            // this holder currently shows.
            myholder.BtnCallNow.setOnClickListener(view -> {

                Config.callNow(context, data.get(position).MobileNo);
            });


            myholder.BtnEmailNow.setOnClickListener(view -> {

                Config.sendEmail(context, data.get(position).Email);
            });

            // Only agents may assign cards to consumers that have none yet.
            if (data.get(position).IsCardAssign) {
                myholder.BtnAssignCards.setVisibility(View.GONE);
            } else {

                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    myholder.BtnAssignCards.setVisibility(View.VISIBLE);
                } else {
                    myholder.BtnAssignCards.setVisibility(View.GONE);
                }


            }
            // The listener is attached even while the button is hidden. The consumer is passed
            // under the "LoginId" extra, and request code 10 brings the result back to
            // onActivityResult, which reloads the list on RESULT_OK.
            myholder.BtnAssignCards.setOnClickListener(view -> {
                Intent intent = new Intent(context, AssignCardsToEndUser.class);
                intent.putExtra("LoginId", data.get(position).LoginId);

                startActivityForResult(intent, 10);


            });

        }


        /**
         * Counts the shared data list, so the count grows as pages are appended.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks each child view up once when the row is inflated, so binding only sets values.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView Name, AddedDt, Address, PartnerName, AgentName;
            ImageView BtnCallNow, BtnEmailNow;
            RelativeLayout Card;
            Button BtnAssignCards;

            public MyHolder(View view) {
                super(view);
                Name = view.findViewById(R.id.name);
                AddedDt = view.findViewById(R.id.addedDt);
                Address = view.findViewById(R.id.address);
                Card = view.findViewById(R.id.card);


                PartnerName = view.findViewById(R.id.partnerName);
                AgentName = view.findViewById(R.id.agentName);

                BtnAssignCards = view.findViewById(R.id.btnAssignCards);
                BtnCallNow = view.findViewById(R.id.btnCallNow);
                BtnEmailNow = view.findViewById(R.id.btnEmailNow);

            }
        }
    }

    /**
     * Filter dialog; as an inner class it writes the activity's filter fields and id lists
     * directly and calls onRefresh to apply them. Because the place lists and ids live on the
     * activity, a new dialog instance can restore the earlier state, district and city choices.
     */
    private class ManageConsumerFilter extends Dialog {
        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;


        /**
         * Stores the context; the layout is set later in onCreate, which the framework runs the
         * first time show() is called.
         */
        public ManageConsumerFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView; Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_consumer_filter);

            // The text fields start with the last searched values.
            Name = findViewById(R.id.name);
            Name.setText(name);

            MobileNo = findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = findViewById(R.id.emailId);
            EmailId.setText(emailId);

            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);

            BtnSearch = findViewById(R.id.btnSearch);
            BtnClear = findViewById(R.id.btnClear);


            BtnSearch.setOnClickListener(view -> {

                // Input is trimmed before being stored, e.g. "  abc " becomes "abc"; the place ids
                // were already stored by the spinner listeners.
                name = Objects.requireNonNull(Name.getText().toString().trim());
                mobileNo = Objects.requireNonNull(MobileNo.getText().toString().trim());
                emailId = Objects.requireNonNull(EmailId.getText().toString().trim());


                // The request that onRefresh starts reads the filters stored just above.
                onRefresh();
                dismiss();

            });


            // Resets every filter, including the place ids, to the defaults the activity starts
            // with, then reloads. The fetched place lists are kept, but with the ids at "0" the
            // next dialog shows the placeholders.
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

            // States are fetched each time the dialog is created; with no connection, Retry runs
            // BindStateData without a second check.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }

            // Position i indexes stateId because the spinner's adapter was built from the parallel
            // stateName list. Choosing a different state drops the stored district and city and
            // empties the city spinner before districts are fetched. Choosing the stored state
            // again keeps them, which lets a reopened dialog restore the saved district and city
            // once their lists load.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        if (!stateId.get(i).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                            citySpinner.setAdapter(null);
                        }
                        StateId = stateId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }

                    } else if (i == 0) {

                        // When the placeholder is picked, all three ids return to "0" and the
                        // lower spinners lose their adapters; the district and city lists
                        // themselves are kept until the next fetch replaces them.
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

            // Same pattern one level down: a different district drops the stored city before
            // cities are fetched, and the placeholder resets district and city.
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
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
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


            // The city is the last level and only records its id; nothing is fetched.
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
         * Builds a fresh adapter over the current stateName list and, when a state is stored,
         * selects it by its position in the parallel stateId list. For example, stateId ["0", "4",
         * "9"] with StateId "9" selects position 2.
         */
        private void setStateSpinner() {

            ArrayAdapter stateAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(stateAdapter);
            if (StateId != null && !StateId.equals("0"))
                stateSpinner.setSelection(stateId.indexOf(StateId));
        }

        /**
         * Same as setStateSpinner for districts, using districtId to find the stored DistrictId.
         */
        private void setDistrictSpinner() {

            ArrayAdapter districtAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(districtAdapter);
            if (DistrictId != null && !DistrictId.equals("0"))
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
        }


        /**
         * Same as setStateSpinner for cities, using cityId to find the stored CityId.
         */
        private void setCitySpinner() {

            ArrayAdapter cityAdapter = new ArrayAdapter(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(cityAdapter);
            if (CityId != null && !CityId.equals("0"))
                citySpinner.setSelection(cityId.indexOf(CityId));
        }


        /**
         * Loads the state list, which needs no request body, into stateName and stateId behind the
         * "Select State" placeholder and rebuilds the spinner. It reads "States" directly, without
         * an IsValid check.
         */
        private void BindStateData() {

            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();


            ApiInterface RequestInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> response = RequestInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is created with new ProgressDialog(activity) and given no owner
                    // in this class, so getOwnerActivity is null and the test comes down to
                    // whether it is showing.
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject resObject = response.body();
                    int code = response.code();

                    if (code == 200) {


                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseObject = requestResponseDataUtil.decryptResponse(resObject);

                            // New list instances replace the old ones; the spinner keeps its
                            // previous adapter until setStateSpinner builds one over these.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();
                            JSONArray array = new JSONArray(responseObject.getString("States"));

                            stateName.add("Select State");
                            stateId.add("0");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = array.getJSONObject(i);

                                stateName.add(jo.getString("Name"));
                                stateId.add(jo.getString("Id"));

                            }
                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }


                    } else {

                        // Close finishes the activity itself, not only the filter dialog.
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    activity.finish();
                                })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindStateData();
                                }).setCanceledOnTouchOutside(false);
                        pDialog.show();


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {


                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindStateData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }
            });
        }

        /**
         * Fetches districts for the stored StateId and rebuilds the district spinner behind a
         * "Select" placeholder. IsValid false shows the server's Message and leaves the lists and
         * the spinner unchanged.
         */
        private void BindDistrictData() {

            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();


            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            ApiInterface RequestInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // StateId must parse as an int; anything else makes Integer.parseInt throw
            // NumberFormatException before any request is sent.
            JsonObject jsonObject = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));
            Call<JsonObject> response = RequestInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject resObject = response.body();
                    int code = response.code();

                    if (code == 200) {


                        try {
                            RequestResponseDataUtil responseResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseObject = responseResponseDataUtil.decryptResponse(resObject);

                            if (responseObject.getBoolean("IsValid")) {

                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();
                                JSONArray array = new JSONArray(responseObject.getString("Districts"));

                                // Index 0 is the placeholder, so spinner position i lines up with
                                // districtId.get(i) in the district listener.
                                districtName.add("Select");
                                districtId.add("0");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    districtName.add(jo.getString("Name"));
                                    districtId.add(jo.getString("Id"));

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

                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    activity.finish();
                                })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindDistrictData();
                                }).setCanceledOnTouchOutside(false);
                        pDialog.show();


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {


                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }
            });
        }

        /**
         * Fetches cities for the stored DistrictId the same way and rebuilds the city spinner from
         * new cityName and cityId lists.
         */
        private void BindCityData() {

            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing())
                progressDialog.show();


            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            ApiInterface RequestInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // DistrictId must parse as an int here too, or Integer.parseInt throws before the
            // call.
            JsonObject jsonObject = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));
            Call<JsonObject> response = RequestInterface.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    JsonObject resObject = response.body();
                    int code = response.code();

                    if (code == 200) {


                        try {
                            RequestResponseDataUtil responseResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject responseObject = responseResponseDataUtil.decryptResponse(resObject);
                            // IsValid false shows the server's Message and leaves the city lists
                            // and spinner as they were.
                            if (responseObject.getBoolean("IsValid")) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();
                                JSONArray array = new JSONArray(responseObject.getString("Cities"));

                                cityName.add("Select");
                                cityId.add("0");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    cityName.add(jo.getString("Name"));
                                    cityId.add(jo.getString("Id"));

                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }


                    } else {

                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    activity.finish();
                                })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindCityData();
                                }).setCanceledOnTouchOutside(false);
                        pDialog.show();


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {


                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }
            });
        }
    }
}
