/*
 * Part of the backend stand-in (see BackendServer): the IM relay that the NIM SDK stand-in in
 * stubs/java talks to, and the customer's chat and call actions.
 *
 * Relay ("im/..."): login/logout (a second "android" login of an account kicks the first; other
 * client types join as the account's other clients), poll for waiting events, send, upload and
 * serve files, call/answer/hang-up signalling, history. A message on the relay is
 * {"seq","uuid","from","to","type":"text|image|tip","content","ext":{..},"attach":{"url"},"time"}.
 * Customer ("customer/..."): the customer is another app; it acts on the relay over plain HTTP
 * under its IM account without logging in.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.backend.BackendServer.API;
import static stub.backend.BackendServer.GSON;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

public class ImRelay {
    /** One logged-in client of an account; events wait in its queue until it polls. */
    static class Session {
        String id = UUID.randomUUID().toString();
        String account;
        String type;
        boolean kicked;
        List<JsonObject> queue = new ArrayList<>();
    }

    /** A call from one account to another: ringing, talking or ended. */
    static class Call {
        String chatId = UUID.randomUUID().toString();
        String from;
        String to;
        String type;
        String state = "ringing";
    }

    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    /** account -> its "android" session (the app's). */
    private static final Map<String, String> MAIN = new HashMap<>();
    private static final List<JsonObject> HISTORY = new ArrayList<>();
    private static final Map<String, Call> CALLS = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static long seq;

    static synchronized void register() {
        SESSIONS.clear();
        MAIN.clear();
        HISTORY.clear();
        CALLS.clear();
        FILES.clear();
        seq = 0;
        route(API + "im/login", req -> login(req.get("account"), req.get("clientType", "android")));
        route(API + "im/otherLogin", req -> login(req.get("account"), req.get("clientType", "android")));
        route(API + "im/logout", ImRelay::logout);
        route(API + "im/poll", ImRelay::poll);
        route(API + "im/kick", ImRelay::kick);
        route(API + "im/send", ImRelay::send);
        route(API + "im/upload", req -> ok(store(req)));
        route(API + "im/file", ImRelay::file);
        route(API + "im/history", ImRelay::history);
        route(API + "im/call", ImRelay::call);
        // answers and hang-ups may end an order, so they run under Api's lock, taken before the relay's as Api's handlers do
        Api.r("im/answer", req -> {
            Session s = session(req);
            if (s == null) return err(403, "not logged in");
            return answer(s.account, CALLS.get(req.get("chatId", "")), req.get("answer", "agree"), !"false".equals(req.get("ready")));
        });
        Api.r("im/hangup", req -> {
            Session s = session(req);
            return s == null ? err(403, "not logged in") : hangup(s.account, req.get("chatId"));
        });
        // the customer's side
        Api.r("customer/answer", req -> answer(req.get("account"), ringingFor(req.get("account")),
                req.get("answer", "agree"), !"false".equals(req.get("ready"))));
        Api.r("customer/hangup", req -> hangup(req.get("account"), null));
        route(API + "customer/send", req -> customerMessage(req, "text", null));
        route(API + "customer/tip", req -> customerMessage(req, "tip", null));
        route(API + "customer/picture", req -> req.files.isEmpty() && req.body.length == 0 ? err(400, "no picture")
                : customerMessage(req, "image", store(req)));
        route(API + "customer/messages", ImRelay::customerMessages);
    }

    /** Whether an account is logged in to the relay now. */
    public static synchronized boolean isOnline(String account) {
        Session s = SESSIONS.get(MAIN.get(account));
        return s != null && !s.kicked;
    }

    /** Queues a tip message from one account to another, with its remote extension. */
    public static synchronized void pushTip(String fromAccount, String toAccount, String content, Map<String, Object> remoteExtension) {
        JsonObject m = new JsonObject();
        m.addProperty("uuid", UUID.randomUUID().toString());
        m.addProperty("from", fromAccount);
        m.addProperty("to", toAccount);
        m.addProperty("type", "tip");
        m.addProperty("content", content);
        if (remoteExtension != null) m.add("ext", GSON.toJsonTree(remoteExtension));
        put(m);
    }

    // ---- sessions

    private static synchronized Object login(String account, String type) {
        if (account == null || account.isEmpty()) return err(302, "account missing");
        Session s = new Session();
        s.account = account;
        s.type = type;
        SESSIONS.put(s.id, s);
        if ("android".equals(type)) {
            Session old = SESSIONS.get(MAIN.get(account));
            if (old != null) {
                old.kicked = true;
                old.queue.clear();
            }
            MAIN.put(account, s.id);
        }
        tellClients(account, !"android".equals(type));
        JsonObject data = new JsonObject();
        data.addProperty("session", s.id);
        return ok(data);
    }

    private static synchronized Object logout(BackendServer.Req req) {
        Session s = session(req);
        if (s == null) return err(403, "not logged in");
        SESSIONS.remove(s.id);
        if (s.id.equals(MAIN.get(s.account))) MAIN.remove(s.account);
        tellClients(s.account, true);
        return ok(null);
    }

    /** Hands out what waits for a session; a kicked session learns it once, then is gone. */
    private static synchronized Object poll(BackendServer.Req req) {
        Session s = SESSIONS.get(req.get("session", ""));
        JsonObject data = new JsonObject();
        JsonArray events = new JsonArray();
        data.addProperty("status", s == null ? "UNLOGIN" : s.kicked ? "KICKOUT" : "LOGINED");
        if (s != null && s.kicked) {
            SESSIONS.remove(s.id);
        } else if (s != null) {
            for (JsonObject e : s.queue) events.add(e);
            s.queue.clear();
        }
        data.add("events", events);
        return ok(data);
    }

    /** Logs out another client of the caller's account. */
    private static synchronized Object kick(BackendServer.Req req) {
        Session s = session(req);
        Session other = SESSIONS.get(req.get("client", ""));
        if (s == null) return err(403, "not logged in");
        if (other == null || other == s || !other.account.equals(s.account)) return err(404, "no such client");
        other.kicked = true;
        other.queue.clear();
        tellClients(s.account, true);
        return ok(null);
    }

    /** Tells the account's app session which other clients of the account are logged in (if changed or any). */
    private static void tellClients(String account, boolean changed) {
        Session main = SESSIONS.get(MAIN.get(account));
        if (main == null || main.kicked) return;
        JsonArray clients = new JsonArray();
        for (Session s : SESSIONS.values()) {
            if (s.account.equals(account) && !s.kicked && !"android".equals(s.type)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s.id);
                c.addProperty("type", s.type);
                clients.add(c);
            }
        }
        if (!changed && clients.size() == 0) return;
        JsonObject e = new JsonObject();
        e.addProperty("kind", "clients");
        e.add("clients", clients);
        main.queue.add(e);
    }

    private static synchronized Session session(BackendServer.Req req) {
        Session s = SESSIONS.get(req.get("session", ""));
        return s == null || s.kicked ? null : s;
    }

    /** Queues an event for every live session of an account. */
    private static void deliver(String account, JsonObject event) {
        for (Session s : SESSIONS.values()) {
            if (s.account.equals(account) && !s.kicked) s.queue.add(event);
        }
    }

    // ---- messages

    private static synchronized Object send(BackendServer.Req req) {
        Session s = session(req);
        if (s == null) return err(403, "not logged in");
        JsonObject m;
        try {
            m = GSON.fromJson(req.get("msg", "{}"), JsonObject.class);
        } catch (JsonParseException bad) {
            return err(400, "bad message");
        }
        if (!m.has("to") || !m.has("type")) return err(400, "message without to or type");
        m.addProperty("from", s.account);
        put(m);
        return ok(null);
    }

    /** Stores a message, numbers it and hands it to the receiver's sessions. */
    private static void put(JsonObject m) {
        m.addProperty("seq", ++seq);
        if (!m.has("uuid")) m.addProperty("uuid", UUID.randomUUID().toString());
        m.addProperty("time", System.currentTimeMillis());
        HISTORY.add(m);
        JsonObject e = new JsonObject();
        e.addProperty("kind", "msg");
        e.add("msg", m);
        deliver(m.get("to").getAsString(), e);
    }

    /** Messages between the caller and peer before the anchor, the last limit of them. */
    private static synchronized Object history(BackendServer.Req req) {
        Session s = session(req);
        if (s == null) return err(403, "not logged in");
        String peer = req.get("peer", "");
        String anchor = req.get("anchor", "");
        List<JsonObject> before = new ArrayList<>();
        for (JsonObject m : HISTORY) {
            String from = m.get("from").getAsString(), to = m.get("to").getAsString();
            if (!(from.equals(s.account) && to.equals(peer) || from.equals(peer) && to.equals(s.account))) continue;
            if (m.get("uuid").getAsString().equals(anchor)) break;
            before.add(m);
        }
        int limit = Integer.parseInt(req.get("limit", "20"));
        List<JsonObject> page = new ArrayList<>(before.subList(Math.max(0, before.size() - limit), before.size()));
        if ("false".equals(req.get("asc"))) java.util.Collections.reverse(page);
        JsonObject data = new JsonObject();
        data.add("messages", GSON.toJsonTree(page));
        return ok(data);
    }

    // ---- files

    /** Keeps an uploaded file (a multipart file, or the raw body) and gives its URL. */
    private static synchronized JsonObject store(BackendServer.Req req) {
        byte[] bytes = req.files.isEmpty() ? req.body : req.files.values().iterator().next();
        String name = req.get("name", "file.png");
        String id = UUID.randomUUID() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(id, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", BackendServer.BASE + API + "im/file?id=" + id);
        return data;
    }

    private static synchronized Object file(BackendServer.Req req) {
        String id = req.get("id", "");
        byte[] bytes = FILES.get(id);
        if (bytes == null) return new BackendServer.Resp(404, "text/plain", "no such file".getBytes());
        String lower = id.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new BackendServer.Resp(200, type, bytes);
    }

    // ---- calls

    private static synchronized Object call(BackendServer.Req req) {
        Session s = session(req);
        if (s == null) return err(403, "not logged in");
        String to = req.get("to", "");
        if (to.isEmpty()) return err(400, "no callee");
        if (liveCall(s.account) != null) return err(409, "already in a call");
        Call c = new Call();
        c.from = s.account;
        c.to = to;
        c.type = req.get("type", "AUDIO");
        CALLS.put(c.chatId, c);
        JsonObject e = callEvent("incoming", c);
        e.addProperty("account", c.from);
        e.addProperty("type", c.type);
        deliver(c.to, e);
        JsonObject data = new JsonObject();
        data.addProperty("chatId", c.chatId);
        return ok(data);
    }

    /** The callee answers agree, reject or busy; the caller is told (with whether the callee's device is ready). */
    private static synchronized Object answer(String account, Call c, String answer, boolean ready) {
        if (c == null || !"ringing".equals(c.state) || !c.to.equals(account)) return err(404, "no call ringing for " + account);
        if (!answer.equals("agree") && !answer.equals("reject") && !answer.equals("busy")) return err(400, "answer agree, reject or busy");
        c.state = "agree".equals(answer) ? "talking" : "ended";
        if ("ended".equals(c.state)) Api.callFailed(c.from, c.to);
        JsonObject e = callEvent("ack", c);
        e.addProperty("answer", answer);
        e.addProperty("ready", ready);
        deliver(c.from, e);
        return ok(callJson(c));
    }

    /** Ends the account's call (the given one, or the one going on); the other side is told. */
    private static synchronized Object hangup(String account, String chatId) {
        Call c = chatId == null ? liveCall(account) : CALLS.get(chatId);
        if (c == null || "ended".equals(c.state) || !(c.from.equals(account) || c.to.equals(account))) {
            return err(404, "no call to hang up");
        }
        if ("ringing".equals(c.state)) Api.callFailed(c.from, c.to);
        c.state = "ended";
        JsonObject e = callEvent("hangup", c);
        e.addProperty("account", account);
        deliver(c.from.equals(account) ? c.to : c.from, e);
        return ok(callJson(c));
    }

    private static Call liveCall(String account) {
        Call live = null;
        for (Call c : CALLS.values()) {
            if (!"ended".equals(c.state) && (c.from.equals(account) || c.to.equals(account))) live = c;
        }
        return live;
    }

    private static Call ringingFor(String account) {
        Call c = liveCall(account);
        return c != null && "ringing".equals(c.state) && c.to.equals(account) ? c : null;
    }

    private static JsonObject callEvent(String kind, Call c) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", kind);
        e.addProperty("chatId", c.chatId);
        return e;
    }

    private static JsonObject callJson(Call c) {
        return GSON.toJsonTree(c).getAsJsonObject();
    }

    // ---- the customer

    /** A text, tip or picture from the customer's account to another account (the translator). */
    private static synchronized Object customerMessage(BackendServer.Req req, String type, JsonObject attach) {
        String account = req.get("account", ""), to = req.get("to", "");
        if (account.isEmpty() || to.isEmpty()) return err(400, "account and to are needed");
        JsonObject m = new JsonObject();
        m.addProperty("from", account);
        m.addProperty("to", to);
        m.addProperty("type", type);
        m.addProperty("content", "image".equals(type) ? req.get("name", "file.png") : req.get("content", ""));
        if (req.get("ext") != null) {
            try {
                m.add("ext", GSON.fromJson(req.get("ext"), JsonObject.class));
            } catch (JsonParseException bad) {
                return err(400, "ext is not a JSON object");
            }
        }
        if (attach != null) m.add("attach", attach);
        put(m);
        return ok(m);
    }

    /** What was sent to the customer's account (after seq "after"), and its call, if any. */
    private static synchronized Object customerMessages(BackendServer.Req req) {
        String account = req.get("account", "");
        long after = Long.parseLong(req.get("after", "0"));
        JsonArray list = new JsonArray();
        for (JsonObject m : HISTORY) {
            if (m.get("to").getAsString().equals(account) && m.get("seq").getAsLong() > after) list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("messages", list);
        Call c = liveCall(account);
        data.add("call", c == null ? null : callJson(c));
        return ok(data);
    }

    /** A failed answer with the relay's error code (the NIM stand-in hands it to onFailed). */
    private static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = BackendServer.fail(msg);
        m.put("code", code);
        return m;
    }
}
