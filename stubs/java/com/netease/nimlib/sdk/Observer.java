/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk;

/** Receives events from the stand-in, always on the main thread. */
public interface Observer<T> {
    void onEvent(T t);
}
