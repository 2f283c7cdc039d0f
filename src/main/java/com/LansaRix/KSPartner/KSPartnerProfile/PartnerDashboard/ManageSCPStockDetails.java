/*
 * Shows a partner's card dashboard: it builds the screen from the manage_cp_stock_details layout,
 * wires each card to open a management screen, then asks the server for counts and fills in the
 * cards. onCreate binds every view first and starts qrCardDashboardCount last, because that
 * request's callback writes straight into the bound text fields. The caller's "loginId" extra is
 * sent with the request and passed on to every screen opened from a card. A failed request or a
 * non-200 reply shows an error dialog whose Retry runs the same request again, and whose Close
 * ends the whole task.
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
 * Activity that displays stock and assigned-card counts for one login code and routes card taps to
 * the matching management screens.
 */
public class ManageSCPStockDetails extends Activity {

    /**
     * Set to this in onCreate so that the anonymous listeners and Retrofit callbacks can reach the
     * activity as a context.
     */
    Activity activity = null;
    ImageButton BackButton;

    /**
     * Row holding the sub-partner counts; it is shown only when the server marks the login as
     * IsMasterCP.
     */
    LinearLayout subPartnerCountLL;

    /**
     * Stock summary cards; the matching text fields on the next line take plain formatted counts.
     */
    CardView cardTotal, cardInStock, cardInStockOfAP, cardInStockOfSP,cardInStockOfSAP;
    TextView txtTotal, txtInStock, txtInStockOfAP, txtInStockOfSP, txtInStockOfSAP;

    /**
     * Cards for the registered member types; each matching text field shows "assigned/registered".
     */
    CardView cardFarmer, cardMandiDealer, cardTransporter, cardServiceProvider, cardMandiBoardMember, cardConsumer, cardFPO, cardTruck;
    TextView txtFarmer, txtMandiDealer, txtTransporter, txtServiceProvider, txtMandiBoardMember, txtConsumer, txtFPO, txtTruck;

    /**
     * Created once by the first qrCardDashboardCount call and reused when Retry calls it again.
     */
    ProgressDialog progressDialog;

    static {

        // Runs once when the class is loaded, before any instance is created, so the native
        // library is in place before onCreate.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_cp_stock_details);

        activity = this;
        // Config.prefManager is shared across the app and created only if still null;
        // qrCardDashboardCount reads the login id from it, so this must run before that call.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        subPartnerCountLL = (LinearLayout) findViewById(R.id.subPartnerCountLL);

        cardTotal = (CardView) findViewById(R.id.cardTotal);
        cardInStock = (CardView) findViewById(R.id.cardInStock);
        cardInStockOfAP = (CardView) findViewById(R.id.cardInStockOfAP);
        cardInStockOfSP = (CardView) findViewById(R.id.cardInStockOfSP);
        cardInStockOfSAP = (CardView) findViewById(R.id.cardInStockOfSAP);

        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtInStock = (TextView) findViewById(R.id.txtInStock);
        txtInStockOfAP = (TextView) findViewById(R.id.txtInStockOfAP);
        txtInStockOfSP = (TextView) findViewById(R.id.txtInStockOfSP);
        txtInStockOfSAP = (TextView) findViewById(R.id.txtInStockOfSAP);

        cardFarmer = (CardView) findViewById(R.id.cardFarmer);
        cardMandiDealer = (CardView) findViewById(R.id.cardMandiDealer);
        cardTransporter = (CardView) findViewById(R.id.cardTransporter);
        cardServiceProvider = (CardView) findViewById(R.id.cardServiceProvider);
        cardMandiBoardMember = (CardView) findViewById(R.id.cardMandiBoardMember);
        cardConsumer = (CardView) findViewById(R.id.cardConsumer);
        cardFPO = (CardView) findViewById(R.id.cardFPO);
        cardTruck = (CardView) findViewById(R.id.cardTruck);

        txtFarmer = (TextView) findViewById(R.id.txtFarmer);
        txtMandiDealer = (TextView) findViewById(R.id.txtMandiDealer);
        txtTransporter = (TextView) findViewById(R.id.txtTransporter);
        txtServiceProvider = (TextView) findViewById(R.id.txtServiceProvider);
        txtMandiBoardMember = (TextView) findViewById(R.id.txtMandiBoardMember);
        txtConsumer = (TextView) findViewById(R.id.txtConsumer);
        txtFPO = (TextView) findViewById(R.id.txtFPO);
        txtTruck = (TextView) findViewById(R.id.txtTruck);

        BackButton = (ImageButton) findViewById(R.id.goBack);

        // Back only finishes this screen; the activities below it on the stack stay in place.
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cardInStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loginId extra is read from this activity's intent at tap time and passed on
                // unchanged, so the next screen works on the same login code as this dashboard.
                Intent intent = new Intent(activity, ManageStock.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        // Opens the agent list, the screen behind the agents' in-stock count.
        cardInStockOfAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageKSAgent.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        // Opens the sub-partner list; its card lies inside subPartnerCountLL, so it can be tapped
        // only when that row is visible.
        cardInStockOfSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageKSSubPartner.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        // Each of the member cards below follows the same pattern: open the matching management
        // screen and forward the loginId extra.
        cardFarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageFarmer.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardMandiDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageMandiDealers.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardTransporter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageTransporter.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageServiceProviders.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardMandiBoardMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageMandiBoardMember.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardConsumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageConsumers.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardFPO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageFarmerProducers.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        cardTruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageTruck.class);
                intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
                startActivity(intent);
            }
        });

        // Started after every view and listener is set up, because the response handler writes
        // into these fields and may close the activity.
        qrCardDashboardCount();
    }

    /**
     * Sends one dashboard request and updates the screen from the reply. The progress dialog stays
     * up until the callback runs. A 200 reply is decrypted and then checked in order: IsValid,
     * IsAuthorisedOwner, IsAuthorisedUser. Only when all three are true are the counts written to
     * the screen. Any other reply, and any network failure, offers Retry, which calls this method
     * again.
     */
    private void qrCardDashboardCount() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        // The dialog is not shown once the activity is finishing, since it would then have no
        // window to attach to.
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        String partnerLoginId = Config.prefManager.getLoginId();
        // The value stored as last login time is sent in the field named partnerPassword.
        String partnerPassword = Config.prefManager.getLastLoginTime();
        // The login code whose counts are requested comes from the intent. It can differ from
        // partnerLoginId, which is the signed-in partner taken from preferences.
        String loginCode = getIntent().getStringExtra("loginId");

        // The request body is built from the three values by RequestResponseDataUtil; the reply is
        // read with the same helper's decryptResponse.
        JsonObject jsonObjectRequestMessage = new RequestResponseDataUtil().partnerOrAgentDashboardByLoginId(partnerLoginId, partnerPassword, loginCode);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call1 = apiInterface.SendJsonRequest(ConfigForAPIURL.PartnerOrAgentDashboardByLoginId, jsonObjectRequestMessage);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can update views directly.
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The body is read before the status check but is used only in the 200 branch.
                JsonObject jsonObjectResponse = response.body();

                // Only HTTP 200 is treated as success. Any other code, including other 2xx codes,
                // goes to the error dialog.
                if (response.code() == 200) {

                    try {

                        // Decrypt the response body into a JSONObject
                        JSONObject jsonObjectResponseMessage = new RequestResponseDataUtil().decryptResponse(jsonObjectResponse);

                        //validate the API Response
                        Boolean IsValid = jsonObjectResponseMessage.getBoolean("IsValid");
                        // An invalid request only shows the server's Message; the screen stays
                        // open with whatever values the layout already holds.
                        if (IsValid) {

                            // If the owner check fails, the user is logged out, the message is
                            // shown, and finishAffinity closes this activity and all activities
                            // below it in the task.
                            Boolean IsAuthorisedOwner = jsonObjectResponseMessage.getBoolean("IsAuthorisedOwner");
                            if (IsAuthorisedOwner) {

                                Boolean IsAuthorisedUser = jsonObjectResponseMessage.getBoolean("IsAuthorisedUser");
                                // A user who fails this check sees only the server's message,
                                // without being logged out.
                                if (IsAuthorisedUser) {

                                    // "Count" arrives as a JSON string inside the reply and is
                                    // parsed a second time here. A missing key or a non-integer
                                    // value throws JSONException, and the catch below handles it.
                                    JSONObject Count = new JSONObject(jsonObjectResponseMessage.getString("Count"));
                                    // The total adds the CP and agent in-stock counts to the eight
                                    // assigned-card counts; the sub-partner in-stock counts are
                                    // not part of the sum. Example: CP in stock 5, agents 3, and 2
                                    // for each of the eight member types gives 5 + 3 + 8 × 2 = 24.
                                    // The sum is a plain int addition, with no overflow check.
                                    int Total =
                                            Count.getInt("TotalCPInStockCount") +
                                            Count.getInt("TotalAgentInStockCount") +
                                            Count.getInt("TotalConsumerAssignCardCount") +
                                            Count.getInt("TotalFarmerAssignCardCount") +
                                            Count.getInt("TotalMandiDealerAssignCardCount") +
                                            Count.getInt("TotalTransporterAssignCardCount") +
                                            Count.getInt("TotalServiceProviderAssignCardCount") +
                                            Count.getInt("TotalMandiAssignCardCount") +
                                            Count.getInt("TotalFPOAssignCardCount") +
                                            Count.getInt("TotalTruckAssignCardCount");

                                    txtTotal.setText(Config.largeNumberFormatting(Total));
                                    txtInStock.setText(Config.largeNumberFormatting(Count.getInt("TotalCPInStockCount")));
                                    txtInStockOfAP.setText(Config.largeNumberFormatting(Count.getInt("TotalAgentInStockCount")));
                                    txtInStockOfSP.setText(Config.largeNumberFormatting(Count.getInt("TotalSubPartnerInStockCount")));
                                    txtInStockOfSAP.setText(Config.largeNumberFormatting(Count.getInt("TotalSubPartnerAgentInStockCount")));

                                    // A missing IsMasterCP key throws JSONException. That happens
                                    // after the stock fields above are already set, so the member
                                    // fields below would then keep their old values.
                                    if (Count.getBoolean("IsMasterCP")) {
                                        subPartnerCountLL.setVisibility(View.VISIBLE);
                                    } else {
                                        subPartnerCountLL.setVisibility(View.GONE);
                                    }

                                    // Each member field shows assigned cards over registered
                                    // members. For example, 120 assigned of 450 registered shows
                                    // as the two formatted numbers joined by "/".
                                    txtConsumer.setText(Config.largeNumberFormatting(Count.getInt("TotalConsumerAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredConsumerCount")));
                                    txtFarmer.setText(Config.largeNumberFormatting(Count.getInt("TotalFarmerAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredFarmerCount")));
                                    txtMandiDealer.setText(Config.largeNumberFormatting(Count.getInt("TotalMandiDealerAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredMandiDealerCount")));
                                    txtTransporter.setText(Config.largeNumberFormatting(Count.getInt("TotalTransporterAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredTransporterCount")));
                                    txtServiceProvider.setText(Config.largeNumberFormatting(Count.getInt("TotalServiceProviderAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredServiceProviderCount")));
                                    txtMandiBoardMember.setText(Config.largeNumberFormatting(Count.getInt("TotalMandiAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredMandiCount")));
                                    txtFPO.setText(Config.largeNumberFormatting(Count.getInt("TotalFPOAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredFPOCount")));
                                    txtTruck.setText(Config.largeNumberFormatting(Count.getInt("TotalTruckAssignCardCount")) + "/" + Config.largeNumberFormatting(Count.getInt("TotalRegisteredTruckCount")));

                                } else {
                                    // Owner is authorised but the user is not: only a toast is
                                    // shown, the session is kept, and the stock fields are left
                                    // unchanged.
                                    Toast.makeText(activity, jsonObjectResponseMessage.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // logout runs before finishAffinity so that the session is cleared
                                // before the task closes; the toast still shows after the
                                // activities are gone because it uses the application-level toast
                                // queue.
                                Config.logout(activity);
                                Toast.makeText(activity, jsonObjectResponseMessage.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            Toast.makeText(activity, jsonObjectResponseMessage.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 reply: the title shows the HTTP status message and code, e.g.
                    // "Internal Server Error - 500".
                    final SweetAlertDialog sweetAlertDialogError = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialogError.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // Close ends the whole task, not just this screen, so the user
                                    // cannot return to the dashboard without its data.
                                    activity.finishAffinity();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sweetAlertDialogError.dismissWithAnimation();
                                    // Retry reuses the same progress dialog and starts a fresh
                                    // request with values read again from preferences and the
                                    // intent.
                                    qrCardDashboardCount();
                                }
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialogError.show();
                }
                // The dialog is dismissed only when it has no owner activity and it is still
                // showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // On failure the progress dialog is handled before the error dialog is built, so
                // the two are not meant to overlap; the same owner and showing checks apply as in
                // onResponse.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Network or conversion failures get a generic error title. Unlike the non-200
                // case, there is no status code to show.
                final SweetAlertDialog sweetAlertDialogError = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialogError.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                activity.finishAffinity();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialogError.dismissWithAnimation();
                                // Retry here follows the same path as the non-200 case, so
                                // repeated failures can be retried as often as the user chooses.
                                qrCardDashboardCount();
                            }
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialogError.show();
            }
        });
    }
}
