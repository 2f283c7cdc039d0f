// Part of the stand-in for the app's backend, which can't be had: state, district, city and area lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The cascading location spinners: States (no body), then the districts of a state, the cities
 * of a district and the areas of a city, each from the seeded tables. Items are the stored rows,
 * which carry the Id and Name the spinners read.
 */
final class LocationEndpoints {

    private LocationEndpoints() {
    }

    static void register(StubServer s) {
        s.route("States", r -> Reply.ok(r.store.table("States").size() + " states found.")
                .put("States", r.store.table("States")));
        s.route("DistrictByStates", r -> children(r, "States", "StateId", "Districts", "Districts", "State", "districts"));
        s.route("CityByDistrict", r -> children(r, "Districts", "DistrictId", "Cities", "Cities", "District", "cities"));
        s.route("AreasByCityId", r -> children(r, "Cities", "CityId", "Areas", "AreaList", "City", "areas"));
    }

    /**
     * The rows of childTable whose parentKey is the request's parentKey, under listKey. An id
     * that names no row of parentTable is refused with IsValid false and an empty list.
     */
    private static Reply children(Request r, String parentTable, String parentKey, String childTable,
                                  String listKey, String what, String items) {
        String id = r.str(parentKey);
        if (id == null || r.store.find(parentTable, "Id", id.trim()) == null) {
            return Reply.invalid(what + " not found.").put(listKey, new JsonArray());
        }
        List<JsonObject> rows = r.store.where(childTable, parentKey, id.trim());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return Reply.ok(rows.size() + " " + items + " found.").put(listKey, list);
    }
}
