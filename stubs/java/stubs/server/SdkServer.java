/*
 * Stand-in of the SDK's own server (a game's sign-in and billing server, not rebuilt): a small HTTP
 * server on 127.0.0.1 that answers every endpoint the SDK calls, in the shapes its parsers read,
 * with its state in memory. It checks each request's signature, keeps accounts, phone numbers and
 * the SMS codes it issues (printed), tokens, last login types, real names (adult or minor from the
 * ID number's birth date), minors' play time, orders and the events reported to it. As a billing
 * stand-in it leaves every order unpaid. What a run must vary comes in as Settings when it starts.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    /** What a run varies. */
    public static class Settings {
        public String signKey = "";
        public String h5Key = "EYU_H5_SIGN";
        public boolean directLogin;
        public boolean forceRealName;
        public boolean needRealName = true;
        public boolean ysdk;
        public Set<String> payCodes = new HashSet<>(Arrays.asList("al_app_pay", "wx_app_pay"));
        public double price = 6.0;
        // 未成年人单笔、每月充值上限（元），停充
        public double minorSingleLimit = 50;
        public double minorMonthLimit = 200;
        public boolean payStopped;
        // 未成年人、未实名用户每日可玩秒数
        public int minorLimitSeconds = 5400;
        public int unverifiedLimitSeconds = 3600;
        // null: 22点到8点为宵禁时段
        public Boolean curfew;
    }

    static class User {
        String uid, account, password = "", token = "", type = "", loginId = "";
        boolean realName, adult;
        int age;
        int playSeconds;
    }

    static class Order {
        String orderId, uid, itemId, payCode;
        double money;
        boolean paid;
    }

    public final Settings settings;
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<JSONObject> logReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private String base;
    private int nextUid = 10001;

    public SdkServer(Settings settings) {
        this.settings = settings;
    }

    /** Starts on 127.0.0.1 at a free port and answers the base url, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued to a phone number. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        paths.add(path);
        try {
            if (path.startsWith("h5/") || path.startsWith("faq/") || path.startsWith("page/") || path.equals("pay/page")) {
                String html = page(path, params);
                send(exchange, html == null ? 403 : 200, "text/html", html == null ? "签名错误" : html);
                return;
            }
            JSONObject answer;
            synchronized (this) {
                if (!path.equals("log/report") && !sign(params).equalsIgnoreCase(params.getOrDefault("sign", ""))) {
                    answer = error(10001, "签名错误");
                } else {
                    answer = api(path, params);
                }
            }
            send(exchange, answer == null ? 404 : 200, "application/json", answer == null ? "not found" : answer.toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private JSONObject api(String path, Map<String, String> p) throws JSONException {
        User user = users.get(p.getOrDefault("uid", ""));
        switch (path) {
            case "sys/sys/initSdk":
                return ok(new JSONObject().put("isDirectLogin", settings.directLogin ? 1 : 0)
                        .put("isForceRealName", settings.forceRealName ? 1 : 0).put("isYsdk", settings.ysdk)
                        .put("apiUrl", base).put("protocol", base + "page/protocol").put("privacy", base + "page/privacy"));
            case "account/directLogin": {
                User guest = find("loginId", p.get("loginId"));
                boolean isNew = guest == null;
                if (isNew) {
                    guest = newUser("yk" + (100000 + random.nextInt(900000)), randomText(8));
                    guest.loginId = p.get("loginId");
                }
                return login(guest, "GUSET", isNew, true);
            }
            case "account/directLogin/checkIsNew":
                return ok(new JSONObject().put("isNew", find("loginId", p.get("loginId")) == null ? 1 : 0));
            case "account/accPwd/getAccPwd":
                return ok(new JSONObject().put("account", "yk" + (100000 + random.nextInt(900000))).put("pwd", randomText(8)));
            case "account/accPwd/register": {
                String account = p.getOrDefault("accName", "");
                if (account.isEmpty() || find("account", account) != null) {
                    return error(13035, "账号已存在");
                }
                if (!validPassword(p.get("pwd"))) {
                    return error(13004, "密码需要6-20位数字和字母");
                }
                return login(newUser(account, p.get("pwd")), "ACPW", true, false);
            }
            case "account/accPwd/login": {
                User found = find("account", p.get("accName"));
                if (found == null) {
                    return error(13001, "账号不存在");
                }
                boolean byPassword = !p.getOrDefault("pwd", "").isEmpty() && p.get("pwd").equals(found.password);
                boolean byToken = !p.getOrDefault("loginToken", "").isEmpty() && p.get("loginToken").equals(found.token);
                return byPassword || byToken ? login(found, "ACPW", false, false) : error(13002, "账号或密码错误");
            }
            case "account/mobile/getCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return error(13020, "手机号码错误");
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[SdkServer] SMS code for " + mobile + ": " + code);
                return ok(new JSONObject());
            }
            case "account/mobile/checkSmsCode":
                return codeOk(p) ? ok(new JSONObject()) : error(13010, "验证码错误");
            case "account/mobile/register": {
                if (find("account", p.get("mobile")) != null) {
                    return error(13036, "该手机号已注册");
                }
                if (!codeOk(p)) {
                    return error(13010, "验证码错误");
                }
                if (!validPassword(p.get("pwd"))) {
                    return error(13004, "密码需要6-20位数字和字母");
                }
                codes.remove(p.get("mobile"));
                return login(newUser(p.get("mobile"), p.get("pwd")), "MOBI", true, false);
            }
            case "account/mobile/login": {
                User found = find("account", p.get("mobile"));
                if (found == null) {
                    return error(13001, "账号不存在");
                }
                return found.password.equals(p.get("pwd")) ? login(found, "MOBI", false, false) : error(13002, "账号或密码错误");
            }
            case "account/mobile/regLoginByCode": {
                User found = find("account", p.get("mobile"));
                if ("2".equals(p.get("loginType"))) {
                    boolean tokenOk = found != null && !found.token.isEmpty() && found.token.equals(p.get("token"));
                    return tokenOk ? login(found, "MOBI", false, false) : error(13003, "登录已失效，请重新登录");
                }
                if (!codeOk(p)) {
                    return error(13010, "验证码错误");
                }
                codes.remove(p.get("mobile"));
                boolean isNew = found == null;
                return login(isNew ? newUser(p.get("mobile"), "") : found, "MOBI", isNew, false);
            }
            case "account/password/reset": {
                User found = find("account", p.get("mobile"));
                if (found == null) {
                    return error(13001, "账号不存在");
                }
                if (!codeOk(p)) {
                    return error(13010, "验证码错误");
                }
                if (!validPassword(p.get("pwd"))) {
                    return error(13004, "密码需要6-20位数字和字母");
                }
                codes.remove(p.get("mobile"));
                found.password = p.get("pwd");
                return ok(new JSONObject());
            }
            case "account/ysdkCtr/regAndLogin": {
                String account = "ysdk_" + p.get("openId");
                User found = find("account", account);
                boolean isNew = found == null;
                return login(isNew ? newUser(account, "") : found, p.get("type"), isNew, false);
            }
            case "account/gameReport/report":
            case "appsfly/afcb/notify":
            case "sys/EventReport/call":
            case "account/FbLogin/fbShare":
                events.add(new JSONObject(p).put("path", path));
                return ok(new JSONObject());
            case "log/report":
                logReports.add(new JSONObject(p));
                return ok(new JSONObject());
            case "pay/ysdkPay/getBalance":
                return ok(new JSONObject().put("balance", 0));
            case "sys/AddictedReport/addTime":
                return tokenOk(user, p) ? addTime(user, p) : error(13003, "登录已失效，请重新登录");
            case "account/realName/submit":
                return tokenOk(user, p) ? realName(user, p) : error(13003, "登录已失效，请重新登录");
            case "pay/pay/getPayStatus": {
                if (user == null) {
                    return error(13001, "账号不存在");
                }
                JSONObject data = new JSONObject();
                for (String code : new String[]{"al_wv_pay", "al_h5_pay", "al_app_pay", "wx_wv_pay", "wx_h5_pay", "wx_app_pay"}) {
                    data.put(code, settings.payCodes.contains(code) ? 1 : 0);
                }
                JSONObject realNameInfo = realNameInfo(user).put("isAllow", settings.payStopped ? 0 : 1);
                return new JSONObject().put("result", 1).put("msg", settings.payStopped ? "当前账号暂不能充值" : "")
                        .put("data", data.put("realNameInfo", realNameInfo));
            }
            case "pay/Pay/getPayItem":
                if (p.getOrDefault("itemId", "").isEmpty()) {
                    return error(11040, "商品不存在");
                }
                return ok(new JSONObject().put("money", String.format(Locale.ROOT, "%.2f", settings.price))
                        .put("productId", p.get("itemId")).put("productType", "package").put("cpOrderId", p.get("cpOrderId")));
            case "pay/pay/createOrder":
                return createOrder(user, p);
            case "pay/pay/checkOrderStatus": {
                Order order = orders.get(p.get("orderId"));
                if (order == null) {
                    return error(11050, "订单不存在");
                }
                return ok(new JSONObject().put("isFinish", order.paid ? 1 : 0).put("orderInfo", new JSONObject()
                        .put("order_id", order.orderId).put("product_id", order.itemId).put("pay_code", order.payCode)
                        .put("currency", "CNY").put("money", (int) order.money)));
            }
            default:
                return null;
        }
    }

    private JSONObject createOrder(User user, Map<String, String> p) throws JSONException {
        String payCode = p.getOrDefault("payCode", "");
        if (user == null) {
            return error(13001, "账号不存在");
        }
        if (!settings.payCodes.contains(payCode)) {
            return error(11041, "支付暂未开启");
        }
        if (settings.payStopped) {
            return error(11064, "当前账号暂不能充值");
        }
        if (!user.adult) {
            if (settings.price > settings.minorSingleLimit) {
                return error(11062, "根据国家规定，您的单笔充值金额已超出限额");
            }
            if (settings.price > settings.minorMonthLimit) {
                return error(11063, "根据国家规定，您本月的充值金额已超出限额");
            }
        }
        Order order = new Order();
        order.orderId = "EYU" + System.currentTimeMillis() + orders.size();
        order.uid = user.uid;
        order.itemId = p.get("itemId");
        order.payCode = payCode;
        order.money = settings.price;
        orders.put(order.orderId, order);
        JSONObject data = new JSONObject().put("orderInfo", new JSONObject().put("order_id", order.orderId));
        if (payCode.equals("al_app_pay")) {
            data.put("payWayInfo", "app_id=standin&out_trade_no=" + order.orderId + "&total_amount=" + order.money);
        } else if (payCode.equals("wx_app_pay")) {
            data.put("payWayInfo", new JSONObject().put("appid", "wxstandin").put("partnerid", "standin")
                    .put("prepayid", order.orderId).put("noncestr", randomText(16))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        } else {
            data.put("url", base + "pay/page?orderId=" + order.orderId);
        }
        return ok(data);
    }

    private JSONObject addTime(User user, Map<String, String> p) throws JSONException {
        boolean limited = !user.adult && (user.realName || settings.needRealName);
        if (limited) {
            user.playSeconds += Integer.parseInt(p.getOrDefault("timeLen", "0"));
        }
        return ok(new JSONObject().put("isAdult", user.adult ? 1 : 0).put("isAllow", limited && curfewNow() ? 0 : 1)
                .put("playTime", user.playSeconds)
                .put("limitTime", !limited ? -1 : user.realName ? settings.minorLimitSeconds : settings.unverifiedLimitSeconds)
                .put("isNeedRealName", settings.needRealName ? 1 : 0).put("isRealName", user.realName ? 1 : 0));
    }

    private JSONObject realName(User user, Map<String, String> p) throws JSONException {
        if (p.getOrDefault("name", "").trim().isEmpty()) {
            return error(13040, "请输入真实姓名");
        }
        LocalDate birth = birthDate(p.getOrDefault("idCard", ""));
        if (birth == null) {
            return error(13041, "身份证号码错误");
        }
        user.realName = true;
        user.age = Period.between(birth, LocalDate.now()).getYears();
        user.adult = user.age >= 18;
        return ok(new JSONObject().put("isAdult", user.adult ? 1 : 0).put("isRealName", 1).put("age", user.age));
    }

    /** The birth date of an 18-digit ID number whose check digit is right, else null. */
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    private String page(String path, Map<String, String> p) {
        switch (path) {
            case "h5/account.php": {
                TreeMap<String, String> signed = new TreeMap<>(p);
                signed.remove("sign");
                String sign = md5(join(signed) + "&" + settings.h5Key);
                User user = users.get(p.getOrDefault("uid", ""));
                boolean valid = sign.equalsIgnoreCase(p.getOrDefault("sign", "")) && user != null && user.token.equals(p.get("token"));
                return valid ? html("账号中心", "账号: " + user.account + "<br>UID: " + user.uid) : null;
            }
            case "faq/index": {
                TreeMap<String, String> signed = new TreeMap<>(p);
                signed.remove("sign");
                signed.put("key", settings.h5Key);
                StringBuilder values = new StringBuilder();
                for (String value : signed.values()) {
                    values.append(value);
                }
                if (!md5(values.toString()).equalsIgnoreCase(p.getOrDefault("sign", ""))) {
                    return null;
                }
                return html("custom".equals(p.get("type")) ? "客服中心" : "常见问题", "角色: " + p.get("roleName") + " (" + p.get("roleId") + ")");
            }
            case "pay/page": {
                Order order = orders.get(p.getOrDefault("orderId", ""));
                return order == null ? null : html("支付", "订单 " + order.orderId + " ¥" + order.money);
            }
            case "page/protocol":
                return html("用户协议", "用户协议");
            case "page/privacy":
                return html("隐私政策", "隐私政策");
            default:
                return null;
        }
    }

    private JSONObject login(User user, String type, boolean isNew, boolean withPassword) throws JSONException {
        user.type = type;
        user.token = randomText(32);
        JSONObject userJson = new JSONObject().put("uid", user.uid).put("is_login", isNew ? 0 : 1).put("lastLoginChannel", type);
        if (withPassword) {
            userJson.put("ACPW", user.account).put("pwd", user.password);
        }
        return ok(new JSONObject().put("user", userJson).put("loginToken", user.token).put("realNameInfo", realNameInfo(user)));
    }

    private JSONObject realNameInfo(User user) throws JSONException {
        boolean minor = !user.adult && (user.realName || settings.needRealName);
        return new JSONObject().put("isRealName", user.realName ? 1 : 0).put("realWay", "idcard")
                .put("isAdult", user.adult ? 1 : 0).put("age", user.age)
                .put("isForceRealName", settings.forceRealName ? 1 : 0).put("isNeedRealName", settings.needRealName ? 1 : 0)
                .put("isAllow", minor && user.realName && curfewNow() ? 0 : 1);
    }

    private boolean curfewNow() {
        if (settings.curfew != null) {
            return settings.curfew;
        }
        int hour = LocalTime.now().getHour();
        return hour >= 22 || hour < 8;
    }

    private User newUser(String account, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.account = account;
        user.password = password == null ? "" : password;
        users.put(user.uid, user);
        return user;
    }

    private User find(String field, String value) {
        for (User user : users.values()) {
            String v = field.equals("account") ? user.account : user.loginId;
            if (v.equals(value)) {
                return user;
            }
        }
        return null;
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("mobile", ""));
        return code != null && code.equals(p.get("code"));
    }

    private static boolean tokenOk(User user, Map<String, String> p) {
        return user != null && !user.token.isEmpty() && user.token.equals(p.get("token"));
    }

    private static boolean validPassword(String pwd) {
        return pwd != null && pwd.matches("[-0-9a-zA-Z_@.]{6,20}");
    }

    /** The SDK's request signature: sorted key=value pairs joined by &, then & and the key, MD5. */
    private String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        return md5(join(sorted) + "&" + settings.signKey);
    }

    private static String join(TreeMap<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("result", 1).put("msg", "success").put("data", data);
    }

    private static JSONObject error(int result, String msg) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
