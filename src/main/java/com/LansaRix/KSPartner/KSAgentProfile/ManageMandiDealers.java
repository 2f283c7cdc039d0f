/*
 * Shows dealer records from a server endpoint in a RecyclerView, ten per request, with
 * pull-to-refresh, scroll-triggered paging, a filter dialog and per-row call, email and
 * assign-cards buttons. manageMandiDealersData builds one request from the activity's filter
 * fields and SkipSize, appends the parsed rows to the data list that the adapter reads directly,
 * and re-arms the loading flag that the scroll listener waits for. Swipe-to-refresh, the filter's
 * Search and Clear buttons, and an OK result from the registration or assign-cards screens all
 * call onRefresh to reload the list. The filter dialog writes state, district and city ids into
 * activity fields as the user picks them, fetching each level's choices after its parent is
 * chosen. Network calls go through a connectivity check first, and failures offer a Retry that
 * repeats the same call.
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

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiDealerRegister;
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
 * Acts as its own pull-to-refresh listener, so swiping down calls onRefresh. The fields below are
 * shared by the list code, the scroll listener and the inner filter dialog. The dialog reads and
 * writes the filter values in place rather than returning them.
 */
public class ManageMandiDealers extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    Button BtnClear;
    Button BtnSearch;
    FloatingActionButton FabAdd;
    FloatingActionButton FabFilter;
    TextView NoCount;
    LinearLayout agentLL;
    ImageButton btnImage;
    LinearLayout cpLL;
    /**
     * Scratch values that the scroll listener refreshes on every scroll event before its paging
     * test, together with totalItemCount and visibleItemCount; they carry no meaning between
     * events.
     */
    int firstVisibleItemIndex;
    /**
     * Assigned only inside the response loop when a row is appended, so it stays null until the
     * first page that has rows. onRefresh calls it only when data is non-empty, and data can only
     * be non-empty after that assignment.
     */
    private ManageMandiDealersAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    ManageMandiDealersFilter manageMandiDealersFilter;
    private RecyclerView manageMandiDealersRecyclerView;
    int totalItemCount;
    /**
     * The one list of rows. Each adapter is given this same list object, so clearing or appending
     * here is what the RecyclerView shows after a notify or after a new adapter is set.
     */
    List<LoadClassItem> data = new ArrayList();
    Activity activity = null;
    /**
     * A single ProgressDialog shared by the page request and the three location lookups. Whichever
     * request runs first creates it, and whichever callback arrives first hides it.
     */
    ProgressDialog progressDialog = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Text filters sent with every page request. The filter dialog prefills its fields from them,
     * Search replaces them with the trimmed input, and Clear sets them back to empty strings.
     */
    String name = "";
    String mobileNo = "";
    String emailId = "";
    Spinner stateSpinner = null;
    Spinner districtSpinner = null;
    Spinner citySpinner = null;
    /**
     * Parallel lists, one pair per spinner. Once a lookup has filled a pair, index i of the name
     * list and index i of the id list describe the same entry, and index 0 is the placeholder with
     * id "0", so a spinner position maps straight to an id.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * Location filters, where "0" means no choice. It matches the placeholder id at index 0, a
     * placeholder selection or Clear restores it, and the spinner setup methods skip preselection
     * for it.
     */
    String StateId = "0";
    String DistrictId = "0";
    String CityId = "0";
    /**
     * Offset and size sent with each request. The scroll trigger adds PageSize before it loads, so
     * successive pages use offsets 0, 10 and 20. onRefresh resets the offset to 0 when rows are
     * present.
     */
    int SkipSize = 0;
    int PageSize = 10;
    int visibleItemCount = 0;
    int previousPosition = 0;
    /**
     * Paging gate read by the scroll listener. It starts false, so scrolling requests nothing
     * before the first page answers. Example with 23 matches: the pages at 0, 10 and 20 bring 10,
     * 10 and 3 rows and each one re-arms the gate. The request at 30 brings 0 rows and leaves it
     * false, so paging stops until a refresh.
     */
    boolean loading = false;

    static {
        // Loads the native library when the class is initialised, before any instance exists. If
        // the library cannot be found, the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_mandi_dealer_layout);
        // Kept as the context for the dialogs, toasts, adapters and intents that callbacks and
        // inner classes create later.
        this.activity = this;
        // The shared PrefManager must exist before the role check below and before any request
        // reads the login id. It is created here only when nothing has set it yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this.activity);
        }
        TextView animatedTextView = (TextView) findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);
        ImageButton imageButton = (ImageButton) findViewById(R.id.goBack);
        this.btnImage = imageButton;
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ManageMandiDealers.this.goBack(view);
            }
        });
        this.NoCount = (TextView) findViewById(R.id.noCount);
        this.SkipSize = 0;
        this.manageMandiDealersRecyclerView = (RecyclerView) findViewById(R.id.manageMandiDealersRecyclerView);
        // Created here but attached to the RecyclerView only when the first row arrives. The
        // scroll listener reads its item count and first visible position.
        this.mLayoutManager = new LinearLayoutManager(this.activity);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue instead of run now. When it runs, it turns the refresh
        // indicator off and empties the row list.
        this.swipeRefreshLayout.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ManageMandiDealers.this.swipeRefreshLayout.setRefreshing(false);
                ManageMandiDealers.this.data.clear();
            }
        });
        this.FabFilter = (FloatingActionButton) findViewById(R.id.fab_filter);
        this.FabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        // Members whose role is KSPartner get no add button, so they cannot open the registration
        // screen from here.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            this.FabAdd.setVisibility(View.GONE);
        }
        this.FabFilter.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A new dialog is built on each tap, so its onCreate runs again, the spinners are
                // rebound and the state list is fetched anew. Its text fields refill from the
                // activity's filter fields.
                ManageMandiDealers.this.manageMandiDealersFilter = new ManageMandiDealersFilter(ManageMandiDealers.this.activity);
                ManageMandiDealers.this.manageMandiDealersFilter.setTitle("Forgot Password");
                ManageMandiDealers.this.manageMandiDealersFilter.show();
                // The current window attributes are copied first, so setting them back changes
                // only the width and height.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = ManageMandiDealers.this.manageMandiDealersFilter.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = -1;
                lp.height = -2;
                window.setAttributes(lp);
            }

        });
        this.FabAdd.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ManageMandiDealers.this.openMandiDealerRegister(view);
            }

        });
        // Infinite scrolling: each scroll event refreshes the counts, and when the gate is open
        // and the end of the list is in view, the next page is requested.
        this.manageMandiDealersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ManageMandiDealers.this.visibleItemCount = ManageMandiDealers.this.manageMandiDealersRecyclerView.getChildCount();
                ManageMandiDealers.this.totalItemCount = ManageMandiDealers.this.mLayoutManager.getItemCount();
                ManageMandiDealers.this.firstVisibleItemIndex = ManageMandiDealers.this.mLayoutManager.findFirstVisibleItemPosition();
                // Loads the next page once the last row is on screen, that is, when the rows above
                // the first visible one plus the visible rows reach the total. With 10 rows, 6 on
                // screen and the first visible at index 4, 10 - 6 = 4 <= 4 triggers. The loading
                // flag allows only one request per arrived page, because it is set true only after
                // a page with rows has been added or a reply could not be parsed.
                if (ManageMandiDealers.this.loading && ManageMandiDealers.this.totalItemCount - ManageMandiDealers.this.visibleItemCount <= ManageMandiDealers.this.firstVisibleItemIndex) {
                    // The offset moves forward before the connectivity check. As a result, the
                    // Retry of the offline prompt loads the new page rather than one already
                    // shown.
                    ManageMandiDealers.this.SkipSize += ManageMandiDealers.this.PageSize;
                    if (Config.checkInternetConnectionAndInternetAccess(ManageMandiDealers.this.activity)) {
                        ManageMandiDealers.this.manageMandiDealersData();
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.internet_error)).setContentText(ManageMandiDealers.this.getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                                ManageMandiDealers.this.manageMandiDealersData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                    // Records how many rows were present before this page was requested.
                    ManageMandiDealers.this.previousPosition = ManageMandiDealers.this.data.size();
                    // Cleared here and set again only in the success branch of the response, or
                    // after a reply that cannot be parsed.
                    // Further scroll events, while the request is in flight or after the offline
                    // prompt, therefore request nothing.
                    ManageMandiDealers.this.loading = false;
                }
            }
        });
        // Initial load. Without connectivity a prompt appears instead. Its Retry calls the loader
        // directly without checking again, and touching outside the prompt does not close it.
        if (Config.checkInternetConnectionAndInternetAccess(this.activity)) {
            manageMandiDealersData();
            return;
        }
        final SweetAlertDialog pDialog = new SweetAlertDialog(this.activity, 1);
        pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismissWithAnimation();
                ManageMandiDealers.this.manageMandiDealersData();
            }

        }).setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Bound to the back image button; it finishes the screen without setting a result.
     */
    void goBack(View v) {
        finish();
    }

    /**
     * Opens the registration screen with request code 105, which onActivityResult matches to
     * decide whether to reload.
     */
    void openMandiDealerRegister(View v) {
        startActivityForResult(new Intent(this.activity, (Class<?>) MandiDealerRegister.class), 105);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the two codes this screen starts: 105 from the registration screen and
        // 10 from the assign-cards screen that the adapter opens. Both need RESULT_OK and a
        // non-null result intent, so an OK result sent without an intent leaves the list as it is.
        if (requestCode == 105 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
                return;
            }
            return;
        }
        if (requestCode == 10 && data != null && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // The list, the recycled row views and the offset are reset only when rows are present.
        // That also keeps the adapter call from running before the first page with rows has
        // created mAdapter. With an empty list, the current SkipSize is reused.
        if (this.data.size() != 0) {
            this.data.clear();
            this.manageMandiDealersRecyclerView.getRecycledViewPool().clear();
            this.mAdapter.notifyDataSetChanged();
            this.SkipSize = 0;
        }
        if (Config.checkInternetConnectionAndInternetAccess(this.activity)) {
            manageMandiDealersData();
            return;
        }
        // No request will run to stop the indicator, so it is turned off here before the offline
        // prompt appears.
        this.swipeRefreshLayout.setRefreshing(false);
        final SweetAlertDialog pDialog = new SweetAlertDialog(this.activity, 1);
        pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismissWithAnimation();
                ManageMandiDealers.this.manageMandiDealersData();
            }

        }).setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Requests one page at SkipSize with the current filters and appends its rows to data. Every
     * outcome turns off the refresh indicator. Only a valid, authorised reply with rows, or a reply
     * that cannot be parsed, re-arms paging.
     */
    private void manageMandiDealersData() {
        // The refresh indicator is shown for every request, including scroll-triggered pages, and
        // both callbacks turn it off.
        this.swipeRefreshLayout.setRefreshing(true);
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity);
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please Wait");
        // The progress dialog is not shown while the activity is finishing, so no dialog opens on
        // a screen that is closing.
        if (!isFinishing()) {
            this.progressDialog.show();
        }
        String loginId = Config.prefManager.getLoginId();
        // The launching intent must carry a "loginId" extra, because equals is called on it
        // directly. A non-empty value is sent as the reference login; an empty one falls back to
        // the signed-in user's login id.
        String refLoginId = !getIntent().getStringExtra("loginId").equals("") ? getIntent().getStringExtra("loginId") : Config.prefManager.getLoginId();
        // All filters plus the paging window go into one JSON body. The location ids are sent as
        // the strings held in StateId, DistrictId and CityId, which are "0" when nothing is
        // chosen.
        JsonObject objectJs = new RequestResponseDataUtil().manageMandiDealers(loginId, refLoginId, Config.prefManager.getLastLoginTime(), this.StateId, this.DistrictId, this.CityId, this.name, this.mobileNo, this.emailId, this.SkipSize, this.PageSize);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.ManageMandiDealers, objectJs);
        call.enqueue(new Callback<JsonObject>() {
            @Override // retrofit2.Callback
            public void onResponse(Call<JsonObject> call2, Response<JsonObject> response) {
                ManageMandiDealers.this.swipeRefreshLayout.setRefreshing(false);
                // The shown code never sets an owner activity on this dialog, so this hides it
                // whenever it is showing.
                if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                    ManageMandiDealers.this.progressDialog.dismiss();
                }
                JsonObject jsonObj = response.body();
                // Only status 200 is parsed. Any other code shows the status message and number
                // with two buttons: Retry reissues this request at the same SkipSize, and Close
                // finishes the activity while keeping nothing.
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the Gson body into an org.json object. Each getter
                        // below throws JSONException when its key is missing or has the wrong
                        // type, and that ends in the catch block.
                        JSONObject obj = new RequestResponseDataUtil().decryptResponse(jsonObj);
                        // IsValid false only shows the server message and leaves paging off.
                        // IsAuthorisedUser false logs the user out, shows the message, and
                        // finishes this activity and those below it in the task that share its
                        // affinity.
                        if (obj.getBoolean("IsValid")) {
                            if (obj.getBoolean("IsAuthorisedUser")) {
                                JSONArray dealersArray = new JSONArray(obj.getString("MandiDealers"));
                                // NoCount follows the server's TotalCount, not the rows in this
                                // page. A later page with zero rows therefore does not show it
                                // while earlier rows are listed.
                                if (obj.getInt("TotalCount") == 0) {
                                    ManageMandiDealers.this.NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    ManageMandiDealers.this.NoCount.setVisibility(View.GONE);
                                }
                                // Each element becomes one LoadClassItem appended to the shared
                                // list. If an element lacks a key, the rows already added stay and
                                // the catch block re-arms paging.
                                for (int i = 0; i < dealersArray.length(); i++) {
                                    JSONObject hits1 = dealersArray.getJSONObject(i);
                                    LoadClassItem wordItem = new LoadClassItem();
                                    wordItem.LoginId = hits1.getString("LoginId");
                                    wordItem.Name = Config.capName(hits1.getString("Name"));
                                    wordItem.MobileNo = hits1.getString("MobileNo");
                                    wordItem.Email = hits1.getString("Email");
                                    wordItem.FullAddress = hits1.getString("FullAddress");
                                    wordItem.AddedDt = hits1.getString("AddedDt");
                                    // The result is discarded. The call only makes a missing
                                    // IsCardAssign key throw before the checks below.
                                    hits1.getString("IsCardAssign");
                                    // Android's org.json getString returns the text "null" for a
                                    // JSON null, so both an empty string and that text count as
                                    // not assigned. Any other value must be a boolean, or
                                    // "true"/"false" text, for getBoolean to succeed.
                                    if (hits1.getString("IsCardAssign").isEmpty() || hits1.getString("IsCardAssign").equals("null")) {
                                        wordItem.IsCardAssign = false;
                                    } else {
                                        wordItem.IsCardAssign = hits1.getBoolean("IsCardAssign");
                                    }
                                    // A missing agent or partner name is shown as "Not Available".
                                    // A present one passes through Config.capName like the dealer
                                    // name.
                                    if (hits1.getString("AgentName").isEmpty() || hits1.getString("AgentName").equals("null")) {
                                        wordItem.AgentName = "Not Available";
                                    } else {
                                        wordItem.AgentName = Config.capName(hits1.getString("AgentName"));
                                    }
                                    if (hits1.getString("PartnerName").isEmpty() || hits1.getString("PartnerName").equals("null")) {
                                        wordItem.PartnerName = "Not Available";
                                    } else {
                                        wordItem.PartnerName = Config.capName(hits1.getString("PartnerName"));
                                    }
                                    ManageMandiDealers.this.data.add(wordItem);
                                    ManageMandiDealers manageMandiDealers = ManageMandiDealers.this;
                                    ManageMandiDealers manageMandiDealers2 = ManageMandiDealers.this;
                                    // A new adapter over the same list and the layout manager are
                                    // attached after each appended row. After the loop, the
                                    // RecyclerView therefore shows every row in data. A page with
                                    // no rows leaves the previous adapter in place.
                                    manageMandiDealers.mAdapter = new ManageMandiDealersAdapter(manageMandiDealers2.activity, ManageMandiDealers.this.data);
                                    ManageMandiDealers.this.manageMandiDealersRecyclerView.setAdapter(ManageMandiDealers.this.mAdapter);
                                    ManageMandiDealers.this.manageMandiDealersRecyclerView.setLayoutManager(ManageMandiDealers.this.mLayoutManager);
                                }
                                // Paging is re-armed only when this page brought rows; an empty
                                // page means nothing more is listed for these filters.
                                ManageMandiDealers.this.loading = dealersArray.length() > 0;
                                // Brings the last row of the earlier pages into view. After the
                                // second page SkipSize is 10, so index 9 is scrolled to.
                                ManageMandiDealers.this.manageMandiDealersRecyclerView.scrollToPosition(ManageMandiDealers.this.SkipSize - 1);
                            } else {
                                Config.logout(ManageMandiDealers.this.activity);
                                Toast.makeText(ManageMandiDealers.this.activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                                ManageMandiDealers.this.activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(ManageMandiDealers.this.activity, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ManageMandiDealers.this.activity, ManageMandiDealers.this.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        // A parse failure shows a generic error and re-arms paging, so the next
                        // scroll to the end asks for the following offset.
                        ManageMandiDealers.this.loading = true;
                    }
                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                    pDialog.setTitleText(((Object) response.message()) + " - " + response.code()).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ManageMandiDealers.this.activity.finish();
                        }

                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            ManageMandiDealers.this.manageMandiDealersData();
                        }

                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override // retrofit2.Callback
            public void onFailure(Call<JsonObject> call2, Throwable t) {
                // Runs when no HTTP response arrived. It offers the same Retry and Close choices
                // as a non-200 status, under a generic error title.
                ManageMandiDealers.this.swipeRefreshLayout.setRefreshing(false);
                if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                    ManageMandiDealers.this.progressDialog.dismiss();
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.error)).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        ManageMandiDealers.this.activity.finish();
                    }

                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismissWithAnimation();
                        ManageMandiDealers.this.manageMandiDealersData();
                    }

                }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Binds the rows of the shared list to cards with call, email and assign-cards buttons. It
     * reads the list it was given, so its row count follows the activity's data.
     */
    private class ManageMandiDealersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        int currentPos = 0;

        /**
         * Keeps the caller's list object rather than a copy, replacing the empty default.
         */
        public ManageMandiDealersAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is still passed so the row's layout parameters are resolved against it.
            View view = this.inflater.inflate(R.layout.expandable_manage_mandi_dealer, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(view);
            return holder;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Every field is set on each bind because holders are reused for other positions. A
            // value left unset would keep the previous row's text.
            myHolder.Name.setText(this.data.get(position).Name);
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(this.data.get(position).AddedDt));
            myHolder.Address.setText(this.data.get(position).FullAddress);
            myHolder.PartnerName.setText(this.data.get(position).PartnerName);
            myHolder.AgentName.setText(this.data.get(position).AgentName);
            // The email button shows only for an address that is non-null, non-empty and not the
            // text "null" that getString yields for JSON nulls.
            if (this.data.get(position).Email != null && !this.data.get(position).Email.isEmpty() && !this.data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            }
            // The listeners capture the bind position and read that row from the shared list when
            // clicked.
            myHolder.BtnCallNow.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Config.callNow(ManageMandiDealersAdapter.this.context, ManageMandiDealersAdapter.this.data.get(position).MobileNo);
                }
            });
            myHolder.BtnEmailNow.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Config.sendEmail(ManageMandiDealersAdapter.this.context, ManageMandiDealersAdapter.this.data.get(position).Email);
                }
            });
            // The assign button appears only for rows with no assigned card, and only when the
            // signed-in member's role is KSAgent. A dealer who already has a card hides it for
            // every role.
            if (this.data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            }
            myHolder.BtnAssignCards.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The dealer's LoginId goes in the "LoginId" extra. The screen is started
                    // through the outer activity with request code 10, so
                    // ManageMandiDealers.onActivityResult receives the result and reloads on
                    // RESULT_OK.
                    Intent intent = new Intent(ManageMandiDealersAdapter.this.context, (Class<?>) AssignCardsToEndUser.class);
                    intent.putExtra("LoginId", ManageMandiDealersAdapter.this.data.get(position).LoginId);
                    ManageMandiDealers.this.startActivityForResult(intent, 10);
                }
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.data.size();
        }

        /**
         * Looks up each child view once per inflated row, so binding does not search the view tree
         * again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView AddedDt;
            TextView Address;
            TextView AgentName;
            Button BtnAssignCards;
            ImageView BtnCallNow;
            ImageView BtnEmailNow;
            RelativeLayout Card;
            TextView Name;
            TextView PartnerName;

            public MyHolder(View itemView) {
                super(itemView);
                this.Name = (TextView) itemView.findViewById(R.id.name);
                this.AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                this.Address = (TextView) itemView.findViewById(R.id.address);
                this.Card = (RelativeLayout) itemView.findViewById(R.id.card);
                this.PartnerName = (TextView) itemView.findViewById(R.id.partnerName);
                this.AgentName = (TextView) itemView.findViewById(R.id.agentName);
                this.BtnAssignCards = (Button) itemView.findViewById(R.id.btnAssignCards);
                this.BtnCallNow = (ImageView) itemView.findViewById(R.id.btnCallNow);
                this.BtnEmailNow = (ImageView) itemView.findViewById(R.id.btnEmailNow);
            }

        }
    }

    /**
     * Collects name, mobile and email text plus a state, district and city chain. The text is
     * copied to the activity only on Search, whereas the location ids are written to the activity
     * each time a spinner changes.
     */
    private class ManageMandiDealersFilter extends Dialog {
        MaterialEditText EmailId;
        MaterialEditText MobileNo;
        MaterialEditText Name;
        Context mainContext;

        public ManageMandiDealersFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override // android.app.Dialog
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature has to be requested before setContentView, which is why this call
            // comes first.
            requestWindowFeature(1);
            setContentView(R.layout.manage_mandi_dealer_filter);
            // Each text field is prefilled from the activity, so a reopened dialog shows the
            // current search.
            this.Name = (MaterialEditText) findViewById(R.id.name);
            this.Name.setText(ManageMandiDealers.this.name);
            this.MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
            this.MobileNo.setText(ManageMandiDealers.this.mobileNo);
            this.EmailId = (MaterialEditText) findViewById(R.id.emailId);
            this.EmailId.setText(ManageMandiDealers.this.emailId);
            // The spinners and buttons are stored on the activity, so each new dialog replaces the
            // references held there.
            ManageMandiDealers.this.stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            ManageMandiDealers.this.districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            ManageMandiDealers.this.citySpinner = (Spinner) findViewById(R.id.citySpinner);
            ManageMandiDealers.this.BtnSearch = (Button) findViewById(R.id.btnSearch);
            ManageMandiDealers.this.BtnClear = (Button) findViewById(R.id.btnClear);
            // The trimmed text replaces the text filters, while the location ids already hold the
            // spinner choices. onRefresh then reloads with the new filters before the dialog
            // closes.
            ManageMandiDealers.this.BtnSearch.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ManageMandiDealers.this.name = Objects.requireNonNull(ManageMandiDealersFilter.this.Name.getText()).toString().trim();
                    ManageMandiDealers.this.mobileNo = Objects.requireNonNull(ManageMandiDealersFilter.this.MobileNo.getText()).toString().trim();
                    ManageMandiDealers.this.emailId = Objects.requireNonNull(ManageMandiDealersFilter.this.EmailId.getText()).toString().trim();
                    ManageMandiDealers.this.onRefresh();
                    ManageMandiDealersFilter.this.dismiss();
                }

            });
            // Resets all six filters to empty or "0" and reloads, so the next request carries none
            // of this dialog's choices.
            ManageMandiDealers.this.BtnClear.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ManageMandiDealers.this.name = "";
                    ManageMandiDealers.this.mobileNo = "";
                    ManageMandiDealers.this.emailId = "";
                    ManageMandiDealers.this.StateId = "0";
                    ManageMandiDealers.this.DistrictId = "0";
                    ManageMandiDealers.this.CityId = "0";
                    ManageMandiDealers.this.onRefresh();
                    ManageMandiDealersFilter.this.dismiss();
                }

            });
            // The state list is fetched each time the dialog is created. The spinner listeners
            // below are attached before its callback can run, because Retrofit delivers the
            // response later on the main thread.
            if (Config.checkInternetConnectionAndInternetAccess(ManageMandiDealers.this.activity)) {
                BindStateData();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.internet_error)).setContentText(ManageMandiDealers.this.getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismissWithAnimation();
                        BindStateData();
                    }

                }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
            // Position p maps to stateId.get(p). Choosing a different state clears district and
            // city and empties the city spinner before the districts are fetched. Re-selecting the
            // saved state, which happens when setStateSpinner restores it, keeps DistrictId and
            // CityId so the district and city spinners can be restored as well. Example: with ids
            // [0, 7, 9] and StateId "7", choosing position 2 sets DistrictId and CityId to "0" and
            // StateId to "9".
            ManageMandiDealers.this.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        if (!ManageMandiDealers.this.stateId.get(position).equals(ManageMandiDealers.this.StateId)) {
                            ManageMandiDealers.this.DistrictId = "0";
                            ManageMandiDealers.this.CityId = "0";
                            ManageMandiDealers.this.citySpinner.setAdapter(null);
                        }
                        ManageMandiDealers.this.StateId = ManageMandiDealers.this.stateId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(ManageMandiDealers.this.activity)) {
                            ManageMandiDealersFilter.this.BindDistrictData();
                            return;
                        }
                        final SweetAlertDialog pDialog2 = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog2.setTitleText(ManageMandiDealers.this.getString(R.string.internet_error)).setContentText(ManageMandiDealers.this.getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog2.dismissWithAnimation();
                                ManageMandiDealersFilter.this.BindDistrictData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog2.show();
                        return;
                    }
                    // The placeholder clears the whole chain and empties both child spinners, so
                    // no district or city from an earlier state stays selectable.
                    if (position == 0) {
                        ManageMandiDealers.this.StateId = "0";
                        ManageMandiDealers.this.DistrictId = "0";
                        ManageMandiDealers.this.CityId = "0";
                        ManageMandiDealers.this.districtSpinner.setAdapter(null);
                        ManageMandiDealers.this.citySpinner.setAdapter(null);
                    }
                }

                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // The same pattern one level down: a different district resets only CityId, and then
            // the chosen district's cities are fetched. The placeholder clears both the district
            // and the city.
            ManageMandiDealers.this.districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        if (!ManageMandiDealers.this.districtId.get(position).equals(ManageMandiDealers.this.DistrictId)) {
                            ManageMandiDealers.this.CityId = "0";
                        }
                        ManageMandiDealers.this.DistrictId = ManageMandiDealers.this.districtId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(ManageMandiDealers.this.activity)) {
                            ManageMandiDealersFilter.this.BindCityData();
                            return;
                        }
                        final SweetAlertDialog pDialog2 = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog2.setTitleText(ManageMandiDealers.this.getString(R.string.internet_error)).setContentText(ManageMandiDealers.this.getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog2.dismissWithAnimation();
                                ManageMandiDealersFilter.this.BindCityData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog2.show();
                        return;
                    }
                    if (position == 0) {
                        ManageMandiDealers.this.DistrictId = "0";
                        ManageMandiDealers.this.CityId = "0";
                        ManageMandiDealers.this.citySpinner.setAdapter(null);
                    }
                }

                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // The last level only records the chosen id or "0"; no request follows.
            ManageMandiDealers.this.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        ManageMandiDealers.this.CityId = ManageMandiDealers.this.cityId.get(position);
                    } else if (position == 0) {
                        ManageMandiDealers.this.CityId = "0";
                    }
                }

                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        }

        /**
         * Fills the spinner from stateName. When a state is saved, it selects that state's index
         * in stateId, which fires the state listener and starts the district fetch. The index
         * lookup works because the name and id lists are built in step.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ManageMandiDealers.this.activity, R.layout.custom_spinner, ManageMandiDealers.this.stateName);
            ManageMandiDealers.this.stateSpinner.setAdapter(adapter);
            if (ManageMandiDealers.this.StateId != null && !ManageMandiDealers.this.StateId.equals("0")) {
                int spinnerPosition = ManageMandiDealers.this.stateId.indexOf(ManageMandiDealers.this.StateId);
                ManageMandiDealers.this.stateSpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Works like setStateSpinner for districts: selecting a saved district fires the district
         * listener, which fetches that district's cities.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ManageMandiDealers.this.activity, R.layout.custom_spinner, ManageMandiDealers.this.districtName);
            ManageMandiDealers.this.districtSpinner.setAdapter(adapter);
            if (ManageMandiDealers.this.DistrictId != null && !ManageMandiDealers.this.DistrictId.equals("0")) {
                int spinnerPosition = ManageMandiDealers.this.districtId.indexOf(ManageMandiDealers.this.DistrictId);
                ManageMandiDealers.this.districtSpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Works like the other two setup methods. Selecting a saved city only sets CityId again
         * through the city listener.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ManageMandiDealers.this.activity, R.layout.custom_spinner, ManageMandiDealers.this.cityName);
            ManageMandiDealers.this.citySpinner.setAdapter(adapter);
            if (ManageMandiDealers.this.CityId != null && !ManageMandiDealers.this.CityId.equals("0")) {
                int spinnerPosition = ManageMandiDealers.this.cityId.indexOf(ManageMandiDealers.this.CityId);
                ManageMandiDealers.this.citySpinner.setSelection(spinnerPosition);
            }
        }

        /**
         * Fetches every state with a request that has no body. Unlike the district and city
         * lookups, it reads States without checking IsValid.
         */
        private void BindStateData() {
            if (ManageMandiDealers.this.progressDialog == null) {
                ManageMandiDealers.this.progressDialog = new ProgressDialog(ManageMandiDealers.this.activity);
            }
            ManageMandiDealers.this.progressDialog.setCancelable(false);
            ManageMandiDealers.this.progressDialog.setMessage("Please Wait");
            if (!ManageMandiDealers.this.isFinishing()) {
                ManageMandiDealers.this.progressDialog.show();
            }
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {
                @Override // retrofit2.Callback
                public void onResponse(Call<JsonObject> call2, Response<JsonObject> response) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    JsonObject jsonObj = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(jsonObj);
                            // New lists replace the old ones rather than being cleared, and the
                            // placeholder goes first so positions and ids line up. Example: states
                            // A with id 7 and B with id 9 give names [Select State, A, B] and ids
                            // [0, 7, 9].
                            ManageMandiDealers.this.stateName = new ArrayList<>();
                            ManageMandiDealers.this.stateId = new ArrayList<>();
                            JSONArray dsState = new JSONArray(obj.getString("States"));
                            ManageMandiDealers.this.stateName.add("Select State");
                            ManageMandiDealers.this.stateId.add("0");
                            for (int i = 0; i < dsState.length(); i++) {
                                JSONObject hits_state = dsState.getJSONObject(i);
                                ManageMandiDealers.this.stateName.add(hits_state.getString("Name"));
                                ManageMandiDealers.this.stateId.add(hits_state.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ManageMandiDealers.this.activity, ManageMandiDealers.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // As in the page request, Close in this dialog finishes the whole
                        // activity, not only the filter dialog.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog.setTitleText(((Object) response.message()) + " - " + response.code()).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ManageMandiDealers.this.activity.finish();
                            }

                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                                BindStateData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override // retrofit2.Callback
                public void onFailure(Call<JsonObject> call2, Throwable t) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                    pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.error)).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ManageMandiDealers.this.activity.finish();
                        }

                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            BindStateData();
                        }

                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }

        private void BindDistrictData() {
            if (ManageMandiDealers.this.progressDialog == null) {
                ManageMandiDealers.this.progressDialog = new ProgressDialog(ManageMandiDealers.this.activity);
            }
            ManageMandiDealers.this.progressDialog.setCancelable(false);
            ManageMandiDealers.this.progressDialog.setMessage("Please Wait");
            if (!ManageMandiDealers.this.isFinishing()) {
                ManageMandiDealers.this.progressDialog.show();
            }
            // StateId must be decimal text here, since parseInt throws NumberFormatException
            // otherwise. The state listener sets it from stateId just before calling this method.
            JsonObject objectJsDistrict = new RequestResponseDataUtil().getDistrict(Integer.parseInt(ManageMandiDealers.this.StateId));
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, objectJsDistrict);
            call.enqueue(new Callback<JsonObject>() {
                @Override // retrofit2.Callback
                public void onResponse(Call<JsonObject> call2, Response<JsonObject> response) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    JsonObject jsonObj = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(jsonObj);
                            // An invalid reply only shows the server message, and the previous
                            // district lists and spinner stay as they were.
                            if (obj.getBoolean("IsValid")) {
                                ManageMandiDealers.this.districtName = new ArrayList<>();
                                ManageMandiDealers.this.districtId = new ArrayList<>();
                                JSONArray dsDistrict = new JSONArray(obj.getString("Districts"));
                                // The placeholder "Select" with id "0" sits at index 0, which
                                // matches the district listener's position 0 case.
                                ManageMandiDealers.this.districtName.add("Select");
                                ManageMandiDealers.this.districtId.add("0");
                                for (int i = 0; i < dsDistrict.length(); i++) {
                                    JSONObject hits_state = dsDistrict.getJSONObject(i);
                                    ManageMandiDealers.this.districtName.add(hits_state.getString("Name"));
                                    ManageMandiDealers.this.districtId.add(hits_state.getString("Id"));
                                }
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(ManageMandiDealers.this.activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ManageMandiDealers.this.activity, ManageMandiDealers.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog.setTitleText(((Object) response.message()) + " - " + response.code()).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ManageMandiDealers.this.activity.finish();
                            }

                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                                BindDistrictData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override // retrofit2.Callback
                public void onFailure(Call<JsonObject> call2, Throwable t) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                    pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.error)).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ManageMandiDealers.this.activity.finish();
                        }

                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            BindDistrictData();
                        }

                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }

        private void BindCityData() {
            if (ManageMandiDealers.this.progressDialog == null) {
                ManageMandiDealers.this.progressDialog = new ProgressDialog(ManageMandiDealers.this.activity);
            }
            ManageMandiDealers.this.progressDialog.setCancelable(false);
            ManageMandiDealers.this.progressDialog.setMessage("Please Wait");
            if (!ManageMandiDealers.this.isFinishing()) {
                ManageMandiDealers.this.progressDialog.show();
            }
            // DistrictId is parsed the same way; the district listener set it just before this
            // call.
            JsonObject objectJsCity = new RequestResponseDataUtil().getCity(Integer.parseInt(ManageMandiDealers.this.DistrictId));
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CityByDistrict, objectJsCity);
            call.enqueue(new Callback<JsonObject>() {
                @Override // retrofit2.Callback
                public void onResponse(Call<JsonObject> call2, Response<JsonObject> response) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    JsonObject jsonObj = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject obj = new RequestResponseDataUtil().decryptResponse(jsonObj);
                            if (obj.getBoolean("IsValid")) {
                                ManageMandiDealers.this.cityName = new ArrayList<>();
                                ManageMandiDealers.this.cityId = new ArrayList<>();
                                JSONArray dsCity = new JSONArray(obj.getString("Cities"));
                                // The placeholder "Select" with id "0" goes first, so city
                                // positions map to ids as they do for states and districts.
                                ManageMandiDealers.this.cityName.add("Select");
                                ManageMandiDealers.this.cityId.add("0");
                                for (int i = 0; i < dsCity.length(); i++) {
                                    JSONObject hits_city = dsCity.getJSONObject(i);
                                    ManageMandiDealers.this.cityName.add(hits_city.getString("Name"));
                                    ManageMandiDealers.this.cityId.add(hits_city.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(ManageMandiDealers.this.activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ManageMandiDealers.this.activity, ManageMandiDealers.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                        pDialog.setTitleText(((Object) response.message()) + " - " + response.code()).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ManageMandiDealers.this.activity.finish();
                            }

                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                                BindCityData();
                            }

                        }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override // retrofit2.Callback
                public void onFailure(Call<JsonObject> call2, Throwable t) {
                    if (ManageMandiDealers.this.progressDialog.getOwnerActivity() == null && ManageMandiDealers.this.progressDialog.isShowing()) {
                        ManageMandiDealers.this.progressDialog.dismiss();
                    }
                    final SweetAlertDialog pDialog = new SweetAlertDialog(ManageMandiDealers.this.activity, 1);
                    pDialog.setTitleText(ManageMandiDealers.this.getString(R.string.error)).setContentText(ManageMandiDealers.this.getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ManageMandiDealers.this.activity.finish();
                        }

                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                            BindCityData();
                        }

                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }
    }
}
