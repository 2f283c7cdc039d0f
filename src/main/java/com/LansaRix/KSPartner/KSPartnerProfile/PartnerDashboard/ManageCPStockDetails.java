/*
 * Shows a dashboard of card counts for the logged-in user, where each count tile opens the
 * matching management screen. onCreate binds the tiles and text views and wires each tile to start
 * its screen with the stored login id as the "loginId" extra. It then calls qrCardDashboardCount
 * once. That method shows a blocking progress dialog, posts a request built from the saved login
 * id and last login time, and in the callback decrypts the reply, checks its flags, and either
 * fills the text views or shows an error alert whose Retry runs the same request again.
 * Config.prefManager is shared static state: onCreate creates it if absent before any click
 * handler or request reads it.
 */
package com.LansaRix.KSPartner.KSPartnerProfile.PartnerDashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.LansaRix.KSPartner.KSPartnerProfile.ManageKSAgent;
import com.LansaRix.KSPartner.KSPartnerProfile.ManageKSSubPartner;
import com.LansaRix.KSPartner.KSPartnerProfile.ManageKSSubPartnerAgent;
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

public class ManageCPStockDetails extends Activity {

    /**
     * Clickable tiles, each opening one management screen; the txt fields below hold the numbers
     * shown inside them.
     */
    CardView cardTotal,cardInStock,cardInStockOfAP,cardInStockOfSP,cardInStockOfSAP,cardFarmer
            ,cardMandiDealer,cardTransporter,cardServiceProvider,cardMandiBoardMember,cardConsumer
            ,cardFPO,cardTruck;

    /**
     * Written only in the success branch of the callback, so until a valid reply arrives they keep
     * whatever text the layout gives them.
     */
    TextView txtTotal,txtInStock,txtInStockOfAP,txtInStockOfSP,txtInStockOfSAP
            ,txtFarmer,txtMandiDealer,txtTransporter,txtServiceProvider,txtMandiBoardMember,txtConsumer
            ,txtFPO,txtTruck;

    /**
     * Holds the sub-partner rows; made visible only when the reply's IsMasterCP flag is true and
     * hidden otherwise.
     */
    LinearLayout subPartnerCountLL;

    /**
     * Context set in onCreate and used by the listeners and the network callback to build intents,
     * dialogs and toasts, and to close the task.
     */
    Activity activity = null;
    /**
     * Created lazily on the first fetch and kept, so a Retry from an error alert shows the same
     * dialog rather than creating another.
     */
    ProgressDialog progressDialog;
    static {
        // Runs once when the class is first initialised, before any instance exists; if the
        // library cannot be loaded, UnsatisfiedLinkError is thrown here.
        System.loadLibrary("native-lib");
    }
    ImageButton BackButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.manage_cp_stock_details);
        activity = ManageCPStockDetails.this;

        // prefManager is a static shared by screens; it is created here only if nothing earlier
        // did, because every listener and the fetch read from it.
        if(Config.prefManager == null){
            Config.prefManager = new PrefManager(activity);
        }

        subPartnerCountLL = findViewById(R.id.subPartnerCountLL);

        cardTotal = findViewById(R.id.cardTotal);
        cardInStock = findViewById(R.id.cardInStock);
        cardInStockOfAP = findViewById(R.id.cardInStockOfAP);
        cardInStockOfSP = findViewById(R.id.cardInStockOfSP);
        cardInStockOfSAP = findViewById(R.id.cardInStockOfSAP);

        txtTotal = findViewById(R.id.txtTotal);
        txtInStock = findViewById(R.id.txtInStock);
        txtInStockOfAP = findViewById(R.id.txtInStockOfAP);
        txtInStockOfSP = findViewById(R.id.txtInStockOfSP);
        txtInStockOfSAP = findViewById(R.id.txtInStockOfSAP);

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

        BackButton = (findViewById(R.id.goBack));
        // finish closes only this screen and returns to the previous one, unlike the
        // finishAffinity calls used on authorisation and error paths, which close the whole task.
        BackButton.setOnClickListener(view -> {
            finish();
        });

        cardTotal.setOnClickListener(view -> {

        });
        cardInStock.setOnClickListener(view -> {
            // Each listener builds its intent at click time, so the login id passed is the value
            // stored when the tile is tapped, not when onCreate ran.
            Intent intent = new Intent(activity, ManageStock.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardInStockOfAP.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageKSAgent.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardInStockOfSP.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageKSSubPartner.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardInStockOfSAP.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageKSSubPartnerAgent.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });

        cardFarmer.setOnClickListener(view -> {
            // The assigned-card tiles follow the same pattern: each opens its own screen with the
            // login id as the only extra.
            Intent intent = new Intent(activity, ManageFarmer.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardMandiDealer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageMandiDealers.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardTransporter.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageTransporter.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardServiceProvider.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageServiceProviders.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardMandiBoardMember.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageMandiBoardMember.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardConsumer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageConsumers.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardFPO.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageFarmerProducers.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });
        cardTruck.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManageTruck.class);
            intent.putExtra("loginId", Config.prefManager.getLoginId());
            startActivity(intent);
        });

        // Started once per onCreate; the retry handlers in the error alerts are the only other
        // callers.
        qrCardDashboardCount();
    }

    /**
     * Builds the dashboard request, sends it asynchronously and renders the result; it returns
     * immediately, and all view updates happen later in the callback.
     */
    private void qrCardDashboardCount() {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity);
        }
        // Not cancelable, so the user cannot dismiss it while the request is pending; only the
        // callback's dismiss logic removes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        // Showing a dialog on an activity that is finishing can fail, so the dialog is skipped in
        // that case; the request is still sent.
        if (!(ManageCPStockDetails.this).isFinishing()) {
            progressDialog.show();
        }
        // The same login id is sent both as the requesting user and as the owner, together with
        // the last login time kept in preferences.
        String LoginId = Config.prefManager.getLoginId();
        String QueryLastLoginTime = Config.prefManager.getLastLoginTime();
        String OwnerLoginId = Config.prefManager.getLoginId();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject responseJsonObject = requestResponseDataUtil.
                partnerOrAgentDashboardByLoginId(LoginId,QueryLastLoginTime, OwnerLoginId);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why they may update views directly.
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.PartnerOrAgentDashboardByLoginId, responseJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is read before the status check but is only used when the code is 200.
                JsonObject object = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The decrypted reply is read with getBoolean and getString, which throw
                        // JSONException when a key is missing; the catch below only logs it,
                        // leaving the views unchanged, and the progress dialog is still dismissed
                        // afterwards.
                        JSONObject decryptRes = requestResponseDataUtil.decryptResponse(object);

                        // Order of checks: an invalid reply only shows its Message; a valid reply
                        // whose IsAuthorisedOwner is false logs out and closes the task; otherwise
                        // IsAuthorisedUser decides between filling the counts and showing Message.
                        if (decryptRes.getBoolean("IsValid")) {
                            if(!decryptRes.getBoolean("IsAuthorisedOwner")){
                                Config.logout(activity);
                                Toast.makeText(activity, decryptRes.getString("Message"), Toast.LENGTH_LONG).show();
                                // finishAffinity closes this activity and every activity below it
                                // in the same task, after the logout and the toast.
                                activity.finishAffinity();

                            } else if (decryptRes.getBoolean("IsAuthorisedUser")) {

                                // Count arrives as a string containing JSON, so it is parsed a
                                // second time rather than read with getJSONObject.
                                JSONObject CountObject = new JSONObject(decryptRes.getString("Count"));

                                int TotalInStockCount = CountObject.getInt("TotalCPInStockCount");
                                int TotalAgentInStockCount = CountObject.getInt("TotalAgentInStockCount");
                                int TotalConsumerAssignCardCount = CountObject.getInt("TotalConsumerAssignCardCount");
                                int TotalFarmerAssignCardCount = CountObject.getInt("TotalFarmerAssignCardCount");
                                int TotalMandiDealerAssignCardCount = CountObject.getInt("TotalMandiDealerAssignCardCount");
                                int TotalTransporterAssignCardCount = CountObject.getInt("TotalTransporterAssignCardCount");
                                int TotalServiceProviderAssignCardCount = CountObject.getInt("TotalServiceProviderAssignCardCount");
                                int TotalMandiAssignCardCount = CountObject.getInt("TotalMandiAssignCardCount");
                                int TotalFPOAssignCardCount = CountObject.getInt("TotalFPOAssignCardCount");
                                int TotalTruckAssignCardCount = CountObject.getInt("TotalTruckAssignCardCount");

                                // The total sums ten counts and leaves out the sub-partner and
                                // sub-partner-agent in-stock counts. For example, 10 in stock, 5
                                // agent, 3 consumer, 2 farmer and zeros elsewhere give 20.
                                int TotalCount = TotalInStockCount + TotalAgentInStockCount + TotalConsumerAssignCardCount + TotalFarmerAssignCardCount +
                                        TotalMandiDealerAssignCardCount + TotalTransporterAssignCardCount + TotalServiceProviderAssignCardCount + TotalMandiAssignCardCount +
                                        TotalFPOAssignCardCount + TotalTruckAssignCardCount;

                                txtTotal.setText(Config.largeNumberFormatting(TotalCount));
                                txtInStock.setText(Config.largeNumberFormatting(TotalInStockCount));
                                txtInStockOfAP.setText(Config.largeNumberFormatting(TotalAgentInStockCount));
                                // The sub-partner counts are written even when their container is
                                // about to be hidden.
                                txtInStockOfSP.setText(Config.largeNumberFormatting(CountObject.getInt("TotalSubPartnerInStockCount")));
                                txtInStockOfSAP.setText(Config.largeNumberFormatting(CountObject.getInt("TotalSubPartnerAgentInStockCount")));
                                // A missing IsMasterCP throws after the texts above are already
                                // set, so the screen is left partly updated and the row visibility
                                // unchanged.
                                if(CountObject.getBoolean("IsMasterCP")){
                                    subPartnerCountLL.setVisibility(View.VISIBLE);
                                }else {
                                    subPartnerCountLL.setVisibility(View.GONE);
                                }

                                // Each tile shows assigned over registered, both run through
                                // largeNumberFormatting; for example, 3 consumers assigned out of
                                // 12 registered reads "3/12" if the formatter leaves small numbers
                                // unchanged.
                                txtConsumer.setText(Config.largeNumberFormatting(TotalConsumerAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredConsumerCount")));
                                txtFarmer.setText(Config.largeNumberFormatting(TotalFarmerAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredFarmerCount")));
                                txtMandiDealer.setText(Config.largeNumberFormatting(TotalMandiDealerAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredMandiDealerCount")));
                                txtTransporter.setText(Config.largeNumberFormatting(TotalTransporterAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredTransporterCount")));
                                txtServiceProvider.setText(Config.largeNumberFormatting(TotalServiceProviderAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredServiceProviderCount")));
                                txtMandiBoardMember.setText(Config.largeNumberFormatting(TotalMandiAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredMandiCount")));
                                txtFPO.setText(Config.largeNumberFormatting(TotalFPOAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredFPOCount")));
                                txtTruck.setText(Config.largeNumberFormatting(TotalTruckAssignCardCount)+"/"+Config.largeNumberFormatting(CountObject.getInt("TotalRegisteredTruckCount")));

                            } else {
                                Toast.makeText(activity, decryptRes.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, decryptRes.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Non-200 path: the title joins the HTTP reason and code, for example "Not
                    // Found - 404". Close dismisses and ends the task. Retry dismisses and runs
                    // the whole request again.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                    String message = response.message();
                    int code = response.code();
                    pDialog.setTitleText(message + " - " + code)
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                qrCardDashboardCount();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }

                // Runs after every branch above, including the error alert and a caught JSON
                // exception; the dialog is dismissed only when it reports no owner activity and is
                // still showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no HTTP response was obtained or it could not be processed. The
                // progress dialog is dismissed first so the alert is not shown beneath it.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Same Retry and Close alert as the non-200 path, but with a generic title because
                // there is no status code to show.
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); activity.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            // Retry re-enters qrCardDashboardCount, which builds a fresh request
                            // and reuses the existing progress dialog.
                            qrCardDashboardCount();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();

            }
        });

    }
}
