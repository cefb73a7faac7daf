/*
 * Posts and cancels the app's notifications. mBuilder keeps the builder of the last notification
 * posted, so its text can be changed and the notification re-posted under the same id.
 */
package com.qualato.central.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtil {

    public static NotificationCompat.Builder mBuilder;

    /**
     * Tapping the notification starts intent. A fixa (fixed) notification cannot be swiped away
     * and only alerts the first time it is posted, as fits the technician tracking updates.
     */
    public static void create(Context context, Intent intent, String titulo, String mensagem, int id, boolean fixa, String canal) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(canal) == null) {
            CharSequence nome = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(canal, nome, NotificationManager.IMPORTANCE_HIGH));
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        int icone = context.getApplicationInfo().icon;
        mBuilder = new NotificationCompat.Builder(context, canal)
                .setSmallIcon(icone != 0 ? icone : android.R.drawable.stat_notify_chat)
                .setContentTitle(titulo)
                .setContentText(mensagem)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(!fixa)
                .setOngoing(fixa)
                .setOnlyAlertOnce(fixa);

        manager.notify(id, mBuilder.build());
    }

    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
