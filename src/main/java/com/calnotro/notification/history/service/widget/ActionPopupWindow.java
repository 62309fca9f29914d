/*
 * Popup window tied to the given activity that also serves as a view click listener; only the
 * activity reaches the PopupWindow constructor.
 */
package com.calnotro.notification.history.service.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class ActionPopupWindow extends PopupWindow implements View.OnClickListener {
    public ActionPopupWindow(Activity context, String packageName, boolean isShowWhitelist) {
        super(context);
    }

    @Override
    public void onClick(View view) {
    }
}
