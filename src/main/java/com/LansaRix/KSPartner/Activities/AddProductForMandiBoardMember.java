/*
 * Lets a user add a product to a mandi: a spinner picks the mandi type, an autocomplete field
 * takes the product name, and an optional photo can be attached. On start it loads the mandi
 * types. Once those arrive, it loads the product names for autocomplete, each as a JSON POST
 * through Retrofit. A camera or gallery photo is turned into a file, compressed with Luban,
 * re-encoded as JPEG and held as a Base64 string until submit. Submit validates the form and posts
 * the mandi id, chosen type id, trimmed name, a requester id and the photo string; on a saved
 * result it hands the returned TempId to MandiBoardMemberRegister and closes. Each network step
 * shows one shared progress dialog and offers Retry on failure.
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

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiBoardMemberRegister;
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

public class AddProductForMandiBoardMember extends Activity {

    MaterialAutoCompleteTextView ProductName;
    /**
     * One dialog, created lazily by whichever of the three network methods runs first, then reused
     * by all of them; each call shows it and each callback dismisses it.
     */
    ProgressDialog progressDialog;
    Spinner MandiType;
    TextView MandiTypeError;
    String TempId;
    Button BtnCancel, BtnSubmit, SelectProductImage;
    TextView ShowProductImageName;
    /**
     * ProductPhotoBitMap holds the Base64 JPEG of the last compressed photo, or the empty string
     * when none is attached, and is sent as the FileName property. MandiNameId comes from the
     * launching intent and is passed to every request.
     */
    String ProductPhotoBitMap = "", MandiNameId;
    /**
     * mandiName and mandiId are parallel lists. Index 0 is the placeholder "Select Mandi" with id
     * "0", and each later index pairs a type's Name with its Id, so one spinner position indexes
     * both.
     */
    ArrayList<String> mandiName = new ArrayList<>();
    ArrayList<String> mandiId = new ArrayList<>();
    /**
     * MandiTypeDataList holds product names and MandiTypeIdDataList their ids at the same indexes,
     * both filled from the product-list response; MandiTypeIdsList collects the ids of
     * autocomplete picks.
     */
    ArrayList<String> MandiTypeDataList = new ArrayList<>();
    ArrayList<String> MandiTypeIdDataList = new ArrayList<>();
    ArrayList<String> MandiTypeIdsList = new ArrayList<>();
    String MandiTypeId;
    /**
     * Id of the mandi type sent on submit; it starts at "0", the same id the spinner placeholder
     * carries.
     */
    String mandiTypeId = "0";
    ImageButton btnImage;

    /**
     * Camera output target below API 23, set before the camera starts and read back when it
     * returns.
     */
    Uri imageURI;

    /**
     * Input file for compressImage, set from either the camera result or the gallery result.
     */
    private File actualImage;
    public static final int PICK_FILE_REQUEST = 11;

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Set to ".jpg" after each successful compression.
     */
    String IDFileExt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_for_mandi_board_member);
        ProductName = findViewById(R.id.productName);
        MandiType = findViewById(R.id.mandiTypeSpinner);
        MandiTypeError = findViewById(R.id.mandiTypeError);
        // getStringExtra returns null when the extra is absent, and whatever it returns is passed
        // to all three requests as is.
        MandiNameId = getIntent().getStringExtra("MandiNameId");

        btnImage = findViewById(R.id.goBack);
        // The back arrow and Cancel both finish without sending anything.
        btnImage.setOnClickListener(view -> finish());
        BtnCancel = findViewById(R.id.buttonCancel);
        BtnCancel.setOnClickListener(view -> finish());
        BtnSubmit = findViewById(R.id.buttonSubmit);
        ShowProductImageName = findViewById(R.id.showPhotoIdProof);
        SelectProductImage = findViewById(R.id.selectProductImage);

        // Submitting goes through validation first; the request itself is only sent from
        // AttemptaddProduct or its Retry.
        BtnSubmit.setOnClickListener(view -> AttemptaddProduct());

        SelectProductImage.setOnClickListener(view -> selectProductImage());

        // The lists load only after a connectivity check passes; the Retry in the failure dialog
        // calls BindMandiTypeAndProduct without checking again.
        if (Config.checkInternetConnectionAndInternetAccess(AddProductForMandiBoardMember.this)) {
            BindMandiTypeAndProduct();
        } else {
            //tell them to check there connection or enable it
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                    SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindMandiTypeAndProduct();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Each selection copies the parallel id. With types A and B loaded, position 2 sets
        // mandiTypeId to B's Id and position 0 sets it back to "0". Hiding the error here clears a
        // message left by an earlier failed submit.
        MandiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                MandiTypeError.setVisibility(View.GONE);
                mandiTypeId = mandiId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Suggestions appear after one typed character; the list behind them is attached later by
        // setAllProductDataList.
        ProductName.setThreshold(1);
        ProductName.setOnItemClickListener((adapterView, view, position, l) -> {
            // The picked text is looked up in the name list and that index is read from the id
            // list, so the two lists must keep the same length and order. With names [Rice, Wheat]
            // and ids [7, 9], picking Wheat gives index 1 and adds "9". For repeated names indexOf
            // returns the first match.
            String selection = adapterView.getItemAtPosition(position).toString();
            int pos = MandiTypeDataList.indexOf(selection);
            String ProductId = MandiTypeIdDataList.get(pos);
            MandiTypeIdsList.add(ProductId);
        });
    }

    /**
     * Validates the spinner and the name, then submits only when both pass and a connectivity
     * check succeeds.
     */
    private void AttemptaddProduct() {
        // Reset errors.
        ProductName.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Position 0 is the "Select Mandi" placeholder, so it counts as no choice.
        if (MandiType.getSelectedItemPosition() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiType;
            cancel = true;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }

        // Both checks always run, so every error shows at once. Focus goes to the last failing
        // field, which is ProductName when both fail. This check uses the trimmed text, as does
        // the value sent.
        if (TextUtils.isEmpty(ProductName.getText().toString().trim())) {
            ProductName.setError(getString(R.string.please_enter_product_name));
            ProductName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductName;
            cancel = true;
        }

        if (cancel) {
            //focusView wont be null if any of above cases get true
            // There was an error; focus the form field with an error.
            //noinspection ConstantConditions
            focusView.requestFocus();
        } else if (Config.checkInternetConnectionAndInternetAccess(AddProductForMandiBoardMember.this)) {
            // The request reads the form when it runs, so the Retry below sends whatever the form
            // holds when pressed, without validating or checking connectivity again.
            addProductForMandiBoardMember();
        } else {
            //tell them to check there connection or enable it
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                    SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        addProductForMandiBoardMember();
                    }).setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Shows a three-item chooser. The click handler compares the tapped label text, so the labels
     * in items and in the equals checks must match exactly.
     */
    private void selectProductImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddProductForMandiBoardMember.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {

            if (items[item].equals("Take Photo")) {
                // Camera permission decides alone whether a request is made; the media or storage
                // check below is computed but does not change the path.
                int permissionCheckForCamera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int permissionCheckForWrite = (Build.VERSION.SDK_INT >= 33) ? ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) : ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                // A permission request is made only when the camera check fails. If the camera
                // permission is granted, the camera opens directly.
                if (permissionCheckForCamera != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[item].equals("Choose from Gallery")) {
                // The gallery path asks for permissions only when both the write and the read (or
                // media images on API 33+) checks fail; either one granted opens the picker at
                // once.
                int permissionStorageWrite = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheckForRead = (Build.VERSION.SDK_INT >= 33) ? ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) : ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionStorageWrite != PackageManager.PERMISSION_GRANTED && permissionCheckForRead != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }
            } else if (items[item].equals("Cancel")) {
                // Cancel only closes the chooser; no state changes.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requesting storage permission from the user
     */
    private void requestStoragePermission(final boolean isCamera) {
        // API 33 and later ask for READ_MEDIA_IMAGES and CAMERA together; older versions ask for
        // both external-storage permissions and CAMERA. Both branches request the camera even for
        // a gallery pick.
        if ((Build.VERSION.SDK_INT >= 33)) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // Runs after the user answers. A gallery request can go ahead with only
                        // the media permission, and the permanent-denial check is separate, so one
                        // answer can open both the picker and the settings dialog.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the media one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                // The camera runs only when every requested permission is granted;
                                // the gallery needs only the media permission.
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
                        public void onPermissionRationaleShouldBeShown(
                                List<com.karumi.dexter.listener.PermissionRequest> permissions,
                                PermissionToken token) {
                            // continuePermissionRequest lets the system prompt appear after the
                            // rationale; the toast shows at the same time rather than replacing
                            // it.
                            token.continuePermissionRequest();
                            Toast.makeText(AddProductForMandiBoardMember.this, getString(R.string.storage_permission_not_granted),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).
                    withErrorListener(error -> {
                        /* showing settings dialog*/
                        showSettingsDialog();
                        // Any Dexter error sends the user toward settings as well as showing the
                        // toast.
                        Toast.makeText(AddProductForMandiBoardMember.this, getString(R.string.storage_permission_not_granted),
                                Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Same flow as the branch above for API levels below 33, where a gallery pick needs
            // only READ_EXTERNAL_STORAGE granted.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // Same rule as above: the camera needs every permission granted, while the
                        // gallery needs only the read permission.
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
                        public void onPermissionRationaleShouldBeShown(
                                List<com.karumi.dexter.listener.PermissionRequest> permissions,
                                PermissionToken token) {
                            token.continuePermissionRequest();
                            // This branch uses a literal message, while the API 33 branch takes
                            // its text from a string resource.
                            Toast.makeText(AddProductForMandiBoardMember.this, "Storage Permission Denied.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).
                    withErrorListener(error -> {
                        /* showing settings dialog*/
                        showSettingsDialog();
                        Toast.makeText(AddProductForMandiBoardMember.this, "Storage Permission Denied.",
                                Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Opens the system image picker with request code 22, which onActivityResult treats as a
     * gallery result.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);
    }

    /**
     * Request code 1 marks a camera result in onActivityResult.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a fixed file in app-private storage shared through the
            // FileProvider. onActivityResult rebuilds the same path, so the two must stay in step,
            // and each capture overwrites image.jpg.
            File imagePath = new File(AddProductForMandiBoardMember.this.getFilesDir(), "KS Partner/path");
            if (!imagePath.exists()) imagePath.mkdirs();

            File newFile = new File(imagePath, "image.jpg");

            // AUTHORITY must match a FileProvider declared for the app and cover this directory,
            // or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(AddProductForMandiBoardMember.this, AUTHORITY, newFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(takePictureIntent, 1);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 23 a file Uri on external storage is handed to the camera and kept in
            // imageURI so the result handler can read it.
            File dest = new File(Environment.getExternalStorageDirectory(), FILENAME);
            imageURI = Uri.fromFile(dest);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // The positive button opens this app's detail settings; Cancel only closes the dialog.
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

    /**
     * AUTHORITY and FILENAME feed captureImage; the two codes are the request codes handled in
     * onRequestPermissionsResult.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    private static final String FILENAME = "CaptureImage";
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" Uri with this app's name makes the settings screen open on this app's own
        // details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier photo stays selected.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File imagePath = new File(AddProductForMandiBoardMember.this.getFilesDir(), "KS Partner/path");
                    if (!imagePath.exists()) imagePath.mkdirs();
                    // Points at the same file captureImage handed to the camera; its existence is
                    // not checked before compressing.
                    actualImage = new File(imagePath, "image.jpg");
                } else {
                    try {
                        // If the copy throws, nothing is compressed and the earlier selection
                        // stays as it was.
                        actualImage = FileUtil.from(AddProductForMandiBoardMember.this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            } else if (requestCode == 22) {
                // A null intent from the picker leaves the earlier selection unchanged.
                if (data != null) {
                    try {
                        // The content Uri from the picker is turned into a File so Luban can read
                        // it; on an IOException nothing is compressed.
                        actualImage = FileUtil.from(AddProductForMandiBoardMember.this, data.getData());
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
     * Runs Luban with gear 3 on actualImage and reports through the listener. Each call starts a
     * new compression of whatever actualImage points at.
     */
    public void compressImage() {

        // ProductPhotoBitMap and the shown file name are set in onSuccess. onError clears both and
        // tells the user.
        Luban.compress(AddProductForMandiBoardMember.this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is decoded at full size and re-encoded as JPEG at
                        // quality 70. NO_WRAP keeps the Base64 free of line breaks, so it goes
                        // into the JSON as one plain string.
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bmOptions);
                        byte[] imageBytes = getBytesFromBitmap(bitmap);
                        ProductPhotoBitMap = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        // The label is fixed and does not reflect the real file name.
                        ShowProductImageName.setText("ProductImage.jpg");
                        IDFileExt = ".jpg";
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "compress error", e);
                        ProductPhotoBitMap = "";
                        ShowProductImageName.setText("");
                        Toast.makeText(AddProductForMandiBoardMember.this, "Could not process the selected photo.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the bitmap as JPEG bytes at quality 70; the caller must pass a decoded, non-null
     * bitmap.
     */
    private byte[] getBytesFromBitmap(Bitmap scaledBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Handles the two local request codes. A grant on either reopens the photo chooser, and a
     * denial shows a long toast. Only grantResults[0] is checked, so with several permissions in
     * one request the first alone decides. Other codes pass through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    selectProductImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case CAMERA_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    selectProductImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    /**
     * Rebuilds the autocomplete adapter from an array copy of MandiTypeDataList, so later changes
     * to that list show only after this runs again.
     */
    private void setAllProductDataList() {
        String array[] = MandiTypeDataList.toArray(new String[MandiTypeDataList.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array);
        ProductName.setAdapter(adapter);
        ProductName.setThreshold(1);
    }

    /**
     * First of two chained loads. It fetches the mandi types for MandiNameId, fills the spinner,
     * and only then starts the product load, so the spinner is filled before names are suggested.
     */
    private void BindMandiTypeAndProduct() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddProductForMandiBoardMember.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Not shown while the activity is finishing, when its window may already be gone.
        if (!isFinishing()) {
            progressDialog.show();
        }
        RequestResponseDataUtil jsonRequestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = jsonRequestResponseDataUtil.allMandiTypeForMandiBM(MandiNameId);

        //create handle for the RetrofitInstance interface
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.AllMandiTypeForMandiBM, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                //dismiss progress bar
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    // Dismissed only when the dialog has no owner activity and is still showing.
                    progressDialog.dismiss();
                }
                //other codes to handle what happens when the has no error
                JsonObject jsonObject1 = response.body();
                // Only HTTP 200 is parsed; any other code opens the Retry/Close dialog. The body
                // goes through decryptResponse and must yield IsValid. A missing key or malformed
                // Result throws JSONException, which is only logged and leaves the screen as it
                // was.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responeseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObjectValue = responeseDataUtil.decryptResponse(jsonObject1);
                        Boolean isvalid = jsonObjectValue.getBoolean("IsValid");
                        if (isvalid) {
                            // Fresh lists replace the old ones, so a retry does not append
                            // duplicates.
                            mandiName = new ArrayList<>();
                            mandiId = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObjectValue.getString("Result"));

                            // The placeholder sits at index 0 in both lists. For a Result of two
                            // entries, mandiName becomes [Select Mandi, A, B] and mandiId becomes
                            // ["0", idA, idB].
                            mandiName.add("Select Mandi");
                            mandiId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                mandiName.add(jsonObject2.getString("Name"));
                                mandiId.add(jsonObject2.getString("Id"));
                            }
                            setMandiTypeDataList();
                            // The product load runs only after the spinner is filled and only on a
                            // second connectivity check; its Retry skips that check.
                            if (Config.checkInternetConnectionAndInternetAccess(AddProductForMandiBoardMember.this)) {
                                BindAllProductForMandiName();
                            } else {
                                //tell them to check there connection or enable it
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                                        SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sweetAlertDialog1 -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            BindAllProductForMandiName();
                                        }).setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            }
                        } else {
                            // IsValid false shows the server's Message, and neither the spinner
                            // nor the product list is filled.
                            Toast.makeText(AddProductForMandiBoardMember.this, jsonObjectValue.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Close ends the activity. Retry repeats the whole chained load, including the
                    // product request that follows it.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                            SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(
                                    sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiTypeAndProduct();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A transport failure gets the same Retry/Close choice as a non-200 response.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                        SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(
                                sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiTypeAndProduct();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    private void setMandiTypeDataList() {
        // Built over the current mandiName list, whose positions line up with mandiId for the
        // spinner listener.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mandiName);
        MandiType.setAdapter(adapter);
    }

    /**
     * Second load. It fetches the products for MandiNameId and fills the name and id lists used by
     * autocomplete.
     */
    private void BindAllProductForMandiName() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddProductForMandiBoardMember.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        RequestResponseDataUtil jsonRequestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = jsonRequestResponseDataUtil.allTempProductForAPI(MandiNameId);

        //create handle for the RetrofitInstance interface
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.AllTempProductForAPI, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                //dismiss progress bar
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //other codes to handle what happens when the has no error
                JsonObject jsonObject1 = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responeseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObjectValue = responeseDataUtil.decryptResponse(jsonObject1);
                        Boolean isvalid = jsonObjectValue.getBoolean("IsValid");
                        if (isvalid) {
                            // New lists replace the previous ones, so a reload does not keep stale
                            // names and ids.
                            MandiTypeDataList = new ArrayList<>();
                            MandiTypeIdDataList = new ArrayList<>();
                            // Entries come from the MandiTypeAndProductByMandiId array; each one
                            // adds its ProductName and Id at the same index in the two lists.
                            JSONArray jsonArray = new JSONArray(jsonObjectValue.getString("MandiTypeAndProductByMandiId"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                ProductName.setTextColor(Color.BLACK);
                                // Overwritten by each entry, so after the loop it holds the last
                                // entry's value; an empty array leaves it unchanged.
                                MandiTypeId = jsonObject2.getString("MandiTypeId");
                                MandiTypeDataList.add(jsonObject2.getString("ProductName"));
                                MandiTypeIdDataList.add(jsonObject2.getString("Id"));
                            }
                            setAllProductDataList();
                        } else {
                            // A false IsValid leaves the earlier suggestions in place and shows
                            // the server's Message.
                            Toast.makeText(AddProductForMandiBoardMember.this, jsonObjectValue.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                            SweetAlertDialog.ERROR_TYPE);
                    // The title shows the HTTP status: a 500 with message Internal Server Error
                    // reads "Internal Server Error - 500".
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(
                                    sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry repeats only the product load; the mandi types already
                                // shown are kept.
                                BindAllProductForMandiName();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                        SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(
                                sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllProductForMandiName();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Sends the form: MandiNameId, the spinner's mandiTypeId, the trimmed product name and the
     * fixed RequestById as requester, plus the photo under FileName. All values are read at call
     * time, so a Retry sends the current form.
     */
    private void addProductForMandiBoardMember() {
        //show progress bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddProductForMandiBoardMember.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        RequestResponseDataUtil jsonRequestResponseDataUtil = new RequestResponseDataUtil();
        String ProductNameValue = ProductName.getText().toString().trim();
        String AdminId = ConfigForAPIURL.RequestById;

        JsonObject jsonObject = jsonRequestResponseDataUtil.addTempProduct(MandiNameId,
                mandiTypeId, ProductNameValue, AdminId);
        // Added after the body is built, so FileName carries the Base64 photo, or the empty string
        // when no photo was attached.
        jsonObject.addProperty("FileName", ProductPhotoBitMap);

        //create handle for the RetrofitInstance interface
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = service.SendJsonRequest(ConfigForAPIURL.AddProductForMandiBoardMember, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                //dismiss progress bar
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //other codes to handle what happens when the has no error
                JsonObject jsonObject1 = response.body();
                // A non-200 status skips parsing and offers Retry or Close.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responeseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObjectValue = responeseDataUtil.decryptResponse(jsonObject1);
                        Boolean isvalid = jsonObjectValue.getBoolean("IsValid");
                        if (isvalid) {
                            // Success needs both IsValid and IsSaved to be true; either false
                            // keeps the form open and shows the server's Message.
                            Boolean issaved = jsonObjectValue.getBoolean("IsSaved");
                            if (issaved) {
                                TempId = jsonObjectValue.getString("TempId");
                                // Also stored in the static field on MandiBoardMemberRegister
                                // before the activity closes.
                                MandiBoardMemberRegister.TempId = TempId;
                                Toast.makeText(AddProductForMandiBoardMember.this, jsonObjectValue.getString("Message"), Toast.LENGTH_LONG).show();

                                // Closing only after a saved result keeps the form for a retry
                                // when saving fails.
                                finish();
                            } else {
                                Toast.makeText(AddProductForMandiBoardMember.this, jsonObjectValue.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddProductForMandiBoardMember.this, jsonObjectValue.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                            SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(
                                    sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry resubmits the current form values without validating them
                                // again.
                                addProductForMandiBoardMember();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddProductForMandiBoardMember.this,
                        SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(
                                sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // A transport failure offers the same resubmit or Close choice.
                            addProductForMandiBoardMember();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
}
