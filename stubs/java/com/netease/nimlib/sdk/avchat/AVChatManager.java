/*
 * Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay.
 * Audio call signalling through the relay ("im/call", "im/answer", "im/hangup"); the relay's call
 * events reach onRelayEvent from RelayClient's polling. Carries no audio.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RelayClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {
    /** How long an outgoing call rings unanswered before it times out. */
    private static final long NO_ANSWER_MILLIS = 45000;
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList<>();
    private final List<Observer<Integer>> autoHangUpObservers = new ArrayList<>();
    /**
     * This stub never calls onJoinedChannel on these observers, since it joins no media channel;
     * only onUserJoined, onCallEstablished, onNetworkQuality and onLeaveChannel are ever called
     * here.
     */
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();

    /** The call in progress (null when none), the other account, and whether we placed it. */
    private String chatId;
    private String peer;
    private boolean outgoing;
    private boolean established;
    private boolean muted;
    private boolean speaker;
    private int quality = -1;
    private Handler timer;

    private final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            String id = chatId;
            end();
            RelayClient.request("im/hangup", RelayClient.map("session", RelayClient.session(), "chatId", id), null);
            for (Observer<AVChatTimeOutEvent> o : new ArrayList<>(timeoutObservers)) {
                o.onEvent(AVChatTimeOutEvent.OUTGOING_TIMEOUT);
            }
        }
    };

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    /** Calls an account through the relay; config and notifyOption are not used by this stand-in. */
    public void call(final String account, final AVChatType callType, Object config, Object notifyOption,
                     final AVChatCallback<AVChatData> callback) {
        RelayClient.request("im/call", RelayClient.map("session", RelayClient.session(), "to", account,
                "type", callType.name()), new RelayClient.Reply() {
            @Override
            public void ok(JsonObject data) {
                start(data.get("chatId").getAsString(), account, true);
                timer = new Handler(Looper.getMainLooper());
                timer.postDelayed(noAnswer, NO_ANSWER_MILLIS);
                callback.onSuccess(new AVChatData(account, chatId, callType));
            }

            @Override
            public void failed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void exception(Throwable e) {
                callback.onException(e);
            }
        });
    }

    /** Accepts the incoming call; config is not used by this stand-in. */
    public void accept(Object config, final AVChatCallback<Void> callback) {
        if (chatId == null || outgoing) {
            RelayClient.onMain(() -> callback.onFailed(404));
            return;
        }
        RelayClient.request("im/answer", RelayClient.map("session", RelayClient.session(), "chatId", chatId,
                "answer", "agree"), new RelayClient.Reply() {
            @Override
            public void ok(JsonObject data) {
                established = true;
                for (AVChatStateObserver s : new ArrayList<>(stateObservers)) {
                    s.onCallEstablished();
                }
                callback.onSuccess(null);
            }

            @Override
            public void failed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void exception(Throwable e) {
                callback.onException(e);
            }
        });
    }

    /** Ends the call in progress (or rejects the incoming one). */
    public void hangUp(final AVChatCallback<Void> callback) {
        final String id = chatId;
        end();
        if (id == null) {
            RelayClient.onMain(() -> callback.onFailed(404));
            return;
        }
        RelayClient.request("im/hangup", RelayClient.map("session", RelayClient.session(), "chatId", id), new RelayClient.Reply() {
            @Override
            public void ok(JsonObject data) {
                callback.onSuccess(null);
            }

            @Override
            public void failed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void exception(Throwable e) {
                callback.onException(e);
            }
        });
    }

    /**
     * Only records the flag that isLocalAudioMuted returns, and starting a call clears it again;
     * unlike the SDK, which stops sending microphone audio, this stub has no audio stream to
     * silence.
     */
    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    /**
     * Only records the flag that speakerEnabled returns, and a new call clears it; the SDK
     * switches audio output to the loudspeaker, which nothing here does.
     */
    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        observe(timeoutObservers, observer, register);
    }

    /** Told when a phone call of this device ends a network call (the stand-in sees no phone calls). */
    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        observe(autoHangUpObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    /** For NIMClient.init: no call, no observers. */
    public void reset() {
        end();
        muted = false;
        speaker = false;
        incomingObservers.clear();
        ackObservers.clear();
        hangUpObservers.clear();
        timeoutObservers.clear();
        autoHangUpObservers.clear();
        stateObservers.clear();
    }

    /**
     * For RelayClient (main thread): a call event from the relay ("ack", "hangup", "incoming"), or
     * "quality" with the relay's round-trip time, reported as network quality during a call.
     */
    public void onRelayEvent(JsonObject ev) {
        // This entry point is specific to the stub and has no counterpart in the SDK, where call
        // events arrive from its own connection instead of being pushed in by a polling client.
        String kind = ev.get("kind").getAsString();
        String id = ev.has("chatId") ? ev.get("chatId").getAsString() : null;
        if ("ack".equals(kind) && id != null && id.equals(chatId) && outgoing) {
            timer.removeCallbacks(noAnswer);
            String answer = ev.get("answer").getAsString();
            boolean ready = ev.get("ready").getAsBoolean();
            AVChatEventType type = "agree".equals(answer) ? AVChatEventType.CALLEE_ACK_AGREE
                    : "busy".equals(answer) ? AVChatEventType.CALLEE_ACK_BUSY : AVChatEventType.CALLEE_ACK_REJECT;
            if (type == AVChatEventType.CALLEE_ACK_AGREE && ready) {
                established = true;
            } else {
                end();
                if (type == AVChatEventType.CALLEE_ACK_AGREE) {
                    // answered, but the callee's device could not start: the call cannot go on
                    RelayClient.request("im/hangup", RelayClient.map("session", RelayClient.session(), "chatId", id), null);
                }
            }
            for (Observer<AVChatCalleeAckEvent> o : new ArrayList<>(ackObservers)) {
                o.onEvent(new AVChatCalleeAckEvent(type, ready));
            }
            if (established) {
                for (AVChatStateObserver s : new ArrayList<>(stateObservers)) {
                    s.onUserJoined(peer);
                    s.onCallEstablished();
                }
            }
        } else if ("hangup".equals(kind) && id != null && id.equals(chatId)) {
            end();
            for (Observer<AVChatCommonEvent> o : new ArrayList<>(hangUpObservers)) {
                o.onEvent(new AVChatCommonEvent(ev.get("account").getAsString(), id));
            }
        } else if ("incoming".equals(kind) && chatId != null) {
            RelayClient.request("im/answer", RelayClient.map("session", RelayClient.session(), "chatId", id, "answer", "busy"), null);
        } else if ("incoming".equals(kind)) {
            String from = ev.get("account").getAsString();
            start(id, from, false);
            AVChatData data = new AVChatData(from, id, AVChatType.valueOf(ev.get("type").getAsString()));
            for (Observer<AVChatData> o : new ArrayList<>(incomingObservers)) {
                o.onEvent(data);
            }
        } else if ("quality".equals(kind) && established) {
            long rtt = ev.get("rtt").getAsLong();
            // Round-trip time stands in for the SDK's media-based measure: 80 ms gives 0, 250 ms
            // gives 1, 500 ms gives 2, and 1000 ms or more gives 3; observers hear only when the
            // level changes.
            int q = rtt < 100 ? 0 : rtt < 300 ? 1 : rtt < 1000 ? 2 : 3;
            if (q != quality) {
                quality = q;
                for (AVChatStateObserver s : new ArrayList<>(stateObservers)) {
                    s.onNetworkQuality(peer, q);
                }
            }
        }
    }

    private void start(String id, String account, boolean out) {
        chatId = id;
        peer = account;
        outgoing = out;
        established = false;
        muted = false;
        speaker = false;
        quality = -1;
    }

    /** Forgets the call; a call that was going on leaves its channel. */
    private void end() {
        if (timer != null) timer.removeCallbacks(noAnswer);
        boolean wasOn = established;
        chatId = null;
        peer = null;
        established = false;
        if (wasOn) {
            for (AVChatStateObserver s : new ArrayList<>(stateObservers)) {
                s.onLeaveChannel();
            }
        }
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }
}
