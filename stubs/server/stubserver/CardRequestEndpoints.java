// Part of the stand-in for the app's backend, which can't be had: QR card requests of partners and agents.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card (QR tag) requests. A CardRequests row is one request of LoginId, addressed to ToLoginId:
 * a partner's request goes to the company (ToLoginId null, whose steps happen outside the app),
 * an agent's to the agent's partner. Its Lines hold per QR type (QRTypeId) the RequestQuantity,
 * the accepted DispatchedQuantity, the AssignedQuantity of cards handed over so far and the
 * Price of one card; QRCardIds lists the cards handed over through it.
 *
 * Status: 0 submitted, 1 accepted (awaiting payment), 2 approved (paid), 3 rejected, 6 cards
 * assigned (partly dispatched), 4 dispatched, 5 cancelled by the requester. Both sides read the
 * same row, so every change shows on both: the requester through AllQRRequests, the partner
 * through AllAgentQRRequestByPartnerLoginId. Assigning moves cards (QRCards.HolderLoginId) from
 * the partner's stock to the agent's; paying from the wallet adds a debit to WalletTransactions.
 */
final class CardRequestEndpoints {
    private CardRequestEndpoints() {
    }

    static void register(StubServer s) {
        s.route("AllQRRegistrationType", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("QRTypes", new JsonArray());
            }
            JsonArray types = new JsonArray();
            for (JsonElement e : r.store.table("QRRegistrationTypes")) {
                JsonObject type = new JsonObject();
                type.add("Id", e.getAsJsonObject().get("Id"));
                type.add("Name", e.getAsJsonObject().get("Name"));
                types.add(type);
            }
            return Reply.ok(types.size() + " card types found.").put("QRTypes", types);
        });

        // A new request of the caller, addressed to the caller's partner (agent) or the company.
        s.route("QRRequest", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonArray lines = new JsonArray();
            JsonElement asked = r.body.get("QRRequestList");
            for (JsonElement e : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
                JsonObject type = r.store.find("QRRegistrationTypes", "Id", Store.text(e.getAsJsonObject(), "Id"));
                Integer quantity = number(Store.text(e.getAsJsonObject(), "RequestQuantity"));
                if (type == null || quantity == null || quantity < 0) {
                    return Reply.ok("Invalid card type or quantity.").put("IsSaved", false);
                }
                if (quantity > 0) {
                    lines.add(line(type, quantity));
                }
            }
            if (lines.size() == 0) {
                return Reply.ok("Please enter some quantity at least one Card.").put("IsSaved", false);
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", r.store.nextId("CardRequests", "Id"));
            row.add("LoginId", user.get("LoginId"));
            row.add("ToLoginId", "13".equals(Store.text(user, "MemberRoleId")) ? user.get("PartnerLoginId") : JsonNull.INSTANCE);
            row.addProperty("Status", 0);
            row.addProperty("Remark", r.str("Remark"));
            row.addProperty("AddedDt", Store.now());
            row.add("Lines", lines);
            row.add("QRCardIds", new JsonArray());
            r.store.add("CardRequests", row);
            return Reply.ok("Your card request KS" + pad(row) + " has been submitted.").put("IsSaved", true);
        });

        // The caller's own requests: Status, Id ("KS0007" or "7") and the four date ranges.
        s.route("AllQRRequests", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("AllRequest", new JsonArray()).put("TotalCount", 0);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : r.store.where("CardRequests", "LoginId", Store.text(user, "LoginId"))) {
                if (matches(r, row) && r.within("ApprovedDate", Store.text(row, "ApprovedDt"))
                        && r.within("DispatchDate", Store.text(row, "DispatchedDt"))
                        && r.within("AcceptDate", Store.text(row, "AcceptDt"))) {
                    rows.add(0, row);
                }
            }
            return page(r, "AllRequest", rows);
        });

        // The requests the partner's agents addressed to the caller; the dispatch date slots
        // filter the date of the tab's own step (accepted, dispatched, else approved/rejected).
        s.route("AllAgentQRRequestByPartnerLoginId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("QRList", new JsonArray()).put("TotalCount", 0);
            }
            String agent = r.str("AgentName") == null ? "" : r.str("AgentName").trim().toLowerCase();
            Integer status = r.num("Status");
            String step = status == null ? null : status == 1 ? "AcceptDt" : status == 4 ? "DispatchedDt" : "ApprovedDt";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : r.store.where("CardRequests", "ToLoginId", Store.text(user, "LoginId"))) {
                if (matches(r, row) && String.valueOf(r.store.fullName(Store.text(row, "LoginId"))).toLowerCase().contains(agent)
                        && (step == null || r.within("DispatchDate", Store.text(row, step)))) {
                    rows.add(0, row);
                }
            }
            return page(r, "QRList", rows);
        });

        // The partner accepts a submitted agent request: the accepted quantity of each line,
        // priced at the type's CostForAgent.
        s.route("StatusUpdateByEmployee", r -> {
            JsonObject row = addressed(r);
            if (row == null || !"0".equals(Store.text(row, "Status")) || !Integer.valueOf(1).equals(r.num("Status"))) {
                return refused(r, row, "Only a submitted request can be accepted.");
            }
            JsonElement given = r.body.get("QRRequestList");
            JsonArray accepted = given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray();
            int total = 0;
            for (JsonElement e : accepted) {
                JsonObject line = line(row, Store.text(e.getAsJsonObject(), "Id"));
                Integer quantity = number(Store.text(e.getAsJsonObject(), "DispatchedQuantity"));
                if (line == null || quantity == null || quantity < 0) {
                    return Reply.ok("Invalid quantity.").put("IsSaved", false);
                }
                if (quantity > line.get("RequestQuantity").getAsInt()) {
                    return Reply.ok("Quantity exceed.").put("IsSaved", false);
                }
                total += quantity;
            }
            if (total == 0) {
                return Reply.ok("Please enter some quantity at least one product.").put("IsSaved", false);
            }
            for (JsonElement e : row.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                line.add("Price", r.store.find("QRRegistrationTypes", "Id", Store.text(line, "QRTypeId")).get("CostForAgent"));
            }
            for (JsonElement e : accepted) {
                JsonObject line = line(row, Store.text(e.getAsJsonObject(), "Id"));
                line.addProperty("DispatchedQuantity", number(Store.text(e.getAsJsonObject(), "DispatchedQuantity")));
            }
            step(row, 1, "AcceptDt", "AcceptedRemark", r.str("Remark"));
            return Reply.ok("Request KS" + pad(row) + " accepted.").put("IsSaved", true);
        });

        // "5" the requester cancels an accepted request; "3" the partner rejects a submitted or
        // accepted one, "2" approves the agent's payment, "4" dispatches the assigned cards with
        // the courier photo (FileName, Base64, inside the body).
        s.route("PaymentStatusUpdateByEmployee", r -> {
            String to = r.str("Status");
            JsonObject row = "5".equals(to) ? own(r) : addressed(r);
            String from = row == null ? null : Store.text(row, "Status");
            if ("5".equals(to) && "1".equals(from)) {
                step(row, 5, "CancelledDt", "CancelRemark", r.str("Remark"));
                return Reply.ok("Request KS" + pad(row) + " cancelled.").put("IsSaved", true);
            } else if ("3".equals(to) && ("0".equals(from) || "1".equals(from))) {
                step(row, 3, "ApprovedDt", "ApprovedRemark", r.str("Remark"));
                return Reply.ok("Request KS" + pad(row) + " rejected.").put("IsSaved", true);
            } else if ("2".equals(to) && "1".equals(from) && Store.text(row, "PaymentProofPath") != null) {
                step(row, 2, "ApprovedDt", "ApprovedRemark", r.str("Remark"));
                return Reply.ok("Payment of request KS" + pad(row) + " approved.").put("IsSaved", true);
            } else if ("4".equals(to) && "6".equals(from)) {
                if (r.str("FileName") == null) {
                    return Reply.ok("Please select dispatch courier image.").put("IsSaved", false);
                }
                row.addProperty("CourierImagePath", r.store.saveUpload("Courier", "QR_" + pad(row) + ".jpg", r.str("FileName")));
                step(row, 4, "DispatchedDt", "DipatchedRemark", r.str("Remark"));
                return Reply.ok("Request KS" + pad(row) + " dispatched.").put("IsSaved", true);
            }
            return refused(r, row, "This request can not be changed now.");
        });

        // The requester pays an accepted request from the wallet: the whole accepted amount is
        // debited and the request is approved.
        s.route("QRCardPaymentByWallet", r -> {
            JsonObject row = own(r);
            if (row == null || !"1".equals(Store.text(row, "Status"))) {
                return refused(r, row, "Only an accepted request can be paid.");
            }
            double total = total(row);
            String loginId = Store.text(row, "LoginId");
            if (WalletEndpoints.balance(r.store, loginId) < total) {
                return Reply.ok("Insufficient wallet balance.").put("IsSaved", false);
            }
            JsonObject debit = new JsonObject();
            debit.addProperty("Id", r.store.nextId("WalletTransactions", "Id"));
            debit.add("LoginId", row.get("LoginId"));
            debit.addProperty("Amount", money(total));
            debit.addProperty("TransactionType", 0);
            debit.addProperty("Remark", "Payment of card request KS" + pad(row));
            debit.add("QRRequestId", row.get("Id"));
            debit.add("RechargeRequestId", JsonNull.INSTANCE);
            debit.add("TransactionId", JsonNull.INSTANCE);
            debit.addProperty("AddedDt", Store.now());
            r.store.add("WalletTransactions", debit);
            row.addProperty("Amount", money(total));
            row.addProperty("PaymentType", "Wallet");
            step(row, 2, "ApprovedDt", "ApprovedRemark", "Paid from wallet.");
            return Reply.ok("Payment of request KS" + pad(row) + " done from your wallet.").put("IsSaved", true);
        });

        // The agent reports the payment of an accepted request with its proof (plain FileName);
        // the partner then approves or rejects it.
        s.route("QRRequestPaymentByAgent", r -> {
            JsonObject row = own(r);
            if (row == null || !"1".equals(Store.text(row, "Status")) || Store.text(row, "PaymentProofPath") != null) {
                return refused(r, row, "Only an accepted, unpaid request can be paid.");
            }
            Integer amount = number(r.str("Amount"));
            if (amount == null || amount <= 0) {
                return Reply.ok("Invalid recharge amount.").put("IsSaved", false);
            }
            if (r.plain("FileName") == null) {
                return Reply.ok("Please select payment proof").put("IsSaved", false);
            }
            row.addProperty("PaymentProofPath", r.store.saveUpload("PaymentProof", "QR_" + pad(row) + ".jpg", r.plain("FileName")));
            row.addProperty("Amount", amount);
            row.addProperty("PaymentType", r.str("PaymentType"));
            row.addProperty("PaymentRemark", r.str("Remark"));
            row.addProperty("PaidDt", Store.now());
            return Reply.ok("Payment details of request KS" + pad(row) + " sent to your partner.").put("IsSaved", true);
        });

        // The partner hands cards from its stock to an approved (or partly assigned) request:
        // every card must be the partner's, unattached, of a type the request still lacks.
        s.route("PartnerAssignCardsForAgent", r -> {
            JsonObject user = r.user();
            JsonObject row = user == null ? null : r.store.find("CardRequests", "Id", r.str("QRRequestId"));
            if (row == null || !Store.text(user, "LoginId").equals(Store.text(row, "ToLoginId"))
                    || !("2".equals(Store.text(row, "Status")) || "6".equals(Store.text(row, "Status")))) {
                return user == null ? Reply.unauthorised().put("IsSaved", false)
                        : Reply.ok("Cards can be assigned only to an approved request.").put("IsSaved", false);
            }
            List<JsonObject> cards = new ArrayList<>();
            Map<String, Integer> counts = new HashMap<>();
            String list = r.str("QRCardsList") == null ? "" : r.str("QRCardsList").replaceAll("[\\[\\] ]", "");
            for (String id : list.isEmpty() ? new String[0] : list.split(",")) {
                JsonObject card = r.store.find("QRCards", "Id", id);
                JsonObject line = card == null ? null : line(row, Store.text(card, "QRTypeId"));
                if (line == null || !Store.text(user, "LoginId").equals(Store.text(card, "HolderLoginId"))
                        || Store.text(card, "EndUserLoginId") != null || cards.contains(card)) {
                    return Reply.ok("Card " + id + " is not in your stock for this request.").put("IsSaved", false);
                }
                cards.add(card);
                counts.merge(Store.text(card, "QRTypeId"), 1, Integer::sum);
            }
            if (cards.isEmpty()) {
                return Reply.ok("Please select cards to assign.").put("IsSaved", false);
            }
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject line = line(row, count.getKey());
                if (count.getValue() > line.get("DispatchedQuantity").getAsInt() - line.get("AssignedQuantity").getAsInt()) {
                    return Reply.ok("Assign quantity can not be greater than remaining quantity.").put("IsSaved", false);
                }
            }
            for (JsonObject card : cards) {
                JsonObject line = line(row, Store.text(card, "QRTypeId"));
                line.addProperty("AssignedQuantity", line.get("AssignedQuantity").getAsInt() + 1);
                card.add("HolderLoginId", row.get("LoginId"));
                card.add("QRRequestId", row.get("Id"));
                card.addProperty("AssignedDt", Store.now());
                row.getAsJsonArray("QRCardIds").add(card.get("Id"));
            }
            row.addProperty("Status", 6);
            return Reply.ok(cards.size() + " cards assigned to request KS" + pad(row) + ".").put("IsSaved", true);
        });

        // The cards handed over through a request, to its requester or its partner, 20 a page.
        s.route("QRCodesDetailsByQRRequestId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("QRCardsList", new JsonArray()).put("TotalCount", 0);
            }
            JsonObject row = r.store.find("CardRequests", "Id", r.str("QRRequestId"));
            String me = Store.text(user, "LoginId");
            if (row == null || !(me.equals(Store.text(row, "LoginId")) || me.equals(Store.text(row, "ToLoginId")))) {
                return Reply.invalid("Request not found.").put("QRCardsList", new JsonArray()).put("TotalCount", 0);
            }
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement id : row.getAsJsonArray("QRCardIds")) {
                JsonObject card = r.store.find("QRCards", "Id", id.getAsString());
                JsonObject item = new JsonObject();
                item.add("Id", card.get("Id"));
                item.addProperty("LotNo", Store.text(card, "LotNo") == null ? "" : Store.text(card, "LotNo"));
                item.add("SerialNo", card.get("SerialNo"));
                item.add("AddedDt", card.get("AssignedDt"));
                item.add("ModifiedDt", card.get("AssignedDt"));
                item.add("QRRegistrationType", card.get("QRTypeId"));
                cards.add(item);
            }
            int skip = r.num("SkipSize") == null ? 0 : r.num("SkipSize");
            int size = r.num("PageSize") == null ? cards.size() : r.num("PageSize");
            return Reply.ok(cards.size() + " cards found.")
                    .put("QRCardsList", list(cards.subList(Math.min(skip, cards.size()), Math.min(skip + size, cards.size()))))
                    .put("TotalCount", cards.size());
        });
    }

    /** A new line of the type: nothing accepted or assigned yet, the company's price less its discount. */
    private static JsonObject line(JsonObject type, int quantity) {
        JsonObject line = new JsonObject();
        line.add("QRTypeId", type.get("Id"));
        line.addProperty("RequestQuantity", quantity);
        line.addProperty("DispatchedQuantity", 0);
        line.addProperty("AssignedQuantity", 0);
        line.addProperty("Price", money(type.get("Price").getAsDouble() - type.get("DiscountAmount").getAsDouble()));
        return line;
    }

    /** The request's line of the QR type, or null. */
    private static JsonObject line(JsonObject row, String typeId) {
        for (JsonElement e : row.getAsJsonArray("Lines")) {
            if (Store.text(e.getAsJsonObject(), "QRTypeId").equals(typeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The request of the body's Id when the caller made it, else null. */
    private static JsonObject own(Request r) {
        JsonObject user = r.user();
        JsonObject row = user == null ? null : r.store.find("CardRequests", "Id", r.str("Id"));
        return row != null && Store.text(user, "LoginId").equals(Store.text(row, "LoginId")) ? row : null;
    }

    /** The request of the body's Id when it is addressed to the caller, else null. */
    private static JsonObject addressed(Request r) {
        JsonObject user = r.user();
        JsonObject row = user == null ? null : r.store.find("CardRequests", "Id", r.str("Id"));
        return row != null && Store.text(user, "LoginId").equals(Store.text(row, "ToLoginId")) ? row : null;
    }

    /** The answer to a refused change: a stale session, a request not the caller's, or the wrong state. */
    private static Reply refused(Request r, JsonObject row, String message) {
        return r.user() == null ? Reply.unauthorised().put("IsSaved", false)
                : Reply.ok(row == null ? "Request not found." : message).put("IsSaved", false);
    }

    /** Moves the request to the status, stamping the step's date and remark. */
    private static void step(JsonObject row, int status, String dateKey, String remarkKey, String remark) {
        row.addProperty("Status", status);
        row.addProperty(dateKey, Store.now());
        row.addProperty(remarkKey, remark);
    }

    /** Whether the row has the body's Status (none: any) and Id (none or "": any) and lies in the added dates. */
    private static boolean matches(Request r, JsonObject row) {
        String id = r.str("Id") == null ? "" : r.str("Id").replaceAll("\\D", "");
        return (r.num("Status") == null || r.num("Status").toString().equals(Store.text(row, "Status")))
                && (id.isEmpty() || Integer.parseInt(id) == row.get("Id").getAsInt())
                && r.within("AddedDate", Store.text(row, "AddedDt"));
    }

    /** The page SkipSize..+PageSize of the requests as the lists read them, under key, with TotalCount. */
    private static Reply page(Request r, String key, List<JsonObject> rows) {
        int skip = r.num("SkipSize") == null ? 0 : Math.max(0, r.num("SkipSize"));
        int size = r.num("PageSize") == null ? rows.size() : r.num("PageSize");
        List<JsonObject> items = new ArrayList<>();
        for (int i = skip; i < rows.size() && i < skip + size; i++) {
            items.add(item(r.store, rows.get(i)));
        }
        return Reply.ok(rows.isEmpty() ? "No requests found." : rows.size() + " requests found.")
                .put(key, list(items)).put("TotalCount", rows.size());
    }

    /**
     * A request as both lists read it: the requester as Vendor, the quantities summed over the
     * lines, and each line by QR type with DispatchedAmount = accepted quantity x price.
     */
    private static JsonObject item(Store store, JsonObject row) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"Id", "Status", "Remark", "AddedDt", "AcceptDt", "AcceptedRemark", "ApprovedDt",
                "ApprovedRemark", "DispatchedDt", "DipatchedRemark", "Amount", "PaymentProofPath", "CourierImagePath"}) {
            item.add(key, row.has(key) ? row.get(key) : JsonNull.INSTANCE);
        }
        JsonObject requester = store.accountById(Store.text(row, "LoginId"));
        item.addProperty("VendorName", store.fullName(Store.text(row, "LoginId")));
        item.add("VendorMobileNo", requester == null ? JsonNull.INSTANCE : requester.get("MobileNo"));
        JsonArray lines = new JsonArray();
        int requested = 0, accepted = 0, assigned = 0;
        for (JsonElement e : row.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject type = store.find("QRRegistrationTypes", "Id", Store.text(line, "QRTypeId"));
            JsonObject out = new JsonObject();
            out.add("Id", line.get("QRTypeId"));
            out.add("Name", type.get("Name"));
            out.add("RequestQuantity", line.get("RequestQuantity"));
            out.add("DispatchedQuantity", line.get("DispatchedQuantity"));
            out.add("AssignedQuantity", line.get("AssignedQuantity"));
            out.addProperty("DispatchedAmount", money(line.get("DispatchedQuantity").getAsInt() * line.get("Price").getAsDouble()));
            lines.add(out);
            requested += line.get("RequestQuantity").getAsInt();
            accepted += line.get("DispatchedQuantity").getAsInt();
            assigned += line.get("AssignedQuantity").getAsInt();
        }
        item.addProperty("RequestQuantity", requested);
        item.addProperty("DispatchedQuantity", accepted);
        item.addProperty("AssignedQuantity", assigned);
        item.add("QRRequestList", lines);
        return item;
    }

    /** The accepted amount of the request: accepted quantity x price over its lines. */
    private static double total(JsonObject row) {
        double total = 0;
        for (JsonElement e : row.getAsJsonArray("Lines")) {
            total += e.getAsJsonObject().get("DispatchedQuantity").getAsInt() * e.getAsJsonObject().get("Price").getAsDouble();
        }
        return total;
    }

    /** The request id as the app shows it after "KS": at least four digits. */
    private static String pad(JsonObject row) {
        return String.format("%04d", row.get("Id").getAsInt());
    }

    /** A whole amount as an integer, as the app shows amounts by their text. */
    private static Number money(double amount) {
        return amount == Math.rint(amount) ? (Number) (long) amount : (Number) amount;
    }

    private static Integer number(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }
}
