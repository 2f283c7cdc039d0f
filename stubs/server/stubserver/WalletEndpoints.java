// Part of the stand-in for the app's backend, which can't be had: wallets and recharge requests.
package stubserver;

import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallets and recharge requests. A wallet is the member's rows in WalletTransactions (type 1
 * credit, 0 debit); its balance is computed, never stored. A recharge request (RechargeRequests)
 * goes from Status 0 submitted to 1 approved or 2 rejected, then 3 recharge done; the requester
 * may cancel a submitted one (4). An agent's request is processed by its partner
 * (PartnerLoginId); a partner's own requests by the company, outside the app. Recharge done
 * credits the requester and debits the processing partner.
 *
 * Online recharges go through the payment gateway: saveOrderId numbers the attempt, the gateway's
 * order call (razorpayorder, plain JSON) creates an unpaid order, and the gateway's checkout is
 * a billing service that is not rebuilt, so no order is ever paid and no online payment credits
 * a wallet.
 */
final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(StubServer s) {
        // The member's own transactions, newest first; the app sums the balance itself.
        s.route("TransactionDetailsByLoginId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            JsonArray list = new JsonArray();
            List<JsonObject> rows = r.store.where("WalletTransactions", "LoginId", Store.text(user, "LoginId"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject t = rows.get(i);
                JsonObject item = pick(t, "Id", "TransactionType", "AddedDt", "QRRequestId", "RechargeRequestId",
                        "TransactionId", "Remark");
                item.addProperty("Amount", number(t.get("Amount").getAsDouble()));
                list.add(item);
            }
            return Reply.ok(list.size() == 0 ? "No transactions yet." : "Transactions.").put("TransactionList", list);
        });

        s.route("PartnerTotalCreditByLoginId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            return Reply.ok("Wallet balance.").put("TotalAmount", number(balance(r.store, Store.text(user, "LoginId"))));
        });

        // An offline request with its payment proof (sibling FileName), or the result of an
        // online payment (PaymentType "7" with PaymentGatewayDetail and the saveOrderId PaymentId).
        s.route("QRWalletRechargeRequest", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            Integer type = r.num("PaymentType");
            Integer amount = r.num("RechargeAmount");
            if (type == null || type <= 0) {
                return Reply.ok("Select payment option.").put("IsSaved", false);
            }
            if (amount == null || amount < 100) {
                return Reply.ok("Recharge amount should be at least 100.").put("IsSaved", false);
            }
            if (type == 7) {
                return gatewayPayment(r, user);
            }
            if (r.plain("FileName") == null) {
                return Reply.ok("Please select payment proof.").put("IsSaved", false);
            }
            JsonObject row = new JsonObject();
            int id = r.store.nextId("RechargeRequests", "Id");
            row.addProperty("Id", id);
            row.add("LoginId", user.get("LoginId"));
            row.add("PartnerLoginId", user.has("PartnerLoginId") ? user.get("PartnerLoginId") : JsonNull.INSTANCE);
            row.addProperty("PaymentType", type);
            row.addProperty("RechargeAmount", amount);
            row.addProperty("Remark", r.str("Remark"));
            row.addProperty("PaymentProofPath", r.store.saveUpload("PaymentProof", "RR_" + id + ".jpg", r.plain("FileName")));
            row.addProperty("Status", 0);
            row.addProperty("AddedDt", Store.now());
            row.addProperty("ModifiedDt", Store.now());
            r.store.add("RechargeRequests", row);
            return Reply.ok("Recharge request submitted successfully.").put("IsSaved", true);
        });

        // The caller's own requests of one status (AddedBy = UId), filtered and paged.
        s.route("AllQRRechargeRequest", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            List<JsonObject> rows = requests(r, "LoginId", Store.text(user, "LoginId"));
            JsonArray page = new JsonArray();
            int skip = r.num("SkipSize") == null ? 0 : r.num("SkipSize");
            int size = r.num("PageSize") == null ? rows.size() : r.num("PageSize");
            for (int i = skip; i < rows.size() && i < skip + size; i++) {
                page.add(item(r.store, rows.get(i)));
            }
            return Reply.ok("Recharge requests.").put("RechargeRequest", page).put("TotalCount", rows.size());
        });

        // The requests of the partner's agents of one status, with the partner's own balance.
        s.route("KSAgentRechargeRequestByPartnerLoginId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised();
            }
            String loginId = Store.text(user, "LoginId");
            JsonArray list = new JsonArray();
            for (JsonObject row : requests(r, "PartnerLoginId", loginId)) {
                list.add(item(r.store, row));
            }
            return Reply.ok("Recharge requests.").put("QRRechargeRequestList", list).put("TotalCount", list.size())
                    .put("WalletAmount", (int) balance(r.store, loginId));
        });

        // "1" approve and "2" reject a submitted request, "3" recharge done on an approved one
        // (the processing partner); "4" cancels one's own submitted request. Each keeps the remark.
        s.route("RechargeStatusUpdate", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            String loginId = Store.text(user, "LoginId");
            JsonObject row = r.store.find("RechargeRequests", "Id", r.str("Id"));
            String status = r.str("Status");
            String remark = r.str("Remark") == null ? "" : r.str("Remark").trim();
            if (status == null || !status.matches("[1-4]")) {
                return Reply.ok("Unknown status.").put("IsSaved", false);
            }
            boolean own = row != null && loginId.equals(Store.text(row, "LoginId"));
            boolean partner = row != null && loginId.equals(Store.text(row, "PartnerLoginId"));
            if (row == null || !("4".equals(status) ? own : partner)) {
                return Reply.ok("Recharge request not found.").put("IsSaved", false);
            }
            if (remark.isEmpty()) {
                return Reply.ok("Please provide remark.").put("IsSaved", false);
            }
            if (!("3".equals(status) ? "1" : "0").equals(Store.text(row, "Status"))) {
                return Reply.ok("This request can no longer be changed.").put("IsSaved", false);
            }
            double amount = row.get("RechargeAmount").getAsDouble();
            if ("3".equals(status) && balance(r.store, loginId) < amount) {
                return Reply.ok("Please recharge your wallet.").put("IsSaved", false);
            }
            String now = Store.now();
            // Reject fills the Approved* keys too: the rejected tabs read them.
            String who = "3".equals(status) ? "Recharge" : "4".equals(status) ? "Cancel" : "Approved";
            row.addProperty("Status", Integer.parseInt(status));
            row.add(who + "By", user.get("LoginId"));
            row.add(who + "ByName", user.get("FullName"));
            row.addProperty(who + "Remark", remark);
            row.addProperty(who + "Dt", now);
            row.addProperty("ModifiedDt", now);
            if ("3".equals(status)) {
                transaction(r.store, Store.text(row, "LoginId"), amount, 1, row.get("Id"), "Wallet recharge by " + Store.text(user, "FullName"));
                transaction(r.store, loginId, amount, 0, row.get("Id"), "Recharge of agent " + r.store.fullName(Store.text(row, "LoginId")));
            }
            String[] done = {"", "Recharge request approved.", "Recharge request rejected.", "Recharge done.", "Recharge request cancelled."};
            return Reply.ok(done[Integer.parseInt(status)]).put("IsSaved", true);
        });

        // Numbers an online payment attempt: OrderId is the gateway receipt, PaymentId comes back
        // with the payment result.
        s.route("saveOrderId", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject order = new JsonObject();
            order.addProperty("OrderId", r.store.nextId("PaymentOrders", "OrderId"));
            order.addProperty("PaymentId", r.store.nextId("PaymentOrders", "PaymentId"));
            order.add("LoginId", user.get("LoginId"));
            order.addProperty("AddedDt", Store.now());
            r.store.add("PaymentOrders", order);
            return Reply.ok("Order created.").put("IsSaved", true)
                    .put("OrderId", order.get("OrderId")).put("PaymentId", order.get("PaymentId"));
        });

        // The gateway's order call: Basic authorization with the app's key, then an unpaid order.
        s.plainRoute("api/razorpayorder", ex -> {
            JsonObject body = JsonParser.parseString(new String(StubServer.readAll(ex.getRequestBody()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            int code = 200;
            if (!ConfigForAPIURL.razorpayAuth.equals(ex.getRequestHeaders().getFirst("authorization"))) {
                code = 401;
                answer.add("error", gatewayError("Authentication failed"));
            } else if (!body.has("amount") || body.get("amount").getAsInt() < 100) {
                code = 400;
                answer.add("error", gatewayError("The amount must be at least INR 1.00."));
            } else {
                synchronized (s.store()) {
                    int number = s.store().nextId("GatewayOrders", "Number");
                    answer.addProperty("id", "order_" + number);
                    answer.addProperty("amount", body.get("amount").getAsInt());
                    answer.add("currency", body.get("currency"));
                    answer.add("receipt", body.get("receipt"));
                    answer.addProperty("status", "created");
                    JsonObject row = answer.deepCopy();
                    row.addProperty("Number", number);
                    s.store().add("GatewayOrders", row);
                }
            }
            StubServer.send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The wallet balance of the member: the sum of the credits (TransactionType 1) minus the sum
     * of the debits (TransactionType 0) in WalletTransactions; cancelled rows (2) don't count.
     */
    static double balance(Store store, String loginId) {
        double sum = 0;
        for (JsonObject t : store.where("WalletTransactions", "LoginId", loginId)) {
            String type = Store.text(t, "TransactionType");
            double amount = t.get("Amount").getAsDouble();
            sum += "1".equals(type) ? amount : "0".equals(type) ? -amount : 0;
        }
        return sum;
    }

    /**
     * The result of an online payment. The gateway stand-in takes no payments, so the order is
     * unpaid whatever the app reports: the attempt is kept on its PaymentOrders row and no wallet
     * is credited.
     */
    private static Reply gatewayPayment(Request r, JsonObject user) {
        JsonObject order = r.store.find("PaymentOrders", "PaymentId", r.str("PaymentId"));
        if (order == null || !Store.text(order, "LoginId").equals(Store.text(user, "LoginId"))) {
            return Reply.ok("Payment not found.").put("IsSaved", false);
        }
        JsonElement detail = r.body.get("PaymentGatewayDetail");
        order.add("PaymentGatewayDetail", detail);
        order.addProperty("RechargeAmount", r.num("RechargeAmount"));
        order.addProperty("Remark", r.str("Remark"));
        order.addProperty("Status", "unpaid");
        boolean failed = detail != null && detail.isJsonObject()
                && "FAILED".equals(Store.text(detail.getAsJsonObject(), "RazorPayPaymentStatus"));
        return Reply.ok(failed ? "Payment failed. Your wallet has not been recharged."
                : "The payment is not confirmed by the gateway. Your wallet has not been recharged.")
                .put("IsSaved", failed);
    }

    /**
     * The requests whose key is the value and whose Status is the body's, narrowed by the
     * body's filters (Id, PaymentType, RechargeAmount, the Added/Approved/Recharge date ranges in
     * the pickers' "M d yyyy"), newest first.
     */
    private static List<JsonObject> requests(Request r, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.store.where("RechargeRequests", key, value)) {
            String id = r.str("Id") == null ? "" : r.str("Id").replaceAll("\\D", "");
            if (String.valueOf(r.num("Status")).equals(Store.text(row, "Status"))
                    && (id.isEmpty() || Integer.parseInt(id) == row.get("Id").getAsInt())
                    && (r.num("PaymentType") == null || r.num("PaymentType").equals(row.get("PaymentType").getAsInt()))
                    && (r.num("RechargeAmount") == null || r.num("RechargeAmount") == row.get("RechargeAmount").getAsDouble())
                    && r.within("AddedDate", Store.text(row, "AddedDt"))
                    && r.within("ApprovedDate", Store.text(row, "ApprovedDt"))
                    && r.within("RechargeDate", Store.text(row, "RechargeDt"))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** A list row: every key either list reads, the proof under both PaymentProofPath and Image. */
    private static JsonObject item(Store store, JsonObject row) {
        JsonObject item = pick(row, "Id", "PaymentType", "Status", "Remark", "AddedDt", "ModifiedDt", "PaymentProofPath",
                "ApprovedByName", "ApprovedRemark", "ApprovedDt", "RechargeByName", "RechargeRemark", "RechargeDt");
        item.addProperty("RechargeAmount", String.valueOf(number(row.get("RechargeAmount").getAsDouble())));
        item.add("Image", item.get("PaymentProofPath"));
        item.addProperty("FullName", store.fullName(Store.text(row, "LoginId")));
        return item;
    }

    /** Adds a wallet row for a recharge request. */
    private static void transaction(Store store, String loginId, double amount, int type, JsonElement requestId, String remark) {
        JsonObject t = new JsonObject();
        t.addProperty("Id", store.nextId("WalletTransactions", "Id"));
        t.addProperty("LoginId", Integer.parseInt(loginId));
        t.addProperty("Amount", number(amount));
        t.addProperty("TransactionType", type);
        t.addProperty("Remark", remark);
        t.add("RechargeRequestId", requestId);
        t.addProperty("AddedDt", Store.now());
        store.add("WalletTransactions", t);
    }

    /** Copies the keys, JSON null for the ones the row lacks. */
    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, row.has(key) ? row.get(key) : JsonNull.INSTANCE);
        }
        return out;
    }

    /** A whole amount as an integer (the app reads amounts with getInt and shows their text). */
    private static Number number(double amount) {
        return amount == Math.rint(amount) ? (Number) (long) amount : (Number) amount;
    }

    private static JsonObject gatewayError(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("code", "BAD_REQUEST_ERROR");
        error.addProperty("description", description);
        return error;
    }
}
