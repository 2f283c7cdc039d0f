// Part of the stand-in for the app's backend, which can't be had: login and account endpoints.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.UUID;

/**
 * Login, device and account endpoints of the login screen, Splash, NavigationDrawer,
 * ChangePassword and the terms screen. Accounts are rows of the store's "Accounts" table.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StubServer s) {
        // LoginActivity reaches this path through ConfigForAPIURL.checkUserNameExist(), the
        // registration forms through the CheckMobileNoExist field.
        s.route("CheckMobileNoExist", r -> {
            JsonObject account = r.store.account(r.str("UserName"));
            boolean exists = account != null;
            boolean guest = exists && "0".equals(Store.text(account, "MemberRoleId"));
            return Reply.ok(exists ? "Mobile No already exist." : "Mobile No is not registered.")
                    .put("IsExistUserName", exists)
                    .put("IsGuest", guest);
        });

        // One row per mobile number and device serial; a repeat updates it and keeps its id.
        s.route("SaveDeviceDetails", r -> {
            JsonObject device = null;
            for (JsonObject row : r.store.where("Devices", "MobileNo", r.str("MobileNo"))) {
                if (Objects.equals(Store.text(row, "DeviceSerialNumber"), r.str("DeviceSerialNumber"))) {
                    device = row;
                }
            }
            if (device == null) {
                int id = r.store.nextId("Devices", "Device_ID");
                device = r.store.add("Devices", new JsonObject());
                device.addProperty("Device_ID", id);
            }
            for (String key : r.body.keySet()) {
                device.add(key, r.body.get(key));
            }
            device.addProperty("SavedDt", Store.now());
            return Reply.ok("Device details saved.").put("IsSaved", true).put("Device_ID", device.get("Device_ID"));
        });

        // Checks mobile and password, issues a new ApiSecret and returns the stored profile.
        s.route("Login", r -> {
            JsonObject account = r.store.account(r.str("UserName"));
            String password = account == null ? null : Store.text(account, "Password");
            if (password == null || !password.equals(r.str("Password"))) {
                JsonObject refused = new JsonObject();
                refused.addProperty("IsAuthorised", false);
                return Reply.ok("Invalid mobile number or password.").put("AuthorizedUser", refused);
            }
            account.addProperty("ApiSecret", UUID.randomUUID().toString());
            boolean first = Store.text(account, "LastLoginDt") == null;
            account.addProperty("LastLoginDt", Store.now());
            return Reply.ok("Login successful.").put("AuthorizedUser", authorizedUser(r.store, account, first));
        });

        // Stores the address and, as there is no mail service, records the verification mail
        // that would be sent; a changed address is unverified until then.
        s.route("UpdateUserEmail", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            String email = r.str("Email") == null ? "" : r.str("Email").trim();
            if (!email.equalsIgnoreCase(Store.text(account, "Email"))) {
                account.addProperty("IsEmailVerified", false);
            }
            account.addProperty("Email", email);
            JsonObject mail = new JsonObject();
            mail.add("LoginId", account.get("LoginId"));
            mail.addProperty("Email", email);
            mail.addProperty("RequestedDt", Store.now());
            r.store.add("EmailVerificationRequests", mail);
            return Reply.ok("A verification link has been sent to " + email + ".").put("IsUpdated", true);
        });

        // UserName is a mobile number or an email; a known one is recorded as a reset request.
        s.route("ForgetPassword", r -> {
            String name = r.str("UserName") == null ? "" : r.str("UserName").trim();
            JsonObject account = r.store.account(name);
            if (account == null) {
                for (JsonElement row : r.store.table("Accounts")) {
                    JsonObject a = row.getAsJsonObject();
                    if (name.equalsIgnoreCase(Store.text(a, "Email"))) {
                        account = a;
                    }
                }
            }
            if (account == null || Store.text(account, "Password") == null) {
                return Reply.invalid("This mobile number or email id is not registered.");
            }
            JsonObject reset = new JsonObject();
            reset.add("LoginId", account.get("LoginId"));
            reset.addProperty("UserName", name);
            reset.addProperty("RequestedDt", Store.now());
            r.store.add("PasswordResetRequests", reset);
            return Reply.ok("Password reset details have been sent to your registered email id.");
        });

        // Stores the answer the terms screen sends; Login and Splash then read it as IsAcceptedTnC.
        s.route("AcceptedTnC", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            boolean accepted = r.bool("isAcceptTermAndCondition");
            account.addProperty("IsAcceptedTnC", accepted);
            return Reply.ok(accepted ? "Terms and conditions accepted." : "Terms and conditions not accepted.")
                    .put("IsSaved", true);
        });

        s.route("UserBasicDetails", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised();
            }
            JsonObject user = new JsonObject();
            copy(account, user, "FullName", "Agreement", "ApplicationForConsent", "AuthorityLetter",
                    "AvailablePoint", "TodayPoint", "Image", "Email", "IsVerified");
            user.addProperty("IsKYCDocumentUploaded", kyc(r.store, account, false));
            user.addProperty("IsKYCDocumentVerify", kyc(r.store, account, true));
            user.addProperty("IsProfilePicture", !Store.empty(Store.text(account, "Image")));
            user.addProperty("IsOfficeLocation", !Store.empty(Store.text(account, "OfficeCoordinates")));
            user.addProperty("IsEmailVerify", Store.flag(account, "IsEmailVerified"));
            user.add("AppLink", r.store.settings().get("AppLink"));
            return Reply.ok("User details.")
                    .put("User", user)
                    .put("Latitude", account.get("Latitude"))
                    .put("Longitude", account.get("Longitude"))
                    .put("AvailablePoint", account.get("AvailablePoint"))
                    .put("TodayPoint", account.get("TodayPoint"));
        });

        // Password is the current password, NewPassword the one to store.
        s.route("ChangePassword", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsSuccess", false);
            }
            if (!String.valueOf(Store.text(account, "Password")).equals(r.str("Password"))) {
                return Reply.ok("Current password is incorrect.").put("IsSuccess", false);
            }
            account.addProperty("Password", r.str("NewPassword"));
            return Reply.ok("Password changed successfully.").put("IsSuccess", true);
        });
    }

    /** Login's AuthorizedUser: the session and the stored profile, every key LoginActivity and Splash read. */
    private static JsonObject authorizedUser(Store store, JsonObject account, boolean firstLogin) {
        JsonObject user = new JsonObject();
        user.addProperty("IsAuthorised", true);
        user.add("ApiSecret", account.get("ApiSecret"));
        user.add("UId", account.get("LoginId"));
        user.add("UserName", account.get("MobileNo"));
        copy(account, user, "MemberRoleId", "ConsumerType", "FullName", "Email", "IsVerified", "PackageStatus",
                "IsTruckOperator", "OfficeCoordinates", "IsEmailVerified", "Agreement", "ApplicationForConsent",
                "AuthorityLetter", "AvailablePoint", "TodayPoint", "IsAcceptedTnC", "Image");
        copy(store.settings(), user, "LastMobileAppVersion", "LastKSPartnerAppVersion");
        user.addProperty("IsFirstLoginByApp", firstLogin);
        user.addProperty("IsSetOfficeLocation", !Store.empty(Store.text(account, "OfficeCoordinates")));
        return user;
    }

    /**
     * Whether every mandatory document of the account's role (RegistrationDocuments) has a row
     * in Documents: uploaded means pending or verified (Status 0/1), verified means Status 1.
     */
    private static boolean kyc(Store store, JsonObject account, boolean verified) {
        String loginId = Store.text(account, "LoginId");
        for (JsonObject required : store.where("RegistrationDocuments", "MemberRoleId", Store.text(account, "MemberRoleId"))) {
            if (!Store.flag(required, "IsMandatory")) {
                continue;
            }
            boolean found = false;
            for (JsonObject doc : store.where("Documents", "LoginId", loginId)) {
                String status = Store.text(doc, "Status");
                if (String.valueOf(Store.text(doc, "DocumentNameId")).equals(Store.text(required, "DocumentNameId"))
                        && (verified ? "1".equals(status) : !"2".equals(status))) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Copies the keys, sending JSON null for a key the row lacks. */
    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.has(key) ? from.get(key) : JsonNull.INSTANCE);
        }
    }
}
