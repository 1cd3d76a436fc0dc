/*
 * Creates the location channel and returns a builder for a notice under it. Callers on API 26 and
 * later call getAndroidChannelNotification, then finish and build the returned builder.
 */
package com.talvitec.driver.logistics.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.RequiresApi;

import com.talvitec.driver.logistics.R;

/**
 * The notice that keeps background location in the foreground (API 26 and later need a channel).
 */
@RequiresApi(26)
public class NotificationUtils extends ContextWrapper {

    private static final String CHANNEL_ID = "location";
    private static final String CHANNEL_NAME = "后台定位";

    public NotificationUtils(Context base) {
        super(base);
    }

    public Notification.Builder getAndroidChannelNotification(String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every call; re-creating a channel with an existing id does not add a second
        // channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        // Returned unbuilt, so the caller can add more settings before build.
        return new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());
    }
}
