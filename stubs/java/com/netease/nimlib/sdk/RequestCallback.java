/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk;

/** Result of a request to the relay, delivered on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
