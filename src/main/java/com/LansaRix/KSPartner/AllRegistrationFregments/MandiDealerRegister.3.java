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

public class MandiDealerRegister extends FragmentActivity {

    MyGridView registrationDocumentsGridView;
    ProgressDialog progressDialog;
    ArrayList<DocumentsItem> registrationDocumentsList;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;

    private void getAllDocumentByLoginId() {

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.registrationDocuments(Config.memberRoleId.MandiDealer, null);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        apiService.SendJsonRequest(ConfigForAPIURL.registrationDocuments, request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // The progress dialog is dismissed here only when it has no owner activity
                        // set; onFailure never dismisses it.
                        if (progressDialog.getOwnerActivity() == null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // body() can be null for a non-2xx response, so it is read only inside the
                        // 200 branch.
                        JsonObject jsonObject = response.body();
                        if (response.code() == 200) {
                            try {
                                // Any decrypt or JSON error, including a missing "IsValid" or
                                // "Documents" key, is caught below and only printed, so the grid
                                // keeps its previous state and the user sees no message.
                                JSONObject resultResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);

                                if (resultResponse.getBoolean("IsValid")) {

                                    // "Documents" is read as a string holding a JSON array, not as
                                    // a nested array.
                                    String Documents = resultResponse.getString("Documents");
                                    JSONArray jsonArray = new JSONArray(Documents);

                                    // An empty list hides the grid entirely rather than showing an
                                    // empty one.
                                    if (jsonArray.length() > 0) {
                                        registrationDocumentsGridView.setVisibility(View.VISIBLE);
                                    } else {
                                        registrationDocumentsGridView.setVisibility(View.GONE);
                                    }

                                    // Items are appended to registrationDocumentsList, which is
                                    // never cleared here, so a retry adds a second copy of every
                                    // document.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject documentObject = jsonArray.getJSONObject(i);

                                        DocumentsItem item = new DocumentsItem();
                                        item.DocumentNameId = documentObject.getString("DocumentNameId");
                                        item.DocumentName = documentObject.getString("DocumentName");

                                        registrationDocumentsList.add(item);

                                        // The adapter is rebuilt and reattached on every item;
                                        // after the loop, it holds the full list.
                                        registrationDocumentsAdapter = new RegistrationDocumentsAdapter(MandiDealerRegister.this,
                                                registrationDocumentsList);
                                        registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                                    }

                                } else {
                                    Toast.makeText(MandiDealerRegister.this, resultResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any status other than 200 lands here, including other 2xx codes.
                            final SweetAlertDialog dialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        // Retry sends the same request again with a fresh
                                        // callback.
                                        getAllDocumentByLoginId();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        // Network or conversion failures reuse the same Retry/Close dialog as a
                        // bad status code.
                        final SweetAlertDialog dialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    getAllDocumentByLoginId();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        Intent intResult = new Intent();
        // The result must be set before finish() for the caller to receive RESULT_OK; the intent
        // carries no extras.
        setResult(RESULT_OK, intResult);
        finish();
        super.onBackPressed();
    }

    private void SelectImage() {
        // The click handler compares these labels as literal strings, so renaming one breaks its
        // branch.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int checkPermissionCamera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int checkPermissionStorage;
                if (Build.VERSION.SDK_INT >= 33) {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // Permission is requested only when both permissions are denied; if either one is
                // granted, capture starts directly.
                if (checkPermissionCamera != PackageManager.PERMISSION_GRANTED
                        && checkPermissionStorage != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }

            } else if (items[item].equals("Choose from Gallery")) {
                // On API 33 and above, WRITE_EXTERNAL_STORAGE is never granted to apps, so only
                // the READ_MEDIA_IMAGES check can skip the request.
                int checkPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int checkPermissionStorage;
                if (Build.VERSION.SDK_INT >= 33) {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (checkPermission != PackageManager.PERMISSION_GRANTED
                        && checkPermissionStorage != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }

            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void requestStoragePermission(final boolean isCamera) {

        // API 33 replaced READ_EXTERNAL_STORAGE for images with READ_MEDIA_IMAGES, so the two
        // branches request different sets.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The chosen action runs only if every requested permission is
                            // granted; a partial grant does nothing.
                            if (report.areAllPermissionsGranted()) {
                                if (isCamera)
                                    captureImage();
                                else
                                    useFromStorage();
                            }
                            // This runs independently of the grant check, so a permanent denial
                            // always leads to the settings prompt.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request continues at once; the toast is the only rationale
                            // shown.
                            token.continuePermissionRequest();
                            Toast.makeText(MandiDealerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                if (isCamera)
                                    captureImage();
                                else
                                    useFromStorage();
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                            Toast.makeText(MandiDealerRegister.this,
                                    "Storage Permission Denied.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void useFromStorage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 22 marks gallery picks; 1 marks camera captures and 21 marks place picker
        // results.
        startActivityForResult(intent, 22);

    }

    Uri imageURI;

    private void captureImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to app-private storage, and every capture overwrites the same
            // image.jpg.
            File photoDir = new File(getFilesDir(), "KS Partner/path");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            File photoFile = new File(photoDir, "image.jpg");
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            Uri photoUri = FileProvider.getUriForFile(this, "com.LansaRix.KS_Partner.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, 1);
        } else {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = new File(Environment.getExternalStorageDirectory(), "CaptureImage");
            // imageURI is assigned only on this pre-API 23 path; the FileProvider path keeps its
            // Uri local.
            imageURI = Uri.fromFile(photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens this app's details page in
        // Settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void pickLocation() {
        // 102 is the only request code checkPermission acts on; any other code is ignored.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    /**
     * Request for permission if not granted
     * @param permission - user permissions
     * @param requestCode - for using different permission at different points
     */
    public void checkPermission(String permission, int requestCode) {
        if (requestCode == 102) {

            // Checking whether user granted the permission or not.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                // The place picker is not started here; it starts from onRequestPermissionsResult
                // once the grant arrives.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }

        }
    }

    /**
     * @param requestCode  a different key is used to identify different permission
     * @param permissions - the manifest permission
     * @param grantResults - whether permission is granted(valued 0) or denied(valued -1)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // Only the first grant result is checked, matching the single-permission requests made
        // with these codes.
        switch (requestCode) {
            case 102:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
            case 123:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Both 123 and 124 reopen the photo chooser on grant, so the user picks the
                    // source again.
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case 124:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
