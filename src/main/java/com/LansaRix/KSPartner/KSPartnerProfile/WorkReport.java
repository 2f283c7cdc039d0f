/*
 * Lets a partner view, add or edit a work report made of a current profile choice, a business
 * sector choice, a revenue amount and a financial statement image. On creation the activity
 * fetches any saved report from the server and fills both a read-only summary and the edit form.
 * The add and edit buttons switch between those two layouts. An image comes from the camera or the
 * gallery after permission checks, is compressed, and is kept in FileName as a base64 JPEG string.
 * Sending runs validateInput and, only if it passes, AddWorkReport posts the spinner positions,
 * revenue and image, then reloads the report once the server confirms the save.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields hold the views and the form state that must survive between asynchronous callbacks:
 * the chosen spinner positions as strings, the revenue text, the encoded image and the statement
 * URL.
 */
public class WorkReport extends AppCompatActivity {

    /**
     * Filled from the trimmed revenue box each time AddWorkReport runs, and sent as the revenue
     * value of the request.
     */
    String revenueAmount;
    /**
     * availableData is the read-only summary and fillDetails is the form; the click handlers and
     * network callbacks show one and hide the other.
     */
    LinearLayout availableData, fillDetails;
    Button AddWorkReport, editDetails;
    /**
     * One dialog is shared by both network calls; it is created in onCreate, and each request
     * method recreates it if it is null.
     */
    ProgressDialog progressDialog;
    Button sendReport,cancel;
    Spinner currentProfileSpinner, existingBusinessSpinner;
    Button downloadFinancialStatement,ViewFinancialStatement;

    MaterialEditText Revenue;
    TextView currentProfileData, businessSectorData, totalRevenueData;
    /**
     * Each holds a spinner position written as a decimal string, for example position 3 becomes
     * "3". They are written only by the spinners' item-selected listeners and stay null until such
     * an event arrives.
     */
    String currentProfileCode, currentPartnerBusinessSector;
    ImageButton goBack;
    /**
     * FileName holds the base64 text of the compressed image, not a name. It is null until the
     * first compression and is set to a single space after a discard, and validateInput treats
     * both as "no image". selectedFilePath only receives the fixed display label.
     */
    String FileName = null, selectedFilePath = null;
    TextView ShowFile;

    TextView errorProfileSpinner, errorBusinessSpinner,imageError;
    /**
     * Set only on the pre-Marshmallow camera path, so that onActivityResult can read the photo
     * back from the same file URI.
     */
    Uri imageURI;
    /**
     * The source image chosen in onActivityResult; compressImage reads it as its input.
     */
    private File actualImage;
    /**
     * FileProvider.getUriForFile needs an authority that matches a provider registered for this
     * app, or it throws instead of returning a content URI.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Hidden every time the image chooser opens.
     */
    TextView PaymentProofError;
    /**
     * Full URL of the saved statement image, used by both the view and the download buttons. It
     * stays null until a report loads successfully.
     */
    String FinancialStatementPath;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_report);

        // The preference manager is a static shared by the app; creating it here if it is missing
        // lets the login id and time reads in both request methods run when this activity is the
        // first to need it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        // Created up front so the request methods and their callbacks find a dialog to show and
        // dismiss.
        progressDialog = new ProgressDialog(this);

        editDetails = findViewById(R.id.edtDetails);
        availableData = findViewById(R.id.availableData);
        fillDetails = findViewById(R.id.fillDetails);
        goBack = findViewById(R.id.goBack);
        cancel = findViewById(R.id.btnCancel);
        ShowFile = findViewById(R.id.showFile);
        sendReport = findViewById(R.id.btnSendReport);
        Revenue = findViewById(R.id.revenue);
        currentProfileData = findViewById(R.id.currentProfileData);
        businessSectorData = findViewById(R.id.busisnesSectorData);
        totalRevenueData = findViewById(R.id.totalRevenueData);
        ViewFinancialStatement = findViewById(R.id.viewDetails);
        errorProfileSpinner = findViewById(R.id.errorCurrentProfile);
        errorBusinessSpinner = findViewById(R.id.errorBusinessProfile);

        goBack.setOnClickListener(view -> finish());
        PaymentProofError = findViewById(R.id.payment_proof_error);
        currentProfileSpinner = findViewById(R.id.currrentProfileSpinner);
        existingBusinessSpinner = findViewById(R.id.ExistingbusinessSpinner);
        downloadFinancialStatement = findViewById(R.id.downloadFinancialStatement);
        imageError = findViewById(R.id.imageError);
        AddWorkReport = findViewById(R.id.addReport);


        // The report is fetched only when a connection is available. Otherwise an error dialog
        // offers Retry, which calls the fetch directly without checking again; if the call then
        // fails, its own onFailure dialog appears.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            ShowKSAgentWorkReport();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);

            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {

                        sweetAlertDialog.dismissWithAnimation();
                        ShowKSAgentWorkReport();

                    }).setCanceledOnTouchOutside(false);

            sweetAlertDialog.show();

        }

        // Uses the URL that a successful load stores in FinancialStatementPath; that same load
        // makes this button visible.
        downloadFinancialStatement.setOnClickListener(view -> {
            Config.downloadFile(this, FinancialStatementPath, "KS Partner", "KS Partner");
        });

        // Nothing is sent unless validateInput returns true, so every field error is shown before
        // any request is made.
        sendReport.setOnClickListener(view -> {
            if (validateInput()) {
                AddWorkReport();
            }
        });

        ViewFinancialStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WorkReport.this, ViewImage.class).putExtra("ImageURL", FinancialStatementPath));
            }
        });
        // Stores the raw position, so position 0, the first entry, is the value validateInput
        // treats as "nothing chosen".
        currentProfileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentProfileCode = String.valueOf(i);
                errorProfileSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same scheme as the profile spinner: the position is stored as a string, and its error
        // label is hidden as soon as any item is chosen.
        existingBusinessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentPartnerBusinessSector = String.valueOf(i);
                errorBusinessSpinner.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Runs on both gaining and losing focus. Empty text, a value below 10, or text that int
        // parsing rejects (letters, or a number past int range such as 99999999999) all set the
        // same error. For example "9" sets the error and "10" does not. The error is only ever set
        // here, never cleared.
        Revenue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    if (Revenue.getText().toString().isEmpty() || Integer.parseInt(Revenue.getText().toString()) < 10) {
                        Revenue.setError("Please Enter your Amount not less than 10");
                        Revenue.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                } catch (NumberFormatException e) {
                    Revenue.setError("Please Enter your Amount not less than 10");
                    Revenue.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });


        // Opens the form in place of the summary and hides both entry buttons so that only the
        // form's own buttons can be used.
        AddWorkReport.setOnClickListener(view -> {
            fillDetails.setVisibility(View.VISIBLE);
            availableData.setVisibility(View.GONE);
            editDetails.setVisibility(View.GONE);
            AddWorkReport.setVisibility(View.GONE);

        });
        // Edit opens the same form as add; the fields already hold the saved values that the last
        // load put into the spinners and the revenue box.
        editDetails.setOnClickListener(view -> {
            fillDetails.setVisibility(View.VISIBLE);
            availableData.setVisibility(View.GONE);
            editDetails.setVisibility(View.GONE);
            AddWorkReport.setVisibility(View.GONE);
            editDetails.setVisibility(View.GONE);

        });
        // Cancel asks for confirmation in a custom dialog that cannot be dismissed by touching
        // outside or pressing back, so only its two buttons close it.
        cancel.setOnClickListener(view -> {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView dialog_msg = dialog.findViewById(R.id.dialog_info);
            TextView dialog_header = dialog.findViewById(R.id.header);
            dialog_header.setText("Are you Sure!");
            dialog_msg.setText("Are you really want to discard these changes...");

            Button btn_yes = dialog.findViewById(R.id.dialog_ok);
            btn_yes.setText("Discard");
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // Switches back to the summary and starts a reload. The reload is asynchronous
                    // and its callback runs only after this handler returns, so the resets below
                    // happen first. If a saved report exists, the callback then puts the saved
                    // positions and revenue back into the form.
                    fillDetails.setVisibility(View.GONE);
                    availableData.setVisibility(View.VISIBLE);
                    AddWorkReport.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    ShowKSAgentWorkReport();
                    errorProfileSpinner.setVisibility(View.GONE);
                    errorBusinessSpinner.setVisibility(View.GONE);
                    imageError.setVisibility(View.GONE);

                    currentProfileSpinner.setSelection(0);
                    existingBusinessSpinner.setSelection(0);
                    Revenue.setText("");
                    // A single space is the "discarded" marker; validateInput treats it the same
                    // as null, so a new image is required before the next send.
                    FileName = " ";
                    ShowFile.setText(getString(R.string.no_file_chosen));
                }
            });

            Button btn_no = dialog.findViewById(R.id.dialog_cancel);
            btn_no.setText("Cancel");
            btn_no.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        });

        // Clears any earlier image error before showing the chooser, so a stale message is not
        // left next to a new choice.
        Button mSelect = (Button) findViewById(R.id.selectFile);
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageError.setVisibility(View.GONE);
                selectImage();
            }
        });
    }

    /**
     * Shows a blocking progress dialog, builds the request body through RequestResponseDataUtil
     * from the spinner codes, revenue, login id and last login time, adds the image, and posts it
     * to the add-report endpoint. The outcome is handled asynchronously in the callback.
     */
    private void AddWorkReport() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(WorkReport.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog when the activity is already finishing, so no dialog window is
        // attached to an activity that is being closed.
        if (!isFinishing()) {
            progressDialog.show();
        }
        // The last login time is read from preferences and passed in the argument the request
        // builder names requestPackageName.
        String userLoginId = Config.prefManager.getLoginId();
        String requestPackageName = Config.prefManager.getLastLoginTime();
        String currentUserLoginId = Config.prefManager.getLoginId();

        //add Work Report
        revenueAmount = Revenue.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().partnerWorkReport(currentProfileCode, currentPartnerBusinessSector,
                revenueAmount, userLoginId, requestPackageName);
        // The load never fills FileName, so both a first report and an edit must attach a newly
        // compressed image before validation lets this run.
        jsonObject.addProperty("FinancialStatementImage", FileName);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseCall = apiInterface.SendJsonRequest(ConfigForAPIURL.AddPartnerReport, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismisses the progress dialog only while it is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseBody = response.body();
                int responseCode = response.code();

                // Only HTTP 200 responses are decrypted; any other status code leads to the retry
                // dialog below.
                if (responseCode == 200) {
                    try {
                        // The decrypted flags are checked in this order: IsValid, then IsSaved,
                        // then IsAuthorisedUser. Saved and authorised returns to the summary and
                        // reloads it. Saved but not authorised shows the add button again. Not
                        // saved only shows the message. Not valid shows the statement error on the
                        // form.
                        JSONObject dataDecrypt = new RequestResponseDataUtil().decryptResponse(responseBody);
                        if (dataDecrypt.getBoolean("IsValid")) {
                            if (dataDecrypt.getBoolean("IsSaved")) {
                                if (dataDecrypt.getBoolean("IsAuthorisedUser")) {
                                    fillDetails.setVisibility(View.GONE);
                                    availableData.setVisibility(View.VISIBLE);
                                    editDetails.setVisibility(View.VISIBLE);
                                    AddWorkReport.setVisibility(View.GONE);
                                    ShowKSAgentWorkReport();
                                    Toast.makeText(WorkReport.this, dataDecrypt.getString("Message"), Toast.LENGTH_LONG).show();
                                } else {
                                    AddWorkReport.setVisibility(View.VISIBLE);
                                    Toast.makeText(WorkReport.this, dataDecrypt.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(WorkReport.this, dataDecrypt.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            imageError.setText("Please upload Financial Statement");
                            imageError.setTextColor(ContextCompat.getColor(WorkReport.this, R.color.error_message_color));
                            imageError.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // A malformed decrypted body is only logged; the progress dialog is
                        // already gone and the form stays open with the user's input.
                        e.printStackTrace();
                    }
                } else {
                    // The title joins the HTTP reason and status code, for example "Internal
                    // Server Error - 500". Retry calls AddWorkReport again, which re-reads the
                    // current form values. Close dismisses the dialog and finishes the activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WorkReport.this, SweetAlertDialog.ERROR_TYPE);

                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {

                                sweetAlertDialog.dismissWithAnimation();
                                AddWorkReport();

                            }).setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no usable response arrives, for example on a network error. It
                // shows the same Retry/Close choice as a non-200 status, with a generic title.
                if (progressDialog.getOwnerActivity() == null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WorkReport.this, SweetAlertDialog.ERROR_TYPE);

                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {

                            sweetAlertDialog.dismissWithAnimation();
                            AddWorkReport();

                        }).setCanceledOnTouchOutside(false);

                sweetAlertDialog.show();
            }
        });
    }

    //show work report
    private void ShowKSAgentWorkReport() {

        // Loads the partner's saved report with the same progress-dialog handling as
        // AddWorkReport. The response fills the summary texts, sets the form spinners and revenue,
        // builds the statement URL, and decides which of the add and edit buttons is visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(WorkReport.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String userLoginId = Config.prefManager.getLoginId();
        String requestPackageName = Config.prefManager.getLastLoginTime();
        String currentUserLoginId = Config.prefManager.getLoginId();
        // The request id comes from a constant; the login id is passed twice, once in each of the
        // two login-id slots of the request builder.
        String requestId = ConfigForAPIURL.RequestById;

        JsonObject jsonObject = new RequestResponseDataUtil().showPartnerWorkReport(userLoginId, requestPackageName, requestId, currentUserLoginId);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> responseCall = apiInterface.SendJsonRequest(ConfigForAPIURL.ShowPartnerReport, jsonObject);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseBody = response.body();
                int responseCode = response.code();

                if (responseCode == 200) {
                    try {
                        JSONObject dataDecrypt = new RequestResponseDataUtil().decryptResponse(responseBody);
                        // Details is parsed before IsValid is checked. A response without a
                        // parsable Details string throws a JSONException, which skips all the
                        // branches below and lands in the catch that hides the view and download
                        // buttons.
                        JSONObject info = new JSONObject(dataDecrypt.getString("Details"));
                        // An invalid response shows the server message and offers the add button;
                        // an unauthorised one only shows the message.
                        if (dataDecrypt.getBoolean("IsValid")) {
                            if (dataDecrypt.getBoolean("IsAuthorisedUser")) {

                                String CurrentProfile = info.getString("CurrentProfileName");
                                String BusinessSector = info.getString("BusinessSectorName");
                                String TotalRevenue = info.getString("TotalRevenue");
                                String FinancialStatementImage = info.getString("FinancialStatement");
                                boolean isVerified = info.getBoolean("IsVerified");

                                // A saved report exists, so the statement can be viewed or
                                // downloaded, and editing replaces adding.
                                ViewFinancialStatement.setVisibility(View.VISIBLE);
                                downloadFinancialStatement.setVisibility(View.VISIBLE);
                                AddWorkReport.setVisibility(View.GONE);
                                editDetails.setVisibility(View.VISIBLE);

                                // The stored path loses its first two characters before the server
                                // base path is prepended; a path of n characters contributes n −
                                // 2. A path shorter than two characters makes substring throw an
                                // unchecked exception, which the JSONException handler does not
                                // catch.
                                FinancialStatementPath = ConfigForAPIURL.serverPath + FinancialStatementImage.substring(2);

                                currentProfileData.setText(CurrentProfile);
                                businessSectorData.setText(BusinessSector);
                                totalRevenueData.setText("Rs. " + TotalRevenue + "/-");

                                // The saved codes are the same spinner positions that
                                // AddWorkReport sends, so parsing them back reopens the form on
                                // the saved choices.
                                existingBusinessSpinner.setSelection(Integer.parseInt(info.getString("BusinessSector")));
                                currentProfileSpinner.setSelection(Integer.parseInt(info.getString("CurrentProfile")));
                                // Prefills the form so that the edit button opens it with the
                                // saved revenue already in place.
                                Revenue.setText(TotalRevenue);

                                // A verified report cannot be changed: both entry buttons are
                                // hidden, which leaves only the summary.
                                if (isVerified) {
                                    editDetails.setVisibility(View.GONE);
                                    AddWorkReport.setVisibility(View.GONE);
                                }


                            } else {
                                Toast.makeText(WorkReport.this, dataDecrypt.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(WorkReport.this, dataDecrypt.getString("Message"), Toast.LENGTH_LONG).show();
                            AddWorkReport.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // On a parse failure the view and download buttons are hidden so they
                        // cannot act on a missing or outdated URL.
                        e.printStackTrace();
                        ViewFinancialStatement.setVisibility(View.GONE);
                        downloadFinancialStatement.setVisibility(View.GONE);
                    }
                } else {
                    // Same Retry/Close dialog as in AddWorkReport; Retry runs this load again, and
                    // Close finishes the activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WorkReport.this, SweetAlertDialog.ERROR_TYPE);

                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {

                                sweetAlertDialog.dismissWithAnimation();
                                ShowKSAgentWorkReport();

                            }).setCanceledOnTouchOutside(false);

                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Dismisses the progress dialog only while it is showing, as on the success path.
                if (progressDialog.getOwnerActivity() == null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Shown when no usable response arrives; Retry runs the load again.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WorkReport.this, SweetAlertDialog.ERROR_TYPE);

                sweetAlertDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {

                            sweetAlertDialog.dismissWithAnimation();
                            ShowKSAgentWorkReport();

                        }).setCanceledOnTouchOutside(false);

                sweetAlertDialog.show();
            }
        });

    }

    /**
     * Offers camera, gallery or cancel in a list dialog. The handler matches the chosen label
     * text, so each entry in the array must equal the string it is compared against.
     */
    private void selectImage() {
        final CharSequence[] optionsMenu = {"Take Photo", "Choose from Gallery", "Cancel"}; // create a menuOption Array
        // create a dialog for showing the optionsMenu
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkReport.this);
        // set the items in builder
        builder.setTitle("Add Photo!");
        builder.setItems(optionsMenu, (dialogInterface, i) -> {
            // The camera path opens immediately when the camera permission is held and otherwise
            // goes through Dexter with isCamera set to true.
            if (optionsMenu[i].equals("Take Photo")) {
                // Open the camera and get the photo
                int cameraPermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);

                // From API 33, image access is granted through READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE, so the check picks the permission by SDK level.
                int imagePermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ? ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES)
                        : ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // The camera grant is enough to open the camera right away. The permission
                // request runs only when it is missing.
                if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // Opens the camera, whose result arrives in onActivityResult with request code
                    // 1.
                    captureImage();
                } else {
                    //Request Storage Permission
                    requestStoragePermission(true);
                }

            } else if (optionsMenu[i].equals("Choose from Gallery")) {
                // choose the photo from the Gallery
                int storagePermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Same SDK-dependent choice between READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE as
                // in the camera branch.
                int imagePermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ? ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES)
                        : ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                // For the gallery, the write-storage grant or the image-read grant alone lets the
                // picker open.
                if (storagePermissionCheck == PackageManager.PERMISSION_GRANTED || imagePermission == PackageManager.PERMISSION_GRANTED) {
                    //Open the photo gallery automatically
                    useFromStorage();
                } else {
                    //Request Storage Permission
                    requestStoragePermission(false);
                }

            } else if (optionsMenu[i].equals("Cancel")) {
                // Only closes the chooser; no image state changes.
                dialogInterface.dismiss();
            }
        });
        builder.show();
        // Runs as soon as the chooser appears, because show() does not wait for a choice.
        PaymentProofError.setVisibility(View.GONE);
    }

    /**
     * Requests the runtime permissions in one Dexter batch chosen by SDK level. isCamera decides
     * whether a successful grant opens the camera or the gallery. A permanent denial leads to the
     * settings dialog, and a Dexter error shows both the settings dialog and a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermission(final boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the batch holds only the media-image and camera permissions.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA
                    ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                // The camera runs only after every requested permission is
                                // granted, the gallery once the media permission is. A permanent
                                // denial opens the settings dialog.
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system permission prompt appear again;
                            // the toast is shown alongside that prompt.
                            token.continuePermissionRequest();
                            Toast.makeText(WorkReport.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener((DexterError error) -> {
                        // Dexter reports errors such as a request already in progress; the user is
                        // pointed to settings in that case.
                        showSettingsDialog();
                        Toast.makeText(WorkReport.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33 the batch holds read storage, write storage and camera, and the gallery
            // path proceeds once the read grant is held.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the read one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                            // Same handling as on API 33, with a fixed text in place of the string
                            // resource.
                            Toast.makeText(WorkReport.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener((DexterError error) -> {
                        showSettingsDialog();
                        // Same error handling as on API 33: the settings dialog plus a toast.
                        Toast.makeText(WorkReport.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }


    /**
     * Opens the system picker over external images; the chosen image's URI comes back to
     * onActivityResult with request code 2.
     */
    private void useFromStorage() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);

    }


    /**
     * Both branches launch the camera with request code 1 and a target for the full-size photo.
     * The branch test matches the one in onActivityResult, so the file written here is the file
     * read there.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Marshmallow the photo goes to a fixed file in the app's private files
            // directory, exposed to the camera app as a FileProvider content URI. Each capture
            // overwrites that file. onActivityResult rebuilds the same folder path and file name.
            File imagesFolder = new File(getFilesDir(), "KS Partner/path");
            if (!imagesFolder.exists()) {
                imagesFolder.mkdirs();
            }
            File image = new File(imagesFolder, "image.jpg");
            Uri uriSavedImage = FileProvider.getUriForFile(this, AUTHORITY, image);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Older versions hand the camera a plain file URI on external storage; the URI is kept
            // in imageURI because onActivityResult has no other way to find it.
            File file = new File(Environment.getExternalStorageDirectory(), "fn");
            imageURI = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * Points the user to the app settings after a permanent denial, since the app can no longer
     * show the system prompt itself.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // A "package" URI with this app's package name opens this app's own details page in system
        // settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Handles only request codes 1 and 2, and reads only the first grant result. A grant reopens
     * the chooser so the user can pick again; a denial shows a toast. Dexter's own requests report
     * to its listeners instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker leaves FileName holding the
     * previous image, if there was one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Rebuilds the same private file that captureImage handed to the camera, then
                // compresses it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera wrote the photo into the app's private folder
                    File imagesFolder = new File(getFilesDir(), "KS Partner/path");
                    if (!imagesFolder.exists()) {
                        imagesFolder.mkdirs();
                    }
                    actualImage = new File(imagesFolder, "image.jpg");
                } else {
                    // Older versions read the photo back from the external storage URI
                    try {
                        // FileUtil.from builds the source file from the camera URI; if that fails,
                        // the method returns without compressing.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            } else if (requestCode == 2) {
                // A picker result without data is ignored.
                if (data != null) {
                    try {
                        actualImage = FileUtil.from(this, data.getData());
                        // Compression starts only after the picked image has been turned into a
                        // file, so compressImage always receives a fresh actualImage.
                        compressImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Compresses actualImage asynchronously with Luban. On success the result is decoded,
     * re-encoded as JPEG, and stored as base64 in FileName, the value AddWorkReport sends. On
     * error only a log entry and a toast appear, and FileName keeps its earlier value.
     */
    public void compressImage() {

        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed image is kept as a base64 string for the report request
                        BitmapFactory.Options BitOption = new BitmapFactory.Options();

                        // Decodes the Luban output back into a bitmap so it can be re-encoded at a
                        // fixed JPEG quality.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), BitOption);
                        byte[] mImageBytes = getBytesFromBitmap(bitmap);
                        // NO_WRAP leaves out the line breaks that Base64 would otherwise insert,
                        // so the whole image is one unbroken string in the JSON body.
                        FileName = Base64.encodeToString(mImageBytes, Base64.NO_WRAP);
                        // The label is fixed and does not depend on the source file; it only tells
                        // the user that an image is attached.
                        ShowFile.setText("FinancialStatement" + (".jpg"));
                        selectedFilePath = "FinancialStatement" + (".jpg");

                        ShowFile.setTextColor(getResources().getColor(R.color.black));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "image compression error", e);
                        Toast.makeText(WorkReport.this, "Unable to process the selected image", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Encodes the bitmap as JPEG at quality 70 into memory. The image is therefore compressed
     * twice: once by Luban and once here.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Returns true only when both spinners are past position 0, the revenue parses to at least 10,
     * and an image is attached. Every failing field shows its error in the same pass. For example
     * profile 2, business 1, revenue "25" and an attached image return 25 >= 10, which is true;
     * changing the revenue to "5" shows the revenue error and returns false.
     */
    private boolean validateInput() {
        int etRevanue;
        if (!Revenue.getText().toString().isEmpty()) {
            // A number beyond int range counts as 0, so the revenue error below flags it.
            try {
                etRevanue = Integer.parseInt(Revenue.getText().toString());
            } catch (NumberFormatException e) {
                etRevanue = 0;
            }
        } else {
            etRevanue = 0;
        }
        // With no profile chosen the result is always false, but the business, revenue and image
        // errors are still shown so that all problems appear at once.
        if (currentProfileSpinner.getSelectedItemPosition() == 0) {
            errorProfileSpinner.setVisibility(View.VISIBLE);
            errorBusinessSpinner.setVisibility(View.VISIBLE);
            if (existingBusinessSpinner.getSelectedItemPosition() != 0) {
                errorBusinessSpinner.setVisibility(View.GONE);
            }
            if (Revenue.getText().toString().isEmpty() || etRevanue < 10) {
                Revenue.setError("Please Enter your Amount not less than 10");
                Revenue.setErrorColor(getResources().getColor(R.color.error_message_color));
            }

            // null means no image was ever attached; the single space is the marker the discard
            // handler leaves behind.
            if (FileName == null || FileName == " ") {
                imageError.setText("Please upload Financial Statement");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageError.setTextColor(ContextCompat.getColor(WorkReport.this, R.color.error_message_color));
                }
                imageError.setVisibility(View.VISIBLE);
                return false;
            } else {
                imageError.setVisibility(View.GONE);
            }
            // Still false when the image is present, because the profile is missing.
            return false;
        } else {

            errorProfileSpinner.setVisibility(View.GONE);

            // The profile is chosen but the business sector is not, so the result is false after
            // the remaining errors are shown.
            if (existingBusinessSpinner.getSelectedItemPosition() == 0) {
                errorBusinessSpinner.setVisibility(View.VISIBLE);

                if (currentProfileSpinner.getSelectedItemPosition() != 0) {
                    errorProfileSpinner.setVisibility(View.GONE);
                }

                if (Revenue.getText().toString().isEmpty() || etRevanue < 10) {
                    Revenue.setError("Please Enter your Amount not less than 10");
                    Revenue.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
                if (FileName == null) {
                    imageError.setText("Please upload Financial Statement");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imageError.setTextColor(ContextCompat.getColor(WorkReport.this, R.color.error_message_color));
                    }
                    imageError.setVisibility(View.VISIBLE);
                }
                if (FileName == null || FileName == " ") {
                    imageError.setText("Please upload Financial Statement");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imageError.setTextColor(ContextCompat.getColor(WorkReport.this, R.color.error_message_color));
                    }
                    imageError.setVisibility(View.VISIBLE);
                } else {
                    imageError.setVisibility(View.GONE);
                }
                return false;
            } else {
                // Both spinners are chosen, so only the revenue and the image decide the result.
                errorBusinessSpinner.setVisibility(View.GONE);
                if (Revenue.getText().toString().isEmpty() || etRevanue < 10) {
                    Revenue.setError("Please Enter your Amount not less than 10");
                    Revenue.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else {
                    // Reached only when the first parse gave at least 10, so this parse cannot
                    // fail and gives the same number.
                    etRevanue = Integer.parseInt(Revenue.getText().toString());
                }
                // A missing image returns false at once, even when the revenue is valid.
                if (FileName == null || FileName == " ") {
                    imageError.setText("Please upload Financial Statement");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imageError.setTextColor(ContextCompat.getColor(WorkReport.this, R.color.error_message_color));
                    }
                    imageError.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    imageError.setVisibility(View.GONE);
                }
                // For example "10" returns true and "9" returns false, since the image check above
                // has already passed.
                return etRevanue >= 10;
            }
        }
    }

}
