// Part of the stand-in for the app's backend, which can't be had: registering end users.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The end-user registration forms an agent fills in: the existence checks run while typing,
 * the bank lookups (by IFSC, and the bank, state, district, city, branch chain of the IFSC
 * search), the lookup lists of the forms, and the registrations themselves. A registered user
 * becomes an Accounts row (without a password, so it cannot log in) added by the agent, with its
 * profile photo and documents stored as uploads; a truck becomes a Trucks row of its
 * transporter.
 */
final class RegistrationEndpoints {

    /** Body keys of a registration that are the agent's session, not the new member's data. */
    private static final Set<String> SESSION = new HashSet<>(Arrays.asList("UId", "ApiSecret", "Documents"));

    /** The Banks columns the IFSC search filters on, by the request key that carries each. */
    private static final String[][] BANK_FILTERS = {
            {"Bank", "Name"}, {"State", "State"}, {"District", "District"}, {"City", "City"}, {"Branch", "Branch"}};

    private RegistrationEndpoints() {
    }

    static void register(StubServer s) {
        // Existence checks: does another member already hold this email, Aadhaar, voter card or PAN?
        s.route("IsEmailExist", r -> exists(r, "Email", r.str("Email"), "IsEmailExist", "Email id"));
        s.route("IsAadharExist", r -> exists(r, "AadhaarNo", r.str("Aadhar"), "IsAadharExist", "Aadhaar number"));
        s.route("IsVoterCardExist", r -> exists(r, "VoterCardNo", r.str("VoterNo"), "IsVoterExist", "Voter card number"));
        s.route("CheckPANNoExist", r -> exists(r, "PanNo", r.str("PANNo"), "IsExistPANNo", "PAN number"));

        // A member refers others by their own mobile number; ReferId is the referrer's LoginId.
        // Nobody can refer themselves.
        s.route("ReferCodeExist", r -> {
            String code = trim(r.str("ReferCode"));
            JsonObject referrer = r.store.account(code);
            boolean valid = referrer != null && !code.equals(trim(r.str("MobileNo")));
            return Reply.ok(valid ? "Referral code applied." : "Invalid referral code.")
                    .put("IsRefer", valid)
                    .put("ReferId", valid ? referrer.get("LoginId") : 0);
        });

        // The request key really starts with a space. An unknown code gives BankByIfsc null.
        s.route("BankByIfsc", r -> {
            JsonObject bank = r.store.find("Banks", "IFSC", trim(r.str(" Ifsc")).toUpperCase());
            return Reply.ok(bank == null ? "No bank found for this IFSC code." : "Bank found.").put("BankByIfsc", bank);
        });
        s.route("LoadAllBank", r -> bankColumn(r, "Name", "AllBank"));
        s.route("StateByBankName", r -> r.user() == null ? Reply.unauthorised() : bankColumn(r, "State", "StateByBankName"));
        s.route("DistrictsByStateName", r -> r.user() == null ? Reply.unauthorised() : bankColumn(r, "District", "Districts"));
        s.route("CitiesByDistrictName", r -> r.user() == null ? Reply.unauthorised() : bankColumn(r, "City", "City"));
        s.route("BranchesByCityNames", r -> r.user() == null ? Reply.unauthorised() : bankColumn(r, "Branch", "Branch"));
        s.route("IFSCByBranch", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            JsonArray list = new JsonArray();
            banks(r).forEach(list::add);
            return Reply.ok(list.size() + " branches found.").put("IFSCByBranch", list);
        });

        // The mandatory documents of a role (and, for consumers, of the consumer type), each
        // with its name; every one of them must come back with the registration.
        s.route("registrationDocuments", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject required : r.store.where("RegistrationDocuments", "MemberRoleId", r.str("MemberRoleId"))) {
                String type = Store.text(required, "ConsumerType");
                if (Store.flag(required, "IsMandatory") && (type == null || type.equals(r.str("ConsumerType")))) {
                    JsonObject name = r.store.find("DocumentNames", "Id", Store.text(required, "DocumentNameId"));
                    JsonObject item = new JsonObject();
                    item.add("DocumentNameId", required.get("DocumentNameId"));
                    item.add("DocumentName", name == null ? null : name.get("Name"));
                    list.add(item);
                }
            }
            return Reply.ok(list.size() + " documents required.").put("Documents", list);
        });

        s.route("AllFarmingType", r -> Reply.ok("Farming types.").put("FarmingType", r.store.table("FarmingTypes")));
        s.route("AllCropType", r -> Reply.ok("Crops.").put("CropName", r.store.table("Crops")));
        s.route("AllBrandName", r -> Reply.ok("Brands.").put("BrandName", r.store.table("Brands")));
        s.route("AllProductTypeByBrandId", r -> Reply.ok("Product types.")
                .put("TypeData", inList(r.store, "ProductTypes", "BrandId", r.str("BrandId"))));
        s.route("AllProductVarietyByTypeId", r -> Reply.ok("Product varieties.")
                .put("VarietyData", inList(r.store, "ProductVarieties", "TypeId", r.str("TypeId"))));
        s.route("AllAreaByPinCodeId", r -> {
            JsonArray areas = new JsonArray();
            r.store.where("Areas", "PinCode", trim(r.str("PinCode"))).forEach(areas::add);
            return (areas.size() == 0 ? Reply.invalid("No area found for this pin code.") : Reply.ok(areas.size() + " areas found."))
                    .put("AreaData", areas);
        });

        // LoadType true is a full load (Weights.LoadType 1), false a part load (2).
        s.route("Weights", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("Weights", new JsonArray());
            }
            JsonArray list = new JsonArray();
            r.store.where("Weights", "LoadType", r.bool("LoadType") ? "1" : "2").forEach(list::add);
            return Reply.ok(list.size() + " weights found.").put("Weights", list);
        });
        s.route("TruckTypesByWeightId", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("TruckTypes", new JsonArray());
            }
            JsonArray list = new JsonArray();
            r.store.where("TruckTypes", "WeightId", trim(r.str("WeightId"))).forEach(list::add);
            return Reply.ok(list.size() + " truck types found.").put("TruckTypes", list);
        });
        s.route("AllServiceProviderType", r -> Reply.ok("Service provider types.")
                .put("ServiceProviderTypes", r.store.table("ServiceProviderTypes")));

        s.route("FarmerRegistration", r -> addMember(r, 7, "Farmer"));
        s.route("AddFarmerProducerOrg", r -> addMember(r, 14, "Farmer producer organisation"));
        s.route("AddMandi", r -> addMember(r, 6, "Mandi board member"));
        s.route("AddMandiDealer", r -> addMember(r, 5, "Mandi dealer"));
        s.route("AddConsumer", r -> addMember(r, 4, "Consumer"));
        s.route("AddTransporter", r -> addMember(r, 2, "Transporter"));
        s.route("AddServiceProvider", r -> addMember(r, 3, "Service provider"));

        // The owner is the transporter with the UserName mobile; a vehicle number is registered once.
        s.route("AddTruckByAgent", r -> {
            JsonObject agent = r.user();
            if (agent == null) {
                return Reply.unauthorised().put("IsSaved", false).put("LoginId", null).put("TruckId", 0);
            }
            JsonObject owner = r.store.account(r.str("UserName"));
            String vehicleNo = (trim(r.str("VehicleNoP1")) + " " + trim(r.str("VehicleNoP2")) + " "
                    + trim(r.str("VehicleNoP3"))).toUpperCase();
            String refusal = owner == null || !"2".equals(Store.text(owner, "MemberRoleId"))
                    ? "No transporter is registered with mobile number " + trim(r.str("UserName")) + "."
                    : r.store.find("Trucks", "VehicleNo", vehicleNo) != null ? "Truck " + vehicleNo + " is already registered." : null;
            if (refusal != null) {
                return Reply.ok(refusal).put("IsSaved", false).put("LoginId", null).put("TruckId", 0);
            }
            int truckId = r.store.nextId("Trucks", "TruckId");
            JsonObject truck = copyBody(r);
            truck.addProperty("TruckId", truckId);
            truck.add("OwnerLoginId", owner.get("LoginId"));
            truck.addProperty("VehicleNo", vehicleNo);
            truck.add("AddedBy", agent.get("LoginId"));
            truck.addProperty("AddedDt", Store.now());
            r.store.add("Trucks", truck);
            return Reply.ok("Truck " + vehicleNo + " registered successfully.")
                    .put("IsSaved", true).put("LoginId", owner.get("LoginId")).put("TruckId", truckId);
        });
    }

    /**
     * Adds the registered member as an Accounts row: the request's own fields, then the shared
     * ones (LoginId, role, MobileNo, names, Email, the location ids implied by the address area,
     * AddedBy the agent), the profile photo (if sent) as Image, and each document image as a
     * pending Documents row. A mobile number that already has an account is refused.
     */
    private static Reply addMember(Request r, int roleId, String what) {
        JsonObject agent = r.user();
        if (agent == null) {
            return Reply.unauthorised().put("IsSaved", false).put("LoginId", null);
        }
        String mobile = trim(r.str("UserName"));
        if (r.store.account(mobile) != null) {
            return Reply.ok("Mobile No already exist.").put("IsSaved", false).put("LoginId", null);
        }
        int loginId = r.store.nextId("Accounts", "LoginId");
        JsonObject row = copyBody(r);
        if (roleId == 5 || roleId == 6) {
            // The mandi forms' StateId and DistrictId are where the mandi is, not the address.
            row.add("MandiStateId", r.body.get("StateId"));
            row.add("MandiDistrictId", r.body.get("DistrictId"));
        }
        row.addProperty("LoginId", loginId);
        row.addProperty("MemberRoleId", roleId);
        row.addProperty("MobileNo", mobile);
        row.addProperty("FullName", (trim(r.str("FirstName")) + " " + trim(r.str("LastName"))).trim());
        row.add("Email", r.body.get("EmailId"));
        JsonObject area = r.store.find("Areas", "Id", trim(r.str("AreaId")));
        JsonObject city = area == null ? null : r.store.find("Cities", "Id", Store.text(area, "CityId"));
        JsonObject district = city == null ? null : r.store.find("Districts", "Id", Store.text(city, "DistrictId"));
        row.add("AreaId", area == null ? null : area.get("Id"));
        row.add("CityId", city == null ? null : city.get("Id"));
        row.add("DistrictId", district == null ? null : district.get("Id"));
        row.add("StateId", district == null ? null : district.get("StateId"));
        row.addProperty("Image", r.store.saveUpload("Images/Profile", loginId + ".jpg", r.plain("ProfileImage")));
        row.add("AddedBy", agent.get("LoginId"));
        row.addProperty("AddedDt", Store.now());
        r.store.add("Accounts", row);
        JsonElement documents = r.body.get("Documents");
        if (documents != null && documents.isJsonArray()) {
            for (JsonElement e : documents.getAsJsonArray()) {
                JsonObject doc = e.getAsJsonObject();
                String ext = Store.text(doc, "DocExt") == null ? ".jpg" : Store.text(doc, "DocExt");
                String path = r.store.saveUpload("Documents/" + loginId, "DOC_" + loginId + "_" + Store.text(doc, "DocNameId") + ext,
                        r.plain(String.valueOf(Store.text(doc, "DocImage"))));
                if (path != null) {
                    JsonObject stored = new JsonObject();
                    stored.addProperty("Id", r.store.nextId("Documents", "Id"));
                    stored.addProperty("LoginId", loginId);
                    stored.addProperty("DocumentNameId", Integer.valueOf(Store.text(doc, "DocNameId")));
                    stored.addProperty("Path", path);
                    stored.addProperty("Status", 0);
                    stored.addProperty("AddedDt", Store.now());
                    r.store.add("Documents", stored);
                }
            }
        }
        return Reply.ok(what + " registered successfully.").put("IsSaved", true).put("LoginId", loginId);
    }

    /** The request body without the agent's session keys and the documents. */
    private static JsonObject copyBody(Request r) {
        JsonObject row = new JsonObject();
        for (String key : r.body.keySet()) {
            if (!SESSION.contains(key)) {
                row.add(key, r.body.get(key));
            }
        }
        return row;
    }

    /** Whether another account holds the value under key (ignoring case); an empty value never does. */
    private static Reply exists(Request r, String key, String value, String flag, String what) {
        boolean found = false;
        if (!trim(value).isEmpty()) {
            for (JsonElement e : r.store.table("Accounts")) {
                found |= trim(value).equalsIgnoreCase(Store.text(e.getAsJsonObject(), key));
            }
        }
        return Reply.ok(what + (found ? " already exist." : " is available.")).put(flag, found);
    }

    /** The Banks rows matching every search level the request names (bank, state, district, ...). */
    private static List<JsonObject> banks(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.store.table("Banks")) {
            boolean match = true;
            for (String[] filter : BANK_FILTERS) {
                match &= r.str(filter[0]) == null || r.str(filter[0]).equals(Store.text(e.getAsJsonObject(), filter[1]));
            }
            if (match) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The distinct values of column among the matching banks, each as {column: value}, under listKey. */
    private static Reply bankColumn(Request r, String column, String listKey) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject bank : banks(r)) {
            if (seen.add(Store.text(bank, column))) {
                JsonObject item = new JsonObject();
                item.add(column, bank.get(column));
                list.add(item);
            }
        }
        return Reply.ok(list.size() + " found.").put(listKey, list);
    }

    /** The rows of table whose key is one of the ids in the "[1, 2]" list text. */
    private static JsonArray inList(Store store, String table, String key, String ids) {
        Set<String> wanted = new HashSet<>();
        for (String id : trim(ids).replaceAll("[\\[\\]\\s]", "").split(",")) {
            wanted.add(id);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table(table)) {
            if (wanted.contains(Store.text(e.getAsJsonObject(), key))) {
                list.add(e);
            }
        }
        return list;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
