// Part of the stand-in for the app's backend, which can't be had: its in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The server's state: named tables of JSON rows, seeded from stubs/server/seed.json, plus the
 * uploaded files. Rows are live Gson objects, so a handler that changes a row changes what every
 * later request reads.
 *
 * "Accounts" holds every registered member (MobileNo, MemberRoleId, LoginId, profile fields);
 * those with a Password can log in, and Login stores the issued ApiSecret on the row. Handlers
 * that register a new member add their row there too, so CheckMobileNoExist sees it.
 */
public final class Store {
    public static final String SEED = "stubs/server/seed.json";
    public static final String DEFAULT_AVATAR = "Uploads/Images/default_user.png";

    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject settings = new JsonObject();

    /**
     * Reads the seed by path relative to the working directory (the project root), else from the
     * classpath root. Top-level arrays become tables, "Settings" the settings, and each path in
     * "Files" gets a generated PNG, as does the default avatar.
     */
    static Store load() throws IOException {
        JsonObject seed;
        Path path = Paths.get(SEED);
        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            }
        } else {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IOException("Seed data not found: " + path.toAbsolutePath());
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        Store store = new Store();
        byte[] png = avatarPng();
        store.files.put(DEFAULT_AVATAR, png);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("Settings")) {
                store.settings = e.getValue().getAsJsonObject();
            } else if (e.getKey().equals("Files")) {
                for (JsonElement f : e.getValue().getAsJsonArray()) {
                    store.files.put(f.getAsString(), png);
                }
            } else if (e.getValue().isJsonArray()) {
                store.tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        return store;
    }

    /** Server-wide values (app versions, app link). */
    public JsonObject settings() {
        return settings;
    }

    /** The named table, created empty on first use. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The rows of the table whose key has the value (compared as text; a null value matches JSON null). */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            String v = text(e.getAsJsonObject(), key);
            if (value == null ? v == null : value.equals(v)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row of where(), or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Appends the row to the table and returns it. */
    public JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** One more than the largest number under key in the table (1 for an empty table). */
    public int nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonElement id = e.getAsJsonObject().get(key);
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    /** The account with this mobile number, or null. */
    public JsonObject account(String mobile) {
        return mobile == null ? null : find("Accounts", "MobileNo", mobile.trim());
    }

    /** The account with this LoginId, or null. */
    public JsonObject accountById(String loginId) {
        return loginId == null ? null : find("Accounts", "LoginId", loginId.trim());
    }

    /** The account whose LoginId is uid and whose ApiSecret (issued at Login) is apiSecret, or null. */
    public JsonObject authorised(String uid, String apiSecret) {
        JsonObject account = accountById(uid);
        String secret = account == null ? null : text(account, "ApiSecret");
        return secret != null && secret.equals(apiSecret) ? account : null;
    }

    /**
     * Stores decoded Base64 content at Uploads/<folder>/<name> and returns the "~/Uploads/..."
     * path the app trims and appends to serverPath; null content stores nothing and gives null.
     */
    public String saveUpload(String folder, String name, String base64) {
        if (base64 == null) {
            return null;
        }
        String key = "Uploads/" + folder + "/" + name;
        files.put(key, Base64.getMimeDecoder().decode(base64));
        return "~/" + key;
    }

    /** The stored file at "Uploads/..." (with or without the leading "~/"), or null. */
    public byte[] file(String path) {
        return files.get(path.startsWith("~/") ? path.substring(2) : path);
    }

    /** Whether the text is missing: null, blank or the text "null". */
    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** The FullName of the account with this LoginId, or null. */
    public String fullName(String loginId) {
        JsonObject account = accountById(loginId);
        return account == null ? null : text(account, "FullName");
    }

    /** The field as text: null when absent or JSON null. */
    public static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The field as a boolean: true or "true"; false when absent. */
    public static boolean flag(JsonObject row, String key) {
        return "true".equalsIgnoreCase(text(row, key));
    }

    /** Now, as the date-time text stored on recorded rows. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A 64x64 PNG: a grey head and shoulders on a light background, the stand-in for every seeded image. */
    private static byte[] avatarPng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x9E9E9E));
        g.fillOval(20, 10, 24, 24);
        g.fillOval(8, 38, 48, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
