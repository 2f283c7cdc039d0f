/*
 * Builds and sends a partner's wallet recharge request: an amount, a remark, a payment type and a
 * payment-proof image taken with the camera or picked from the gallery. The image path runs from
 * selectImage through the permission checks to captureImage or useFromStorage, then
 * onActivityResult sets actualImage and compressImage turns it into a Base64 JPEG held in
 * FileName. Submit runs attamptRechargeRequest, which validates the form and then calls
 * AddRechargeRequestMethod to post the JSON and act on the decrypted reply. The proof check passes
 * only after a compression has succeeded, because that is the only place selectedFilePath gets
 * set.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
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

public class AddRechargeRequestByPartner extends Activity {
ImageButton BtnImage;
TextView PaymentError, ShowFile,PaymentProofError;
Button SelectFile,Submit;
/**
 * selectedFilePath only ever holds the fixed label "PaymentProof.jpg" once a compression succeeds,
 * and it is cleared after a saved request. FileName holds the Base64 image text sent to the
 * server. RadioButtonText keeps the text of the last checked radio button other than "Other".
 */
String selectedFilePath = null,FileName=null,RadioButtonText=null;
Spinner PaymentType;
RadioGroup RadioGroupPayment;
RadioButton RadioButtonAxisBank, RadioButtonIndusindBank, RadioButtonWallet, RadioButtonOther;
/**
 * Set only on the pre-Marshmallow capture path, and read back in onActivityResult for request code
 * 1.
 */
Uri imageURI;
ProgressDialog progressDialog;
MaterialEditText Amount,Remark;
private static final String FILENAME = "CaptureImage";
/**
 * FileProvider.getUriForFile needs a provider configured with exactly this authority for the
 * capture directory, or it throws.
 */
private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
/**
 * The source file for compressImage, assigned in onActivityResult just before compressImage is
 * called.
 */
private File actualImage;

    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.add_recharge_request_by_partner);

    // Config.prefManager is a shared static that AddRechargeRequestMethod reads for the login id
    // and time, so it is created here if no earlier screen has made it.
    if (Config.prefManager == null) {
        Config.prefManager = new PrefManager(this);
    }

    BtnImage = findViewById(R.id.goBack);
    BtnImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });
    Amount=findViewById(R.id.amount);
    // The launching intent pre-fills the form. A missing PaymentType extra gives position 0, which
    // the submit check treats as no payment type chosen.
    String totalamount = getIntent().getStringExtra("TotalAmount");
    Amount.setText(totalamount);

    Remark=findViewById(R.id.remark);
    String Remarks = getIntent().getStringExtra("Remark");
    Remark.setText(Remarks);

    PaymentType=findViewById(R.id.paymentType);
    int PaymentTypeId = getIntent().getIntExtra("PaymentType",0);
    PaymentType.setSelection(PaymentTypeId);

    PaymentError=findViewById(R.id.paymentError);
    PaymentProofError=findViewById(R.id.payment_proof_error);
    SelectFile=findViewById(R.id.selectFile);
    ShowFile=findViewById(R.id.showFile);
    Submit=findViewById(R.id.submit);
    RadioGroupPayment = findViewById(R.id.radioGroupPayment);
    RadioButtonAxisBank = findViewById(R.id.radioButtonAxisBank);
    RadioButtonIndusindBank = findViewById(R.id.radioButtonIndusindBank);
    RadioButtonWallet = findViewById(R.id.radioButtonWallet);
    RadioButtonOther = findViewById(R.id.radioButtonOther);

    Submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attamptRechargeRequest();
        }
    });

    SelectFile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectImage();
        }
    });
    RadioGroupPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
            // matches needs the whole text to equal "Other", so picking Other leaves
            // RadioButtonText at the previous choice, or null if nothing else was picked.
            if(!selectedRadioButton.getText().toString().matches("Other")){
                RadioButtonText = selectedRadioButton.getText().toString();
            }
        }
    });

}

    /**
     * Shows a three-item chooser. Take Photo goes straight to the camera only when CAMERA is
     * granted, otherwise through requestStoragePermission(true). The gallery opens when either the
     * write permission or the read permission is granted.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {

            if (items[item].equals("Take Photo")) {
                int permissionCheck1 = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA);
                int permissionCheck2;
                // On API 33 (TIRAMISU) and up, image reading is checked through READ_MEDIA_IMAGES
                // in place of READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionCheck2 = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheck2 = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int permissionCheck1 = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionCheck2 = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheck2 = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionCheck1 == PackageManager.PERMISSION_GRANTED ||
                        permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                    useFromStorage();
                } else {
                    requestStoragePermission(false);
                }
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
        // The proof error is hidden as soon as the chooser opens, even if no image is picked.
        // attamptRechargeRequest shows it again while selectedFilePath is still empty.
        PaymentProofError.setVisibility(View.GONE);
    }

    /**
     * Requests the storage permissions (media images on Android 13+) together with the camera. The
     * camera runs only when all of them are granted, the gallery once the read permission is, and
     * a permanent denial of any opens the settings prompt. isCamera picks capture when true and the
     * gallery when false.
     */
    private void requestStoragePermission(final boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Example: on API 33 with the camera denied but READ_MEDIA_IMAGES
                            // granted and isCamera false, not all permissions are granted, yet the
                            // second test holds, so the gallery opens.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // This test runs after the grant branch and not in place of it. A
                            // gallery request with the camera permanently denied therefore opens
                            // the gallery and also shows the settings dialog.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system permission dialog appear again,
                            // and the toast is shown alongside it.
                            token.continuePermissionRequest();
                            Toast.makeText(AddRechargeRequestByPartner.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                showSettingsDialog();
                Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();

            }).onSameThread().check();
        } else {
            Dexter.withActivity(this).withPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        if (isCamera) {
                            captureImage();
                        } else {
                            useFromStorage();
                        }
                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                    Toast.makeText(AddRechargeRequestByPartner.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                }
            }).withErrorListener(error -> {
                showSettingsDialog();
                Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
            }).onSameThread().check();
        }

    }

    private void useFromStorage() {
        // Request code 2 routes the picked image to the gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera app writes to this app-private path through the FileProvider Uri.
            // onActivityResult rebuilds the same path, so the two must stay in step. Each capture
            // overwrites the same image.jpg.
            File dir = new File(getFilesDir(), "KS Partner/path"); //directory
            if (!dir.exists()) { //if the directory does not exist
                dir.mkdirs();
            }
            Uri uri = FileProvider.getUriForFile(this,
                    AUTHORITY, new File(dir, "image.jpg"));
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                    uri);
            startActivityForResult(takePicture, 1);
        } else {
            Intent chooser = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Before Marshmallow, a plain file Uri at the external storage root is passed to the
            // camera and kept in imageURI for onActivityResult.
            File imageFile = new File(Environment.getExternalStorageDirectory(), FILENAME);
            imageURI = Uri.fromFile(imageFile);
            chooser.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(chooser, 1);
        }
    }

    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Lets the user jump to this app's settings page after a permission was permanently denied.
     * Cancel just closes the prompt.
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

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name makes the settings intent open this
        // app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Every check runs, so all errors show at once. focusView ends on the last failing field in
     * the order remark, payment type, amount, proof. With several failures, the proof label gets
     * focus.
     */
    private void attamptRechargeRequest() {
        boolean cancel = false;
        View focusView = null;

        String remark = Remark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            Remark.setError("Please provide remark.");
            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Remark;
            cancel = true;
        }

        // Position 0 is the spinner's no-selection entry. Any later position clears the error.
        if(PaymentType.getSelectedItemPosition() == 0 ){
            PaymentError.setVisibility(View.VISIBLE);
            PaymentError.setText("Select payment option.");
            PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = PaymentError;
            cancel = true;
        }else if(PaymentType.getSelectedItemPosition() > 0 ){
            PaymentError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(Amount.getText().toString().trim())) {
            Amount.setError("Please provide recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        } else if (!Amount.getText().toString().matches("^[0-9]{3,6}")) {
            Amount.setError("Invalid recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        } else if (Integer.parseInt(Amount.getText().toString()) < 100 ) {
            Amount.setError("Invalid recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        }

        // selectedFilePath is filled only by compressImage's onSuccess, so this fails until an
        // image has been compressed.
        if(Strings.isNullOrEmpty(selectedFilePath)){
            PaymentProofError.setVisibility(View.VISIBLE);
            PaymentProofError.setText("Please select payment proof");
            PaymentProofError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView =ShowFile;
            cancel = true;
        }else {
            PaymentProofError.setVisibility(View.GONE);
        }

        if (cancel) {
            // Each branch that sets cancel also sets focusView, so focusView is not null here.
            focusView.requestFocus();
        } else {

            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                // Offline, the warning dialog's Retry calls AddRechargeRequestMethod directly
                // without checking the connection again.
                AddRechargeRequestMethod();
            } else {

                SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sweetDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {

                            sweetDialog.dismissWithAnimation();
                            AddRechargeRequestMethod();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Camera Permission Not Granted",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Storage Permission Not Granted",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed camera or gallery result is ignored, and any earlier proof stays
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The same directory and file name that captureImage handed to the camera,
                    // where the captured photo now sits.
                    File file = new File(getFilesDir(), "KS Partner/path"); //directory
                    if (!file.exists()) { //if the directory does not exist
                        file.mkdirs();
                    }
                    actualImage = new File(file, "image.jpg");
                } else {
                    try {
                        // On an IOException nothing is compressed and any earlier proof stays.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            }
            else if (requestCode == 2) {
                // A gallery result without data changes nothing.
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    try {
                        // FileUtil.from turns the picked content Uri into a File that Luban can
                        // read.
                        actualImage = FileUtil.from(this, selectedImageUri);

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    compressImage();
                }
            }
        }
    }

    /**
     * Luban compresses the image in the background with THIRD_GEAR and reports to the listener.
     * onSuccess decodes the result, re-encodes it as a quality-70 JPEG and stores its Base64 form
     * in FileName before setting the proof label. onError only logs, so FileName and
     * selectedFilePath keep their earlier values.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] allImageData = getBytesFromBitmap(bitmap);
                        // NO_WRAP leaves out line breaks, so the Base64 text goes into the JSON
                        // property as a single line.
                        FileName = Base64.encodeToString(allImageData, Base64.NO_WRAP);

                        ShowFile.setText("PaymentProof.jpg");
                        selectedFilePath = "PaymentProof.jpg";
                        // Switches the label to black after the red error styling that validation
                        // may have applied.
                        ShowFile.setTextColor(getResources().getColor(R.color.black));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Re-encodes the bitmap as a JPEG at quality 70 on Bitmap's 0–100 scale and returns the bytes
     * held in memory.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * One progress dialog is reused across retries. It cannot be cancelled, so the form stays
     * blocked until a callback dismisses it. show is skipped while the Activity is finishing.
     */
    private void AddRechargeRequestMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // The spinner position itself is sent as the payment type id, so reordering the spinner
        // entries changes the ids sent.
        String PaymentTypeId = String.valueOf(PaymentType.getSelectedItemPosition());
        String RechargeAmount = Amount.getText().toString().trim();
        String remark = Remark.getText().toString().trim();
        String RequestBy = ConfigForAPIURL.RequestById;
        String LoginType = null;
        String UserName = null;

        // RequestResponseDataUtil builds the request body from the form values. The fifth
        // argument, LoginType and UserName are passed as null, and the image is added afterwards
        // as a separate FileName property.
        JsonObject requestObject = new RequestResponseDataUtil().
                qrWalletRechargeRequest(LoginId , LastLoginTime, PaymentTypeId , RechargeAmount , null,remark,RequestBy,LoginType,UserName);
        requestObject.addProperty("FileName",FileName);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.QRWalletRechargeRequest, requestObject);

        // enqueue runs the call in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the UI work below is allowed there.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseData = response.body();
                try {
                    // Only HTTP 200 is decrypted. Any other code gets a Retry/Close dialog, and
                    // Retry resends the same form data.
                    if (response.code() == 200) {

                        // The decrypted body is read as nested flags: IsValid, then
                        // IsAuthorisedUser, then IsSaved. Each level that fails shows the server
                        // message instead.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseData);
                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                if (IsSaved) {
                                    // Clearing the proof marker and returning RESULT_OK tells the
                                    // launching screen that the request was saved before this one
                                    // closes.
                                    selectedFilePath = null;
                                    Toast.makeText(AddRechargeRequestByPartner.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();//finishing activity
                                } else {
                                    Toast.makeText(AddRechargeRequestByPartner.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised user is logged out, and finishAffinity closes
                                // every activity of this task below this one.
                                Config.logout(AddRechargeRequestByPartner.this);
                                Toast.makeText(AddRechargeRequestByPartner.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AddRechargeRequestByPartner.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(AddRechargeRequestByPartner.this, SweetAlertDialog.ERROR_TYPE);
                        sweetDialog.setTitleText(response.message() + " - " +response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    // Close ends this screen without a result, so the caller gets
                                    // the default cancelled result.
                                    finish();
                                })
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    sweetDialog.dismissWithAnimation();
                                    AddRechargeRequestMethod();

                                })
                                .setCanceledOnTouchOutside(false);
                        sweetDialog.show();
                    }

                } catch (JSONException e) {
                    // A missing key in the decrypted body ends here with a stack trace and an error
                    // toast. The progress dialog has already been dismissed above by then.
                    e.printStackTrace();
                    Toast.makeText(AddRechargeRequestByPartner.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers network errors and failures to convert the body. It offers the
                // same Retry/Close choice as a non-200 reply.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetDialog = new SweetAlertDialog(AddRechargeRequestByPartner.this, SweetAlertDialog.ERROR_TYPE);
                sweetDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {

                            sweetDialog.dismissWithAnimation();
                            AddRechargeRequestMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetDialog.show();
            }
        });
    }
}
