/*
 * Shows a partner's home screen of cards that open partner and agent management screens, along
 * with the point balances and three uploaded documents (agreement, application for consent,
 * authority letter) read from the shared Config.prefManager. onCreateView binds the views and
 * listeners, and onResume works out which document cards to show from the stored values, so it
 * relies on those fields being bound first. A swipe refresh and each document card send the same
 * user-details request, and the decrypted reply is written back into prefManager before it drives
 * the point labels and card visibility. A document card also opens an image viewer or a PDF screen
 * for the path just fetched. A failed reply offers Retry, which repeats the same call, or Close,
 * which finishes the activity's affinity.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AgentRechargeRequest.ManageAgentRechargeRequest;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.ManageAgentCardRequestByPartner;
import com.LansaRix.KSPartner.PartnerCardRequest.ManagePartnerCardRequest;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManagePartnerCardRechargeRequest;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManageWalletRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ShowAgreement;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh listener, so a pull-to-refresh gesture lands in onRefresh.
 */
public class SectionDevidedKSPartner extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    View rootView;
    /**
     * Most cards are only click targets. The agreement, consent and authority letter cards also
     * show or hide with the stored document paths.
     */
    CardView CVKSAgent,CVAgentRequest,CVManageWallet,CVRechargeRequest,CVApplicationForConsent;
    CardView CVTagRequest,CVAgreement,CVAuthorityLetter,CVAgentRechargeRequest;
    /**
     * Set in onCreateView and used by the network callbacks for Toasts, dialogs and
     * finishAffinity. It stays null until the view is first created.
     */
    Activity activity=null;
    TextView AvailablePoints,TodaysPoint;
    CardView CVManageMandiName,CVManageMandiType;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sections_ks_partner, container, false);
        requireActivity().setTitle("KS Partner");
        activity=requireActivity();
        // prefManager is a static shared through Config. It is created here only while still null,
        // because every read below goes through it.
        if(Config.prefManager==null){
            Config.prefManager=new PrefManager(requireActivity());
        }
        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting to the view's queue clears the spinner after the layout is attached, so the
        // screen opens with no refresh indicator showing.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });
        CVApplicationForConsent=rootView.findViewById(R.id.cv_application_for_consent);
        CVKSAgent=rootView.findViewById(R.id.cv_ks_agent);
        CVAgentRequest=rootView.findViewById(R.id.cv_manage_agent_request);
        CVTagRequest=rootView.findViewById(R.id.cv_tag_request);
        CVManageWallet=rootView.findViewById(R.id.cv_manage_recharge_request);
        CVRechargeRequest=rootView.findViewById(R.id.cv_recharge_request);
        CVAgentRechargeRequest=rootView.findViewById(R.id.cv_agent_recharge_request);
        CVAuthorityLetter=rootView.findViewById(R.id.cv_authority_letter);
        AvailablePoints=rootView.findViewById(R.id.partnerAvailablePoints);
        TodaysPoint=rootView.findViewById(R.id.partnerTodaysPoints);
        CVManageMandiName=rootView.findViewById(R.id.cv_manage_mandi_name);
        CVManageMandiType=rootView.findViewById(R.id.cv_manage_mandi_type);
        CVAgreement=rootView.findViewById(R.id.cv_agreement);
        // The labels start from the last stored values and change only when a details request
        // succeeds.
        AvailablePoints.setText(Config.prefManager.getAvailablePoints());
        TodaysPoint.setText(Config.prefManager.getTodayPoints());
        String agreement=Config.prefManager.getAgreement();
        String ApplicationForConsent=Config.prefManager.getApplicationForConsent();
        String AuthorityLetter=Config.prefManager.getAuthorityLetter();
        // A document counts as absent when its stored path is null, empty or the literal text
        // null. matches("null") is an anchored regex that accepts exactly that word. For example,
        // a stored value of "null" hides CVAgreement.
        if(agreement==null||agreement.isEmpty()||agreement.matches("null")||agreement.equals("null")){
            CVAgreement.setVisibility(View.GONE);
        }
        else {
            CVAgreement.setVisibility(View.VISIBLE);
        }

        if(ApplicationForConsent==null||ApplicationForConsent.isEmpty()||ApplicationForConsent.matches("null")||ApplicationForConsent.equals("null")){
            CVApplicationForConsent.setVisibility(View.GONE);
        }
        else {
            CVApplicationForConsent.setVisibility(View.VISIBLE);
        }

        if(AuthorityLetter==null||AuthorityLetter.isEmpty()||AuthorityLetter.matches("null")||AuthorityLetter.equals("null")){
            CVAuthorityLetter.setVisibility(View.GONE);
        }
        else {
            CVAuthorityLetter.setVisibility(View.VISIBLE);
        }

        // Each document card passes its own Type code into dataRefresh: 1 for the agreement, 2 for
        // the application for consent, 3 for the authority letter. The card does not open the
        // stored path directly; it fetches the user details again first.
        CVAgreement.setOnClickListener(view -> dataRefresh(1));

        CVApplicationForConsent.setOnClickListener(view -> dataRefresh(2));

        CVAuthorityLetter.setOnClickListener(view -> dataRefresh(3));

        // Only the agent list screen receives the login id as an extra; the other cards start
        // their screens with a bare Intent.
        CVKSAgent.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManageKSAgent.class).putExtra("loginId",Config.prefManager.getLoginId())));

        CVAgentRequest.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManageAgentCardRequestByPartner.class)));

        CVTagRequest.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManagePartnerCardRequest.class)));

        CVManageWallet.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManageWalletRequest.class)));

        CVRechargeRequest.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManagePartnerCardRechargeRequest.class)));

        CVAgentRechargeRequest.setOnClickListener(view -> startActivity(new Intent(getActivity(), ManageAgentRechargeRequest.class)));

        // These two listeners use requireActivity(), which throws on a detached fragment, while
        // the lambdas above use getActivity().
        CVManageMandiName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(requireActivity(),ManageMandiName.class);
                startActivity(intent);
            }
        });
        CVManageMandiType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(requireActivity(),ManageMandiType.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the three document paths again on every resume, so a value changed on another
        // screen meanwhile shows or hides its card here. The card fields are bound in
        // onCreateView, which the fragment lifecycle runs before onResume.
        String agreement=Config.prefManager.getAgreement();
        String ApplicationForConsent=Config.prefManager.getApplicationForConsent();
        String AuthorityLetter=Config.prefManager.getAuthorityLetter();
        if(agreement==null||agreement.isEmpty()||agreement.matches("null")||agreement.equals("null")){
            CVAgreement.setVisibility(View.GONE);
        }
        else {
            CVAgreement.setVisibility(View.VISIBLE);
        }

        if(ApplicationForConsent==null||ApplicationForConsent.isEmpty()||ApplicationForConsent.matches("null")||ApplicationForConsent.equals("null")){
            CVApplicationForConsent.setVisibility(View.GONE);
        }
        else {
            CVApplicationForConsent.setVisibility(View.VISIBLE);
        }

        if(AuthorityLetter==null||AuthorityLetter.isEmpty()||AuthorityLetter.matches("null")||AuthorityLetter.equals("null")){
            CVAuthorityLetter.setVisibility(View.GONE);
        }
        else {
            CVAuthorityLetter.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRefresh() {
        userBasicDetail();
    }


    /**
     * Posts the login id and last login time to the user-details endpoint. On success it stores
     * the returned profile and points and recomputes all three document cards. Unlike dataRefresh,
     * it never opens a document.
     */
    private void userBasicDetail() {
        // The spinner is cleared at once, not when the reply lands; both callbacks clear it again.
        swipeRefreshLayout.setRefreshing(false);
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // RequestResponseDataUtil builds the request body from the two stored values. dataRefresh
        // sends the same body to the same endpoint.
        JsonObject jsonObject = new RequestResponseDataUtil().userBasicDetails(LoginId,LastLoginTime);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit can deliver the reply after the fragment has left its activity.
                // Returning here keeps getString and the view updates from running on a detached
                // fragment.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                JsonObject responseAsRawJson=response.body();
                // Only status 200 is parsed. Every other code, including other 2xx codes, goes to
                // the error dialog below.
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        {
                            // decryptResponse turns the raw body into a JSONObject. A missing
                            // IsValid, IsAuthorisedUser, User or user field makes getBoolean or
                            // getString throw JSONException, which the catch below handles.
                            jsonObject = new RequestResponseDataUtil().decryptResponse(responseAsRawJson);

                            // IsValid gates the whole reply. When it is false, only its Message is
                            // shown and nothing stored changes.
                            if (jsonObject.getBoolean("IsValid")) {

                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    // User arrives as a string that holds JSON, so it is parsed a
                                    // second time.
                                    JSONObject JSONObjectUser = new JSONObject(jsonObject.getString("User"));
                                    // The setters run in order. If a later key such as
                                    // AvailablePoint is missing, FullName and the three document
                                    // paths are already written when the JSONException is thrown.
                                    Config.prefManager.setFullName(JSONObjectUser.getString("FullName"));
                                    Config.prefManager.setAgreement(JSONObjectUser.getString("Agreement"));
                                    Config.prefManager.setApplicationForConsent(JSONObjectUser.getString("ApplicationForConsent"));
                                    Config.prefManager.setAuthorityLetter(JSONObjectUser.getString("AuthorityLetter"));
                                    Config.prefManager.setAvailablePoints(JSONObjectUser.getString("AvailablePoint"));
                                    Config.prefManager.setTodayPoints(JSONObjectUser.getString("TodayPoint"));
                                    // The labels take the fresh values straight from the reply,
                                    // not from prefManager.
                                    AvailablePoints.setText(JSONObjectUser.getString("AvailablePoint"));
                                    TodaysPoint.setText(JSONObjectUser.getString("TodayPoint"));
                                    // The document paths are read back from prefManager after
                                    // being written, so card visibility follows whatever the store
                                    // now holds.
                                    String agreement=Config.prefManager.getAgreement();
                                    String ApplicationForConsent=Config.prefManager.getApplicationForConsent();
                                    String AuthorityLetter=Config.prefManager.getAuthorityLetter();

                                    if(agreement==null||agreement.isEmpty()||agreement.matches("null")||agreement.equals("null")){
                                        CVAgreement.setVisibility(View.GONE);
                                    }
                                    else {
                                        CVAgreement.setVisibility(View.VISIBLE);
                                    }

                                    if(ApplicationForConsent==null||ApplicationForConsent.isEmpty()||ApplicationForConsent.matches("null")||ApplicationForConsent.equals("null")){
                                        CVApplicationForConsent.setVisibility(View.GONE);
                                    }
                                    else {
                                        CVApplicationForConsent.setVisibility(View.VISIBLE);
                                    }

                                    if(AuthorityLetter==null||AuthorityLetter.isEmpty()||AuthorityLetter.matches("null")||AuthorityLetter.equals("null")){
                                        CVAuthorityLetter.setVisibility(View.GONE);
                                    }
                                    else {
                                        CVAuthorityLetter.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A valid reply for a user who is no longer authorised logs
                                    // out through Config and shows the server's reason as a long
                                    // Toast. It then finishes this activity and the ones below it
                                    // in the task that share its affinity.
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSON error, whether a missing field or a wrong type, ends with the
                        // generic error message. Fields stored before the failure stay stored.
                        Toast.makeText(activity, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 reply shows a modal error titled with the HTTP status, for example
                    // "Internal Server Error - 500". Touching outside does not dismiss it, so the
                    // user must choose Retry or Close.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry starts a new request; the dialog keeps nothing from this
                                // one.
                                userBasicDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures such as no connection or a timeout, and exceptions while
                // building or converting the reply, end here instead of in onResponse. They get
                // the same Retry or Close choice, with a generic title because there is no status.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            activity.finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            userBasicDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Handles the request and reply the same way as userBasicDetail, then opens the document
     * chosen by Type from the path just fetched. Any Type other than 1, 2 or 3 still stores the
     * profile and updates the point labels but opens nothing. It never touches the swipe spinner.
     */
    private void dataRefresh(int Type){
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        JsonObject jsonObject = new RequestResponseDataUtil().userBasicDetails(LoginId,LastLoginTime);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                JsonObject responseAsRawJson=response.body();
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        {
                            jsonObject = new RequestResponseDataUtil().decryptResponse(responseAsRawJson);

                            if (jsonObject.getBoolean("IsValid")) {

                                if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                    JSONObject JSONObjectUser = new JSONObject(jsonObject.getString("User"));
                                    Config.prefManager.setFullName(JSONObjectUser.getString("FullName"));
                                    Config.prefManager.setAgreement(JSONObjectUser.getString("Agreement"));
                                    Config.prefManager.setApplicationForConsent(JSONObjectUser.getString("ApplicationForConsent"));
                                    Config.prefManager.setAuthorityLetter(JSONObjectUser.getString("AuthorityLetter"));
                                    // Unlike userBasicDetail, this method does not recompute
                                    // visibility for all three cards. Only the tapped card can be
                                    // hidden, below.
                                    String agreement=Config.prefManager.getAgreement();
                                    String ApplicationForConsent=Config.prefManager.getApplicationForConsent();
                                    String AuthorityLetter=Config.prefManager.getAuthorityLetter();
                                    Config.prefManager.setAvailablePoints(JSONObjectUser.getString("AvailablePoint"));
                                    Config.prefManager.setTodayPoints(JSONObjectUser.getString("TodayPoint"));
                                    AvailablePoints.setText(JSONObjectUser.getString("AvailablePoint"));
                                    TodaysPoint.setText(JSONObjectUser.getString("TodayPoint"));
                                    // Each branch picks one of three outcomes. An absent path
                                    // hides the card and asks for an upload, an image extension
                                    // opens ViewImage, and a pdf extension opens ShowAgreement. A
                                    // path ending in anything else, such as .docx, matches no
                                    // branch and nothing opens.
                                    if(Type==1){
                                        if(agreement==null||agreement.isEmpty()||agreement.matches("null")||agreement.equals("null")){
                                            CVAgreement.setVisibility(View.GONE);
                                            Toast.makeText(activity, "Agreement not uploaded. Please upload Agreement", Toast.LENGTH_SHORT).show();
                                        }
                                        else if (Config.validateImage(agreement, "([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")) {
                                            // The image URL drops everything up to the last ~ plus
                                            // the one character after it, then adds the server
                                            // path in front. For "~/Uploads/a.png", ~ is at index
                                            // 0, so substring(2) gives "Uploads/a.png". With no ~,
                                            // lastIndexOf gives -1 and only the first character is
                                            // dropped.
                                            String ImageURL=ConfigForAPIURL.serverPath+agreement.substring(agreement.lastIndexOf("~") + 2);
                                            startActivity(new Intent(activity, ViewImage.class).putExtra("ImageURL",ImageURL));
                                        }
                                        else if (Config.validateImage(agreement, "([^\\s]+(\\.(?i)(pdf))$)")){
                                            // The PDF screen gets the stored path unchanged,
                                            // without the server prefix. It also gets three flags,
                                            // of which exactly one is true, to say which document
                                            // this is.
                                            Intent intent=new Intent(getActivity(), ShowAgreement.class);
                                            intent.putExtra("URL",agreement);
                                            intent.putExtra("IsAgreement",true);
                                            intent.putExtra("IsApplicationConsent",false);
                                            intent.putExtra("IsAuthorityLetter",false);
                                            startActivity(intent);
                                        }
                                    }
                                    else if(Type==2){
                                        // Same three-way choice as Type 1, applied to the
                                        // application for consent path, with its own upload
                                        // prompt.
                                        if(ApplicationForConsent==null||ApplicationForConsent.isEmpty()||ApplicationForConsent.matches("null")||ApplicationForConsent.equals("null")){
                                            CVApplicationForConsent.setVisibility(View.GONE);
                                            Toast.makeText(activity, "Application For Consent not uploaded. Please upload Application For Consent", Toast.LENGTH_SHORT).show();
                                        }
                                        else if (Config.validateImage(ApplicationForConsent, "([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")) {
                                            String ImageURL=ConfigForAPIURL.serverPath+ApplicationForConsent.substring(ApplicationForConsent.lastIndexOf("~") + 2);
                                            startActivity(new Intent(activity, ViewImage.class).putExtra("ImageURL",ImageURL));
                                        }
                                        else if (Config.validateImage(ApplicationForConsent, "([^\\s]+(\\.(?i)(pdf))$)")){
                                            Intent intent=new Intent(getActivity(), ShowAgreement.class);
                                            intent.putExtra("URL",ApplicationForConsent);
                                            intent.putExtra("IsAgreement",false);
                                            intent.putExtra("IsApplicationConsent",true);
                                            intent.putExtra("IsAuthorityLetter",false);
                                            startActivity(intent);
                                        }
                                    }
                                    else if(Type==3){
                                        // Same three-way choice again for the authority letter,
                                        // which is the last Type handled.
                                        if(AuthorityLetter==null||AuthorityLetter.isEmpty()||AuthorityLetter.matches("null")||AuthorityLetter.equals("null")){
                                            CVAuthorityLetter.setVisibility(View.GONE);
                                            Toast.makeText(activity, "Authority Letter not uploaded. Please upload Authority Letter", Toast.LENGTH_SHORT).show();
                                        }
                                        else if (Config.validateImage(AuthorityLetter, "([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)")) {
                                            String ImageURL=ConfigForAPIURL.serverPath+AuthorityLetter.substring(AuthorityLetter.lastIndexOf("~") + 2);
                                            startActivity(new Intent(activity, ViewImage.class).putExtra("ImageURL",ImageURL));
                                        }
                                        else if (Config.validateImage(AuthorityLetter, "([^\\s]+(\\.(?i)(pdf))$)")){
                                            Intent intent=new Intent(getActivity(), ShowAgreement.class);
                                            intent.putExtra("URL",AuthorityLetter);
                                            intent.putExtra("IsAgreement",false);
                                            intent.putExtra("IsApplicationConsent",false);
                                            intent.putExtra("IsAuthorityLetter",true);
                                            startActivity(intent);
                                        }
                                    }

                                } else {
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retry below passes the same Type, so a successful retry still opens the
                    // document the user tapped.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                dataRefresh(Type);
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) return;
                // This failure dialog uses the error message string as both title and content. No
                // swipe spinner needs clearing here.
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            activity.finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            dataRefresh(Type);
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
