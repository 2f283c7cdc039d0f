/*
 * Shows a contact screen whose button opens a dialog form for sending an enquiry to the server.
 * The dialog fills name, phone and email from the shared preference manager, loads message
 * categories from the server into a spinner, and validates the form before posting it. Both
 * requests build a JSON body with RequestResponseDataUtil, send it through
 * ApiInterface.SendJsonRequest to an endpoint from ConfigForAPIURL, and decrypt the reply before
 * reading its IsValid, IsAuthorisedUser and Message values. The dialog shares the fragment's
 * fields: the category lists, the selected category id and the progress dialog. A failed call or a
 * non-200 reply shows an alert whose Retry repeats the request and whose Close calls
 * finishAffinity on the host activity.
 */
package com.LansaRix.KSPartner.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactUs extends Fragment {

    Button SendEnquiry;
    Activity activity = null;
    /**
     * Created on the first save and reused for every later save, including retries from the error
     * alerts.
     */
    ProgressDialog progressDialog;
    /**
     * The id is set only by the spinner listener when a real category row is picked. saveEnquiry
     * reads it after validation has made sure such a row is selected.
     */
    String MessageCategoryID,MessageCategoryString;
    /**
     * Parallel to messageCategoryIds, so a spinner position indexes both lists. After a load,
     * index 0 holds the placeholder row.
     */
    ArrayList<String> messageCategoryNames = new ArrayList<String>();
    ArrayList<String> messageCategoryIds = new ArrayList<String>();
    ProgressBar mProgressBar;
    /**
     * Made visible by validation when no real category is selected. It is hidden again as soon as
     * one is picked.
     */
    private TextView MessageCategoryError;
    View rootView;
    /**
     * Each tap of the enquiry button replaces this with a new dialog, so the form starts from
     * fresh preference values every time.
     */
    AddEnquiryPopup addEnquiryPopup;

    static {
        // Loads the native library named native-lib once, when the class is first initialized,
        // before any instance is created.
        System.loadLibrary("native-lib");
    }

    public ContactUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.contact_us, container, false);

        // The activity is cached because the click listener, the dialog and the network callbacks
        // all use it later, after onCreateView has returned.
        activity=getActivity();

        // Set Title of Toolbar
        activity.setTitle(getString(R.string.contacts_us));

        // create class object
        if (Config.prefManager == null) {
           // Created lazily and shared statically; the dialog's onCreate and both requests read
           // Config.prefManager, so it must exist before the button can be tapped.
           Config.prefManager = new PrefManager(activity);
        }


        SendEnquiry=(Button)rootView.findViewById(R.id.enquirybutton);
        SendEnquiry.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0)
            {
                // The host activity is the dialog's context, so the dialog and its alerts are
                // attached to that activity's window.
                addEnquiryPopup = new AddEnquiryPopup(activity); //My Dialog is my created Dialog class
                addEnquiryPopup.setTitle("Add Enquiry");
                // The dialog is shown only if the host is not finishing, so no window is added to
                // an activity that is being torn down.
                if(!requireActivity().isFinishing())
                {
                    addEnquiryPopup.show();
                }
                // After show(), the window's current attributes are copied and only the size is
                // changed. The dialog then spans the full screen width and is as tall as its
                // content.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = addEnquiryPopup.getWindow();
                // requireNonNull throws a NullPointerException if the dialog has no window,
                // instead of failing later inside setAttributes.
                params.copyFrom(Objects.requireNonNull(window).getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes((WindowManager.LayoutParams) params);
            }
        });

        return rootView;
    }
    @Override
    public void onResume(){
        super.onResume();
        // Reapplies the title each time the fragment resumes, using the activity cached in
        // onCreateView.
        activity.setTitle(activity.getString(R.string.contacts_us));
    }

    // Inner Class addenquirypopup
    private class AddEnquiryPopup extends Dialog {
        private Spinner messageCategories;
        private MaterialEditText name, email, phoneNo, message;
        Button SaveEnquiry;
        Context mainContext;

        /**
         * As a non-static inner class, the dialog reads and writes the fragment's fields directly:
         * the category lists, the selected id, the error label and the progress dialog.
         */
        public AddEnquiryPopup(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView; Android throws if
            // window features are requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.enquiry);
            messageCategories=(Spinner)findViewById(R.id.messageCategory);
            name=(MaterialEditText)findViewById(R.id.nameEnquiry);
            email=(MaterialEditText)findViewById(R.id.emailEnquiry);
            phoneNo=(MaterialEditText)findViewById(R.id.phoneEnquiry);
            message=(MaterialEditText)findViewById(R.id.messageEnquiry);
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            SaveEnquiry=(Button)findViewById(R.id.buttonEnquiry);

            MessageCategoryError=(TextView)findViewById(R.id.messageCategoryError);
            // get data from Preferences
            String FullName = Config.prefManager.getFullName();
            String EmailId = Config.prefManager.getEmail();
            String MobileNumber = Config.prefManager.getMobileNumber();
            // Name and phone come from preferences and are locked, so the enquiry always carries
            // the logged-in profile's values. Black text keeps the disabled fields readable.
            name.setText(FullName);
            phoneNo.setText(MobileNumber);
            email.setText(EmailId);
            name.setEnabled(false);
            name.setTextColor(Color.BLACK);
            phoneNo.setEnabled(false);
            phoneNo.setTextColor(Color.BLACK);
            // Email is locked only when preferences supplied a non-empty value. Otherwise the user
            // must type one, and attemptEnquiryMail checks its format.
            if (!email.getText().toString().isEmpty()) {
                email.setEnabled(false);
                email.setTextColor(Color.BLACK);
            }
            else
                {
                email.setEnabled(true);

            }
            // Call Method
            if(Config.checkInternetConnectionAndInternetAccess(activity))
            {
                // Categories are requested only when the connectivity check passes. In the else
                // branch, Retry calls BindMessageCategory directly without checking connectivity
                // again.
                BindMessageCategory();
            }
            else
                    {
                        // Create Dialog box
                        final SweetAlertDialog pDialog1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog1.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog1.dismissWithAnimation();
                                    BindMessageCategory();
                                })
                                .setCanceledOnTouchOutside(false);
                        // Show Dialog
                        pDialog1.show();
                    }


            messageCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the "Select" placeholder, so picking it leaves the previous
                    // MessageCategoryID in place. For example, with two categories loaded,
                    // choosing the second real row gives position 2, and messageCategoryIds.get(2)
                    // is that row's id.
                    if (position > 0) {
                        MessageCategoryID = messageCategoryIds.get(position).toString();
                        MessageCategoryString = messageCategoryNames.get(position).toString();
                        MessageCategoryError.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            SaveEnquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs validation first; the enquiry is sent only when every check passes.
                    attemptEnquiryMail();
                }
            });
        }

        // Attempt Enquiry Method
        private void attemptEnquiryMail() {
            // Old errors are cleared first so that only this run's failures are shown. Each later
            // check overwrites focusView, so focus lands on the last failing field: with an empty
            // name and a bad email, the email field gets focus.
            name.setError(null);
            email.setError(null);
            phoneNo.setError(null);
            message.setError(null);
            boolean cancel = false;
            View focusView = null;
            if (TextUtils.isEmpty(name.getText().toString())) {
                name.setError(getContext().getString(R.string.provide_first_name));
                name.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = name;
                cancel = true;
            }
           // The check uses <= 0 so that it also catches -1, which the spinner returns when it has
           // no items because the categories never loaded.
           if (messageCategories.getSelectedItemPosition() <= 0) {
                MessageCategoryError.setVisibility(View.VISIBLE);
                MessageCategoryError.setText(getContext().getString(R.string.select_messge_category));
                MessageCategoryError.setTextColor(getResources().getColor(R.color.error_message_color));
                focusView = messageCategories;
                cancel = true;
            } else if (messageCategories.getSelectedItemPosition() > 0) {
                MessageCategoryError.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(phoneNo.getText().toString())) {
                phoneNo.setError(getContext().getString(R.string.provide_mobile_no));
                phoneNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = phoneNo;
                cancel = true;
            } else if (!phoneNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                phoneNo.setError(getContext().getString(R.string.mobile_no_characters));
                phoneNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = phoneNo;
                cancel = true;
            }
            if (TextUtils.isEmpty(email.getText().toString())) {
                email.setError(getContext().getString(R.string.provide_email));
                email.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = email;
                cancel = true;
            } else if (!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                email.setError(getContext().getString(R.string.invalid_email));
                email.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = email;
                cancel = true;
            }
            // The message is trimmed first, so text made only of spaces counts as empty.
            if (TextUtils.isEmpty(message.getText().toString().trim())) {
                message.setError(getContext().getString(R.string.write_your_messge));
                message.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = message;
                cancel = true;
            }
            if (cancel) {
                // focusView is never null here, because every branch that sets cancel also sets
                // focusView.
                focusView.requestFocus();
            } else {
                // Connectivity is checked again just before sending. In the else branch, Retry
                // calls saveEnquiry without a further check.
                if(Config.checkInternetConnectionAndInternetAccess(activity))
                {
                    saveEnquiry();
                }
                else
                        {
                            // Create Dialog box
                            final SweetAlertDialog pDialog1 = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog1.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog1.dismissWithAnimation();
                                        saveEnquiry();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            // Show Dialog
                            pDialog1.show();
                        }

            }
        }

        // Save Enquiry Method
        private void saveEnquiry() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }

            // The progress dialog cannot be cancelled, so the user cannot touch the form while the
            // request is in flight.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!requireActivity().isFinishing()) {
                progressDialog.show();
            }
            // Values are read again from the fields on every call, including retries. The category
            // name comes from the spinner's selected row, the same row that set MessageCategoryID.
            String LoginId = Config.prefManager.getLoginId();
            String name1 = name.getText().toString().trim();
            String phoneNo1 = phoneNo.getText().toString().trim();
            String email1 = email.getText().toString().trim();
            String MessageCategoryID1 = MessageCategoryID;
            String MessageCategoryName = messageCategories.getSelectedItem().toString();
            String message1 = message.getText().toString().trim();
            String RequestById = ConfigForAPIURL.RequestById;
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            // The arguments are passed by position to sendEnquiryEmail, so their order must match
            // that method's parameters.
            JsonObject jsonObject = new RequestResponseDataUtil().sendEnquiryEmail(LoginId, name1 ,phoneNo1,email1,MessageCategoryID1,MessageCategoryName,message1,RequestById,LastLoginTime);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.SendEnquiryEmail, jsonObject);
            // enqueue runs the request asynchronously; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, where the UI calls below are allowed.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // If the fragment has detached, nothing runs. getString on a detached fragment
                    // would throw, and the activity may be gone.
                    if (getActivity() == null) return;
                    // The progress dialog is dismissed only when getOwnerActivity returns null and
                    // the dialog is still showing.
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    JsonObject result = response.body();
                    // Only status 200 is parsed. Any other code shows the HTTP message and code as
                    // the title, for example "Internal Server Error - 500".
                    if (response.code() == 200)
                    {
                        try {
                            // getBoolean and getString throw JSONException when a key is missing
                            // or has the wrong type. The catch below turns that into a generic
                            // error toast.
                            JSONObject res = new RequestResponseDataUtil().decryptResponse(result);
                            // The outcomes are: not valid gives a toast; not authorised logs out;
                            // saved closes the form with a toast; not saved shows the server's
                            // message and leaves the form open for editing.
                            if (res.getBoolean("IsValid")) {
                                if (res.getBoolean("IsAuthorisedUser")) {
                                    if (res.getBoolean("IsSaved")) {
                                           // This is the dialog's own dismiss, so the form closes
                                           // only when the server reports the enquiry as saved.
                                           dismiss();
                                        Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    // The session is cleared before finishAffinity closes this
                                    // activity and those below it in the task with the same
                                    // affinity.
                                    Config.logout(activity);
                                    Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }

                            }
                            else {
                                Toast.makeText(activity, res.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            //Whoops, not an array, or not valid JSON
                            e.printStackTrace();
                            // The generic message is shown for any reply that decodes without the
                            // expected keys or types.
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // Retry calls saveEnquiry again, which shows the progress dialog again and
                        // rebuilds the body from the current field values. Close dismisses the
                        // alert and finishes the activity stack.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    activity.finishAffinity();
                                })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    saveEnquiry();

                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // onFailure covers requests that got no usable HTTP reply, such as a network
                    // error. As in onResponse, the progress dialog is dismissed only when it has
                    // no owner activity.
                    if (getActivity() == null) return;
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // The same Retry and Close choices are offered as for a non-200 reply, but
                    // with a generic title because no status code exists.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                saveEnquiry();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });

        }

        // Message Category Method
        private void BindMessageCategory() {
            // No progress dialog is shown while categories load. Until the reply arrives, the
            // spinner has no items and validation shows the category error.
            String LoginId = Config.prefManager.getLoginId();
            String LastLoginTime = Config.prefManager.getLastLoginTime();
            JsonObject jsonObject = new RequestResponseDataUtil().messageCategories(LoginId, LastLoginTime);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.MessageCategories, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // Callbacks that arrive after the fragment has detached are dropped, so
                    // nothing touches a spinner that is gone.
                    if (getActivity() == null) return;
                    JsonObject result = response.body();
                    if (response.code() == 200) {
                        try {
                            JSONObject MessageCateroryRes = new RequestResponseDataUtil().decryptResponse(result);
                            if (MessageCateroryRes.getBoolean("IsValid")) {
                                if (MessageCateroryRes.getBoolean("IsAuthorisedUser")) {
                                    // New lists are made on each successful load, so a reload does
                                    // not append duplicate rows to earlier ones.
                                    messageCategoryNames = new ArrayList<String>();
                                    messageCategoryIds = new ArrayList<String>();
                                    // The MessageCategories value is read as a string and parsed
                                    // as a JSON array. Each element must have Name and Id, or a
                                    // JSONException ends the loop.
                                    JSONArray messageCategories = new JSONArray(MessageCateroryRes.getString("MessageCategories"));
                                    // The placeholder pair keeps list indexes equal to spinner
                                    // positions. A reply [{"Id":"3","Name":"Billing"}] gives names
                                    // ["Select","Billing"] and ids ["0","3"].
                                    messageCategoryNames.add("Select");
                                    messageCategoryIds.add("0");
                                    for (int i = 0; i < messageCategories.length(); i++) {
                                        JSONObject MessageCategory = messageCategories.getJSONObject(i);
                                        messageCategoryNames.add(MessageCategory.getString("Name").toString());
                                        messageCategoryIds.add(MessageCategory.getString("Id").toString());
                                    }
                                    // The spinner gets its adapter only after both lists are
                                    // complete. If parsing fails partway, the spinner keeps its
                                    // earlier adapter.
                                    setDataOnFullLoadMaterialTypeSpinner();
                                }
                                else {
                                    // An unauthorised session is logged out and the activity stack
                                    // is closed, the same as in saveEnquiry.
                                    Config.logout(activity);
                                    Toast.makeText(activity, MessageCateroryRes.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            }
                            else {
                                Toast.makeText(activity, MessageCateroryRes.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            //Whoops, not an array, or not valid JSON
                            e.printStackTrace();
                            // Shown when the decrypted reply lacks the expected keys or holds a
                            // malformed category array.
                            Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // Retry repeats the category request. Close finishes the activity stack,
                        // because the form cannot be completed without categories.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    activity.finishAffinity();
                                })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindMessageCategory();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (getActivity() == null) return;
                    // A failure with no HTTP reply offers the same Retry and Close choices, with a
                    // generic title.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindMessageCategory();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });

        }

        // Fill the message category spinner with the loaded names
        private void setDataOnFullLoadMaterialTypeSpinner() {
            // A new adapter is built on each load because BindMessageCategory replaces the list
            // objects instead of clearing them, so an older adapter would still point to the old
            // list.
            ArrayAdapter<String> messageCategories1 = new ArrayAdapter<>(activity, R.layout.custom_spinner, messageCategoryNames);
            messageCategories.setAdapter(messageCategories1);
        }
    }
}
