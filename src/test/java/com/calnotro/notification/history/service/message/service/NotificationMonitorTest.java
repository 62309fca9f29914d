/*
 * Feeds NotificationMonitor one post from com.whatsapp and one from another package, then reads
 * the database through NoticeDao. Only the com.whatsapp post is stored. Its columns are the
 * package as keyword, the ticker as query, the title as key, the text as value, level 0, and the
 * post time as tag. Each stored post also sends one "location.reportsucc" broadcast. posted() is
 * public so that MessageScreensTest can build the same notifications.
 */
package com.calnotro.notification.history.service.message.service;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.model.AppStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {

    @Before
    public void freshDatabase() {
        // Nulls the static NoticeDao instance, so the database starts empty for each test.
        ReflectionHelpers.setStaticField(NoticeDao.class, "instance", null);
    }

    /** What the system hands the listener when a package posts a notification. */
    public static StatusBarNotification posted(String pkg, String ticker, String title, String text, long when) {
        // The Builder form that takes a context also needs a channel id, and "c" fills it.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setTicker(ticker).setContentTitle(title).setContentText(text).build();
        // pkg fills both the package and the op package. The other arguments are id 1, no tag, uid
        // and pid 0, no override group key, and "when" as the post time that the stored tag is
        // taken from.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, when);
    }

    @Test
    public void storesNotificationsOfMonitoredPackagesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMonitor monitor = Robolectric.setupService(NotificationMonitor.class);
        monitor.onNotificationPosted(posted("com.whatsapp", "New message", "Ann", "Hello there", System.currentTimeMillis()));
        monitor.onNotificationPosted(posted("com.example.other", "Other", "Bob", "Not stored", System.currentTimeMillis()));

        AppStats all = new AppStats();
        all.setLevel(-1);
        List<AppStats> rows = NoticeDao.getInstance(app).findMessages(all);
        assertEquals(1, rows.size());
        AppStats row = rows.get(0);
        assertEquals("com.whatsapp", row.getKeyword());
        assertEquals("New message", row.getQuery());
        assertEquals("Ann", row.getKey());
        assertEquals("Hello there", row.getValue());
        assertEquals(0, row.getLevel());
        // The tag's layout is year-month-day hours:minutes:seconds, for example 2-digit fields
        // after a 4-digit year.
        assertTrue(row.getTag().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The stored time is in the layout the date windows compare: posted now means today.
        assertEquals(1, NoticeDao.getInstance(app).findMessagesToday(all).size());
        int reports = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("location.reportsucc".equals(sent.getAction())) reports++;
        }
        // Exactly one broadcast is sent, so the ignored post sends none.
        assertEquals(1, reports);
    }
}
