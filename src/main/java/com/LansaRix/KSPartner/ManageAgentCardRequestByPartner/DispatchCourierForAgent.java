/*
 * Collects a remark and one photo, taken with the camera or picked from the gallery, and posts
 * them with the stored login values and the card id from the launching intent. Control runs from
 * selectImage, through a permission check or requestStoragePermission, to captureImage or
 * useFromStorage. onActivityResult then sets actualImage and calls compressImage, whose success
 * callback stores the Base64 JPEG in FileName and marks selectedFilePath. Submit runs
 * attemptDispatchDetail, which refuses to send until both the remark and the image are present.
 * DispatchCourierForAgentData then sends the Retrofit request and acts on the nested response
 * flags, finishing with RESULT_OK only when the record is saved.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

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
import android.widget.Button;
import android.widget.ImageButton;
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
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DispatchCourierForAgent extends Activity {

    ImageButton BackButton;
    Button SelectFile, Submit;
    TextView ShowFile, ImageError;
    MaterialEditText Remark;
    private static final String logtag = "DispatchCourierForAgent";
    /**
     * The raw image file that is handed to the compressor. onActivityResult sets it before calling
     * compressImage, and it is read nowhere else.
     */
    private File actualImage;
    /**
     * Passed to FileProvider.getUriForFile in captureImage. That call throws
     * IllegalArgumentException if no provider is configured with this exact authority.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    /**
     * Holds a display marker, not a real path. It is non-null only after compression succeeds, and
     * attemptDispatchDetail treats null as "no image". It is cleared again on a compression error
     * and after a saved response.
     */
    String selectedFilePath = null;

    /**
     * Used only on the pre-API-23 capture path, as the name of the file placed in the external
     * storage root.
     */
    private static final String FILENAME = "CaptureImage";
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * imageURI is assigned only on the pre-API-23 capture path, and onActivityResult reads it back
     * to locate the captured photo.
     */
    Uri outPutfileUri, imageURI;
    /**
     * Holds the Base64 text of the compressed JPEG, not a file name. It is passed as the last
     * payload argument and stays null until a compression succeeds.
     */
    String FileName = null;
    /**
     * Created lazily on the first send and reused on every retry. onDestroy dismisses it if it is
     * still showing.
     */
    ProgressDialog progressDialog;

    static {
        // Loads the packaged library named native-lib when the class is first initialised. If the
        // library is absent, an UnsatisfiedLinkError is thrown before the activity can start.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_courier_for_agent);
        // Config.prefManager is a shared static. It is created here if needed because
        // DispatchCourierForAgentData reads the login id and token from it without a null check.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        // back button event listener
        BackButton = (ImageButton) findViewById(R.id.goBack);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Assign button which id is given in its xml file
        SelectFile = (Button) findViewById(R.id.selectFile);
        ShowFile = (TextView) findViewById(R.id.showFile);
        Submit = (Button) findViewById(R.id.btnSubmitDetail);
        Remark = (MaterialEditText) findViewById(R.id.remark);
        ImageError = (TextView) findViewById(R.id.imageError);
//    set event listener that open dialog of select or capture photo
        SelectFile.setOnClickListener(v -> selectImage());

        // Send request if all data is entered
        Submit.setOnClickListener(v -> attemptDispatchDetail());
    }

    /**
     * Both checks always run, so both error messages can appear together, and focusView ends on
     * the last failing field. Example: with an empty remark and no image, Remark gets an error,
     * then ShowFile overwrites focusView, so ShowFile receives focus.
     */
    private void attemptDispatchDetail() {

        View focusView = null;
        boolean cancel = false;

        // The remark is not trimmed here, so a remark of only spaces passes isEmpty.
        // DispatchCourierForAgentData trims it before building the payload, so such a remark is
        // sent as an empty string.
        String remark = Remark.getText().toString();

        // Check for a valid field, if the user entered data.
        if (TextUtils.isEmpty(remark)) {
            Remark.setError("Please provide remark.");
            Remark.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = Remark;
            cancel = true;
        }
        if (selectedFilePath == null) {
            ImageError.setVisibility(View.VISIBLE);
            ImageError.setText("Please select dispatch courier image.");
            ImageError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ShowFile;
            cancel = true;
        } else {
            // Hides an image error left over from an earlier attempt once an image has been
            // compressed.
            ImageError.setVisibility(View.GONE);
        }

        if (cancel) {
            // There was an error; don't submit and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // When offline, a dialog is shown whose Retry calls DispatchCourierForAgentData
            // directly, without checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                // send dispatch courier detail
                DispatchCourierForAgentData();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DispatchCourierForAgent.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // call this function after retry button click
                            DispatchCourierForAgentData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    //  select image funcionality
    private void selectImage() {

        // The click handler compares these labels as strings, so renaming an item means changing
        // the matching equals check too.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                DispatchCourierForAgent.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // Despite its name, this holds the CAMERA permission status, and this value alone
                // decides between capturing directly and asking for permissions.
                int writePermissionCheck = ContextCompat.checkSelfPermission(
                        getApplication(),
                        Manifest.permission.CAMERA);
                // Two check for Storage Permistion
                int readStorage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readStorage = ContextCompat.checkSelfPermission(
                            getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readStorage = ContextCompat.checkSelfPermission(
                            getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                //If camera permission is granted then open camera
                if (writePermissionCheck == 0) {
                    captureImage();
                } else {
                    //else ask for permission
                    requestStoragePermission(true);
                }

            } else if (items[item].equals("Choose from Gallery")) {

                int writeExternal = ContextCompat.checkSelfPermission(
                        getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Two check for Storage Permistion
                int readExternal;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readExternal = ContextCompat.checkSelfPermission(
                            getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readExternal = ContextCompat.checkSelfPermission(
                            getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // if either permission is granted then go
                if (writeExternal == 0 || readExternal == 0) {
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

    //    Request Storage permission
    private void requestStoragePermission(boolean isCamera) {

        // Camera is always requested alongside the storage permissions for the running API level,
        // and isCamera only chooses what follows. Example: for the gallery on API 33, if the user
        // grants READ_MEDIA_IMAGES but denies CAMERA, areAllPermissionsGranted is false. The
        // second clause still holds, so useFromStorage runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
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
                            // Continuing the token lets the system permission dialog appear again,
                            // and the toast shows at the same time rather than waiting for the
                            // user's answer.
                            token.continuePermissionRequest();
                            Toast.makeText(DispatchCourierForAgent.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error -> {
                        // Any error reported by Dexter also sends the user toward the app settings
                        // screen, rather than retrying the request.
                        showSettingsDialog();
                        Toast.makeText(DispatchCourierForAgent.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33 the legacy read and write storage permissions are requested together
            // with CAMERA. For the gallery, a granted READ_EXTERNAL_STORAGE alone is enough to
            // continue.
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
                            Toast.makeText(DispatchCourierForAgent.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(DispatchCourierForAgent.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    //   Pick file from Storage
    private void useFromStorage() {
        // Request code 2 is what onActivityResult uses to treat the result as a gallery pick.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 2);

    }

    // capture Image
    private void captureImage() {

        // On API 23 and above, the photo is written into the app's private files directory and
        // exposed to the camera app through a FileProvider content URI. The file name is fixed, so
        // each capture overwrites the previous one. Older versions use a plain file URI in
        // external storage, remembered in imageURI.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent camera_intent
                    = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = new File(this.getFilesDir(), "KS Partner/" + "path");
            if (!photoFile.exists())
                photoFile.mkdirs();
            // onActivityResult rebuilds this same folder and file name to find the capture, so the
            // path strings must change in both places together.
            Uri photoURI = FileProvider.getUriForFile(this, AUTHORITY, new File(photoFile, "image.jpg"));
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Request code 1 is what onActivityResult uses to treat the result as a camera
            // capture.
            startActivityForResult(camera_intent, 1);
        } else {
            File file = new File(Environment
                    .getExternalStorageDirectory(),
                    FILENAME);
            //intent to open camera for image capture
            Intent camera_intent
                    = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Define where to put image
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageURI = Uri.fromFile(file));
            // start camera activity
            startActivityForResult(camera_intent, 1);
        }
    }

    // Show Dialog of Navigate Permission
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DispatchCourierForAgent.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    //    Open application settings to grant permission
    private void openSettings() {
        // Opens the system details page for this package, where the user can grant permissions by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. If its first result is granted, the photo chooser
        // reopens so the user can pick again; any other request code is ignored.
        switch (requestCode) {
            // apply check by requestCode like this switch-case check
            case 1:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    selectImage();
                } else {
                    Toast.makeText(getApplication(),
                            "Camera Permission Not Granted",
                            Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // leaking its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    //    call after capture new image or select from gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result leaves actualImage, FileName and selectedFilePath as they
        // were, so a previously compressed image stays selected.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // This must mirror the API-level branch in captureImage, because that branch
                // decides where the camera wrote the photo.
                if (Build.VERSION.SDK_INT >= 23) {
                    File photoFile = new File(this.getFilesDir(), "KS Partner/" + "path");
                    if (!photoFile.exists())
                        photoFile.mkdirs();
                    actualImage = new File(photoFile, "image.jpg");
                } else {
                    try {
                        // Converts the saved file URI into a File the compressor can read. On an
                        // IOException the method returns without compressing, so the earlier image
                        // state is kept.
                        actualImage = FileUtil.from(DispatchCourierForAgent.this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
//          call compress image function to give sufficient image size
                compressImage();

            } else if (requestCode == 2) {
                // If the picker returns no data intent, nothing changes.
                if (data != null) {
                    try {
//                    get the path of image and convert it to file
                        actualImage = FileUtil.from(DispatchCourierForAgent.this, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
//          call compress image function to give sufficient image size
                    compressImage();
                }
            }
        }
    }


    // compress image to give sufficient size for API CALL
    public void compressImage() {
        // The result arrives later through the listener, so actualImage must already be set when
        // this is called.
        Luban.compress(DispatchCourierForAgent.this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is decoded and then re-encoded as JPEG before
                        // encoding to Base64. Setting selectedFilePath here, on success only, is
                        // what allows attemptDispatchDetail to submit.
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), option);
                        byte[] bArray = getBytesFromBitmap(bitmap);
                        // NO_WRAP produces one continuous Base64 string with no line breaks, which
                        // keeps it intact as a single JSON string value.
                        FileName = Base64.encodeToString(bArray, Base64.NO_WRAP);
                        ShowFile.setText("DispatchCourierForAgent.jpg");
                        // Every image gets the same fixed display name, whatever the source file
                        // was called.
                        selectedFilePath = "DispatchCourierForAgent.jpg";
                        ShowFile.setTextColor(getResources().getColor(R.color.black));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression error selectedFilePath and FileName are cleared,
                        // so Submit stays blocked until an image compresses.
                        selectedFilePath = null;
                        FileName = null;
                        Log.e("TAG", "compress error", e);
                    }
                });
    }

//    Generate byte array from bitmap

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 90 of 100 into memory and returns the bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    // call after validation success API call to send dispatch courier detail
    private void DispatchCourierForAgentData() {
        // Each call rebuilds the payload from the current fields and stored login values. Retry
        // buttons can therefore call it again after edits, with the same dialog reused. The
        // isFinishing check avoids showing a dialog on an activity that is closing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();
        String LoginId = Config.prefManager.getLoginId();
        // The value stored as the last login time is sent in the token position of the payload.
        String LoginToken = Config.prefManager.getLastLoginTime();
        // The card id comes from the "Id" extra of the launching intent; if that extra is missing,
        // it is null.
        String physicalCardId = getIntent().getStringExtra("Id");
        String remark = Remark.getText().toString().trim();

        // The argument order is login id, token, card id, the literal status "4", the trimmed
        // remark, and the Base64 image text.
        JsonObject payload = new RequestResponseDataUtil().paymentStatusUpdateByEmployee(LoginId, LoginToken, physicalCardId, "4", remark, FileName);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.PaymentStatusUpdateByEmployee, payload);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismiss progress dialog
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObj = response.body();
                // Only HTTP 200 is decoded. Every other code, including other 2xx codes, leads to
                // the Retry/Close dialog below.
                if (response.code() == 200) {
                    try {

                        // decryptResponse turns the response body into the org.json object whose
                        // flags are read below.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObj);
                        // The flags are nested: IsAuthorisedUser is read only when IsValid is
                        // true, and IsSaved only when both are true. A missing key throws
                        // JSONException, which shows an error toast, leaving the user on the form.
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                boolean isSaved = jsonObject.getBoolean("IsSaved");
                                if (isSaved) {
                                    // The selection is cleared and RESULT_OK set before finish, so
                                    // the caller sees success only when IsSaved is true.
                                    selectedFilePath = null;
                                    Toast.makeText(DispatchCourierForAgent.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(DispatchCourierForAgent.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // An unauthorised user is logged out and every activity below this
                                // one in the task is finished. The server message is still shown
                                // as a toast.
                                Config.logout(DispatchCourierForAgent.this);
                                finishAffinity();
                                Toast.makeText(DispatchCourierForAgent.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(DispatchCourierForAgent.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(DispatchCourierForAgent.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The title combines the HTTP status text and code. Close finishes this
                    // activity without a result, while Retry sends again through
                    // DispatchCourierForAgentData.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DispatchCourierForAgent.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // call this function after retry button click
                                DispatchCourierForAgentData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when the call fails without any HTTP response. The user gets the same
                // Retry or Close choice, but under a generic error title.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DispatchCourierForAgent.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog13 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // call this function after retry button click
                            DispatchCourierForAgentData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
}
