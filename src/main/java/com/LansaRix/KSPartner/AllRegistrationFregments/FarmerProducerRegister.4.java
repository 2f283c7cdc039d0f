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
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerProducerRegister extends FragmentActivity {
    Spinner mandiSpinner;
    MyGridView registrationDocumentsGridView;
    ProgressDialog progressDialog;
    ArrayList<String> NearMandiList;
    ArrayList<String> NearMandiIdList;
    ArrayList<DocumentsItem> registrationDocumentsList;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    TextView CropTypeSpinner;
    ArrayList<Integer> alreadySelectedCrop;
    ArrayList<MultiSelectModel> listOfCropName;
    MultiSelectDialog multiSelectDialogCropType;

    private void BindNearByMandi() {
        ApiInterface retrofitInterFace = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitInterFace.SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiLatLongIsNotNullForApp);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject resulttJason = dataUtil.decryptResponse(jsonObjectResponce);
                        // Both lists are rebuilt on every successful response, so a retry replaces
                        // the entries instead of adding duplicates.
                        NearMandiList = new ArrayList<>();
                        NearMandiIdList = new ArrayList<>();
                        // "MandiName" holds a JSON array encoded as a string, so it is parsed a
                        // second time. Any element without "Name" or "Id" throws JSONException,
                        // which skips setMandispinner and leaves the lists partly filled.
                        JSONArray farmerList = new JSONArray(resulttJason.getString("MandiName"));
                        // Index 0 is a prompt entry with id "0", so NearMandiList and
                        // NearMandiIdList stay index-aligned and a spinner position maps straight
                        // to an id. For example, three mandis give lists of size 4, and position 2
                        // reads NearMandiIdList.get(2), the second mandi's id.
                        NearMandiList.add(getString(R.string.select_mandi));
                        NearMandiIdList.add("0");
                        for (int i = 0; i < farmerList.length(); i++) {
                            JSONObject jsonObject1 = farmerList.getJSONObject(i);
                            NearMandiList.add(jsonObject1.getString("Name"));
                            NearMandiIdList.add(jsonObject1.getString("Id"));
                        }
                        setMandispinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry re-enqueues the same request. Finish calls finishAffinity, which
                    // closes this activity and those below it in the same task. Touch-outside
                    // cancel is off, so the user must pick one.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog11 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                BindNearByMandi();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog13 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            BindNearByMandi();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    private void setMandispinner() {
        ArrayAdapter<String> dataAdapterAgency = new ArrayAdapter<String>(this, R.layout.custom_spinner, NearMandiList);

        // A size above 1 means at least one real mandi besides the prompt. With an empty server
        // list the spinner gets no adapter at all rather than showing only the prompt.
        if (NearMandiList.size() > 1) {
            mandiSpinner.setAdapter(dataAdapterAgency);
        } else {
            mandiSpinner.setAdapter(null);
        }
    }

    private void BindCropTypeSpinner() {
        // One ProgressDialog is created lazily and reused by every retry, and it cannot be
        // dismissed by the user while the request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        ApiInterface retrofitInterFace = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitInterFace.SendJsonRequestWithoutBody(ConfigForAPIURL.AllCropType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        listOfCropName = new ArrayList<>();
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject resulttJason = dataUtil.decryptResponse(jsonObjectResponce);
                        // "CropName" is likewise a JSON array encoded as a string. Any parse
                        // failure leaves listOfCropName partly filled and the dialog not built.
                        JSONArray cropName = new JSONArray(resulttJason.getString("CropName"));
                        for (int i = 0; i < cropName.length(); i++) {
                            JSONObject jsonObject1 = cropName.getJSONObject(i);
                            // The integer Id is the key that preSelectIDsList matches against, so
                            // it must stay an int for earlier selections to be re-ticked.
                            listOfCropName.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("CropName")));
                        }
                        // The selection dialog is built only after the crop list is fully parsed.
                        setCropTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog14 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                BindCropTypeSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog16 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            BindCropTypeSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setCropTypeAutoComplete() {
        // The dialog is rebuilt after every successful crop fetch. It pre-selects
        // alreadySelectedCrop so a refetch keeps the user's earlier choice.
        multiSelectDialogCropType = new MultiSelectDialog()
                .title(getString(R.string.crop_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_crop_type))
                .setMaxSelectionLimit(listOfCropName.size())
                .preSelectIDsList(alreadySelectedCrop) //List of ids that you need to be selected
                .multiSelectList(listOfCropName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // The list is replaced rather than appended, so it always mirrors the
                        // latest submitted selection.
                        alreadySelectedCrop = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedCrop.add(selectedIds.get(i));
                            CropTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    private void getAllDocumentByLoginId() {
        JsonObject jsonObject = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.FarmerProducerOrganization, null);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.registrationDocuments, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // This callback dereferences progressDialog without creating it. The field must
                // already be set, for instance by BindCropTypeSpinner, before this response
                // arrives.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        JSONObject resulttJason = new RequestResponseDataUtil().decryptResponse(jsonObjectResponce);
                        // When IsValid is false only the server's Message is shown, and the grid
                        // and document list are left unchanged.
                        if (resulttJason.getBoolean("IsValid")) {
                            String Invoices = resulttJason.getString("Documents");
                            JSONArray jsonarr_Invoices = new JSONArray(Invoices);
                            // The grid is hidden when the server returns zero documents.
                            if (jsonarr_Invoices.length() > 0) {
                                registrationDocumentsGridView.setVisibility(GridView.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(GridView.GONE);
                            }
                            for (int i = 0; i < jsonarr_Invoices.length(); i++) {
                                JSONObject json_Invoices = jsonarr_Invoices.getJSONObject(i);
                                DocumentsItem item = new DocumentsItem();
                                item.DocumentNameId = json_Invoices.getString("DocumentNameId");
                                item.DocumentName = json_Invoices.getString("DocumentName");
                                // Items are appended to registrationDocumentsList, so the list
                                // must be initialised before this call; entries are not cleared
                                // between calls.
                                registrationDocumentsList.add(item);
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(FarmerProducerRegister.this,
                                        registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            Toast.makeText(FarmerProducerRegister.this, resulttJason.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog17 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog19 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back hands the caller RESULT_OK with an empty Intent.
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    private void SelectImage() {
        // The choices are matched by their text, so any change to a label must also change the
        // matching equals checks below.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int permissionCheck = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA);
                int permissionCheckStorage;
                // From API 33, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for reading
                // images.
                if (Build.VERSION.SDK_INT >= 33) {//For Android 13
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionCheck != PackageManager.PERMISSION_GRANTED && permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int permissionCheckStorage;
                int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT >= 33) {//For Android 13
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED && permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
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
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above both paths ask for READ_MEDIA_IMAGES and CAMERA. The chosen
            // action runs only when every permission in the set is granted.
            Dexter.withActivity(this)
                    .withPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA})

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
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system prompt appear without a custom
                            // rationale dialog. The toast is shown alongside it.
                            token.continuePermissionRequest();
                            Toast.makeText(FarmerProducerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(FarmerProducerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    }
            ).onSameThread().check();
        } else {
            // Below API 33 the set is READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA.
            // All of them must be granted before either action runs.
            Dexter.withActivity(this)
                    .withPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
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
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // This method will be called when the user would have to be shown a
                            // rationale for the permission being requested
                            token.continuePermissionRequest();
                            Toast.makeText(FarmerProducerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(FarmerProducerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }
            ).onSameThread().check();
        }
    }

    private void useFromStorage() {
        Intent choosePhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 22 marks the gallery pick. The camera uses 1 and the place picker uses 21.
        startActivityForResult(choosePhoto, 22);
    }
    Uri imageURI;

    private void captureImage() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intentpic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The directory is created before the URI is built so the camera app has a place to
            // write. Every capture overwrites the same image.jpg.
            File filepic = new File(getFilesDir(), "KS Partner" + "/" + "path");
            if (!filepic.exists()) {
                filepic.mkdirs();
            }
            intentpic.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(FarmerProducerRegister.this, "com.LansaRix.KS_Partner.provider", new File(filepic, "image.jpg")));
            startActivityForResult(intentpic, 1);
        } else {
            Intent intentpic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // imageURI is assigned only on this branch. On API 23 and above the photo is written
            // to files/KS Partner/path/image.jpg instead.
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "CaptureImage"));
            intentpic.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intentpic, 1);
        }
    }



    //******For Checking Permission And Show Alert Dialog When Permission Has Been disabled First Time Prompt********//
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
        // The package-scheme URI opens this app's own details page, where permissions can be
        // granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void pickLocation() {
        // Request code 102 ties this request to the case 102 branch of onRequestPermissionsResult.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    public void checkPermission(String permission, int requestCode) {
        // Only request code 102 is handled here; any other code does nothing.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                // The permission is already held, so the place picker opens at once with result
                // code 21.
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 102:
                // grantResults is empty when the request is interrupted, so the length is checked
                // before reading index 0.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentPiker = new Intent(this, PlacesPickerRequest.class);
                    startActivityForResult(intentPiker, 21);
                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
            // Codes 123 and 124 reopen the image chooser once the first requested permission is
            // granted. Only grantResults[0] is examined.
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
