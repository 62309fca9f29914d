/*
 * Shows six filter buttons and a close button in a title-less dialog, and routes every click,
 * including the close button's, to the listener. Nothing here dismisses the dialog or stores a
 * flag; the listener does that. BUTTON_IDS and FLAGS are parallel arrays that must keep the same
 * length and order, since updateButtonStates pairs them by index.
 */
package com.calnotro.notification.history.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.calnotro.notificationservice.R;

/**
 * The six list filters of the detail screen plus a close button. Every click goes to the
 * listener; the button of the filter stored as "filterFlag" is shown selected.
 */
public class FilterDialog extends Dialog implements View.OnClickListener {

    public interface OnFilterClickListener {
        void onClick(View v);
    }

    /**
     * Index i here is the button for FLAGS[i].
     */
    private static final int[] BUTTON_IDS = {R.id.custom_btn, R.id.new_first_btn, R.id.old_first_btn,
            R.id.today_btn, R.id.week_btn, R.id.month_btn};
    private static final String[] FLAGS = {"custom", "newFirst", "oldFirst", "today", "week", "month"};

    private final OnFilterClickListener listener;

    public FilterDialog(Context context, OnFilterClickListener listener) {
        super(context);
        this.listener = listener;
        // Must come before setContentView, which adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_filter_dialog);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.close_btn).setOnClickListener(this);
        // Sets the initial marks. Call it again after the stored flag changes so the marks follow.
        updateButtonStates();
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    /** Marks the button of the stored filter as selected and the others as not. */
    public void updateButtonStates() {
        // With no stored flag, "custom" is used, so the custom button starts selected. A flag that
        // matches none of FLAGS leaves every button unselected.
        String flag = PreferenceUtils.getPreference(getContext(), "filterFlag", "custom");
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            findViewById(BUTTON_IDS[i]).setSelected(FLAGS[i].equals(flag));
        }
    }
}
