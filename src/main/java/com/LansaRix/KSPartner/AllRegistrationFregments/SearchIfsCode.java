/*
 * Drives a five-level cascading lookup of bank branch details. The user picks a bank, then a
 * state, district, city and branch from spinners, and each choice fetches the options for the next
 * level from the server. onCreate wires the spinners so that picking a real entry loads the next
 * level, while picking the prompt at position 0 clears every lower spinner and hides the result
 * card. Each loader builds a JSON request from the stored login id, the selections made so far and
 * the last login time, sends it asynchronously and decrypts the reply. It then refills a shared
 * list with a prompt followed by the returned names and binds it to the next spinner; the final
 * call fills the card with name, branch, IFSC and address instead. All loaders share one progress
 * dialog field and send errors to a dialog whose Retry runs the same loader again.
 */
package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity screen whose state is its view references, one progress dialog and five name lists, one
 * list per spinner level.
 */
public class SearchIfsCode extends Activity {
    /**
     * Spinners in cascade order. A lower spinner is only filled after the one above it has a
     * non-prompt selection, and its selection is sent along with every higher one in the requests
     * further down.
     */
    Spinner SelectBank,SelectState,SelectDistrict,SelectCity,SelectBranch;
    /**
     * Result card. It stays hidden until IFSCByBranchMethod receives an entry, and it is hidden
     * again whenever a spinner is set back to its prompt.
     */
    RelativeLayout ShowCard;
    TextView BankName,IFSC,Branch,Address;
    /**
     * Created lazily by whichever loader runs first and then reused by every later loader, so the
     * activity holds at most one instance.
     */
    ProgressDialog progressDialog;
    /**
     * Backing lists for the five spinners. Each is cleared and refilled on every load with a
     * prompt string at index 0, so spinner position i greater than zero maps to returned element i
     * - 1. For a reply with three banks, bankName holds four strings.
     */
    ArrayList<String> bankName=new ArrayList<>();
    ArrayList<String> stateName=new ArrayList<>();
    ArrayList<String> districtName=new ArrayList<>();
    ArrayList<String> cityName=new ArrayList<>();
    ArrayList<String> branchName=new ArrayList<>();

    static {
        // Loads the native library when the class is initialised, before onCreate runs. If the
        // library cannot be loaded, class initialisation fails and the activity never starts.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_ifs_code);

        // The preference manager is a static shared with other code. It is created here only when
        // it is absent, because every loader after the bank list reads the login id and last login
        // time from it.
        if(Config.prefManager==null)
        {
            Config.prefManager=new PrefManager(this);
        }

        // View lookups must come after setContentView, because findViewById returns null until a
        // layout is set.
        ShowCard=(RelativeLayout)findViewById(R.id.card);
        BankName=(TextView)findViewById(R.id.bankName);
        IFSC=(TextView)findViewById(R.id.ifsc);
        Branch=(TextView)findViewById(R.id.branch);
        Address=(TextView)findViewById(R.id.address);
        // Hidden from the start, since there is no result until a branch has been chosen.
        ShowCard.setVisibility(View.GONE);

        SelectBank=(Spinner)findViewById(R.id.selectBank);
        SelectState=(Spinner)findViewById(R.id.selectState);
        SelectDistrict=(Spinner)findViewById(R.id.selectDistrict);
        SelectCity=(Spinner)findViewById(R.id.selectCity);
        SelectBranch=(Spinner)findViewById(R.id.selectBranch);

        // The bank list is the root of the cascade and needs no selection or session values, so it
        // is the one request sent as soon as the screen opens.
        if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
            BindBankData();
        }else
        {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
            // Retry calls BindBankData directly without checking connectivity again. If the
            // connection is still missing, the request's onFailure dialog appears, and it offers
            // its own retry.
            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog.dismissWithAnimation();
                BindBankData();
            }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Every spinner listener follows one pattern. Position 0 is the prompt string, so
        // selecting it resets each spinner below and hides the card. Any other position loads the
        // next level, behind the same connectivity check and retry dialog used for the bank list.
        SelectBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing all four lower spinners with a null adapter stops a state, district,
                // city or branch from an earlier bank from staying selected and being sent later.
                if(i==0)
                {
                    ShowCard.setVisibility(View.GONE);
                    SelectState.setAdapter(null);
                    SelectDistrict.setAdapter(null);
                    SelectCity.setAdapter(null);
                    SelectBranch.setAdapter(null);
                }
                else {
                    if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
                        // The request reads the bank from SelectBank at send time. That is the
                        // value sent now, and a later retry reads it again.
                        BindStateByBank();
                    }else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateByBank();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same reset-or-load rule one level down. The bank spinner above keeps its selection.
        SelectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0)
                {
                    ShowCard.setVisibility(View.GONE);
                    // Only the levels below the state are cleared. The state list stays bound so
                    // the user can pick again.
                    SelectDistrict.setAdapter(null);
                    SelectCity.setAdapter(null);
                    SelectBranch.setAdapter(null);
                }
                else {
                    if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
                        // The district request reads both SelectBank and SelectState when it is
                        // sent.
                        BindDistrictByState();
                    }else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictByState();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // District level: the prompt clears city and branch, and any other entry requests cities
        // for the current bank, state and district.
        SelectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0)
                {
                    ShowCard.setVisibility(View.GONE);
                    SelectCity.setAdapter(null);
                    SelectBranch.setAdapter(null);
                }
                else {
                    if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
                        BindCityByDistrict();
                    }else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityByDistrict();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // City level: only the branch spinner sits below it, so only that spinner is cleared on
        // the prompt.
        SelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0)
                {
                    ShowCard.setVisibility(View.GONE);
                    SelectBranch.setAdapter(null);
                }
                else {
                    if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
                        BindBranchByCity();
                    }else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindBranchByCity();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The branch level ends the cascade. There is no lower spinner to clear, and a real
        // selection fetches IFSC details rather than another list.
        SelectBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0)
                {
                    // Hiding the card on the prompt stops it from showing details for a branch
                    // that is no longer selected.
                    ShowCard.setVisibility(View.GONE);
                }
                else {
                    if(Config.checkInternetConnectionAndInternetAccess(SearchIfsCode.this)) {
                        // IFSCByBranchMethod sends every current selection, so all five spinners
                        // are expected to hold real entries when it runs.
                        IFSCByBranchMethod();
                    }else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            IFSCByBranchMethod();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches every bank name with a request that has no body. Unlike the later loaders, it does
     * not check the reply for IsValid or IsAuthorisedUser flags; it reads only the AllBank array.
     */
    private void BindBankData() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        // With cancel turned off, the back key does not close the dialog. It stays until one of
        // the request callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing, but the request is still sent
        // in either case.
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        // A new ApiInterface proxy is created from the shared client on each call. Every loader
        // repeats this.
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        // enqueue runs the call off the main thread and, on Android, Retrofit delivers onResponse
        // or onFailure back on the main thread, which is why the callbacks can update views
        // directly.
        apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.LoadAllBank).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed only when getOwnerActivity returns null and the
                // dialog is showing. Both callbacks of every loader repeat this same two-part
                // check.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is read before the status check, but it is used only on the 200 path.
                JsonObject jsonObject=response.body();
                // Only HTTP 200 is parsed. Any other code shows the status message and code as the
                // dialog title; for example, a 404 reply with message Not Found gives the title
                // Not Found - 404.
                if(response.code()==200)
                {
                    try {
                        // decryptResponse turns the Gson body into an org.json object. Its AllBank
                        // field is read as a string and then parsed a second time into a
                        // JSONArray.
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        JSONArray jsonArray=new JSONArray(jsonObject1.getString("AllBank"));
                        // The list is cleared only after the array has parsed, so a malformed
                        // AllBank field leaves the previous names in place. The prompt is added
                        // first so that it sits at position 0.
                        bankName.clear();
                        bankName.add("Select Bank");
                        // Each element adds its Name field. An element without one throws
                        // JSONException, which ends the loop with the list only partly refilled
                        // and skips setDataOnBankSpinner.
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            bankName.add(jsonObject2.getString("Name"));
                        }
                        setDataOnBankSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    // Close dismisses the dialog and uses finishAffinity to finish this activity
                    // and those below it in the same task. Retry repeats the whole bank load,
                    // including showing the progress dialog again.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindBankData();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, where
                // there is no HTTP code, so a generic error title replaces the status line.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindBankData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * A new adapter is built over the shared list on each load. Binding it moves the spinner's
     * selection to position 0, the prompt, so the next level is not requested until the user picks
     * a bank.
     */
    private void setDataOnBankSpinner() {
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.custom_spinner,bankName);
        SelectBank.setAdapter(arrayAdapter);
    }

    /**
     * Loads the states where the selected bank has entries. The request carries the login id, the
     * bank name as the spinner shows it, and the last login time.
     */
    private void BindStateByBank() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        // Both session values come from the shared preference manager that onCreate makes sure
        // exists.
        String str1 = Config.prefManager.getLoginId();
        String str2 = String.valueOf(SelectBank.getSelectedItem());
        String str3 = Config.prefManager.getLastLoginTime();
        // stateByBankName takes the three strings in this order: login id, bank, last login time.
        JsonObject jsonObject = new RequestResponseDataUtil().stateByBankName(str1,str2,str3);
        apiInterface.SendJsonRequest(ConfigForAPIURL.StateByBankName,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // Two flags control the reply. IsValid false shows the server's Message
                        // and changes nothing. IsValid true with IsAuthorisedUser false logs out,
                        // shows Message and closes the task. Only when both are true is the state
                        // list refilled.
                        if(jsonObject1.getBoolean("IsValid"))
                        {
                            if(jsonObject1.getBoolean("IsAuthorisedUser"))
                            {
                                // The state names come from the StateByBankName string, with each
                                // element supplying its State field.
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("StateByBankName"));
                                stateName.clear();
                                stateName.add("Select State");
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    stateName.add(jsonObject2.getString("State"));
                                }
                                setDataOnStateSpinner();
                            }
                            else {
                                // Config.logout receives this activity as context before
                                // finishAffinity closes it and the activities below it.
                                Config.logout(SearchIfsCode.this);
                                Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            // A reply that is not valid only shows the message. The state spinner
                            // keeps whatever adapter it had before.
                            Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    // Retry starts the state request again, reading the bank and session values
                    // afresh.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindStateByBank();
                    }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindStateByBank();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Binding the state list resets the state spinner to its prompt, so districts are not
     * requested until a state is chosen.
     */
    private void setDataOnStateSpinner() {
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.custom_spinner,stateName);
        SelectState.setAdapter(arrayAdapter);
    }

    /**
     * Requests districts for the selected bank and state, adding the state to the fields sent for
     * the state list.
     */
    private void BindDistrictByState() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        String str1 = Config.prefManager.getLoginId();
        // Bank and state are read as the displayed strings. If a spinner has no selection,
        // String.valueOf turns it into the text null rather than throwing.
        String str2 = String.valueOf(SelectBank.getSelectedItem());
        String str3 = String.valueOf(SelectState.getSelectedItem());
        String str4 = Config.prefManager.getLastLoginTime();
        // Arguments go in the order login id, bank, state, last login time.
        JsonObject jsonObject=new RequestResponseDataUtil().districtsByStateName(str1,str2,str3,str4);
        apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictsByStateName,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // Same IsValid and IsAuthorisedUser checks as the state loader, with the
                        // same logout path when the user is not authorised.
                        if(jsonObject1.getBoolean("IsValid"))
                        {
                            if(jsonObject1.getBoolean("IsAuthorisedUser"))
                            {
                                // Districts come from the Districts string, one District field per
                                // element, with Select District kept at index 0.
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("Districts"));
                                districtName.clear();
                                districtName.add("Select District");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    districtName.add(jsonObject2.getString("District"));
                                }
                                setDataOnDistrictSpinner();
                            }
                            else {
                                Config.logout(SearchIfsCode.this);
                                Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    // Retry runs BindDistrictByState again, which reads the bank and state
                    // spinners anew.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindDistrictByState();
                    }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindDistrictByState();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setDataOnDistrictSpinner() {
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.custom_spinner,districtName);
        SelectDistrict.setAdapter(arrayAdapter);
    }

    /**
     * Requests cities for the chosen bank, state and district. Each level adds one field to the
     * request, so five strings are sent here.
     */
    private void BindCityByDistrict() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        String str1 = Config.prefManager.getLoginId();
        String str2 = String.valueOf(SelectBank.getSelectedItem());
        String str3 = String.valueOf(SelectState.getSelectedItem());
        String str4 = String.valueOf(SelectDistrict.getSelectedItem());
        String str5 = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject=new RequestResponseDataUtil().citiesByDistrictName(str1,str2,str3,str4,str5);
        apiInterface.SendJsonRequest(ConfigForAPIURL.CitiesByDistrictName,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // Only a reply where both flags are true refills the city list; the other
                        // cases behave as in the state loader.
                        if(jsonObject1.getBoolean("IsValid"))
                        {
                            if(jsonObject1.getBoolean("IsAuthorisedUser"))
                            {
                                // The key City names both the outer array field and each element's
                                // field.
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("City"));
                                cityName.clear();
                                cityName.add("Select City");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    cityName.add(jsonObject2.getString("City"));
                                }
                                setDataOnCitySpinner();
                            }
                            else {
                                Config.logout(SearchIfsCode.this);
                                Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    // Close ends the task as in the other loaders; Retry repeats the city request.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindCityByDistrict();
                    }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindCityByDistrict();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setDataOnCitySpinner() {
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.custom_spinner,cityName);
        SelectCity.setAdapter(arrayAdapter);
    }

    /**
     * Requests branches for the full path of bank, state, district and city, six strings in all
     * with the session values.
     */
    private void BindBranchByCity() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        String str1 = Config.prefManager.getLoginId();
        String str2 = String.valueOf(SelectBank.getSelectedItem());
        String str3 = String.valueOf(SelectState.getSelectedItem());
        String str4 = String.valueOf(SelectDistrict.getSelectedItem());
        String str5 = String.valueOf(SelectCity.getSelectedItem());
        String str6 = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject=new RequestResponseDataUtil().branchesByCityNames(str1,str2,str3,str4,str5,str6);
        apiInterface.SendJsonRequest(ConfigForAPIURL.BranchesByCityNames,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if(jsonObject1.getBoolean("IsValid"))
                        {
                            if(jsonObject1.getBoolean("IsAuthorisedUser"))
                            {
                                // Branch names come from the Branch string, one Branch field per
                                // element.
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("Branch"));
                                branchName.clear();
                                branchName.add("Select Branch");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    branchName.add(jsonObject2.getString("Branch"));
                                }
                                setDataOnBranchSpinner();
                            }
                            else {
                                Config.logout(SearchIfsCode.this);
                                Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindBranchByCity();
                    }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindBranchByCity();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Binding resets the branch spinner to its prompt, so the card stays hidden until a real
     * branch is picked.
     */
    private void setDataOnBranchSpinner() {
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.custom_spinner,branchName);
        SelectBranch.setAdapter(arrayAdapter);
    }

    /**
     * Final step: it sends all five selections plus the session values, and it fills the result
     * card instead of binding a list.
     */
    private void IFSCByBranchMethod() {
        if(progressDialog==null)
        {
            progressDialog=new ProgressDialog(SearchIfsCode.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!SearchIfsCode.this.isFinishing())
        {
            progressDialog.show();
        }
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        String str1 = Config.prefManager.getLoginId();
        String str2 = String.valueOf(SelectBank.getSelectedItem());
        String str3 = String.valueOf(SelectState.getSelectedItem());
        String str4 = String.valueOf(SelectDistrict.getSelectedItem());
        String str5 = String.valueOf(SelectCity.getSelectedItem());
        String str6 = String.valueOf(SelectBranch.getSelectedItem());
        String str7 = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject=new RequestResponseDataUtil().ifscByBranch(str1,str2,str3,str4,str5,str6,str7);
        apiInterface.SendJsonRequest(ConfigForAPIURL.IFSCByBranch,jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject jsonObject1=new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if(jsonObject1.getBoolean("IsValid"))
                        {
                            if(jsonObject1.getBoolean("IsAuthorisedUser"))
                            {
                                // Each element overwrites the same four text fields, so the last
                                // element is the one left on screen. With two entries, the second
                                // entry's name, branch, IFSC and address remain. An empty array
                                // leaves the card as it was.
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("IFSCByBranch"));
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    BankName.setText(jsonObject2.getString("Name"));
                                    Branch.setText(jsonObject2.getString("Branch"));
                                    IFSC.setText(jsonObject2.getString("IFSC"));
                                    Address.setText(jsonObject2.getString("Address"));
                                    // The card becomes visible inside the loop, so it appears only
                                    // once an element has supplied all four fields without a
                                    // JSONException.
                                    ShowCard.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                Config.logout(SearchIfsCode.this);
                                Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else {
                            // A reply that is not valid leaves the card's previous contents and
                            // visibility unchanged.
                            Toast.makeText(SearchIfsCode.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        IFSCByBranchMethod();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure also leaves the card as it was. Only a change of selection
                // hides it.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SearchIfsCode.this, SweetAlertDialog.ERROR_TYPE);
                // Retry calls IFSCByBranchMethod again, reading all five spinners and the session
                // values afresh.
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    IFSCByBranchMethod();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });

    }
}
