package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the truck and service provider registration forms share: one way to send a request and
 * check its answer, the {Id, Name} spinners, and the field and selection error messages.
 */
abstract class RegistrationForm extends FragmentActivity {

    /**
     * Which answer flags send() checks before its handler runs: none (States), IsValid only, or
     * IsValid and then IsAuthorisedUser (the calls that carry UId and ApiSecret).
     */
    static final int NO_FLAGS = 0, VALID = 1, VALID_AND_AUTHORISED = 2;

    /**
     * Where a missing spinner selection is shown, under the form.
     */
    TextView SelectionError;
    ProgressDialog progressDialog;

    /**
     * The first field that failed the last check, so focus can move to it. Spinner errors do not
     * set it.
     */
    View focusView;

    /**
     * Handles a decrypted answer whose flags send() has already checked.
     */
    interface ResultHandler {
        void handle(JSONObject result) throws JSONException;
    }

    /**
     * Receives the id behind a spinner's selection ("0" for the placeholder row).
     */
    interface IdAction {
        void run(String id);
    }

    /**
     * Posts body to url (with no body when it is null) and passes the decrypted answer to handler
     * once the flags chosen by flags are true. IsValid false toasts Message; IsAuthorisedUser
     * false logs out, toasts Message and closes the task. Being offline, an HTTP code other than
     * 200 or a failed call shows an error dialog whose Retry sends the same request again.
     */
    void send(final String url, final JsonObject body, final int flags, final ResultHandler handler) {
        if (!Config.checkInternetConnectionAndInternetAccess(this)) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        dialog.dismissWithAnimation();
                        send(url, body, flags, handler);
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = body == null ? apiService.SendJsonRequestWithoutBody(url) : apiService.SendJsonRequest(url, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() != 200) {
                    showError(response.message() + " - " + response.code(), url, body, flags, handler);
                    return;
                }
                try {
                    JSONObject result = new RequestResponseDataUtil().decryptResponse(response.body());
                    if (flags != NO_FLAGS && !result.getBoolean("IsValid")) {
                        Toast.makeText(RegistrationForm.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                    } else if (flags == VALID_AND_AUTHORISED && !result.getBoolean("IsAuthorisedUser")) {
                        Config.logout(RegistrationForm.this);
                        Toast.makeText(RegistrationForm.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                        finishAffinity();
                    } else {
                        handler.handle(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showError(getString(R.string.error), url, body, flags, handler);
            }
        });
    }

    /**
     * The error dialog of a failed request: Retry sends it again, Close closes the task.
     */
    void showError(String title, final String url, final JsonObject body, final int flags, final ResultHandler handler) {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(title)
                .setContentText(getString(R.string.error_msg))
                .setConfirmText("Retry")
                .setCancelText("Close")
                .showCancelButton(true)
                .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                .setConfirmClickListener(sDialog -> {
                    dialog.dismissWithAnimation();
                    send(url, body, flags, handler);
                })
                .setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills spinner from the JSON array text of {Id, Name} items behind a placeholder row whose id
     * is "0". The ids, in row order, are kept in the spinner's tag for selectedId.
     */
    void fill(Spinner spinner, String items, String placeholder) throws JSONException {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        names.add(placeholder);
        ids.add("0");
        JSONArray array = new JSONArray(items);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            names.add(item.getString("Name"));
            ids.add(item.getString("Id"));
        }
        spinner.setTag(ids);
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner, names));
    }

    /**
     * Empties the spinners, so their selectedId is "0" until they are filled again.
     */
    void clear(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            spinner.setTag(null);
            spinner.setAdapter(null);
        }
    }

    /**
     * The id behind the selected row, or "0" when the spinner is empty or on its placeholder.
     */
    @SuppressWarnings("unchecked")
    String selectedId(Spinner spinner) {
        List<String> ids = (List<String>) spinner.getTag();
        int position = spinner.getSelectedItemPosition();
        return ids == null || position < 0 ? "0" : ids.get(position);
    }

    /**
     * A selection listener that passes the picked row's id to action.
     */
    AdapterView.OnItemSelectedListener onPick(final IdAction action) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                action.run(selectedId((Spinner) parent));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Shows message on field in the error colour and makes it the field to focus.
     */
    boolean error(MaterialEditText field, int message) {
        field.setError(getString(message));
        field.setErrorColor(getResources().getColor(R.color.error_message_color));
        focusView = field;
        return true;
    }

    /**
     * Shows a missing selection under the form; a later call replaces an earlier message.
     */
    boolean selectionError(int message) {
        SelectionError.setText(getString(message));
        SelectionError.setVisibility(View.VISIBLE);
        return true;
    }
}
