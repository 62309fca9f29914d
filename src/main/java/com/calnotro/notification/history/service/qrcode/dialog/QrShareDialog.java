/*
 * Dialog with two buttons that closes on any tap and then reports the choice through an optional
 * ShareCallback set by the caller.
 */
package com.calnotro.notification.history.service.qrcode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calnotro.notificationservice.R;

/**
 * Offers to read the code back off the screen or to save it as an image.
 */
public class QrShareDialog extends Dialog implements View.OnClickListener {

    public interface ShareCallback {
        void onScan();

        void onSave();
    }

    private ShareCallback callback;

    public QrShareDialog(Context context) {
        super(context);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_share);
        findViewById(R.id.qr_share_scan).setOnClickListener(this);
        findViewById(R.id.qr_share_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback runs, so the dialog closes even without a callback and
        // before any screen the callback may open.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.qr_share_scan) {
            callback.onScan();
        } else {
            callback.onSave();
        }
    }
}
