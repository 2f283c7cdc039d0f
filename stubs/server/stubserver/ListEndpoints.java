// Part of the stand-in for the app's backend, which can't be had: lists of registered users, dashboards and card stock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Manage* lists of registered end users and trucks, the partner/agent dashboard counts and
 * the card stock in hand, all computed from Accounts, Trucks and QRCards.
 *
 * Whose data a request means is its LoginId; the "team" of a login is itself plus every agent
 * and sub-partner below it through PartnerLoginId (and their agents). A user belongs to the list
 * of LoginId when its AddedBy is in that team. The caller (UId) may ask only for logins in its
 * own team. A user or truck "has a card" when a QRCards row is attached to it (EndUserLoginId,
 * plus TruckId for a truck); cards in stock are those a login holds that are attached to no one.
 */
final class ListEndpoints {
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter FILTER_DAY = DateTimeFormatter.ofPattern("MM dd yyyy");

    /** Dashboard count names and the MemberRoleId they count. */
    private static final Object[][] ROLES = {{"Consumer", 4}, {"Farmer", 7}, {"MandiDealer", 5}, {"Transporter", 2},
            {"ServiceProvider", 3}, {"Mandi", 6}, {"FPO", 14}};

    private ListEndpoints() {
    }

    static void register(StubServer s) {
        users(s, "ManageFarmers", 7, "Farmers");
        users(s, "ManageFarmerProducerOrgs", 14, "FPOs");
        users(s, "ManageMandi", 6, "Mandis");
        users(s, "ManageMandiDealers", 5, "MandiDealers");
        users(s, "ManageConsumers", 4, "Customers");
        users(s, "ManageServiceProviders", 3, "ServiceProviders");
        users(s, "ManageTransporters", 2, "Transporters");

        // Filters: the owner's mobile (or the truck's contact number) and the joined vehicle number parts.
        s.route("ManageTruckByAgent", r -> {
            Reply refused = refuse(r, "Trucks");
            if (refused != null) {
                return refused;
            }
            String mobile = r.str("MobileNo"), vehicle = r.str("VehicleNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject truck : trucks(r.store, team(r.store, r.str("LoginId")))) {
                JsonObject owner = r.store.accountById(Store.text(truck, "OwnerLoginId"));
                String ownerMobile = owner == null ? null : Store.text(owner, "MobileNo");
                if ((has(ownerMobile, mobile) || has(Store.text(truck, "ContactNo"), mobile))
                        && has(squash(Store.text(truck, "VehicleNo")), squash(vehicle))) {
                    JsonObject item = registrants(r.store, addedBy(r.store, truck));
                    item.add("LoginId", truck.get("OwnerLoginId"));
                    item.add("TruckId", truck.get("TruckId"));
                    item.addProperty("Name", owner == null ? Store.text(truck, "ContactName") : name(owner));
                    item.add("VehicleNo", truck.get("VehicleNo"));
                    item.addProperty("AddedDt", iso(Store.text(truck, "AddedDt")));
                    item.addProperty("IsCardAssign", hasCard(r.store, Store.text(truck, "OwnerLoginId"), Store.text(truck, "TruckId")));
                    rows.add(item);
                }
            }
            return page(r, "Trucks", rows);
        });

        // Count{}: stock held at each level below LoginId, and per kind of user "assigned" (with a
        // card) out of "registered" by the team.
        s.route("PartnerOrAgentDashboardByLoginId", r -> {
            JsonObject me = r.user();
            if (me == null) {
                return Reply.unauthorised().put("Count", new JsonObject());
            }
            String loginId = r.str("LoginId");
            JsonObject account = r.store.accountById(loginId);
            if (account == null || !team(r.store, Store.text(me, "LoginId")).contains(loginId)) {
                return Reply.ok("You are not allowed to see this dashboard.").put("IsAuthorisedOwner", false)
                        .put("Count", new JsonObject());
            }
            Set<String> team = team(r.store, loginId);
            Set<String> self = Collections.singleton(loginId);
            boolean agent = "13".equals(Store.text(account, "MemberRoleId"));
            Set<String> agents = below(r.store, self, "13");
            Set<String> subPartners = below(r.store, self, "11");
            JsonObject count = new JsonObject();
            count.addProperty("TotalCPInStockCount", inStock(r.store, self, null).size());
            count.addProperty("TotalAgentInStockCount", inStock(r.store, agent ? self : agents, null).size());
            count.addProperty("TotalSubPartnerInStockCount", inStock(r.store, subPartners, null).size());
            count.addProperty("TotalSubPartnerAgentInStockCount", inStock(r.store, below(r.store, subPartners, "13"), null).size());
            count.addProperty("IsMasterCP", "11".equals(Store.text(account, "MemberRoleId"))
                    && Store.text(account, "PartnerLoginId") == null);
            for (Object[] role : ROLES) {
                int assigned = 0;
                List<JsonObject> users = registered(r.store, String.valueOf(role[1]), team);
                for (JsonObject user : users) {
                    assigned += hasCard(r.store, Store.text(user, "LoginId"), null) ? 1 : 0;
                }
                count.addProperty("Total" + role[0] + "AssignCardCount", assigned);
                count.addProperty("TotalRegistered" + role[0] + "Count", users.size());
            }
            int trucksWithCard = 0;
            List<JsonObject> trucks = trucks(r.store, team);
            for (JsonObject truck : trucks) {
                trucksWithCard += hasCard(r.store, Store.text(truck, "OwnerLoginId"), Store.text(truck, "TruckId")) ? 1 : 0;
            }
            count.addProperty("TotalTruckAssignCardCount", trucksWithCard);
            count.addProperty("TotalRegisteredTruckCount", trucks.size());
            return Reply.ok("Dashboard counts.").put("Count", count);
        });

        // The stock of LoginId in batches: one row per card type and lot, from its lowest to its
        // highest serial number.
        s.route("UsersAssignCardsListInGroupBy", r -> {
            Reply refused = refuse(r, "QRList");
            if (refused != null) {
                return refused;
            }
            Map<String, List<JsonObject>> batches = new LinkedHashMap<>();
            for (JsonObject card : inStock(r.store, Collections.singleton(r.str("LoginId")), null)) {
                batches.computeIfAbsent(Store.text(card, "QRTypeId") + "/" + lot(card), k -> new ArrayList<>()).add(card);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (List<JsonObject> cards : batches.values()) {
                JsonObject first = cards.get(0), last = cards.get(cards.size() - 1);
                String assigned = null;
                for (JsonObject card : cards) {
                    String dt = iso(Store.text(card, "AssignedDt"));
                    assigned = dt != null && (assigned == null || dt.compareTo(assigned) > 0) ? dt : assigned;
                }
                JsonObject batch = new JsonObject();
                batch.addProperty("LotNo", lot(first));
                batch.add("SerialNo", first.get("SerialNo"));
                batch.add("StartSerialNo", first.get("SerialNo"));
                batch.add("EndSerialNo", last.get("SerialNo"));
                batch.addProperty("CardsCount", cards.size());
                batch.addProperty("AssignedDt", assigned);
                batch.add("QRTypeId", first.get("QRTypeId"));
                rows.add(batch);
            }
            return page(r, "QRList", rows);
        });

        // The cards of one type in the stock of LoginId, in card order; QRCardNo, when given,
        // starts the list at that card number.
        s.route("PartnersAssignCardsList", r -> {
            Reply refused = refuse(r, "QRList");
            if (refused != null) {
                return refused;
            }
            String from = r.str("QRCardNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject card : inStock(r.store, Collections.singleton(r.str("LoginId")), r.str("QRType"))) {
                if (from == null || cardNo(card).compareTo(from.trim()) >= 0) {
                    JsonObject item = new JsonObject();
                    item.add("Id", card.get("Id"));
                    item.addProperty("LotNo", lot(card));
                    item.add("SerialNo", card.get("SerialNo"));
                    item.addProperty("AssignedDt", iso(Store.text(card, "AssignedDt")));
                    item.add("QRTypeId", card.get("QRTypeId"));
                    rows.add(item);
                }
            }
            return page(r, "QRList", rows);
        });
    }

    /**
     * One Manage* list: the users of the role registered by the team of LoginId, newest first,
     * filtered by name, mobile and email (parts, any case), state, district and city, and for
     * farmers by the added day range AddedFromDate..AddedToDate ("MM dd yyyy").
     */
    private static void users(StubServer s, String endpoint, int role, String key) {
        s.route(endpoint, r -> {
            Reply refused = refuse(r, key);
            if (refused != null) {
                return refused;
            }
            String from = r.str("AddedFromDate"), to = r.str("AddedToDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : registered(r.store, String.valueOf(role), team(r.store, r.str("LoginId")))) {
                String[] place = place(r.store, user);
                LocalDateTime added = when(Store.text(user, "AddedDt"));
                if (has(name(user), r.str("Name")) && has(Store.text(user, "MobileNo"), r.str("MobileNo"))
                        && has(email(user), r.str("Email")) && same(place[3], r.str("StateId"))
                        && same(place[2], r.str("DistrictId")) && same(place[1], r.str("CityId"))
                        && (from == null || added != null && !added.toLocalDate().isBefore(LocalDate.parse(from, FILTER_DAY)))
                        && (to == null || added != null && !added.toLocalDate().isAfter(LocalDate.parse(to, FILTER_DAY)))) {
                    JsonObject item = registrants(r.store, Store.text(user, "AddedBy"));
                    item.add("LoginId", user.get("LoginId"));
                    item.addProperty("Name", name(user));
                    item.add("MobileNo", user.get("MobileNo"));
                    item.addProperty("Email", email(user));
                    item.addProperty("FullAddress", address(r.store, user, place));
                    item.addProperty("AddedDt", iso(Store.text(user, "AddedDt")));
                    item.addProperty("IsCardAssign", hasCard(r.store, Store.text(user, "LoginId"), null));
                    rows.add(item);
                }
            }
            return page(r, key, rows);
        });
    }

    /**
     * Null when UId/ApiSecret are a session whose team holds LoginId; otherwise the refusal
     * (unauthorised, or not valid for someone else's login), with an empty list and TotalCount 0.
     */
    private static Reply refuse(Request r, String key) {
        JsonObject me = r.user();
        Reply reply = me == null ? Reply.unauthorised()
                : team(r.store, Store.text(me, "LoginId")).contains(r.str("LoginId")) ? null
                : Reply.invalid("You are not allowed to see this list.");
        return reply == null ? null : reply.put(key, new JsonArray()).put("TotalCount", 0);
    }

    /** The page SkipSize..SkipSize+PageSize of the rows under key, with TotalCount = all rows. */
    private static Reply page(Request r, String key, List<JsonObject> rows) {
        int skip = r.num("SkipSize") == null ? 0 : Math.max(0, r.num("SkipSize"));
        int size = r.num("PageSize") == null ? rows.size() : r.num("PageSize");
        JsonArray list = new JsonArray();
        for (int i = skip; i < rows.size() && i < skip + size; i++) {
            list.add(rows.get(i));
        }
        return Reply.ok(rows.isEmpty() ? "No records found." : rows.size() + " records found.")
                .put(key, list).put("TotalCount", rows.size());
    }

    /** The login and every account below it through PartnerLoginId, at any depth. */
    private static Set<String> team(Store store, String loginId) {
        Set<String> team = new HashSet<>();
        if (loginId == null) {
            return team;
        }
        team.add(loginId);
        for (int size = 0; size != team.size(); ) {
            size = team.size();
            for (JsonElement e : store.table("Accounts")) {
                if (team.contains(Store.text(e.getAsJsonObject(), "PartnerLoginId"))) {
                    team.add(Store.text(e.getAsJsonObject(), "LoginId"));
                }
            }
        }
        return team;
    }

    /** The LoginIds of the accounts of the role directly below one of the parents. */
    private static Set<String> below(Store store, Set<String> parents, String role) {
        Set<String> ids = new HashSet<>();
        for (JsonObject a : store.where("Accounts", "MemberRoleId", role)) {
            if (parents.contains(Store.text(a, "PartnerLoginId"))) {
                ids.add(Store.text(a, "LoginId"));
            }
        }
        return ids;
    }

    /** The accounts of the role that someone in the team registered, newest first. */
    private static List<JsonObject> registered(Store store, String role, Set<String> team) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject a : store.where("Accounts", "MemberRoleId", role)) {
            if (team.contains(Store.text(a, "AddedBy"))) {
                users.add(0, a);
            }
        }
        return users;
    }

    /** The trucks that someone in the team registered, newest first. */
    private static List<JsonObject> trucks(Store store, Set<String> team) {
        List<JsonObject> trucks = new ArrayList<>();
        for (JsonElement e : store.table("Trucks")) {
            if (team.contains(addedBy(store, e.getAsJsonObject()))) {
                trucks.add(0, e.getAsJsonObject());
            }
        }
        return trucks;
    }

    /** Who registered the truck: its AddedBy, else whoever registered its owner. */
    private static String addedBy(Store store, JsonObject truck) {
        JsonObject owner = store.accountById(Store.text(truck, "OwnerLoginId"));
        String by = Store.text(truck, "AddedBy");
        return by != null || owner == null ? by : Store.text(owner, "AddedBy");
    }

    /** The cards the holders hold that are attached to no one (of the type, when given), in card order. */
    private static List<JsonObject> inStock(Store store, Set<String> holders, String type) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : store.table("QRCards")) {
            JsonObject card = e.getAsJsonObject();
            if (holders.contains(Store.text(card, "HolderLoginId")) && Store.text(card, "EndUserLoginId") == null
                    && (type == null || type.equals(Store.text(card, "QRTypeId")))) {
                cards.add(card);
            }
        }
        cards.sort((a, b) -> cardNo(a).compareTo(cardNo(b)));
        return cards;
    }

    /** Whether a card is attached to the user (truckId null: a card of the user, not of a truck). */
    private static boolean hasCard(Store store, String userId, String truckId) {
        for (JsonObject card : store.where("QRCards", "EndUserLoginId", userId)) {
            if (truckId == null ? Store.text(card, "TruckId") == null : truckId.equals(Store.text(card, "TruckId"))) {
                return true;
            }
        }
        return false;
    }

    /** A card's number as the app shows it, its lot and serial number padded with zeros: "007-001234". */
    private static String cardNo(JsonObject card) {
        return String.format("%3s", lot(card)).replace(' ', '0') + "-"
                + String.format("%6s", Store.text(card, "SerialNo")).replace(' ', '0');
    }

    /** A card's lot number; cards issued without one show lot "" (the app pads it to "000"). */
    private static String lot(JsonObject card) {
        String lot = Store.text(card, "LotNo");
        return lot == null ? "" : lot;
    }

    /**
     * AgentName and PartnerName of whoever registered a row: an agent and the agent's partner, or
     * a partner alone (AgentName null).
     */
    private static JsonObject registrants(Store store, String addedBy) {
        JsonObject by = store.accountById(addedBy);
        boolean agent = by != null && "13".equals(Store.text(by, "MemberRoleId"));
        JsonObject partner = agent ? store.accountById(Store.text(by, "PartnerLoginId")) : by;
        JsonObject item = new JsonObject();
        item.addProperty("AgentName", agent ? name(by) : null);
        item.addProperty("PartnerName", partner == null ? null : name(partner));
        return item;
    }

    private static String name(JsonObject a) {
        String full = Store.text(a, "FullName");
        String last = Store.text(a, "LastName");
        return full != null ? full : (Store.text(a, "FirstName") + (last == null ? "" : " " + last)).trim();
    }

    /** Email, or the EmailId a registration request carries. */
    private static String email(JsonObject a) {
        String email = Store.text(a, "Email");
        return email != null ? email : Store.text(a, "EmailId");
    }

    /**
     * The row's area, city, district and state ids; a level the row lacks is looked up from the
     * level below it (Areas.CityId, Cities.DistrictId, Districts.StateId).
     */
    private static String[] place(Store store, JsonObject row) {
        String[] ids = {Store.text(row, "AreaId"), Store.text(row, "CityId"), Store.text(row, "DistrictId"), Store.text(row, "StateId")};
        String[][] up = {{"Areas", "CityId"}, {"Cities", "DistrictId"}, {"Districts", "StateId"}};
        for (int i = 0; i < 3; i++) {
            JsonObject parent = ids[i + 1] != null || ids[i] == null ? null : store.find(up[i][0], "Id", ids[i]);
            ids[i + 1] = parent == null ? ids[i + 1] : Store.text(parent, up[i][1]);
        }
        return ids;
    }

    /** "AddressLine1, AddressLine2, area, city, district, state - pin", leaving out what is unknown. */
    private static String address(Store store, JsonObject row, String[] place) {
        List<String> parts = new ArrayList<>();
        parts.add(Store.text(row, "AddressLine1") != null ? Store.text(row, "AddressLine1") : Store.text(row, "Address"));
        parts.add(Store.text(row, "AddressLine2"));
        String[] tables = {"Areas", "Cities", "Districts", "States"};
        JsonObject area = place[0] == null ? null : store.find("Areas", "Id", place[0]);
        for (int i = 0; i < 4; i++) {
            JsonObject named = place[i] == null ? null : store.find(tables[i], "Id", place[i]);
            parts.add(named == null ? null : Store.text(named, "Name"));
        }
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                text.append(text.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        return area == null || Store.text(area, "PinCode") == null ? text.toString() : text + " - " + Store.text(area, "PinCode");
    }

    /** A text filter: no filter when empty, else a case-insensitive part of the value. */
    private static boolean has(String value, String filter) {
        return filter == null || filter.trim().isEmpty()
                || value != null && value.toLowerCase().contains(filter.trim().toLowerCase());
    }

    /** An id filter: no filter when null, else the same id. */
    private static boolean same(String value, String filter) {
        return filter == null || filter.equals(value);
    }

    /** A vehicle number without spaces, in capitals, so "MH 12 AB 1234" matches "mh12ab". */
    private static String squash(String s) {
        return s == null ? null : s.replace(" ", "").toUpperCase();
    }

    /** A stored date-time: Store.now()'s "dd/MM/yyyy HH:mm:ss", or ISO; null when absent or unreadable. */
    private static LocalDateTime when(String stored) {
        try {
            return stored == null ? null
                    : stored.contains("/") ? LocalDateTime.parse(stored, STORED) : LocalDateTime.parse(stored.replace(' ', 'T'));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A stored date-time as the "yyyy-MM-ddTHH:mm:ss" the app parses; null when absent. */
    private static String iso(String stored) {
        LocalDateTime t = when(stored);
        return t == null ? null : ISO.format(t);
    }
}
