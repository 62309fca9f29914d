/*
 * Reuses UsageAccessDialog entirely and only swaps in its own layout; OverlayListener adds no
 * methods to UsageAccessListener.
 */
package com.calnotro.notification.history.service.widget;

import android.content.Context;

import com.calnotro.notificationservice.R;

/**
 * The usage-access dialog's form for the overlay ("draw over other apps") permission request.
 */
public class PermissionOverlayDialog extends UsageAccessDialog {

    public PermissionOverlayDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.permission_overlay_dialog;
    }

    public interface OverlayListener extends UsageAccessListener {
    }
}
