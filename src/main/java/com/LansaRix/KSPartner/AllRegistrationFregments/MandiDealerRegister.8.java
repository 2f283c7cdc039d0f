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
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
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

public class MandiDealerRegister extends FragmentActivity {

    MaterialEditText ReferralCode;
    TextView MandiTypeSpinner;
    TextView ProductSpinner;
    Button BtnApplyReferral;
    MaterialEditText MobileNo;
    MaterialEditText PanNumber;
    MaterialEditText AadharCard;
    MultiSelectDialog multiSelectDialog = null;  // Mandi Type
    MultiSelectProductDialog multiSelectProductDialog = null; // Product Mandi
    ArrayList<MultiSelectModel> listOfServiceName;
    ArrayList<MultiSelectProductModel> listOfProductServiceName;
    ArrayList<Integer> alreadySelectedServices;
    ArrayList<Integer> alreadyProductSelectedServices;
    boolean isMandatoryDocument, isProfilePicture;
    private int year, month, day;
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    static String dateOfBirthString;
    int position;
    int referralCodeId;
    String AadharCardNo, VoterCardNo;
    boolean isVoterNumberExist, isPanNumberExist;
    ProgressDialog progressDialog;
    TextView DocumentError;


    //  This Method Set Mandi Type Name..//////////////////////////////////
    private void setMandiTypeAutoComplete() {
        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.mandi_type)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfServiceName.size())
                .preSelectIDsList(alreadySelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // The selection is rebuilt from scratch on every submit, so ids from an
                        // earlier selection never remain. The label is set only inside the loop,
                        // so with no ids the stored list becomes empty while the label keeps its
                        // earlier text.
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                            MandiTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    //    This Method Set Product Data......//////////////////////////////
    private void setProductsAutoComplete() {
        multiSelectProductDialog = new MultiSelectProductDialog()
                .title(getString(R.string.products)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfProductServiceName.size())
                .preSelectIDsList(alreadyProductSelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // The selection is rebuilt on every submit, as with the mandi types. With
                        // no ids the list becomes empty and the label keeps its earlier text.
                        alreadyProductSelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadyProductSelectedServices.add(selectedIds.get(i));
                            ProductSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /************************************************************************************************/
    /*  This Code is Using For Getting Data fo Referral Code*/
    /************************************************************************************************/

    private void CheckReferralCode() {
        // One ProgressDialog is shared by all four server checks. It is created once and reused,
        // so overlapping checks show and dismiss the same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity would fail, so the spinner is skipped then. The
        // request is still sent.
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }

        String ReferralCodeString = ReferralCode.getText().toString().trim();
        String MobileNOString = MobileNo.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.referCodeExist(ReferralCodeString, MobileNOString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only while no owner activity is set on it. It is created
                // in this class without one, so in the shown flow this check passes and the
                // spinner is closed before the response is handled.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // For a non-200 response Retrofit gives a null body. The body is only used inside
                // the 200 branch.
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject resJsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean isValid = resJsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isRefer = resJsonObject.getBoolean("IsRefer");
                            // A valid, applied code is stored as referralCodeId. The field and
                            // button are locked so the applied code cannot be edited or applied
                            // again.
                            if (isRefer) {
                                referralCodeId = resJsonObject.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(MandiDealerRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                String message = resJsonObject.getString("Message");
                                Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                                ReferralCode.setText("");
                            }
                        } else {
                            String message = resJsonObject.getString("Message");
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                // finishAffinity closes this activity and all below it in the
                                // task, so Close ends the whole flow, not just this screen.
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry reruns the whole check, which rereads the current field
                                // values and shows the spinner again.
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // A network or conversion failure gets the same Retry/Close choice as a non-200
                // reply, under a generic title.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckReferralCode();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /************************************************************************************************/
    //   Check Mobile number is already exist
    /************************************************************************************************/
    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        String MobileNoString = MobileNo.getText().toString().trim();
        // ConfigForAPIURL.RequestById is sent as the device id, together with two fixed strings
        // for the remaining arguments.
        String deviceId = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.checkMobileNoExist(MobileNoString, deviceId, "0.0 ,0.0", "0.0.0.0");
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean IsExistUserName = jsonObject.getBoolean("IsExistUserName");
                        // Only the "exists" case changes the form: the number is cleared and
                        // marked. When the number is free nothing is set, and no flag records the
                        // result.
                        if (IsExistUserName) {
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            IsMobileExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });

    }

    /************************************************************************************************/
    /*    Check Voter id number is already exist or not */
    /************************************************************************************************/

    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        // The value is read from the AadharCard field but sent to the voter card check. On success
        // it is stored in VoterCardNo, not AadharCardNo.
        String AadharCardNoString = AadharCard.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.isVoterCardExist(AadharCardNoString);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject resJsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean isValid = resJsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean IsVoterExist = resJsonObject.getBoolean("IsVoterExist");
                            // An existing number sets isVoterNumberExist and shows the server
                            // message on the field. VoterCardNo is left as it was.
                            if (IsVoterExist) {
                                isVoterNumberExist = true;
                                AadharCard.setError(resJsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isVoterNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            String message = resJsonObject.getString("Message");
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /************************************************************************************************/
    /*  Checking Pan Number Already Exist.....   */
    /************************************************************************************************/
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        String PanNumberString = PanNumber.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The first argument is passed as null, so only the PAN number goes into this lookup.
        JsonObject request = requestResponseDataUtil.checkPANNoExist(null, PanNumberString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        retrofit2.Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean IsExistPANNo = jsonObject.getBoolean("IsExistPANNo");
                        // isPanNumberExist is set in both branches of a valid reply. A JSON error
                        // or a failed call leaves its last value unchanged.
                        if (IsExistPANNo) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /*  This Method is using Set and Show Datepicker Dialog show.........................*/
    private void setDate() {
        final Calendar c = Calendar.getInstance();
        // The fields start at 0, so the first opening defaults to today. After a pick they hold
        // the chosen date, and the dialog reopens on it.
        if (year == 0 || month == 0 || day == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

		// The defaults are read before this shift, so only the upper limit moves back 18 years.
		// The picker then cannot choose a birth date less than 18 years before today.
		c.add(Calendar.YEAR, -18);
        DatePickerDialog dialog = new DatePickerDialog(MandiDealerRegister.this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                // This is the day/month/year display form. The separately stored dateOfBirthString
                // uses month first.
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append(month + 1).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // Calendar months are zero-based, hence the +1. For example, picking 5 March 2000
                // gives selectedMonth 2. The field then shows "5/3/2000" and the stored string is
                // "3 5 2000" (month, day, year, space separated).
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }


    /************************************************************************************************/
    /**** Adapter For Getting List Of Required & Mandatory Documents  */
    /************************************************************************************************/

    private class RegistrationDocumentsAdapter extends BaseAdapter {
        ArrayList<DocumentsItem> data;
        Context context;
        LayoutInflater inflter;

        public RegistrationDocumentsAdapter(Context applicationContext,
                                            ArrayList<DocumentsItem> data) {
            context = applicationContext;
            this.data = data;
            inflter = LayoutInflater.from(applicationContext);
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
        public View getView(final int i, View view, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing the passed view, so no image
            // or listener from another row can carry over.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView DocumentName = view.findViewById(R.id_2.documentName);
            // Every document name gets a red asterisk, because all rows in this list are
            // mandatory.
            DocumentName.setText(Html.fromHtml(data.get(i).DocumentName + "<font color=#FF0000>"
                    + " *" + "</font>"));
            ImageView imgDocument = view.findViewById(R.id_2.imgDocument);
            // The flags and position are set before SelectImage runs, so at that point they
            // already name this mandatory document row and not the profile picture.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                position = i;
                SelectImage();
            });
            // The stored bitmap is shown only once a document has been chosen. Otherwise the image
            // keeps the layout's default.
            if (data.get(i).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(i).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }

}
