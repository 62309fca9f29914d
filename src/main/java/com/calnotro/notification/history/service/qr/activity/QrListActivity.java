/*
 * Lists stored QR records read from NoticeDao and opens QrCodeScanResultActivity for the tapped
 * record, passing its title as the "scanResult" extra. onCreate shows an ad through AdManager,
 * then loads the list. The back button shows an ad again and starts CaptureActivity.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.model.TitleContent;
import com.calnotro.notification.history.service.message.adapter.QrHistoryAdapter;
import com.calnotro.notificationservice.R;

import java.util.List;

public class QrListActivity extends AppCompatActivity {
    private ListView          listView;
    private NoticeDao recordManager;

    private List<TitleContent> records;
    private TitleContent selectedRecord;

    private Button                               backButton;
    Context context;

    private void initBackButton() {
        backButton = findViewById(R.id.qr_list_back_icon);
    }

    private void setBackListener() {
        backButton.setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAd();

            // BackClickListener is attached only to backButton in this class, so this check passes
            // for every click it gets; the ad is shown before the check either way.
            if (v == backButton) {
                startActivity(new Intent(QrListActivity.this, CaptureActivity.class));
            }
        }
    }

    private void showAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The close callback is empty, so navigation does not wait for the ad to be
                // closed.
                AdManager.getInstance().showAd(new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qr_list);

        listView = findViewById(R.id.list_view);

        // Has to come before showAd, which reads context.
        context = this;
        showAd();
        recordManager = NoticeDao.getInstance(this);

        initBackButton();
        setBackListener();
        refreshList();
    }

    public void refreshList() {
        // Reloaded from the database on each call, and this list is the one that item taps index
        // into.
        records = recordManager.getQrRecords();
        Log.i("QrListActivity==","qrList==="+records.size());

        // A new adapter is built on each refresh and replaces the previous one entirely.
        QrHistoryAdapter adapter = new QrHistoryAdapter(this, R.layout.qr_detail_item, records);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // index is the row position, which equals the position in records because the
                // adapter was built from this same list.
                selectedRecord = records.get(index);

                Intent intent = new Intent(QrListActivity.this, QrCodeScanResultActivity.class);
                intent.putExtra("scanResult", selectedRecord.getTitle());
                startActivity(intent);
            }
        });
    }

}
