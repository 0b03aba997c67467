package com.android.ibeierbuym.stub.backend;

import com.android.ibeierbuym.stub.backend.Api.Fail;
import com.android.ibeierbuym.stub.backend.Api.Req;
import com.android.ibeierbuym.stub.backend.Api.Route;
import com.android.ibeierbuym.stub.backend.Api.Upload;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the merchant app's HTTP backend (api.*.example, all paths under /hmgf/) and for Baidu's place
 * suggestion API, which can't be had: a small server on 127.0.0.1 (JDK com.sun.net.httpserver) with in-memory state
 * loaded from /backend-seed.json. The app reaches it through the setting "backend.url" (HttpUtil.base(), HttpUtil.url()), which
 * {@link #start} points here. Seed merchant: 13800138000 / hx123456 (passwords travel and are stored as MD5 hex).
 *
 * Endpoints (form POST or multipart, GET works too; duplicate slashes collapsed; envelope
 * {"returncode":"00" ok | "01" refused | "99" unknown/error, "returnmsg", "resData"}; lists page by pageNo/pagesize, 0 = all):
 * under hmgf/gfappback/: uppAppAzVersion verifyAppMcRegCode addMcShort retrieveAppMcUserPwd modifyMcUserPwdByUnameAll
 * sellerIndex sellerOrderIncomeDetail sellerOrderDetail platXlsMcAccountMoneyV2_5 sellerOrderDetailById
 * sellerOrderIncomeDetailById platXlsMcAccountMoneyDetailByIdV2_5 getBrushCondition getPlatXlsMcBrushConditionV2_5
 * getplatXlsMcDeviceCountMoneyV2_5_1 getBFGMcWithDrawByUserXlsV2_2 getBfgMcWithdrawAccountInfoByUserV2_2
 * getBfgPlatMcWithdrawAccountInfoByUserV2_5 getBfgMcWithdrawApplyV2_2 getBfgPlatMcWithdrawApplyV2_5
 * addBfgMcWithdrawApplyV2_2 addBfgPlatXlsMcWithdrawApplyV2_5 showMcWithdrawApplyAllNew showPlatXlsMcWithdrawApplyAllV2_5
 * showBankInfoAllNew mcPurchaseContract(HTML) sellerMerchantByMcKind getPlatMcTypes addNewMcInfoOne updateBFMcInfoNew_xls_V1
 * modifyBFMcInfoNew_xls_V1 getPlatXlsMcTrueAllV2_5 getMcADPicNew modifyMcADPicNew getMcNordaRenByMc unBindCameraByMc
 * showMcOrderAllSuccess_xls_V1_1 showMcOrderlsAllSuccess_xls_V1_1 showMcOrderwyAllSuccess_xls_V1_1 showXlsWyV2
 * showLogisticsCompany managerMcOrderValidateNew updateOrderLogisticsCompany managerMcOrderBill addOrderMsgMc
 * showOrderMsgAllMc exportMcOrderEmail showMcProductTypeAllNew showMcProductAll addMcProductCX modifyMcProduct addMcNotice
 * showPlatformNoticeAll showMcConsultAll showMcAdviseAllByMcId addMcAdviseReply showKeFuV2 showMcCustomerAll
 * getplatXlsMcLinkCustomersV2_5_1 showMcUserAll showBFMcOrderCashback getMcCashbackPercentPercent
 * modifyMcCashbackPercentPercent; under hmgf/gfapp/: handleMcOrder showCXPayApplyByMc showMcCXRebatePay
 * showMcCXRebateUnpay checkMcCXApply checkMcCustomerApply; pages hmgf/agreementMc.html, hmgf/download.html,
 * hmgf/statistics/{list_statistics,product,proportion,qrcode}.html?uname=&mc_user_id=; files/&lt;name&gt; (uploads).
 *
 * Added for screens missing from the first commit (all under hmgf/gfappback/, .do):
 * - mcUserLogin (LoginActivity): uname, pwd (= PasswordUtil.encrypt) -> resData {mc_user_id, mc_user_phone, mc_id,
 *   mc_name, mc_no, mc_kind, mc_status, mc_user_roleId, agent_name, agent_addr, agent_tel, agent_code, mc_des,
 *   mc_notice_num, leave_msg_num, username}; wrong password -> "01" 账号或密码错误.
 * - addBfgMcWithdrawAccountInfoV2_2 (TxInfoActivity, multipart): mc_user_id|uname, mc_accoun_name, id_card, bank,
 *   bank_code, user_account, province_code, region_code, file id_front -> is_perfect "2" (under review).
 * - addMcUser / modifyMcUser (AddMActivity): mc_user_id (operator), mc_id, [id = staff's mc_user_id to edit], name,
 *   mc_user_code, sex, mc_user_roleId (2|3), entry_time (yyyy-MM-dd), isexsit, optional uname + user_pwd (login).
 * - addMcConsult (AddAskActivity): mc_user_id, mc_id, msg[, title].
 * - place/v2/suggestion?query=&region= (SearchlocadActivity): {"status":0,"result":[{name,city,district,location,uid}]}.
 * Back-office hooks for tests: {@link #smsCode}, {@link #table}, {@link #reset}.
 */
public final class BackendServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static HttpServer server;
    private static String url;
    private static Store store;
    private static Api api;

    private BackendServer() {
    }

    /** Starts the server on a free port (or returns the running one) and points backend.url at it. */
    public static String start() {
        return start(0);
    }

    /** Starts the server on the port (0 = any free one), or returns the running one; sets backend.url. */
    public static synchronized String start(int port) {
        if (server == null) {
            store = new Store();
            api = new Api(store);
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("backend.url", url);
        return url;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("merchant backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        Thread.currentThread().join();
    }

    /** The verify code last sent to the phone (what the SMS would say), or null. */
    public static String smsCode(String phone) {
        start();
        synchronized (BackendServer.class) {
            for (JSONObject c : store.table("codes")) if (c.optString("uname").equals(phone)) return c.optString("code");
            return null;
        }
    }

    /** A live table of the server's state (back office, e.g. approve a shop); change it inside synchronized (BackendServer.class). */
    public static List<JSONObject> table(String name) {
        start();
        synchronized (BackendServer.class) {
            return store.table(name);
        }
    }

    /** Drops all changes and reloads the seed. */
    public static void reset() {
        start();
        synchronized (BackendServer.class) {
            store.load();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = BOUNDARY.matcher(type);
            if (type.startsWith("multipart/") && m.find()) multipart(body, m.group(1), p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url : "http://" + host + "/";
            Object out;
            synchronized (BackendServer.class) {
                if (path.startsWith("files/")) {
                    serveFile(ex, path.substring(6));
                    return;
                }
                Route route = api.routes.get(path);
                try {
                    out = route == null ? Store.obj("returncode", "99", "returnmsg", "接口不存在: " + path) : route.handle(new Req(path, p, files));
                } catch (Fail f) {
                    out = Store.obj("returncode", "01", "returnmsg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = Store.obj("returncode", "99", "returnmsg", "服务器异常");
                }
                if (out instanceof JSONObject) out = absolute(copyOf((JSONObject) out), base).toString();
                else out = String.valueOf(out).replace("\"files/", "\"" + base + "files/");
            }
            boolean html = String.valueOf(out).startsWith("<");
            send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject copyOf(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Server-relative links in replies (files/..., hmgf/...) become absolute http URLs on this server. */
    private static Object absolute(Object v, String base) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Store.set(o, k, absolute(o.opt(k), base));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            try {
                for (int i = 0; i < a.length(); i++) a.put(i, absolute(a.opt(i), base));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else if (v instanceof String && ((String) v).matches("(files|hmgf)/.*")) {
            return base + v;
        }
        return v;
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = store.files.get(name);
        if (data == null && name.matches("seed-[\\w-]+\\.png")) data = placeholder(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("csv") ? "text/csv; charset=utf-8" : "image/jpeg", data);
    }

    /** Pictures the seed refers to (files/seed-*.png): a plain tile coloured after the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : rgb ^ 0x202020);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0 || body[at + delim.length] == '-') break;
            int head = indexOf(body, gap, start);
            if (head > 0 && head < next) {
                String h = new String(body, start, head - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(h), file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(h);
                byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                if (name.find()) {
                    if (file.find()) files.put(name.group(1), new Upload(file.group(1), data));
                    else p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
