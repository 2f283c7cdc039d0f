/*
 * Lets the user enter an amount, a remark and a payment type, attach a payment-proof photo from
 * the camera or gallery, and post the whole request as JSON through Retrofit. Image selection runs
 * selectImage, then a Dexter permission flow when grants are missing, then a camera or picker
 * activity whose result comes back in onActivityResult under request code 1 or 2. That result is
 * copied to actualImage, shrunk by Luban, re-encoded as JPEG and kept as Base64 text in FileName,
 * while selectedFilePath is set as the flag the validation checks. Submit validates every field,
 * checks connectivity and calls addPayment, which sends the request and then either finishes with
 * RESULT_OK or offers a retry.
 */
package com.LansaRix.KSPartner.AgentRechargeRequest;

import android.Manifest;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the platform Activity directly, so image results arrive through startActivityForResult
 * and onActivityResult, and permission results through onRequestPermissionsResult.
 */
public class AgentRechargeRequest extends Activity {
    MaterialEditText Amount, Remark;
    Spinner PaymentType;
    ImageButton BtnImage;
    TextView ImageError,PaymentError;
    Button SelectFile, Submit;
    TextView ShowFile;
    /**
     * Both request codes are matched only in onRequestPermissionsResult, where each one reopens
     * the image chooser after a grant.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Not a path: it stays null until a compression succeeds, then holds the fixed label shown in
     * ShowFile. attamptRechargeRequest treats null as no proof image, and a successful save resets
     * it to null.
     */
    String selectedFilePath = null;
    /**
     * Set only by the camera branch of captureImage below API 23 and read back in onActivityResult
     * case 1, so both steps must run in the same activity instance.
     */
    Uri imageURI;
    /**
     * Source file for Luban compression: on API 23 and above the camera writes it as image.jpg in
     * the internal files directory; otherwise it is a copy made by FileUtil.from.
     */
    private File actualImage;
    /**
     * Must equal the authority of a FileProvider declared in the manifest, or
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Name of the capture file in external storage, used only below API 23.
     */
    private static final String FILENAME = "CaptureImage";
    ProgressDialog progressDialog;
    /**
     * Holds the Base64 text of the re-encoded proof image, with no line wraps. addPayment sends it
     * as the FileName property, and it stays null until the first successful compression.
     */
    String FileName = null;

    static {
        // Loads the native library once, when the class is first initialised; if the library is
        // missing, initialisation fails with UnsatisfiedLinkError before onCreate runs.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_agent_recharge_request);
        // Config.prefManager is a shared static. It is created here only if no earlier screen set
        // it, because addPayment reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        BtnImage = findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Amount = findViewById(R.id.amount);
        Remark = findViewById(R.id.remark);
        PaymentType = findViewById(R.id.paymentType);
        ImageError = findViewById(R.id.imageError);
        PaymentError = findViewById(R.id.paymentError);
        PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the unselected placeholder throughout, so only a real
                // choice hides the error; the same rule blocks submission in
                // attamptRechargeRequest.
                if (position > 0) {
                    PaymentError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SelectFile = findViewById(R.id.selectFile);
        ShowFile = findViewById(R.id.showFile);
        Submit = findViewById(R.id.submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                attamptRechargeRequest();

            }
        });
        SelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an earlier missing-image error as soon as the user starts choosing; the
                // error comes back only on the next failed submit.
                ImageError.setVisibility(View.GONE);
                selectImage();
            }
        });
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AgentRechargeRequest.this);
        builder.setTitle("Add Photo!");
        // Choices are matched by their label text, so the strings in the array and in these
        // comparisons must stay identical.
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int StorageReadPermission;
                // API 33 introduced READ_MEDIA_IMAGES; earlier releases use READ_EXTERNAL_STORAGE
                // for reading images.
                if (Build.VERSION.SDK_INT >= 33) {
                    StorageReadPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    StorageReadPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera grant is needed to launch capture. Without it the permission flow
                // starts.
                if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    // Passing true makes the permission flow open the camera once every requested
                    // permission is granted.
                    requestStoragePermission(true);
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int StorageWritePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int StorageReadPermission;
                if (Build.VERSION.SDK_INT >= 33) {
                    StorageReadPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    StorageReadPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Either storage grant is enough to open the picker. For example, on API 33 with
                // READ_MEDIA_IMAGES granted and write denied, the picker opens at once without the
                // permission flow.
                if (StorageWritePermission == PackageManager.PERMISSION_GRANTED || StorageReadPermission == PackageManager.PERMISSION_GRANTED) {
                    useFromStorage();
                } else {
                    requestStoragePermission(false);
                }
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The camera opens only when every requested permission is granted; the picker needs only the
     * read permission. A permanent denial of any of them offers the settings screen instead. From
     * API 33 the media-images permission replaces the two storage permissions.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity(AgentRechargeRequest.this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                // The grant check and the permanent-denial check are independent.
                                // For the gallery with media access granted but the camera
                                // permanently denied, the picker opens and the settings dialog
                                // appears as well.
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
                            // Continuing the token lets the system permission prompt appear again
                            // instead of leaving the request pending; the toast only informs the
                            // user.
                            token.continuePermissionRequest();
                            Toast.makeText(AgentRechargeRequest.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error -> {
                        // Any Dexter request error is handled like a permanent denial: the
                        // settings dialog plus a toast.
                        showSettingsDialog();
                        Toast.makeText(AgentRechargeRequest.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33, three permissions are requested; the gallery path still goes ahead
            // when only read storage ends up granted.
            Dexter.withActivity(AgentRechargeRequest.this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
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
                            Toast.makeText(AgentRechargeRequest.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(AgentRechargeRequest.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }

    }

    private void useFromStorage() {
        // Request code 2 sends the picked image to the gallery branch of onActivityResult, where
        // the content URI is read from the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        // From API 23 the photo goes to an app-private file exposed through FileProvider, so the
        // camera app receives a content URI rather than a file URI. onActivityResult rebuilds the
        // same directory and image.jpg name, so the two places must change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fileDir = new File(getFilesDir(), "KS Partner/path");
            if (!fileDir.exists()) {
                // Creates both levels of the nested directory on the first capture; later captures
                // reuse it and overwrite image.jpg.
                fileDir.mkdirs();
            }
            File imgFile = new File(fileDir, "image.jpg");
            Uri outputUri = FileProvider.getUriForFile(this, AUTHORITY, imgFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(takePictureIntent, 1);
        } else {
            // Below API 23 a plain file URI in external storage is passed, and imageURI keeps it
            // so onActivityResult can copy the file back.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageURI = Uri.fromFile(
                    new File(Environment.getExternalStorageDirectory(), FILENAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Shown after a permanent denial or a Dexter error. Cancel only closes it; GOTO SETTINGS opens
     * this app's details page.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
        // A package URI built from this app's package name makes the settings screen open this
        // app's own page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Every check runs even after one fails, so all errors show at once. focusView ends on the
     * last failing field in the order Remark, payment type, image, Amount. Example: a missing
     * remark and no image give the focus to ImageError.
     */
    private void attamptRechargeRequest() {
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(Remark.getText().toString().trim())) {
            Remark.setError("Please provide remark.");
            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Remark;
            cancel = true;
        }

        if (PaymentType.getSelectedItemPosition() == 0) {
            PaymentError.setVisibility(View.VISIBLE);
            PaymentError.setText("Select payment option.");
            PaymentError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = PaymentError;
            cancel = true;
        } else  if (PaymentType.getSelectedItemPosition() > 0) {
            PaymentError.setVisibility(View.GONE);
        }
        if (selectedFilePath == null) {
            ImageError.setVisibility(View.VISIBLE);
            ImageError.setText("Select payment proof image.");
            ImageError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ImageError;
            cancel = true;
        } else {
            ImageError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(Amount.getText().toString().trim())) {
            Amount.setError("minimum amount 100.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        } else if (!Amount.getText().toString().matches("^[0-9]{3,6}")) {
            Amount.setError("minimum amount 100.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        } else if (Integer.parseInt(Amount.getText().toString()) < 100) {

            // Reached only for text of 3 to 6 digits, so parseInt cannot overflow. Leading zeros
            // pass the pattern: "050" parses to 50 and is rejected here, while "0150" becomes 150
            // and passes.
            Amount.setError("minimum amount 100.");
            Amount.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Amount;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        }else if (Config.checkInternetConnectionAndInternetAccess(this)) {
            addPayment();
        } else {
            // Offline: Retry closes the dialog and calls addPayment without repeating the
            // connectivity check, so the network call's own failure handling decides the outcome.
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        addPayment();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of grantResults is checked. An empty array, which the platform can
        // deliver when a request is interrupted, counts as denied.
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Storage Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;

            case CAMERA_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(), "Camera Permission Not Granted", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A cancelled camera or picker returns another result code and leaves the earlier image,
        // FileName and selectedFilePath unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    // Must match the API 23 branch of captureImage, because the camera wrote its
                    // output to exactly this file and returns no data in the Intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        File fileDir = new File(getFilesDir(), "KS Partner/path");
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        actualImage = new File(fileDir, "image.jpg");

                    } else {
                        try {
                            // If copying fails, the pick is dropped and compression does not
                            // run.
                            actualImage = FileUtil.from(this, imageURI);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Could not read the selected image.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    compressImage();

                    break;
                case 2:
                    // A null result Intent skips this case silently, with no message and no state
                    // change.
                    if (imageReturnedIntent != null) {
                        try {
                            // Same rule as the camera case: on IOException the pick is
                            // dropped.
                            actualImage = FileUtil.from(this, imageReturnedIntent.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Could not read the selected image.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        compressImage();
                    }
                    break;
            }

        }
    }

    private void compressImage() {
        // Compression runs asynchronously, so selectedFilePath and FileName change only when
        // onSuccess fires; a Submit pressed before then still sees the earlier state.
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Only logs; no progress is shown while compressing.
                        Log.i("TAG", "start");


                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is decoded with default options, re-encoded as JPEG
                        // at quality 70, and Base64-encoded with NO_WRAP so the JSON value
                        // contains no line breaks.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] imageBytes = getBytesFromBitmap(bitmap);
                        FileName = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        ShowFile.setText("PaymentProof.JPEG");
                        // Setting this label is what satisfies the image check in
                        // attamptRechargeRequest; the image data itself lives in FileName.
                        selectedFilePath = "PaymentProof.JPEG";
                        ShowFile.setTextColor(getResources().getColor(R.color.black));

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing else changes, so an earlier FileName and
                        // selectedFilePath, if any, are still the ones submitted.
                        Log.i("TAG", "start");

                    }
                });
    }

    /**
     * The whole encoded image is held in memory as one array; Base64 then grows it by about four
     * thirds, e.g. 300000 bytes become 400000 characters.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    private void addPayment() {
        // The dialog is created once and reused, so Retry from the error dialogs shows the same
        // instance again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // Showing a dialog for a finishing activity can throw a window error, so the dialog is
        // skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }


        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // The spinner position itself is sent as the payment type, e.g. the entry at position 2 is
        // sent as "2"; validation has already ruled out position 0.
        String paymentType = String.valueOf(PaymentType.getSelectedItemPosition());
        String rechargeAmount = Amount.getText().toString().trim();
        String remark = Remark.getText().toString().trim();
        // The gateway detail, Id and PaymentId are sent as null.
        JsonObject jsonObject = new RequestResponseDataUtil().qrWalletRechargeRequest(loginId, lastLoginTime, paymentType, rechargeAmount, null, remark, ConfigForAPIURL.RequestById, null, null);
        // The image data is added as a separate top-level property after the builder returns the
        // object.
        jsonObject.addProperty("FileName", FileName);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views and dialogs can be touched inside them.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.QRWalletRechargeRequest, jsonObject);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> callback, Response<JsonObject> response) {
                // The progress dialog is dismissed only when it reports no owner activity and is
                // still showing; this check comes before the body is read.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }


                JsonObject object = response.body();
                // Only HTTP 200 is parsed; any other code, including other 2xx values, goes to the
                // retry dialog.
                if (response.code() == 200) {
                    try {
                        // The decrypted reply is read as three nested flags: IsValid, then
                        // IsAuthorisedUser, then IsSaved. A missing key throws JSONException,
                        // which is only printed, so the user stays on this screen with no message.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(object);

                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                if (jsonObject.getBoolean("IsSaved")) {
                                    selectedFilePath = null;

                                    Toast.makeText(AgentRechargeRequest.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                    // On success the caller receives RESULT_OK with an empty
                                    // Intent, and this screen closes after showing the server's
                                    // message.
                                    Intent i = new Intent();
                                    setResult(RESULT_OK, i);
                                    finish();

                                } else {
                                    Toast.makeText(AgentRechargeRequest.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // An unauthorised user is logged out, and finishAffinity closes
                                // this activity and those below it in the task; this branch reads
                                // the lowercase message key, unlike the others.
                                Config.logout(AgentRechargeRequest.this);
                                Toast.makeText(AgentRechargeRequest.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(AgentRechargeRequest.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies show the status text and code, e.g. "Internal Server Error -
                    // 500". Retry resends through addPayment with the current form values; Close
                    // finishes the screen.
                    SweetAlertDialog pDialog = new SweetAlertDialog(AgentRechargeRequest.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                addPayment();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> callback, Throwable error) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                // Network or conversion failures show a generic error with the same Retry and
                // Close choices as a non-200 reply.
                SweetAlertDialog pDialog = new SweetAlertDialog(AgentRechargeRequest.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            addPayment();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
