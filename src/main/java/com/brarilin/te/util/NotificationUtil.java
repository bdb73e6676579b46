/*
 * Posts status-bar notifications that open a given activity when tapped. creatNotification
 * replaces any earlier order notification, posts a new one with sound and vibration, then plays a
 * ring file through the shared MediaPlayTools player, using a completion listener and a static
 * countdown to decide when replaying stops. creatMessageNotification posts under the same id,
 * swaps image messages for a fixed label, and cancels the entry right after posting it. Because
 * both methods use the same id, each post replaces whatever the other showed.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brarilin.te.AppConfig;
import com.brarilin.te.R;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 创建通知栏
 */
public class NotificationUtil {

    /**
     * Single id for both notification kinds; a notify with the same id replaces the current entry.
     */
    public static final int NOTIFICATION_FLAG = 1;
    /**
     * Replay budget for the ring, reset to 17 for each order notification, so each can play up to
     * 18 times.
     */
    private static int ringRepeatsLeft = 17;
    /**
     * Obtained lazily on the first order notification and kept for later calls.
     */
    private static MediaPlayTools mediaPlayTools;
    /**
     * Stays null until the first creatNotification, so that call cancels nothing;
     * creatMessageNotification uses its own local manager and never sets this field.
     */
    public static NotificationManager manager;

    public static void creatNotification(Activity mContext, Class c) {
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, new Intent(mContext, c), 0);
        if (manager != null) {
            manager.cancel(NOTIFICATION_FLAG);
        }
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(mContext.getResources().getString(R.string.get_order))
                .setContentTitle(mContext.getResources().getString(R.string.get_order_tip))
                .setContentText(mContext.getResources().getString(R.string.get_order))
                .setContentIntent(pi)
                .setNumber(1).getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_FLAG, notification);

        if (null == mediaPlayTools) {
            mediaPlayTools = MediaPlayTools.getInstance();
        }
        // Reset before playback so a new order restarts the full count, even if an earlier ring is
        // still looping.
        ringRepeatsLeft = 17;
        mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_ring.mp3", false);
        mediaPlayTools.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
            @Override
            public void OnVoicePlayCompletion() {
                // Check, then decrement: with 1 left it replays and drops to 0, and the next
                // completion plays nothing and leaves -1, which ends the loop.
                if (ringRepeatsLeft > 0) {
                    mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_ring.mp3", false);
                }
                ringRepeatsLeft--;
            }
        });
    }

    public static void creatMessageNotification(Activity mContext, Class c, String content, MsgTypeEnum msgTypeEnum) {
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, new Intent(mContext, c), 0);
        // Image messages show a fixed resource label instead of their text; other types keep the
        // given content as the ticker.
        if (MsgTypeEnum.image.equals(msgTypeEnum)) {
            content = mContext.getResources().getString(R.string.image_message);
        }
        TLog.error("提示显示" + content);
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(content)
                .setContentTitle(mContext.getResources().getString(R.string.get_order_tip))
                .setContentText(mContext.getResources().getString(R.string.get_order))
                .setContentIntent(pi)
                .setNumber(1).getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_FLAG, notification);
        // Cancelling right after notify removes the entry from the list, and because the id is
        // shared it also removes any order notification still shown.
        manager.cancel(NOTIFICATION_FLAG);
    }
}
