/*
 * Shows a paged, pull-to-refresh list of mandi board member records from the ManageMandi endpoint,
 * with buttons to filter, add, call, email and assign cards. manageMandiBoardMemberData sends the
 * shared filter fields with SkipSize and PageSize, decrypts the reply and appends its rows to
 * data, which the inner adapter renders. Scrolling to the end advances SkipSize by PageSize and
 * fetches the next page. onRefresh clears any rows and starts again from offset zero; the swipe
 * gesture, the filter dialog and successful child activities all call it. The filter dialog fills
 * its state, district and city spinners by chained lookups and writes the chosen ids into the
 * shared fields.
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

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiBoardMemberRegister;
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
 * Implements OnRefreshListener so the swipe layout calls onRefresh directly. The filter dialog and
 * onActivityResult reuse that same method to restart the list.
 */
public class ManageMandiBoardMember extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows shown by the list. The adapter is handed this same list object, so clearing or
     * appending here changes what the adapter sees before notifyDataSetChanged runs or a new
     * adapter is set.
     */
    List<LoadClassItem> data = new ArrayList<>();
    private RecyclerView manageMandiBoardMemberRecyclerView;
    private ManageMandiBoardMemberAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scroll metrics refreshed on every onScrolled call and compared to decide when the last rows
     * are in view.
     */
    int visibleItemCount, totalItemCount, firstVisibleItemIndex;
    Activity activity = null;
    /**
     * Text filters sent with every list request. They are empty strings by default and are written
     * only by the filter dialog's Search and Clear buttons.
     */
    String name = "", mobileNo = "", emailId = "";

    static {
        // Loads the native library once, when the class is first initialised and before any
        // instance's onCreate; if the library cannot be found, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    /**
     * One progress dialog shared by the list request and the three location lookups, created
     * lazily by whichever of them runs first.
     */
    ProgressDialog progressDialog;

    ImageButton btnImage;
    TextView NoCount;

    FloatingActionButton FabFilter, FabAdd;

    ManageMandiBoardMemberFilter manageMandiBoardMemberFilter;

    Spinner stateSpinner, districtSpinner, citySpinner;
    /**
     * Parallel lists filled by the location lookups. Index 0 holds a placeholder name with id "0",
     * and each later index pairs a name with its id, so a spinner position maps straight to an id
     * at the same index.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * Selected location ids sent with every list request; "0" means nothing is chosen at that
     * level.
     */
    String StateId = "0", DistrictId = "0", CityId = "0";
    Button BtnSearch, BtnClear;

    /**
     * SkipSize is the row offset of the next page request and PageSize is the number of rows asked
     * per page, so the offsets run 0, 10, 20 and so on.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0;
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_mandi_board_member_layout);

        activity = this;
        // Config.prefManager is a shared static, so it is created here only if no earlier screen
        // set it. The login id, login time and role are read from it below.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        TextView TvAnimated = (TextView) findViewById(R.id.animatedTextView);
        // Selecting the text view lets a marquee ellipsize setting in its layout scroll the text.
        TvAnimated.setSelected(true);

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener((View v) -> ManageMandiBoardMember.this.finish() );

        NoCount = (TextView) findViewById(R.id.noCount);

        // Each new activity instance starts paging from the first row.
        SkipSize = 0;
        manageMandiBoardMemberRecyclerView = findViewById(R.id.manageMandiBoardMemberRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the layout is attached, once onCreate has returned. It stops any refresh
        // indicator and empties the row list.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = findViewById(R.id.fab_filter);
        FabAdd = findViewById(R.id.fab_add);

        // Each tap builds a new filter dialog, so its onCreate runs again. That prefills the text
        // fields from the shared filter values and fetches the state list anew.
        FabFilter.setOnClickListener((view)-> {
            manageMandiBoardMemberFilter = new ManageMandiBoardMemberFilter(activity);
            manageMandiBoardMemberFilter.setTitle("Forgot Password");
            manageMandiBoardMemberFilter.show();
            // Copies the shown dialog's window attributes and widens it to the full screen width,
            // while its height still follows its content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = manageMandiBoardMemberFilter.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        });

        // Request code 104 lets onActivityResult refresh the list after a member is registered.
        FabAdd.setOnClickListener((view) -> {
            Intent intent = new Intent(activity, MandiBoardMemberRegister.class);
            startActivityForResult(intent, 104);
        });
        // Users with the KSPartner role get no add button.
        if(Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner){
            FabAdd.setVisibility(View.GONE);
        }

        manageMandiBoardMemberRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = manageMandiBoardMemberRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // The loading flag lets only one page request start per load. It is set to true
                // only after a page with rows has been appended or a reply could not be parsed,
                // and back to false as soon as the next page is asked for, so repeated scroll
                // events in between do not send duplicate requests.
                if (loading) {
                    // Fires when the number of rows past the visible window is no more than the
                    // first visible index, which means the end of the list is in view. Example: 10
                    // rows, 4 visible and first visible index 6 gives 10 - 4 = 6 <= 6, so the page
                    // at SkipSize 10 is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        // The offset is advanced before the connection check, so the Retry button
                        // in the offline dialog asks for the new page, not the one already shown.
                        SkipSize = SkipSize + PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageMandiBoardMemberData();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        manageMandiBoardMemberData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        previousPosition = data.size();
                        // loading stays false until the next successful response sets it again. A
                        // failed or invalid response therefore stops further paging until a
                        // refresh or a Retry succeeds.
                        loading = false;
                    }
                }
            }
        });

        // The first page is requested at once. If there is no connection, Retry sends the same
        // request when tapped.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiBoardMemberData();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        manageMandiBoardMemberData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
        else if (requestCode == 10 && data != null) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The adapter exists only after a row has been appended, so the rows, recycled views and
        // adapter are reset only when rows are present. SkipSize goes back to 0 in the same step.
        if (data.size() != 0) {
            data.clear();
            manageMandiBoardMemberRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageMandiBoardMemberData();
        } else {
            // No request is sent here, so the swipe indicator is stopped directly. Retry sends the
            // request without checking the connection again.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        manageMandiBoardMemberData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Sends one page request for the current filters and offset, then appends the returned rows.
     * The reply is decrypted first. IsValid false shows its Message, IsAuthorisedUser false logs
     * the user out, and a JSON error shows a generic message and re-arms paging. Non-200 replies
     * and network failures offer Retry, which resends with the same offset, or Close, which
     * finishes the activity.
     */
    private void manageMandiBoardMemberData() {
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The progress dialog is not shown once the activity is finishing, so no dialog is put on
        // a closing window.
        if (!isFinishing()) {
            progressDialog.show();
        }

        // LogInId is always the signed-in user. profileLoginId is the user whose member list is
        // requested.
        String LogInId = Config.prefManager.getLoginId();
        String profileLoginId = "";
        // The launching Intent must carry a "loginId" string extra. An empty value means the
        // signed-in user's own list is shown.
        if(!getIntent().getStringExtra("loginId").equals("")) {
            profileLoginId = getIntent().getStringExtra("loginId");
        } else {
            profileLoginId = Config.prefManager.getLoginId();
        }
        String timestamp = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // All filter fields and the paging offset travel in one request body built by manageMandi,
        // so the filtering and paging happen on the server.
        JsonObject jsonParams = requestResponseDataUtil.manageMandi(LogInId, profileLoginId, timestamp, StateId, DistrictId, CityId, name, mobileNo, emailId, SkipSize, PageSize);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ManageMandi, jsonParams);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The swipe indicator started by this method is stopped first. The progress dialog
                // is shared with the filter lookups, so it is dismissed only if it is still
                // showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resp = requestResponseDataUtil.decryptResponse(jsonObjectResponse);
                        if(resp.getBoolean("IsValid")) {
                            if(resp.getBoolean("IsAuthorisedUser")){
                                // The Mandis value is read as a string and parsed as a JSON array.
                                // An absent or malformed value throws JSONException, which the
                                // catch below handles.
                                JSONArray ManageMandis = new JSONArray(resp.getString("Mandis"));

                                // TotalCount is the server's total for the filters, not the size
                                // of this page. The empty-state text therefore shows only when
                                // nothing matches at all.
                                int TotalCount = resp.getInt("TotalCount");
                                if(TotalCount == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < ManageMandis.length(); i++) {
                                    JSONObject root = ManageMandis.getJSONObject(i);
                                    LoadClassItem current = new LoadClassItem();
                                    current.LoginId = root.getString("LoginId");
                                    current.Name = Config.capName(root.getString("Name"));
                                    current.MobileNo = root.getString("MobileNo");
                                    current.Email = root.getString("Email");
                                    current.FullAddress = root.getString("FullAddress");
                                    current.AddedDt = root.getString("AddedDt");
                                    root.getString("IsCardAssign");
                                    // An empty value or the literal text "null" counts as no card
                                    // assigned. Any other value is parsed as a boolean.
                                    if(root.getString("IsCardAssign").isEmpty() || root.getString("IsCardAssign").equals("null")) {
                                        current.IsCardAssign = false;
                                    } else {
                                        current.IsCardAssign = root.getBoolean("IsCardAssign");
                                    }
                                    // A missing agent or partner name is shown as "Not Available";
                                    // a name that is present is passed through Config.capName.
                                    if(root.getString("AgentName").isEmpty() || root.getString("AgentName").equals("null")) {
                                        current.AgentName = "Not Available";
                                    } else {
                                        current.AgentName = Config.capName(root.getString("AgentName"));
                                    }
                                    if(root.getString("PartnerName").isEmpty() || root.getString("PartnerName").equals("null")) {
                                        current.PartnerName = "Not Available";
                                    } else {
                                        current.PartnerName = Config.capName(root.getString("PartnerName"));
                                    }
                                    // Rows are appended rather than replaced, so page two lands
                                    // after page one in the same list.
                                    data.add(current);

                                    mAdapter = new ManageMandiBoardMemberAdapter(activity, data);
                                    manageMandiBoardMemberRecyclerView.setAdapter(mAdapter);
                                    manageMandiBoardMemberRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // A page with no rows leaves loading false, which stops the scroll
                                // listener from asking for more pages until a refresh.
                                loading = ManageMandis.length() > 0;
                                // Scrolls to the last row of the previous page. Example: after the
                                // second page SkipSize is 10, so the list scrolls to index 9.
                                manageMandiBoardMemberRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                // An unauthorised reply logs the user out and shows the server's
                                // message. finishAffinity then closes this activity and those
                                // below it in the task.
                                Config.logout(activity);
                                Toast.makeText(activity, resp.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else{
                            Toast.makeText(activity, resp.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        // Re-arms paging after a parse failure, so scrolling to the end again
                        // sends another request.
                        loading = true;
                    }
                } else  {
                    // For a non-200 status the title shows the HTTP message and code. Retry
                    // resends the same page and Close finishes the activity.
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                sweetAlertDialog.dismiss();
                                ManageMandiBoardMember.this.activity.finish();
                            })
                            .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                dialog.dismissWithAnimation();
                                manageMandiBoardMemberData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or conversion failure the refresh indicator and progress dialog are
                // cleared first. Then the same Retry or Close choice is offered.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                            sweetAlertDialog.dismiss();
                            ManageMandiBoardMember.this.activity.finish();
                        })
                        .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                            dialog.dismissWithAnimation();
                            manageMandiBoardMemberData();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Adapter over the activity's row list. It renders each record and wires the call, email and
     * card-assignment buttons for its row.
     */
    private class ManageMandiBoardMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        List<LoadClassItem> data = Collections.emptyList();
        int currentPos = 0;
        private final Context context;

        // create constructor to innitilize context and data sent from Activity
        public ManageMandiBoardMemberAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        // Inflate the layout when ViewHolder created
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expandable_manage_mandi_board_member, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        // Bind data
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Get current position of item in recyclerview to bind data and assign values from list
            MyHolder myHolder = (MyHolder) holder;

            myHolder.Name.setText(data.get(position).Name);
            // AddedDt is kept as the server's raw string and is formatted only here, at bind time,
            // by Config.getDateTimeFromDateString.
            myHolder.AddedDt.setText(Config.getDateTimeFromDateString(data.get(position).AddedDt));
            myHolder.Address.setText(data.get(position).FullAddress);
            myHolder.PartnerName.setText(data.get(position).PartnerName);
            myHolder.AgentName.setText(data.get(position).AgentName);

            // The email button is hidden when the address is null, empty or the text "null".
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            if(data.get(position).Email == null || data.get(position).Email.isEmpty() || data.get(position).Email.equals("null")) {
                myHolder.BtnEmailNow.setVisibility(View.GONE);
            } else {
                myHolder.BtnEmailNow.setVisibility(View.VISIBLE);
            }

            // The call button is always shown, and tapping it passes the row's mobile number to
            // Config.callNow.
            myHolder.BtnCallNow.setOnClickListener((View v) -> Config.callNow(context, data.get(position).MobileNo));

            myHolder.BtnEmailNow.setOnClickListener((View v) -> Config.sendEmail(context, data.get(position).Email));

            // The assign button appears only for rows without cards, and only when the signed-in
            // role is KSAgent. Every other case hides it, which also resets a recycled holder.
            if(data.get(position).IsCardAssign) {
                myHolder.BtnAssignCards.setVisibility(View.GONE);
            } else {
                if(Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    myHolder.BtnAssignCards.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAssignCards.setVisibility(View.GONE);
                }
            }
            // startActivityForResult belongs to the enclosing activity, so request code 10 comes
            // back to its onActivityResult and refreshes the list on success. The row's LoginId is
            // passed in the "LoginId" extra.
            myHolder.BtnAssignCards.setOnClickListener((View v) -> {
                Intent intent = new Intent(context, AssignCardsToEndUser.class);
                intent.putExtra("LoginId", data.get(position).LoginId);
                startActivityForResult(intent, 10);
            });
        }

        // return total item from List
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the row's views so that each bind only sets text, visibility and listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView Name, AddedDt, Address, PartnerName, AgentName;
            RelativeLayout Card;
            Button BtnAssignCards;
            ImageView BtnCallNow, BtnEmailNow;

            // create constructor to get widget reference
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
     * Filter dialog that edits the activity's shared filter fields. Calls inside it to getString,
     * isFinishing and onRefresh resolve to the enclosing activity, since Dialog declares none of
     * them.
     */
    private class ManageMandiBoardMemberFilter extends Dialog {
        Context mainContext;
        MaterialEditText Name, MobileNo, EmailId;
        public ManageMandiBoardMemberFilter(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_mandi_board_member_filter);

            // The text fields start from the last applied filter values, so reopening the dialog
            // shows the active filter.
            Name = findViewById(R.id.name);
            Name.setText(name);

            MobileNo = findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            EmailId = findViewById(R.id.emailId);
            EmailId.setText(emailId);

            stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
            districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
            citySpinner = (Spinner) findViewById(R.id.citySpinner);

            BtnSearch = (Button) findViewById(R.id.btnSearch);
            BtnClear = (Button) findViewById(R.id.btnClear);

            // Search copies the trimmed text into the shared fields; the location ids were already
            // written as the user picked them. onRefresh then reloads from the first row before
            // the dialog closes.
            BtnSearch.setOnClickListener((View v) -> {
                name = Objects.requireNonNull(Name.getText()).toString().trim();
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                emailId = Objects.requireNonNull(EmailId.getText()).toString().trim();
                onRefresh();
                dismiss();
            });

            // Clear resets every filter, all three location ids included, to its default and
            // reloads the unfiltered list.
            BtnClear.setOnClickListener((View v) -> {
                name = "";
                mobileNo = "";
                emailId = "";
                StateId = "0";
                DistrictId = "0";
                CityId = "0";
                onRefresh();
                dismiss();
            });

            // The state list is fetched every time the dialog is created. Its arrival starts the
            // selection chain handled by the spinner listeners below.
            if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindStateData();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                            dialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // Position 0 is the placeholder. Picking a different state resets district and city to
            // "0" and empties the city spinner. Picking the same state keeps them, so
            // setDistrictSpinner and setCitySpinner can restore an earlier choice when the dialog
            // is reopened. Every real pick fetches that state's districts.
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        if (!stateId.get(position).equals(StateId)) {
                            DistrictId = "0";
                            CityId = "0";
                            citySpinner.setAdapter(null);
                        }
                        StateId = stateId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindDistrictData();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                        dialog.dismissWithAnimation();
                                        BindDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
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
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Same pattern one level down. A new district clears the city id, the same district
            // keeps it for restoring, and every real pick fetches that district's cities.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        if (!districtId.get(position).equals(DistrictId)) {
                            CityId = "0";
                        }
                        DistrictId = districtId.get(position);
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            BindCityData();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                        dialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else if (position == 0) {
                        DistrictId = "0";
                        CityId = "0";
                        citySpinner.setAdapter(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Cities have no lower level, so a pick only records the id, and position 0 clears it.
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
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Rebinds the state spinner. If a state was chosen before, it is reselected by the index
         * of its id; that selection reaches the listener, which fetches districts again.
         */
        private void setStateSpinner() {
            ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, stateName);
            stateSpinner.setAdapter(stateSpinnerAdapter);
            if (StateId != null && !StateId.equals("0")) {
                stateSpinner.setSelection(stateId.indexOf(StateId));
            }
        }

        /**
         * Rebinds the district spinner and reselects the saved district id if there is one, which
         * in turn loads that district's cities.
         */
        private void setDistrictSpinner() {
            ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, districtName);
            districtSpinner.setAdapter(districtSpinnerAdapter);
            if (DistrictId != null && !DistrictId.equals("0")) {
                districtSpinner.setSelection(districtId.indexOf(DistrictId));
            }
        }

        /**
         * Rebinds the city spinner and reselects the saved city id if there is one.
         */
        private void setCitySpinner() {
            ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner, cityName);
            citySpinner.setAdapter(citySpinnerAdapter);
            if (CityId != null && !CityId.equals("0")) {
                citySpinner.setSelection(cityId.indexOf(CityId));
            }
        }

        /**
         * Fetches all states with a request that has no body, rebuilds the name and id lists and
         * rebinds the spinner. Example: a reply with one state {Id "7", Name "A"} gives names
         * ["Select State", "A"] and ids ["0", "7"], so spinner position 1 maps to id "7".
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
                    JsonObject jsonObjectResponse = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil util = new RequestResponseDataUtil();
                            JSONObject resp = util.decryptResponse(jsonObjectResponse);
                            // New lists replace the old ones, and the placeholder goes in first so
                            // that every spinner position matches the same index in stateId.
                            stateName = new ArrayList<>();
                            stateId = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(resp.getString("States"));
                            stateName.add("Select State");
                            stateId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                stateName.add(jsonObject.getString("Name"));
                                stateId.add(jsonObject.getString("Id"));
                            }
                            setStateSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else  {
                        // Retry repeats the state fetch. Close finishes the whole activity, not
                        // only the dialog.
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    sweetAlertDialog.dismiss();
                                    ManageMandiBoardMember.this.activity.finish();
                                })
                                .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    dialog.dismissWithAnimation();
                                    BindStateData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                sweetAlertDialog.dismiss();
                                ManageMandiBoardMember.this.activity.finish();
                            })
                            .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                dialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }

        /**
         * Fetches the districts of StateId, which must hold a numeric id because it is parsed with
         * Integer.parseInt. The reply's IsValid flag decides between rebuilding the lists and
         * showing its Message.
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
            JsonObject jsonParams = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonParams);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObjectResponse = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil util = new RequestResponseDataUtil();
                            JSONObject resp = util.decryptResponse(jsonObjectResponse);
                            if(resp.getBoolean("IsValid")) {
                                districtName = new ArrayList<>();
                                districtId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(resp.getString("Districts"));
                                // The district placeholder reads "Select" and keeps id "0" at
                                // index 0, which matches the listener's position > 0 check.
                                districtName.add("Select");
                                districtId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    districtName.add(jsonObject.getString("Name"));
                                    districtId.add(jsonObject.getString("Id"));
                                }
                                setDistrictSpinner();
                            } else {
                                // An invalid reply leaves the previous district lists and spinner
                                // unchanged and shows the server's message.
                                Toast.makeText(activity, resp.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else  {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    sweetAlertDialog.dismiss();
                                    ManageMandiBoardMember.this.activity.finish();
                                })
                                .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    dialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                sweetAlertDialog.dismiss();
                                ManageMandiBoardMember.this.activity.finish();
                            })
                            .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                dialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }

        /**
         * Fetches the cities of DistrictId the same way, rebuilding the city lists with a "Select"
         * placeholder at index 0 before rebinding.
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
            JsonObject jsonParams = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonParams);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject jsonObjectResponse = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil util = new RequestResponseDataUtil();
                            JSONObject resp = util.decryptResponse(jsonObjectResponse);
                            if(resp.getBoolean("IsValid")) {
                                cityName = new ArrayList<>();
                                cityId = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(resp.getString("Cities"));
                                cityName.add("Select");
                                cityId.add("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    cityName.add(jsonObject.getString("Name"));
                                    cityId.add(jsonObject.getString("Id"));
                                }
                                setCitySpinner();
                            } else {
                                Toast.makeText(activity, resp.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else  {
                        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    sweetAlertDialog.dismiss();
                                    ManageMandiBoardMember.this.activity.finish();
                                })
                                .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    dialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                sweetAlertDialog.dismiss();
                                ManageMandiBoardMember.this.activity.finish();
                            })
                            .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                dialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }
}
