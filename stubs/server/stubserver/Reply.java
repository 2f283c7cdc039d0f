// Part of the stand-in for the app's backend, which can't be had: the answer of one endpoint.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The plaintext JSON answer. Every reply starts with the flags the callers check first
 * (IsValid, IsAuthorisedUser, IsAuthorisedOwner) and the text under both Message and message,
 * since some screens read one and some the other; handlers then put the keys their callers
 * read, including the success flag on failure paths, because org.json throws on a missing key.
 */
public final class Reply {
    final JsonObject json = new JsonObject();

    private Reply(boolean valid, boolean authorised, String message) {
        json.addProperty("IsValid", valid);
        json.addProperty("IsAuthorisedUser", authorised);
        json.addProperty("IsAuthorisedOwner", authorised);
        json.addProperty("Message", message);
        json.addProperty("message", message);
    }

    /** A valid, authorised answer. */
    public static Reply ok(String message) {
        return new Reply(true, true, message);
    }

    /** IsValid false: the client toasts the message. */
    public static Reply invalid(String message) {
        return new Reply(false, true, message);
    }

    /** UId/ApiSecret don't match a logged-in account: the client logs out and shows the message. */
    public static Reply unauthorised() {
        return new Reply(true, false, "Your session has expired. Please login again.");
    }

    /** Adds a key: text, number, boolean, a JSON tree, or null (sent as JSON null). */
    public Reply put(String key, Object value) {
        if (value == null) {
            json.add(key, JsonNull.INSTANCE);
        } else if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else {
            json.addProperty(key, value.toString());
        }
        return this;
    }
}
