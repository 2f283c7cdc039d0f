/*
 * Shows a paged list of trucks fetched from a server, and lets the user filter the list, register
 * a truck or assign a card to a truck. manageTruckData builds a request from the login ids, the
 * filter values, SkipSize and PageSize. It decrypts the reply and appends rows to the shared data
 * list that ManageTruckAdapter displays. A scroll listener advances SkipSize by one page and calls
 * manageTruckData again while the loading flag is set, and a reply sets that flag again only when
 * it brought rows. onRefresh empties the list and reloads from offset 0; swipe-to-refresh, both
 * filter dialog buttons and a successful result from the register or assign-card screens all call
 * it.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.TruckRegister;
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

public class ManageTruck extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    static {
        // Loads the native library named native-lib once, when the class is first initialised.
        System.loadLibrary("native-lib");
    }

    private RecyclerView manageTruckRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Rows shown by the list. The adapter is given this same list object, so adding to or clearing
     * it here changes what the adapter reads.
     */
    List<LoadClassItem> data = new ArrayList<>();
    ProgressDialog progressDialog;
    Activity activity = null;
    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayoutManager mLayoutManager;
    TextView NoCount;
    Button BtnSearch, BtnClear;
    /**
     * Filter values sent with every request. They start empty, are set by the filter dialog and
     * stay set until the dialog's Clear, so paging and refresh keep using them.
     */
    String mobileNo = "", vp1 = "", vp2 = "", vp3 = "";
    int firstVisibleItemIndex;
    FloatingActionButton FabFilter, FabAdd;

    ManageTruckFilter manageTruckFilter;

    /**
     * SkipSize is the offset of the next page and PageSize its length, so pages are requested at
     * 0, 10, 20 and so on. The scroll listener fills the other three fields, and previousPosition
     * records the list size when a page is requested.
     */
    int SkipSize = 0, PageSize = 10, previousPosition = 0, visibleItemCount, totalItemCount;

    /**
     * Wires the views, the filter and add buttons and the paging scroll listener, then loads the
     * first page. When offline it shows an error dialog instead, and its Retry calls
     * manageTruckData without checking the connection again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_truck_layout);

        activity = ManageTruck.this;
        // The preference manager is a shared static that may already exist. It is created here
        // only when absent, because the role check and every request read from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        TextView animatedTextView = findViewById(R.id.animatedTextView);
        animatedTextView.setSelected(true);

        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> finish());

        NoCount = (TextView) findViewById(R.id.noCount);
        SkipSize = 0;
        manageTruckRecyclerView = (RecyclerView) findViewById(R.id.manageTruckRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The posted step runs after onCreate has returned, so it turns off the spinner that the
        // first manageTruckData call below has just turned on; the progress dialog still covers
        // the wait.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            data.clear();
        });

        FabFilter = (FloatingActionButton) findViewById(R.id.fab_filter);
        FabAdd = (FloatingActionButton) findViewById(R.id.add_filter);
        FabFilter.setOnClickListener(v -> {
            // A new dialog is built on each tap, and its onCreate fills the mobile number field
            // from the current filter.
            manageTruckFilter = new ManageTruckFilter(activity);
            manageTruckFilter.setTitle("Forgot Password");
            manageTruckFilter.show();
            // The window is widened after show() so the dialog spans the screen width while its
            // height follows its content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = manageTruckFilter.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        });

        // Users in the KSPartner role get no add button; every other role can open truck
        // registration.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            FabAdd.setVisibility(View.GONE);
        }
        FabAdd.setOnClickListener(view -> {
            // Request code 108 is the one onActivityResult matches to refresh after a
            // registration.
            startActivityForResult(new Intent(activity, TruckRegister.class), 108);
        });

        manageTruckRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = manageTruckRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (loading) {
                    // True once the last item is on screen. For example, with 10 items, 4 of them
                    // visible and the first visible at index 6, 10 - 4 = 6 <= 6, so SkipSize moves
                    // from 0 to 10 and the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= firstVisibleItemIndex) {
                        SkipSize += PageSize;
                        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                            manageTruckData();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        // Retry requests the already advanced offset, so the page
                                        // that failed to load is not skipped.
                                        manageTruckData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                        previousPosition = data.size();
                        // Stays false until manageTruckData gets a page with rows or a reply that
                        // cannot be parsed; a failed or offline request does not turn paging back
                        // on.
                        loading = false;
                    }
                }
            }
        });

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageTruckData();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        manageTruckData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Both request codes refresh the list only when the child finished with RESULT_OK and returned
     * an Intent. A cancelled result, or one with no data, leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 108: truck registered, 10: card assigned
        if (requestCode == 108) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        } else if (requestCode == 10) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
            }
        }

    }

    /**
     * Restarts the list from the first page. The clear and the SkipSize reset happen only when
     * rows are present, and mAdapter is non-null then because an adapter is created whenever a row
     * is added. Clearing the recycled view pool keeps old row views from being reused; with an
     * empty list, SkipSize is left unchanged.
     */
    @Override
    public void onRefresh() {
        if (data.size() != 0) {
            data.clear();
            manageTruckRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
            SkipSize = 0;
        }
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            manageTruckData();
        } else {
            // Offline: no reply will come to stop the spinner started by the swipe, so it is
            // stopped here.
            swipeRefreshLayout.setRefreshing(false);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        manageTruckData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Gate for scroll paging. It is false until a reply brings rows, set false again each time a
     * page is requested, and set true after a reply that cannot be parsed.
     */
    boolean loading = false;

    /**
     * Sends one page request and, on a valid reply, appends its rows to data. The spinner and a
     * non-cancelable progress dialog show while it runs, and both callbacks stop the spinner and
     * close the dialog. For non-200 codes and transport failures, a dialog offers Retry, which
     * repeats the request with the same SkipSize, and Close, which finishes the screen.
     */
    private void manageTruckData() {
        swipeRefreshLayout.setRefreshing(true);

        // The progress dialog is created once and reused, and it is not shown once the activity is
        // finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // loginId is always the signed-in user, while _loginId is the user whose trucks are
        // listed. An empty "loginId" extra selects the signed-in user's own trucks; any other
        // value is sent as the target.
        String loginId = Config.prefManager.getLoginId();
        String _loginId;

        if (getIntent().getStringExtra("loginId").equals("")) {
            _loginId = Config.prefManager.getLoginId();
        } else {
            _loginId = getIntent().getStringExtra("loginId");
        }

        String lastLoginTime = Config.prefManager.getLastLoginTime();


        // Parts are joined as typed, with no separators: "AB", "12" and "CD34" give "AB12CD34".
        // With no vehicle filter the string is empty.
        String VpNo = vp1 + vp2 + vp3;
        JsonObject jsonObject = new RequestResponseDataUtil().manageTruckByAgent(loginId, _loginId, lastLoginTime, mobileNo, SkipSize, PageSize, VpNo);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ManageTruckByAgent, jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Dismissed only when it is showing and has no owner activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject respJsonObject = response.body();

                // Only code 200 is decoded. The body is read before this check and is null for
                // error codes, but it is used only in this branch.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(respJsonObject);
                        if (jsonObject.getBoolean("IsValid")) {
                            // When IsValid is false, the server message is shown and the screen
                            // stays open. When IsAuthorisedUser is false, the user is logged out,
                            // the message is shown and every activity in this task's affinity is
                            // finished.
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Trucks"));
                                // TotalCount is the server's count for the whole filter, so the
                                // empty notice follows it rather than the size of this page.
                                if (jsonObject.getInt("TotalCount") == 0) {
                                    NoCount.setVisibility(View.VISIBLE);
                                } else {
                                    NoCount.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    LoadClassItem lc = new LoadClassItem();
                                    lc.LoginId = object.getString("LoginId");
                                    lc.TruckId = object.getString("TruckId");
                                    lc.Name = Config.capName(object.getString("Name"));
                                    lc.VehicleNo = object.getString("VehicleNo");
                                    lc.AddedDt = object.getString("AddedDt");
                                    // org.json returns the text "null" for a JSON null, so both an
                                    // empty string and a null mean no card. Any other value must
                                    // read as a boolean, or a JSONException ends the loop, keeping
                                    // the rows already added.
                                    if (object.getString("IsCardAssign").isEmpty() || object.getString("IsCardAssign").equals("null")) {
                                        lc.IsCardAssign = false;
                                    } else {
                                        lc.IsCardAssign = object.getBoolean("IsCardAssign");
                                    }
                                    // Missing agent or partner names show as "Not Available";
                                    // present ones go through Config.capName.
                                    if (object.getString("AgentName").isEmpty() || object.getString("AgentName").equals("null")) {
                                        lc.AgentName = "Not Available";
                                    } else {
                                        lc.AgentName = Config.capName(object.getString("AgentName"));
                                    }
                                    if (object.getString("PartnerName").isEmpty() || object.getString("PartnerName").equals("null")) {
                                        lc.PartnerName = "Not Available";
                                    } else {
                                        lc.PartnerName = Config.capName(object.getString("PartnerName"));
                                    }

                                    data.add(lc);
                                    // A fresh adapter over the same list is set for every row, so
                                    // after the loop the view shows all rows through the last
                                    // adapter. This is also why mAdapter is non-null whenever data
                                    // has rows.
                                    mAdapter = new ManageTruckAdapter(activity, data);
                                    manageTruckRecyclerView.setAdapter(mAdapter);
                                    manageTruckRecyclerView.setLayoutManager(mLayoutManager);
                                }
                                // An empty page turns paging off, so scrolling stops requesting
                                // once the server has no more rows.
                                loading = jsonArray.length() > 0;
                                // Brings the end of the previous page into view. After the second
                                // request SkipSize is 10, so position 9 is shown; on the first
                                // page the argument is -1.
                                manageTruckRecyclerView.scrollToPosition(SkipSize - 1);
                            } else {
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                ManageTruck.this.activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        // A reply that cannot be parsed turns paging back on, so the next scroll
                        // to the end asks for the following offset; SkipSize is not stepped back.
                        loading = true;
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    // The title combines the HTTP status text and code, for example "Not Found -
                    // 404".
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); ManageTruck.this.activity.finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                manageTruckData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            // Reached when no HTTP reply arrives at all. It does the same spinner and dialog
            // cleanup, then offers Retry or Close.
            public void onFailure(Call<JsonObject> call, Throwable t) {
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
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); ManageTruck.this.activity.finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            manageTruckData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    ImageButton btnImage;

    /**
     * Binds each LoadClassItem to a row showing its vehicle number and, where allowed, an
     * assign-card button. It reads the list it was given, which is the activity's own data list.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        List<LoadClassItem> data;

        public ManageTruckAdapter(Context context, List<LoadClassItem> CurrentListItem) {
            this.context = context;
            LayoutInflater.from(context);
            data = CurrentListItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.expandable_manage_truck, parent, false);
            final MyHolder myHolder = new MyHolder(view);

            return myHolder;
        }

        /**
         * The button is shown only for trucks without a card and only to users in the KSAgent
         * role. The click reads the list entry at the position captured at bind time. TruckId is
         * sent as an int, so it must be numeric text, and request code 10 brings the result back
         * to onActivityResult.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            myHolder.VehicleNo.setText(data.get(position).VehicleNo);

            if (data.get(position).IsCardAssign) {
                myHolder.BtnAssignCard.setVisibility(View.GONE);
            } else {
                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    myHolder.BtnAssignCard.setVisibility(View.VISIBLE);
                } else {
                    myHolder.BtnAssignCard.setVisibility(View.GONE);
                }
            }

            myHolder.BtnAssignCard.setOnClickListener(view -> {
                Intent intent = new Intent(activity, AssignCardsToEndUser.class);
                intent.putExtra("TruckId", Integer.parseInt(data.get(position).TruckId));
                intent.putExtra("LoginId", data.get(position).LoginId);
                startActivityForResult(intent, 10);
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the row views once per inflated layout, so binding does not search the view
         * tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView VehicleNo;
            RelativeLayout Card;
            Button BtnAssignCard;

            public MyHolder(View view) {
                super(view);
                VehicleNo = (TextView) view.findViewById(R.id.vehicleNo);
                Card = (RelativeLayout) view.findViewById(R.id.card);
                BtnAssignCard = (Button) view.findViewById(R.id.btnAssignCards);
            }
        }
    }

    /**
     * Filter dialog for the mobile number and the three vehicle number parts. Search writes the
     * trimmed fields into the activity's filter values and Clear empties them; both then reload
     * from the first page and close the dialog.
     */
    private class ManageTruckFilter extends Dialog {

        Context mainContext;
        MaterialEditText MobileNo, VP1, VP2, VP3;

        public ManageTruckFilter(@NonNull Context context) {
            super(context);
            mainContext = context;
        }

        /**
         * Only the mobile number is prefilled from the current filter. The vehicle parts open
         * empty even when a vehicle filter is active, so a Search without retyping them drops it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.manage_truck_filter);

            MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
            MobileNo.setText(mobileNo);

            VP1 = (MaterialEditText) findViewById(R.id.vP1);
            VP2 = (MaterialEditText) findViewById(R.id.vP2);
            VP3 = (MaterialEditText) findViewById(R.id.vP3);

            // Move focus between the vehicle number parts as they are filled or cleared
            VP1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // matches needs the whole text to fit, so "ab" or "a " moves focus to VP2,
                    // while "a" or "abc" does not.
                    if (Objects.requireNonNull(VP1.getText()).toString().matches("[a-zA-Z ]{2,2}")) {
                        VP2.requestFocus();
                    }
                }
            });

            VP2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Exactly two digits move focus to VP3, and an empty or blank field sends it
                    // back to VP1.
                    if (Objects.requireNonNull(VP2.getText()).toString().matches("^[0-9]{2,2}")) {
                        VP3.requestFocus();
                    } else if (VP2.getText().toString().trim().length() == 0) {
                        VP1.requestFocus();
                    }
                }
            });

            VP3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A blank VP3 sends focus back to VP2; nothing moves focus past VP3.
                    if (Objects.requireNonNull(VP3.getText()).toString().trim().length() == 0) {
                        VP2.requestFocus();
                    }
                }
            });

            BtnSearch = (Button) findViewById(R.id.btnSearch);
            BtnClear = (Button) findViewById(R.id.btnClear);
            BtnSearch.setOnClickListener(view -> {
                mobileNo = Objects.requireNonNull(MobileNo.getText()).toString().trim();
                vp1 = Objects.requireNonNull(VP1.getText()).toString().trim();
                vp2 = Objects.requireNonNull(VP2.getText()).toString().trim();
                vp3 = Objects.requireNonNull(VP3.getText()).toString().trim();

                // onRefresh runs before dismiss, so the request already uses the values just
                // stored.
                onRefresh();
                dismiss();
            });

            BtnClear.setOnClickListener(view -> {
                mobileNo = "";
                vp1 = "";
                vp2 = "";
                vp3 = "";
                onRefresh();
                dismiss();
            });
        }
    }
}
