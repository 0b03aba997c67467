package com.android.ibeierbuym.stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the merchant backend's database (part of the local backend stand-in, see BackendServer):
 * tables of JSON records (every record has a string "id") loaded from the classpath seed /backend-seed.json,
 * plus uploaded files. BackendServer serialises all access.
 */
final class Store {
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JSONObject config;
    private int fileSeq;

    Store() {
        load();
    }

    /** (Re)loads the seed; "@N HH:mm:ss" values become dates N days before today. */
    void load() {
        tables.clear();
        files.clear();
        try (InputStream in = Store.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json not on the classpath");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONObject seed = (JSONObject) relative(new JSONObject(out.toString("UTF-8")));
            config = seed.getJSONObject("config");
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray rows = seed.optJSONArray(name);
                if (rows == null) continue;
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
                tables.put(name, list);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad backend seed", e);
        }
    }

    private static Object relative(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, relative(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, relative(a.get(i)));
        } else if (v instanceof String && ((String) v).matches("@\\d+( .*)?")) {
            String s = (String) v;
            int sp = s.indexOf(' ');
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -Integer.parseInt(sp < 0 ? s.substring(1) : s.substring(1, sp)));
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + (sp < 0 ? "" : s.substring(sp));
        }
        return v;
    }

    List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JSONObject find(String table, String id) {
        for (JSONObject o : table(table)) if (o.optString("id").equals(id)) return o;
        return null;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Adds a record with the next free numeric id and returns it. */
    JSONObject insert(String table, JSONObject row) {
        long max = 0;
        for (JSONObject o : table(table)) max = Math.max(max, o.optLong("id", 0));
        set(row, "id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Stores an uploaded file and returns its server-relative path (files/...). */
    String saveFile(String fileName, byte[] data) {
        String ext = fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = "u" + (++fileSeq) + ext.toLowerCase();
        files.put(name, data);
        return "files/" + name;
    }

    // ---- small JSON / value helpers (org.json here throws checked exceptions) ----

    static JSONObject set(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Puts key/value pairs into o. */
    static JSONObject puts(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject obj(Object... kv) {
        return puts(new JSONObject(), kv);
    }

    static JSONObject copy(JSONObject src) {
        JSONObject o = new JSONObject();
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            set(o, k, src.opt(k));
        }
        return o;
    }

    static BigDecimal num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal sum(List<JSONObject> rows, String key) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject o : rows) s = s.add(num(o.optString(key)));
        return s;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }
}
