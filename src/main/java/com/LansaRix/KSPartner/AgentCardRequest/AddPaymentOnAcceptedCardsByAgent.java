/*
 * An Android screen where an agent records a payment against a request, attaching an image as
 * proof of payment. The amount is pre-filled from the launching intent, and the screen collects a
 * remark, a payment type and a radio-button label. The proof image comes from the camera or the
 * gallery after permission checks, returns through onActivityResult and is compressed. The
 * compressed image is then Base64-encoded into FileName, and selectedFilePath is marked. Submit
 * validates every field and only then posts the JSON payload through Retrofit, branching on the
 * decrypted IsValid, IsAuthorisedUser and IsSaved flags. The proof state is shared through fields,
 * so submission passes validation only after a compression succeeds.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.Manifest;
import android.annotation.SuppressLint;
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
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields hold both the views and the proof and selection state, which outlives individual
 * callbacks.
 */
public class AddPaymentOnAcceptedCardsByAgent extends Activity {
    /**
     * Request codes matched only in onRequestPermissionsResult; a grant under either code reopens
     * the picker dialog.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * File name in the external storage root, used as the camera output below API 23.
     */
    private static final String FILENAME = "CaptureImage" ;

    ImageButton BtnImage;
    MaterialEditText Remark,Amount;
    Spinner PaymentType;
    TextView PaymentError,PaymentProofError;
    /**
     * FileProvider authority for captureImage; getUriForFile needs a provider registered under
     * exactly this string.
     */
    private static final String AUTHORITY="com.LansaRix.KS_Partner.provider";
    Button SelectFile,Submit;
    TextView ShowFile;
    /**
     * Set only on the pre-API-23 camera path, then read back in onActivityResult case 1 to locate
     * the photo.
     */
    Uri imageURI;
    ProgressDialog progressDialog ;
    /**
     * Source file handed to compressImage, assigned in onActivityResult for both camera and
     * gallery results.
     */
    private File actualImage;
    RadioGroup RadioGroupPayment;
    RadioButton RadioButtonAxisBank,RadioButtonIndusindBank,RadioButtonWallet, RadioButtonOther;
    /**
     * Stays null until a compression succeeds, which sets it to "PaymentProof.jpg". While null,
     * attamptRechargeRequest refuses to submit; it is reset to null after a successful save.
     */
    String selectedFilePath=null;
    /**
     * Holds the Base64 text of the compressed JPEG, not a file name, and is sent as the "FileName"
     * property.
     */
    String FileName=null;
    /**
     * Label of the checked radio button, prepended to the remark in addPayment; null until a
     * button other than "Other" is checked.
     */
    String RadioButtonText=null;

    static {
        // Runs once when the class loads; if the library cannot be loaded, class initialisation
        // throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_accepted_cards_payment_detail);

        // Config.prefManager is a shared static; creating it here guarantees addPayment can read
        // the login id and the token from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        BtnImage = (ImageButton) findViewById(R.id.goBack);
        BtnImage.setOnClickListener(v -> finish());


        Amount = (MaterialEditText) findViewById(R.id.amount);
        // The pattern keeps at most two fraction digits and drops trailing zeros. For example,
        // 250.0 becomes "250" and 250.5 becomes "250.5". The second fails the digit-only amount
        // check on submit unless the user edits it.
        DecimalFormat f = new DecimalFormat("##.##");
        // With no "TotalAmount" extra the default 0 gives "0", which the three-to-six-digit check
        // rejects.
        String Amount1= f.format(getIntent().getDoubleExtra("TotalAmount",0));
        Amount.setText(Amount1);
        Remark = (MaterialEditText) findViewById(R.id.remark);
        PaymentType= (Spinner)  findViewById(R.id.paymentType);
        PaymentError = (TextView) findViewById(R.id.paymentError);
        PaymentProofError = (TextView) findViewById(R.id.payment_proof_error);
        SelectFile = (Button) findViewById(R.id.selectFile);
          ShowFile = (TextView) findViewById(R.id.showFile);
          Submit = (Button) findViewById(R.id.submit);
        RadioGroupPayment= (RadioGroup) findViewById(R.id.radioGroupPayment);
        RadioButtonAxisBank = (RadioButton) findViewById(R.id.radioButtonAxisBank);
        RadioButtonIndusindBank = (RadioButton) findViewById(R.id.radioButtonIndusindBank);
        RadioButtonWallet= (RadioButton) findViewById(R.id.radioButtonWallet);
        RadioButtonOther= (RadioButton) findViewById(R.id.radioButtonOther);

        // Submit only validates here; the network call happens only if every check passes.
        Submit.setOnClickListener(v -> attamptRechargeRequest());

        SelectFile.setOnClickListener(v -> selectImage());

        RadioGroupPayment.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RadioButton radioButtonId = (RadioButton) findViewById(checkedId);
            // Picking the button labelled exactly "Other" sets RadioButtonText back to null.
            if (!radioButtonId.getText().toString().matches("Other")) {
                RadioButtonText = radioButtonId.getText().toString();
            } else {
                RadioButtonText = null;
            }
        });

    }

    private void selectImage() {
        // Choices are dispatched by comparing label strings, so the array entries and the equals
        // checks below must stay identical.
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPaymentOnAcceptedCardsByAgent.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                // The camera path needs both the CAMERA permission and read access:
                // READ_MEDIA_IMAGES on API 33 and above, READ_EXTERNAL_STORAGE below.
                int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int storage_permission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storage_permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    storage_permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // If either permission is missing, Dexter asks for the whole set and captureImage
                // runs only from its callback.
                if(cameraPermission != PackageManager.PERMISSION_GRANTED || storage_permission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                }
                else {
                    captureImage();
                }
            } else if (options[item].equals("Choose from Gallery")) {
                // The gallery path opens the picker directly if either the write or the read
                // permission is already granted; it asks only when both are denied.
                int storage_permission1 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int storage_permission2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storage_permission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                }
                else {
                    storage_permission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (storage_permission1 != PackageManager.PERMISSION_GRANTED && storage_permission2 != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                }
                else {
                    useFromStorage();
                }
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * CAMERA is requested together with storage even for the gallery path. The camera goes on only
     * when every requested permission is granted; the gallery needs only the read permission.
     */
    private void requestStoragePermission(final boolean isCamera) {
        //Check os version for manifest permission
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33 asks for READ_MEDIA_IMAGES plus CAMERA; older versions ask for read, write
            // and CAMERA. onSameThread delivers Dexter's callbacks on the calling thread, which
            // here is the UI thread that starts the next activity.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                // Both checks in this callback can fire together. For example, on
                                // the gallery path with the read permission granted but CAMERA
                                // permanently denied, the picker opens and the settings dialog
                                // also shows.
                                if (isCamera) {
                                    captureImage();
                                }
                                else {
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
                            // Continuing lets the system permission dialog appear; the toast is
                            // shown regardless of what the user then chooses.
                            token.continuePermissionRequest();
                            Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        // Any Dexter error while requesting sends the user to the settings dialog
                        // and shows the not-granted toast.
                        showSettingsDialog();
                        Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    }).onSameThread()
                    .check();
        }
        else {
            //check all needed permissions together
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the read one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                // Same dispatch as the API 33 branch, with READ_EXTERNAL_STORAGE
                                // as the permission that alone is enough for the gallery.
                                if (isCamera) {
                                    captureImage();
                                }
                                else {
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
                            // Unlike the API 33 branch, this text is hard-coded rather than taken
                            // from a string resource.
                            Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }).onSameThread()
                    .check();
        }
    }

    private void useFromStorage() {
        // Opens the system image picker; the chosen URI returns in onActivityResult under request
        // code 2.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i,2);
    }

    private void captureImage() {
        // M is API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //If you're using Build.VERSION_CODES.M (API level 23) or higher, use this
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes to app-internal storage at "KS Partner/path/image.jpg", so each
            // capture overwrites the previous one. onActivityResult rebuilds this exact path, so
            // the two must stay in step.
            File path = new File(getFilesDir(), "KS Partner/path");
            if (!path.exists()) path.mkdirs();
            File image = new File(path, "image.jpg");
            // A content URI from FileProvider lets the camera app write into the private files
            // directory, which a plain file URI could not reach.
            Uri imageUri = FileProvider.getUriForFile(
                    AddPaymentOnAcceptedCardsByAgent.this, AUTHORITY , image);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 1 routes the result to the camera branch of onActivityResult.
                startActivityForResult(intent, 1);
        }
        else {
            //Use this below API level 23
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Kept in a field because the camera result carries no path; onActivityResult case
                // 1 reads this URI back.
                imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FILENAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Reached after a permanent denial or a Dexter error; only the positive button leads out
        // of the app.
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
        // Opens the system details screen for this package, where the user can grant permissions
        // by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Every check runs without stopping at the first failure, so all errors show at once.
     * focusView ends on the last failing item, in the order remark, payment type, amount, proof.
     */
    private void attamptRechargeRequest() {
        boolean cancel = false;
        View focusView = null;

        //check Remark
        if (TextUtils.isEmpty(Objects.requireNonNull(Remark.getText()).toString())) {
            Remark.setError("Please provide remark.");
            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Remark;
            cancel = true;
        }
        //check PaymentType
        if (PaymentType.getSelectedItemPosition() == 0) {
            PaymentError.setVisibility(View.VISIBLE);
            PaymentError.setText("Select payment option.");
            PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = PaymentError;
            cancel = true;
        }
        else if (PaymentType.getSelectedItemPosition() > 0) {
            PaymentError.setVisibility(View.GONE);
        }
        //check Amount
        if (TextUtils.isEmpty(Objects.requireNonNull(Amount.getText()).toString())) {
            Amount.setError("Please provide recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        }
        else if (!Amount.getText().toString().matches("^[0-9]{3,6}")) {
            Amount.setError("Invalid recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        }
        else if (Integer.parseInt(Amount.getText().toString()) < 100) {
            Amount.setError("Invalid recharge amount.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        }

        //check Payment Proof
        if (selectedFilePath == null) {
            PaymentProofError.setVisibility(View.VISIBLE);
            PaymentProofError.setText("Please select payment proof");
            PaymentProofError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ShowFile;
            cancel = true;
        }
        else  {
            PaymentProofError.setVisibility(View.GONE);
        }

        if (cancel) {
            // focusView is never null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        }
        else {
            // When offline, Retry calls addPayment directly without checking connectivity again; a
            // failed call then reaches onFailure.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                addPayment();
            }
            else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(
                                sweetAlertDialog12 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    addPayment();
                                })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        // Only the first grant result decides each case.
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                }
                else {
                    Toast.makeText(getApplication(),"Storage Permission Not Granted",Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSION_CODE :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                }
                else {
                    Toast.makeText(getApplication(),"Camera Permission Not Granted",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and picker results are ignored, which leaves any earlier
        // proof in place.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1 :
                    // Rebuilds the path captureImage passed to the camera and assumes the camera
                    // app wrote the photo there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        File path = new File(getFilesDir(), "KS Partner/path");
                        if (!path.exists()) path.mkdirs();
                        File image = new File(path, "image.jpg");
                        actualImage = image;
                    }
                    else {
                        try {
                            // On an IOException the method returns before compressing, so the
                            // proof state stays as it was.
                            actualImage = FileUtil.from(this, imageURI);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    compressImage();
                    break;
                case 2 :
                    // A picker result without data produces no file and no compression.
                    if(data != null) {
                        try {
                            actualImage = FileUtil.from(this,data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        compressImage();
                    }
                    break;
            }
        }
    }

    public void compressImage() {
        // Compression runs asynchronously; the proof fields change only in onSuccess, and not at
        // all on error.
        Luban.compress(this,actualImage)
                // compression gear 3
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }
                    @Override
                    public void onSuccess(final File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] byteData = getBytesFromBitmap(bitmap);
                        FileName = Base64.encodeToString(byteData, Base64.NO_WRAP);
                        ShowFile.setText("PaymentProof.jpg");
                        selectedFilePath="PaymentProof.jpg";
                        ShowFile.setTextColor(getResources().getColor(R.color.black));
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * The whole JPEG is held in memory as one byte array before the Base64 step.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80 , stream);
        return stream.toByteArray();
    }

    private void addPayment() {

        // One dialog is created and reused across Retry calls, so repeated attempts do not stack
        // dialogs.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        progressDialog.setMessage("Please Wait");

        // Showing a dialog on a finishing activity would leak its window, so it is skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String RequestId=getIntent().getStringExtra("Id");
        String LoginId = Config.prefManager.getLoginId();
        // The spinner position is sent as a string; for example, the third entry gives "2".
        String PaymentTypeId= String.valueOf(PaymentType.getSelectedItemPosition());
        String amount=Objects.requireNonNull(Amount.getText()).toString().trim();
        // The remark is the radio label, " / ", then the typed remark. For example, "Wallet" and
        // "paid" give "Wallet / paid"; a null label becomes the text "null".
        String remark=RadioButtonText + " / " + Objects.requireNonNull(Remark.getText()).toString().trim();
        String apiKey= ConfigForAPIURL.RequestById;
        String Token= Config.prefManager.getLastLoginTime();
        // The helper builds the base payload from the login id, request id, payment type, amount,
        // remark, key and token. FileName is added to the returned object afterwards.
        JsonObject jsonObject = new RequestResponseDataUtil().qrRequestPaymentByAgent(LoginId,RequestId,PaymentTypeId,amount,remark,apiKey,Token);
        jsonObject.addProperty("FileName",FileName);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).
                SendJsonRequest(ConfigForAPIURL.QRRequestPaymentByAgent, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed only when it reports no owner activity.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                // The body is used only for code 200; for other codes Retrofit leaves it null.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // Flags are checked in the order IsValid, IsAuthorisedUser, IsSaved. A
                        // missing key throws JSONException, which shows the generic error toast.
                        JSONObject jsonObj = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonObj.getBoolean("IsValid")) {
                            if (jsonObj.getBoolean("IsAuthorisedUser")) {
                                if (jsonObj.getBoolean("IsSaved")) {
                                    // The proof marker is cleared before finishing, so a
                                    // successful save ends the screen.
                                    selectedFilePath=null;
                                    Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised user is logged out, and finishAffinity closes
                                // every activity of this task below this one.
                                Config.logout(AddPaymentOnAcceptedCardsByAgent.this);
                                Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                                AddPaymentOnAcceptedCardsByAgent.this.finishAffinity();
                            }
                        } else {
                            Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AddPaymentOnAcceptedCardsByAgent.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // The title shows the HTTP message and code, for example "Internal Server
                    // Error - 500". Retry resends the same fields, and Close finishes the screen.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddPaymentOnAcceptedCardsByAgent.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(
                                    sweetAlertDialog12 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        addPayment();
                                    })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on transport failures, such as no connection or a response body that
                // cannot be parsed, with the same Retry and Close choices as a non-200 response.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddPaymentOnAcceptedCardsByAgent.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(
                                sweetAlertDialog12 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    addPayment();
                                })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

}
