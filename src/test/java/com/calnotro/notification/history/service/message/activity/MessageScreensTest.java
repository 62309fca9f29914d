/*
 * Drives the notification-history screens with Robolectric, using notifications fed straight into
 * NotificationMonitor through NotificationMonitorTest.posted. setUp resets the NoticeDao
 * singleton, enables the monitor as a notification listener, installs one app and starts the
 * monitor. The tests then build the intro, apps list, app picker, detail and favourites screens in
 * turn. Popup menus are reached by taking the newest window from WindowManagerGlobal and clicking
 * an entry of the ListView inside it. Each menu click is preceded and followed by a 100 ms settle,
 * so the window exists and its action has run.
 */
package com.calnotro.notification.history.service.message.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.message.service.NotificationMonitor;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.model.AppSelection;
import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.calnotro.notification.history.service.message.service.NotificationMonitorTest.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private static final String PKG = "com.whatsapp";
    private Application app;
    private NotificationMonitor monitor;

    @Before
    public void setUp() {
        // A static NoticeDao instance would outlive the test, so it is nulled here and the next
        // getInstance opens the database afresh.
        ReflectionHelpers.setStaticField(NoticeDao.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // Puts NotificationMonitor in the secure setting that lists enabled notification
        // listeners, the way the system records it once access is granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitor.class).flattenToString());
        TestApps.install(PKG, "WhatsApp", false);
        monitor = Robolectric.setupService(NotificationMonitor.class);
    }

    /** The app posts a notification, "daysAgo" days back, that the monitor stores. */
    private void store(String text, int daysAgo) {
        // The long literal keeps the product in long arithmetic. For example, 60 days is
        // 5,184,000,000 ms, which is more than an int can hold.
        monitor.onNotificationPosted(posted(PKG, "ticker " + text, "t", text,
                System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /**
     * Advances the main looper 100 ms, so posted UI work such as popup windows and list reloads
     * has run.
     */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are AppStats rows, and getValue holds the notification text, as
            // NotificationMonitorTest shows.
            out.add(((AppStats) list.getAdapter().getItem(i)).getValue());
        }
        return out;
    }

    private static String rowText(ListView list, int pos, int id) {
        // Asks the adapter for a fresh row view at that position instead of reading an on-screen
        // child, so no layout pass is needed.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the row, then the given entry of the popup menu it opens. */
    private static void tapRowMenu(ListView list, int row, int entry) {
        settle();
        // getChildAt needs the list laid out, which is why settle runs first.
        list.performItemClick(list.getChildAt(row), row, 0);
        tapPopupEntry(entry);
    }

    private static void tapPopupEntry(int entry) {
        settle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the window added last, so the search for its ListView starts from the end
        // of the window list.
        ListView menu = findList(windows.get(windows.size() - 1));
        // Entries are indexed in the menu's own order. In DataActivity's menu, for example, 0
        // opens a dialog, 1 opens AppActivity and 2 deletes rows.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, 0);
        settle();
    }

    /**
     * Walks the view tree depth first and returns the first ListView it meets, or null when there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void openDetailsOf(String pkg) {
        AppRecord record = new AppRecord();
        record.setPackageName(pkg);
        record.setLabel("WhatsApp");
        // DetailActivity shows the app held in AppLockApplication's config, the same place a row
        // tap in DataActivity writes to.
        AppLockApplication.getInstance().setConfig(record);
    }

    @Test
    public void introPagesDotsAndNextButton() {
        MessageStartActivity a = Robolectric.buildActivity(MessageStartActivity.class).setup().get();
        // Four indicator dots, one for each of the four pager pages.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll)).getChildCount());
        View next = a.findViewById(R.id.btn);
        ViewPager pager = a.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        // On the last page, index 3, the next button shows. Tapping it opens DataActivity and
        // finishes the intro.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(DataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void appsListShowsLatestNotificationSearchesAndReloadsOnBroadcast() {
        store("first", 0);
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("WhatsApp", rowText(list, 0, R.id.app_name));
        assertEquals("first", rowText(list, 0, R.id.text_content));
        // The time column shows the row's stored tag, the formatted time the notification was
        // posted.
        assertEquals(NoticeDao.getInstance(app).findMessages(new AppStats()).get(0).getTag(), rowText(list, 0, R.id.crete_time));

        // The monitor's broadcast after storing makes the open list reload, so the app's row now
        // shows the newer text.
        store("second", 0);
        settle();
        assertEquals("second", rowText(list, 0, R.id.text_content));

        SearchView search = a.findViewById(R.id.search);
        // "telegram" matches nothing, and "whats" brings the one app back.
        search.setQuery("telegram", false);
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("whats", false);
        assertEquals(1, list.getAdapter().getCount());

        // A row tap writes the app into AppLockApplication's config and then starts
        // DetailActivity.
        list.performItemClick(null, 0, 0);
        assertEquals(PKG, AppLockApplication.getInstance().getConfig().getPackageName());
        assertEquals(DetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensChooserDeletesUnfavouritedAndSettingsLeadsToIntro() {
        store("old", 0);
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        View menu = a.findViewById(R.id.ic_menu_button);
        menu.performClick();
        tapPopupEntry(1);
        assertEquals(AppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        menu.performClick();
        tapPopupEntry(2);
        AppStats all = new AppStats();
        // Level -1 is the query NotificationMonitorTest also uses to read every stored row. None
        // remain after menu entry 2.
        all.setLevel(-1);
        assertEquals(0, NoticeDao.getInstance(app).findMessages(all).size());

        menu.performClick();
        tapPopupEntry(0);
        // Entry 0 opens a dialog, and its negative button leads back to the intro screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        assertEquals(MessageStartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tickingAnAppStoresItAsMonitoredAndALaterSearchShowsItTicked() {
        TestApps.install("com.example.chat", "Chat", false);
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        SearchView search = a.findViewById(R.id.app_search);
        search.setQuery("Cha", false);
        ListView list = a.findViewById(R.id.app_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.chat", ((AppSelection) list.getAdapter().getItem(0)).getPackageName());
        CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.app_select);
        assertFalse(box.isChecked());
        // Ticking adds the package to the "packageNames" list in PreferenceUtils. A later search
        // rebuilds the items from that list, so the row comes back enabled, and unticking removes
        // the package.
        box.performClick();
        assertTrue(PreferenceUtils.getList(app, "packageNames").contains("com.example.chat"));
        search.setQuery("Chat", false);
        assertTrue(((AppSelection) list.getAdapter().getItem(0)).isEnabled());
        box.performClick();
        assertFalse(PreferenceUtils.getList(app, "packageNames").contains("com.example.chat"));
    }

    @Test
    public void clearedSearchAndEachFilterChoiceChangeTheDetailList() {
        store("n0", 0);
        store("n3", 3);
        store("n20", 20);
        store("n60", 60);
        openDetailsOf(PKG);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        // With no filter chosen, rows come in post order with the oldest first, so n60, posted 60
        // days back, leads.
        assertEquals(List.of("n60", "n20", "n3", "n0"), texts(list));
        SearchView search = a.findViewById(R.id.search);
        search.setQuery("zzz", false);
        // A search that matched nothing, once cleared, must bring back the full list.
        search.setQuery("", false);
        assertEquals(List.of("n60", "n20", "n3", "n0"), texts(list));

        // Each choice changes the open list at once, and a later search keeps it; the windows
        // themselves are NoticeDaoTest's.
        int[] buttons = {R.id.old_first_btn, R.id.custom_btn, R.id.today_btn, R.id.week_btn, R.id.month_btn, R.id.new_first_btn};
        // Each string pairs with the button at the same index. For example, today_btn keeps only
        // n0, week_btn keeps n3 and n0, and month_btn keeps n20, n3 and n0.
        String[] expected = {"[n0, n3, n20, n60]", "[n60, n20, n3, n0]", "[n0]", "[n3, n0]", "[n20, n3, n0]", "[n60, n20, n3, n0]"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(R.id.filter_button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            assertTrue(dialog.findViewById(buttons[i]).isSelected());
            assertEquals(expected[i], texts(list).toString());
            dialog.findViewById(R.id.close_btn).performClick();
            assertFalse(dialog.isShowing());
            // Alternates between "n", which matches every row, and an empty query, so the filtered
            // result has to survive both kinds of search.
            search.setQuery(i % 2 == 0 ? "n" : "", false);
            assertEquals(expected[i], texts(list).toString());
        }
    }

    @Test
    public void favouriteMovesARowToFavoritesAndDeleteRemovesIt() {
        store("a", 0);
        store("b", 0);
        openDetailsOf(PKG);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        assertEquals(List.of("b", "a"), texts(list));

        // On the detail rows, entry 0 favourites a row, entry 2 launches the row's app and entry 1
        // deletes the row. Once b is favourited and the rest is deleted, the detail list is empty.
        tapRowMenu(list, 0, 0);
        tapRowMenu(list, 1, 2);
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(PKG, launch.getComponent().getPackageName());
        // An app with no launcher activity has nothing to open and the list stays.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(PKG, PKG + ".Main"));
        tapRowMenu(list, 1, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        tapRowMenu(list, 1, 1);
        assertEquals(0, list.getAdapter().getCount());

        a.findViewById(R.id.favorite_button).performClick();
        Intent fav = shadowOf(a).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), fav.getComponent().getClassName());
        FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class, fav).setup().get();
        ListView favList = f.findViewById(R.id.list_view);
        // Only the favourited row b appears on the favourites screen.
        assertEquals(List.of("b"), texts(favList));

        // On the favourites menu, entry 0 copies the row's ticker text to the clipboard and entry
        // 1 removes the row.
        tapRowMenu(favList, 0, 0);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ticker b", cm.getText().toString());
        tapRowMenu(favList, 0, 1);
        assertEquals(0, favList.getAdapter().getCount());
    }
}
