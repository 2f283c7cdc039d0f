package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen with cascading state, district, city and area lists. Each level is loaded
 * from the id chosen at the level above. It also has a date-of-birth picker limited to ages 18 and
 * up, and a list of document slots to fill with images.
 */
public class FarmerRegister extends FragmentActivity {
    // Date and Time
    private int year, month, day;
    //FarmerInfo
    static EditText DateOfBirth;
    /**
     * These are static, so the value is shared by every instance of this activity.
     */
    static String dateOfBirthString;
    static TextView DateOfBirthError;
    //Documents
    TextView DocumentError;

    /**
     * These are set before SelectImage so the picked image can be routed. A mandatory document
     * goes to the row at position, and the profile picture is handled separately.
     */
    boolean isProfilePicture, isMandatoryDocument;
    int position;
    //API Call
    ProgressDialog progressDialog;
    //GlobalVariable
    ArrayList<String> stateName, stateId;
    ArrayList<String> districtName, districtId;
    ArrayList<String> cityName, cityId;
    ArrayList<String> areaName, areaId;
    /**
     * These hold the chosen ids as strings and are parsed to int when the next level is requested.
     */
    String StateId, DistrictId, CityId;

    private void BindStateData() {
        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                // The body is decrypted only on HTTP 200. Any other status skips parsing and
                // offers a retry.
                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData =  new RequestResponseDataUtil().decryptResponse(myResponse);
                        // The lists are replaced rather than added to, so a retry or a repeated
                        // response never duplicates entries.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray cast = new JSONArray(decryptedData.getString("States"));
                        // Index 0 is always a placeholder with id "0", so the spinner position and
                        // the list index line up. Any real state sits at position 1 or higher in
                        // both lists.
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int i = 0; i < cast.length(); i++) {
                            JSONObject childJSONObject = cast.getJSONObject(i);
                            stateName.add(childJSONObject.getString("Name"));
                            stateId.add(childJSONObject.getString("Id"));
                        }
                        // The spinner is built only after both lists are complete, so it never
                        // sees a partly filled list.
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry re-runs the whole state load, and it can be repeated
                                // without limit.
                                BindStateData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void BindDistrictData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The dialog is shown only while the activity is not finishing, since showing a window for
        // a finishing activity can fail.
        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        // StateId must hold a numeric string. Integer.parseInt throws NumberFormatException on
        // null or non-numeric text, before any request is sent.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData = new RequestResponseDataUtil().decryptResponse(myResponse);

                        // When IsValid is false, the server's Message is shown and the district
                        // lists keep their previous contents.
                        if (decryptedData.getBoolean("IsValid")) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            JSONArray cast = new JSONArray(decryptedData.getString("Districts"));
                            districtName.add("Select District");
                            districtId.add("0");

                            for (int i = 0; i < cast.length(); i++) {
                                JSONObject childJSONObject = cast.getJSONObject(i);
                                districtName.add(childJSONObject.getString("Name"));
                                districtId.add(childJSONObject.getString("Id"));
                            }
                            // The district spinner is rebuilt only after both district lists are
                            // filled.
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry re-runs the district load, which parses StateId again.
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindDistrictData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void BindCityData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        // DistrictId must hold a numeric string, or parseInt throws before the call is made.
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData =  new RequestResponseDataUtil().decryptResponse(myResponse);

                        // When IsValid is false, the server's Message is shown and the city lists
                        // keep their previous contents.
                        if (decryptedData.getBoolean("IsValid")) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            JSONArray cast = new JSONArray(decryptedData.getString("Cities"));
                            // The city placeholder text is "Select". Its id "0" marks no choice,
                            // the same as in the other lists.
                            cityName.add("Select");
                            cityId.add("0");

                            for (int i = 0; i < cast.length(); i++) {
                                JSONObject childJSONObject = cast.getJSONObject(i);
                                cityName.add(childJSONObject.getString("Name"));
                                cityId.add(childJSONObject.getString("Id"));
                            }
                            // The city spinner is rebuilt only after both city lists are filled.
                            setCitySpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry re-runs the city load, which parses DistrictId again.
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindCityData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void BindAreaData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        // CityId must hold a numeric string, or parseInt throws before the call is made.
        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData = new RequestResponseDataUtil().decryptResponse(myResponse);

                        // When IsValid is false, the server's Message is shown and the area lists
                        // keep their previous contents.
                        if (decryptedData.getBoolean("IsValid")) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            JSONArray cast = new JSONArray(decryptedData.getString("AreaList"));
                            areaName.add("Select Area");
                            areaId.add("0");

                            for (int i = 0; i < cast.length(); i++) {
                                JSONObject childJSONObject = cast.getJSONObject(i);
                                areaName.add(childJSONObject.getString("Name"));
                                areaId.add(childJSONObject.getString("Id"));
                            }
                            // The area spinner is rebuilt only after both area lists are filled.
                            setAreaSpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry re-runs the area load, which parses CityId again.
                                BindAreaData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindAreaData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * This opens a date-of-birth picker capped at 18 years before today. On selection it fills the
     * field, hides the error and stores the formatted value.
     */
    private void setDate() {

        Calendar c = Calendar.getInstance();

        // The fields start at 0, so on first open the picker is seeded with today's date. Later
        // opens start from the last chosen date.
        if (year == 0 || month == 0 || day == 0) {
            //get the current date
            year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        //Subtract 18 years
        c.add(Calendar.YEAR, -18);

        //Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int firstYear, int firstMonth,
                                  int firstDay) {
                // set calendar date
                year = firstYear;
                month = firstMonth;
                day = firstDay;

                // DatePicker months are zero-based, so one is added for display as day/month/year.
                // For example, month 0 is shown as 1.
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append((month + 1)).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // This value is month number, day and year separated by spaces, with the month
                // made one-based. For example, picker month 4 and day 7 give "5 7 " followed by
                // the year.
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        // The latest pickable date is today minus 18 years, so only a date of birth at least 18
        // years back can be chosen. For example, on day D of year Y the last allowed day is D of
        // year Y minus 18.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    //Registration Documents Adapter
    private class RegistrationDocumentsAdapter extends BaseAdapter {

        Context context;
        ArrayList<DocumentsItem> data;
        LayoutInflater inflter;

        /**
         * data is kept by reference, so getCount and getView always reflect its current contents.
         */
        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, so no image or listener from an earlier row
            // carries over.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView documentName = view.findViewById(R.id.documentName);
            // Every document gets a red asterisk, marking all of them as required. DocumentName is
            // also parsed as HTML.
            documentName.setText(Html.fromHtml(data.get(i).DocumentName + "<font color=#FF0000> *</font>"));

            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            // The flags and the row index are recorded before SelectImage, so the chosen image is
            // stored against this row.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                // i is the row index, and it matches the index into data.
                position = i;
                SelectImage();
            });

            // Only rows with a chosen document show its bitmap. The others keep the layout's
            // default image.
            if (data.get(i).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(i).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            return view;
        }
    }
}
