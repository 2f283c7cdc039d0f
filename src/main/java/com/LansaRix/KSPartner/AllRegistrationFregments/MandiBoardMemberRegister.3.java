package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MandiBoardMemberRegister extends FragmentActivity {

    ArrayList<DocumentsItem> registrationDocumentsList;

    RegistrationDocumentsAdapter registrationDocumentsAdapter;

    MyGridView registrationDocumentsGridView;

    private void getAllDocumentByLoginId() {
        JsonObject requestData = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.Mandi, null);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.registrationDocuments, requestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only when it has no owner activity set; progressDialog
                // must already be assigned before any response arrives, since it is read here
                // unconditionally.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject res = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (res.getBoolean("IsValid")) {
                            String documents = res.getString("Documents");

                            JSONArray jsonArray = new JSONArray(documents);
                            // An empty array hides the grid and skips the loop, so no adapter is
                            // set for that response.
                            if (jsonArray.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else registrationDocumentsGridView.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DocumentsItem item = new DocumentsItem();
                                item.DocumentNameId = jsonObject1.getString("DocumentNameId");
                                item.DocumentName = jsonObject1.getString("DocumentName");
                                registrationDocumentsList.add(item);
                                // The list is only appended to, never cleared here, so each
                                // successful call adds its documents after any already present.
                                // The adapter is rebuilt after every item, so once the loop ends
                                // it wraps the whole list.
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(MandiBoardMemberRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);

                            }
                        } else {
                            // With IsValid false the server's Message is shown and the list is
                            // left unchanged.
                            Toast.makeText(MandiBoardMemberRegister.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply shows the server message and code, e.g. "Not Found - 404".
                    // Retry reissues the same request; Close calls finishAffinity, which ends this
                    // activity and those below it in the task with the same affinity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            // Network failures and unconvertible bodies end up here rather than in onResponse.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    Uri imageURI;

    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // RESULT_OK is reported even on back, so the caller cannot tell a back press from a
        // completed flow.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    private void SelectImage() {
        CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(MandiBoardMemberRegister.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            // Options are matched by their label text, so renaming an entry in items needs the
            // same change in these comparisons.
            if (items[item].equals("Take Photo")) {
                int res = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int readM_Image = 0;
                // From Android 13 image reads use READ_MEDIA_IMAGES in place of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera path requests permissions only when both camera and image-read are
                // missing; if either one is granted it goes straight to capture.
                if (res != PackageManager.PERMISSION_GRANTED && readM_Image != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else captureImage();
            } else if (items[item].equals("Choose from Gallery")) {
                int write = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readM_Image = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery path likewise requests permissions only when both write and
                // image-read are missing.
                if (write != PackageManager.PERMISSION_GRANTED && readM_Image != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else useFromStorage();
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(MandiBoardMemberRegister.this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The chosen action runs only when every requested permission is
                            // granted; a partial grant does nothing unless some permission was
                            // permanently denied.
                            if (report.areAllPermissionsGranted()) {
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
                            // The request continues straight away without an explanation dialog;
                            // the toast is the only notice.
                            token.continuePermissionRequest();
                            Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error ->
                    {
                        showSettingsDialog();
                        Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }else {
            Dexter.withActivity(MandiBoardMemberRegister.this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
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
                            Toast.makeText(MandiBoardMemberRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error ->
                    {
                        showSettingsDialog();
                        Toast.makeText(MandiBoardMemberRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void useFromStorage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 22 marks a gallery pick.
        startActivityForResult(intent, 22);

    }

    private void captureImage() {
        // From Android 6 the photo goes through a FileProvider content URI into app-private
        // storage; imageURI is assigned only in the older branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target is always "KS Partner/path/image.jpg" under the files dir, so each
            // capture overwrites the previous photo.
            File file = new File(getFilesDir(), "KS Partner/path");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The authority string must match the FileProvider declared for this app, or
            // getUriForFile throws.
            Uri imgUri = FileProvider.getUriForFile(this, "com.LansaRix.KS_Partner.provider", new File(file, "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            // Request code 1 marks a camera capture.
            startActivityForResult(intent, 1);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imagesFolder = new File(Environment.getExternalStorageDirectory(), "CaptureImage");
            imageURI = Uri.fromFile(imagesFolder);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MandiBoardMemberRegister.this);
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's name opens its own details screen, where permissions can
        // be granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void pickLocation() {
        String fine_location = Manifest.permission.ACCESS_FINE_LOCATION;
        checkPermission(fine_location, 102);
    }

    /**
     * Only request code 102 is handled; any other code makes this a no-op.
     */
    public void checkPermission(String permission, int requestCode) {
        /*Requests the location permission if it is missing, otherwise opens the place picker*/
        if (requestCode == 102) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            /*Permission Revoked*/
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                /*Request Permission*/
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                /*Permission Granted*/
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Request code 21 marks a place-picker result.
                    startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);

                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }

                break;
            // Codes 123 and 124 reopen the image chooser once granted; they differ only in the
            // denial message.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
