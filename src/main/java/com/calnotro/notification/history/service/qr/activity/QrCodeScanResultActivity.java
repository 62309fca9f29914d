/*
 * Shows a scanned text passed in the launching Intent's "scanResult" extra and offers copy,
 * open-in-browser, share and back actions on it. onCreate binds the views and sends all their
 * clicks to one shared listener. onResume then reads the extra into scanResult, which the copy,
 * browser and share actions read afterwards, so those actions rely on onResume having run first.
 * The browser action is made visible only when the text starts with "http".
 */
package com.calnotro.notification.history.service.qr.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notificationservice.R;

public class QrCodeScanResultActivity extends AppCompatActivity {

    private TextView  copyButton;
    /**
     * Filled in onResume from the Intent and null before that.
     */
    private String    scanResult;
    private TextView  resultText;
    private ImageView shareButton, browserButton;
    private Button    backButton;

    /**
     * 点击监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            Uri    uri;
            // Dispatch is by view id; the result text view is also registered but has no case
            // here, so tapping it does nothing.
            switch (v.getId()) {
                case R.id.copy_btn:
                    // The label switches to the copied-state string before the copy and is not
                    // switched back anywhere in this class.
                    copyButton.setText(R.string.i_copy_clipboard_text);
                    copyToClipboard(scanResult);
                    break;
                case R.id.browser_btn:
                    // Uri.parse takes the text as it is; the system chooses which app handles
                    // ACTION_VIEW on that URI.
                    uri = Uri.parse(scanResult);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case R.id.share_btn:
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, scanResult);
                    intent.setType("text/plain");
                    // createChooser always shows an app picker titled with the select_sharing_apps
                    // string, even when a default share target exists.
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_sharing_apps)));
                    break;
                case R.id.qr_result_btn_back:
                    // Starts StartActivity on top of this one instead of finishing it, so this
                    // screen stays in the back stack.
                    startActivity(new Intent(QrCodeScanResultActivity.this, StartActivity.class));
                    break;
            }
        }
    };

    /**
     * 剪切板
     */
    public void copyToClipboard(String text) {
        // Replaces the system clipboard's primary clip with a plain-text clip labelled "Label".
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_result_layout);

        copyButton = findViewById(R.id.copy_btn);
        resultText = findViewById(R.id.qr_scan_text);
        shareButton = findViewById(R.id.share_btn);
        browserButton = findViewById(R.id.browser_btn);
        backButton = findViewById(R.id.qr_result_btn_back);


        copyButton.setOnClickListener(clickListener);
        resultText.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        browserButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read on every resume, not only once; getIntent keeps returning the launching Intent
        // unless setIntent replaces it.
        scanResult = intent.getStringExtra("scanResult");
        resultText.setText(scanResult);
        if(scanResult.startsWith("http")) {
            browserButton.setVisibility(View.VISIBLE);
        }

    }
}
