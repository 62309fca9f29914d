/*
 * A title-less dialog built from dialog_clean_confirm.
 */
package com.calnotro.notification.history.service.clean.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.calnotro.notificationservice.R;

/**
 * Tells that the clean is done; its button closes it.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_confirm);
        findViewById(R.id.btn_confirm).setOnClickListener(view -> dismiss());
    }
}
