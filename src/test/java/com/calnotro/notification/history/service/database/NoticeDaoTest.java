/*
 * Checks NoticeDao queries on a fresh database for each test. The AppStats fields carry a
 * notification: keyword is the package, key the title, value the text, tag the time as a UTC
 * "yyyy-MM-dd HH:mm:ss" string, and level the favourite flag. Criteria objects reuse the same
 * class, with query as a text filter and level -1 matching every row.
 */
package com.calnotro.notification.history.service.database;

import com.calnotro.notification.history.service.model.AppStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeDaoTest {
    private NoticeDao dao;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance create a new DAO for this test.
        ReflectionHelpers.setStaticField(NoticeDao.class, "instance", null);
        dao = NoticeDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /** UTC time "seconds" after the midnight that began the day "days" before today. */
    private static String afterMidnight(int days, int seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Truncating to whole days gives today's UTC midnight; afterMidnight(0, -1), for example,
        // is 23:59:59 yesterday.
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        return f.format(today - days * 86400000L + seconds * 1000L);
    }

    private void insert(String pkg, String title, String text, String time, int level) {
        AppStats s = new AppStats();
        s.setKeyword(pkg);
        s.setKey(title);
        s.setValue(text);
        s.setTag(time);
        s.setLevel(level);
        dao.insertMessage(s);
    }

    private static AppStats criteria(String query, String pkg, int level) {
        AppStats s = new AppStats();
        s.setQuery(query);
        s.setKeyword(pkg);
        s.setLevel(level);
        return s;
    }

    private static List<String> texts(List<AppStats> rows) {
        List<String> out = new ArrayList<>();
        for (AppStats r : rows) out.add(r.getValue());
        return out;
    }

    @Test
    public void findMessagesFiltersByTextPackageAndFavourite() {
        insert("a.pkg", "t1", "Repayment due", afterMidnight(0, 1), 0);
        insert("a.pkg", "t2", "hello", afterMidnight(0, 1), 1);
        insert("b.pkg", "t3", "PAY now", afterMidnight(0, 1), 0);

        // "pay" matches "PAY now" and "Repayment due" in any case and anywhere in the text; rows
        // with equal times come back last insert first.
        assertEquals(List.of("PAY now", "Repayment due"), texts(dao.findMessages(criteria("pay", null, 0))));
        // Level 1 keeps only the row marked favourite.
        assertEquals(List.of("hello"), texts(dao.findMessages(criteria(null, "a.pkg", 1))));
        // An empty query filters nothing, and level -1 takes both levels.
        assertEquals(List.of("hello", "Repayment due"), texts(dao.findMessages(criteria("", "a.pkg", -1))));
        // The ascending query returns the rows in insert order.
        assertEquals(List.of("Repayment due", "hello", "PAY now"), texts(dao.findMessagesAscending(criteria(null, null, -1))));

        AppStats exact = new AppStats();
        exact.setKey("t2");
        assertEquals(List.of("hello"), texts(dao.searchByTitleAndContent(exact)));
        exact.setValue("hell");
        // Title and content must match exactly, so "hell" does not find "hello".
        assertEquals(0, dao.searchByTitleAndContent(exact).size());
    }

    @Test
    public void dateWindowsCountFromStartOfDay() {
        // Each window takes the first second of its oldest day and drops the last one before it.
        insert("a.pkg", "t", "today", afterMidnight(0, 1), 0);
        insert("a.pkg", "t", "yesterday", afterMidnight(0, -1), 0);
        insert("a.pkg", "t", "week", afterMidnight(7, 1), 0);
        insert("a.pkg", "t", "before week", afterMidnight(7, -1), 0);
        insert("a.pkg", "t", "month", afterMidnight(30, 1), 0);
        insert("a.pkg", "t", "before month", afterMidnight(30, -1), 0);
        AppStats any = criteria(null, "a.pkg", 0);

        assertEquals(List.of("today"), texts(dao.findMessagesToday(any)));
        // The week window starts at midnight seven days back, so "week" is in and "before week" is
        // out.
        assertEquals(List.of("week", "yesterday", "today"), texts(dao.findMessagesLastWeek(any)));
        // The month window works the same way at 30 days back.
        assertEquals(List.of("month", "before week", "week", "yesterday", "today"), texts(dao.findMessagesLastMonth(any)));
    }

    @Test
    public void favouriteSurvivesDeleteUnfavoritedAndDeleteByIdRemovesIt() {
        insert("a.pkg", "t", "keep", afterMidnight(0, 1), 0);
        insert("a.pkg", "t", "drop", afterMidnight(0, 1), 0);
        // The first row in ascending order is the first insert, "keep".
        AppStats keep = dao.findMessagesAscending(criteria(null, null, -1)).get(0);
        dao.markFavorite(keep);
        // Only rows not marked favourite are deleted.
        dao.deleteUnfavorited();
        assertEquals(List.of("keep"), texts(dao.findMessages(criteria(null, null, -1))));
        dao.deleteById(keep);
        assertEquals(0, dao.findMessages(criteria(null, null, -1)).size());
    }
}
