/*
 * Part of the backend stand-in (see BackendServer): the service's HTTP API that the app calls,
 * and the customer's order call. State is read from the seed file on each start and kept in
 * memory. Times in the seed are given as "minutes" from the start (negative: in the past).
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;

public class Api {
    public static class Language {
        public String langId, en, zh;
    }

    public static class Translator {
        public String translatorId, phone, email, password, nickName, trueName, image, translatorType, srcLangId, honor;
        public String[] langAbilityList;
        public double balance;
        /** MD5 of a password set by the seed or by findPassword. */
        public String pwdMd5;
        /** Last state sent by conversation/heartbeat ("0" off, "1" online, "2" in a call) and when. */
        public String status = "0";
        public long lastBeat;
    }

    public static class Customer {
        public String account, nickName, image;
    }

    public static class Order {
        public String flowId, callerId, translatorId, srcLangId, tarLangId, linkType = "nim", serviceLinkType = "tphc",
                type = "ce", isWait = "0", locale = "zh_cn", callerName = "", callerIcon = "";
        /** waiting, ringing, accepted, finished or cancelled (withdrawn, or its call never ran). */
        public String state;
        public long minutes, createTime, startTime, endTime;
        /** Whole minutes charged. */
        public long duration;
        public double money;
    }

    public static class Appointment {
        public String id, userId, appointmentLangId, appointmentAddress, appointmentDesc, appointmentContact, contactPhone,
                translatorId, state;
        public long minutes;
    }

    public static class Comment {
        public String translatorId, flowId, starLevel, content;
        public long minutes;
    }

    public static class News {
        public String id, title, introduce, image = "static/img/news.png";
        public long minutes;
    }

    public static class WalletRow {
        public String id, translatorId, changeSource, changeAmount, withDrawStatus;
        public String bankAccount, accountName, bankOfDeposit, bankAddress, cardType, cardId;
        public long minutes;
    }

    public static JsonObject config, app, ad;
    public static long started;
    public static List<Language> languages;
    public static List<Translator> translators;
    public static List<Customer> customers;
    public static List<Order> orders;
    public static List<Appointment> appointments;
    public static List<Comment> comments;
    public static List<News> news;
    public static List<WalletRow> wallet;
    /** Last verification code issued, by phone number or e-mail. */
    public static Map<String, String> codes = new HashMap<>();
    public static Map<String, Map<String, String>> devices = new HashMap<>();
    public static List<Map<String, String>> feedback = new ArrayList<>();
    public static List<Map<String, String>> exceptions = new ArrayList<>();
    /** Chat records saved by the app, by flowId. */
    public static Map<String, List<Map<String, String>>> chats = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int serial;

    static void register() {
        load();
        r("language/list", q -> {
            boolean zh = q.get("locale", "").startsWith("zh");
            return ok(m("list", languages.stream().map(l -> m("langId", l.langId, "langName", zh ? l.zh : l.en))
                    .collect(Collectors.toList())));
        });
        r("config/all", q -> ok(m("qiniu_token", Pages.uptoken(), "qiniu_baseUrl", url("qiniu/file/"),
                "count_down_time", cfg("count_down_time"), "language_service_time", cfg("language_service_time"),
                "draw_cash_time", "today".equals(cfg("draw_cash_time"))
                        ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : cfg("draw_cash_time"))));
        r("activity/getContent", q -> {
            if (!s(ad, "code").equals(q.get("code"))) return fail("No content for this code");
            return ok(m("code", s(ad, "code"), "content", url(s(ad, "picture")), "remark", s(ad, "remark"),
                    "contentData", m("clickURL", url(s(ad, "clickURL")), "index", "0")));
        });
        r("user/addOrUpdateAppUserInfo", q -> {
            devices.put(q.get("udid", ""), new HashMap<>(q.params));
            return ok(null);
        });
        r("user/getVerifyCode", q -> {
            String account = "Email".equals(q.get("type")) ? q.get("email", "") : q.get("phone", "");
            if (account.isEmpty()) return fail("Phone or e-mail is empty");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(account, code);
            // The code is only printed to this server's console and returned in the reply; no text
            // message or e-mail is sent, as a real verification service would send one.
            System.out.println("backend stand-in: verification code for " + account + " is " + code);
            return ok(m("identifyCode", code + ";" + System.currentTimeMillis() + "&" + account));
        });
        r("translator/login", q -> {
            String name = q.get("loginName", "");
            Translator t = byAccount(name);
            if (t == null) return fail("This account is not registered");
            String pwd = q.get("password", "");
            if (!(codes.containsKey(name) && pwd.equalsIgnoreCase(md5(codes.get(name))) || pwd.equalsIgnoreCase(t.pwdMd5))) {
                return fail("Wrong verification code or password");
            }
            return ok(user(t, q.get("loginType", "Phone"), name));
        });
        r("translator/findPassword", q -> {
            String account = "Email".equals(q.get("type")) ? q.get("email", "") : q.get("phone", "");
            Translator t = byAccount(account);
            if (t == null) return fail("This account is not registered");
            if (!q.get("identifyCode", "").equals(codes.get(account))) return fail("Wrong verification code");
            if (q.get("pwd", "").isEmpty()) return fail("Password is empty");
            t.pwdMd5 = q.get("pwd");
            return ok(user(t, q.get("type"), q.get("type").equals("Email") ? t.email : t.phone));
        });
        r("translator/update", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            t.image = q.get("image", t.image);
            t.nickName = q.get("nickName", t.nickName);
            t.email = q.get("email", t.email);
            t.phone = q.get("phone", t.phone);
            return ok(user(t, "Phone", t.phone));
        });
        r("qiniu/getUptoken", q -> ok(m("qiniu_token", Pages.uptoken(), "qiniu_baseUrl", url("qiniu/file/"))));
        r("feedback/add", q -> {
            if (q.get("content", "").trim().isEmpty()) return fail("Feedback is empty");
            feedback.add(m2("userId", q.get("userId", ""), "content", q.get("content"), "time", "" + System.currentTimeMillis()));
            return ok(null);
        });
        r("translator/wallet", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            List<WalletRow> mine = wallet.stream().filter(w -> t.translatorId.equals(w.translatorId))
                    .sorted(Comparator.comparingLong((WalletRow w) -> w.minutes).reversed()).collect(Collectors.toList());
            long index = (long) num(q.get("indexTime", ""));
            return ok(m("totalCount", mine.size(), "list", mine.stream().filter(w -> index == 0 || w.minutes < index).limit(10)
                    .map(w -> m("id", w.id, "createTime", "" + w.minutes, "changeSource", w.changeSource,
                            "changeAmount", w.changeAmount, "withDrawStatus", w.withDrawStatus)).collect(Collectors.toList())));
        });
        r("translator/withdraw", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            double amount;
            try {
                amount = Double.parseDouble(q.get("amount", ""));
            } catch (NumberFormatException e) {
                return fail("The amount is not a number");
            }
            if (amount <= 0) return fail("The amount must be above zero");
            if (amount > t.balance + 1e-9) return fail("The amount is more than the balance");
            WalletRow w = new WalletRow();
            w.id = "W" + (wallet.size() + 1);
            w.translatorId = t.translatorId;
            w.changeSource = "WithdrawCash";
            w.changeAmount = money(amount);
            w.withDrawStatus = "Apply";
            w.bankAccount = q.get("bankAccount");
            w.accountName = q.get("accountName");
            w.bankOfDeposit = q.get("bankOfDeposit");
            w.bankAddress = q.get("bankAddress");
            w.cardType = q.get("cardType");
            w.cardId = q.get("cardId");
            w.minutes = System.currentTimeMillis();
            wallet.add(w);
            t.balance -= amount;
            return ok(m("id", w.id, "tranlatorBalance", money(t.balance)));
        });
        r("translator/accountCenter", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            List<Order> done = orders.stream().filter(o -> t.translatorId.equals(o.translatorId) && "finished".equals(o.state))
                    .collect(Collectors.toList());
            double stars = comments.stream().filter(c -> t.translatorId.equals(c.translatorId))
                    .mapToDouble(c -> num(c.starLevel)).average().orElse(0);
            return ok(m("tranlatorServiceMinutes", "" + done.stream().mapToLong(o -> o.duration).sum(),
                    "tranlatorServiceTimes", "" + done.size(), "tranlatorBalance", money(t.balance),
                    "tranlatorStar", String.format(Locale.US, "%.1f", stars), "honor", t.honor,
                    "acceptableList", appointments(t, "acceptable"), "responseList", appointments(t, "responded"),
                    "finishList", appointments(t, "finished")));
        });
        r("conversation/heartbeat", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            t.status = q.get("status", "0");
            t.lastBeat = System.currentTimeMillis();
            return ok(m("translatorStatus", t.status));
        });
        r("twilio/getTwilioToken", q -> ok(m("ip", InetAddress.getLoopbackAddress().getHostAddress(),
                "token", "standin-capability-" + q.get("clientId", "") + "-" + next(),
                "utcTimestamp", "" + System.currentTimeMillis())));
        r("service/getIpInfo.php", q -> {
            // The country of an address: by the seed's address prefixes, "XX" when none matches.
            String ip = q.get("ip", ""), country = "XX";
            for (Map.Entry<String, JsonElement> e : BackendServer.seed.getAsJsonObject("ip_countries").entrySet()) {
                if (ip.startsWith(e.getKey())) country = e.getValue().getAsString();
            }
            return ok(m("ip", ip, "country_id", country));
        });
        r("translator/confirmOrder", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            Order o = orders.stream().filter(x -> "ringing".equals(x.state) && t.translatorId.equals(x.translatorId))
                    .findFirst().orElse(null);
            if (o == null) return ok(m("flowId", "", "msg", "This order has been taken or withdrawn"));
            o.state = "accepted";
            o.startTime = System.currentTimeMillis();
            return ok(customInfo(o));
        });
        r("user/rejectCall", q -> {
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            for (Order o : orders) {
                if ("ringing".equals(o.state) && t.translatorId.equals(o.translatorId)) {
                    o.state = "waiting";
                    o.translatorId = null;
                }
            }
            return ok(null);
        });
        r("conversation/hangCall", q -> {
            Order o = order(q.get("flowId"));
            if (o == null) return fail("No such order");
            if (!"finished".equals(o.state)) finish(o);
            return ok(m("orderId", o.flowId, "serviceOrderId", "S" + o.flowId, "payStatus", "1", "currencies", "CNY",
                    "useTime", "" + o.duration, "totalMoney", money(o.money), "goodsId", "", "packageRemain", "0",
                    "unpaidUseTime", "0", "unpaidMoney", "0", "packageMoney", "0", "packageCost", "0"));
        });
        r("app/checkVersion", q -> ok(m("currentVersion", s(app, "currentVersion"), "adapterVersion", s(app, "adapterVersion"),
                "downloadURL", url("app/download/" + s(app, "file")), "updateContent", s(app, "updateContent"))));
        // The body is a short text line served under the package content type, not an installable
        // package.
        r("app/download/" + s(app, "file"), q -> new BackendServer.Resp(200, "application/vnd.android.package-archive",
                ("stand-in package, version " + s(app, "currentVersion")).getBytes(StandardCharsets.UTF_8)));
        r("app/uploadException", q -> {
            exceptions.add(new HashMap<>(q.params));
            return ok("");
        });
        r("evaluate/listEvaluate", q -> {
            if (q.params.containsKey("addtime")) {
                long index = (long) num(q.get("addtime", ""));
                return ok(m("list", news.stream().sorted(Comparator.comparingLong((News n) -> n.minutes).reversed())
                        .filter(n -> index == 0 || n.minutes < index).limit(10)
                        .map(n -> m("id", n.id, "title", n.title, "introduce", n.introduce, "image", url(n.image),
                                "addtime", "" + n.minutes, "url", "static/model/news/detail.html?id=" + n.id))
                        .collect(Collectors.toList())));
            }
            Translator t = me(q);
            if (t == null) return fail("Please log in");
            long index = (long) num(q.get("indexTime", ""));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return ok(m("list", comments.stream().filter(c -> t.translatorId.equals(c.translatorId))
                    .sorted(Comparator.comparingLong((Comment c) -> c.minutes).reversed())
                    .filter(c -> index == 0 || c.minutes < index).limit(10)
                    .map(c -> m("flowId", c.flowId, "content", c.content, "starLevel", c.starLevel,
                            "createTime", f.format(new Date(c.minutes)), "createTimeStamp", "" + c.minutes))
                    .collect(Collectors.toList())));
        });
        r("evaluate/submit", q -> {
            Order o = order(q.get("flowId"));
            Comment c = new Comment();
            c.translatorId = o != null ? o.translatorId : q.get("translatorId");
            if (byId(c.translatorId) == null) return fail("No such translator");
            c.flowId = q.get("flowId");
            c.starLevel = q.get("starLevel", "5");
            c.content = q.get("content", "");
            c.minutes = System.currentTimeMillis();
            comments.add(c);
            return ok(null);
        });
        r("chat/saveHistory", q -> {
            chats.computeIfAbsent(q.get("flowId", ""), k -> new ArrayList<>()).add(new LinkedHashMap<>(q.params));
            return ok(m());
        });
        r("customer/order", Api::customerOrder);
        r("customer/cancelOrder", q -> {
            Order o = order(q.get("flowId"));
            if (o == null || !("ringing".equals(o.state) || "waiting".equals(o.state))) return fail("This order can't be withdrawn");
            o.state = "cancelled";
            return ok(null);
        });
        Pages.register();
    }

    /**
     * The customer's order: account (the customer's IM account), srcLangId, tarLangId; optional
     * name, icon, linkType (call channel, "nim"), serviceLinkType, type, isWait, locale.
     */
    static Object customerOrder(BackendServer.Req q) {
        String account = q.get("account", ""), src = q.get("srcLangId", ""), tar = q.get("tarLangId", "");
        if (account.isEmpty() || src.isEmpty() || tar.isEmpty()) return fail("account, srcLangId and tarLangId are needed");
        long now = System.currentTimeMillis();
        long timeout = (long) (num(cfg("beat_timeout_seconds")) * 1000);
        Translator t = translators.stream().filter(x -> "1".equals(x.status) && now - x.lastBeat <= timeout
                && speaks(x, src) && speaks(x, tar) && orders.stream().noneMatch(o -> x.translatorId.equals(o.translatorId)
                && ("ringing".equals(o.state) || "accepted".equals(o.state)))).findFirst().orElse(null);
        if (t == null) return fail("No translator is online for this language pair");
        Customer c = customers.stream().filter(x -> x.account.equals(account)).findFirst().orElse(null);
        Order o = new Order();
        o.flowId = "F" + now + next();
        o.callerId = account;
        o.translatorId = t.translatorId;
        o.srcLangId = src;
        o.tarLangId = tar;
        o.linkType = q.get("linkType", o.linkType);
        o.serviceLinkType = q.get("serviceLinkType", o.serviceLinkType);
        o.type = q.get("type", o.type);
        o.isWait = q.get("isWait", o.isWait);
        o.locale = q.get("locale", o.locale);
        o.callerName = q.get("name", c != null ? c.nickName : account);
        o.callerIcon = q.get("icon", c != null ? url(c.image) : "");
        o.state = "ringing";
        o.createTime = now;
        orders.add(o);
        String tips = "New order: " + langName(src) + " - " + langName(tar);
        ImRelay.pushTip(cfg("push_service_id"), t.translatorId, tips, m("msgType", "orderMsg", "flowId", o.flowId,
                "trType", t.translatorType, "linkType", o.linkType, "tips", tips));
        return ok(m("allocateState", "Allocated", "flowId", o.flowId, "translatorId", t.translatorId));
    }

    static void load() {
        JsonObject seed = BackendServer.seed;
        started = System.currentTimeMillis();
        config = seed.getAsJsonObject("config");
        app = seed.getAsJsonObject("app");
        ad = seed.getAsJsonObject("ad");
        languages = list(seed, "languages", Language[].class);
        translators = list(seed, "translators", Translator[].class);
        customers = list(seed, "customers", Customer[].class);
        orders = list(seed, "orders", Order[].class);
        appointments = list(seed, "appointments", Appointment[].class);
        comments = list(seed, "comments", Comment[].class);
        news = list(seed, "news", News[].class);
        wallet = list(seed, "wallet", WalletRow[].class);
        for (Translator t : translators) {
            t.image = url(t.image);
            t.pwdMd5 = t.password == null ? null : md5(t.password);
        }
        for (Order o : orders) {
            o.createTime = o.startTime = at(o.minutes);
            o.endTime = o.startTime + o.duration * 60000;
            o.money = o.duration * num(cfg("price_per_minute"));
        }
        appointments.forEach(a -> a.minutes = at(a.minutes));
        comments.forEach(c -> c.minutes = at(c.minutes));
        news.forEach(n -> n.minutes = at(n.minutes));
        wallet.forEach(w -> w.minutes = at(w.minutes));
        codes.clear();
        devices.clear();
        feedback.clear();
        exceptions.clear();
        chats.clear();
    }

    /** Ends a call: its minutes, its money, and the translator's income in the wallet. */
    static void finish(Order o) {
        o.state = "finished";
        o.endTime = System.currentTimeMillis();
        long from = o.startTime > 0 ? o.startTime : o.createTime;
        o.duration = Math.max(1, (o.endTime - from + 59999) / 60000);
        o.money = o.duration * num(cfg("price_per_minute"));
        Translator t = byId(o.translatorId);
        if (t == null) return;
        t.balance += o.money;
        WalletRow w = new WalletRow();
        w.id = "W" + (wallet.size() + 1);
        w.translatorId = t.translatorId;
        w.changeSource = "Service";
        w.changeAmount = money(o.money);
        w.minutes = o.endTime;
        wallet.add(w);
    }

    static Map<String, Object> customInfo(Order o) {
        String extra = BackendServer.GSON.toJson(m("callerIcon", o.callerIcon, "callerName", o.callerName, "type", o.type,
                "linkType", o.serviceLinkType, "isWait", o.isWait, "locale", o.locale));
        return m("serviceType", o.type, "sourceLanguageId", o.srcLangId, "targetLanguageId", o.tarLangId, "flowId", o.flowId,
                "translatorId", o.translatorId, "extraParams", extra, "callerId", o.callerId, "clientCallerId", o.callerId,
                "linkType", o.linkType, "startTime", "" + o.startTime, "createTime", "" + o.createTime, "msg", "true");
    }

    static Map<String, Object> user(Translator t, String loginType, String loginName) {
        String second = t.langAbilityList != null && t.langAbilityList.length > 0 ? t.langAbilityList[0] : "";
        return m("loginType", loginType, "loginName", loginName, "nickName", t.nickName, "image", t.image,
                "userId", t.translatorId, "email", t.email, "phone", t.phone, "userType", "Translator",
                "trueName", t.trueName, "translatorType", t.translatorType, "firstLanguage", langName(t.srcLangId),
                "srcLangId", t.srcLangId, "secondLanguage", langName(second), "langAbilityList", t.langAbilityList,
                "translatorId", t.translatorId);
    }

    static List<Map<String, Object>> appointments(Translator t, String state) {
        return appointments.stream().filter(a -> state.equals(a.state) && ("acceptable".equals(state)
                ? a.translatorId == null && speaks(t, a.appointmentLangId) : t.translatorId.equals(a.translatorId)))
                .map(a -> m("id", a.id, "userId", a.userId, "appointmentLangId", a.appointmentLangId,
                        "appointmentLangName", langName(a.appointmentLangId), "appointmentTime", "" + a.minutes,
                        "appointmentAddress", a.appointmentAddress, "appointmentDesc", a.appointmentDesc,
                        "appointmentContact", a.appointmentContact, "contactPhone", a.contactPhone,
                        "translatorId", a.translatorId, "receiveTime", ""))
                .collect(Collectors.toList());
    }

    static boolean speaks(Translator t, String langId) {
        if (langId == null) return false;
        if (langId.equals(t.srcLangId)) return true;
        for (String l : t.langAbilityList) if (langId.equals(l)) return true;
        return false;
    }

    static String langName(String id) {
        return languages.stream().filter(l -> l.langId.equals(id)).map(l -> l.en).findFirst().orElse("");
    }

    static Translator me(BackendServer.Req q) {
        return byId(q.get("userId"));
    }

    static Translator byId(String id) {
        return translators.stream().filter(t -> t.translatorId.equals(id)).findFirst().orElse(null);
    }

    static Translator byAccount(String account) {
        return translators.stream().filter(t -> account.equals(t.phone) || account.equals(t.email)).findFirst().orElse(null);
    }

    /** A call that never ran (turned down, or hung up unanswered) ends the translator's accepted order for the customer. */
    static void callFailed(String translatorId, String customer) {
        for (Order o : orders) {
            if ("accepted".equals(o.state) && translatorId.equals(o.translatorId) && customer.equals(o.callerId)) o.state = "cancelled";
        }
    }

    static Order order(String flowId) {
        return orders.stream().filter(o -> o.flowId.equals(flowId)).findFirst().orElse(null);
    }

    /** Registers an app path under the API prefix; handlers run one at a time. */
    static void r(String path, BackendServer.Handler h) {
        BackendServer.route(BackendServer.API + path, req -> {
            synchronized (Api.class) {
                return h.handle(req);
            }
        });
    }

    /** A path of this server as a full address; full addresses pass as they are. */
    static String url(String path) {
        return path == null || path.startsWith("http") ? path : BackendServer.BASE + BackendServer.API + path;
    }

    static String cfg(String key) {
        return s(config, key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static <T> List<T> list(JsonObject seed, String key, Class<T[]> type) {
        List<T> out = new ArrayList<>();
        if (seed.has(key)) for (T t : BackendServer.GSON.fromJson(seed.get(key), type)) out.add(t);
        return out;
    }

    static long at(long minutes) {
        return started + minutes * 60000;
    }

    static synchronized int next() {
        return ++serial;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> m2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
