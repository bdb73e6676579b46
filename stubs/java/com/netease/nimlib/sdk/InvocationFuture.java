/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk;

/** The pending result of a request; the callback gets it once both are there (main thread). */
public class InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private T result;
    private int code;
    private Throwable error;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    void success(T result) {
        this.result = result;
        finish();
    }

    void failed(int code) {
        this.code = code;
        finish();
    }

    void exception(Throwable error) {
        this.error = error;
        finish();
    }

    private void finish() {
        done = true;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null) return;
        RequestCallback<T> cb = callback;
        callback = null;
        if (error != null) {
            cb.onException(error);
        } else if (code != 0) {
            cb.onFailed(code);
        } else {
            cb.onSuccess(result);
        }
    }
}
