/*
 * Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay.
 * This class talks to the relay (paths "im/..." under APIConfig.API_URL) over HTTP on background
 * threads, polls it while logged in, and hands results and events to the main thread.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.brarilin.te.constant.APIConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every NIM service interface from one singleton by sending HTTP form posts to "im/..."
 * paths under APIConfig.API_URL instead of using the SDK's own connection. Requests queue on one
 * daemon thread and run in call order. Each answer is a JSON object that counts as success only
 * when "result" is "1", and it comes back on the main thread through Reply callbacks and
 * InvocationFuture. A successful login stores the session and starts a poll thread. That thread
 * posts "im/poll", pausing 300 ms after each try, until the session changes or the relay reports a
 * status other than LOGINED. Each poll's status, incoming messages, other-client lists and call
 * events go to the registered observers on the main thread. An attachment without a URL is first
 * uploaded as a raw body to "im/upload", and only then is the message sent.
 */
public class RelayClient implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    private static final long POLL_MILLIS = 300;
    private static final Gson GSON = new Gson();
    private static final RelayClient INSTANCE = new RelayClient();
    /** Requests go out one after another, in the order they were made. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nim-relay");
        t.setDaemon(true);
        return t;
    });

    private volatile String session;
    private volatile String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new ArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new ArrayList<>();

    /** What a request to the relay came to; called on the main thread. */
    public interface Reply {
        void ok(JsonObject data);

        void failed(int code);

        void exception(Throwable e);
    }

    public static RelayClient get() {
        return INSTANCE;
    }

    /** The account logged in here, or null. */
    public static String account() {
        return INSTANCE.account;
    }

    /** This client's relay session, or null when not logged in. */
    public static String session() {
        return INSTANCE.session;
    }

    StatusCode status() {
        return status;
    }

    /** Forgets the login (its polling stops) and all observers. */
    void reset() {
        session = null;
        account = null;
        status = StatusCode.UNLOGIN;
        statusObservers.clear();
        clientObservers.clear();
        syncObservers.clear();
        receiveObservers.clear();
        progressObservers.clear();
    }

    // ---- AuthService

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final InvocationFuture<LoginInfo> f = new InvocationFuture<>();
        setStatus(StatusCode.LOGINING);
        request("im/login", map("account", info.getAccount(), "token", info.getToken(), "clientType", "android"), new Reply() {
            @Override
            public void ok(JsonObject data) {
                session = data.get("session").getAsString();
                account = info.getAccount();
                setStatus(StatusCode.LOGINED);
                startPolling(session);
                f.success(info);
            }

            @Override
            public void failed(int code) {
                setStatus(session != null ? StatusCode.LOGINED : StatusCode.UNLOGIN);
                f.failed(code);
            }

            @Override
            public void exception(Throwable e) {
                setStatus(session != null ? StatusCode.LOGINED : StatusCode.UNLOGIN);
                f.exception(e);
            }
        });
        return f;
    }

    @Override
    public void logout() {
        String sid = session;
        session = null;
        account = null;
        if (sid != null) {
            request("im/logout", map("session", sid), null);
        }
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        InvocationFuture<Void> f = new InvocationFuture<>();
        request("im/kick", map("session", session, "client", client.getClientId()), voidReply(f));
        return f;
    }

    // ---- AuthServiceObserver

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        observe(clientObservers, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe(syncObservers, observer, register);
    }

    // ---- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final InvocationFuture<Void> f = new InvocationFuture<>();
        final String sid = session;
        IO.execute(() -> {
            try {
                MsgAttachment a = message.getAttachment();
                if (a != null && a.getUrl() == null) {
                    JsonObject up = upload(a.getFile(), (sent, total) -> onMain(() ->
                            notifyAll(progressObservers, new AttachmentProgress(message.getUuid(), sent, total))));
                    if (!isOk(up)) {
                        onMain(() -> f.failed(code(up)));
                        return;
                    }
                    a.setUrl(up.getAsJsonObject("data").get("url").getAsString());
                }
                JsonObject r = post("im/send", map("session", sid, "msg", message.toJson().toString()));
                onMain(() -> {
                    if (isOk(r)) f.success(null);
                    else f.failed(code(r));
                });
            } catch (IOException | RuntimeException e) {
                onMain(() -> f.exception(e));
            }
        });
        return f;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        final InvocationFuture<List<IMMessage>> f = new InvocationFuture<>();
        final String me = account;
        request("im/history", map("session", session, "peer", anchor.getSessionId(), "anchor", anchor.getUuid(),
                "limit", String.valueOf(limit), "asc", String.valueOf(asc)), new Reply() {
            @Override
            public void ok(JsonObject data) {
                List<IMMessage> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    list.add(IMMessage.fromJson(e.getAsJsonObject(), me));
                }
                f.success(list);
            }

            @Override
            public void failed(int code) {
                f.failed(code);
            }

            @Override
            public void exception(Throwable e) {
                f.exception(e);
            }
        });
        return f;
    }

    // ---- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    // ---- status and polling

    private void setStatus(final StatusCode s) {
        status = s;
        onMain(() -> notifyAll(statusObservers, s));
    }

    /** Asks the relay for waiting messages and events every POLL_MILLIS while this session lasts. */
    private void startPolling(final String sid) {
        // The real SDK gets incoming messages and kick notices pushed over its own persistent
        // connection. Here they arrive only when a poll returns, so they can lag by one pause plus
        // the request time.
        Thread t = new Thread(() -> {
            boolean first = true;
            while (sid.equals(session)) {
                long start = System.currentTimeMillis();
                try {
                    JsonObject r = post("im/poll", map("session", sid));
                    final long rtt = System.currentTimeMillis() - start;
                    final JsonObject data = r.getAsJsonObject("data");
                    final boolean sync = first;
                    first = false;
                    onMain(() -> deliver(sid, data, rtt, sync));
                    if (!"LOGINED".equals(data.get("status").getAsString())) return;
                } catch (IOException | RuntimeException unreachable) {
                    // the relay cannot be reached now: try again after the pause
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "nim-relay-poll");
        t.setDaemon(true);
        t.start();
    }

    /** Hands one poll's answer to the observers (main thread). */
    private void deliver(String sid, JsonObject data, long rtt, boolean sync) {
        if (!sid.equals(session)) return;
        String st = data.get("status").getAsString();
        if (!"LOGINED".equals(st)) {
            // KICKOUT: the account logged in elsewhere; UNLOGIN: the relay no longer knows the session
            session = null;
            account = null;
            setStatus(StatusCode.valueOf(st));
            return;
        }
        if (sync) notifyAll(syncObservers, LoginSyncStatus.BEGIN_SYNC);
        // as the SDK does, messages that arrive together reach the observers as one list
        List<IMMessage> batch = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (!sid.equals(session)) return;
            JsonObject ev = e.getAsJsonObject();
            String kind = ev.get("kind").getAsString();
            if ("msg".equals(kind)) {
                batch.add(IMMessage.fromJson(ev.getAsJsonObject("msg"), account));
                continue;
            }
            if (!batch.isEmpty()) notifyAll(receiveObservers, batch);
            batch = new ArrayList<>();
            if ("clients".equals(kind)) {
                List<OnlineClient> clients = new ArrayList<>();
                for (JsonElement c : ev.getAsJsonArray("clients")) {
                    JsonObject o = c.getAsJsonObject();
                    clients.add(new OnlineClient(o.get("id").getAsString(), o.get("type").getAsString()));
                }
                notifyAll(clientObservers, clients);
            } else {
                AVChatManager.getInstance().onRelayEvent(ev);
            }
        }
        if (!batch.isEmpty() && sid.equals(session)) notifyAll(receiveObservers, batch);
        JsonObject quality = new JsonObject();
        quality.addProperty("kind", "quality");
        quality.addProperty("rtt", rtt);
        AVChatManager.getInstance().onRelayEvent(quality);
        if (sync) notifyAll(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
    }

    // ---- helpers

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    private static <T> void notifyAll(List<Observer<T>> list, T value) {
        for (Observer<T> o : new ArrayList<>(list)) {
            o.onEvent(value);
        }
    }

    /** Name/value pairs; pairs whose value is null are left out. */
    public static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Posts to the relay in the background; the reply (may be null) runs on the main thread. */
    public static void request(final String path, final Map<String, String> params, final Reply reply) {
        IO.execute(() -> {
            try {
                final JsonObject r = post(path, params);
                if (reply == null) return;
                onMain(() -> {
                    if (isOk(r)) {
                        JsonElement d = r.get("data");
                        reply.ok(d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject());
                    } else {
                        reply.failed(code(r));
                    }
                });
            } catch (IOException | RuntimeException e) {
                if (reply != null) onMain(() -> reply.exception(e));
            }
        });
    }

    private static Reply voidReply(final InvocationFuture<Void> f) {
        return new Reply() {
            @Override
            public void ok(JsonObject data) {
                f.success(null);
            }

            @Override
            public void failed(int code) {
                f.failed(code);
            }

            @Override
            public void exception(Throwable e) {
                f.exception(e);
            }
        };
    }

    private static boolean isOk(JsonObject r) {
        return r.has("result") && "1".equals(r.get("result").getAsString());
    }

    /** The relay's error code of a failed answer. */
    private static int code(JsonObject r) {
        return r.has("code") ? r.get("code").getAsInt() : 500;
    }

    private static String url(String path) {
        return String.format(APIConfig.API_URL, path);
    }

    private static JsonObject post(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = open(url(path));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
        return answer(c);
    }

    private interface Progress {
        void sent(long sent, long total);
    }

    /** Uploads a file as the request body, telling the progress as it goes. */
    private static JsonObject upload(File file, Progress progress) throws IOException {
        long total = file.length();
        HttpURLConnection c = open(url("im/upload") + "?name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setFixedLengthStreamingMode(total);
        long sent = 0;
        try (InputStream in = new FileInputStream(file); OutputStream os = c.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
                sent += n;
                progress.sent(sent, total);
            }
        }
        return answer(c);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        return c;
    }

    private static JsonObject answer(HttpURLConnection c) throws IOException {
        try {
            int code = c.getResponseCode();
            if (code != 200) throw new IOException("relay answered HTTP " + code);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return GSON.fromJson(out.toString("UTF-8"), JsonObject.class);
        } finally {
            c.disconnect();
        }
    }
}
