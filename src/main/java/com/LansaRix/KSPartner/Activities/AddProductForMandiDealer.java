/*
 * Lets the user add a product to a mandi, identified by the "MandiNameId" intent extra. On start
 * it loads that mandi's types into the spinner and, once that succeeds, loads existing product
 * names as autocomplete suggestions for the name field. An optional photo comes from the camera or
 * the gallery; it is compressed, re-encoded as JPEG and kept as a Base64 string in
 * ProductPhotoBitMap. Submitting validates the spinner and the name, then posts the mandi id, the
 * chosen type id, the name, the requester id and the photo string; a saved response stores the
 * returned TempId in MandiDealerRegister's static field and closes the screen. All three requests
 * reuse one lazily created progressDialog, and mandiId must stay index-aligned with mandiName
 * because the spinner listener maps the selected position into mandiId.
 */
package com.LansaRix.KSPartner.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiDealerRegister;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProductForMandiDealer extends Activity {

    static {
        // Runs once when the class is initialised, before any instance exists; if the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the activity cannot
        // be created.
        System.loadLibrary("native-lib");

    }

    Button SelectProductImage, BtnCancel, BtnSubmit;
    TextView ShowProductImageName, MandiTypeError;
    Spinner MandiType;
    /**
     * TempId receives the server id after a successful save, IDFileExt becomes ".jpg" once a photo
     * is processed, and MandiNameId is the intent extra passed to every request builder (null if
     * the extra is absent).
     */
    String TempId, MandiTypeId, IDFileExt, MandiNameId;
    /**
     * Source file handed to the compressor; set in onActivityResult just before compressImage
     * runs.
     */
    private File actualImage;
    /**
     * Base64 of the processed JPEG, or empty when no photo was chosen or compression failed; sent
     * under the "FileName" key on submit.
     */
    String ProductPhotoBitMap = "";
    /**
     * Shared by all three network calls; each call creates it only if it is still null and then
     * reuses it.
     */
    ProgressDialog progressDialog;
    MaterialAutoCompleteTextView ProductName;
    ImageButton btnImage;
    /**
     * Parallel lists: index i of mandiName is the spinner label and index i of mandiId is its id,
     * with a placeholder at index 0 once loaded.
     */
    ArrayList<String> mandiName = new ArrayList<>();
    ArrayList<String> mandiId = new ArrayList<>();
    /**
     * Starts as "0", the same id as the placeholder entry, and is updated by the spinner listener.
     */
    String mandiTypeId = "0";


    public static final int PICK_FILE_REQUEST = 11;
    /**
     * File name at the external storage root used as the camera target below API 23.
     */
    private static final String FILENAME = "CaptureImage";
    /**
     * Camera target URI below API 23; onActivityResult reads it back after the camera returns, so
     * it must survive until then.
     */
    Uri imageURI;
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_for_mandi_board_member);

        ProductName = findViewById(R.id.productName);
        MandiType = findViewById(R.id.mandiTypeSpinner);
        MandiTypeError = findViewById(R.id.mandiTypeError);


        // May be null if the caller omitted the extra; it is still passed to every request.
        MandiNameId = getIntent().getStringExtra("MandiNameId");
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> finish());
        BtnCancel = findViewById(R.id.buttonCancel);
        BtnCancel.setOnClickListener(view -> finish());
        BtnSubmit = findViewById(R.id.buttonSubmit);
        ShowProductImageName = findViewById(R.id.showPhotoIdProof);
        SelectProductImage = findViewById(R.id.selectProductImage);
        SelectProductImage.setOnClickListener(view -> selectProductImage());


        // Connectivity gates only the first attempt; the Retry button calls
        // BindMandiTypeAndProduct without checking again.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindMandiTypeAndProduct();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog.dismissWithAnimation();
                BindMandiTypeAndProduct();
            }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }


        // The spinner reports its initial selection on its own once an adapter is set, so
        // mandiTypeId becomes "0" (the placeholder) without user action.
        MandiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                MandiTypeError.setVisibility(View.GONE);
                // Example: if Result is [{Name:"A",Id:"7"}], mandiName is [Select Mandi, A] and
                // mandiId is [0, 7]; picking position 1 sets mandiTypeId to "7".
                mandiTypeId = mandiId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        BtnSubmit.setOnClickListener(view -> AttemptaddProduct());
    }

    /**
     * Both checks run before any early exit, so every error is shown at once; focus goes to the
     * last failing field, which is ProductName when both fail.
     */
    private void AttemptaddProduct() {

        ProductName.setError(null);

        View focusView = null;
        boolean cancel = false;

        // Position 0 is the "Select Mandi" placeholder added in BindMandiTypeAndProduct, so it
        // counts as no choice.
        if (MandiType.getSelectedItemPosition() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setError(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiType;
            cancel = true;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(ProductName.getText().toString())) {
            ProductName.setError(getString(R.string.please_enter_product_name));
            ProductName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductName;
            cancel = true;
        }


        // The photo is optional: nothing checks ProductPhotoBitMap, so a product can be sent with
        // an empty image string.
        if (cancel) {
            focusView.requestFocus();
        } else if (Config.checkInternetConnectionAndInternetAccess(this)) {
            addProductForMandiDealer();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog.dismissWithAnimation();
                addProductForMandiDealer();
            }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * The dialog branches by comparing the tapped label text, so the strings in items must match
     * the ones tested below.
     */
    private void selectProductImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int CameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int StoragePermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    StoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    StoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera path goes straight to capture when CAMERA is granted; otherwise it
                // asks through requestStoragePermission(true).
                if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int camPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int StoragePermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    StoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    StoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Permissions are requested only when both the write check and the media/read
                // check fail; if either one is granted, the picker opens directly.
                if (camPermission != PackageManager.PERMISSION_GRANTED && StoragePermission != PackageManager.PERMISSION_GRANTED) {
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

    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The permission set depends on the API level, matching the split in
            // selectProductImage. The camera runs only on a full grant, the gallery on the media
            // (below API 33 the read) grant alone.
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // For the gallery, the media grant alone is enough even if CAMERA was
                            // refused; the camera needs every permission in the set.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // Checked separately from the grant test above, so a permanently
                            // refused camera permission can bring up the settings dialog while the
                            // gallery picker also opens.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system permission prompt appear, and
                            // the toast is shown alongside it.
                            token.continuePermissionRequest();
                            Toast.makeText(AddProductForMandiDealer.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(dexterError -> {
                        // Any Dexter error is handled like a refusal: the user is pointed to the
                        // app settings.
                        showSettingsDialog();
                        Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33 the set is the read, write and camera permissions; the gallery needs
            // the read grant alone.
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Same rule as the API 33+ branch, with the read permission standing
                            // in for the media permission.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                            Toast.makeText(AddProductForMandiDealer.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(dexterError -> {
                        showSettingsDialog();
                        Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }


    private void useFromStorage() {
        // Launched with request code 2, which onActivityResult treats as a gallery pick.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        // From API 23 the camera writes into app-private storage through a content URI; older
        // devices get a plain file URI on external storage.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // onActivityResult rebuilds this exact directory and file name to find the photo, so
            // both places must change together; every capture overwrites the same image.jpg.
            File path = new File(this.getFilesDir(), "KS Partner/path");
            if (!path.exists()) path.mkdirs();
            File imageFile = new File(path, "image.jpg");
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
            // belongs to a declared provider whose paths cover this directory.
            Uri outputFileUri = FileProvider.getUriForFile(AddProductForMandiDealer.this, "com.LansaRix.KS_Partner.provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri); // set the image file name
            // Request code 1 marks a camera result in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fi = new File(Environment.getExternalStorageDirectory(), FILENAME);
            // Stored in the field because the camera result intent does not return it;
            // onActivityResult turns it back into a file.
            imageURI = Uri.fromFile(fi);
            in.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(in, 1);

        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        // The "package:" URI built from this app's package name opens this app's own details page,
        // where the user can grant the refused permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored and
        // leaves the previous photo and label unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= 23) {
                    File path = new File(this.getFilesDir(), "KS Partner/path");
                    if (!path.exists()) path.mkdirs();
                    // On API 23+ the camera has written to the fixed file named in captureImage,
                    // so the result intent is not needed.
                    actualImage = new File(path, "image.jpg");
                } else {
                    try {
                        // Converts the stored file URI into a File; on IOException the method
                        // returns without compressing, so any earlier photo stays in place.
                        actualImage = FileUtil.from(AddProductForMandiDealer.this, imageURI);

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                }
                compressImage();
            } else if (requestCode == 2) {
                // Both the intent and its data URI must be present; otherwise the pick is silently
                // ignored.
                if (data != null) {
                    if (data.getData() != null) {
                        Uri contentUri = data.getData();
                        try {
                            // The picked content URI is turned into a File because the compressor
                            // takes a File, not a URI.
                            actualImage = FileUtil.from(AddProductForMandiDealer.this, contentUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        compressImage();
                    }
                }


            }
        }
    }

    /**
     * Compression runs asynchronously and reports through the listener, so ProductPhotoBitMap is
     * updated only after the callback. Submitting before then sends the previous value.
     */
    public void compressImage() {

        Luban.compress(this, actualImage).putGear(3).launch(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.i("TAG", "start");
            }

            @Override
            public void onSuccess(File file) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The compressed file is decoded and then re-encoded at JPEG quality 80 by
                // getBytesFromBitmap, so the uploaded bytes are a second compression of Luban's
                // output.
                Bitmap BitmapImage = BitmapFactory.decodeFile(file.getPath(), options);
                // A failed decode returns null and falls through, leaving the earlier photo string
                // and label untouched.
                if (BitmapImage != null) {
                    byte[] ImageBytes = getBytesFromBitmap(BitmapImage);
                    // NO_WRAP keeps the Base64 on one line with no newline characters, so it goes
                    // into the JSON property as a single string.
                    ProductPhotoBitMap = Base64.encodeToString(ImageBytes, Base64.NO_WRAP);
                    ShowProductImageName.setText("ProductImage.jpg");
                    IDFileExt = ".jpg";
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "compress error", e);
                // Clearing the string and label means a failed photo is submitted as empty rather
                // than as the previous image.
                ProductPhotoBitMap = "";
                ShowProductImageName.setText("");
                Toast.makeText(AddProductForMandiDealer.this, "Could not process the selected photo.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The whole JPEG is built in memory; for a 2 MB result the byte array and its Base64 text,
     * about 2.7 MB, are held at the same time.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; on a grant the photo chooser is shown again so
        // the user picks the source once more.
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                //If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectProductImage();
                } else {
                    //Displaying a toast if permission is not granted
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;


            case CAMERA_PERMISSION_CODE:
                //If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectProductImage();
                } else {
                    //Displaying a toast if permission is not granted
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void addProductForMandiDealer() {
        // The same dialog instance as the loading calls; it is created here only if neither load
        // created it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddProductForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog when the activity is already finishing, because a dialog cannot
        // be attached to a window that is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String ProductNameS = ProductName.getText().toString().trim();

        String requestById = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The helper builds the body from the mandi id, the selected type id, the trimmed name and
        // the requester id; the photo is added next under the "FileName" key.
        JsonObject inputJsonObject = requestResponseDataUtil.addTempProduct(MandiNameId, mandiTypeId, ProductNameS, requestById);
        inputJsonObject.addProperty("FileName", ProductPhotoBitMap);


        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AddProductForMandiBoardMember, inputJsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // This dialog is never given an owner activity here, so getOwnerActivity() returns
                // null and the dismissal runs whenever the dialog is showing.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseString = response.body();
                int Res = response.code();
                // The body is read only for HTTP 200; any other code goes to the retry dialog
                // instead of being decrypted.
                if (Res == 200) {
                    try {
                        // A missing key such as IsValid or Message throws JSONException, which is
                        // only printed; the screen then stays open with no message shown.
                        JSONObject response1 = new RequestResponseDataUtil().decryptResponse(responseString);
                        boolean IsValid = response1.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsSaved = response1.getBoolean("IsSaved");
                            if (IsSaved) {

                                TempId = response1.getString("TempId");
                                // The static field makes the new id visible to the registration
                                // screen after this activity finishes.
                                MandiDealerRegister.TempId = TempId;

                                Toast.makeText(AddProductForMandiDealer.this, response1.getString("Message"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddProductForMandiDealer.this, response1.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddProductForMandiDealer.this, response1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(AddProductForMandiDealer.this.getString(R.string.error)).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                addProductForMandiDealer();
                            }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(AddProductForMandiDealer.this.getString(R.string.error)).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            addProductForMandiDealer();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * First of two chained loads: the product list starts only after the type list succeeds.
     */
    private void BindMandiTypeAndProduct() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject inputJsonObject = requestResponseDataUtil.allMandiTypeForMandiBM(MandiNameId);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllMandiTypeForMandiBM, inputJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseString = response.body();
                int Res = response.code();
                if (Res == 200) {
                    try {
                        JSONObject response1 = new RequestResponseDataUtil().decryptResponse(responseString);
                        boolean IsValid = response1.getBoolean("IsValid");
                        if (IsValid) {
                            // Fresh lists replace the old ones before filling, so a retry does not
                            // duplicate entries, and the listener reads the new ids.
                            mandiName = new ArrayList<>();
                            mandiId = new ArrayList<>();
                            JSONArray statusJsonArray = new JSONArray(response1.getString("Result"));
                            // The placeholder at index 0 pairs with id "0", which
                            // AttemptaddProduct rejects by position.
                            mandiName.add("Select Mandi");
                            mandiId.add("0");
                            for (int i = 0; i < statusJsonArray.length(); i++) {
                                JSONObject jsonObject1 = statusJsonArray.getJSONObject(i);
                                mandiName.add(jsonObject1.getString("Name"));
                                mandiId.add(jsonObject1.getString("Id"));
                            }
                            // The spinner is bound before the product load starts, so types can be
                            // chosen even if that second request fails.
                            setMandiTypeDataList();

                            // Connectivity is checked again before the second request; its Retry
                            // loads only the products and does not reload the types.
                            if (Config.checkInternetConnectionAndInternetAccess(AddProductForMandiDealer.this)) {
                                BindAllProductForMandiName();
                            } else {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            BindAllProductForMandiName();
                                        }).setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            }


                        } else {
                            // When IsValid is false, the spinner keeps its previous contents and
                            // the product load never starts.
                            Toast.makeText(AddProductForMandiDealer.this, response1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    // The title combines the HTTP reason and status, for example "Not Found -
                    // 404".
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiTypeAndProduct();
                            }).setCanceledOnTouchOutside(false);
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

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(AddProductForMandiDealer.this.getString(R.string.error)).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiTypeAndProduct();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Despite the names, these hold product names and product ids from the product list, filled by
     * BindAllProductForMandiName.
     */
    ArrayList<String> MandiTypeDataList = new ArrayList<>();
    ArrayList<String> MandiTypeIdDataList = new ArrayList<>();

    private void setMandiTypeDataList() {
        // The adapter is built over mandiName itself, so spinner position i corresponds to mandiId
        // index i.
        ArrayAdapter arrayAdapter = new ArrayAdapter(AddProductForMandiDealer.this, android.R.layout.simple_list_item_1, mandiName);
        MandiType.setAdapter(arrayAdapter);
    }

    /**
     * Supplies autocomplete suggestions only; the submitted name is whatever text is in the field.
     */
    private void BindAllProductForMandiName() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject inputJsonObject = requestResponseDataUtil.allTempProductForAPI(MandiNameId);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllTempProductForAPI, inputJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseString = response.body();
                int Res = response.code();
                if (Res == 200) {
                    try {
                        JSONObject response1 = new RequestResponseDataUtil().decryptResponse(responseString);
                        boolean IsValid = response1.getBoolean("IsValid");
                        if (IsValid) {

                            // Replaced on each successful load so that a retry does not add
                            // duplicate suggestions.
                            MandiTypeDataList = new ArrayList<>();
                            MandiTypeIdDataList = new ArrayList<>();


                            // The array comes from a JSON string under this key, not from a nested
                            // array.
                            JSONArray statusJsonArray = new JSONArray(response1.getString("MandiTypeAndProductByMandiId"));


                            for (int i = 0; i < statusJsonArray.length(); i++) {
                                JSONObject jsonObject1 = statusJsonArray.getJSONObject(i);
                                ProductName.setTextColor(Color.BLACK);
                                // Overwritten on every item, so it ends with the last item's
                                // value; an empty array leaves it unchanged.
                                MandiTypeId = jsonObject1.getString("MandiTypeId");
                                MandiTypeDataList.add(jsonObject1.getString("ProductName"));
                                MandiTypeIdDataList.add(jsonObject1.getString("Id"));
                            }
                            // Runs even when the array is empty, which binds an empty adapter and
                            // shows no suggestions.
                            setAllProductDataList();


                        } else {
                            Toast.makeText(AddProductForMandiDealer.this, response1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                            .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAllProductForMandiName();
                            }).setCanceledOnTouchOutside(false);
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

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(AddProductForMandiDealer.this.getString(R.string.error)).setContentText(AddProductForMandiDealer.this.getString(R.string.error_msg))
                        .setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllProductForMandiName();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setAllProductDataList() {
        // The list is copied to an array, so the adapter does not see later changes to
        // MandiTypeDataList.
        String[] array = MandiTypeDataList.toArray(new String[MandiTypeDataList.size()]);
        ArrayAdapter arrayAdapter = new ArrayAdapter(AddProductForMandiDealer.this, android.R.layout.simple_list_item_1, array);
        ProductName.setAdapter(arrayAdapter);
        // A threshold of 1 shows matching suggestions after the first typed character.
        ProductName.setThreshold(1);
    }


}
