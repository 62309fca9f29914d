/*
 * Receives every posted notification from the system listener. Only packages in the JSON list
 * stored under "packageNames" are kept. The package, ticker, title, text and UTC post time are
 * copied into an AppStats and inserted through NoticeDao, and a broadcast is sent after
 * insertMessage returns.
 */
package com.calnotro.notification.history.service.message.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stores each notification posted by a package of the saved "packageNames" list and tells the
 * history screen with a "location.reportsucc" broadcast.
 */
public class NotificationMonitor extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // The list is read and parsed again on each notification, so changes to the choice of apps
        // apply at once. An empty or unset list means nothing is stored.
        if (!PreferenceUtils.getList(this, "packageNames").contains(packageName)) {
            return;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        // Field mapping of NoticeDao: keyword = package, query = ticker, key = title,
        // value = text, tag = post time, level = favourite (0).
        AppStats stats = new AppStats();
        stats.setKeyword(packageName);
        stats.setQuery(text(notification.tickerText));
        stats.setKey(text(extras.getCharSequence(Notification.EXTRA_TITLE)));
        stats.setValue(text(extras.getCharSequence(Notification.EXTRA_TEXT)));
        // UTC "yyyy-MM-dd HH:mm:ss", the layout SQLite's datetime() gives for the date queries.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        stats.setTag(format.format(new Date(sbn.getPostTime())));
        stats.setLevel(0);
        NoticeDao.getInstance(this).insertMessage(stats);
        sendBroadcast(new Intent("location.reportsucc"));
    }

    private static String text(CharSequence cs) {
        // Missing extras stay null instead of turning into the text "null".
        return cs == null ? null : cs.toString();
    }
}
