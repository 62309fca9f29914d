package com.calnotro.notification.history.service.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnotro.notificationservice.R;

/**
 * Dialog with a single button that leads to the overlay ("draw over other apps") permission request.
 */
public class PermissionOverlayDialog extends BaseDialog {

    private OverlayListener listener;

    public PermissionOverlayDialog(Context context) {
        super(context);
    }

    @Override
    protected AnimatorSet getShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet getDismissAnimator() {
        return null;
    }

    @Override
    protected float getScaleFactor() {
        return 0.9f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.permission_overlay_dialog;
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupViews() {
        TextView permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    dismiss();
                    listener.onPermissionRequested();
                }
            }
        });
    }

    public interface OverlayListener {
        void onPermissionRequested();
    }
}
