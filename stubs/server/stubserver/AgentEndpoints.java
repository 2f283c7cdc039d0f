// Part of the stand-in for the app's backend, which can't be had: KS agents, sub-partners, payouts, KYC documents and the work report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The partner's agents and sub-partners (Accounts rows: an agent is role 13, a sub-partner role 11,
 * both with PartnerLoginId = their partner), the agents' payout settings per QR type
 * ("AgentPayouts", falling back to the QRRegistrationTypes master values), the KYC documents
 * ("Documents", required ones from "RegistrationDocuments") and the partner's work report
 * ("PartnerReports", codes named by "CurrentProfiles" and "BusinessSectors").
 */
final class AgentEndpoints {
    private AgentEndpoints() {
    }

    static void register(StubServer s) {
        // The agents of the partner LoginId, with lowercase paging keys.
        s.route("ManageAgentPayout", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            String partner = r.str("LoginId");
            return page(r, a -> "13".equals(Store.text(a, "MemberRoleId")) && Objects.equals(partner, Store.text(a, "PartnerLoginId")),
                    "KSAgentList", r.num("skipSize"), r.num("pageSize"));
        });

        // The sub-partners of LoginId (role 11 rows whose PartnerLoginId is LoginId).
        s.route("AllFilteredSubPartnerByPartner", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            String partner = r.str("LoginId");
            return page(r, a -> "11".equals(Store.text(a, "MemberRoleId")) && Objects.equals(partner, Store.text(a, "PartnerLoginId")),
                    "KSSubPartnerList", r.num("SkipSize"), r.num("PageSize"));
        });

        // The agents of LoginId's sub-partners: role 13 rows whose partner's partner is LoginId.
        s.route("AllFilteredSubPartnerAgentByPartner", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            String partner = r.str("LoginId");
            return page(r, a -> {
                JsonObject own = r.store.accountById(Store.text(a, "PartnerLoginId"));
                return "13".equals(Store.text(a, "MemberRoleId")) && own != null && Objects.equals(partner, Store.text(own, "PartnerLoginId"));
            }, "KSSubPartnerList", r.num("SkipSize"), r.num("PageSize"));
        });

        // Registers an agent of the partner (no password: it can't log in until one is set) and
        // stores its documents, pending verification.
        s.route("AddKSAgent", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false).put("LoginId", null);
            }
            if (r.store.account(r.str("UserName")) != null) {
                return Reply.ok("Mobile No already exist.").put("IsSaved", false).put("LoginId", null);
            }
            JsonObject agent = new JsonObject();
            for (String key : r.body.keySet()) {
                if (!key.equals("ApiSecret") && !key.equals("UId") && !key.equals("Documents")) {
                    agent.add(key, r.body.get(key));
                }
            }
            int loginId = r.store.nextId("Accounts", "LoginId");
            agent.addProperty("LoginId", loginId);
            agent.addProperty("MemberRoleId", 13);
            agent.addProperty("MobileNo", r.str("UserName"));
            agent.addProperty("FullName", (r.str("FirstName") + " " + Objects.toString(r.str("LastName"), "")).trim());
            agent.addProperty("Email", r.str("EmailId"));
            JsonObject area = r.store.find("Areas", "Id", r.str("AreaId"));
            JsonObject city = area == null ? null : r.store.find("Cities", "Id", Store.text(area, "CityId"));
            JsonObject district = city == null ? null : r.store.find("Districts", "Id", Store.text(city, "DistrictId"));
            agent.add("CityId", area == null ? JsonNull.INSTANCE : area.get("CityId"));
            agent.add("DistrictId", city == null ? JsonNull.INSTANCE : city.get("DistrictId"));
            agent.add("StateId", district == null ? JsonNull.INSTANCE : district.get("StateId"));
            agent.add("PartnerLoginId", user.get("LoginId"));
            agent.add("AddedBy", user.get("LoginId"));
            agent.addProperty("AddedDt", Store.now());
            r.store.add("Accounts", agent);
            JsonElement docs = r.body.get("Documents");
            if (docs != null && docs.isJsonArray()) {
                for (JsonElement e : docs.getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    String docNameId = Store.text(d, "DocNameId");
                    String path = r.store.saveUpload("Documents/KSAgent", "DOC_" + loginId + "_" + docNameId
                            + Objects.toString(Store.text(d, "DocExt"), ".jpg"), r.plain(Store.text(d, "DocImage")));
                    if (path != null) {
                        saveDocument(r.store, String.valueOf(loginId), docNameId, path);
                    }
                }
            }
            return Reply.ok("KS Agent registered successfully.")
                    .put("IsSaved", true).put("LoginId", loginId);
        });

        // One row per QR type: the master values and the agent's own (the master ones until set).
        s.route("FullPayoutDetailsByLoginId", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            if (!ownAgent(r)) {
                return Reply.invalid("This agent is not registered by you.");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : r.store.table("QRRegistrationTypes")) {
                JsonObject type = e.getAsJsonObject();
                JsonObject mapping = payout(r.store, r.str("LoginId"), Store.text(type, "Id"));
                JsonObject row = new JsonObject();
                row.add("QRTypeId", type.get("Id"));
                row.add("QRTypeName", type.get("Name"));
                row.add("MasterPrice", type.get("Price"));
                row.add("MasterDiscountAmount", type.get("DiscountAmount"));
                row.add("MasterCostForAgent", type.get("CostForAgent"));
                row.add("MasterAdvanceForAgent", type.get("AdvanceForAgent"));
                JsonObject from = mapping == null ? type : mapping;
                row.add("MappingPrice", from.get("Price"));
                row.add("MappingDiscountAmount", from.get("DiscountAmount"));
                row.add("MappingCostForAgent", from.get("CostForAgent"));
                row.add("MappingAdvanceForAgent", from.get("AdvanceForAgent"));
                rows.add(row);
            }
            return Reply.ok("Payout details.").put("PayoutDetails", rows);
        });

        // Sets the agent's advance for one QR type; it may not be below the master advance.
        s.route("SavePayoutDetailsForUser", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject type = r.store.find("QRRegistrationTypes", "Id", r.str("QRTypeId"));
            Integer advance = r.num("AdvanceAmount");
            if (!ownAgent(r) || type == null) {
                return Reply.invalid("This agent is not registered by you.").put("IsSaved", false);
            }
            int minimum = type.get("AdvanceForAgent").getAsInt();
            if (advance == null || advance < minimum) {
                return Reply.ok("Advance to pay can not be less than " + minimum + ".").put("IsSaved", false);
            }
            JsonObject mapping = payout(r.store, r.str("LoginId"), r.str("QRTypeId"));
            if (mapping == null) {
                mapping = r.store.add("AgentPayouts", new JsonObject());
                mapping.add("LoginId", r.body.get("LoginId"));
                mapping.add("QRTypeId", r.body.get("QRTypeId"));
            }
            mapping.add("Price", r.body.get("Price"));
            mapping.add("DiscountAmount", r.body.get("DiscountAmount"));
            mapping.addProperty("CostForAgent", r.num("DeductionAmount"));
            mapping.addProperty("AdvanceForAgent", advance);
            mapping.add("AddedBy", user.get("LoginId"));
            mapping.addProperty("AddedDt", Store.now());
            return Reply.ok("Payout details saved successfully.").put("IsSaved", true);
        });

        // Every document the member's role requires (Id null until uploaded), then any other
        // document the member uploaded. A partner may read the documents of their own agents.
        s.route("GetAllDocumentsByLoginId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            JsonObject member = r.store.accountById(r.str("LoginId"));
            if (member == null || !(Objects.equals(r.str("LoginId"), r.str("UId")) || ownAgent(r))) {
                return Reply.invalid("You can see the documents of your own agents only.");
            }
            String loginId = Store.text(member, "LoginId");
            JsonArray list = new JsonArray();
            List<String> listed = new ArrayList<>();
            for (JsonObject required : r.store.where("RegistrationDocuments", "MemberRoleId", Store.text(member, "MemberRoleId"))) {
                String consumerType = Store.text(required, "ConsumerType");
                if (consumerType == null || consumerType.equals(Store.text(member, "ConsumerType"))) {
                    String docNameId = Store.text(required, "DocumentNameId");
                    listed.add(docNameId);
                    list.add(document(r.store, docNameId, Store.flag(required, "IsMandatory"), uploaded(r.store, loginId, docNameId)));
                }
            }
            for (JsonObject doc : r.store.where("Documents", "LoginId", loginId)) {
                if (!listed.contains(Store.text(doc, "DocumentNameId"))) {
                    list.add(document(r.store, Store.text(doc, "DocumentNameId"), false, doc));
                }
            }
            return Reply.ok("Documents.").put("Document", list);
        });

        // Stores the file under the folder the app names (URL "~/Uploads/<folder>/") and records
        // it pending; a re-upload replaces the member's earlier, unverified file of that kind.
        s.route("DocumentUpload", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            String loginId = Store.text(user, "LoginId");
            JsonObject earlier = uploaded(r.store, loginId, r.str("DocNameId"));
            if (earlier != null && "1".equals(Store.text(earlier, "Status"))) {
                return Reply.invalid("This document is already verified.");
            }
            String folder = Objects.toString(r.str("URL"), "~/Uploads/Documents/").replaceFirst("^~?/?Uploads/", "").replaceAll("/+$", "");
            String path = r.store.saveUpload(folder, r.str("FileName"), r.plain("FileByteArray"));
            if (path == null) {
                return Reply.invalid("Please choose a file to upload.");
            }
            saveDocument(r.store, loginId, r.str("DocNameId"), path);
            return Reply.ok("Document uploaded successfully.");
        });

        // Removes one of the member's own documents unless it has been verified.
        s.route("DeleteDocument", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            JsonObject doc = r.store.find("Documents", "Id", r.str("DocumentId"));
            if (doc == null || !Objects.equals(Store.text(doc, "LoginId"), Store.text(user, "LoginId"))) {
                return Reply.invalid("Document not found.");
            }
            if ("1".equals(Store.text(doc, "Status"))) {
                return Reply.invalid("A verified document can not be deleted.");
            }
            r.store.table("Documents").remove(doc);
            return Reply.ok("Document deleted successfully.");
        });

        // The partner verifies (1) or rejects (2) a document of one of their agents.
        s.route("updateDocumentStatus", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject doc = r.store.find("Documents", "Id", r.str("DocumentId"));
            Integer status = r.num("Status");
            if (!ownAgent(r) || doc == null || !Objects.equals(Store.text(doc, "LoginId"), r.str("LoginId"))
                    || status == null || status < 1 || status > 2) {
                return Reply.invalid("Document not found.").put("IsSaved", false);
            }
            doc.addProperty("Status", status);
            doc.add("VerifiedBy", user.get("LoginId"));
            doc.addProperty("VerifiedDt", Store.now());
            return Reply.ok(status == 1 ? "Document verified successfully." : "Document rejected.").put("IsSaved", true);
        });

        // The member's report; Details is always sent, empty when there is none yet.
        s.route("ShowPartnerReport", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("Details", new JsonObject());
            }
            JsonObject report = r.store.find("PartnerReports", "LoginId", r.str("LoginId"));
            if (report == null) {
                return Reply.invalid("Work report not added yet.").put("Details", new JsonObject());
            }
            JsonObject details = report.deepCopy();
            details.add("CurrentProfileName", name(r.store, "CurrentProfiles", Store.text(report, "CurrentProfile")));
            details.add("BusinessSectorName", name(r.store, "BusinessSectors", Store.text(report, "BusinessSector")));
            return Reply.ok("Work report.").put("Details", details);
        });

        // Adds or, while it is not verified, replaces the member's report with its statement image.
        s.route("AddPartnerReport", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            String loginId = Store.text(user, "LoginId");
            String image = r.plain("FinancialStatementImage");
            if (image == null || image.trim().isEmpty()) {
                return Reply.invalid("Please upload Financial Statement").put("IsSaved", false);
            }
            JsonObject report = r.store.find("PartnerReports", "LoginId", loginId);
            Integer revenue = r.num("Revenew");
            if (report != null && Store.flag(report, "IsVerified")) {
                return Reply.ok("A verified work report can not be changed.").put("IsSaved", false);
            }
            if (revenue == null || revenue < 10 || name(r.store, "CurrentProfiles", r.str("CurrentProfile")).isJsonNull()
                    || name(r.store, "BusinessSectors", r.str("BusinessSector")).isJsonNull()) {
                return Reply.ok("Please provide the profile, the business sector and a revenue of at least 10.").put("IsSaved", false);
            }
            if (report == null) {
                report = r.store.add("PartnerReports", new JsonObject());
                report.addProperty("LoginId", Integer.valueOf(loginId));
                report.addProperty("IsVerified", false);
            }
            report.addProperty("CurrentProfile", r.str("CurrentProfile"));
            report.addProperty("BusinessSector", r.str("BusinessSector"));
            report.addProperty("TotalRevenue", revenue);
            report.addProperty("FinancialStatement", r.store.saveUpload("Reports", "FS_" + loginId + "_"
                    + System.currentTimeMillis() + Objects.toString(r.str("DocExt"), ".jpg"), image));
            report.addProperty("AddedDt", Store.now());
            return Reply.ok("Work report saved successfully.").put("IsSaved", true);
        });
    }

    /**
     * One page of the Accounts rows that pass the test and the request's filters (StateId,
     * DistrictId, CityId; EmployeeName, MobileNo, Email as parts of the name, mobile and email),
     * in order of registration, under the list key, with TotalCount.
     */
    private static Reply page(Request r, Predicate<JsonObject> test, String key, Integer skip, Integer size) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.store.table("Accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (test.test(a) && same(r, a, "StateId") && same(r, a, "DistrictId") && same(r, a, "CityId")
                    && part(r, "EmployeeName", Store.text(a, "FullName")) && part(r, "MobileNo", Store.text(a, "MobileNo"))
                    && part(r, "Email", Store.text(a, "Email"))) {
                rows.add(a);
            }
        }
        int from = Math.min(skip == null ? 0 : skip, rows.size());
        int to = Math.min(from + (size == null ? 10 : size), rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject a : rows.subList(from, to)) {
            list.add(member(r.store, a));
        }
        return Reply.ok(rows.isEmpty() ? "No record found." : "Records found.").put("TotalCount", rows.size()).put(key, list);
    }

    private static boolean same(Request r, JsonObject a, String key) {
        return r.str(key) == null || r.str(key).equals(Store.text(a, key));
    }

    private static boolean part(Request r, String key, String value) {
        String wanted = r.str(key) == null ? "" : r.str(key).trim().toLowerCase();
        return wanted.isEmpty() || (value != null && value.toLowerCase().contains(wanted));
    }

    /** A list row of a member: contact, address with place names, and the agent's payout settings. */
    private static JsonObject member(Store store, JsonObject a) {
        JsonObject row = new JsonObject();
        row.add("LoginId", a.get("LoginId"));
        row.add("FullName", value(a, "FullName"));
        row.add("AddedDt", value(a, "AddedDt"));
        row.add("UserName", value(a, "MobileNo"));
        row.add("Email", value(a, "Email"));
        row.add("State", name(store, "States", Store.text(a, "StateId")));
        row.add("District", name(store, "Districts", Store.text(a, "DistrictId")));
        row.add("City", name(store, "Cities", Store.text(a, "CityId")));
        row.add("Area", name(store, "Areas", Store.text(a, "AreaId")));
        JsonObject area = store.find("Areas", "Id", Store.text(a, "AreaId"));
        row.add("PinCode", area == null ? JsonNull.INSTANCE : area.get("PinCode"));
        row.add("AddressLine1", a.has("AddressLine1") ? a.get("AddressLine1") : value(a, "Address"));
        row.add("AddressLine2", value(a, "AddressLine2"));
        List<JsonObject> payouts = store.where("AgentPayouts", "LoginId", Store.text(a, "LoginId"));
        JsonArray payout = new JsonArray();
        payouts.forEach(payout::add);
        row.add("AgentQRPayout", payouts.isEmpty() ? JsonNull.INSTANCE : payout);
        return row;
    }

    private static JsonElement value(JsonObject row, String key) {
        return row.has(key) ? row.get(key) : JsonNull.INSTANCE;
    }

    /** The Name of the table's row with the Id, or JSON null. */
    private static JsonElement name(Store store, String table, String id) {
        JsonObject row = store.find(table, "Id", id);
        return row == null ? JsonNull.INSTANCE : value(row, "Name");
    }

    /** Whether the request's LoginId is an agent registered under the requesting partner. */
    private static boolean ownAgent(Request r) {
        JsonObject agent = r.store.accountById(r.str("LoginId"));
        return agent != null && "13".equals(Store.text(agent, "MemberRoleId"))
                && Objects.equals(Store.text(agent, "PartnerLoginId"), r.str("UId"));
    }

    private static JsonObject payout(Store store, String agentId, String qrTypeId) {
        for (JsonObject row : store.where("AgentPayouts", "LoginId", agentId)) {
            if (Objects.equals(Store.text(row, "QRTypeId"), qrTypeId)) {
                return row;
            }
        }
        return null;
    }

    /** The member's document of that kind, or null. */
    private static JsonObject uploaded(Store store, String loginId, String docNameId) {
        for (JsonObject doc : store.where("Documents", "LoginId", loginId)) {
            if (Objects.equals(Store.text(doc, "DocumentNameId"), docNameId)) {
                return doc;
            }
        }
        return null;
    }

    /** Records the file as the member's document of that kind, pending (Status 0). */
    private static void saveDocument(Store store, String loginId, String docNameId, String path) {
        JsonObject doc = uploaded(store, loginId, docNameId);
        if (doc == null) {
            int id = store.nextId("Documents", "Id");
            doc = store.add("Documents", new JsonObject());
            doc.addProperty("Id", id);
            doc.addProperty("LoginId", Integer.valueOf(loginId));
            doc.addProperty("DocumentNameId", Integer.valueOf(docNameId));
        }
        doc.addProperty("Path", path);
        doc.addProperty("Status", 0);
        doc.addProperty("AddedDt", Store.now());
    }

    /** A Document[] row: the kind, and the upload (Id, Path, Status) or nulls. */
    private static JsonObject document(Store store, String docNameId, boolean mandatory, JsonObject doc) {
        JsonObject row = new JsonObject();
        row.add("Id", doc == null ? JsonNull.INSTANCE : doc.get("Id"));
        row.addProperty("DocumentNameId", docNameId);
        row.add("DocumentName", name(store, "DocumentNames", docNameId));
        row.addProperty("IsMandatory", mandatory);
        row.add("Path", doc == null ? JsonNull.INSTANCE : doc.get("Path"));
        row.add("Status", doc == null ? JsonNull.INSTANCE : doc.get("Status"));
        return row;
    }
}
