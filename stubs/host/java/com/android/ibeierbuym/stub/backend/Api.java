package com.android.ibeierbuym.stub.backend;

import static com.android.ibeierbuym.stub.backend.Store.copy;
import static com.android.ibeierbuym.stub.backend.Store.money;
import static com.android.ibeierbuym.stub.backend.Store.now;
import static com.android.ibeierbuym.stub.backend.Store.num;
import static com.android.ibeierbuym.stub.backend.Store.obj;
import static com.android.ibeierbuym.stub.backend.Store.puts;
import static com.android.ibeierbuym.stub.backend.Store.set;
import static com.android.ibeierbuym.stub.backend.Store.sum;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The merchant backend's form/multipart endpoints (part of the local backend stand-in, see BackendServer for the list).
 * Each route reads the params its app caller sends and works on the Store; replies use the app's envelope
 * {"returncode":"00"|"01","returnmsg":..,"resData":..}.
 */
final class Api {
    /** A request: normalised path, text params (query + form/multipart) and uploaded files (part name -> file). */
    static final class Req {
        final String path;
        final Map<String, String> p;
        final Map<String, Upload> files;

        Req(String path, Map<String, String> p, Map<String, Upload> files) {
            this.path = path;
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** A business error: answered as returncode "01" with the message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    interface Route {
        Object handle(Req r);
    }

    private static final String[] TYPE_NAMES = {"1", "在线支付", "6", "余额支付", "8", "账户充值", "9", "提现", "10", "平台补贴"};
    private static final String PHONE = "1\\d{10}";
    final Map<String, Route> routes = new HashMap<>();
    private final Store db;
    private final Random random = new Random();

    Api(Store db) {
        this.db = db;
        routes();
        pages();
    }

    // ------------------------------------------------------------------ helpers

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static JSONObject ok(String msg, Object resData, Object... extra) {
        JSONObject o = obj("returncode", "00", "returnmsg", msg);
        if (resData != null) set(o, "resData", resData);
        return puts(o, extra);
    }

    /** The page of rows asked by pageNo (1-based) / pagesize (absent or 0 = all), mapped by out. */
    static JSONObject page(Req r, List<JSONObject> rows, Function<JSONObject, JSONObject> out, String emptyMsg, Object... extra) {
        int size = (int) num(r.s("pagesize")).longValue();
        int no = Math.max(1, (int) num(r.s("pageNo")).longValue());
        int from = size <= 0 ? 0 : Math.min(rows.size(), (no - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        JSONArray a = new JSONArray();
        for (JSONObject o : rows.subList(from, to)) a.put(out.apply(o));
        return ok(a.length() == 0 ? emptyMsg : "查询成功", a, extra);
    }

    /** A withdrawal history page with the count and amount of the whole range (startTime / endTime). */
    static JSONObject withdrawals(Req r, List<JSONObject> rows, Function<JSONObject, JSONObject> out) {
        return page(r, newestFirst(rows, "add_time"), out, "暂无记录", "totalRecords", String.valueOf(rows.size()), "priceSum", money(sum(rows, "pay")));
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString(key)).reversed()
                .thenComparing(Comparator.comparing((JSONObject o) -> o.optLong("id")).reversed()));
        return rows;
    }

    /** startTime / endTime (yyyy-MM-dd, "" = open) against a yyyy-MM-dd... timestamp. */
    static boolean inRange(Req r, String time) {
        String from = r.s("startTime"), to = r.s("endTime"), day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0) && (to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0);
    }

    private static Predicate<JSONObject> eq(String key, String value) {
        return o -> o.optString(key).equals(value);
    }

    private static String typeName(String type) {
        for (int i = 0; i < TYPE_NAMES.length; i += 2) if (TYPE_NAMES[i].equals(type)) return TYPE_NAMES[i + 1];
        return "其他";
    }

    private static String price(Req r, String key, boolean required, String msg) {
        String v = r.s(key);
        if (v.isEmpty() && !required) return "";
        need(v.matches("\\d+(\\.\\d{1,2})?"), msg);
        return money(new BigDecimal(v));
    }

    private JSONObject userByPhone(String uname) {
        List<JSONObject> u = db.where("users", eq("uname", uname));
        return u.isEmpty() ? null : u.get(0);
    }

    /** The acting user: mc_user_id when sent, else uname. */
    private JSONObject user(Req r) {
        JSONObject u = r.s("mc_user_id").isEmpty() ? userByPhone(r.s("uname")) : db.find("users", r.s("mc_user_id"));
        need(u != null, "用户不存在，请重新登录");
        return u;
    }

    /** Shops a user may act on: those they own plus the one they work in. */
    private List<JSONObject> shopsOf(JSONObject u) {
        String id = u.optString("id"), home = u.optString("mc_id");
        return db.where("shops", s -> s.optString("owner").equals(id) || s.optString("id").equals(home));
    }

    /** The shop named by mc_id; when mc_user_id is sent the user must be allowed on it. */
    private JSONObject shop(Req r) {
        JSONObject s = db.find("shops", r.s("mc_id"));
        need(s != null, "商家不存在");
        if (!r.s("mc_user_id").isEmpty()) need(shopsOf(user(r)).contains(s), "无权操作该商家");
        return s;
    }

    private JSONObject inShop(String table, String id, JSONObject shop, String missing) {
        JSONObject o = db.find(table, id);
        need(o != null && o.optString("mc_id").equals(shop.optString("id")), missing);
        return o;
    }

    private BigDecimal balance(JSONObject shop) {
        return sum(of("ledger", shop, l -> true), "income");
    }

    private void checkCode(String phone, String code) {
        List<JSONObject> c = db.where("codes", eq("uname", phone));
        need(!c.isEmpty() && c.get(0).optLong("expires") > System.currentTimeMillis(), "验证码已失效，请重新获取");
        need(c.get(0).optString("code").equals(code), "验证码错误");
        db.table("codes").removeAll(c);
    }

    private static boolean has(Req r, String part) {
        return r.files.get(part) != null && r.files.get(part).data.length > 0;
    }

    private String file(Req r, String part) {
        Upload f = r.files.get(part);
        return f == null || f.data.length == 0 ? null : db.saveFile(f.fileName, f.data);
    }

    // ------------------------------------------------------------------ output shapes

    JSONObject shopOut(JSONObject s) {
        JSONObject o = copy(s), owner = db.find("users", s.optString("owner"));
        JSONObject agent = owner == null ? null : agentOf(owner);
        JSONObject type = db.find("mctypes", s.optString("typeid"));
        JSONArray cams = s.optJSONArray("cameras");
        o.remove("camera_pwd");
        o.remove("camera_account");
        return puts(o, "mc_id", s.optString("id"), "mc_status", s.optString("mcstatus"), "is_perfect", owner == null ? "0" : owner.optString("is_perfect", "0"),
                "balance", money(balance(s)), "mc_adrss", s.optString("place_name"), "kfcall", s.optString("fax"), "type", s.optString("typeid"),
                "type_name", type == null ? "" : type.optString("type_name"), "agent_tel", agent == null ? "" : agent.optString("agent_tel"),
                "ishascamer", cams != null && cams.length() > 0 ? "0" : "1", "mc_lat", s.optDouble("mc_lat", 0), "mc_lng", s.optDouble("mc_lng", 0));
    }

    JSONObject orderOut(JSONObject o) {
        JSONObject x = copy(o), shop = db.find("shops", o.optString("mc_id"));
        JSONArray ps = o.optJSONArray("products");
        if (ps == null) ps = new JSONArray();
        JSONObject first = ps.length() > 0 ? ps.optJSONObject(0) : new JSONObject();
        StringBuilder goods = new StringBuilder();
        for (int i = 0; i < ps.length(); i++) goods.append(i > 0 ? "," : "").append(ps.optJSONObject(i).optString("p_name"));
        BigDecimal pay = num(o.optString("order_pay")), real = num(o.optString("order_real_pay"));
        for (String k : new String[]{"p_id", "p_name", "p_num", "p_m_price"}) set(x, k, first.optString(k));
        return puts(x, "products", ps, "StoreName", shop.optString("mc_name"), "StoreAddress", shop.optString("place_name"),
                "StoreLng", shop.optDouble("mc_lng", 0), "StoreLat", shop.optDouble("mc_lat", 0), "StoreTell", shop.optString("fax"),
                "AddTime", o.optString("add_time"), "SendTime", o.optString("send_start_time"), "TotalMoney", money(pay),
                "PayMoney", money(real), "Payment", (int) num(o.optString("pay_way")).longValue(), "DeliveryFee", "0.00",
                "GivenMoney", money(pay.subtract(real)), "FailDesc", "", "DeliveryType", o.optString("send_status").equals("0") ? 0 : 1,
                "ask_status", o.optString("ask_status", "0"),
                // OrderSum / OrderInfo shapes (OderMag, WyOrderList, WyCome)
                "orderNo", o.optString("order_no"), "orderMoney", money(pay), "orderTime", o.optString("add_time"),
                "incomeTime", o.optString("add_time"), "goodsName", goods.toString(), "price", money(pay),
                "deductAmount", money(pay.subtract(num(o.optString("order_income")))), "incomeAmount", money(num(o.optString("order_income"))),
                "realAmount", money(real), "userIncome", money(num(o.optString("order_income"))), "userName", o.optString("customer_name"),
                "userPhone", o.optString("customer_tel"), "userAddress", o.optString("order_describe"), "payType", o.optString("pay_way"));
    }

    private static JSONObject ledgerItem(JSONObject l) {
        String type = typeName(l.optString("type"));
        return obj("orderId", l.optString("id"), "id", l.optString("id"), "mc_id", l.optString("mc_id"), "oldType", type, "newType", type,
                "type", l.optString("type"), "income", money(num(l.optString("income"))), "turnover", money(num(l.optString("turnover"))),
                "oldTime", l.optString("time"), "time", l.optString("time"), "note", l.optString("note"), "phone", l.optString("phone"),
                "status", l.optString("status"));
    }

    private static JSONObject productOut(JSONObject p) {
        return puts(copy(p), "GoodsID", p.optString("id"), "GoodsName", p.optString("p_name"), "goodcode", p.optString("p_code"),
                "GoodDesc", p.optString("p_describe"), "GoodsPrice", p.optString("p_price"), "ActivityPrice", p.optString("p_m_price"),
                "IsOnline", p.optString("p_status").equals("0"), "smallimg", p.optString("show_img_url"));
    }

    private static JSONObject staffOut(JSONObject u) {
        JSONObject o = obj("mc_user_id", u.optString("id"));
        for (String k : new String[]{"id", "uname", "name", "sex", "mc_user_code", "entry_time", "isexsit", "mc_user_roleId", "mc_id"}) set(o, k, u.optString(k));
        return o;
    }

    private static JSONObject rebateOut(JSONObject c) {
        return obj("id", c.optString("id"), "customer_id", c.optString("id"), "customer_name", c.optString("username"),
                "customer_tel", c.optString("userphone"), "add_time", c.optString("rebate_time"), "pay_rebate_amt", money(num(c.optString("pay_rebate_amt"))),
                "unpay_rebate_amt", money(num(c.optString("unpay_rebate_amt"))),
                "p_rebate_amt_all", money(num(c.optString("pay_rebate_amt")).add(num(c.optString("unpay_rebate_amt")))));
    }

    private JSONObject agentOf(JSONObject u) {
        List<JSONObject> a = db.where("agents", eq("agent_code", u.optString("agent_code")));
        return a.isEmpty() ? new JSONObject() : a.get(0);
    }

    // ------------------------------------------------------------------ routes

    private void on(String path, Route r) {
        routes.put("hmgf/" + path + ".do", r);
    }

    private void routes() {
        // --- start-up, registration, passwords, login
        on("gfappback/uppAppAzVersion", r -> {
            JSONObject v = db.config.optJSONObject("app_version");
            need(newer(v.optString("client_version"), r.s("client_version")), "当前已是最新版本");
            return ok("发现新版本", copy(v));
        });
        on("gfappback/verifyAppMcRegCode", r -> {
            need(r.s("uname").matches(PHONE), "请输入正确的手机号码");
            db.table("codes").removeIf(eq("uname", r.s("uname")));
            db.insert("codes", obj("uname", r.s("uname"), "code", String.format("%04d", random.nextInt(10000)),
                    "expires", System.currentTimeMillis() + 10 * 60_000L));
            System.out.println("[SMS to " + r.s("uname") + "] 验证码 " + db.table("codes").get(db.table("codes").size() - 1).optString("code"));
            return ok("验证码已发送，10分钟内有效", null);
        });
        on("gfappback/addMcShort", r -> {
            need(r.s("uname").matches(PHONE), "请输入正确的手机号码");
            need(userByPhone(r.s("uname")) == null, "该手机号已注册");
            need(!r.s("mc_name").isEmpty() && r.s("mc_name").length() <= 16, "商家名称不能为空且不超过16字");
            need(!r.s("user_pwd").isEmpty(), "请输入密码");
            String agent = r.s("agent_code");
            List<JSONObject> agents = db.where("agents", a -> a.optString("agent_code").equals(agent) || a.optString("agent_tel").equals(agent));
            need(agent.isEmpty() || !agents.isEmpty(), "推荐服务商不存在");
            checkCode(r.s("uname"), r.s("verifyCode"));
            JSONObject u = db.insert("users", obj("uname", r.s("uname"), "pwd", r.s("user_pwd"), "name", "", "sex", "1", "isexsit", "0",
                    "mc_user_roleId", "1", "entry_time", Store.today(), "create_time", now(), "is_perfect", "0",
                    "agent_code", agents.isEmpty() ? "" : agents.get(0).optString("agent_code")));
            JSONObject s = db.insert("shops", obj("owner", u.optString("id"), "mc_name", r.s("mc_name"), "mc_kind", "0", "shop_kind", "2",
                    "mcstatus", "4", "create_time", now(), "cashback_percent", "10", "cameras", new JSONArray()));
            puts(s, "mc_no", "MC" + String.format("%06d", s.optLong("id")), "fax", "");
            puts(u, "mc_id", s.optString("id"), "mc_user_code", "M001");
            return ok("入驻成功，请登录后完善店铺资料", null);
        });
        on("gfappback/retrieveAppMcUserPwd", r -> {
            JSONObject u = userByPhone(r.s("uname"));
            need(u != null, "该手机号未注册");
            need(!r.s("newPwd").isEmpty(), "请输入新密码");
            checkCode(r.s("uname"), r.s("verifyCode"));
            set(u, "pwd", r.s("newPwd"));
            return ok("密码找回成功", null);
        });
        on("gfappback/modifyMcUserPwdByUnameAll", r -> {
            JSONObject u = userByPhone(r.s("uname"));
            need(u != null, "该手机号未注册");
            need(u.optString("pwd").equals(r.s("oldPwd")), "原密码不正确");
            need(!r.s("newPwd").isEmpty(), "请输入新密码");
            set(u, "pwd", r.s("newPwd"));
            return ok("密码修改成功", null);
        });
        on("gfappback/mcUserLogin", r -> {
            JSONObject u = userByPhone(r.s("uname"));
            need(u != null && !r.s("pwd").isEmpty() && u.optString("pwd").equals(r.s("pwd")), "账号或密码错误");
            need(u.optString("isexsit").equals("0"), "该账号已停用，请联系商家管理员");
            List<JSONObject> shops = shopsOf(u);
            JSONObject s = db.find("shops", u.optString("mc_id"));
            if (s == null) s = shops.isEmpty() ? new JSONObject() : shops.get(0);
            JSONObject agent = agentOf(u);
            return ok("登录成功", obj("mc_user_id", u.optString("id"), "mc_user_phone", u.optString("uname"), "mc_id", s.optString("id"),
                    "mc_name", s.optString("mc_name"), "mc_no", s.optString("mc_no"), "mc_kind", s.optString("mc_kind", "0"),
                    "mc_status", s.optString("mcstatus"), "mc_user_roleId", u.optString("mc_user_roleId"), "mc_des", s.optString("note"),
                    "agent_name", agent.optString("agent_name"), "agent_addr", agent.optString("agent_addr"), "agent_tel", agent.optString("agent_tel"),
                    "agent_code", agent.optString("agent_code"), "mc_notice_num", String.valueOf(notices(s).size()),
                    "leave_msg_num", String.valueOf(openAdvises(List.of(s))),
                    "username", u.optString("name")));
        });

        // --- home and income statistics
        on("gfappback/sellerIndex", r -> {
            List<JSONObject> shops = shopsOf(user(r)), rows = of("ledger", shops, l -> true);
            BigDecimal balance = BigDecimal.ZERO;
            for (JSONObject s : shops) balance = balance.add(balance(s));
            return ok("查询成功", null, "totalNum", money(balance), "totalIncome", money(sum(income(rows), "income")), "totalSum", money(sum(rows, "turnover")));
        });
        on("gfappback/sellerOrderIncomeDetail", r -> incomeList(r, l -> !l.optString("type").equals("9")));
        on("gfappback/sellerOrderDetail", r -> incomeList(r, l -> num(l.optString("turnover")).signum() > 0));
        on("gfappback/platXlsMcAccountMoneyV2_5", r -> incomeList(r, l -> true));
        Route detail = r -> {
            JSONObject l = db.find("ledger", r.s("id"));
            need(l != null, "记录不存在");
            JSONObject o = db.find("orders", l.optString("order_id")), s = db.find("shops", l.optString("mc_id"));
            if (o == null) o = obj("add_time", l.optString("time"), "order_pay", money(num(l.optString("income")).abs()), "order_require", l.optString("note"));
            JSONArray goods = new JSONArray(), ps = o.optJSONArray("products");
            for (int i = 0; ps != null && i < ps.length(); i++) {
                JSONObject p = ps.optJSONObject(i);
                goods.put(obj("image_url", p.optString("show_img_url"), "p_name", p.optString("p_name"), "p_num", p.optString("p_num"), "p_m_price", p.optString("p_m_price")));
            }
            BigDecimal pay = num(o.optString("order_pay")), real = o.has("order_real_pay") ? num(o.optString("order_real_pay")) : pay;
            return ok("查询成功", obj("id", l.optString("id"), "orderNo", o.optString("order_no"), "bookTime", o.optString("add_time"),
                    "shopName", s == null ? "" : s.optString("mc_name"), "userAccount", l.optString("phone"), "payWay", o.optString("pay_way"),
                    "countType", typeName(l.optString("type")), "orderPay", money(pay), "deductMoney", money(pay.subtract(real)),
                    "realPay", money(real), "incomeMoney", money(num(l.optString("income"))), "orderRemark", o.optString("order_require"),
                    "type", l.optString("type"), "goodsJson", goods));
        };
        on("gfappback/sellerOrderDetailById", detail);
        on("gfappback/sellerOrderIncomeDetailById", detail);
        on("gfappback/platXlsMcAccountMoneyDetailByIdV2_5", detail);
        Route brush = r -> {
            JSONArray mcs = new JSONArray();
            for (JSONObject s : shopsOf(user(r))) mcs.put(obj("mc_id", s.optString("id"), "mc_name", s.optString("mc_name")));
            return ok("查询成功", null, "mcs", mcs, "typys", db.config.optJSONArray("income_types"));
        };
        on("gfappback/getBrushCondition", brush);
        on("gfappback/getPlatXlsMcBrushConditionV2_5", brush);
        on("gfappback/getplatXlsMcDeviceCountMoneyV2_5_1", r -> {
            need(r.s("count_month").matches("\\d{4}-\\d{2}"), "请选择月份");
            Map<String, JSONObject> days = new LinkedHashMap<>();
            for (JSONObject l : of("ledger", shopsOf(user(r)), l -> l.optString("type").equals("1") && l.optString("time").startsWith(r.s("count_month")))) {
                JSONObject d = days.computeIfAbsent(l.optString("time").substring(0, 10), k -> obj("count_time", k, "order_amt_day", "0.00", "order_num_day_all", "0"));
                set(d, "order_amt_day", money(num(d.optString("order_amt_day")).add(num(l.optString("turnover")))));
                set(d, "order_num_day_all", String.valueOf(d.optInt("order_num_day_all") + 1));
            }
            return page(r, newestFirst(new ArrayList<>(days.values()), "count_time"), d -> d, "暂无数据");
        });

        // --- withdrawals and the account behind them
        on("gfappback/getBFGMcWithDrawByUserXlsV2_2", r -> page(r, shopsOf(user(r)), this::shopOut, "暂无商家"));
        Route account = r -> {
            JSONObject u = user(r);
            List<JSONObject> shops = shopsOf(u);
            BigDecimal balance = BigDecimal.ZERO;
            for (JSONObject s : r.s("mc_id").isEmpty() ? shops : List.of(shop(r))) balance = balance.add(balance(s));
            JSONObject o = obj("balance", money(balance), "advise_num", String.valueOf(openAdvises(shops)), "withdraw_limit_amt", db.config.optString("withdraw_limit_amt"));
            for (String k : new String[]{"id", "name", "uname", "mc_accoun_name", "id_card", "bank", "bank_code", "user_account", "merchant_no",
                    "province_code", "region_code", "create_time", "id_front"}) set(o, k, u.optString(k));
            set(o, "is_perfect", u.optString("is_perfect", "0"));
            return ok("查询成功", o, "note", db.config.optString("withdraw_note"), "withdraw_limit_amt", db.config.optString("withdraw_limit_amt"));
        };
        on("gfappback/getBfgMcWithdrawAccountInfoByUserV2_2", account);
        on("gfappback/getBfgPlatMcWithdrawAccountInfoByUserV2_5", account);
        Route precheck = r -> {
            withdrawable(r);
            return ok("请输入短信验证码", null);
        };
        on("gfappback/getBfgMcWithdrawApplyV2_2", precheck);
        on("gfappback/getBfgPlatMcWithdrawApplyV2_5", precheck);
        Route withdraw = r -> {
            BigDecimal pay = withdrawable(r);
            JSONObject u = user(r), s = shop(r);
            checkCode(u.optString("uname"), r.s("verifyCode"));
            String bank = r.s("account_type").isEmpty() ? u.optString("bank") : r.s("account_type");
            String card = r.s("account_code").isEmpty() ? u.optString("user_account") : r.s("account_code");
            JSONObject w = db.insert("withdrawals", obj("mc_id", s.optString("id"), "mc_user_id", u.optString("id"), "pay", money(pay),
                    "add_time", now(), "settle_status", "0", "account_type", bank, "account_code", card,
                    "mc_accoun_name", r.s("mc_accoun_name").isEmpty() ? u.optString("mc_accoun_name") : r.s("mc_accoun_name"),
                    "plat", r.path.contains("V2_5") ? "1" : "0"));
            db.insert("ledger", obj("mc_id", s.optString("id"), "type", "9", "order_id", "", "turnover", "0.00", "income", money(pay.negate()),
                    "time", now(), "note", "提现至" + bank + "(尾号" + card.substring(Math.max(0, card.length() - 4)) + ")",
                    "phone", u.optString("uname"), "status", "1", "withdraw_id", w.optString("id")));
            return ok("提现申请已提交，预计1-3个工作日到账", null);
        };
        on("gfappback/addBfgMcWithdrawApplyV2_2", withdraw);
        on("gfappback/addBfgPlatXlsMcWithdrawApplyV2_5", withdraw);
        Function<JSONObject, JSONObject> settlement = w -> {
            JSONObject o = copy(w), s = db.find("shops", w.optString("mc_id"));
            return set(o, "mc_name", s == null ? "" : s.optString("mc_name"));
        };
        on("gfappback/showMcWithdrawApplyAllNew", r -> withdrawals(r, of("withdrawals", shop(r), w -> inRange(r, w.optString("add_time"))), settlement));
        on("gfappback/showPlatXlsMcWithdrawApplyAllV2_5", r -> withdrawals(r, of("withdrawals", shopsOf(user(r)), w -> inRange(r, w.optString("add_time"))), settlement));
        on("gfappback/showBankInfoAllNew", r -> page(r, db.table("banks"), b -> set(copy(b), "bank_name", b.optString("bankname")), "暂无银行"));
        on("gfappback/addBfgMcWithdrawAccountInfoV2_2", r -> {
            JSONObject u = user(r);
            need(!r.s("mc_accoun_name").isEmpty(), "请输入持卡人姓名");
            need(r.s("id_card").matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
            need(!r.s("bank").isEmpty() || !r.s("bank_code").isEmpty(), "请选择开户银行");
            need(r.s("user_account").matches("\\d{12,19}"), "请输入正确的银行卡号");
            need(has(r, "id_front") || !u.optString("id_front").isEmpty(), "请上传身份证正面照");
            String front = file(r, "id_front");
            String bank = r.s("bank");
            for (JSONObject b : db.where("banks", eq("bank_code", r.s("bank_code")))) if (bank.isEmpty()) bank = b.optString("bankname");
            for (String k : new String[]{"mc_accoun_name", "id_card", "bank_code", "user_account", "province_code", "region_code"}) set(u, k, r.s(k));
            puts(u, "bank", bank, "is_perfect", "2");
            if (front != null) set(u, "id_front", front);
            if (u.optString("merchant_no").isEmpty()) set(u, "merchant_no", "HX" + (100000 + u.optLong("id")));
            return ok("资料已提交，请等待审核", null, "is_perfect", "2");
        });

        // --- shops
        on("gfappback/sellerMerchantByMcKind", r -> {
            List<JSONObject> shops = shopsOf(user(r));
            List<JSONObject> kind = new ArrayList<>(shops);
            if (!r.s("mcKind").isEmpty()) kind.removeIf(eq("shop_kind", r.s("mcKind")).negate());
            return page(r, kind, this::shopOut, "暂无商家", "xlsCount", String.valueOf(shops.stream().filter(eq("shop_kind", "1")).count()),
                    "count", String.valueOf(shops.stream().filter(eq("shop_kind", "2")).count()));
        });
        on("gfappback/getPlatMcTypes", r -> page(r, db.table("mctypes"), Store::copy, "暂无分类"));
        on("gfappback/addNewMcInfoOne", r -> {
            JSONObject u = user(r), s = obj("owner", u.optString("id"), "mc_kind", "0", "shop_kind", "2", "mcstatus", "2",
                    "create_time", now(), "cashback_percent", "10", "cameras", new JSONArray());
            need(u.optString("mc_user_roleId").equals("1"), "仅商家管理员可新增商家");
            shopFields(r, s);
            need(has(r, "license"), "请上传店铺门口照");
            db.insert("shops", set(s, "license", file(r, "license")));
            set(s, "mc_no", "MC" + String.format("%06d", s.optLong("id")));
            return ok("提交成功，请等待平台审核", null, "mc_status", "2");
        });
        on("gfappback/updateBFMcInfoNew_xls_V1", r -> {
            JSONObject s = shop(r);
            shopFields(r, s);
            String license = file(r, "license");
            if (license != null) set(s, "license", license);
            return ok("商家资料修改成功", null, "mc_status", s.optString("mcstatus"));
        });
        on("gfappback/modifyBFMcInfoNew_xls_V1", r -> {
            JSONObject s = shop(r);
            need(s.optString("mcstatus").equals("4") || s.optString("mcstatus").equals("3"), "店铺资料已提交，无需重复完善");
            need(has(r, "license") || !s.optString("license").isEmpty(), "请上传店铺门口照");
            need(has(r, "id_front") || !s.optString("id_front").isEmpty(), "请上传身份证正面照");
            shopFields(r, s);
            for (String part : new String[]{"license", "id_front"}) if (has(r, part)) set(s, part, file(r, part));
            if (r.s("mc_kind").matches("[012]")) set(s, "mc_kind", r.s("mc_kind"));
            set(s, "mcstatus", "2");
            return ok("资料已提交，请等待平台审核", null, "mc_status", "2");
        });
        on("gfappback/getPlatXlsMcTrueAllV2_5", r -> {
            List<JSONObject> rows = shopsOf(user(r));
            rows.removeIf(s -> !s.optString("shop_kind").equals("1") || !s.optString("mcstatus").equals("0"));
            return page(r, rows, this::shopOut, "暂无设备", "totalRecords", String.valueOf(rows.size()));
        });
        on("gfappback/getMcADPicNew", r -> {
            JSONObject s = shop(r);
            return ok("查询成功", obj("id_pic1", s.optString("id_pic1"), "id_pic2", s.optString("id_pic2"), "id_pic3", s.optString("id_pic3"),
                    "daophurl", s.optString("license")), "license", s.optString("license"));
        });
        on("gfappback/modifyMcADPicNew", r -> {
            JSONObject s = shop(r);
            int n = 0;
            for (String part : new String[]{"id_pic1", "id_pic2", "id_pic3", "license"}) {
                String f = file(r, part);
                if (f != null) {
                    set(s, part, f);
                    n++;
                }
            }
            need(n > 0, "请选择要上传的图片");
            return ok("广告图片上传成功", null);
        });
        on("gfappback/getMcNordaRenByMc", r -> {
            JSONObject s = shop(r);
            if (s.optString("camera_account").isEmpty())
                puts(s, "camera_account", "hx_mc" + s.optString("id"), "camera_pwd", "Cam" + String.format("%05d", random.nextInt(100000)));
            return ok("获取成功", obj("mc_master_account", s.optString("camera_account"), "pwd", s.optString("camera_pwd")));
        });
        on("gfappback/unBindCameraByMc", r -> {
            JSONObject s = shop(r);
            String cam = r.s("camera_id");
            need(!cam.isEmpty(), "摄像头编号不能为空");
            JSONArray cams = s.optJSONArray("cameras");
            if (cams == null) set(s, "cameras", cams = new JSONArray());
            int at = -1;
            for (int i = 0; i < cams.length(); i++) if (cams.optString(i).equals(cam)) at = i;
            if (r.s("status").equals("1")) {
                need(at < 0, "该摄像头已绑定");
                for (JSONObject other : db.table("shops")) {
                    JSONArray oc = other.optJSONArray("cameras");
                    for (int i = 0; oc != null && i < oc.length(); i++) need(!oc.optString(i).equals(cam), "该摄像头已绑定其他商家");
                }
                cams.put(cam);
                return ok("绑定成功", null);
            }
            need(r.s("status").equals("0"), "操作类型错误");
            need(at >= 0, "该摄像头未绑定到此商家");
            cams.remove(at);
            return ok("解绑成功", null);
        });

        // --- orders
        Route orders = r -> {
            JSONObject s = shop(r);
            String no = r.s("order_no"), tel = r.s("customer_tel"), send = r.s("send_status");
            List<JSONObject> rows = newestFirst(of("orders", s, o -> inRange(r, o.optString("add_time"))
                    && (send.isEmpty() || (send.equals("0") == o.optString("send_status").equals("0")))
                    && (no.isEmpty() && tel.isEmpty() || !no.isEmpty() && o.optString("order_no").contains(no) || !tel.isEmpty() && o.optString("customer_tel").contains(tel))), "add_time");
            return page(r, rows, this::orderOut, "暂无订单", "tradeCount", String.valueOf(rows.size()), "priceSum", money(sum(rows, "order_pay")));
        };
        on("gfappback/showMcOrderAllSuccess_xls_V1_1", orders);
        on("gfappback/showMcOrderlsAllSuccess_xls_V1_1", orders);
        on("gfappback/showMcOrderwyAllSuccess_xls_V1_1", orders);
        on("gfappback/showXlsWyV2", r -> {
            JSONObject s = shop(r);
            List<JSONObject> rows = newestFirst(of("orders", s, o -> o.optString("order_status").equals("3") && inRange(r, o.optString("add_time"))), "add_time");
            return page(r, rows, this::orderOut, "暂无数据", "totalRecords", String.valueOf(rows.size()), "total", money(sum(rows, "order_income")));
        });
        on("gfapp/handleMcOrder", r -> {
            JSONObject s = shop(r), o = inShop("orders", r.s("id"), s, "订单不存在");
            need(!o.optString("order_status").equals("3"), "该订单已付款");
            need(!o.optString("order_status").equals("4"), "该订单已作废");
            if (!r.s("pay_way").isEmpty()) set(o, "pay_way", r.s("pay_way"));
            set(o, "order_status", "3");
            BigDecimal pay = num(o.optString("order_pay"));
            String income = o.optString("order_income").isEmpty() ? money(pay) : o.optString("order_income");
            db.insert("ledger", obj("mc_id", s.optString("id"), "type", "1", "order_id", o.optString("id"), "turnover", money(pay), "income", income,
                    "time", now(), "note", "订单收入", "phone", o.optString("customer_tel"), "status", "0"));
            JSONObject c = db.find("customers", o.optString("customer_id"));
            if (c != null && c.optString("mc_id").equals(s.optString("id"))) {
                BigDecimal rebate = pay.multiply(num(s.optString("cashback_percent"))).divide(BigDecimal.valueOf(100));
                puts(c, "unpay_rebate_amt", money(num(c.optString("unpay_rebate_amt")).add(rebate)), "rebate_time", now(),
                        "consume_all_amt", money(num(c.optString("consume_all_amt")).add(pay)), "consume_num", String.valueOf(c.optInt("consume_num") + 1));
            }
            return ok("收款成功", null);
        });
        on("gfappback/showLogisticsCompany", r -> page(r, db.table("couriers"), Store::copy, "暂无快递公司"));
        on("gfappback/managerMcOrderValidateNew", r -> {
            JSONObject o = inShop("orders", r.s("id"), shop(r), "订单不存在");
            need(!o.optString("order_status").equals("4"), "该订单已作废");
            need(o.optString("send_status").equals("0"), "该订单已发货");
            logistics(r, o);
            puts(o, "order_validate", "1", "send_status", "1", "send_start_time", now());
            return ok("发货成功", null);
        });
        on("gfappback/updateOrderLogisticsCompany", r -> {
            JSONObject o = inShop("orders", r.s("id"), shop(r), "订单不存在");
            need(!o.optString("send_status").equals("0"), "该订单尚未发货");
            logistics(r, o);
            return ok("物流信息修改成功", null);
        });
        on("gfappback/managerMcOrderBill", r -> {
            JSONObject o = inShop("orders", r.s("id"), shop(r), "订单不存在");
            need(!o.optString("bill_flag").equals("2"), "该订单已出票");
            set(o, "bill_flag", "2");
            return ok("出票成功", null);
        });
        on("gfappback/addOrderMsgMc", r -> {
            JSONObject s = shop(r);
            need(!orderByNo(s, r.s("order_no")).isEmpty(), "订单不存在");
            need(!r.s("msg").isEmpty(), "请输入消息内容");
            db.insert("ordermsgs", obj("order_no", r.s("order_no"), "type", "1", "talker", s.optString("mc_name"), "msg", r.s("msg"), "add_time", now()));
            return ok("发送成功", null);
        });
        on("gfappback/showOrderMsgAllMc", r -> {
            need(!orderByNo(shop(r), r.s("order_no")).isEmpty(), "订单不存在");
            return page(r, newestFirst(db.where("ordermsgs", eq("order_no", r.s("order_no"))), "add_time"), Store::copy, "暂无消息");
        });
        on("gfappback/exportMcOrderEmail", r -> {
            JSONObject s = shop(r);
            need(r.s("user_email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "请输入正确的邮箱地址");
            need(r.s("startTime").isEmpty() || r.s("endTime").isEmpty() || r.s("startTime").compareTo(r.s("endTime")) <= 0, "开始时间不能大于结束时间");
            List<JSONObject> rows = newestFirst(of("orders", s, o -> inRange(r, o.optString("add_time"))), "add_time");
            StringBuilder csv = new StringBuilder("订单号,下单时间,客户,电话,金额,状态\n");
            for (JSONObject o : rows)
                csv.append(String.join(",", o.optString("order_no"), o.optString("add_time"), o.optString("customer_name"),
                        o.optString("customer_tel"), o.optString("order_pay"), o.optString("order_status"))).append('\n');
            String f = db.saveFile("export.csv", csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            db.insert("exports", obj("mc_id", s.optString("id"), "user_email", r.s("user_email"), "startTime", r.s("startTime"),
                    "endTime", r.s("endTime"), "count", String.valueOf(rows.size()), "file", f, "add_time", now()));
            return ok("已导出" + rows.size() + "笔订单，将发送至" + r.s("user_email"), null);
        });

        // --- products
        on("gfappback/showMcProductTypeAllNew", r -> page(r, of("ptypes", shop(r), t -> true), Store::copy, "暂无分类"));
        on("gfappback/showMcProductAll", r -> {
            JSONObject s = shop(r);
            JSONArray groups = new JSONArray();
            int total = 0;
            for (JSONObject t : of("ptypes", s, t -> true)) {
                JSONArray list = new JSONArray();
                for (JSONObject p : of("products", s, eq("p_type_id", t.optString("id"))))
                    list.put(productOut(p));
                total += list.length();
                if (list.length() > 0) groups.put(obj("id", t.optString("id"), "type_name", t.optString("type_name"), "list", list));
            }
            return ok(total == 0 ? "暂无产品" : "查询成功", groups, "totalRecords", String.valueOf(total));
        });
        on("gfappback/addMcProductCX", r -> {
            JSONObject s = shop(r), p = productFields(r, s, new JSONObject());
            need(has(r, "show_img_url"), "请上传产品图片");
            db.insert("products", puts(p, "mc_id", s.optString("id"), "show_img_url", file(r, "show_img_url")));
            return ok("产品添加成功", null);
        });
        on("gfappback/modifyMcProduct", r -> {
            JSONObject s = shop(r), p = inShop("products", r.s("Id"), s, "产品不存在");
            productFields(r, s, p);
            String img = file(r, "show_img_url");
            if (img != null) set(p, "show_img_url", img);
            return ok("产品修改成功", null);
        });

        // --- notices, consultations, complaints, customer service
        on("gfappback/addMcNotice", r -> {
            JSONObject s = shop(r);
            need(!r.s("title").isEmpty(), "请输入通知标题");
            need(!r.s("msg").isEmpty(), "请输入通知内容");
            db.insert("notices", obj("mc_id", s.optString("id"), "title", r.s("title"), "msg", r.s("msg"), "add_time", now()));
            return ok("通知发布成功", null);
        });
        on("gfappback/showPlatformNoticeAll", r -> {
            return page(r, newestFirst(notices(shop(r)), "add_time"), Store::copy, "暂无通知");
        });
        on("gfappback/showMcConsultAll", r -> page(r, newestFirst(of("consults", shop(r), c -> true), "add_time"),
                c -> set(copy(c), "msg", c.optString("consult_msg")), "暂无咨询"));
        on("gfappback/addMcConsult", r -> {
            JSONObject s = shop(r);
            need(!r.s("msg").isEmpty(), "请输入咨询内容");
            need(r.s("msg").length() <= 500, "咨询内容不能超过500字");
            db.insert("consults", obj("mc_id", s.optString("id"), "mc_user_id", r.s("mc_user_id"), "title", r.s("title"), "consult_msg", r.s("msg"),
                    "add_time", now(), "consult_reply", "", "reply_time", ""));
            return ok("提交成功，请等待平台回复", null);
        });
        on("gfappback/showMcAdviseAllByMcId", r -> {
            List<JSONObject> rows = newestFirst(of("advises", shop(r), a -> true), "add_time");
            return page(r, rows, Store::copy, "暂无投诉", "tradeCount", String.valueOf(rows.stream().filter(eq("status", "1")).count()));
        });
        on("gfappback/addMcAdviseReply", r -> {
            JSONObject a = inShop("advises", r.s("id"), shop(r), "投诉不存在");
            need(a.optString("status").equals("1"), "该投诉已处理");
            need(!r.s("mc_reply").isEmpty(), "请输入处理意见");
            puts(a, "mc_reply", r.s("mc_reply"), "reply_time", now(), "status", "2");
            return ok("投诉处理成功", null);
        });
        on("gfappback/showKeFuV2", r -> page(r, db.table("kefu"), Store::copy, "暂无客服"));

        // --- customers, staff, cashback
        on("gfappback/showMcCustomerAll", r -> {
            String q = r.s("name");
            return page(r, newestFirst(of("customers", shop(r), c -> inRange(r, c.optString("usertime"))
                    && (c.optString("username").contains(q) || c.optString("userphone").contains(q))), "usertime"), Store::copy, "暂无会员");
        });
        on("gfappback/getplatXlsMcLinkCustomersV2_5_1", r -> {
            List<JSONObject> rows = newestFirst(of("customers", shopsOf(user(r)), c -> true), "usertime");
            return page(r, rows, Store::copy, "暂无会员", "totalRecords", String.valueOf(rows.size()));
        });
        on("gfappback/showMcUserAll", r -> {
            JSONObject s = shop(r);
            return page(r, db.where("users", u -> u.optString("mc_id").equals(s.optString("id")) || u.optString("id").equals(s.optString("owner"))),
                    Api::staffOut, "暂无员工");
        });
        on("gfappback/addMcUser", r -> staff(r, null));
        on("gfappback/modifyMcUser", r -> staff(r, r.s("id")));
        on("gfappback/showBFMcOrderCashback", r -> {
            return page(r, of("customers", shop(r), c -> num(c.optString("pay_rebate_amt")).add(num(c.optString("unpay_rebate_amt"))).signum() > 0), Api::rebateOut, "暂无返现记录");
        });
        on("gfappback/getMcCashbackPercentPercent", r -> ok("查询成功", obj("cashback_percent", shop(r).optString("cashback_percent"))));
        on("gfappback/modifyMcCashbackPercentPercent", r -> {
            JSONObject s = shop(r);
            BigDecimal p = num(r.s("cashback_percent"));
            need(r.s("cashback_percent").matches("\\d+(\\.\\d+)?") && p.compareTo(BigDecimal.valueOf(5)) >= 0 && p.compareTo(BigDecimal.valueOf(90)) <= 0, "返现比例应在5%-90%之间");
            set(s, "cashback_percent", p.stripTrailingZeros().toPlainString());
            return ok("返现比例设置成功", null);
        });
        on("gfapp/showCXPayApplyByMc", r -> {
            return page(r, newestFirst(of("applies", shop(r), a -> inRange(r, a.optString("add_time"))), "add_time"), Store::copy, "暂无申请");
        });
        on("gfapp/showMcCXRebatePay", r -> rebates(r, "pay_rebate_amt"));
        on("gfapp/showMcCXRebateUnpay", r -> rebates(r, "unpay_rebate_amt"));
        on("gfapp/checkMcCXApply", r -> checkApply(r, true));
        on("gfapp/checkMcCustomerApply", r -> checkApply(r, false));
    }

    // ------------------------------------------------------------------ WebView pages (HTML)

    private static String esc(Object v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}td,th{border:1px solid #ddd;"
                + "padding:4px;text-align:left}.bar{background:#fe6a00;height:10px}</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String table(String[] head, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<table><tr>");
        for (String h : head) b.append("<th>").append(esc(h)).append("</th>");
        b.append("</tr>");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String c : row) b.append("<td>").append(c).append("</td>");
            b.append("</tr>");
        }
        return rows.isEmpty() ? "<p>暂无数据</p>" : b.append("</table>").toString();
    }

    /** A QR code as inline SVG (zxing). */
    private static String qr(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            StringBuilder d = new StringBuilder();
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) if (m.get(x, y)) d.append('M').append(x).append(' ').append(y).append("h1v1h-1z");
            return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"200\" viewBox=\"0 0 " + m.getWidth() + " " + m.getHeight()
                    + "\"><rect width=\"100%\" height=\"100%\" fill=\"#fff\"/><path d=\"" + d + "\"/></svg>";
        } catch (com.google.zxing.WriterException e) {
            throw new Fail("二维码生成失败");
        }
    }

    private void pages() {
        routes.put("place/v2/suggestion", r -> {
            String q = r.s("query"), region = r.s("region");
            if (q.isEmpty()) return obj("status", 2, "message", "Parameter Invalid");
            int max = r.s("page_size").isEmpty() ? 10 : (int) num(r.s("page_size")).longValue();
            JSONArray result = new JSONArray();
            for (JSONObject pl : db.table("places"))
                if ((pl.optString("name") + pl.optString("city") + pl.optString("district")).contains(q) && result.length() < max
                        && (region.isEmpty() || region.equals("全国") || pl.optString("city").contains(region)))
                    result.put(obj("name", pl.optString("name"), "city", pl.optString("city"), "district", pl.optString("district"),
                            "location", obj("lat", pl.optDouble("lat"), "lng", pl.optDouble("lng")), "uid", pl.optString("uid")));
            return obj("status", 0, "message", "ok", "result", result);
        });
        routes.put("hmgf/agreementMc.html", r -> {
            StringBuilder b = new StringBuilder();
            JSONArray items = db.config.optJSONArray("agreement");
            for (int i = 0; items != null && i < items.length(); i++) b.append("<p>").append(i + 1).append(". ").append(esc(items.optString(i))).append("</p>");
            return html(db.config.optString("platform") + "商家服务协议", b);
        });
        routes.put("hmgf/download.html", r -> {
            JSONObject v = db.config.optJSONObject("app_version");
            return html("版本 " + v.optString("client_version"), "<p>" + esc(v.optString("client_desc")).replace("\n", "<br>") + "</p>");
        });
        on("gfappback/mcPurchaseContract", r -> {
            JSONObject s = shop(r), u = db.find("users", s.optString("owner"));
            return html("提现协议", "<p>甲方：" + esc(db.config.optString("platform")) + "商家平台</p><p>乙方：" + esc(s.optString("mc_name")) + "（"
                    + esc(u == null ? "" : u.optString("mc_accoun_name")) + "）</p><p>1. 乙方可将商家账户余额提现至其实名认证的银行账户，单笔不少于"
                    + esc(db.config.optString("withdraw_limit_amt")) + "元。</p><p>2. 提现申请提交后1-3个工作日到账，节假日顺延。</p>"
                    + "<p>3. 当前可提现余额：￥" + money(balance(s)) + "。</p><p>签署日期：" + Store.today() + "</p>");
        });
        routes.put("hmgf/statistics/list_statistics.html", r -> {
            Map<String, BigDecimal[]> days = new java.util.TreeMap<>(Comparator.reverseOrder());
            for (JSONObject l : of("ledger", shopsOf(user(r)), eq("type", "1"))) {
                BigDecimal[] d = days.computeIfAbsent(l.optString("time").substring(0, 10), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                d[0] = d[0].add(BigDecimal.ONE);
                d[1] = d[1].add(num(l.optString("turnover")));
                d[2] = d[2].add(num(l.optString("income")));
            }
            List<String[]> rows = new ArrayList<>();
            days.forEach((k, d) -> rows.add(new String[]{k, d[0].toPlainString(), money(d[1]), money(d[2])}));
            return html("销售统计", table(new String[]{"日期", "笔数", "营业额", "收入"}, rows));
        });
        routes.put("hmgf/statistics/product.html", r -> {
            Map<String, BigDecimal[]> sold = new HashMap<>();
            for (JSONObject o : of("orders", shopsOf(user(r)), eq("order_status", "3"))) {
                JSONArray ps = o.optJSONArray("products");
                for (int i = 0; ps != null && i < ps.length(); i++) {
                    JSONObject p = ps.optJSONObject(i);
                    BigDecimal[] t = sold.computeIfAbsent(p.optString("p_name"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    t[0] = t[0].add(num(p.optString("p_num")));
                    t[1] = t[1].add(num(p.optString("p_num")).multiply(num(p.optString("p_m_price"))));
                }
            }
            List<Map.Entry<String, BigDecimal[]>> list = new ArrayList<>(sold.entrySet());
            list.sort((a, b) -> b.getValue()[0].compareTo(a.getValue()[0]));
            List<String[]> rows = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> e : list)
                rows.add(new String[]{String.valueOf(rows.size() + 1), esc(e.getKey()), e.getValue()[0].toPlainString(), money(e.getValue()[1])});
            return html("商品销量排行", table(new String[]{"排名", "商品", "销量", "销售额"}, rows));
        });
        routes.put("hmgf/statistics/proportion.html", r -> {
            List<JSONObject> shops = shopsOf(user(r));
            BigDecimal total = sum(income(of("ledger", shops, l -> true)), "income");
            List<String[]> rows = new ArrayList<>();
            for (JSONObject s : shops) {
                BigDecimal v = sum(income(of("ledger", s, l -> true)), "income");
                BigDecimal pct = total.signum() == 0 ? BigDecimal.ZERO : v.multiply(BigDecimal.valueOf(100)).divide(total, 1, java.math.RoundingMode.HALF_UP);
                rows.add(new String[]{esc(s.optString("mc_name")), money(v), pct + "%<div class=\"bar\" style=\"width:" + pct + "%\"></div>"});
            }
            return html("收入占比", table(new String[]{"商家", "收入", "占比"}, rows));
        });
        routes.put("hmgf/statistics/qrcode.html", r -> {
            StringBuilder b = new StringBuilder();
            for (JSONObject s : shopsOf(user(r)))
                if (s.optString("mcstatus").equals("0"))
                    b.append("<div><h4>").append(esc(s.optString("mc_name"))).append("</h4>").append(qr("HXPAY:" + s.optString("mc_no")))
                            .append("<p>商家编号：").append(esc(s.optString("mc_no"))).append("</p></div>");
            return html("收款二维码", b.length() == 0 ? "<p>暂无已启用的商家</p>" : b);
        });
    }

    // ------------------------------------------------------------------ shared endpoint logic

    /** True when latest is a higher dotted version than client (unparsable client = can't tell = no update). */
    static boolean newer(String latest, String client) {
        if (!client.matches("\\d+(\\.\\d+)*") || !latest.matches("\\d+(\\.\\d+)*")) return false;
        String[] a = latest.split("\\."), b = client.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /** Records of the table that belong to one of the shops (by mc_id) and pass p. */
    private List<JSONObject> of(String table, List<JSONObject> shops, Predicate<JSONObject> p) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JSONObject s : shops) ids.add(s.optString("id"));
        return db.where(table, o -> ids.contains(o.optString("mc_id")) && p.test(o));
    }

    private List<JSONObject> of(String table, JSONObject shop, Predicate<JSONObject> p) {
        return of(table, List.of(shop), p);
    }

    /** Platform notices plus the shop's own. */
    private List<JSONObject> notices(JSONObject shop) {
        return db.where("notices", n -> n.optString("mc_id").isEmpty() || n.optString("mc_id").equals(shop.optString("id")));
    }

    private int openAdvises(List<JSONObject> shops) {
        return of("advises", shops, eq("status", "1")).size();
    }

    private static List<JSONObject> income(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.removeIf(eq("type", "9"));
        return out;
    }

    private JSONObject incomeList(Req r, Predicate<JSONObject> kind) {
        List<JSONObject> shops = shopsOf(user(r));
        String mc = r.s("mcId"), type = r.s("type");
        List<JSONObject> rows = newestFirst(of("ledger", shops, l -> kind.test(l) && (mc.isEmpty() || l.optString("mc_id").equals(mc))
                && (type.isEmpty() || l.optString("type").equals(type)) && inRange(r, l.optString("time"))), "time");
        return page(r, rows, Api::ledgerItem, "暂无数据", "totalRecords", String.valueOf(rows.size()),
                "totalIncome", money(sum(income(rows), "income")), "totalSum", money(sum(rows, "turnover")));
    }

    /** Checks a withdrawal request (owner, shop enabled, real-name verified, amount within limits) and returns the amount. */
    private BigDecimal withdrawable(Req r) {
        JSONObject u = user(r), s = shop(r);
        need(s.optString("owner").equals(u.optString("id")), "仅商家管理员可提现");
        need(s.optString("mcstatus").equals("0"), "商家未启用，请与客服联系");
        need(u.optString("is_perfect").equals("1"), "请先完成实名认证");
        need(r.s("pay").matches("\\d+(\\.\\d{1,2})?"), "请输入正确的提现金额");
        BigDecimal pay = new BigDecimal(r.s("pay")), limit = num(db.config.optString("withdraw_limit_amt"));
        need(pay.compareTo(limit) >= 0 && pay.signum() > 0, "提现金额不能小于最小提现额度" + money(limit) + "元");
        need(pay.compareTo(balance(s)) <= 0, "提现金额超出可提现余额");
        return pay;
    }

    /** Validates then copies the shop form (AddShop / Comput); an empty name keeps the current one. */
    private void shopFields(Req r, JSONObject s) {
        String name = r.s("name").isEmpty() ? s.optString("mc_name") : r.s("name");
        need(!name.isEmpty() && name.length() <= 16, "店铺名称不能为空且不超过16字");
        need(db.find("mctypes", r.s("type")) != null, "请选择商家分类");
        need(!r.s("place_name").isEmpty(), "请选择店铺地址");
        set(s, "mc_name", name);
        String[][] map = {{"note", "note"}, {"network", "network"}, {"parking", "parking"}, {"label", "label"}, {"place_name", "place_name"},
                {"type", "typeid"}, {"fax", "fax"}};
        for (String[] m : map) set(s, m[1], r.s(m[0]));
        puts(s, "mc_lat", num(r.s("place_latitude")).doubleValue(), "mc_lng", num(r.s("place_longitude")).doubleValue());
    }

    private JSONObject productFields(Req r, JSONObject s, JSONObject p) {
        need(!r.s("p_name").isEmpty() && r.s("p_name").length() <= 8, "产品名称不能为空且不超过8个字");
        need(of("ptypes", s, eq("id", r.s("p_type_id"))).size() == 1, "请选择产品分类");
        need(r.s("p_describe").length() <= 500, "产品描述不能超过500字");
        need(r.s("p_stock").matches("\\d*"), "请输入正确的库存");
        String cur = price(r, "p_m_price", true, "请输入正确的现价"), was = price(r, "p_price", false, "请输入正确的原价");
        puts(p, "p_m_price", cur, "p_price", was);
        for (String k : new String[]{"p_name", "p_type_id", "p_code", "p_describe", "p_brand", "p_standard", "p_stock"}) set(p, k, r.s(k));
        return set(p, "p_status", r.s("p_status").equals("1") ? "1" : "0");
    }

    private List<JSONObject> orderByNo(JSONObject shop, String no) {
        return of("orders", shop, eq("order_no", no));
    }

    private static void logistics(Req r, JSONObject o) {
        need(!r.s("company_name").isEmpty(), "请选择快递公司");
        need(!r.s("send_no").isEmpty(), "请输入快递单号");
        puts(o, "send_company", r.s("company_name"), "send_no", r.s("send_no"));
    }

    /** Adds (id == null) or edits a staff member of the shop; the operator must be its administrator or manager. */
    private JSONObject staff(Req r, String id) {
        JSONObject s = shop(r), op = user(r);
        need(!op.optString("mc_user_roleId").equals("3"), "无权限操作员工");
        JSONObject u = id == null ? new JSONObject() : db.find("users", id);
        need(u != null && (id == null || u.optString("mc_id").equals(s.optString("id")) || u.optString("id").equals(s.optString("owner"))), "员工不存在");
        need(!u.optString("mc_user_roleId").equals("1"), "此人为系统总管理员不可编辑！");
        need(!r.s("name").isEmpty(), "请输入员工姓名");
        need(r.s("mc_user_roleId").matches("[23]"), "请选择员工职位");
        need(r.s("entry_time").isEmpty() || r.s("entry_time").matches("\\d{4}-\\d{2}-\\d{2}"), "入职时间格式不正确");
        String code = r.s("mc_user_code"), phone = r.s("uname");
        need(code.isEmpty() || db.where("users", o -> o != u && o.optString("mc_id").equals(s.optString("id")) && o.optString("mc_user_code").equals(code)).isEmpty(), "员工编号已存在");
        need(phone.isEmpty() || phone.matches(PHONE), "请输入正确的手机号码");
        need(phone.isEmpty() || db.where("users", o -> o != u && o.optString("uname").equals(phone)).isEmpty(), "该手机号已注册");
        puts(u, "name", r.s("name"), "mc_user_roleId", r.s("mc_user_roleId"), "sex", r.s("sex").equals("0") ? "0" : "1",
                "isexsit", r.s("isexsit").isEmpty() ? u.optString("isexsit", "0") : r.s("isexsit"), "mc_id", s.optString("id"));
        if (!r.s("entry_time").isEmpty() || id == null) set(u, "entry_time", r.s("entry_time").isEmpty() ? Store.today() : r.s("entry_time"));
        if (!phone.isEmpty()) set(u, "uname", phone);
        if (!r.s("user_pwd").isEmpty()) set(u, "pwd", r.s("user_pwd"));
        if (id == null) {
            puts(u, "is_perfect", "0", "create_time", now(), "agent_code", op.optString("agent_code"));
            db.insert("users", u);
        }
        if (!code.isEmpty() || u.optString("mc_user_code").isEmpty()) set(u, "mc_user_code", code.isEmpty() ? "M" + String.format("%03d", u.optLong("id")) : code);
        return ok(id == null ? "员工添加成功" : "员工修改成功", null);
    }

    private JSONObject rebates(Req r, String key) {
        return page(r, newestFirst(of("customers", shop(r), c -> num(c.optString(key)).signum() > 0
                && inRange(r, c.optString("rebate_time"))), "rebate_time"), Api::rebateOut, "暂无数据");
    }

    /** Approves (status 1) or rejects (2) a pending customer application; cashback approvals move the amount from unpaid to paid. */
    private JSONObject checkApply(Req r, boolean cashback) {
        JSONObject a = inShop("applies", r.s("apply_id"), shop(r), "申请不存在");
        need(a.optString("customer_id").equals(r.s("customer_id")), "申请不存在");
        need(a.optString("status").equals("0"), "该申请已审核");
        need(r.s("status").matches("[12]"), "审核状态错误");
        JSONObject c = db.find("customers", a.optString("customer_id"));
        if (cashback && r.s("status").equals("1")) {
            BigDecimal pay = num(a.optString("pay"));
            need(c != null && num(c.optString("unpay_rebate_amt")).compareTo(pay) >= 0, "该会员待返现金额不足");
            puts(c, "unpay_rebate_amt", money(num(c.optString("unpay_rebate_amt")).subtract(pay)), "pay_rebate_amt", money(num(c.optString("pay_rebate_amt")).add(pay)),
                    "rebate_time", now());
        }
        puts(a, "status", r.s("status"), "checkTime", now());
        return ok(r.s("status").equals("1") ? "审核通过" : "已驳回该申请", null);
    }
}
