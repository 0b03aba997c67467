package com.android.ibeierbuym.stub.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the camera cloud's web service that the SDK's Java code calls over HTTP (NetConfigManagerImpl through
 * util.HttpUtils.postContent): /Client/Initconfig (server code, manager-server IPs, camera models) and
 * /Client/CheckAppAuth, /Client/CheckAppAuthWithJump (is this uuid one of our cameras). Requests must be signed
 * like the real service wants: key = MD5(app key + GMT yyyyMMddHH), app key = setting xm.cloud.appkey (default
 * "nordaren"), this hour or the last; else 403. A JDK HttpServer on 127.0.0.1; the SDK finds it through the settings
 * xm.cloud.cn / xm.cloud.en (host:port) and xm.cloud.scheme, which {@link #start} points here. The manager server
 * the native layer connects to is the same loopback host.
 */
final class CloudConfigServer {
    private static HttpServer server;
    private static String url;

    private CloudConfigServer() {
    }

    /** Starts the endpoint once (any free port) and points the SDK's cloud settings at it; returns its URL. */
    static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", CloudConfigServer::handle);
            server.start();
            url = "http://" + host() + ":" + server.getAddress().getPort();
        }
        System.setProperty("xm.cloud.cn", hostPort());
        System.setProperty("xm.cloud.en", hostPort());
        System.setProperty("xm.cloud.scheme", "http");
        System.setProperty("xm.ntp.host", host());
        return url;
    }

    /** The cloud's (and its manager server's) host. */
    static String host() {
        return "127.0.0.1";
    }

    private static String hostPort() {
        return host() + ":" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String body;
            int status = 200;
            if (!signed(p.get("key"))) {
                status = 403;
                body = "bad key";
            } else if (path.endsWith("/Client/Initconfig")) body = initConfig().toString();
            else if (path.endsWith("/Client/CheckAppAuthWithJump")) body = new JSONObject().put("result", auth(p)).toString();
            else if (path.endsWith("/Client/CheckAppAuth")) body = auth(p);
            else {
                status = 404;
                body = "not found";
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", status == 200 && body.startsWith("{") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        }
    }

    /** What the SDK caches as its cloud config: the server code for the country, server IPs and camera models. */
    private static JSONObject initConfig() throws Exception {
        String code = CameraCloud.serverCode();
        JSONObject ips = new JSONObject().put("webcn", hostPort()).put("weben", hostPort()).put(code.toLowerCase(Locale.ROOT), host());
        JSONArray models = CameraCloud.models(), pps = new JSONArray();
        for (int i = 0; i < models.length(); i++) {
            JSONObject m = models.getJSONObject(i);
            pps.put(new JSONObject().put("ar", m.getString("model")).put("ra", String.valueOf(m.getInt("series"))));
        }
        return new JSONObject().put("version", "1.10.2.1").put("domain", code).put("server_ip", ips)
                .put("camera_type", models).put("func_down_pps", pps).put("lens_config", new JSONArray());
    }

    private static boolean signed(String key) {
        long hour = 3_600_000L;
        for (long t = System.currentTimeMillis(), i = 0; i < 2; i++, t -= hour) {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (md5(System.getProperty("xm.cloud.appkey", "nordaren") + f.format(new Date(t))).equals(key)) return true;
        }
        return false;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String auth(Map<String, String> p) {
        return CameraCloud.isOurCamera(p.get("mac")) ? "success" : "unmatched";
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
