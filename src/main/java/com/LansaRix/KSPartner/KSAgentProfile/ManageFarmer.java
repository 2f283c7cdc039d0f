/*
 * Shows a paged list of farmer records from the server and lets the user narrow it with a filter
 * dialog. manageFarmerData sends the current filter, date range and paging offset in one request
 * and appends the decoded rows to the data list that the inner adapter draws. Scrolling to the
 * last row advances the offset by one page. Swipe-to-refresh, a filter search or a successful
 * child-screen result clears the loaded rows and reloads from the first page. The filter dialog
 * writes its choices straight into this activity's fields and loads states, districts and cities
 * in a chain. Two static date picker fragments share the static date strings and date fields with
 * that dialog.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.FarmerRegister;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the swipe-refresh listener, so a pull gesture calls onRefresh directly. The
 * inner adapter and filter dialog are non-static and read and write this instance's fields. The
 * two date picker fragments are static and can reach only the static members.
 */
public class ManageFarmer extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Loads the native library named native-lib when the class is first initialised, before
        // any instance exists. If the library cannot be found, class initialisation fails with an
        // UnsatisfiedLinkError and the screen cannot open.
        System.loadLibrary("native-lib");
    }

    /**
     * The filter dialog's date fields are kept static so the static picker fragments can write the
     * chosen dates into them. They stay null until the dialog is first built and are set back to
     * null in onDestroy. Both picker callbacks return early while they are null.
     */
    public static EditText ToDate, FromDate;
    /**
     * Start of the custom range as epoch milliseconds at local midnight. The start picker writes
     * it and the end picker uses it as its earliest selectable day. It is 0 until a start date is
     * picked and, being static, keeps its value across instances of the screen.
     */
    static long fromDateLong;
    /**
     * Range bounds in "MM dd yyyy" form, sent with every list request and kept static so the
     * picker fragments can update them. onCreate sets both to today before the first request, so a
     * request never carries the initial null.
     */
    static String toDate = null, fromDate = null;
    ImageButton btnImage;
    TextView NoCount;
    FloatingActionButton FabFilter, FabAdd;
    Activity activity = null;
    /**
     * Index of the last chosen date-range entry, restored into the range spinner when the filter
     * dialog is rebuilt. The clear button puts it back to 0.
     */
    int dateRangePosition = 0;
    /**
     * Text filters copied from the dialog on search and sent with each request. Empty strings mean
     * the dialog fields were left blank.
     */
    String name = "", mobileNo = "", emailId = "";
    ManageFarmerFilter manageFarmerFilter;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    LinearLayoutManager mLayoutManager;
    private RecyclerView manageFarmerRecyclerView;
    private ManageFarmerAdapter mAdapter;
    /**
     * Rows loaded so far across all pages. The adapter is given this same list object, so rows
     * appended here show once the adapter is notified or re-attached.
     */
    List<LoadClassItem> data = new ArrayList<>();
    Spinner stateSpinner, districtSpinner, citySpinner;
    /**
     * Parallel lists for the three location spinners: the name at index i is shown and the id at
     * index i is what a selection stores. Index 0 holds a placeholder with id "0", added before
     * the server entries, so spinner position 0 means no choice.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>(),
            districtName = new ArrayList<>(), districtId = new ArrayList<>(),
            cityName = new ArrayList<>(), cityId = new ArrayList<>();
    /**
     * Currently chosen location ids, sent with each list request and used to restore spinner
     * selections when the dialog reopens. "0" stands for no selection at that level.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    /**
     * SkipSize is the offset of the next page and PageSize its length. For example, the first
     * request skips 0; reaching the end of 10 rows raises SkipSize to 10, and the next page raises
     * it to 20.
     */
    int SkipSize = 0, PageSize = 10;
    int previousPosition = 0;
    /**
     * Refreshed on every scroll event from the RecyclerView and its layout manager; they only feed
     * the end-of-list test in the scroll listener.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    /**
     * Starts false, so no scroll paging happens until the first page that brings rows sets it
     * true.
     */
    boolean loading = false;
    Button BtnSearch, BtnClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_farmer_layout);
        activity = this;

        // The shared preference manager is created here if no earlier screen has set it. Every
        // later lookup of login id, role and last login time depends on it being non-null.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        Calendar calendar = Calendar.getInstance();
        // The pickers, the range spinner and the clear button use this same pattern and
        // Locale.ENGLISH, so every date string sent to the server has one format. Both bounds
        // start as today.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
        toDate = dateFormat.format(calendar.getTime());
        fromDate = dateFormat.format(Calendar.getInstance().getTime());

        TextView tv = (TextView) findViewById(R.id.animatedTextView);
        tv.setSelected(true);

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());

        NoCount = (TextView) findViewById(R.id.noCount);
        SkipSize = 0;
        manageFarmerRecyclerView = (RecyclerView) findViewById(R.id.manageFarmerRecyclerView);
        // The layout manager is created here but attached to the RecyclerView only when the first
        // row arrives in manageFarmerData. The scroll listener reads its item counts.
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to run on the UI thread after onCreate returns, which is after the first request
        // below has been started. It switches off the pull indicator that manageFarmerData turns
        // on and empties the row list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = (FloatingActionButton) findViewById(R.id.fab_filter);
        FabAdd = (FloatingActionButton) findViewById(R.id.fab_add);

        // A new filter dialog is created on each tap. Its fields are pre-filled from this
        // activity's current filter state, so earlier choices carry over between openings.
        FabFilter.setOnClickListener(v -> {
            manageFarmerFilter = new ManageFarmerFilter(activity);
            // The dialog's onCreate requests a window without a title feature, so this title is
            // not displayed.
            manageFarmerFilter.setTitle("Forgot Password");
            manageFarmerFilter.show();
            // The size is applied after show(), once the dialog's own onCreate has installed its
            // layout. copyFrom keeps the other window attributes, so only the size changes: full
            // screen width and the height of its content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = manageFarmerFilter.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        });

        // Request code 102 lets onActivityResult tell a registration result apart from the
        // card-assignment screen, which uses code 10.
        FabAdd.setOnClickListener(v -> startActivityForResult(new Intent(activity, FarmerRegister.class), 102));

        // Members with the KSPartner role do not get the add button.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);
        }

        manageFarmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = manageFarmerRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // loading is the single gate for paging. It goes false as soon as a page is
                // requested and back to true only after a page with rows has been appended, or
                // after a reply that cannot be parsed. Scroll events in between therefore never
                // send a second request for the same page.
                if (loading) {
                    // True once the last row is on screen, that is, the first visible index plus
                    // the visible children reaches the total. For example, with 10 rows, 6
                    // children shown and first visible index 4, 10 − 6 = 4 ≤ 4 and the next page
                    // is requested.
                    if (totalItemCount - visibleItemCount <= (firstVisibleItemIndex)) {
                        // The offset is advanced before the connectivity check, so the Retry
                        // button in the offline dialog asks for this same next page.
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageFarmerData();
                        } else {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        manageFarmerData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                        previousPosition = data.size();
                        loading = false;
                    }
                }
            }
        });

        // The first page is requested as soon as the screen is built. When offline, nothing loads
        // until Retry, a pull to refresh or a filter search.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageFarmerData();
        } else {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        manageFarmerData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references to this instance's date fields. The static picker fragments
        // then return early instead of writing into views of a destroyed screen, and the static
        // fields stop keeping that screen's views reachable.
        ToDate = null;
        FromDate = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens cause a full reload only when they return RESULT_OK together with a
        // result Intent. A cancelled return, or one without an Intent, leaves the list as it is.
        if (requestCode == 102 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == 10 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The adapter exists only after a row has been added, so checking for rows first also
        // keeps notifyDataSetChanged off a null adapter. Clearing the recycled view pool discards
        // cached row views. SkipSize goes back to 0 so the reload starts at the first page.
        if (data.size() != 0) {
            data.clear();
            manageFarmerRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageFarmerData();
        } else {
            // manageFarmerData normally stops the pull indicator in its callbacks. It is not
            // called when offline, so the indicator is stopped here.
            swipeRefreshLayout.setRefreshing(false);
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        manageFarmerData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

    }

    /**
     * Sends one page request built from the current filter, date range and offset; Retrofit
     * delivers the reply on the main thread. On success the page's rows are appended to data. On
     * an unauthorised reply the user is logged out. On an HTTP error or transport failure, a
     * dialog offers Retry, which sends the request again with the same offset, or Close, which
     * finishes the screen.
     */
    private void manageFarmerData() {
        swipeRefreshLayout.setRefreshing(true);

        // One progress dialog is shared with the state, district and city loads and is created on
        // first use. It is not shown while the activity is finishing, so no window is attached to
        // a closing screen.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        // A non-empty loginId extra makes the list belong to that member. An empty extra falls
        // back to the signed-in login, which is also sent separately as LoginId.
        String SelectedLoginId = (!getIntent().getStringExtra("loginId").equals("")) ?
                getIntent().getStringExtra("loginId") :
                Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        // Every filter value goes into each request, including the "0" location ids and empty text
        // filters when nothing is chosen, together with SkipSize and PageSize for paging.
        JsonObject jsonObject = new RequestResponseDataUtil().manageFarmer(LoginId,
                SelectedLoginId,
                LastLoginTime,
                StateId,
                DistrictId,
                CityId,
                name,
                mobileNo,
                emailId,
                SkipSize,
                PageSize,
                fromDate,
                toDate);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ManageFarmers, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The pull indicator and the progress dialog are stopped first, so they end
                // whatever the received reply contains.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the body into an org.json object. Any missing key
                        // or malformed value below raises JSONException and lands in the catch
                        // block.
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObj.getBoolean("IsValid")) {
                            if (jsonObj.getBoolean("IsAuthorisedUser")) {
                                // The value is read as text and then parsed into an array, which
                                // works whether the server sends the array itself or its text
                                // form.
                                JSONArray farmersArr = new JSONArray(jsonObj.getString("Farmers"));
                                // Visibility of the empty notice follows the server's TotalCount
                                // rather than the number of rows in this page.
                                if (jsonObj.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }
                                // Each array entry becomes one LoadClassItem appended to data,
                                // with names passed through Config.capName before display.
                                for(int i = 0; i < farmersArr.length(); i++) {
                                    JSONObject obj = farmersArr.getJSONObject(i);
                                    LoadClassItem current = new LoadClassItem();
                                    current.LoginId = obj.getString("LoginId");
                                    current.Name = Config.capName(obj.getString("Name"));
                                    current.MobileNo = obj.getString("MobileNo");
                                    current.Email = obj.getString("Email");
                                    current.FullAddress = obj.getString("FullAddress");
                                    current.AddedDt = obj.getString("AddedDt");
                                   obj.getString("IsCardAssign");

                                    // org.json getString yields the text "null" for a JSON null,
                                    // so both empty and "null" count as missing. A missing card
                                    // flag becomes false, and missing agent or partner names
                                    // become "Not Available".
                                    if (!obj.getString("IsCardAssign").isEmpty() && !obj.getString("IsCardAssign").equals("null")) {
                                        // getBoolean accepts a JSON boolean or the strings "true"
                                        // and "false". Any other text throws JSONException, and
                                        // the whole page then goes to the catch block.
                                        current.IsCardAssign = obj.getBoolean("IsCardAssign");
                                    } else {
                                        current.IsCardAssign = false;
                                    }
                                    if (!obj.getString("AgentName").isEmpty() && !obj.getString("AgentName").equals("null")) {
                                        current.AgentName = Config.capName(obj.getString("AgentName"));
                                    } else {
                                        current.AgentName = "Not Available";
                                    }
                                    if (!obj.getString("PartnerName").isEmpty() && !obj.getString("PartnerName").equals("null")) {
                                        current.PartnerName = Config.capName(obj.getString("PartnerName"));
                                    } else {
                                        current.PartnerName = "Not Available";
                                    }

                                    data.add(current);
                                    // The adapter is rebuilt and re-attached after each appended
                                    // row. Because it wraps this same data list, the attached
                                    // adapter shows the rows from every page so far. From here on
                                    // mAdapter is non-null, which onRefresh relies on. The layout
                                    // manager is also attached here, on the first row.
                                    mAdapter = new ManageFarmerAdapter(activity, data);
                                    manageFarmerRecyclerView.setAdapter(mAdapter);
                                    manageFarmerRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // Re-arms paging for the next scroll only after a successful page
                                // that brought rows; an empty page, an invalid response or an error
                                // code leaves paging disarmed.
                                loading = farmersArr.length() > 0;
                                // Moves to the row just before the new page, which is the last row
                                // of the previous page. For example, after the page at SkipSize 10
                                // arrives, this scrolls to position 9.
                                manageFarmerRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                // An unauthorised reply logs the user out and shows the server's
                                // message. finishAffinity then closes this activity and the
                                // activities below it in the same task.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid reply only shows the server message; the list is left as
                            // it was.
                            Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException error) {
                        error.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        loading = true;
                    }
                } else {
                    // A non-200 status shows the HTTP message and code as the title. Retry
                    // reissues the request with the current SkipSize, and Close finishes the
                    // screen.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                manageFarmerData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure, where no reply arrived, gets the same Retry and Close
                // choice as an HTTP error, but with a generic title.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            manageFarmerData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Shown through the platform fragment manager, which matches the android.app DialogFragment
     * that both picker classes extend.
     */
    private void setFromDate() {
        DialogFragment newFragment = new FromDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");
    }

    private void setToDate() {
        DialogFragment newFragment = new ToDatePickerFragment();
        newFragment.show(activity.getFragmentManager(), "Date Picker");

    }

    /**
     * Static so the fragment manager can re-create it without an outer instance. It therefore
     * talks to the screen only through the static fields.
     */
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Returns without storing anything while the filter dialog's fields do not exist,
            // before the dialog is built or after onDestroy.
            if (FromDate == null || ToDate == null) {
                return;
            }
            // Store the chosen start date and reset the end date
            Calendar cal = Calendar.getInstance();
            // setTimeInMillis(0) clears the millisecond field, which set(year, month, day, 0, 0,
            // 0) does not touch. fromDateLong is therefore exactly local midnight of the chosen
            // day.
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);

            Date chosenDate = cal.getTime();
            // Kept as the end picker's minimum, so an end date before this start cannot be picked.
            fromDateLong = chosenDate.getTime();
            // The formatter uses Locale.ENGLISH here, as onCreate and the clear button do. The
            // pattern is "MM dd yyyy" in both places.
            SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
            // The picker's month is zero-based like Calendar.MONTH, and the "MM" pattern prints it
            // one-based, so month 0 becomes "01".
            fromDate = df.format(chosenDate);
            FromDate.setText(fromDate);
            // The end field, disabled when the custom range was selected, becomes usable only now.
            // Until an end date is picked, the range covers this single day because toDate equals
            // fromDate.
            ToDate.setEnabled(true);
            ToDate.setText("");
            toDate = fromDate;
        }

    }

    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(), R.style.CalendarDatePickerDialog, this, year, month, day);
            // Blocks days before the chosen start. If no start date has been picked yet,
            // fromDateLong is 0, so the earliest allowed day is the epoch.
            datepickerdialog.getDatePicker().setMinDate(fromDateLong);
            return datepickerdialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only the end field is needed here; the guard covers the time before the dialog
            // builds it and after onDestroy clears it.
            if (ToDate == null) {
                return;
            }
            // Store the chosen end date
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            // Built the same way as the start bound, at local midnight with milliseconds cleared;
            // only the formatted day is kept.
            cal.set(year, month, day, 0, 0, 0);

            Date chosenDate = cal.getTime();
            SimpleDateFormat df = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
            toDate = df.format(chosenDate);
            ToDate.setText(toDate);

        }

    }

    /**
     * Draws one card per LoadClassItem. It is non-static, so its click handlers can launch child
     * screens through the outer activity, and their results arrive in onActivityResult.
     */
    private class ManageFarmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by the constructor argument, which is the activity's own data list, so rows
         * appended there appear here.
         */
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;
        private final LayoutInflater inflater;

        // create constructor to initialize context and data
        public ManageFarmerAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // Inflate the layout when viewholder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_farmer, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHolder myHolder = (MyHolder) holder;
            myHolder.Name.setText(data.get(position).Name);
            // AddedDt is shown after conversion by Config.getDateTimeFromDateString, not as the
            // raw server text.
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            myHolder.Address.setText(data.get(position).FullAddress);
            myHolder.PartnerName.setText(data.get(position).PartnerName);
            myHolder.AgentName.setText(data.get(position).AgentName);
            // The email icon is hidden when there is no address; null, empty and the text "null"
            // all count as none.
            if (data.get(position).Email == null ||
                    data.get(position).Email.isEmpty() ||
                    data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind because holders are reused. Each lambda
            // captures the position of this bind, so the call goes to the row now shown.
            myHolder.BtnCallNow.setOnClickListener(v -> Config.callNow(context, data.get(position).MobileNo));

            myHolder.BtnEmailNow.setOnClickListener(v -> Config.sendEmail(context, data.get(position).Email));

            // The assign button appears only for rows without a card, and only for members with
            // the KSAgent role.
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
                Intent intent = new Intent(context, AssignCardsToEndUser.class);
                intent.putExtra("LoginId", data.get(position).LoginId);
                // Request code 10 sends a successful assignment back through onActivityResult,
                // which reloads the list so the row's card state updates.
                startActivityForResult(intent, 10);
            });

        }

        // return total item from List
        @Override
        public int getItemCount() {
            // Counts the shared list, so the count grows as pages are appended.
            return data.size();
        }

        /**
         * Holds the views of one card, looked up once when the holder is created so binding does
         * not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView Name, Address, PartnerName, AgentName, AddedDt;
            RelativeLayout Card;
            Button BtnAssignCards;
            ImageView BtnCallNow, BtnEmailNow;

            // create constructor to get widget reference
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
     * Non-static, so it reads and writes the activity's filter state directly. Nothing is
     * requested until Search or Clear calls onRefresh. Each opening builds a new dialog and
     * reloads the state list.
     */
    private class ManageFarmerFilter extends Dialog {

        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;
        Spinner DateRange;

        public ManageFarmerFilter(Context context) {
            super(context);
            mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_farmer_filter);

            Name = (MaterialEditText) findViewById(R.id.name);
            // Pre-filled from the activity fields so the last search text shows again.
            Name.setText(name);
            MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);
            EmailId = (MaterialEditText) findViewById(R.id.emailId);
            EmailId.setText(emailId);

            // The spinner fields belong to the activity and are pointed at this dialog's views
            // each time it is built.
            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);

            BtnSearch = (Button) findViewById(R.id.btnSearch);
            BtnClear = (Button) findViewById(R.id.btnClear);

            // Search copies the three text fields into the activity. Location ids and dates were
            // already written by the spinners and pickers, so onRefresh reloads page one with the
            // whole filter applied.
            BtnSearch.setOnClickListener(v -> {
                name = Objects.requireNonNull(Name.getText().toString().trim());
                mobileNo = Objects.requireNonNull(MobileNo.getText().toString().trim());
                emailId = Objects.requireNonNull(EmailId.getText().toString().trim());
                onRefresh();
                dismiss();
            });

            // Clear puts every filter back to its starting value: both dates today, range index 0,
            // empty text and "0" ids. It then reloads the list and closes the dialog.
            BtnClear.setOnClickListener(v -> {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                toDate = dateFormat.format(calendar.getTime());
                fromDate = dateFormat.format(Calendar.getInstance().getTime());

                dateRangePosition = 0;
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";
                onRefresh();
                dismiss();
            });

            // The state list is fetched each time the dialog is built. Its arrival starts the
            // chain that restores the earlier district and city choices.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // Index 0 is the placeholder. Choosing a state other than StateId discards the
                    // stored district and city and empties the city spinner, since those ids
                    // belong to the old state. Re-selecting the stored state, as setStateSpinner
                    // does when the dialog reopens, keeps them so the district and city lists can
                    // restore them.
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
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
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
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // Same pattern one level down: a different district clears the stored city id,
                    // then that district's cities are loaded. Re-selecting the stored district
                    // keeps the city id for restoration.
                    if (i > 0) {
                        if (!districtId.get(i).equals(DistrictId)) {
                            CityId = "0";
                        }
                        DistrictId = districtId.get(i);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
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
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // The city is the last level, so no further lookup follows; index 0 means no
                    // city.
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

            DateRange = (Spinner) findViewById(R.id.dateRange);
            // Restores the range index chosen the last time the dialog was used.
            DateRange.setSelection(dateRangePosition);
            DateRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    dateRangePosition = position;
                    // Indexes 0 to 5 hide the manual fields and set both bounds. Index 0 is today
                    // only, 1 is yesterday only, 2 is seven days back to today and 3 is thirty
                    // days back to today. Index 4 starts on day 1 of this month, and 5 covers the
                    // previous month. Index 6 shows the manual fields and leaves the bounds to the
                    // pickers.
                    if (position == 0) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        toDate = dateFormat.format(calendar.getTime());
                        fromDate = dateFormat.format(Calendar.getInstance().getTime());
                    } else if (position == 1) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        toDate = dateFormat.format(calendar.getTime());
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        fromDate = dateFormat.format(calendar.getTime());
                    } else if (position == 2) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        toDate = dateFormat.format(calendar.getTime());
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -7);
                        fromDate = dateFormat.format(calendar.getTime());
                    } else if (position == 3) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        toDate = dateFormat.format(calendar.getTime());
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -30);
                        fromDate = dateFormat.format(calendar.getTime());
                    } else if (position == 4) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        // Adding zero months leaves the date unchanged. The day is then set to the
                        // month's smallest day, 1.
                        calendar.add(Calendar.MONTH, 0);
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        Date setMinDate = calendar.getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        fromDate = dateFormat.format(setMinDate);
                        // toDate is the month's day count after day 1. For a 30-day month, that is
                        // day 1 of the following month.
                        calendar.add(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        toDate = dateFormat.format(calendar.getTime());
                    } else if (position == 5) {
                        FromDate.setVisibility(View.GONE);
                        ToDate.setVisibility(View.GONE);
                        Calendar calendar = Calendar.getInstance();
                        // Going back one month with day 1 relies on the lenient Calendar: in
                        // January, month 0 minus 1 rolls over to December of the previous year.
                        // actualDays is taken from that previous month, so adding one day less
                        // below puts toDate on the last day of that month.
                        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, 1);
                        int actualDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
                        fromDate = dateFormat.format(calendar.getTime());
                        calendar.add(Calendar.DATE, actualDays - 1);
                        toDate = dateFormat.format(calendar.getTime());
                    } else if (position == 6) {
                        // For the custom range, the fields become visible and the end field stays
                        // disabled until the start picker re-enables it.
                        FromDate.setVisibility(View.VISIBLE);
                        ToDate.setVisibility(View.VISIBLE);
                        ToDate.setEnabled(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Assigned to the static fields so the static pickers can write into this dialog's
            // views.
            ToDate = (EditText) findViewById(R.id.toDate);
            FromDate = (EditText) findViewById(R.id.fromDate);

            // Shows the bounds now in force, so a reopened dialog displays the current range.
            if (fromDate != null) {
                FromDate.setText(fromDate);
            }

            if (toDate != null) {
                ToDate.setText(toDate);
            }

            // Opening the picker on ACTION_UP reacts once per tap. Returning false leaves the
            // touch to the EditText's own handling.
            ToDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setToDate();
                    }
                    return false;
                }
            });

            FromDate.setOnTouchListener((v, event) -> {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setFromDate();
                }
                return false;
            });

        }


        /**
         * Builds the state adapter from the freshly loaded lists. indexOf maps the stored id back
         * to its spinner position, and that selection's callback then loads the districts.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(aa);

            if (StateId != null && !StateId.equals("0")) {
                stateSpinner.setSelection(stateId.indexOf(StateId));
            }
        }

        /**
         * Same restoration for districts. The restored district's selection in turn starts the
         * city load.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(aa);

            if (DistrictId != null && !DistrictId.equals("0")) {
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
            }
        }

        /**
         * Last step of the restore chain. The city selection only sets CityId, so no further
         * request follows.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(aa);

            if (CityId != null && !CityId.equals("0")) {
                citySpinner.setSelection(cityId.indexOf(CityId));
            }
        }

        /**
         * Loads all states and, on a 200 reply, builds the placeholder-first lists and fills the
         * spinner. It uses the shared progress dialog. On an error or failure it offers Retry or
         * Close, and Close finishes the whole activity, not only the dialog.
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

            Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            // New lists replace the old ones instead of being cleared, and
                            // setStateSpinner builds its adapter from these new lists.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(object.getString("States"));

                            stateName.add("Select State");
                            stateId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                stateName.add(jsonObj.getString("Name"));
                                stateId.add(jsonObj.getString("Id"));
                            }

                            setStateSpinner();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindStateData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });


        }

        /**
         * Requests the districts of StateId, which is parsed as an integer for the request body.
         * The lists are rebuilt only when the reply has IsValid; otherwise the server message is
         * shown and the spinner keeps its contents.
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

            JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

            Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            if (object.getBoolean("IsValid")) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();

                                JSONArray jsonArray = new JSONArray(object.getString("Districts"));

                                districtName.add("Select");
                                districtId.add("0");


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    districtName.add(jsonObj.getString("Name"));
                                    districtId.add(jsonObj.getString("Id"));
                                }

                                setDistrictSpinner();
                            } else {
                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });

        }

        /**
         * Requests the cities of DistrictId, parsed as an integer, and handles the reply the same
         * way as the district load.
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

            JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

            Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonObject);
                            if (object.getBoolean("IsValid")) {
                                // Fresh placeholder-first lists with the entry "Select" and id
                                // "0", so city position 0 keeps meaning no city.
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();

                                JSONArray jsonArray = new JSONArray(object.getString("Cities"));

                                cityName.add("Select");
                                cityId.add("0");


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    cityName.add(jsonObj.getString("Name"));
                                    cityId.add(jsonObj.getString("Id"));
                                }

                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); activity.finish(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            });

        }

    }
}
