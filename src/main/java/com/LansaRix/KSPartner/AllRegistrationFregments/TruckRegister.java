package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Registration screen for a truck. The owner is the transporter whose mobile number is entered
 * (pre-filled from the caller's "MobileNo" extra). The load type picks the weight list (Weights),
 * the weight picks the truck types (TruckTypesByWeightId), and two state, district and city
 * cascades pick the cities the truck runs from and to. Register sends one AddTruckByAgent
 * request. Once the truck is saved the caller gets RESULT_OK with an empty intent, and the card
 * scanner opens for the owner and the new TruckId; this screen closes when the scanner returns.
 */
public class TruckRegister extends RegistrationForm {

    /**
     * Request code of the card scanner opened after a save. Any return from it closes this screen.
     */
    private static final int ASSIGN_CARD_REQUEST = 100;

    /**
     * A valid mobile number is 10 digits starting with 6 to 9, as in the other registrations.
     */
    private static final String MOBILE_REGEX = "^[6-9][0-9]{9}";

    MaterialEditText MobileNo, VehicleNoP1, VehicleNoP2, VehicleNoP3, ContactName, ContactNo;
    RadioButton FullLoad;
    CheckBox IsGpsInstalled;
    Spinner weightSpinner, truckTypeSpinner;
    Spinner fromStateSpinner, fromDistrictSpinner, fromCitySpinner;
    Spinner toStateSpinner, toDistrictSpinner, toCitySpinner;
    Button RegisterTruck;

    static {
        // Loads the library behind ConfigForAPIURL once, when the class is initialised.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_registration);

        // The login id and ApiSecret come from the shared PrefManager, which may not exist yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        MobileNo = findViewById(R.id.mobileNo);
        // The transporter's mobile from TransporterRegister, "" from UserRegistration, and no extra
        // at all from the ManageTruck button (setText(null) leaves the field empty).
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        VehicleNoP1 = findViewById(R.id.vP1);
        VehicleNoP2 = findViewById(R.id.vP2);
        VehicleNoP3 = findViewById(R.id.vP3);
        ContactName = findViewById(R.id.contactName);
        ContactNo = findViewById(R.id.contactNo);
        IsGpsInstalled = findViewById(R.id.isGpsInstalled);
        weightSpinner = findViewById(R.id.weightSpinner);
        truckTypeSpinner = findViewById(R.id.truckTypeSpinner);
        fromStateSpinner = findViewById(R.id.fromStateSpinner);
        fromDistrictSpinner = findViewById(R.id.fromDistrictSpinner);
        fromCitySpinner = findViewById(R.id.fromCitySpinner);
        toStateSpinner = findViewById(R.id.toStateSpinner);
        toDistrictSpinner = findViewById(R.id.toDistrictSpinner);
        toCitySpinner = findViewById(R.id.toCitySpinner);
        SelectionError = findViewById(R.id.selectionError);

        // Full load (checked in the layout) sends LoadType true, part load false. Each change
        // reloads the weights, and with them the truck types.
        FullLoad = findViewById(R.id.fullLoad);
        RadioGroup loadType = findViewById(R.id.loadType);
        loadType.setOnCheckedChangeListener((group, checkedId) -> BindWeights());

        weightSpinner.setOnItemSelectedListener(onPick(id -> {
            clear(truckTypeSpinner);
            if (!id.equals("0")) {
                JsonObject body = new RequestResponseDataUtil().truckTypesByWeightId(Config.prefManager.getLoginId(), id,
                        Config.prefManager.getLastLoginTime());
                send(ConfigForAPIURL.TruckTypesByWeightId, body, VALID_AND_AUTHORISED,
                        result -> fill(truckTypeSpinner, result.getString("TruckTypes"), "Select Truck Type"));
            }
        }));
        cascade(fromStateSpinner, fromDistrictSpinner, fromCitySpinner, "From");
        cascade(toStateSpinner, toDistrictSpinner, toCitySpinner, "To");

        RegisterTruck = findViewById(R.id.registerTruck);
        RegisterTruck.setOnClickListener(view -> attemptTruckRegistration());

        // One States answer fills both state spinners.
        send(ConfigForAPIURL.States, null, NO_FLAGS, result -> {
            fill(fromStateSpinner, result.getString("States"), "Select From State");
            fill(toStateSpinner, result.getString("States"), "Select To State");
        });
        BindWeights();
    }

    /**
     * Loads the weights for the checked load type. The old weight and truck type lists are
     * dropped first, so nothing stale can be sent while the request runs.
     */
    private void BindWeights() {
        clear(weightSpinner, truckTypeSpinner);
        JsonObject body = new RequestResponseDataUtil().weights(Config.prefManager.getLoginId(), FullLoad.isChecked(),
                Config.prefManager.getLastLoginTime());
        send(ConfigForAPIURL.Weights, body, VALID_AND_AUTHORISED,
                result -> fill(weightSpinner, result.getString("Weights"), "Select Weight"));
    }

    /**
     * Wires one state, district and city cascade. Picking a state reloads its districts and
     * picking a district reloads its cities; a placeholder pick only empties the lower levels.
     * The label ("From" or "To") goes into the placeholders.
     */
    private void cascade(final Spinner state, final Spinner district, final Spinner city, final String label) {
        state.setOnItemSelectedListener(onPick(id -> {
            clear(district, city);
            if (!id.equals("0")) {
                send(ConfigForAPIURL.DistrictByStates, new RequestResponseDataUtil().getDistrict(Integer.parseInt(id)), VALID,
                        result -> fill(district, result.getString("Districts"), "Select " + label + " District"));
            }
        }));
        district.setOnItemSelectedListener(onPick(id -> {
            clear(city);
            if (!id.equals("0")) {
                send(ConfigForAPIURL.CityByDistrict, new RequestResponseDataUtil().getCity(Integer.parseInt(id)), VALID,
                        result -> fill(city, result.getString("Cities"), "Select " + label + " City"));
            }
        }));
    }

    /**
     * Checks the form from the bottom up, so that focus and the selection message end on the
     * topmost problem, and sends it only when every check passes.
     */
    private void attemptTruckRegistration() {
        boolean cancel = false;
        focusView = null;
        SelectionError.setVisibility(View.GONE);

        if (selectedId(toCitySpinner).equals("0")) {
            cancel = selectionError(R.string.reg_please_select_to_city);
        }
        if (selectedId(fromCitySpinner).equals("0")) {
            cancel = selectionError(R.string.reg_please_select_from_city);
        }
        if (selectedId(truckTypeSpinner).equals("0")) {
            cancel = selectionError(R.string.reg_please_select_truck_type);
        }
        if (selectedId(weightSpinner).equals("0")) {
            cancel = selectionError(R.string.reg_please_select_weight);
        }
        if (text(ContactNo).isEmpty()) {
            cancel = error(ContactNo, R.string.provide_mobile_no);
        } else if (!text(ContactNo).matches(MOBILE_REGEX)) {
            cancel = error(ContactNo, R.string.invalid_mobile_no);
        }
        if (text(ContactName).isEmpty()) {
            cancel = error(ContactName, R.string.reg_please_enter_contact_name);
        }
        // A vehicle number such as "MH 12 AB 1234" is typed in three parts: the 2-letter state
        // code, the 2-digit RTO code, then up to 3 series letters and 1 to 4 digits ("AB1234").
        if (!text(VehicleNoP3).matches("[a-zA-Z]{0,3}[0-9]{1,4}")) {
            cancel = error(VehicleNoP3, R.string.reg_invalid_vehicle_number);
        }
        if (!text(VehicleNoP2).matches("[0-9]{2}")) {
            cancel = error(VehicleNoP2, R.string.reg_invalid_vehicle_rto_code);
        }
        if (!text(VehicleNoP1).matches("[a-zA-Z]{2}")) {
            cancel = error(VehicleNoP1, R.string.reg_invalid_vehicle_state_code);
        }
        if (text(MobileNo).isEmpty()) {
            cancel = error(MobileNo, R.string.provide_mobile_no);
        } else if (!text(MobileNo).matches(MOBILE_REGEX)) {
            cancel = error(MobileNo, R.string.invalid_mobile_no);
        }

        if (!cancel) {
            TruckRegistration();
        } else if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * Sends the truck. UserName is the owner's mobile, TruckId is null because the truck is new,
     * and AddedBy, like UId, is the logged-in login id. On IsSaved the server also returns the
     * owner's LoginId and the new TruckId, which the card scanner needs.
     */
    private void TruckRegistration() {
        String LoginId = Config.prefManager.getLoginId();
        JsonObject body = new RequestResponseDataUtil().addTruckByAgent(LoginId, text(MobileNo),
                text(VehicleNoP1), text(VehicleNoP2), text(VehicleNoP3), text(ContactName), text(ContactNo),
                IsGpsInstalled.isChecked(), selectedId(weightSpinner), ConfigForAPIURL.RequestById,
                selectedId(truckTypeSpinner), null, selectedId(fromCitySpinner), selectedId(toCitySpinner),
                LoginId, Config.prefManager.getLastLoginTime());
        send(ConfigForAPIURL.AddTruckByAgent, body, VALID_AND_AUTHORISED, result -> {
            Toast.makeText(TruckRegister.this, result.getString("Message"), Toast.LENGTH_LONG).show();
            if (result.getBoolean("IsSaved")) {
                // ManageTruck reloads only on RESULT_OK with a non-null intent.
                setResult(RESULT_OK, new Intent());
                Intent intent = new Intent(TruckRegister.this, AssignCardsToEndUser.class);
                intent.putExtra("LoginId", result.getString("LoginId"));
                intent.putExtra("TruckId", result.getInt("TruckId"));
                startActivityForResult(intent, ASSIGN_CARD_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The truck is saved by now, so the screen closes with the RESULT_OK set before.
        if (requestCode == ASSIGN_CARD_REQUEST) {
            finish();
        }
    }
}
