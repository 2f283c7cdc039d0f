// Part of the stand-in for the app's backend, which can't be had: one decrypted request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * What a handler gets: the decrypted body (empty for a POST without body), the plain sibling
 * keys of the envelope (FileByteArray, ProfileImage, image0.., FileName, ScannedQR, ...) and
 * the store. Values are read loosely, since the app sends the same field as a number on one
 * screen and as a string on another.
 */
public final class Request {
    public final Store store;
    public final JsonObject body;
    public final JsonObject plain;

    Request(Store store, JsonObject body, JsonObject plain) {
        this.store = store;
        this.body = body;
        this.plain = plain;
    }

    /** The body field as text; null when absent or JSON null. */
    public String str(String key) {
        return Store.text(body, key);
    }

    /** The body field as a number (a number or numeric text); null when absent, null or not numeric. */
    public Integer num(String key) {
        String s = str(key);
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The body field as a boolean (true or "true"); false when absent. */
    public boolean bool(String key) {
        return "true".equalsIgnoreCase(str(key));
    }

    /** A plain sibling key of the envelope, outside the cipher; null when absent. */
    public String plain(String key) {
        JsonElement e = plain.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Whether the stored date-time lies in the body's <prefix>From..<prefix>To days (the pickers'
     * "MM dd yyyy"; either may be unset, and with both unset any date, even none, passes).
     */
    public boolean within(String prefix, String stored) {
        String from = day(str(prefix + "From"));
        String to = day(str(prefix + "To"));
        if (from == null && to == null) {
            return true;
        }
        return stored != null && (from == null || stored.substring(0, 10).compareTo(from) >= 0)
                && (to == null || stored.substring(0, 10).compareTo(to) <= 0);
    }

    /** A picker date as "yyyy-MM-dd", or null when unset or unreadable. */
    private static String day(String picked) {
        try {
            return picked == null || picked.trim().isEmpty() ? null
                    : new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("MM dd yyyy").parse(picked.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The logged-in account named by the body's UId and ApiSecret, or null when they don't match. */
    public JsonObject user() {
        return store.authorised(str("UId"), str("ApiSecret"));
    }
}
