/*
 * Checks, under Robolectric, that the QR history list shows two stored records with the one
 * inserted last in the first row. It also checks that tapping a row starts
 * QrCodeScanResultActivity with that record's text under "scanResult", and that the back icon
 * starts CaptureActivity. Before each test the NoticeDao singleton is cleared, so getInstance
 * builds a new dao against that test's application.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.model.TitleContent;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrListActivityTest {

    @Before
    public void freshDatabase() {
        // Nulling the static field makes the next getInstance build a new dao for this test's
        // application, instead of reusing one made in an earlier test.
        ReflectionHelpers.setStaticField(NoticeDao.class, "instance", null);
    }

    @Test
    public void listOpensStoredRecord() {
        NoticeDao dao = NoticeDao.getInstance(RuntimeEnvironment.getApplication());
        for (String text : new String[]{"first code", "second code"}) {
            TitleContent record = new TitleContent();
            record.setTitle(text);
            // Both records share one time string, so the time alone cannot order them; the
            // assertions below expect the later insert in row 0.
            record.setTime("2024-01-01 10:00:00");
            dao.insertQrRecord(record);
        }
        QrListActivity list = Robolectric.buildActivity(QrListActivity.class).setup().visible().get();
        // Runs the tasks posted to the main looper during setup before the list and its adapter
        // are read.
        shadowOf(getMainLooper()).idle();
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(2, listView.getAdapter().getCount());
        TextView row = listView.getChildAt(0).findViewById(R.id.qr_item_text);
        // Row 0 holds "second code", the record inserted last.
        assertEquals("second code", row.getText().toString());

        // Position 1 is therefore "first code"; the shadow records the started intent instead of
        // launching the activity.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(QrCodeScanResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("first code", open.getStringExtra("scanResult"));

        list.findViewById(R.id.qr_list_back_icon).performClick();
        // Idles again so work posted by the click runs before the started activity is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
