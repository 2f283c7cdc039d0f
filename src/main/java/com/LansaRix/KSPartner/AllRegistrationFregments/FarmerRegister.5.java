package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KS_Partner.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * Activity for farmer registration: permission checks, location picking, form validation,
 * and profile and document image capture and compression.
 */
public class FarmerRegister extends FragmentActivity {




    Spinner districtSpinner, stateSpinner, citySpinner, areaSpinner;

    EditText SetFarmLocation;

    TextView DistrictError, StateError, CityError, AreaError,
            FarmingTypeError, DocumentError, AccountTypeError;

    static EditText DateOfBirth;

    static String dateOfBirthString;

    static TextView DateOfBirthError;

    TextView FarmingTypesSpinner;

    ImageView imgProfilePicture;

    MaterialEditText FirstName, LastName,
            AddressLine1, AddressLine2, AlternateMobileNumber, CompanyName, WebSiteURL, AccountHolderName,
            AccountNumber, ConfirmAccountNumber, PanNumber, MobileNo, AadharCard;


    MaterialAutoCompleteTextView IFSCCode;
    String setFarmLocation, Lat, Lon;


    ArrayList<Integer> alreadySelectedServices;

    String ProfileFileExt;
    boolean isProfilePicture;
    private File actualImage;
    Uri imageURI;
    String profilePicture;

    ArrayList<DocumentsItem> registrationDocumentsList;

    boolean isMandatoryDocument;
    int position;

    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    MyGridView registrationDocumentsGridView;

    boolean isPanNumberExist;
    boolean isAadhaarNumberExist;
    boolean isVoterNumberExist;


    /*Alert Box Method For Permission*/
    private void showSettingsDialog() {
        // Opens this app's details screen, where permissions can be granted by hand.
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
        // A "package:" URI with this app's package name makes the settings screen open this app's
        // page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Method For Picking the Farm Location
     */
    public void pickLocation() {
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }



    /**
     * Method For Check Permission
     *
     * @param permission     Passing Permission To Check
     * @param mRequestCode   Request Code
     */
    public void checkPermission(final String permission, final int mRequestCode) {

        // Only request code 102 is handled. Any other code falls through and does nothing. The
        // codes 102 and 21 must match the cases in onRequestPermissionsResult and
        // onActivityResult.
        switch (mRequestCode) {

            case 102:

                //Location Permission
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {

                    ActivityCompat.requestPermissions(this, new String[]{permission}, mRequestCode);


                } else {

                    //Permission Granted
                    startActivityForResult(new Intent(FarmerRegister.this, PlacesPickerRequest.class), 21);

                }

                break;

            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        switch (requestCode) {


            // An empty grantResults array is treated as a denial, as happens when the permission
            // request is interrupted. Only the first result is checked because a single permission
            // is requested.
            case 102://Location Permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(FarmerRegister.this, PlacesPickerRequest.class), 21);


                } else {

                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();

                }

                break;

            // Storage and camera grants both resume image selection.
            case 123://Storage Permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SelectImage();

                } else {

                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();

                }
                break;

            case 124://Camera Permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SelectImage();

                } else {

                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();

                }
                break;


            default:

                break;
        }

    }


    /**
     * Method For Transporter Registration Attempt
     */
    private void attemptTransporterRegistration() {

        // Reset errors.
        FirstName.setError(null);
        LastName.setError(null);
        AddressLine1.setError(null);
        AddressLine2.setError(null);
        StateError.setVisibility(View.GONE);
        DistrictError.setVisibility(View.GONE);
        CityError.setVisibility(View.GONE);
        AreaError.setVisibility(View.GONE);
        DateOfBirthError.setVisibility(View.GONE);
        AlternateMobileNumber.setError(null);
        CompanyName.setError(null);
        WebSiteURL.setError(null);
        AccountHolderName.setError(null);
        AccountTypeError.setVisibility(View.GONE);
        AccountNumber.setError(null);
        ConfirmAccountNumber.setError(null);
        IFSCCode.setError(null);
        PanNumber.setError(null);
        DocumentError.setVisibility(View.GONE);
        boolean cancel = false;
        // Each failing check below overwrites focusView, so the last failing check in this
        // sequence gets focus. The mobile, Aadhaar, farming type and document checks come last and
        // win over the fields checked before them, so reordering the checks changes which field is
        // focused.
        View focusView = null;


        if (!isPanNumberExist) {

            // PAN is optional. When filled it must be five letters, four digits and one letter,
            // e.g. "ABCDE1234F". If isPanNumberExist is set, registration is blocked even for an
            // empty field.
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {

                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = PanNumber;
                cancel = true;
            }

        } else {

            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;

        }

        // A mismatch with AccountNumber is reported first. The length and digit checks run only
        // when both fields agree, and an empty confirmation passes when AccountNumber is also
        // empty.
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        } else if (!(ConfirmAccountNumber.getText().toString().length() == 16) && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.account_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        }

        // Only null counts as missing. dateOfBirthString is static and keeps its value for as long
        // as the class stays loaded.
        if (dateOfBirthString == null) {

            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;

        } else {

            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");

        }

        // Account number is optional. When filled it must be exactly 16 digits.
        if (!(AccountNumber.getText().toString().length() == 16) && !TextUtils.isEmpty(AccountNumber.getText().toString())) {

            AccountNumber.setError(getString(R.string.account_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountNumber;
            cancel = true;

        } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(AccountNumber.getText().toString())) {

            AccountNumber.setError(getString(R.string.enter_only_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountNumber;
            cancel = true;

        }

        // Optional. When filled it takes 2 to 20 characters drawn from letters, spaces,
        // apostrophes and dots.
        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {

            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountHolderName;
            cancel = true;

        }

        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {

            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = IFSCCode;
            cancel = true;

        }

        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {

            WebSiteURL.setError(getString(R.string.invalid_url));
            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = WebSiteURL;
            cancel = true;

        }

        // Optional and not trimmed, so surrounding spaces fail the pattern. When filled it must be
        // 10 digits starting with 6-9, e.g. "9876543210".
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {

            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AlternateMobileNumber;
            cancel = true;

        }

        // Position 0 of each location spinner means nothing is selected.
        if (stateSpinner.getSelectedItemPosition() == 0) {

            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;

        } else if (stateSpinner.getSelectedItemPosition() > 0) {

            StateError.setVisibility(View.GONE);

        }

        if (districtSpinner.getSelectedItemPosition() == 0) {

            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(getString(R.string.please_select_district));
            DistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = districtSpinner;
            cancel = true;

        } else if (districtSpinner.getSelectedItemPosition() > 0) {

            DistrictError.setVisibility(View.GONE);

        }

        if (citySpinner.getSelectedItemPosition() == 0) {

            CityError.setVisibility(View.VISIBLE);
            CityError.setText(getString(R.string.please_select_city));
            CityError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = citySpinner;
            cancel = true;

        } else if (citySpinner.getSelectedItemPosition() > 0) {

            CityError.setVisibility(View.GONE);

        }

        if (areaSpinner.getSelectedItemPosition() == 0) {

            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;

        } else if (areaSpinner.getSelectedItemPosition() > 0) {

            AreaError.setVisibility(View.GONE);

        }

        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {

            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;

        } else if (AddressLine1.getText().toString().trim().length() < 2) {


            AddressLine1.setError(getString(R.string.address_line_must_have));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;

        }

        // Optional. When filled it follows the same pattern as the account holder name, except
        // that it has no literal space (\s still allows whitespace).
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {

            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;

        }

        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {


            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;

        }

        // Required, and trimmed before matching, unlike the alternate number.
        if (TextUtils.isEmpty(MobileNo.getText().toString().trim())) {

            MobileNo.setError(getString(R.string.provide_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;

        } else if (!MobileNo.getText().toString().trim().matches("^[6-9][0-9]{9}")) {

            MobileNo.setError(getString(R.string.invalid_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;

        }



        /* Checking Aadhaar Number*/
        if (!isAadhaarNumberExist && !isVoterNumberExist) {

            if (TextUtils.isEmpty(AadharCard.getText().toString())) {

                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;

            } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$")
                    && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;


            }

        } else {

            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        }


        if (alreadySelectedServices.size() == 0) {

            FarmingTypeError.setVisibility(View.VISIBLE);
            FarmingTypeError.setText("Please select at least one farming type.");
            FarmingTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = FarmingTypesSpinner;
            cancel = true;

        } else {

            FarmingTypeError.setVisibility(View.GONE);

        }

        // Every listed document is required, and cancel stays true if any item has no image.
        // DocumentError is rewritten on each pass, so the item checked last decides whether it is
        // shown.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {

            /* Checking If Documents Are Empty */
            if (registrationDocumentsList.get(i).imageByteArray == null) {

                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));
                focusView = registrationDocumentsGridView;
                cancel = true;

            } else {

                DocumentError.setVisibility(View.GONE);

            }


        }



        /*If any error occurs, stop the registration
         * and focus the field with the error**/
        if (cancel) {

            // focusView is never null here, because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();

        } else {

            if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {

                FarmerRegistrationMethod();

            } else {

               /* Alert any problem with user internet Connection
                  and Provide Retry Button for check again*/

                SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {

                            dialog.dismissWithAnimation();
                            FarmerRegistrationMethod();

                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();

            }

        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results 1, 2 and 21 are used only when RESULT_OK is returned. Request 100 is handled
        // only when the result is not OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1://Camera
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // On Android 6.0 and above, the camera image is read from a fixed file in
                        // app storage, "KS Partner/path/image.jpg", and the capture must have
                        // written to that exact path. Older versions copy the image from imageURI.
                        File file = new File(getFilesDir(), "KS Partner/path");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        actualImage = new File(file, "image.jpg");

                    } else {
                        try {
                            actualImage = FileUtil.from(this, imageURI);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    compressImage();

                    break;

                case 2://SDCard
                    // A null data Intent means no image was chosen, so nothing is compressed.
                    if (data != null) {

                        try {
                            actualImage = FileUtil.from(this, data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        compressImage();

                    }

                    break;

                case 21: //Current Location
                    if (data != null) {

                        String location = data.getStringExtra("Address");
                        // String.format("%s", null) yields "null" instead of throwing, so a
                        // missing "Address" extra fails the India check and the picker opens
                        // again.
                        String address = String.format("%s", data.getStringExtra("Address"));
                        // Keeps only the text after the last comma, e.g. "Pune, Maharashtra,
                        // India" gives " India" with its leading space. The match below is exact,
                        // so a trailing space or any extra suffix is rejected.
                        String setFarmLocation = address.substring(address.lastIndexOf(",") + 1);

                        if (setFarmLocation.matches(" India")) {
                            String latitude = data.getStringExtra("Lat");
                            String longitude = data.getStringExtra("Lon");
                            SetFarmLocation.setText(location);
                            this.setFarmLocation = location;
                            Lat = latitude;
                            Lon = longitude;
                        } else {



                            Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();

                            // Reopens the picker until a location in India is chosen. Lat and Lon
                            // keep their earlier values until then.
                            pickLocation();

                        }


                    }

                    break;
            }
        } else if (requestCode == 100) {
            recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }
    }


    /**
     * Compresses actualImage and stores the result as Base64 on the document at position, on the
     * profile picture, or on both, depending on isMandatoryDocument and isProfilePicture. Both the
     * flags and position must be set before the image is picked.
     */
    public void compressImage() {

        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        // An undecodable file leaves every field unchanged.
                        if (bitmap != null) {
                            byte[] byteArray = getBytesFromBitmap(bitmap);

                            /* Mandatory Document Bottom Adapter With Showing Document Name */
                            if (isMandatoryDocument) {

                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension includes the dot, e.g. ".jpg", and is taken from
                                // the compressed file's name. The bytes themselves are always
                                // JPEG.
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the Base64 text on one line with no inserted
                                // newlines.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                registrationDocumentsAdapter.notifyDataSetChanged();

                            }

                            /*Profile Image Setting On Compressed File*/
                            if (isProfilePicture) {

                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                profilePicture = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));

                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 90, whatever format the source file had.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }




}
