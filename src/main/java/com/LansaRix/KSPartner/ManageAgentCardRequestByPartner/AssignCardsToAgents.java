/*
 * Shows the cards the signed-in partner can hand out, lets the partner select some, and sends the
 * chosen card Ids against the agent request passed in the Intent. AssignCardsToAgentDetail fetches
 * one page at a time, from offset SkipSize with PageSize entries, and appends it to data, which
 * the inner adapter draws as checkboxes. The first post in onCreate, swipe refresh, a complete
 * starting card number and scrolling to the end all start a fetch. Selections are tapped one by
 * one in the adapter or built by the OK button from a quantity and an optional starting card, and
 * both keep them in checkedId. The submit button passes that list to
 * BindAssignCardToAgentByPartner, and AcceptQty must arrive in the Intent as a numeric string
 * because each limit check parses it again.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.LoadClassItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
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

// Lets a partner pick a range of cards and assign them to an agent's request.
public class AssignCardsToAgents extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    // UI Elements
    ImageButton btnImage;

    // Swipe to Refresh Layout in an activity.
    SwipeRefreshLayout swipeRefreshLayout;
    //Progress Dialogue
    ProgressDialog progressDialog;

    // Card Details
    LinearLayout CardDetailsLL;
    TextView RequestedQuantity, AcceptedQuantity, title;
    /**
     * Optional starting card number in the form three digits, dash, six digits; when filled it
     * filters the fetch as Prefix and anchors the range the OK button selects.
     */
    MaterialEditText StartingCardNo;
    TextView NoCount, selectedQty;
    LinearLayout cardListContainer;
    MaterialEditText AssignQty;
    Button SubmitData, BtnOk;
    //Recycler View Pagination
    LinearLayoutManager mLayoutManager;
    /**
     * Scroll metrics, recomputed on every scroll event to detect when the last loaded row is on
     * screen.
     */
    int totalItemCount, firstVisibleItemIndex;
    int visibleItemCount;

    //Total RecyclerView Details
    private RecyclerView mRecyclerView;
    private ManageTruckAdapter mAdapter;
    /**
     * Cards loaded so far across all pages; each adapter is handed this same list, so clearing or
     * appending here changes what the list shows once notifyDataSetChanged runs.
     */
    List<LoadClassItem> data = new ArrayList<LoadClassItem>();
    /**
     * Index in data of the card matching StartingCardNo, or -1 when no loaded card matches; reset
     * at the start of each OK press.
     */
    int startingPosition    = -1;
    /**
     * Ids of the selected cards in selection order; the adapter's checkbox taps, the OK button and
     * the submit button all read or replace it.
     */
    ArrayList<String> checkedId = new ArrayList<String>();
    /**
     * Number of cards the server skips for the next page: 0 for the first page, raised by PageSize
     * before each further page.
     */
    int SkipSize = 0;
    /**
     * Page size sent to the server: AcceptQty when it is over 20, else 20, so the first page holds
     * at least the whole remaining quantity.
     */
    int PageSize = 0;

    int previousPosition = 0;
    /**
     * True while the server reports more cards beyond the loaded pages; the scroll listener clears
     * it when it requests a page, and each successful response sets it again.
     */
    boolean loading = false;

    // Native library bundled with the app
    static {
        // Runs once when the class is first initialised; if the library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_cards_to_agent);
        //Make sure the shared preferences helper is available
        if (Config.prefManager == null) {
            // Config holds one shared PrefManager, and the requests below read the login id and
            // last-login time from it, so it must exist before any fetch.
            Config.prefManager = new PrefManager(this);
        }
         SkipSize = 0;
        SubmitData = (Button) findViewById(R.id.btnSubmitData);
        //Back Button closes the screen
        btnImage = (ImageButton) findViewById(R.id.goBack);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //RecyclerView
        mRecyclerView = (RecyclerView)findViewById(R.id.loadboardListView);
        // One layout manager serves the whole screen: it is attached with each new adapter and
        // read by the scroll listener for visible positions.
        mLayoutManager = new LinearLayoutManager(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Integer.parseInt throws NumberFormatException if AcceptQty is missing or not a whole
        // number. Example: AcceptQty 35 gives PageSize 35, and AcceptQty 12 gives 20.
        if(Integer.parseInt(getIntent().getStringExtra("AcceptQty"))>20)
            PageSize = Integer.parseInt(getIntent().getStringExtra("AcceptQty"));
        else
            PageSize = 20;

        title = (TextView) findViewById(R.id.title);
        selectedQty = (TextView) findViewById(R.id.selectedQty);
        CardDetailsLL = (LinearLayout) findViewById(R.id.ll);
        NoCount = (TextView) findViewById(R.id.noCount);
        cardListContainer = (LinearLayout) findViewById(R.id.and);
        RequestedQuantity = (TextView) findViewById(R.id.requestedQuantity);
        AcceptedQuantity = (TextView) findViewById(R.id.acceptedQuantity);
        // Both labels show the Intent's RequestedQty and AcceptQty strings exactly as received,
        // under the wording set here.
        RequestedQuantity.setText("Accepted Qty : "+getIntent().getStringExtra("RequestedQty"));
        AcceptedQuantity.setText("Remaining Qty : "+getIntent().getStringExtra("AcceptQty"));

        StartingCardNo = (MaterialEditText) findViewById(R.id.startingCardNo);
        StartingCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Only a complete card number such as 007-001234 starts a fetch, so partial digits
                // send no request and clearing the field does not reload.
                if (Objects.requireNonNull(StartingCardNo.getText()).toString().matches("^[0-9]{3}[-][0-9]{6}$")) {
                    //---Online Logic
                    if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToAgents.this)) {
                        //Reset paging and reload the list for the entered card number.
                        if (data.size() != 0) {
                            // Reset only when cards are loaded, because mAdapter is created only
                            // once a response adds a card and is null before that; selection, skip
                            // and page size return to their first-page values and the emptied list
                            // is redrawn before the filtered fetch.
                            checkedId.clear();
                            selectedQty.setText("Selected Qty : " + checkedId.size());
                            SkipSize = 0;
                            if (Integer.parseInt(getIntent().getStringExtra("AcceptQty")) > 20)
                                PageSize = Integer.parseInt(getIntent().getStringExtra("AcceptQty"));
                            else
                                PageSize = 20;
                            data.clear();
                            // Dropping pooled row views makes the list rebuild every row from the
                            // emptied data.
                            mRecyclerView.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // Fetches the first page with the entered number sent as Prefix.
                        AssignCardsToAgentDetail();
                    } else {
                        //show message to retry
                        SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                        retry.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    retry.dismissWithAnimation();
                                    // Retry calls the fetch directly without checking connectivity
                                    // again.
                                    AssignCardsToAgentDetail();
                                }).setCanceledOnTouchOutside(false);
                        retry.show();
                    }
                }
            }
        });
        AssignQty = (MaterialEditText) findViewById(R.id.assignQty);
        // The quantity field starts at the whole remaining quantity.
        AssignQty.setText(getIntent().getStringExtra("AcceptQty"));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting to the layout defers the first fetch until the view is attached, so the refresh
        // spinner set here is drawn.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            //Preload Data
            data.clear();
            if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToAgents.this)) {
                AssignCardsToAgentDetail();
            } else {
                //show message to retry
                SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                retry.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            retry.dismissWithAnimation();
                            AssignCardsToAgentDetail();
                        }).setCanceledOnTouchOutside(false);
                retry.show();
            }
        });
        //Load more data at the end of the list
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,int dy){
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                // Checked only while more pages remain. Example: 20 rows loaded, 8 on screen and
                // first visible index 12 give 20 - 8 <= 12, so the last row is showing and the
                // next page is requested.
                if (loading) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItemIndex ) {
                        // Advances the server offset by one page; with PageSize 20 the second
                        // request skips 20 and the third skips 40.
                        SkipSize = SkipSize + PageSize;
                        //---Online Logic
                        if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToAgents.this)) {
                            AssignCardsToAgentDetail();
                        } else {
                            //show message to retry
                            SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                            retry.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        retry.dismissWithAnimation();
                                        AssignCardsToAgentDetail();
                                    }).setCanceledOnTouchOutside(false);
                            retry.show();
                        }
                        previousPosition = data.size();
                        // Cleared at once so further scroll events before the response do not
                        // request the same page again; the response decides whether paging stays
                        // on.
                        loading = false;
                    }
                }
            }
        });

        //Submit Click Event
        SubmitData.setOnClickListener(view -> {
            // Final check before sending: an empty selection asks for a range, and a count above
            // AcceptQty is refused with a toast.
            if(checkedId.size()!=0){
                if(Integer.parseInt(getIntent().getStringExtra("AcceptQty"))<checkedId.size()){
                    Toast.makeText(AssignCardsToAgents.this,
                            "Assign Quantity can not be greater than Accepted Quantity."
                            ,Toast.LENGTH_LONG).show();
                }else{
                    //---Online Logic
                    if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToAgents.this)) {
                        BindAssignCardToAgentByPartner();
                    } else {
                        //show message to retry
                        SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                        retry.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    retry.dismissWithAnimation();
                                    BindAssignCardToAgentByPartner();
                                }).setCanceledOnTouchOutside(false);
                        retry.show();
                    }
                }
            }else{
                Toast.makeText(AssignCardsToAgents.this,
                        "Please select card range."
                        ,Toast.LENGTH_LONG).show();
            }
        });

        BtnOk = (Button) findViewById(R.id.btnOk);
        BtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so a card found on an earlier press does not anchor this one.
                startingPosition=-1;
                // Checks run in this order: blank, above remaining, zero, above the number of
                // loaded cards. The blank check comes first so parseInt never sees empty text, and
                // a number too long for an int is refused as above the remaining quantity.
                if(!(AssignQty.getText().toString()!=null&&!AssignQty.getText().toString().isEmpty()&&!AssignQty.getText().toString().equals("null"))){
                    AssignQty.setError("Assign quantity can not blank.");
                    AssignQty.setErrorColor(getResources().getColor(R.color.error_message_color));
                }else if(!Config.isInt(AssignQty.getText().toString())) {
                    AssignQty.setError("Assign quantity can not be greater than remaining quantity.");
                    AssignQty.setErrorColor(getResources().getColor(R.color.error_message_color));
                }else if(Integer.parseInt(getIntent().getStringExtra("AcceptQty"))<Integer.parseInt(AssignQty.getText().toString())) {
                    AssignQty.setError("Assign quantity can not be greater than remaining quantity.");
                    AssignQty.setErrorColor(getResources().getColor(R.color.error_message_color));
                }else if (Integer.parseInt(AssignQty.getText().toString())== 0) {
                    AssignQty.setError("Assign quantity can not be zero.");
                    AssignQty.setErrorColor(getResources().getColor(R.color.error_message_color));
                }else if(Integer.parseInt(AssignQty.getText().toString())>data.size()) {
                    AssignQty.setError("Assign quantity can not be greater than assign cards.");
                    AssignQty.setErrorColor(getResources().getColor(R.color.error_message_color));
                }else{
                    // A valid quantity first clears every selection, so each press starts from
                    // nothing instead of adding to earlier picks.
                    checkedId = new ArrayList<String>();
                    for(int i = 0;i<data.size();i++){
                        data.get(i).isChecked = false;
                    }
                    selectedQty.setText("Selected Qty : "+checkedId.size());
                    mAdapter.notifyDataSetChanged();
                    // With a starting card number the range begins at that card; without one it
                    // begins at the first loaded card.
                    if(StartingCardNo.getText().toString()!=null&&!StartingCardNo.getText().toString().isEmpty()&&!StartingCardNo.getText().toString().equals("null")) {
                        // A number that does not match Config.QRCardNo only marks the field and
                        // leaves the just-cleared selection empty.
                        if(!StartingCardNo.getText().toString().matches(Config.QRCardNo)) {
                            StartingCardNo.setError("Please enter a valid serial no.");
                            StartingCardNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }else{
                            // Linear search of the loaded cards for the formatted number equal to
                            // the entered text; only fetched pages are searched, so a card not yet
                            // loaded leaves startingPosition at -1 and nothing is selected.
                            for(int i = 0;i<data.size();i++){
                                if(data.get(i).QRCardNo.equals(StartingCardNo.getText().toString())){
                                    startingPosition = i;
                                    break;
                                }
                            }
                            if(startingPosition!=-1) {
                                // diff is the exclusive end index of the range. Example: starting
                                // card at index 5 and quantity 10 give diff 15, selecting indices
                                // 5 to 14; with only 12 cards loaded, selection stops at index 11
                                // and counts 7.
                                int diff = startingPosition+Integer.parseInt(AssignQty.getText().toString());
                                // Both branches select from startingPosition up to diff and stop
                                // at the end of data, so the count shown is what was actually
                                // selected and can be below the quantity asked for.
                                if (diff > Integer.parseInt(getIntent().getStringExtra("AcceptQty"))) {
                                    checkedId = new ArrayList<String>();
                                    if(diff<data.size()) {
                                        for (int i = startingPosition; i < diff; i++) {
                                            data.get(i).isChecked = true;
                                            checkedId.add(data.get(i).Id);
                                        }
                                    }else{
                                        for (int i = startingPosition; i < data.size(); i++) {
                                            data.get(i).isChecked = true;
                                            checkedId.add(data.get(i).Id);
                                        }
                                    }

                                    selectedQty.setText("Selected Qty : " + checkedId.size());
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    checkedId = new ArrayList<String>();
                                    for (int i = startingPosition; i < diff && i < data.size(); i++) {
                                        data.get(i).isChecked = true;
                                        checkedId.add(data.get(i).Id);
                                    }
                                    selectedQty.setText("Selected Qty : " + checkedId.size());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        checkedId = new ArrayList<String>();
                        // Selects the first AssignQty loaded cards; the earlier check that the
                        // quantity does not exceed data.size keeps these indices in range.
                        // Example: quantity 3 selects indices 0, 1 and 2.
                        for(int i = 0;i<Integer.parseInt(AssignQty.getText().toString());i++){
                            data.get(i).isChecked = true;
                            checkedId.add(data.get(i).Id);
                        }
                        selectedQty.setText("Selected Qty : " + checkedId.size());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        //Preload Data
        {
            // Resets selection and paging to the first page only when cards are loaded, because
            // mAdapter is null until the first successful page; the fetch then uses the current
            // starting card number as Prefix.
            if(data.size()!=0){
                checkedId.clear();
                SkipSize = 0;
                if(Integer.parseInt(getIntent().getStringExtra("AcceptQty"))>20)
                    PageSize = Integer.parseInt(getIntent().getStringExtra("AcceptQty"));
                else
                    PageSize = 20;
                data.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }if (Config.checkInternetConnectionAndInternetAccess(AssignCardsToAgents.this)) {
                AssignCardsToAgentDetail();
            } else {
                // Stops the spinner here because no request runs on this path to stop it.
                swipeRefreshLayout.setRefreshing(false);
                //show message to retry
                SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                retry.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            retry.dismissWithAnimation();
                            AssignCardsToAgentDetail();
                        }).setCanceledOnTouchOutside(false);
                retry.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before teardown avoids Android's leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Requests one page of assignable cards from SkipSize with PageSize entries, optionally
     * filtered by the starting card number, and appends the result to data. It never clears data,
     * so pages accumulate; callers reset data and SkipSize beforehand when they want a fresh list.
     */
    private void AssignCardsToAgentDetail(){
        swipeRefreshLayout.setRefreshing(true);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        String PartnerId = Config.prefManager.getLoginId();
        String MobileNo = Config.prefManager.getLoginId();
        // getIntExtra returns 0 when the Intent has no integer under QRTypeId, and that 0 is sent.
        String QRTypeId = String.valueOf(getIntent().getIntExtra("QRTypeId", 0));
        String LastLoginDt = Config.prefManager.getLastLoginTime();
        String Prefix;
        // A blank field sends a null Prefix, so no filter is requested; otherwise the trimmed text
        // is sent.
        if(TextUtils.isEmpty(StartingCardNo.getText().toString().trim())){
            Prefix = null;
        }else{
            Prefix = StartingCardNo.getText().toString().trim();
        }
        // RequestResponseDataUtil builds the request body and later decrypts the response; this
        // class only reads named fields from the decrypted object.
        final JsonObject jsonObject = new RequestResponseDataUtil().partnersAssignCardsList(PartnerId, MobileNo,
                QRTypeId, LastLoginDt, SkipSize, PageSize, Prefix);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PartnersAssignCardsList, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responses = response.body();
                {
                    // Only HTTP 200 is decoded; any other code offers Retry, which repeats this
                    // page request, or Close, which leaves the screen.
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(responses);
                            // IsValid false shows the server's message; IsAuthorisedUser false
                            // logs the partner out and finishes every activity in the task.
                            if (jsonObjectResponse.getBoolean("IsValid")) {
                                if (jsonObjectResponse.getBoolean("IsAuthorisedUser")) {
                                        // A zero TotalCount hides the list, card details and
                                        // submit button and shows the empty message; otherwise
                                        // they are shown and this page is appended.
                                        if(jsonObjectResponse.getInt("TotalCount")!=0){
                                            NoCount.setVisibility(View.GONE);
                                            cardListContainer.setVisibility(View.VISIBLE);
                                            CardDetailsLL.setVisibility(View.VISIBLE);
                                            SubmitData.setVisibility(View.VISIBLE);
                                            title.setText("Assign Cards ("+jsonObjectResponse.getString("TotalCount")+")");
                                            String QRList = jsonObjectResponse.getString("QRList");
                                            JSONArray cardArray = new JSONArray(QRList);
                                            for (int j = 0; j < cardArray.length(); j++) {
                                                JSONObject cardObject = cardArray.getJSONObject(j);
                                                LoadClassItem item = new LoadClassItem();
                                                item.Id = cardObject.getString("Id");
                                                item.LotNo = cardObject.getString("LotNo");
                                                item.SerialNo = cardObject.getString("SerialNo");
                                                item.AssignedDt = cardObject.getString("AssignedDt");
                                                item.QRTypeId = cardObject.getInt("QRTypeId");
                                                item.isChecked = false;
                                                // Left-pads LotNo to 3 and SerialNo to 6 characters
                                                // with zeros, so LotNo 7 and SerialNo 1234 become
                                                // 007-001234, the form StartingCardNo and the OK
                                                // button compare against.
                                                item.QRCardNo = String.format("%3s",cardObject.getString("LotNo")).replaceAll(" ", "0")+"-"+String.format("%6s",cardObject.getString("SerialNo")).replaceAll(" ", "0");
                                                data.add(item);
                                                //setting adapter
                                                mAdapter = new ManageTruckAdapter(AssignCardsToAgents.this, data);
                                                mRecyclerView.setAdapter(mAdapter);
                                                mRecyclerView.setLayoutManager(mLayoutManager);
                                            }
                                            // Paging stays on while the cards covered so far are
                                            // fewer than TotalCount. Example: TotalCount 45 and
                                            // PageSize 20 give true after skips 0 and 20 (20 and
                                            // 40 are below 45) and false after skip 40 (60 is
                                            // not).
                                            loading = SkipSize + PageSize < jsonObjectResponse.getInt("TotalCount");
                                            // Scrolls to index SkipSize - 1, the last row of the
                                            // previous page; after the second page with skip 20
                                            // that is index 19.
                                            mRecyclerView.scrollToPosition(SkipSize - 1);
                                        }else{
                                            NoCount.setVisibility(View.VISIBLE);
                                            cardListContainer.setVisibility(View.GONE);
                                            CardDetailsLL.setVisibility(View.GONE);
                                            SubmitData.setVisibility(View.GONE);
                                            title.setText("Assign Cards ("+jsonObjectResponse.getString("TotalCount")+")");
                                        }
                                }else{
                                    Config.logout(AssignCardsToAgents.this);
                                    finishAffinity();
                                    Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped field in the decrypted response stops
                            // processing here, but the spinner and dialog below are still cleared.
                            e.printStackTrace();
                        }
                    } else {

                        SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                        retry.setTitleText(response.message()+" - "+response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    finish();
                                })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    retry.dismissWithAnimation();
                                    AssignCardsToAgentDetail();
                                }).setCanceledOnTouchOutside(false);
                        retry.show();
                    }
                    // Reached for every HTTP outcome, so the spinner and progress dialog close
                    // whether the page loaded, failed validation or returned an error code.
                    swipeRefreshLayout.setRefreshing(false);
                    if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: clears the spinner and dialog, then offers Retry
                // of the same page or Close to leave the screen.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //show message to retry
                SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                retry.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            retry.dismissWithAnimation();
                            AssignCardsToAgentDetail();
                        }).setCanceledOnTouchOutside(false);
                retry.show();
            }
        });
    }

    /**
     * Sends the selected card Ids for the agent request whose Id came in the Intent; once the
     * server reports them saved, it returns RESULT_OK to the launching screen and closes.
     */
    private void BindAssignCardToAgentByPartner(){
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        String PartnerId = Config.prefManager.getLoginId();
        String AgentRequestId = getIntent().getStringExtra("Id");
        // ArrayList.toString lists the Ids in brackets separated by comma and space, so Ids 11 and
        // 12 become [11, 12]; that string is what the server receives as the card list.
        String QRCardNos = checkedId.toString();
        String LastLoginDt = Config.prefManager.getLastLoginTime();

        final JsonObject jsonObject = new RequestResponseDataUtil().partnerAssignCardsForAgent(PartnerId, AgentRequestId,
                QRCardNos, LastLoginDt);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PartnerAssignCardsForAgent, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is closed before the body is read, so it goes away for every HTTP
                // code.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responses = response.body();

                {
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObjectResponse = new RequestResponseDataUtil().decryptResponse(responses);

                            if (jsonObjectResponse.getBoolean("IsValid")) {

                                if (jsonObjectResponse.getBoolean("IsAuthorisedUser")) {
                                    // IsSaved false keeps the screen open with the current
                                    // selection so the partner can adjust it and submit again.
                                    if (jsonObjectResponse.getBoolean("IsSaved")) {
                                        Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                        Intent i = new Intent();
                                        // The result Intent carries no extras; RESULT_OK alone
                                        // tells the caller the assignment was saved.
                                        setResult(RESULT_OK,i);
                                        finish();
                                    } else {

                                        Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    Config.logout(AssignCardsToAgents.this);
                                    finishAffinity();
                                    Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AssignCardsToAgents.this, jsonObjectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Retry resends the same selection; Close finishes without setting a
                        // result.
                        SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                        retry.setTitleText(response.message()+" - "+response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    finish();
                                })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    retry.dismissWithAnimation();
                                    BindAssignCardToAgentByPartner();
                                }).setCanceledOnTouchOutside(false);
                        retry.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //show message to retry
                SweetAlertDialog retry = new SweetAlertDialog(AssignCardsToAgents.this, SweetAlertDialog.ERROR_TYPE);
                retry.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            retry.dismissWithAnimation();
                            BindAssignCardToAgentByPartner();
                        }).setCanceledOnTouchOutside(false);
                retry.show();
            }
        });
    }
    /**
     * Draws each loaded card as one checkbox and turns taps into changes to checkedId, using the
     * enclosing activity's selectedQty label and Intent.
     */
    private class ManageTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced in the constructor by the activity's data list, so both refer to the same card
         * objects.
         */
        List<LoadClassItem> data = Collections.emptyList();
        private final LayoutInflater inflater;
        int currentPos = 0;
        private final Context context;
        public ManageTruckAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.expandable_assign_cards_to_agent, parent, false);
            return new MyHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Cards whose number is null, empty or the text null show Not Available instead.
            if(data.get(position).QRCardNo!=null&&!data.get(position).QRCardNo.isEmpty()&&!data.get(position).QRCardNo.equals("null"))
                myHolder.QRCardNo.setText(data.get(position).QRCardNo);
            else
                myHolder.QRCardNo.setText("Not Available");
            // Set from the model on each bind, because a recycled row would otherwise keep the
            // previous card's tick.
            myHolder.QRCardNo.setChecked(data.get(position).isChecked);
            myHolder.QRCardNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps change the model and the checkbox together: unchecking removes the Id,
                    // and checking adds it only while fewer than AcceptQty cards are selected.
                    // Example: with AcceptQty 3 and three ticked, a fourth tap is undone and a
                    // toast explains why.
                    if(data.get(position).isChecked){
                        data.get(position).isChecked = false;
                        myHolder.QRCardNo.setChecked(false);
                        checkedId.remove(data.get(position).Id);
                    }else{
                        if(checkedId.size()<Integer.parseInt(getIntent().getStringExtra("AcceptQty"))){
                            data.get(position).isChecked = true;
                            myHolder.QRCardNo.setChecked(true);
                            checkedId.add(data.get(position).Id);
                        }else{
                            // The CheckBox has already toggled itself on the click, so it is
                            // unticked again to match the unchanged model.
                            myHolder.QRCardNo.setChecked(false);
                            Toast.makeText(context,
                                    "Selected Quantity can not be greater than accepted quantity.",Toast.LENGTH_LONG).show();
                        }

                    }
                    // The count is refreshed after every tap, including a refused one.
                    selectedQty.setText("Selected Qty : " + checkedId.size());
                }
            });

        }
        @Override
        public int getItemCount() {

            return data.size();
        }
        class MyHolder extends RecyclerView.ViewHolder {

            CheckBox QRCardNo;

            public MyHolder(View itemView) {
                super(itemView);
                QRCardNo = (CheckBox) itemView.findViewById(R.id.qrCardNo);
            }
        }
    }
}
