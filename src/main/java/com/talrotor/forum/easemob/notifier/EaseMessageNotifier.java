/*
 * Alerts the user to incoming chat messages. Messages flagged em_ignore_notification are dropped,
 * as are group messages whose group ChatHelper lists as no-push. A status-bar notification is
 * posted only when e.a(appContext) returns false, and sound and vibration are then always
 * attempted. Notification content comes from the EaseNotifierCallback, and every post reuses one
 * notification id, so a single notification's number grows until reset(). Sound and vibration are
 * throttled to once per second and follow the ringer mode and ChatHelper's settings provider.
 */
package com.talrotor.forum.easemob.notifier;

import android.app.NotificationChannel;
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

import com.talrotor.forum.easemob.ChatHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.e;

/**
 * 新消息提醒：应用在后台时发通知栏消息，在前台时按设置响铃、振动。
 */
public class EaseMessageNotifier {
    /**
     * Used for notify, for cancel and as the PendingIntent request code, so each new message
     * replaces the previous notification instead of stacking.
     */
    private static final int NOTIFY_ID = 525;
    private static final String CHANNEL_ID = "chat";
    /**
     * Vibrator timings in milliseconds: no initial delay, 180 on, 80 off, 120 on. The repeat index
     * of -1 plays the pattern once.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};

    private final Context appContext;
    private final NotificationManager notificationManager;
    private EaseNotifierCallback callback;
    /**
     * Counts notifications since the last reset() and is shown as the notification number. Three
     * messages posted without a reset show 3.
     */
    private int notificationNum = 0;
    /**
     * Starts at 0, so the first message always passes the one-second throttle.
     */
    private long lastNotifyTime;
    private Ringtone ringtone;

    public EaseMessageNotifier(Context context) {
        // The application context is kept when available, so the notifier does not hold on to an
        // Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setCallback(EaseNotifierCallback callback) {
        this.callback = callback;
    }

    /** 清除通知和计数 */
    public void reset() {
        notificationNum = 0;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /** 收到一条新消息 */
    public synchronized void onNewMessage(EMMessage message) {
        // The default of false means a message without the attribute still triggers an alert.
        if (message == null || message.getBooleanAttribute("em_ignore_notification", false)) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                && ChatHelper.getInstance().isNoPushGroup(message.getTo())) {
            return;
        }
        // Whatever e.a returns, the sound and vibration step below still runs.
        if (!e.a(appContext)) {
            sendNotification(message);
        }
        vibrateAndPlayTone(message);
    }

    private void sendNotification(EMMessage message) {
        // Without a callback there is no text or icon to show, so nothing is posted and the
        // counter is not advanced.
        if (notificationManager == null || callback == null) {
            return;
        }
        notificationNum++;
        String text = callback.getNotificationText(message);
        String ticker = callback.getNotificationTicker(message);
        Intent intent = callback.getNotificationIntent(message);
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        // FLAG_UPDATE_CURRENT makes the one shared PendingIntent carry the latest message's
        // extras. FLAG_IMMUTABLE is added only from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Notification channels exist only from API 26. The channel is created once, and later
        // calls find it already present.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        CharSequence title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
        // The ticker falls back to the body text when the callback returns null. Auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(callback.getNotificationIcon(message))
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker != null ? ticker : text)
                .setNumber(notificationNum)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void vibrateAndPlayTone(EMMessage message) {
        // 1 秒内只提醒一次
        if (System.currentTimeMillis() - lastNotifyTime < 1000) {
            return;
        }
        // Set before the ringer check, so a message during silent mode still starts a new window.
        // With messages at 0, 600 and 1200 ms, the one at 600 ms is skipped and the one at 1200 ms
        // alerts.
        lastNotifyTime = System.currentTimeMillis();
        ChatHelper.EaseSettingsProvider settings = ChatHelper.getInstance().getSettingsProvider();
        try {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            // In silent mode neither vibration nor sound plays.
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            // With no settings provider, both vibration and sound are on.
            if (settings == null || settings.isVibrateEnabled(message)) {
                Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(VIBRATION_PATTERN, -1);
                }
            }
            if (settings == null || settings.isSoundEnabled(message)) {
                // The ringtone is built once and reused. A message that arrives while it is still
                // sounding does not restart it.
                if (ringtone == null) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, uri);
                }
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        } catch (Exception ex) {
            // A failure from the audio services is logged here and does not reach onNewMessage's
            // caller.
            ex.printStackTrace();
        }
    }

    /**
     * Supplies content for each message: the body text, the tap intent (null selects the launch
     * intent), the ticker (null reuses the text) and the small-icon resource id.
     */
    public interface EaseNotifierCallback {
        String getNotificationText(EMMessage message);

        Intent getNotificationIntent(EMMessage message);

        String getNotificationTicker(EMMessage message);

        int getNotificationIcon(EMMessage message);
    }
}
