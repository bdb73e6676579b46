/*
 * Posts status-bar notifications whose tap sends a broadcast to NotificationReceiver carrying
 * msgType and contentAndroidData. It also holds a private routine that vibrates and plays the
 * default notification sound according to the ringer mode. The constructor fetches the
 * notification, audio and vibrator services from the given Context, and every later method relies
 * on them. onNewMsg goes through two sendNotification overloads to the one that builds and posts
 * the notification. Any exception while building or posting is printed and dropped, so the caller
 * never learns of a failure.
 */
package com.brarilin.te;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brarilin.te.receiver.NotificationReceiver;

import java.util.Random;

public class Notification {
	/**
	 * Default notification ringtone, looked up on first use in normal ringer mode and reused on
	 * later calls; the Samsung stop thread also reads it.
	 */
	private Ringtone ringtone = null;
	private NotificationManager notificationManager = null;
	private static int NOTIFYNO = 1 + 364;
	private Context ctx;
	private String notificationType;
	private AudioManager audioManager;
	private Vibrator vibrator;
	public static final String PHOTO_FRAGMENT_ANSWER = "0";
	public static final String LOGO_ACTIVITY_PUSH = "1";
	public static String Msgtype = "-1";

	@SuppressLint("NewApi")
	public Notification(Context context) {
		ctx = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

	}

	public void onNewMsg(String msgType, String contentTitle, String contentText, String contentAndroidData) {
		// Passes isForeground as false; the next overload then adds numIncrease as true.
		sendNotification(msgType, contentTitle, contentText, contentAndroidData, false);
	}

	private void sendNotification(String msgType, String contentTitle, String contentText, String contentAndroidData, boolean isForeground) {
		sendNotification(msgType, contentTitle, contentText, contentAndroidData, isForeground, true);
	}

	@SuppressLint("NewApi")
	private void sendNotification(String msgType, String contentTitle, String contentText, String contentAndroidData, boolean isForeground, boolean numIncrease) {
		try {
			// DEFAULT_ALL asks the system for its default sound, vibration and lights, and the
			// small icon is the app's own launcher icon.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(ctx.getApplicationInfo().icon).setWhen(System.currentTimeMillis())
					.setDefaults(android.app.Notification.DEFAULT_ALL)
					.setAutoCancel(true);// 设置Notification被点击后自动取消

			// 以下为intent
			Intent resultIntent = new Intent(ctx, NotificationReceiver.class);
			resultIntent.setAction("android.intent.action.NotificationReceiver");
			// These extras travel with the broadcast and are read back under the keys msgType and
			// contentAndroidData.
			resultIntent.putExtra("msgType", msgType);
			resultIntent.putExtra("contentAndroidData", contentAndroidData);

			// Extras do not count toward intent equality, so each notification's id is its request
			// code: every notification keeps its own PendingIntent, msgType and data.
			int id = new Random().nextInt();
			// FLAG_UPDATE_CURRENT overwrites the extras of a matching PendingIntent, so if the
			// random request code ever repeats, the later notification's extras replace the
			// earlier one's.
			PendingIntent resultPendingIntent =
					PendingIntent.getBroadcast(ctx,
							id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);

			mBuilder.setContentTitle(contentTitle);
			mBuilder.setContentText(contentText);
			android.app.Notification notification = mBuilder.build();

			// The random value is also the notification id, so each call adds a new entry instead
			// of replacing an earlier one.
			notificationManager.notify(id, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void viberateAndPlayTone() {
		try {
			// In silent mode it only logs and returns, with no vibration and no sound.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				Log.e("Notifier", "in slient mode now");
			} else {
				switch (audioManager.getRingerMode()) {
					case AudioManager.RINGER_MODE_SILENT:
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						// The pattern alternates off and on times in milliseconds: no delay, buzz
						// 180, pause 80, buzz 120; repeat index -1 plays it once.
						long[] pattern1 = {0, 180, 80, 120};
						vibrator.vibrate(pattern1, -1);//震动
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						long[] pattern = {0, 180, 80, 120};
						vibrator.vibrate(pattern, -1);//震动

						// If the system has no notification ringtone, the method logs the URI path
						// and returns after vibrating, with no sound.
						if (ringtone == null) {
							Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							ringtone = RingtoneManager.getRingtone(ctx, notificationUri);
							if (ringtone == null) {
								Log.d("Notifier", "cant find ringtone at:" + notificationUri.getPath());
								return;
							}
						}
						//播放提示音
						if (!ringtone.isPlaying()) {
							String vendor = Build.MANUFACTURER;
							ringtone.play();
							// sleep 3000ms,if ringtone isPlaying beyond 3000ms, we think ringtone is lopping and we shell stop it.
							if (vendor != null && vendor.toLowerCase().contains("samsung")) {
								// The check runs on its own thread so the 3000 ms sleep never
								// blocks the caller; any exception there, including interruption,
								// is ignored.
								Thread ctlThread = new Thread() {
									@Override
									public void run() {
										try {
											Thread.sleep(3000);
											if (ringtone.isPlaying()) {
												ringtone.stop();
											}
										} catch (Exception e) {
										}
									}
								};
								ctlThread.start();
							}
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
