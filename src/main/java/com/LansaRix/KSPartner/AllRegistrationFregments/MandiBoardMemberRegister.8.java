package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen for a Mandi board member. Each server-side check below (referral code,
 * mobile number, voter card, PAN) shares one progress dialog and the same retry-or-close error
 * handling, and writes its result into this activity's fields.
 */
public class MandiBoardMemberRegister extends FragmentActivity {
    TextView ProductSpinner,DocumentError;
    ProgressDialog progressDialog;
    MultiSelectProductDialog multiSelectProductDialog;
    ArrayList<MultiSelectProductModel> listOfProductServiceName;
    ArrayList<Integer> alreadyProductSelectedServices;
    boolean isVoterNumberExist,isPanNumberExist,isProfilePicture,isMandatoryDocument;
    MaterialEditText ReferralCode,AadharCard,MobileNo,PanNumber;
    Button BtnApplyReferral;
    int referralCodeId;
    int position;

    /**
     * Builds the product multi-select dialog. The maximum selection is fixed at the list size when
     * the dialog is built, and zero selections are allowed.
     */
    private void setProductsAutoComplete() {
        multiSelectProductDialog =
                new MultiSelectProductDialog()
                        .title(getString(R.string.products)) //setting title for dialog
                        .titleSize(25)
                        .positiveText(getString(R.string.done))
                        .negativeText(getString(R.string.cancel))
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(listOfProductServiceName.size())

                        .preSelectIDsList(alreadyProductSelectedServices) //List of ids that you need to be selected
                        .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                        .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                            // Replaces alreadyProductSelectedServices with a new list instead of
                            // changing the one passed to preSelectIDsList.
                            @Override
                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                // will return list of selected IDS
                                alreadyProductSelectedServices=new ArrayList<>();
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    alreadyProductSelectedServices.add(selectedIds.get(i));

                                    // This is set inside the loop, so with zero selections the
                                    // label keeps its previous text. Otherwise it ends up showing
                                    // dataString.
                                    ProductSpinner.setText(dataString);
                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.d("ContentValues", "Dialog cancelled");
                            }
                        });
    }

    /**
     * Sends the trimmed referral code together with the mobile number, so the mobile field should
     * be filled before the code is applied. When it succeeds, the field and button are locked so
     * the same code cannot be applied twice.
     */
    private void CheckReferralCode() {
        // One ProgressDialog is created lazily and reused by every check. A second check started
        // while one is pending reuses the same dialog, and the first response dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Not cancelable, so the user cannot close the spinner while the request is in flight.
        // Only the response or failure callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity can throw a window-token error, so show() is
        // skipped then. The request is still sent.
        if (!isFinishing()) {

            progressDialog.show();
        }

        String strReferralCode = ReferralCode.getText().toString().trim();
        String strMobileNo=MobileNo.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectRequest = requestResponseDataUtil.referCodeExist(strReferralCode,strMobileNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObjectRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The spinner is dismissed only when getOwnerActivity() returns null and the
                // dialog is showing. This runs before the body is read, so it happens on every
                // response code.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                // Only HTTP 200 is decoded. Any other code goes to the retry dialog, even though a
                // body may be present.
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectGetReferCodeExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        // IsValid and IsRefer are read in that order. A missing key throws
                        // JSONException, which is only logged, so the UI and referralCodeId keep
                        // their previous state.
                        if (jsonObjectGetReferCodeExist.getBoolean("IsValid")) {
                            // Only this branch sets referralCodeId. Until it runs, the field keeps
                            // its default of 0.
                            if (jsonObjectGetReferCodeExist.getBoolean("IsRefer")) {
                                referralCodeId=jsonObjectGetReferCodeExist.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                // The server reports the code as not referable, so its message is
                                // shown and the field is cleared to force a new entry.
                                Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetReferCodeExist.getString("Message"), Toast.LENGTH_SHORT).show();
                                ReferralCode.setText("");
                            }
                        } else {
                            // The request is invalid, so the message is shown but the entered code
                            // is left in place.
                            Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetReferCodeExist.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // The title carries the HTTP status, for example "Not Found - 404". Close
                    // calls finishAffinity(), which finishes this activity and the ones below it
                    // in the task with the same affinity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                // Retry reruns the whole method, so it rebuilds the request from
                                // the current field text rather than resending the old request.
                                sweetAlertDialog.dismissWithAnimation();
                                CheckReferralCode();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            // Network or conversion failure. The handling matches a non-200 response, except the
            // title is the generic error string.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckReferralCode();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Clears and flags the mobile field when the number is already registered. A false result
     * changes nothing, so an earlier error message stays until the field is edited.
     */
    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String CheckMobileNo = MobileNo.getText().toString().trim();
        String requestById = ConfigForAPIURL.RequestById;
        // The location and IP address sent with this check are always these fixed literals, not
        // values read from the device.
        String location = "0.0 ,0.0", ipAddress = "0.0.0.0";
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectGetRequest = requestResponseDataUtil.checkMobileNoExist(CheckMobileNo, requestById, location, ipAddress);

        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObjectGetRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectCheckMobileNo = jsonToMap.decryptResponse(jsonObjectResponse);
                        // Only IsExistUserName is read. A missing key is logged and leaves the
                        // field unchanged.
                        if (jsonObjectCheckMobileNo.getBoolean("IsExistUserName")) {
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                IsMobileExist();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            IsMobileExist();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    String AadharCardNo,VoterCardNo;
    /**
     * Checks the number typed into the AadharCard field against the voter-card endpoint. The
     * outcome is kept in isVoterNumberExist, AadharCardNo and VoterCardNo.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        // Read once here. If the field is edited while the request is pending, the request still
        // holds the old value.
        final String strVoterNo = AadharCard.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectVoterCardExistRequest = requestResponseDataUtil.isVoterCardExist(strVoterNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObjectVoterCardExistRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectGetVoterCardExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        // When IsValid is false, only a toast is shown, and isVoterNumberExist,
                        // AadharCardNo and VoterCardNo keep their previous values.
                        if (jsonObjectGetVoterCardExist.getBoolean("IsValid")) {
                            if (jsonObjectGetVoterCardExist.getBoolean("IsVoterExist")) {
                                isVoterNumberExist = true;
                                AadharCard.setError(jsonObjectGetVoterCardExist.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // A free number is recorded as VoterCardNo and AadharCardNo is
                                // blanked, so only one of the two identifiers is held at a time.
                                // The field is re-read here rather than reusing strVoterNo.
                                isVoterNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetVoterCardExist.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Sets isPanNumberExist from the server and flags the PAN field when the number is taken.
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
        String strPanNo = PanNumber.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The first argument is passed as null. Only the PAN number goes into the request from
        // this screen.
        JsonObject jsonObjectPanNoExistRequest = requestResponseDataUtil.checkPANNoExist(null, strPanNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObjectPanNoExistRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectCheckPanNoExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        // A missing IsExistPANNo key throws, so isPanNumberExist keeps whatever
                        // value it had before this call.
                        if (jsonObjectCheckPanNoExist.getBoolean("IsExistPANNo")) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * List adapter for the required upload documents. Each row shows the document name and a
     * tappable image slot backed by a DocumentsItem.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;
        ArrayList<DocumentsItem> data;

        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Rows are addressed only by position. getItem and getItemId return constant values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so a selected bitmap is re-applied below each
            // time the row is drawn.
            View view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView documentName = view.findViewById(R.id_2.documentName);
            // The red asterisk is appended to every name, so each listed document is shown as
            // mandatory.
            documentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000> *</font>"));
            final ImageView imgDocument = view.findViewById(R.id_2.imgDocument);
            // A tap marks the pending image as a mandatory document rather than the profile
            // picture and hides the document error. It then stores the row index before
            // SelectImage() is called, so the index is in place when that method runs.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                MandiBoardMemberRegister.this.position = position;
                SelectImage();
            });
            // An unselected row keeps the layout's default image.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }

    //date picker, limited to dates at least 18 years back
    private void setDate(){
        // cal first supplies today's date as the picker's starting point, then is moved back 18
        // years to act as the upper bound.
        final Calendar cal = Calendar.getInstance();
        // year stays 0 only until a date is first picked. After that the dialog reopens on the
        // last chosen date.
        if (year == 0) {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        // Shifts the bound back 18 years from today. The latest selectable birth date is exactly
        // 18 years before today, with day and month kept.
        cal.add(Calendar.YEAR, -18);
        DatePickerDialog dialog = new DatePickerDialog(this,R.style.CalendarDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        // The callback parameters shadow the fields, so the fields are written
                        // through the qualified this.
                        MandiBoardMemberRegister.this.year = year;
                        MandiBoardMemberRegister.this.month = month;
                        MandiBoardMemberRegister.this.day = day;
                        // The visible text is day/month/year with the month made 1-based. For
                        // example, month index 2 and day 7 show as "7/3/" followed by the year.
                        DateOfBirth.setText(new StringBuffer().append(MandiBoardMemberRegister.this.day).append("/")
                                .append(MandiBoardMemberRegister.this.month + 1).append("/").append(MandiBoardMemberRegister.this.year));
                        DateOfBirthError.setVisibility(View.GONE);
                        // The stored form is month, day and year separated by spaces, with the
                        // month 1-based. For example, month index 2 and day 7 become "3 7 "
                        // followed by the year.
                        dateOfBirthString=MandiBoardMemberRegister.this.month+1+" "+MandiBoardMemberRegister.this.day+" "+MandiBoardMemberRegister.this.year;

                    }
                }, year, month, day);
        // The minimum age is enforced only by this maximum date. No earliest date is set.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
    }

    /**
     * The last picked date, with month 0-based as DatePicker uses it. All three are 0 before the
     * first pick.
     */
    private int year;
    private int month;
    private int day;
    static TextView DateOfBirthError;

    static String dateOfBirthString;

    static EditText DateOfBirth;

}
