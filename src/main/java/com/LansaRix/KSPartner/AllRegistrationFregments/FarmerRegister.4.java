package com.LansaRix.KSPartner.AllRegistrationFregments;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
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

/**
 * Screen for farmer registration that loads nearby mandis, crop types and the required documents
 * from the server, and lets the user take a photo or pick one from the gallery.
 */
public class FarmerRegister extends FragmentActivity {
    ProgressDialog progressDialog;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    MyGridView registrationDocumentsGridView;
    TextView BrandNameSpinner, CropTypeSpinner;
    Spinner mandiSpinner;
    /**
     * Parallel lists: the entry at index i in NearMandiList is the name for the id at index i in
     * NearMandiIdList, so a spinner position can be mapped straight to an id.
     */
    ArrayList<String> NearMandiList, NearMandiIdList;
    ArrayList<DocumentsItem> registrationDocumentsList;
    ArrayList<MultiSelectModel> listOfBrandName, listOfCropName;
    /**
     * Ids from the last submitted selection, passed back to each dialog so earlier choices show as
     * checked.
     */
    ArrayList<Integer> alreadySelectedBrandName, alreadySelectedCrop;
    MultiSelectDialog multiSelectDialogBrandName, multiSelectDialogCropType;
    Uri imageURI;

    private void setBrandNameAutoComplete() {
        // Built from listOfBrandName, which must be filled first because setMaxSelectionLimit
        // reads its size.
        multiSelectDialogBrandName = new MultiSelectDialog()
                .title(getString(R.string.brand_name)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_brand_name))
                .setMaxSelectionLimit(listOfBrandName.size())
                .preSelectIDsList(alreadySelectedBrandName)
                .multiSelectList(listOfBrandName)
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedBrandName = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedBrandName.add(selectedIds.get(i));
                            BrandNameSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    private void BindNearByMandi() {
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiLatLongIsNotNullForApp);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject AllMandiResponse = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject AllBanksNamesvalue = requestResponseDataUtil.decryptResponse(AllMandiResponse);
                        NearMandiList = new ArrayList<>();
                        NearMandiIdList = new ArrayList<>();
                        // MandiName holds a JSON array encoded as a string, so it is parsed a
                        // second time. A missing key or non-array text throws JSONException, which
                        // is caught below, and the spinner is left untouched.
                        JSONArray AllBanksNamesvalues = new JSONArray(AllBanksNamesvalue.getString("MandiName"));
                        // Index 0 is a placeholder with id "0", and both lists get it so they stay
                        // aligned. Example: 3 mandis returned gives lists of size 4, and spinner
                        // position 2 maps to the id of the second mandi.
                        NearMandiList.add(getString(R.string.select_mandi));
                        NearMandiIdList.add("0");

                        for (int i = 0; i < AllBanksNamesvalues.length(); i++) {
                            JSONObject Branchvalue = AllBanksNamesvalues.getJSONObject(i);
                            NearMandiList.add(Branchvalue.getString("Name"));
                            NearMandiIdList.add(Branchvalue.getString("Id"));
                        }
                        setMandispinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                // The retry request is asynchronous, so dismissing right after it
                                // does not wait for the new result.
                                BindNearByMandi();
                                pDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            BindNearByMandi();
                            pDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void setMandispinner() {
        ArrayAdapter<String> BanksNameAdapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, NearMandiList);
        // A size above 1 means at least one real mandi besides the placeholder. With only the
        // placeholder, the adapter is cleared instead.
        if (NearMandiList.size() > 1) {
            mandiSpinner.setAdapter(BanksNameAdapter);
        } else {
            mandiSpinner.setAdapter(null);
        }
    }

    private void BindCropTypeSpinner() {
        // One ProgressDialog is reused across calls and retries. It is created only the first
        // time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        // Not cancelable, so the user cannot dismiss it while the request is in flight. It is
        // closed only in the callbacks.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequestWithoutBody(ConfigForAPIURL.AllCropType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Dismissed only while it is showing.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject AllCropTypeResponse = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        listOfCropName = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject AllCropTypeNamesvalue = requestResponseDataUtil.decryptResponse(AllCropTypeResponse);
                        JSONArray AllCropTypeNamesvalues = new JSONArray(AllCropTypeNamesvalue.getString("CropName"));

                        for (int i = 0; i < AllCropTypeNamesvalues.length(); i++) {
                            JSONObject AllCropTypevalue = AllCropTypeNamesvalues.getJSONObject(i);
                            // The integer Id becomes the MultiSelectModel id. These ids are what
                            // onSelected returns and what preSelectIDsList matches against.
                            listOfCropName.add(new MultiSelectModel(Integer.valueOf(AllCropTypevalue.getInt("Id")), AllCropTypevalue.getString("CropName")));
                        }
                        setCropTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                BindCropTypeSpinner();
                                pDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            BindCropTypeSpinner();
                            pDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void setCropTypeAutoComplete() {
        multiSelectDialogCropType = new MultiSelectDialog()
                .title(getString(R.string.crop_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_crop_type))
                .setMaxSelectionLimit(listOfCropName.size())
                .preSelectIDsList(alreadySelectedCrop)
                .multiSelectList(listOfCropName)
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedCrop = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedCrop.add(selectedIds.get(i));
                            CropTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    private void getAllDocumentByLoginId() {
        RequestResponseDataUtil resendOtpAPI = new RequestResponseDataUtil();
        // The request body is built for the Farmer role, with null as the second argument.
        JsonObject registrationDocument = resendOtpAPI.registrationDocuments(Config.memberRoleId.Farmer, null);
        // call registration Documents Http
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequest(ConfigForAPIURL.registrationDocuments, registrationDocument);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject registrationDocuments = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject registrationDocument = requestResponseDataUtil.decryptResponse(registrationDocuments);
                        // When IsValid is false, the server's Message is shown as a toast. A
                        // missing key throws, and the broad catch below swallows it.
                        if (registrationDocument.getBoolean("IsValid")) {

                            String DocumentName = registrationDocument.getString("Documents");
                            JSONArray getRegistrationDocumentName = new JSONArray(DocumentName);
                            // An empty document array hides the grid completely.
                            if (getRegistrationDocumentName.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < getRegistrationDocumentName.length(); i++) {
                                JSONObject getAllDocument = getRegistrationDocumentName.getJSONObject(i);
                                DocumentsItem documentsItem = new DocumentsItem();
                                documentsItem.DocumentNameId = getAllDocument.getString("DocumentNameId");
                                documentsItem.DocumentName = getAllDocument.getString("DocumentName");
                                // Items are appended to registrationDocumentsList, which this
                                // method never clears or creates, so it must exist before the
                                // first call.
                                registrationDocumentsList.add(documentsItem);
                                // The adapter is rebuilt on every item, so after the loop the grid
                                // shows the full list.
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(FarmerRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            String failureMessage = registrationDocument.getString("Message");
                            Toast.makeText(FarmerRegister.this, failureMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                // The error dialog is dismissed before the request is sent again.
                                pDialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // RESULT_OK is set even on back, so the calling activity always gets OK from this screen.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    private void SelectImage() {
        // These labels are compared by equals in the click handler below, so any change must be
        // made in both places.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(options, (dialog, item) -> {

            if (options[item].equals("Take Photo")) {
                int CameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int WebStoragePermission;
                // From API 33, image read access is checked through READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {
                    WebStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    WebStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera opens when either the camera or the image-read permission is granted.
                // Otherwise both are requested.
                if (CameraPermission == PackageManager.PERMISSION_GRANTED || WebStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }

            } else if (options[item].equals("Choose from Gallery")) {
                int WriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int ReadStoragePermission;
                if (Build.VERSION.SDK_INT >= 33) {
                    ReadStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    ReadStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery opens unless both the write and the read permission are denied.
                if (WriteStoragePermission != PackageManager.PERMISSION_GRANTED && ReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }

            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void requestStoragePermission(boolean isCamera) {
        // On API 33 and above, the request covers media images and the camera. Below that, it
        // covers read and write storage and the camera.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        // isCamera decides which action runs once every permission is granted. If
                        // any permission is denied, neither action runs.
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
                    // Continuing the token lets the system prompt appear. Without it, the request
                    // stays pending.
                    token.continuePermissionRequest();
                    Toast.makeText(FarmerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
            }).withErrorListener(error -> {
                showSettingsDialog();
                Toast.makeText(FarmerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }).onSameThread().check();
        } else {
            Dexter.withActivity(this).withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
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
                            token.continuePermissionRequest();
                            Toast.makeText(FarmerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(FarmerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }).onSameThread().check();
        }
    }

    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        // On API 23 and above, the camera app gets a content URI from FileProvider pointing into
        // this app's private files directory.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent SouceicameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // mkdirs also creates missing parent folders. The provider's path configuration must
            // cover this directory, or no URI can be made for it.
            File path = new File(FarmerRegister.this.getFilesDir(), "KS Partner" + "/" + "path");
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name is fixed, so each capture overwrites the previous one.
            File file = new File(path, "image.jpg");
            // The authority must equal the provider authority declared in the manifest. Otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri photouri = FileProvider.getUriForFile(FarmerRegister.this, "com.LansaRix.KS_Partner.provider", file);
            SouceicameraImage.putExtra(MediaStore.EXTRA_OUTPUT, photouri);
            // Start the Intent
            startActivityForResult(SouceicameraImage, 1);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File sdCard = Environment.getExternalStorageDirectory();
            File image = new File(sdCard, "CaptureImage");
            // imageURI is assigned only on this older path. The newer path keeps its URI in a
            // local variable.
            imageURI = Uri.fromFile(image);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            // Start the Intent
            startActivityForResult(cameraIntent, 1);
        }
    }
}
