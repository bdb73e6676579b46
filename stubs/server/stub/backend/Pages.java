/*
 * Part of the backend stand-in (see BackendServer): the plain pages the app's web screens load
 * (they call the screens' "adf" bridge where those screens expect it), the pictures the seed
 * names, and the picture uploads qiniu's UploadManager makes (its form upload: multipart fields
 * token, key, file), with the stored files served back under qiniu/file/<key>.
 */
package stub.backend;

import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static stub.backend.Api.cfg;
import static stub.backend.Api.r;
import static stub.backend.BackendServer.ok;

public class Pages {
    /** Files uploaded through qiniu's form upload, by key. */
    public static Map<String, byte[]> files = new HashMap<>();
    /** Service forms filled in during a call, by flowId. */
    public static Map<String, Map<String, String>> forms = new HashMap<>();

    static void register() {
        files.clear();
        forms.clear();
        for (Map.Entry<String, com.google.gson.JsonElement> e : BackendServer.seed.getAsJsonObject("images").entrySet()) {
            byte[] png = png(Color.decode(e.getValue().getAsString()));
            r("static/img/" + e.getKey() + ".png", q -> new BackendServer.Resp(200, "image/png", png));
        }
        r("static/model/terms/serviceTerms.html", q -> page("Terms of service",
                "<p>1. The interpreter keeps every call confidential.</p><p>2. Income is paid into the wallet after each call.</p>"
                        + "<p>3. Withdrawals are handled on the withdrawal day set by the service.</p>"));
        r("static/model/charge/detail.html", q -> page("Charges",
                "<p>Each started minute of a call costs " + esc(cfg("price_per_minute")) + " CNY.</p>"));
        r("static/model/activity/detail.html", q -> page(Api.s(Api.ad, "remark"),
                "<img src='" + Api.url(Api.s(Api.ad, "picture")) + "' width='100%'><p>" + esc(Api.s(Api.ad, "remark")) + "</p>"));
        r("static/model/appointment/detail.html", q -> {
            Api.Appointment a = Api.appointments.stream().filter(x -> x.id.equals(q.get("appointmentId"))).findFirst().orElse(null);
            if (a == null) return page("Appointment", "<p>No such appointment.</p>");
            return page("Appointment", "<p>Customer: " + esc(a.appointmentContact) + " (" + esc(a.contactPhone) + ")</p><p>Language: "
                    + esc(Api.langName(a.appointmentLangId)) + "</p><p>Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.minutes))
                    + "</p><p>Place: " + esc(a.appointmentAddress) + "</p><p>" + esc(a.appointmentDesc) + "</p>"
                    + "<button onclick='adf.finishCurrentActivity()'>Back</button>");
        });
        r("static/model/evaluate/userSubmit.html", q -> page("Rate the interpreter",
                "<select id='s'><option>5</option><option>4</option><option>3</option><option>2</option><option>1</option></select>"
                        + "<textarea id='c'></textarea><button onclick=\"post('evaluate/submit','flowId=" + enc(q.get("flowId", ""))
                        + "&translatorId=" + enc(q.get("translatorId", "")) + "&starLevel='+s.value+'&content='+encodeURIComponent(c.value),"
                        + "function(r){adf.showMessage(r.msg);if(r.result=='1')adf.finishCurrentActivity();})\">Submit</button>"));
        r("buy/serverPay", q -> {
            String flowId = q.get("serviceOrderId", "").replaceFirst("^S", "");
            Api.Order o = Api.order(flowId);
            if (o == null) return page("Service", "<p>No such service order.</p>");
            return page("Service finished", "<p>Minutes: " + o.duration + "</p><p id='p'>Amount: " + Api.money(o.money) + " CNY</p>"
                    + "<script>function addPay(){document.getElementById('p').innerText='Paid: " + Api.money(o.money) + " CNY';}</script>"
                    + "<button onclick='adf.finishCurrentActivity()'>Done</button>");
        });
        r("static/model/package/list.html", q -> {
            // The payment object carries fixed values ("standin" app and partner ids, "none"
            // prepay id and sign), so it is not a prepay order that WeChat Pay would accept as a
            // real signed one would be.
            String pay = BackendServer.GSON.toJson(Api.m("appid", "standin", "orderCode", "P" + Api.next(), "partnerid", "standin",
                    "prepayid", "none", "attach", "60min", "noncestr", "" + System.nanoTime(),
                    "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "none"));
            return page("Packages", "<p>60 minutes: " + Api.money(60 * Api.num(cfg("price_per_minute"))) + " CNY</p>"
                    + "<script>var pay=" + pay + ";function addPay(){}</script><button onclick='adf.wxPay(JSON.stringify(pay))'>Pay</button>");
        });
        r("static/model/news/detail.html", q -> {
            Api.News n = Api.news.stream().filter(x -> x.id.equals(q.get("id"))).findFirst().orElse(null);
            if (n == null) return page("News", "<p>No such news.</p>");
            return page(n.title, "<img src='" + Api.url(n.image) + "' width='100%'><p>" + esc(n.introduce) + "</p>");
        });
        r("static/model/form/service.html", q -> {
            Map<String, String> f = forms.getOrDefault(q.get("flowId", ""), new HashMap<>());
            return page("Service form (" + esc(q.get("type", "")) + ")",
                    "<p>Name <input id='n' value='" + esc(f.getOrDefault("name", "")) + "'></p><p>Document no. <input id='d' value='"
                            + esc(f.getOrDefault("document", "")) + "'></p><p>Notes <textarea id='t'>" + esc(f.getOrDefault("notes", ""))
                            + "</textarea></p><button onclick=\"post('form/submit','flowId=" + enc(q.get("flowId", ""))
                            + "&name='+encodeURIComponent(n.value)+'&document='+encodeURIComponent(d.value)+'&notes='+encodeURIComponent(t.value),"
                            + "function(r){adf.needSendTips();})\">Save</button>");
        });
        r("form/submit", q -> {
            forms.put(q.get("flowId", ""), Api.m2("name", q.get("name", ""), "document", q.get("document", ""), "notes", q.get("notes", "")));
            return ok(null);
        });
        r("qiniu/upload", Pages::upload);
    }

    /** qiniu's form upload: checks the token, stores the file and answers its key and hash. */
    static Object upload(BackendServer.Req q) throws Exception {
        byte[] data = q.files.get("file");
        String error = data == null ? "file is missing" : checkToken(q.get("token", ""));
        String key = q.get("key");
        if (error == null) {
            // The hash is the plain URL-safe Base64 SHA-1 of the whole file, unlike qiniu's etag,
            // which hashes the data in 4 MB blocks and puts a prefix byte before the digest.
            String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
            if (key == null) key = hash;
            files.put(key, data);
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
            BackendServer.route(BackendServer.API + "qiniu/file/" + key, r -> new BackendServer.Resp(200, type, data));
            return reply(200, Api.m("key", key, "hash", hash));
        }
        return reply(401, Api.m("error", error));
    }

    static BackendServer.Resp reply(int status, Object body) {
        BackendServer.Resp resp = new BackendServer.Resp(status, "application/json",
                BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        // qiniu's SDK counts an answer as its server's only with a request id
        resp.headers.put("X-Reqid", "standin" + Api.next());
        return resp;
    }

    /** An upload token as qiniu's SDK parses it: accessKey:sign:policy, policy with scope and deadline. */
    static String uptoken() {
        String policy = Base64.getUrlEncoder().encodeToString(BackendServer.GSON.toJson(Api.m("scope", cfg("qiniu_bucket"),
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return cfg("qiniu_access_key") + ":" + sign(policy) + ":" + policy;
    }

    static String checkToken(String token) {
        String[] p = token.split(":");
        if (p.length != 3 || !p[0].equals(cfg("qiniu_access_key")) || !p[1].equals(sign(p[2]))) return "bad token";
        JsonObject policy = BackendServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8),
                JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        return null;
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(cfg("qiniu_secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static BackendServer.Resp page(String title, String body) {
        return BackendServer.html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title><script>function post(p,d,done){var x=new XMLHttpRequest();x.open('POST','/"
                + BackendServer.API + "'+p);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){done(JSON.parse(x.responseText));};x.send(d);}</script></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>");
    }

    static byte[] png(Color color) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
