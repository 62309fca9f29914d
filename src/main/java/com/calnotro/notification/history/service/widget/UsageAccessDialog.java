/*
 * Dialog with a single permission button: a tap dismisses the dialog and then calls the
 * UsageAccessListener's onPermissionRequested.
 */
package com.calnotro.notification.history.service.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnotro.notificationservice.R;

public class UsageAccessDialog extends BaseDialog {

    private TextView permissionButton;

    /**
     * Set through setListener and may stay null, which the click handler checks.
     */
    private UsageAccessListener listener;

    public UsageAccessDialog(Context context) {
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
        return R.layout.usage_access_dialog;
    }

    public void setListener(UsageAccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupViews() {
        permissionButton =  findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the tap does nothing and the dialog stays open; with one,
                // dismiss is called before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onPermissionRequested();
                }
            }
        });
    }

    public interface UsageAccessListener {
        void onPermissionRequested();
    }
}
