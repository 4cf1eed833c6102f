/*
 * Posts the app's notifications through one NotificationManager, all under the same id, so each
 * new one replaces the last. showNotification opens MainActivity when tapped and clears the stored
 * tag. showNotificationWithIntent uses the caller's PendingIntent and stores the caller's tag.
 * cancelNotification removes the notification on screen only when given that same tag, so a caller
 * can dismiss its own notification without removing one posted later by showNotification.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.MainActivity;

public class NotifyHelper {

    private Context context;
    /**
     * One builder is reused, and both show methods set the same fields each time, so nothing set
     * by the previous call is left over.
     */
    private NotificationCompat.Builder builder;
    /**
     * Shared instance; the context passed on the first getInstance call is kept, and later
     * arguments are ignored.
     */
    private static NotifyHelper instance;
    private NotificationManager notificationManager;
    /**
     * Fixed at 1, so notify replaces the previous notification and cancel removes whatever is
     * showing.
     */
    private int notificationId = 1;
    private String tag;

    private NotifyHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(context);
    }

    public static NotifyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyHelper(context);
        }
        return instance;
    }

    public void showNotification(String content) {
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentIntent(createPendingIntent());
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(context.getResources().getString(R.string.have_new_message));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // This notification replaces any tagged one, so the old tag no longer names it.
        clearTag();
        Notification n = builder.build();
        notificationManager.notify(notificationId, n);
    }

    public void showNotificationWithIntent(String content, PendingIntent intent, String tag) {
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentIntent(intent);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(context.getResources().getString(R.string.have_new_message));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Stored so cancelNotification can tell whether this is still the notification on screen.
        this.tag = tag;
        Notification n = builder.build();
        notificationManager.notify(notificationId, n);
    }


    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call and
        // updates its extras instead of creating a new one.
        return PendingIntent.getActivity(context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelNotification(String tag) {
        // A null or empty tag, or one that differs from the stored tag, does nothing. For example,
        // after showNotification has cleared the stored tag, no tag cancels what it posted.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(this.tag)) {
                notificationManager.cancel(notificationId);
            }
        }
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    public void clearTag() {
        tag = null;
    }
}
