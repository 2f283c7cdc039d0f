/*
 * Shows a form for entering a mandi type name and sends it to the server, as a new entry or as an
 * edit when the launching intent carries a non-empty MandiTypeId. Submit first checks that the
 * name is not blank and that the network is reachable. It then builds the request through
 * RequestResponseDataUtil and sends it asynchronously with Retrofit. The reply is decoded and
 * checked in stages. A successful save returns RESULT_OK to the caller and closes the screen.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMandiType extends Activity {
    MaterialEditText MandiTypeName;
    Button BtnCancel, BtnSubmit;
    TextView TitleText;
    ProgressDialog progressDialog;
    ImageButton btnImage;
    /**
     * Starts as "0" but onCreate overwrites it with the MandiTypeId extra, which is null when the
     * extra is absent.
     */
    String mandiTypeId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandi_type_layout);

        // Config.prefManager is a shared static, created here if no earlier screen set it, because
        // addMandiTypeMethod reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        MandiTypeName = findViewById(R.id.mandiType);
        TitleText     = findViewById(R.id.titleTextTxVw);
        // When editing, the existing name is prefilled and the cursor moved to its end; for
        // "Wholesale" the selection goes to index 9.
        if(!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiTypeName"))){
            MandiTypeName.setText(getIntent().getStringExtra("MandiTypeName"));
            Editable etext = MandiTypeName.getText();
            MandiTypeName.setSelection(etext.length());
        } else {
            MandiTypeName.setText("");
        }


        mandiTypeId = getIntent().getStringExtra("MandiTypeId");
        // A missing or empty MandiTypeId selects the add title; the same test in
        // addMandiTypeMethod decides whether an id is sent.
        if(!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiTypeId"))){
            TitleText.setText("Edit Mandi Type");
        } else {
            TitleText.setText("Add Mandi Type");
        }

        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());

        BtnCancel = findViewById(R.id.buttonCancel);
        BtnCancel.setOnClickListener(v -> finish());
        BtnSubmit = findViewById(R.id.buttonSubmit);
        BtnSubmit.setOnClickListener(v -> AttemptAddMandiType());
    }

    /**
     * Validates the form, then either sends the request or offers a retry dialog when offline;
     * focusView and cancel let the first invalid field take focus.
     */
    private void AttemptAddMandiType() {
        MandiTypeName.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Trimming makes an all-space entry such as "   " count as empty; requireNonNull throws if
        // the field returns no Editable.
        if (TextUtils.isEmpty(Objects.requireNonNull(MandiTypeName.getText()).toString().trim())) {
            MandiTypeName.setError(getString(R.string.please_enter_mandi_type_name));
            focusView = MandiTypeName;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(AddMandiType.this)) {
                addMandiTypeMethod();
            } else {
                SweetAlertDialog DialogInternet = new SweetAlertDialog(AddMandiType.this, SweetAlertDialog.ERROR_TYPE);
                DialogInternet.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            DialogInternet.dismissWithAnimation();
                            addMandiTypeMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                DialogInternet.show();
            }
        }
    }

    /**
     * Sends the add or edit request and handles the reply; retries from the error dialogs call
     * this method again and reuse the same ProgressDialog field.
     */
    private void addMandiTypeMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiType.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog while the activity is finishing, so no window is attached to an
        // activity being torn down.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId          = Config.prefManager.getLoginId();
        String LastLoginTime    = Config.prefManager.getLastLoginTime();
        String MandiTypeName1   = Objects.requireNonNull(MandiTypeName.getText()).toString().trim();
        // Both a missing and an empty id become null, so they are sent the same way; any non-empty
        // id is passed through and marks an edit.
        String NewMandiTypeId1  = !Strings.isNullOrEmpty(getIntent().getStringExtra("MandiTypeId")) ?
                getIntent().getStringExtra("MandiTypeId") : null;

        JsonObject RequestJsonObject = new RequestResponseDataUtil().addMandiTypeNameMethod(LoginId, LastLoginTime, MandiTypeName1, NewMandiTypeId1);

        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = api.SendJsonRequest(ConfigForAPIURL.AddMandiType, RequestJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed only when getOwnerActivity returns null;
                // otherwise it is left as it is.
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responseObject = response.body();
                // Only HTTP 200 is decoded. Any other code, for example 500, shows a Retry/Close
                // dialog, and Close finishes the activity without setting a result.
                if (response.code() == 200) {
                    JSONObject rspDecryptedData;
                    try {
                        rspDecryptedData = new RequestResponseDataUtil().decryptResponse(responseObject);
                        // The decoded reply passes three checks in order: IsValid, then
                        // IsAuthorisedUser, then IsSaved. Each failing check shows the server's
                        // Message. A missing key throws JSONException, which the catch below only
                        // prints.
                        boolean IsValid = rspDecryptedData.getBoolean("IsValid");

                        if (IsValid) {
                            boolean IsAuthorisedUser = rspDecryptedData.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean IsSaved = rspDecryptedData.getBoolean("IsSaved");
                                if (IsSaved) {

                                    Toast.makeText(AddMandiType.this, rspDecryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    // Success is reported to the caller by the result code alone;
                                    // the intent carries no extras.
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();

                                } else {
                                    Toast.makeText(AddMandiType.this, rspDecryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised session is logged out through Config, and
                                // finishAffinity then closes this activity and those below it in
                                // the same task.
                                Config.logout(AddMandiType.this);
                                Toast.makeText(AddMandiType.this, rspDecryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AddMandiType.this, rspDecryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog DialogStatusCode = new SweetAlertDialog(AddMandiType.this, SweetAlertDialog.ERROR_TYPE);
                    DialogStatusCode.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sDialog -> {
                                DialogStatusCode.dismissWithAnimation();
                                addMandiTypeMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    DialogStatusCode.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when the call cannot complete, for example with no connection or an
                // unreadable body. It uses the same dismiss rule and the same Retry/Close dialog
                // as a non-200 response.
                if (!(progressDialog.getOwnerActivity() == null)) {
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog DialogOnFailure = new SweetAlertDialog(AddMandiType.this, SweetAlertDialog.ERROR_TYPE);
                DialogOnFailure.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sDialog -> {
                            DialogOnFailure.dismissWithAnimation();
                            addMandiTypeMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                DialogOnFailure.show();
            }
        });
    }

    /**
     * Loads the 'native-lib' native library packaged with this application.
     */

    static {
        System.loadLibrary("native-lib");
    }

}
