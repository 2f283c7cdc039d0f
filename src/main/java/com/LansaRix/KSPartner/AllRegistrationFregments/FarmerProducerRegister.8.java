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
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Farmer producer registration screen: loads the state, district, city and
 * area lists for the spinners, checks whether a PAN number already exists,
 * shows the date-of-birth picker and renders the registration documents list.
 */
public class FarmerProducerRegister extends FragmentActivity {
    MaterialEditText PanNumber;
    ProgressDialog progressDialog;
    ArrayList<String> stateName, stateId, districtName, districtId, cityName, cityId, areaName, areaId;
    String StateId, DistrictId, CityId;
    /**
     * This stays false until a PAN check reply arrives.
     */
    boolean isPanNumberExist;
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    private int month, day, year;
    static String dateOfBirthString;
    TextView DocumentError;
    /**
     * This is the index of the document row whose image was last tapped. It is set before
     * SelectImage so the chosen image can be matched to that row.
     */
    int position;

    /**
     * Loads all states into the state spinner. No input is needed, and the reply is not checked
     * for IsValid.
     */
    private void BindStateData() {
        // One ProgressDialog is reused by every request method. It is made non-cancelable so the
        // back key cannot hide it while a call is pending.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on an activity that is finishing would fail, so show is skipped in that
        // case.
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is used only on the 200 path. For non-2xx codes Retrofit leaves it
                // null.
                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    // Only status 200 counts as success. For any other code, the title shows
                    // "message - code", Retry runs this same method again, and Close calls
                    // finishAffinity, which finishes this activity and those below it in the task.
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        // Fresh lists are made on each success, so a retry replaces the earlier
                        // entries instead of appending duplicates.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        // The value is read with getString and then reparsed. This works whether
                        // "States" holds a JSON array or a string containing one.
                        String item = jsonObject.getString("States");
                        JSONArray jsonArray = new JSONArray(item);
                        // Index 0 is always a placeholder with id "0", so stateName and stateId
                        // stay parallel. For example, [{Id:"7",Name:"X"}] gives names ["Select
                        // State","X"] and ids ["0","7"].
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            stateName.add(jsonObject1.getString("Name"));
                            stateId.add(jsonObject1.getString("Id"));
                        }

                        setStateSpinner();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindStateData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the districts of StateId into the district spinner. It must run after a state is
     * chosen.
     */
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // StateId must be a decimal integer string. Null or non-numeric text makes parseInt throw
        // after the progress dialog is already showing.
        request = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        // Unlike the state list, district, city and area replies carry IsValid.
                        // When it is false, the server Message is shown as a toast and the
                        // previous lists stay in place.
                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            String item = jsonObject.getString("Districts");
                            JSONArray jsonArray = new JSONArray(item);
                            districtName.add("Select District");
                            districtId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                districtName.add(jsonObject1.getString("Name"));
                                districtId.add(jsonObject1.getString("Id"));
                            }

                            setDistrictSpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindDistrictData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the cities of DistrictId into the city spinner. It must run after a district is
     * chosen.
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // DistrictId must be a decimal integer string, as with StateId in BindDistrictData.
        request = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            String item = jsonObject.getString("Cities");
                            JSONArray jsonArray = new JSONArray(item);
                            cityName.add("Select City");
                            cityId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                cityName.add(jsonObject1.getString("Name"));
                                cityId.add(jsonObject1.getString("Id"));
                            }

                            setCitySpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindCityData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the areas of CityId into the area spinner. It must run after a city is chosen.
     */
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // CityId must be a decimal integer string, as with StateId in BindDistrictData.
        request = requestResponseDataUtil.getArea(Integer.parseInt(CityId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AreasByCityId, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            String item = jsonObject.getString("AreaList");
                            JSONArray jsonArray = new JSONArray(item);
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                areaName.add(jsonObject1.getString("Name"));
                                areaId.add(jsonObject1.getString("Id"));
                            }

                            setAreaSpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindAreaData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Asks the server whether the trimmed PAN text is already registered, and records the answer
     * in isPanNumberExist.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String panNumber = PanNumber.getText().toString().trim();
        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        request = requestResponseDataUtil.checkPANNoExist(null, panNumber);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);
                        // isPanNumberExist changes only on a 200 reply. After a failed or retried
                        // call, it keeps its previous value, which is false until the first
                        // successful check.
                        boolean isPANNoExist = jsonObject.getBoolean("IsExistPANNo");
                        if (isPANNoExist) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            // The error already set on PanNumber is not cleared here, so a
                            // previous "already exists" message stays visible.
                            isPanNumberExist = false;
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckPanNumberData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Opens the date-of-birth picker. Birth dates less than 18 years before today cannot be
     * selected.
     */
    private void setDate() {
        final Calendar c = Calendar.getInstance();
        // The fields start at 0, so on the first open the picker begins on today's date. Once a
        // date has been picked, it reopens on that date.
        if (year == 0 || month == 0 || day == 0) {
            // These defaults are read before c is moved back 18 years, so the same Calendar serves
            // both as the start date and as the max-date bound.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Latest selectable birth date is 18 years before today
        c.add(Calendar.YEAR, -18);

        DatePickerDialog datePickerDialog = new DatePickerDialog(FarmerProducerRegister.this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // These assignments update the activity fields. The day and month used in the next
                // two lines are those fields, so the order of these lines matters.
                FarmerProducerRegister.this.year = year;
                FarmerProducerRegister.this.month = monthOfYear;
                FarmerProducerRegister.this.day = dayOfMonth;
                // DatePicker months are 0-based, hence month + 1. Picking 5 March 1990 gives
                // monthOfYear 2 and shows "5/3/1990".
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append(month + 1).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // The stored form is month, day, year separated by spaces. The same 5 March 1990
                // becomes "3 5 1990". Anything that parses dateOfBirthString depends on this
                // order.
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        // The bound comes from c after the 18-year shift. For example, on 10 June 2024 the latest
        // selectable date is 10 June 2006.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shows one row per DocumentsItem. getItem returns null and getItemId returns 0, so callers
     * must read items from data directly.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
        Context context;
        ArrayList<DocumentsItem> data;
        LayoutInflater inflter;

        public RegistrationDocumentsAdapter(Context context, ArrayList<DocumentsItem> data) {
            this.context = context;
            this.data = data;
            inflter = (LayoutInflater.from(context));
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
        public View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a fresh row, so no image or scale type carries over from a
            // recycled view.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView DocumentName = view.findViewById(R.id.documentName);
            // The name is passed through Html.fromHtml together with the red asterisk, so any
            // markup characters in DocumentName are rendered rather than shown literally.
            DocumentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000> *</font>"));
            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            imgDocument.setOnClickListener(view1 -> {
                DocumentError.setVisibility(View.GONE);
                // The row index is stored before the picker opens, because the selection result
                // arrives after this handler returns.
                FarmerProducerRegister.this.position = position;
                SelectImage();
            });

            // The bitmap is shown only once the item is marked selected. Otherwise the layout's
            // default image remains.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }
}
