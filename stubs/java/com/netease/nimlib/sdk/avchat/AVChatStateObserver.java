/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.avchat;

/** State of the call's media channel; called on the main thread. */
public interface AVChatStateObserver {
    void onJoinedChannel(int code, String audioFile, String videoFile);

    void onLeaveChannel();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onProtocolIncompatible(int status);

    void onDisconnectServer();

    /** 0 (very good) to 3 (poor). */
    void onNetworkQuality(String user, int quality);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onConnectionTypeChanged(int netType);

    void onLocalRecordEnd(String[] files, int event);
}
