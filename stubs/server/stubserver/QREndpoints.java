// Part of the stand-in for the app's backend, which can't be had: QR codes, scanning and attaching cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's own QR code, and the QR cards (QRCards rows) an agent hands out. A card sits in
 * its holder's stock (HolderLoginId) until the agent attaches it to an end user
 * (EndUserLoginId), or to one of a transporter's trucks (also TruckId); a scan of an attached
 * card then shows that user or truck. The agent also moves money from its own wallet to an end
 * user's (WalletTransactions, see WalletEndpoints).
 */
final class QREndpoints {

    /** The user type shown for each MemberRoleId. */
    private static final Map<String, String> ROLES = new HashMap<>();
    /** The card type (QRTypeId) that fits each end user's MemberRoleId; a truck takes type 3. */
    private static final Map<String, String> CARD_TYPES = new HashMap<>();

    static {
        String[][] roles = {{"2", "Transporter", "2"}, {"3", "Service Provider", "6"}, {"4", "Consumer", "9"},
                {"5", "Mandi Dealer", "7"}, {"6", "Mandi Board Member", "10"}, {"7", "Farmer", "1"},
                {"11", "KS Partner", null}, {"13", "KS Agent", null}, {"14", "Farmer Producer Organisation", "8"}};
        for (String[] role : roles) {
            ROLES.put(role[0], role[1]);
            CARD_TYPES.put(role[0], role[2]);
        }
    }

    private QREndpoints() {
    }

    static void register(StubServer s) {
        // The text of the member's own QR code: the partner's or agent's mobile number and id.
        s.route("generateQRCodeForAgentAndPartner", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            return Reply.ok("QR code.").put("QRString",
                    "KSPARTNER-" + Store.text(user, "LoginId") + "-" + Store.text(user, "MobileNo"));
        });

        // The user or truck behind a scanned card (plain QRString); none for an unknown or free card.
        s.route("UserDetailsByQRCard", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            JsonObject card = r.store.find("QRCards", "QRText", r.plain("QRString"));
            JsonObject owner = card == null ? null : r.store.accountById(Store.text(card, "EndUserLoginId"));
            if (owner == null) {
                return Reply.ok(card == null ? "Invalid QR Code. Please scan again." : "This QR card is not assigned yet.")
                        .put("QRUserDetails", null);
            }
            JsonObject truck = r.store.find("Trucks", "TruckId", Store.text(card, "TruckId"));
            JsonObject details = new JsonObject();
            details.addProperty("ProfileStatus", profileStatus(owner));
            details.addProperty("UserType", truck == null ? ROLES.get(Store.text(owner, "MemberRoleId")) : "Truck");
            details.add("FullName", owner.get("FullName"));
            details.addProperty("Address", address(owner));
            details.add("CompanyName", owner.get("CompanyName"));
            details.add("TransportName", truck == null ? null : owner.get("CompanyName"));
            details.add("TransporterName", truck == null ? null : owner.get("FullName"));
            details.add("TruckNumber", truck == null ? null : truck.get("VehicleNo"));
            details.addProperty("IsGPSInstalled", truck != null && Store.flag(truck, "IsGpsInstalled"));
            details.addProperty("TruckType", truck == null ? null : name(r.store, "TruckTypes", Store.text(truck, "TruckTypeId")));
            details.addProperty("Weight", truck == null ? null : name(r.store, "Weights", Store.text(truck, "WeightId")));
            details.add("TruckId", truck == null ? null : truck.get("TruckId"));
            return Reply.ok("QR card details.").put("QRUserDetails", details);
        });

        // The end user with the mobile number, whether it has a card, its wallet, and its trucks.
        s.route("StackHolderBasicDetails", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("isValidStackHolder", false);
            }
            JsonObject account = r.store.account(r.str("MobileNo"));
            JsonArray trucks = new JsonArray();
            if (account == null || CARD_TYPES.get(Store.text(account, "MemberRoleId")) == null) {
                return Reply.ok("This mobile number is not registered as a user.")
                        .put("isValidStackHolder", false).put("UserDetails", new JsonObject()).put("TruckDeatils", trucks);
            }
            String loginId = Store.text(account, "LoginId");
            JsonObject user = new JsonObject();
            user.addProperty("isCardAssign", cardOf(r.store, loginId, null) != null);
            user.add("LoginId", account.get("LoginId"));
            user.add("MemberRoleId", account.get("MemberRoleId"));
            user.add("Name", account.get("FullName"));
            user.add("MobileNo", account.get("MobileNo"));
            user.add("Email", account.get("Email"));
            user.addProperty("Address", address(account));
            user.add("CompanyName", account.get("CompanyName"));
            user.addProperty("WalletBalance", (int) WalletEndpoints.balance(r.store, loginId));
            user.addProperty("UserType", ROLES.get(Store.text(account, "MemberRoleId")));
            user.addProperty("ProfileStatus", profileStatus(account));
            for (JsonObject truck : r.store.where("Trucks", "OwnerLoginId", loginId)) {
                JsonObject item = new JsonObject();
                item.add("Id", truck.get("TruckId"));
                item.add("VehicleNumber", truck.get("VehicleNo"));
                item.addProperty("IsCardAssign", cardOf(r.store, loginId, Store.text(truck, "TruckId")) != null);
                trucks.add(item);
            }
            return Reply.ok("User details.").put("isValidStackHolder", true).put("UserDetails", user)
                    .put("TruckDeatils", trucks);
        });

        // The scanned card (plain ScannedQR) must be free and in the caller's stock: its Id, else 0.
        s.route("CheckScannedQRCodeForValidUser", r -> {
            JsonObject agent = r.user();
            if (agent == null) {
                return Reply.unauthorised().put("Id", 0);
            }
            JsonObject card = r.store.find("QRCards", "QRText", r.plain("ScannedQR"));
            if (card == null) {
                return Reply.ok("Invalid QR Code. Please scan again.").put("Id", 0);
            }
            if (Store.text(card, "EndUserLoginId") != null) {
                return Reply.invalid("This QR card is already assigned.").put("Id", 0);
            }
            if (!Store.text(agent, "LoginId").equals(Store.text(card, "HolderLoginId"))) {
                return Reply.invalid("This QR card is not in your stock.").put("Id", 0);
            }
            return Reply.ok("Valid QR card.").put("Id", card.get("Id"));
        });

        // Attaches the checked card to the end user (AssignLoginId), or to its truck when TruckId != 0.
        s.route("AgentAssignCardToEndUser", r -> {
            JsonObject agent = r.user();
            if (agent == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject card = r.store.find("QRCards", "Id", r.str("QRCardId"));
            JsonObject user = r.store.accountById(r.str("AssignLoginId"));
            Integer truckId = r.num("TruckId") == null || r.num("TruckId") == 0 ? null : r.num("TruckId");
            JsonObject truck = truckId == null ? null : r.store.find("Trucks", "TruckId", truckId.toString());
            String loginId = user == null ? null : Store.text(user, "LoginId");
            String refusal = card == null || Store.text(card, "EndUserLoginId") != null
                    || !Store.text(agent, "LoginId").equals(Store.text(card, "HolderLoginId"))
                    ? "Invalid QR Code. Please scan again."
                    : user == null || CARD_TYPES.get(Store.text(user, "MemberRoleId")) == null ? "User not found."
                    : truckId != null && (truck == null || !loginId.equals(Store.text(truck, "OwnerLoginId")))
                    ? "Truck not found."
                    : cardOf(r.store, loginId, truckId == null ? null : truckId.toString()) != null
                    ? "A QR card is already assigned to this " + (truckId == null ? "user." : "truck.")
                    : !Store.text(card, "QRTypeId").equals(truckId == null ? CARD_TYPES.get(Store.text(user, "MemberRoleId")) : "3")
                    ? "This QR card is not meant for this " + (truckId == null ? "user." : "truck.") : null;
            if (refusal != null) {
                return Reply.ok(refusal).put("IsSaved", false);
            }
            card.add("EndUserLoginId", user.get("LoginId"));
            card.addProperty("TruckId", truckId);
            card.add("AssignedBy", agent.get("LoginId"));
            card.addProperty("AssignedDt", Store.now());
            return Reply.ok("QR card assigned successfully.").put("IsSaved", true);
        });

        // Debits the agent's wallet and credits the end user's with RechargeAmount (100 up to the balance).
        s.route("AgentWalletRechargeToEndUser", r -> {
            JsonObject agent = r.user();
            if (agent == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject user = r.store.accountById(r.str("EndUserLoginId"));
            Integer amount = r.num("RechargeAmount");
            String agentId = Store.text(agent, "LoginId");
            String refusal = user == null ? "User not found."
                    : amount == null || amount < 100 ? "Recharge amount is greater and equal 100."
                    : amount > WalletEndpoints.balance(r.store, agentId) ? "Recharge amount is not greater than wallet amount."
                    : null;
            if (refusal != null) {
                return Reply.ok(refusal).put("IsSaved", false);
            }
            transaction(r, agent.get("LoginId").getAsInt(), amount, 0);
            transaction(r, user.get("LoginId").getAsInt(), amount, 1);
            return Reply.ok("Wallet of " + Store.text(user, "FullName") + " recharged with " + amount + ".")
                    .put("IsSaved", true);
        });
    }

    /** The card attached to the user itself (truckId null) or to the user's truck, or null. */
    private static JsonObject cardOf(Store store, String loginId, String truckId) {
        for (JsonObject card : store.where("QRCards", "EndUserLoginId", loginId)) {
            if (truckId == null ? Store.text(card, "TruckId") == null : truckId.equals(Store.text(card, "TruckId"))) {
                return card;
            }
        }
        return null;
    }

    /** Adds a WalletTransactions row for the agent's recharge of an end user (0 debit, 1 credit). */
    private static void transaction(Request r, int loginId, int amount, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", r.store.nextId("WalletTransactions", "Id"));
        row.addProperty("LoginId", loginId);
        row.addProperty("Amount", amount);
        row.addProperty("TransactionType", type);
        row.addProperty("Remark", r.str("Remark"));
        row.add("EndUserLoginId", r.body.get("EndUserLoginId"));
        row.add("AgentLoginId", r.body.get("UId"));
        row.addProperty("AddedDt", Store.now());
        r.store.add("WalletTransactions", row);
    }

    private static String profileStatus(JsonObject account) {
        return Store.flag(account, "IsVerified") ? "Verified" : "Not Verified";
    }

    /** The stored Address, else the registration's address lines. */
    private static String address(JsonObject account) {
        String address = Store.text(account, "Address");
        if (address == null) {
            String line1 = Store.text(account, "AddressLine1");
            String line2 = Store.text(account, "AddressLine2");
            address = (line1 == null ? "" : line1) + (line2 == null || line2.isEmpty() ? "" : ", " + line2);
        }
        return address;
    }

    /** The Name of the table's row with the Id, or null. */
    private static String name(Store store, String table, String id) {
        JsonObject row = store.find(table, "Id", id);
        return row == null ? null : Store.text(row, "Name");
    }
}
