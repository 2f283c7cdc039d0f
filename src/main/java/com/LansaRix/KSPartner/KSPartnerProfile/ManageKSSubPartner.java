/*
 * Shows a paged list of sub partners fetched from the server, with pull-to-refresh, endless
 * scrolling and a filter dialog. ManageKSKSubPartnerData posts the current filter and paging
 * values, decrypts the reply and appends rows to data, which the list adapter reads directly. The
 * filter dialog writes the activity's name, mobile, email and StateId/DistrictId/CityId fields,
 * then restarts the list from offset 0. Its state, district and city spinners are chained: a state
 * pick loads that state's districts, and a district pick loads its cities. Every network path
 * first checks connectivity and offers a Retry dialog that calls the same loader again.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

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
import com.LansaRix.KSPartner.KSPartnerProfile.PartnerDashboard.ManageSCPStockDetails;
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
 * Implements SwipeRefreshLayout.OnRefreshListener so that a pull-down on the list calls onRefresh,
 * which reloads from the first page.
 */
public class ManageKSSubPartner extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Single backing list for the screen. The adapter holds this same list object, so clearing or
     * appending here changes what the RecyclerView shows once it is notified. Rows are only
     * appended in the list response handler, and they are cleared by refresh, Search and Clear.
     */
    List<LoadClassItem> data = new ArrayList<>();
    //region Variable
    String name = "", mobileNo = "", emailId = "";
    /**
     * Back button in the layout. Its click only finishes this activity.
     */
    ImageButton btnImage;
    /**
     * Set to this in onCreate. Lambdas, inner callbacks and the dialog use it as their Context and
     * as the target for finishAffinity.
     */
    Activity activity = null;
    /**
     * These belong to this activity instance. Each filter dialog's onCreate points them at its own
     * views.
     */
    Spinner stateSpinner, districtSpinner, citySpinner;
    /**
     * Parallel lists. Index 0 always holds a placeholder whose id is "0", so a spinner position i
     * maps straight to stateId.get(i). The district and city pairs below follow the same layout.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * The selected location ids. "0" means nothing selected, and these values go into the list
     * request as they are. They are activity fields, so they outlive each filter dialog and are
     * used to reselect the spinners the next time the dialog opens.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    /**
     * Search and Clear buttons of the most recently created filter dialog. That dialog's onCreate
     * reassigns them.
     */
    Button BtnSearch, BtnClear;
    /**
     * Replaced with a new dialog on every filter button tap. Typed filter values live in the
     * activity fields, not in the dialog.
     */
    ManageKSSubPartnerFilter manageKSAgentFilter;
    /**
     * SkipSize is the row offset sent to the server and PageSize is the page length. With PageSize
     * 10, successive scroll loads send offsets 0, 10, 20 and so on. The last three fields are
     * scratch values the scroll listener refreshes on each scroll event.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0, visibleItemCount, totalItemCount, firstVisibleItemIndex;
    /**
     * True only after a response returned a full page and no scroll-triggered request is pending.
     * The scroll listener checks it before paging and clears it at once, so one scroll burst
     * requests at most one more page.
     */
    boolean loading = false;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first row arrives. It is created inside the response loop, so whenever data
     * is non-empty this field is already set.
     */
    private ManageContactPersonAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    FloatingActionButton FabFilter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily and shared by the list loader and all three location loaders, so at most one
     * progress dialog exists for the screen.
     */
    ProgressDialog progressDialog;
    /**
     * Empty-state label, shown when the server reports a TotalCount of 0.
     */
    TextView NoCount;
    //endregion

    static {
        // Runs once when the class is initialised, before any instance is created.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_ks_sub_partner);

        activity = this;

        // PrefManager is kept in a static field. It is created here if nothing has created it yet,
        // because the loader reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        //Back press
        btnImage = (ImageButton) findViewById(R.id.goBack);
        // Finishes only this activity. Any screen below it in the back stack becomes visible
        // again.
        btnImage.setOnClickListener(view -> finish());

        SkipSize = 0;
        mRecyclerView = (RecyclerView) findViewById(R.id.loadboardListView);
        mLayoutManager = new LinearLayoutManager(activity);

        TextView animatedTextView = (TextView) findViewById(R.id.animatedTextView);
        // A TextView only scrolls marquee text while selected, so this call starts its animation.
        animatedTextView.setSelected(true);
        NoCount = (TextView) findViewById(R.id.noCount);

        //Swipe Refresh Layout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs later on the UI thread, not inline. It stops the refresh
        // spinner and empties the list before any rows come back.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        //Load data from server
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            //Call function to load the sub partner list from server
            ManageKSKSubPartnerData();
        } else {
            // Offline at start-up. Retry calls the loader directly and does not check connectivity
            // again.
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        ManageKSKSubPartnerData();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        FabFilter = (FloatingActionButton) findViewById(R.id.fab_filter);
        FabFilter.setOnClickListener(v -> {
            // Each tap builds a fresh dialog. Its onCreate runs inside show(), and that onCreate
            // prefills the fields and requests the state list.
            manageKSAgentFilter = new ManageKSSubPartnerFilter(activity);
            manageKSAgentFilter.setTitle("Forgot Password");
            manageKSAgentFilter.show();
            // The window size is applied after show() so the dialog spans the full screen width.
            // copyFrom keeps the window's other attributes and only width and height change.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = manageKSAgentFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        // Endless scrolling: when the last rows come into view and loading is true, it advances
        // SkipSize by one page and requests it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getChildCount counts only attached rows, which is roughly the number of visible
                // items, while getItemCount is the adapter's full size.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Near-end test. With 10 rows loaded, 6 on screen and the first visible at
                    // index 4, 10 - 6 = 4 <= 4, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // Moves the offset forward before the request is built. For example, 0
                        // becomes 10, so the server skips the rows already shown.
                        SkipSize = (SkipSize + PageSize);
                        //Load data from server
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            //Call function to load the next page from server
                            ManageKSKSubPartnerData();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        pDialog.dismissWithAnimation();
                                        ManageKSKSubPartnerData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                        // Cleared even when offline. Paging then stays blocked until some later
                        // load succeeds and sets the flag again.
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2015) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Checking whether arraylist is empty or not
        if (data.size() != 0) {
            // Reached only with rows present. Rows are added only together with a new adapter, so
            // mAdapter is not null here.
            SkipSize = 0;
            // Clear the existing list if its not empty
            data.clear();
            // Clear the recycled view pool if its not empty to avoid duplicate issue
            mRecyclerView.getRecycledViewPool().clear();
            // Notifying the adapter for data change
            mAdapter.notifyDataSetChanged();
        }
        //Call function to load the sub partner list from server
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            //Call api for list
            ManageKSKSubPartnerData();
        } else {
            // No request is made on this path, so the indicator the pull-down started is stopped
            // here.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        pDialog.dismissWithAnimation();
                        ManageKSKSubPartnerData();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Requests one page of sub partners with the current filter fields, SkipSize and PageSize, and
     * appends the parsed rows to data. Paging and refresh state change only inside its callbacks,
     * and every Retry calls this method again with the same field values.
     */
    private void ManageKSKSubPartnerData() {
        // Also shows the swipe indicator when the load comes from a scroll or a filter rather than
        // a pull.
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity can throw a window error, so the dialog is only
        // shown while the activity is alive.
        if (!isFinishing()) {
            progressDialog.show();
        }

        //Create instance for home api interface
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        // Both values come from the stored login and are sent with every list request.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        //Build the request body with the current filter and paging values
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The body is built from the fields at call time. A Retry after the filter changes
        // therefore sends the new filter values.
        JsonObject postRequest = requestResponseDataUtil.manageKSSubPartnerData(LoginId, StateId, DistrictId,
                CityId, name, mobileNo, emailId,
                SkipSize, PageSize, LastLoginTime);

        //Call the method with parameter in the interface to get list data
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllFilteredSubPartnerByPartner, postRequest);

        // Asynchronous. Retrofit delivers both callbacks on the main thread, which is why they
        // touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Stops the swipe indicator on every response, whatever its status.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject getResponse = response.body();
                Integer statusCode = response.code();
                //Check the response code
                if (statusCode == 200) {
                    try {

                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The HTTP body is decrypted into a JSON object before any field is read.
                        JSONObject getDecryptResponse = requestResponseDataUtil.decryptResponse(getResponse);

                        // IsValid false only shows the server message as a toast. The list and the
                        // paging flags stay as they were.
                        if (getDecryptResponse.getBoolean("IsValid")) {

                            if (getDecryptResponse.getBoolean("IsAuthorisedUser")) {
                                // TotalCount is the server's overall match count, not the size of
                                // this page. It decides whether the empty-state label shows.
                                if (getDecryptResponse.getInt("TotalCount") != 0) {
                                    NoCount.setVisibility(View.GONE);
                                } else {
                                    NoCount.setVisibility(View.VISIBLE);
                                }

                                // The list arrives as a string that holds JSON, so it is parsed
                                // into an array in a second step.
                                JSONArray jsonArray = new JSONArray(getDecryptResponse.getString("KSSubPartnerList"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    LoadClassItem current = new LoadClassItem();
                                    // LoginId is used later as the extra for the detail screen,
                                    // and UserName is used as the phone number to call.
                                    current.Id = jsonObject.getString("LoginId");
                                    current.Name = jsonObject.getString("FullName");
                                    current.AddedDt = jsonObject.getString("AddedDt");
                                    current.Number = jsonObject.getString("UserName");
                                    current.Email = jsonObject.getString("Email");
                                    current.State = jsonObject.getString("State");
                                    current.District = jsonObject.getString("District");
                                    current.City = jsonObject.getString("City");
                                    current.Area = jsonObject.getString("Area");
                                    current.PinCode = jsonObject.getString("PinCode");
                                    current.AddressLine1 = jsonObject.getString("AddressLine1");
                                    current.AddressLine2 = jsonObject.getString("AddressLine2");
                                    data.add(current);
                                    // A new adapter over the same data list is attached after each
                                    // row is added, so the view shows every row parsed so far.
                                    mAdapter = new ManageContactPersonAdapter(activity, data);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.setLayoutManager(mLayoutManager);
                                }

                                // Set only after the whole page parsed, and only when a full page
                                // came back. If a JSONException is
                                // thrown part way, the rows already added stay in the list, but
                                // scrolling will not request more until another load completes.
                                loading = jsonArray.length() >= PageSize;
                                // Brings the view back near the boundary of the previous page. For
                                // example, with SkipSize 10 it scrolls to position 9.
                                mRecyclerView.scrollToPosition((SkipSize - 1));
                            } else {
                                // The server rejected the session. It signs out, shows the message
                                // and finishes every activity in this task.
                                Config.logout(activity);
                                Toast.makeText(activity, getDecryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, getDecryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parsing errors are only logged. The spinner and progress dialog were
                        // already dismissed above.
                        e.printStackTrace();
                    }
                } else {
                    // The title shows the HTTP reason and status, for example "Not Found - 404".
                    // Close finishes the screen, and Retry repeats this load.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                ManageKSKSubPartnerData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network or conversion failure. It uses the same Retry/Close choice as a bad
                // status, with a generic title.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            ManageKSKSubPartnerData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Filter dialog. It edits the activity's filter fields and spinners, loads the location lists,
     * and on Search or Clear resets paging and reloads the list. Inside it, getString, isFinishing
     * and finish resolve to the enclosing activity, so Close in its error dialogs ends the whole
     * screen.
     */
    private class ManageKSSubPartnerFilter extends Dialog {

        Context mainContext;
        /**
         * The three text filters. Their values are copied into the activity fields only when
         * Search is pressed.
         */
        MaterialEditText Name, MobileNo, EmailId;

        public ManageKSSubPartnerFilter(@NonNull Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before setContentView, because window features cannot be requested once
            // content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_ks_sub_partner_filter);

            Name = (MaterialEditText) findViewById(R.id.name);
            // Prefilled from the activity fields, so a reopened dialog shows the last applied
            // filter.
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

            BtnSearch.setOnClickListener(view -> {
                // getText on an EditText can return null, so requireNonNull throws there instead
                // of further down. Values are trimmed before they are stored.
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();

                // A new filter always starts from the first page.
                SkipSize = 0;
                // Checking whether arraylist is empty or not
                if (data.size() != 0) {
                    // Clear the existing list if its not empty
                    data.clear();
                    // Clear the recycled view pool if its not empty to avoid duplicate issue
                    mRecyclerView.getRecycledViewPool().clear();
                    // Notifying the adapter for data change
                    mAdapter.notifyDataSetChanged();
                }
                //Reload the list with the new filter
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    ManageKSKSubPartnerData();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                ManageKSKSubPartnerData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                // Dismissed right after the request is queued. The response still lands in the
                // activity's list.
                dismiss();
            });

            BtnClear.setOnClickListener(view -> {
                // Clear resets every filter to its empty or "0" default and restores PageSize to
                // 10, then reloads without a filter.
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";
                SkipSize = 0;
                PageSize = 10;

                // Position 0 is the placeholder row in each spinner, matching the ids reset to "0"
                // just above.
                stateSpinner.setSelection(0);
                districtSpinner.setSelection(0);
                citySpinner.setSelection(0);

                // Checking whether arraylist is empty or not
                if (data.size() != 0) {
                    // Clear the existing list if its not empty
                    data.clear();
                    // Clear the recycled view pool if its not empty to avoid duplicate issue
                    mRecyclerView.getRecycledViewPool().clear();
                    // Notifying the adapter for data change
                    mAdapter.notifyDataSetChanged();
                }
                //Reload the list without filter
                if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                    ManageKSKSubPartnerData();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                ManageKSKSubPartnerData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                dismiss();
            });

            // Each new dialog fetches the state list again. The district and city lists load only
            // after a state or district is picked.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                //Call api for list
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

            // Position 0 is the placeholder and clears the whole chain. Any other position stores
            // that state's id and loads its districts.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // District and city reset only when the state really changes. When a
                        // reopened dialog reselects the saved state, the saved district and city
                        // are kept, so the following loads can reselect them.
                        if (!stateId.get(i).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                        }
                        StateId = stateId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            //Call api for list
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
                        StateId = "0";
                        DistrictId = "0";
                        CityId = "0";
                        // Removing the adapters empties the lower spinners so no district or city
                        // from an earlier state can stay selected.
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
                    // Same scheme one level down. A real district stores its id and loads its
                    // cities, and the placeholder clears the city.
                    if (i > 0) {
                        DistrictId = districtId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            //Call api for list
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

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The city is the last level, so a pick only stores its id and makes no
                        // request.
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
         * Attaches an adapter over the current stateName list. If a state id is saved, it
         * reselects that state by looking up its index in stateId.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(activity,
                    R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(stateAdapter);
            // Selecting a saved state fires the state listener, which then requests that state's
            // districts.
            if (StateId != null && !StateId.equals("0")) {
                stateSpinner.setSelection(stateId.indexOf(StateId));
            }
        }

        /**
         * Same as setStateSpinner for districts. Reselecting a saved district fires its listener
         * and loads the cities.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(activity,
                    R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(districtAdapter);
            if (DistrictId != null && !DistrictId.equals("0")) {
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
            }
        }

        /**
         * Same as the spinners above for cities. Reselecting a saved city restores CityId through
         * its listener.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(activity,
                    R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(cityAdapter);
            if (CityId != null && !CityId.equals("0")) {
                citySpinner.setSelection(cityId.indexOf(CityId));
            }
        }

        /**
         * Fetches every state with a request that has no body and rebuilds the state spinner.
         * Unlike the district and city loaders, it does not check IsValid before reading the list.
         */
        private void BindStateData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            // isFinishing here is the activity's method, because Dialog has no such method.
            if (!isFinishing()) {
                progressDialog.show();
            }

            //Create instance for home api interface
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

            //Call the method in the interface to get state data
            Call<JsonObject> statecall = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);

            // Callbacks run on the main thread. The spinner is rebuilt only after a 200 response
            // that parses without error.
            statecall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject getResponse = response.body();
                    Integer statusCode = response.code();

                    //Check the response code
                    if (statusCode == 200) {
                        try {

                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject getDecryptResponse = requestResponseDataUtil.decryptResponse(getResponse);
                            // New list objects are created, so an adapter built on an earlier
                            // response keeps its own list until setStateSpinner replaces it.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();

                            JSONArray state = new JSONArray(getDecryptResponse.getString("States"));
                            // Placeholder at index 0 with id "0". For a reply with one state named
                            // X and id 7, the lists become ["Select State","X"] and ["0","7"].
                            stateName.add("Select State");
                            stateId.add("0");
                            for (int i = 0; i < state.length(); i++) {
                                JSONObject jsonObject = state.getJSONObject(i);
                                stateName.add(jsonObject.getString("Name"));
                                stateId.add(jsonObject.getString("Id"));
                            }

                            // Runs after both lists are complete, so spinner positions and ids
                            // line up.
                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Close ends the activity, not only the dialog, and Retry requests the
                        // states again.
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindStateData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    //On failure of getting response write failure message
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error_msg))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }

        /**
         * Loads the districts of the state in StateId and rebuilds the district spinner. It is
         * only called from the state listener with a position above 0, so StateId holds a server
         * id at that point.
         */
        private void BindDistrictData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing()) {
                progressDialog.show();
            }

            //Create instance for home api interface
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

            //Build the request body for the selected state
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // The id is held as a String but sent as an int, so it must be numeric.
            JsonObject postRequest = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));

            //Call the method with parameter in the interface to get list data
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, postRequest);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject getResponse = response.body();
                    Integer statusCode = response.code();

                    //Check the response code
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject getDecryptResponse = requestResponseDataUtil.decryptResponse(getResponse);
                            // IsValid false shows the server message and leaves the current
                            // district spinner as it was.
                            if (getDecryptResponse.getBoolean("IsValid")) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();

                                JSONArray district = new JSONArray(getDecryptResponse.getString("Districts"));
                                // Same placeholder layout as the states: index 0 is "Select" with
                                // id "0".
                                districtName.add("Select");
                                districtId.add("0");
                                for (int i = 0; i < district.length(); i++) {
                                    JSONObject jsonObject = district.getJSONObject(i);
                                    districtName.add(jsonObject.getString("Name"));
                                    districtId.add(jsonObject.getString("Id"));
                                }
                                // May reselect the saved DistrictId, which then triggers the city
                                // load.
                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, getDecryptResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    //On failure of getting response write failure message
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }

        /**
         * Loads the cities of the district in DistrictId and rebuilds the city spinner. Its flow
         * matches BindDistrictData one level down.
         */
        private void BindCityData() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!isFinishing()) {
                progressDialog.show();
            }

            //Create instance for home api interface
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

            //Build the request body for the selected district
            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // DistrictId is a server id here, because only a district position above 0 triggers
            // this load.
            JsonObject postRequest = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));

            //Call the method with parameter in the interface to get list data
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, postRequest);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject getResponse = response.body();
                    Integer statusCode = response.code();

                    //Check the response code
                    if (statusCode == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            JSONObject getDecryptResponse = requestResponseDataUtil.decryptResponse(getResponse);
                            if (getDecryptResponse.getBoolean("IsValid")) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();

                                // Read from the "Cities" key, with the same "Select" placeholder
                                // at index 0 added below.
                                JSONArray district = new JSONArray(getDecryptResponse.getString("Cities"));
                                cityName.add("Select");
                                cityId.add("0");
                                for (int i = 0; i < district.length(); i++) {
                                    JSONObject jsonObject = district.getJSONObject(i);
                                    cityName.add(jsonObject.getString("Name"));
                                    cityId.add(jsonObject.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, getDecryptResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    //On failure of getting response write failure message
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }
    }

    /**
     * Renders each LoadClassItem as a card with call and email actions. It keeps the list it is
     * given, not a copy, so the activity's clear and append show up after a notify.
     */
    private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LoadClassItem> data;
        private final LayoutInflater inflater;
        private final Context context;

        public ManageContactPersonAdapter(Context ctx, List<LoadClassItem> data) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            // The activity's own data list is stored here, which lets data.clear() followed by
            // notifyDataSetChanged empty the view.
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing attachToRoot false lets the RecyclerView add the row itself while the
            // parent's layout params still apply.
            View view = inflater.inflate(R.layout.expandable_manage_ks_sub_partner, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;
            myHolder.Name.setText(data.get(position).Name);
            // The raw AddedDt string from the server is reformatted by Config before it is shown.
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            // The email button shows only for a real address. Null, empty and the literal text
            // "null" all hide it.
            if (data.get(position).Email != null && !data.get(position).Email.isEmpty() && !data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            }
            myHolder.Address.setText(data.get(position).AddressLine1 + ", " + data.get(position).Area + ", " + data.get(position).City + ", " + data.get(position).District + ", " + data.get(position).State + ", " + data.get(position).PinCode);

            // Opens the stock detail screen for this row and passes the row's LoginId under the
            // extra key "loginId".
            myHolder.Card.setOnClickListener(view -> {
                Intent intent = new Intent(context, ManageSCPStockDetails.class);
                intent.putExtra("loginId", data.get(position).Id);
                startActivity(intent);
            });

            // Number holds the server's UserName field and is what gets dialled. Email is used
            // only when its button is visible.
            myHolder.BtnCallNow.setOnClickListener(view -> Config.callNow(context, data.get(position).Number));
            myHolder.BtnEmailNow.setOnClickListener(view -> Config.sendEmail(context, data.get(position).Email));
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows the activity's clear and append calls.
            return data.size();
        }

        /**
         * Holds the row's views, looked up once when the row is created and reused each time it is
         * rebound.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            RelativeLayout Card;
            TextView Name;
            TextView AddedDt;
            TextView Address;
            Button BtnCallNow;
            Button BtnEmailNow;

            // create constructor to get widget reference
            public MyHolder(View itemView) {
                super(itemView);
                Name = (TextView) itemView.findViewById(R.id.name);
                AddedDt = (TextView) itemView.findViewById(R.id.addedDt);
                Address = (TextView) itemView.findViewById(R.id.address);
                Card = (RelativeLayout) itemView.findViewById(R.id.card);
                BtnCallNow = (Button) itemView.findViewById(R.id.btnCallNow);
                BtnEmailNow = (Button) itemView.findViewById(R.id.btnEmailNow);
            }
        }
    }
}
