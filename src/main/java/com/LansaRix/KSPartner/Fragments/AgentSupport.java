/*
 * Shows the contact details for the logged-in agent and lets the user dial the number or compose
 * an email. onCreateView checks connectivity, then calls PartnerDetailByAgentLoginId. That method
 * builds a request from the stored login id and last login time, sends it through Retrofit, and
 * writes the decoded BasicDetails into the text views. Failed calls and non-200 replies show a
 * dialog whose Retry reruns the same method, and an unauthorised reply logs the user out and
 * closes the task. The views are looked up after the request is queued, which works because
 * Retrofit delivers enqueue callbacks later on the main thread, after onCreateView has returned.
 */
package com.LansaRix.KSPartner.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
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

public class AgentSupport extends Fragment {

    View rootView;
    /**
     * Created once and reused on every retry, so repeated calls do not stack up new dialogs.
     */
    ProgressDialog progressDialog;
    LinearLayout MobileNoLL;
    TextView Name, Address, MobileNo, Email;
    LinearLayout EmailLL;
    /**
     * Cached in onCreateView for use by the callbacks; it stays set after the fragment detaches,
     * so the callbacks check getActivity before touching anything.
     */
    Activity activity = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.agent_support, container, false);
        activity = getActivity();
        activity.setTitle("Support");

        // Config.prefManager is a shared static that is created here only if nothing has set it
        // yet; PartnerDetailByAgentLoginId reads the login values from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }

        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            PartnerDetailByAgentLoginId();
        } else {
            // This dialog cannot be dismissed by touching outside it. Its Retry calls
            // PartnerDetailByAgentLoginId without checking the connection again, so a retry while
            // still offline reaches onFailure's dialog.
            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        PartnerDetailByAgentLoginId();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        // These text views are the targets that onResponse fills.
        Name = rootView.findViewById(R.id.name);
        Address = rootView.findViewById(R.id.address);
        MobileNo = rootView.findViewById(R.id.mobileNo);
        Email = rootView.findViewById(R.id.email);
        MobileNoLL = rootView.findViewById(R.id.mobileNoLL);

        MobileNoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The number is
                // whatever text the view holds at the moment of the tap.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + MobileNo.getText().toString()));
                startActivity(call);
            }
        });

        EmailLL = rootView.findViewById(R.id.emailLL);
        EmailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not Available" is the placeholder that onResponse writes when the reply has no
                // email, so tapping in that case shows a toast instead of opening a mail app.
                if (!Email.getText().toString().equals("Not Available")) {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    String recipient = Email.getText().toString().trim();
                    String subject = "";
                    String message = "";
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    // The message/rfc822 type narrows the chooser to apps that handle email.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose Mail App"));

                } else {
                    Toast.makeText(activity, "Email address not available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    private void PartnerDetailByAgentLoginId() {

        // The progress dialog is built against the cached activity and kept for later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // Showing the dialog is skipped while the activity is finishing, because its window may
        // already be going away.
        if (!requireActivity().isFinishing()) {
            progressDialog.show();
        }

        // Both values come from shared preferences and are handed to RequestResponseDataUtil,
        // which builds the JsonObject body for this endpoint.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject data = requestResponseDataUtil.partnerDetailsByAgentLoginId(LoginId, LastLoginTime);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // ConfigForAPIURL.PartnerDetailsByAgentLoginId picks the endpoint that SendJsonRequest
        // sends the data to.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.PartnerDetailsByAgentLoginId, data);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // If the fragment detached while the call was in flight, the callback returns
                // early, since getString would throw on a detached fragment.
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Retrofit returns a null body() for non-2xx replies, and the body is used only
                // inside the 200 branch.
                JsonObject responseObject = response.body();
                // Only status 200 counts as success. Any other code, including 201 or 204, goes to
                // the retry dialog.
                if (response.code() == 200) {

                    try {
                        // decryptResponse turns the raw reply into a JSONObject, and the IsValid
                        // and IsAuthorisedUser flags then choose among three outcomes.
                        JSONObject mainObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                        // getBoolean throws JSONException when a key is missing. The catch below
                        // only logs it, so the progress dialog is dismissed and the views keep
                        // their layout text.
                        if (mainObject.getBoolean("IsValid")) {
                            if (mainObject.getBoolean("IsAuthorisedUser")) {

                                // BasicDetails arrives as a JSON string, so it is parsed a second
                                // time.
                                JSONObject basicDetails = new JSONObject(mainObject.getString("BasicDetails"));
                                Name.setText(basicDetails.getString("Name"));
                                MobileNo.setText(basicDetails.getString("MobileNo"));
                                // org.json's getString returns a JSON null as the text "null", so
                                // {"Address":null} also shows "Not Available".
                                if (basicDetails.getString("Address") == null || basicDetails.getString("Address").isEmpty() || basicDetails.getString("Address").equals("null")) {
                                    Address.setText("Not Available");
                                } else {
                                    Address.setText(basicDetails.getString("Address"));
                                }
                                if (basicDetails.getString("Email") == null || basicDetails.getString("Email").isEmpty() || basicDetails.getString("Email").equals("null")) {
                                    Email.setText("Not Available");
                                } else {
                                    Email.setText(basicDetails.getString("Email"));
                                }

                            } else {
                                // For an unauthorised user, the session is cleared, the server
                                // message is shown, and every activity in the task is finished.
                                Config.logout(activity);
                                Toast.makeText(activity, mainObject.getString("Message"), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }

                        } else {
                            // When IsValid is false, only the server message is shown and the
                            // views are left unchanged.
                            Toast.makeText(activity, mainObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The title combines the HTTP status text and code, for example "Internal
                    // Server Error - 500".
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                // Close ends the whole task, so the screen is never left without
                                // data and without a way to retry.
                                sweetAlertDialog.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                // Retry reruns the full request and reuses the same progress
                                // dialog.
                                pDialog.dismissWithAnimation();
                                PartnerDetailByAgentLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This callback has the same detach guard as onResponse, because getString below
                // needs an attached fragment.
                if (getActivity() == null) return;

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Reached when no HTTP reply was obtained or the body could not be converted. It
                // offers the same Close and Retry choices as a non-200 reply, but with a generic
                // title.
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            activity.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            PartnerDetailByAgentLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    static {
        // Loads the native library when the class is first initialised. If the library is missing,
        // the UnsatisfiedLinkError leaves the class unusable.
        System.loadLibrary("native-lib");
    }

}
