/*
 * Shows an agent's or partner's card dashboard and lets the user open the list screen for stock or
 * for each kind of registered entity. onCreate binds the views and gives every card a click
 * handler, then calls qrCardDashboardCount. That method sends a login-scoped request and, from the
 * decrypted reply, fills the total, in-stock and per-entity "assigned/registered" labels. The
 * login ID sent to the server and passed to every card's target screen comes from the "loginId"
 * extra; when that extra is an empty string, the stored login ID is used instead. On a non-200
 * code or a network failure it shows an error dialog whose Retry button repeats the whole request.
 */
package com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Activities.ManageStock;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.ManageConsumers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageFarmer;
import com.LansaRix.KSPartner.KSAgentProfile.ManageFarmerProducers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageMandiBoardMember;
import com.LansaRix.KSPartner.KSAgentProfile.ManageMandiDealers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageServiceProviders;
import com.LansaRix.KSPartner.KSAgentProfile.ManageTransporter;
import com.LansaRix.KSPartner.KSAgentProfile.ManageTruck;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every count label starts as laid out in the XML and is overwritten only after a valid,
 * authorised reply arrives, so a failed or rejected request leaves the layout's values on screen.
 */
public class ManageAPStockDetails extends Activity {
    /**
     * Set to this in onCreate so the lambdas and the Retrofit callback can use the activity as a
     * Context and call finish or finishAffinity on it.
     */
    Activity activity = null;
    ImageButton BackButton;
    /**
     * Created on the first request and reused on each Retry, so repeated requests never stack
     * several progress dialogs.
     */
    ProgressDialog progressDialog;

    CardView cardTotal, cardInStock, cardFarmer, cardMandiDealer, cardTransporter, cardServiceProvider, cardMandiBoardMember, cardConsumer, cardFPO, cardTruck;
    TextView txtTitle, txtTotal, txtInStock;
    TextView txtConsumer, txtFarmer, txtMandiDealer, txtTransporter, txtServiceProvider, txtMandiBoardMember, txtFPO, txtTruck;

    static {
        // Runs once, when the class is initialised and before any instance is created, so the
        // native library is loaded before onCreate runs.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_ap_stock_details);
        activity = this;
        // Config.prefManager is a shared static. It is created here only if no earlier screen has
        // set it, because the click handlers and qrCardDashboardCount read the login ID and last
        // login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        // The back button only finishes this activity and does not pass a result back.
        BackButton = findViewById(R.id.goBack);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Card stock counts
        cardTotal = findViewById(R.id.cardTotal);
        cardInStock = findViewById(R.id.cardInStock);

        txtTotal = findViewById(R.id.txtTotal);
        txtInStock = findViewById(R.id.txtInStock);

        //Entity counts
        cardFarmer = findViewById(R.id.cardFarmer);
        cardMandiDealer = findViewById(R.id.cardMandiDealer);
        cardTransporter = findViewById(R.id.cardTransporter);
        cardServiceProvider = findViewById(R.id.cardServiceProvider);
        cardMandiBoardMember = findViewById(R.id.cardMandiBoardMember);
        cardConsumer = findViewById(R.id.cardConsumer);
        cardFPO = findViewById(R.id.cardFPO);
        cardTruck = findViewById(R.id.cardTruck);

        txtFarmer = findViewById(R.id.txtFarmer);
        txtMandiDealer = findViewById(R.id.txtMandiDealer);
        txtTransporter = findViewById(R.id.txtTransporter);
        txtServiceProvider = findViewById(R.id.txtServiceProvider);
        txtMandiBoardMember = findViewById(R.id.txtMandiBoardMember);
        txtConsumer = findViewById(R.id.txtConsumer);
        txtFPO = findViewById(R.id.txtFPO);
        txtTruck = findViewById(R.id.txtTruck);

        //Card stock counts
        cardTotal.setOnClickListener(view -> {
        });
        // Each navigation card opens its own screen but passes the same login ID, chosen the same
        // way as in qrCardDashboardCount. All cards therefore show data for the same account as
        // the counts.
        cardInStock.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageStock.class);
            // An empty "loginId" extra means the dashboard is for the logged-in user, so the
            // stored ID is used. Any other value, for example an agent ID chosen on an earlier
            // screen, is passed on unchanged.
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });

        //Entity counts
        cardFarmer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageFarmer.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardMandiDealer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageMandiDealers.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardTransporter.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageTransporter.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardServiceProvider.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageServiceProviders.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardMandiBoardMember.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageMandiBoardMember.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardConsumer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageConsumers.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardFPO.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageFarmerProducers.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });
        cardTruck.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageTruck.class);
            intent.putExtra("loginId", getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId"));
            startActivity(intent);
        });

        // Sent once each time the activity is created; it is sent again only when the user taps
        // Retry in an error dialog.
        qrCardDashboardCount();
    }

    //Agent Partner Dashboard
    private void qrCardDashboardCount() {
        // Made non-cancelable so the user can't dismiss it while the request is in flight; it is
        // closed only by the callback.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away, so the show is skipped in that case.
        if (!isFinishing())
            progressDialog.show();

        // The request carries the session user's ID and last login time from preferences, plus the
        // dashboard owner's ID, which may differ when an agent's dashboard is opened for someone
        // else.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String AgentPartnerLoginId = getIntent().getStringExtra("loginId").equals("") ? Config.prefManager.getLoginId() : getIntent().getStringExtra("loginId");

        JsonObject jsonObject = new RequestResponseDataUtil().partnerOrAgentDashboardByLoginId(LoginId, LastLoginTime, AgentPartnerLoginId);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The same generic SendJsonRequest endpoint is used with a specific URL constant, so the
        // URL decides which dashboard query the server runs.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PartnerOrAgentDashboardByLoginId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is read before the status check but is used only in the 200 branch.
                JsonObject responsejsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = null;
                        // The reply is decrypted into an org.json object. A missing flag or a
                        // missing field makes a getter throw JSONException, which the catch below
                        // only logs.
                        jsonObject1 = new RequestResponseDataUtil().decryptResponse(responsejsonObject);
                        // The checks run in order: IsValid, then IsAuthorisedOwner, then
                        // IsAuthorisedUser. Only a reply that passes all three updates the labels;
                        // each failing check shows the server's Message instead.
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedOwner")) {
                                if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                    // "Count" holds a JSON object encoded as a string, so it is
                                    // parsed a second time rather than read as a nested object.
                                    JSONObject jsonObject = new JSONObject(jsonObject1.getString("Count"));

                                    //Card stock counts
                                    int TotalAgentInStockCountAP = jsonObject.getInt("TotalAgentInStockCount");

                                    //Entity counts
                                    int TotalConsumerCountAP = jsonObject.getInt("TotalConsumerAssignCardCount");
                                    // The assigned counts are summed into the total below. The
                                    // registered counts are used only as the denominator of each
                                    // entity label.
                                    int TotalFarmerCountAP = jsonObject.getInt("TotalFarmerAssignCardCount");
                                    int TotalMandiDealerCountAP = jsonObject.getInt("TotalMandiDealerAssignCardCount");
                                    int TotalTransporterCountAP = jsonObject.getInt("TotalTransporterAssignCardCount");
                                    int TotalServiceProviderCountAP = jsonObject.getInt("TotalServiceProviderAssignCardCount");
                                    int TotalMandiCountAP = jsonObject.getInt("TotalMandiAssignCardCount");
                                    int TotalFPOCountAP = jsonObject.getInt("TotalFPOAssignCardCount");
                                    int TotalTruckCountAP = jsonObject.getInt("TotalTruckAssignCardCount");
                                    int TotalRegisteredConsumerCountAP = jsonObject.getInt("TotalRegisteredConsumerCount");
                                    int TotalRegisteredFarmerCountAP = jsonObject.getInt("TotalRegisteredFarmerCount");
                                    int TotalRegisteredMandiDealerCountAP = jsonObject.getInt("TotalRegisteredMandiDealerCount");
                                    int TotalRegisteredTransporterCountAP = jsonObject.getInt("TotalRegisteredTransporterCount");
                                    int TotalRegisteredServiceProviderCountAP = jsonObject.getInt("TotalRegisteredServiceProviderCount");
                                    int TotalRegisteredMandiCountAP = jsonObject.getInt("TotalRegisteredMandiCount");
                                    int TotalRegisteredFPOCountAP = jsonObject.getInt("TotalRegisteredFPOCount");
                                    int TotalRegisteredTruckCountAP = jsonObject.getInt("TotalRegisteredTruckCount");

                                    //Total
                                    txtTotal.setText(Config.largeNumberFormatting(TotalAgentInStockCountAP + TotalConsumerCountAP + TotalFarmerCountAP + TotalMandiDealerCountAP + TotalTransporterCountAP + TotalServiceProviderCountAP + TotalMandiCountAP + TotalFPOCountAP + TotalTruckCountAP));
                                    //In Stock
                                    txtInStock.setText(Config.largeNumberFormatting(TotalAgentInStockCountAP));

                                    //Entity counts (assigned/registered)
                                    txtConsumer.setText(Config.largeNumberFormatting(TotalConsumerCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredConsumerCountAP));
                                    // Each entity label reads "assigned/registered", with each
                                    // side formatted separately; for example, 3 farmers assigned
                                    // out of 40 registered gives "3/40" before formatting.
                                    txtFarmer.setText(Config.largeNumberFormatting(TotalFarmerCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredFarmerCountAP));
                                    txtMandiDealer.setText(Config.largeNumberFormatting(TotalMandiDealerCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredMandiDealerCountAP));
                                    txtTransporter.setText(Config.largeNumberFormatting(TotalTransporterCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredTransporterCountAP));
                                    txtServiceProvider.setText(Config.largeNumberFormatting(TotalServiceProviderCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredServiceProviderCountAP));
                                    txtMandiBoardMember.setText(Config.largeNumberFormatting(TotalMandiCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredMandiCountAP));
                                    txtFPO.setText(Config.largeNumberFormatting(TotalFPOCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredFPOCountAP));
                                    txtTruck.setText(Config.largeNumberFormatting(TotalTruckCountAP) + "/" + Config.largeNumberFormatting(TotalRegisteredTruckCountAP));
                                } else
                                    Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                            } else {
                                // A reply that is valid but not from an authorised owner ends the
                                // session: the user is logged out, the server's Message is shown,
                                // and every activity in this task is finished.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else
                            Toast.makeText(activity, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        // A parse error leaves the labels as they were and shows no message to the
                        // user; the progress dialog is still closed below.
                        e.printStackTrace();
                    }
                } else {
                    // For a non-200 status the title shows the HTTP reason and code, for example
                    // "Not Found - 404". Close finishes this screen, and Retry runs the whole
                    // request again, reusing the same progress dialog.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> {
                                dialog.dismiss();
                                activity.finish();
                            })
                            .setConfirmClickListener(dialog -> {
                                pDialog.dismissWithAnimation();
                                qrCardDashboardCount();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                // Runs after every 200 and non-200 path, including a caught parse error. For the
                // error case it runs after the error dialog has been shown.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or conversion failure the progress dialog is closed before the
                // error dialog is shown. Retry and Close behave as in the non-200 case.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) progressDialog.dismiss();
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> {
                            dialog.dismiss();
                            activity.finish();
                        })
                        .setConfirmClickListener(dialog -> {
                            pDialog.dismissWithAnimation();
                            qrCardDashboardCount();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
