// Part of the stand-in for the app's backend, which can't be had: mandi names, mandi types and their products.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mandi names (table MandiNames: Id, MandiName, MandiId, StateId..AreaId, Location, Lat, Long,
 * Remark, Address, Email, MobileNo, MandiTypeIds and ProductIds as number arrays, Image, Status,
 * AddedBy, AddedDt), mandi types (MandiTypes), the products of each type (Products) and the
 * products board members and dealers propose for a mandi (TempProducts). The partner's manage
 * screens and the registration screens' lookups read the same rows.
 */
final class MandiEndpoints {
    private MandiEndpoints() {
    }

    static void register(StubServer s) {
        // The partner's lists: mandi types when IsMandiType, else mandi names; newest first.
        s.route("AllMandiNameAndMandiType", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("MandiDataList", new JsonArray()).put("TotalCount", 0);
            }
            boolean types = r.bool("IsMandiType");
            JsonArray rows = r.store.table(types ? "MandiTypes" : "MandiNames");
            JsonArray list = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("Id", row.get("Id"));
                item.addProperty("Name", Store.text(row, types ? "Name" : "MandiName"));
                item.add("Status", row.get("Status"));
                item.add("AddedDt", row.get("AddedDt"));
                list.add(item);
            }
            return Reply.ok(list.size() + (types ? " mandi types found." : " mandi names found."))
                    .put("MandiDataList", list).put("TotalCount", list.size());
        });

        // Adds a mandi name, or updates the one named by MandiNameId. The dashboard screens send
        // UId/ApiSecret (checked); the registration sub-screens send only RequestById.
        s.route("AddMandiName", r -> {
            JsonObject user = r.user();
            if (r.body.has("UId") && user == null) {
                return Reply.unauthorised().put("IsSaved", false).put("MandiNameId", null);
            }
            String name = r.str("MandiName") == null ? "" : r.str("MandiName").trim();
            List<Integer> typeIds = ids(r.str("MandiTypeId"));
            String refused = name.isEmpty() ? "Please enter mandi name."
                    : typeIds.isEmpty() ? "Please select mandi type." : null;
            String editId = r.str("MandiNameId");
            boolean edit = editId != null && !editId.trim().isEmpty() && !editId.trim().equals("0");
            JsonObject mandi = edit ? r.store.find("MandiNames", "Id", editId.trim()) : null;
            if (edit && mandi == null) {
                refused = "Mandi not found.";
            }
            for (JsonObject other : r.store.where("MandiNames", "DistrictId", String.valueOf(r.num("DistrictId")))) {
                if (refused == null && other != mandi && name.equalsIgnoreCase(Store.text(other, "MandiName"))) {
                    refused = "Mandi name already exists in this district.";
                }
            }
            if (refused != null) {
                return Reply.ok(refused).put("IsSaved", false).put("MandiNameId", null);
            }
            if (mandi == null) {
                mandi = r.store.add("MandiNames", new JsonObject());
                mandi.addProperty("Id", r.store.nextId("MandiNames", "Id"));
                mandi.addProperty("Status", "Active");
                mandi.addProperty("AddedBy", user == null ? r.str("RequestById") : Store.text(user, "LoginId"));
                mandi.addProperty("AddedDt", Store.now());
            }
            mandi.addProperty("MandiName", name);
            for (String key : new String[]{"MandiId", "Remark", "Location", "Address", "Email", "MobileNo"}) {
                mandi.addProperty(key, r.str(key));
            }
            for (String key : new String[]{"StateId", "DistrictId", "AreaId"}) {
                mandi.addProperty(key, r.num(key));
            }
            // The requests carry no CityId: the city is the one of the area sent.
            JsonObject area = r.store.find("Areas", "Id", String.valueOf(r.num("AreaId")));
            mandi.add("CityId", area == null ? null : area.get("CityId"));
            mandi.addProperty("Lat", r.str("Latitude"));
            mandi.addProperty("Long", r.str("Longitude"));
            mandi.addProperty("IsActive", r.bool("IsActive"));
            mandi.add("MandiTypeIds", numbers(typeIds));
            mandi.add("ProductIds", numbers(ids(r.str("ProductId"))));
            String image = r.store.saveUpload("Images/Mandi", "Mandi_" + Store.text(mandi, "Id") + ".jpg", r.plain("FileName"));
            if (image != null) {
                mandi.addProperty("Image", image);
            }
            return Reply.ok(edit ? "Mandi name updated successfully." : "Mandi name added successfully.")
                    .put("IsSaved", true).put("MandiNameId", mandi.get("Id"));
        });

        // One mandi name with its types and products as {Id, Name} lists, for the edit screen.
        s.route("AllMandiNameByMandiNameId", r -> {
            if (r.user() == null) {
                return Reply.unauthorised();
            }
            JsonObject mandi = r.store.find("MandiNames", "Id", String.valueOf(r.num("MandiNameId")));
            if (mandi == null) {
                return Reply.invalid("Mandi not found.");
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"MandiId", "MandiName", "Location", "Lat", "Long", "StateId", "DistrictId",
                    "CityId", "AreaId", "Remark", "MobileNo", "Email", "Address", "Image"}) {
                detail.add(key, mandi.has(key) ? mandi.get(key) : null);
            }
            detail.add("ListMandiTypeName", named(r.store, "MandiTypes", mandi.getAsJsonArray("MandiTypeIds")));
            detail.add("ProductName", named(r.store, "Products", mandi.getAsJsonArray("ProductIds")));
            return Reply.ok("Mandi details.").put("MandiDataList", detail);
        });

        s.route("DeleteMandiName", r -> delete(r, "MandiNames", "MandiNameId", "Mandi"));

        // Adds a mandi type, or renames the one named by MandiTypeId; names are unique.
        s.route("AddMandiType", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            String name = r.str("MandiType") == null ? "" : r.str("MandiType").trim();
            String id = r.str("MandiTypeId");
            JsonObject type = id == null ? null : r.store.find("MandiTypes", "Id", id.trim());
            if (name.isEmpty()) {
                return Reply.ok("Please enter mandi type name.").put("IsSaved", false);
            }
            if (id != null && type == null) {
                return Reply.ok("Mandi type not found.").put("IsSaved", false);
            }
            for (JsonElement e : r.store.table("MandiTypes")) {
                if (e != type && name.equalsIgnoreCase(Store.text(e.getAsJsonObject(), "Name"))) {
                    return Reply.ok("Mandi type already exists.").put("IsSaved", false);
                }
            }
            if (type == null) {
                type = r.store.add("MandiTypes", new JsonObject());
                type.addProperty("Id", r.store.nextId("MandiTypes", "Id"));
                type.addProperty("Status", "Active");
                type.add("AddedBy", user.get("LoginId"));
                type.addProperty("AddedDt", Store.now());
            }
            type.addProperty("Name", name);
            return Reply.ok(id == null ? "Mandi type added successfully." : "Mandi type updated successfully.")
                    .put("IsSaved", true);
        });

        s.route("DeleteMandiType", r -> delete(r, "MandiTypes", "MandiNameTypeId", "Mandi type"));

        s.route("AllMandiType", r -> Reply.ok("Mandi types.")
                .put("Result", named(r.store, "MandiTypes", null)));

        // The products of the mandi types sent as "[2, 5]".
        s.route("ProductByMandiTypeId", r -> {
            List<Integer> types = ids(r.str("MandiTypeId"));
            JsonArray result = new JsonArray();
            for (JsonElement e : r.store.table("Products")) {
                JsonObject p = e.getAsJsonObject();
                if (types.contains(p.get("MandiTypeId").getAsInt())) {
                    result.add(idName(p.get("Id"), Store.text(p, "Name")));
                }
            }
            return Reply.ok(result.size() + " products found.").put("result", result);
        });

        // The mandi types of a mandi name, each with the mandi's own id (MANDIID).
        s.route("AllMandiTypeForMandiBM", r -> {
            JsonObject mandi = r.store.find("MandiNames", "Id", String.valueOf(r.num("MandiNameId")));
            if (mandi == null) {
                return Reply.invalid("Mandi not found.").put("Result", new JsonArray());
            }
            JsonArray result = named(r.store, "MandiTypes", mandi.getAsJsonArray("MandiTypeIds"));
            for (JsonElement e : result) {
                e.getAsJsonObject().add("MANDIID", mandi.get("MandiId"));
            }
            return Reply.ok(result.size() + " mandi types found.").put("Result", result);
        });

        // MandiTypeId carries a mandi name id: its products plus the proposed products whose
        // ids are in TempProductId ("[7, 9]").
        s.route("AllProductForMBMyMandiTypeId", r -> {
            JsonObject mandi = r.store.find("MandiNames", "Id", String.valueOf(r.num("MandiTypeId")));
            if (mandi == null) {
                return Reply.invalid("Mandi not found.").put("result", new JsonArray());
            }
            JsonArray result = named(r.store, "Products", mandi.getAsJsonArray("ProductIds"));
            for (Integer id : ids(r.str("TempProductId"))) {
                JsonObject temp = r.store.find("TempProducts", "Id", String.valueOf(id));
                if (temp != null) {
                    result.add(idName(temp.get("Id"), Store.text(temp, "ProductName")));
                }
            }
            return Reply.ok(result.size() + " products found.").put("result", result);
        });

        s.route("MandiNameByDistrictId", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject m : r.store.where("MandiNames", "DistrictId", String.valueOf(r.num("DistrictId")))) {
                result.add(idName(m.get("Id"), Store.text(m, "MandiName")));
            }
            return Reply.ok(result.size() + " mandis found.").put("result", result);
        });

        // The mandis that have a location, for the "nearby mandi" spinners.
        s.route("AllMandiLatLongIsNotNullForApp", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : r.store.table("MandiNames")) {
                JsonObject m = e.getAsJsonObject();
                if (!Store.empty(Store.text(m, "Lat")) && !Store.empty(Store.text(m, "Long"))) {
                    result.add(idName(m.get("Id"), Store.text(m, "MandiName")));
                }
            }
            return Reply.ok(result.size() + " mandis found.").put("MandiName", result);
        });

        // The products already proposed for a mandi name, as suggestions.
        s.route("AllTempProductForAPI", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : r.store.where("TempProducts", "MandiNameId", String.valueOf(r.num("MandiNameId")))) {
                JsonObject item = new JsonObject();
                item.add("Id", t.get("Id"));
                item.add("MandiTypeId", t.get("MandiTypeId"));
                item.add("ProductName", t.get("ProductName"));
                list.add(item);
            }
            return Reply.ok(list.size() + " products found.").put("MandiTypeAndProductByMandiId", list);
        });

        // A product a board member or dealer proposes for one type of a mandi. Its id (TempId)
        // is taken above every product id, since the forms list both in one dialog.
        s.route("AddProductForMandiBoardMember", r -> {
            String name = r.str("ProductName") == null ? "" : r.str("ProductName").trim();
            JsonObject mandi = r.store.find("MandiNames", "Id", String.valueOf(r.num("MandiNameId")));
            Integer type = r.num("MandiTypeId");
            String refused = name.isEmpty() ? "Please enter product name."
                    : mandi == null ? "Mandi not found." : type == null || type == 0 ? "Please select mandi type." : null;
            for (JsonObject t : r.store.where("TempProducts", "MandiNameId", String.valueOf(r.num("MandiNameId")))) {
                if (refused == null && String.valueOf(type).equals(Store.text(t, "MandiTypeId")) && name.equalsIgnoreCase(Store.text(t, "ProductName"))) {
                    refused = "Product already exists.";
                }
            }
            if (refused != null) {
                return Reply.ok(refused).put("IsSaved", false).put("TempId", null);
            }
            int id = Math.max(r.store.nextId("Products", "Id"), r.store.nextId("TempProducts", "Id"));
            JsonObject temp = r.store.add("TempProducts", new JsonObject());
            temp.addProperty("Id", id);
            temp.add("MandiNameId", mandi.get("Id"));
            temp.addProperty("MandiTypeId", type);
            temp.addProperty("ProductName", name);
            temp.addProperty("RequestById", r.str("RequestById"));
            temp.addProperty("Image", r.store.saveUpload("Images/Product", "TempProduct_" + id + ".jpg", r.plain("FileName")));
            temp.addProperty("AddedDt", Store.now());
            return Reply.ok("Product added successfully.").put("IsSaved", true).put("TempId", id);
        });
    }

    /** Removes the row of the table whose Id is the request's key; an unknown id is refused. */
    private static Reply delete(Request r, String table, String key, String what) {
        if (r.user() == null) {
            return Reply.unauthorised();
        }
        JsonObject row = r.store.find(table, "Id", String.valueOf(r.num(key)));
        if (row == null) {
            return Reply.invalid(what + " not found.");
        }
        r.store.table(table).remove(row);
        return Reply.ok(what + " deleted successfully.");
    }

    /** The numbers of a list sent as text, "[2, 5]" (or "2,5"); empty for null or "[]". */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : String.valueOf(text).replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (part.matches("\\d+")) {
                ids.add(Integer.valueOf(part));
            }
        }
        return ids;
    }

    private static JsonArray numbers(List<Integer> ids) {
        JsonArray array = new JsonArray();
        ids.forEach(array::add);
        return array;
    }

    /** {Id, Name} of the table's rows with the given ids (all rows when ids is null), in table order. */
    private static JsonArray named(Store store, String table, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (ids == null || ids.contains(row.get("Id"))) {
                out.add(idName(row.get("Id"), Store.text(row, "Name")));
            }
        }
        return out;
    }

    private static JsonObject idName(JsonElement id, String name) {
        JsonObject item = new JsonObject();
        item.add("Id", id);
        item.addProperty("Name", name);
        return item;
    }
}
