/*
 * Shows each AppSelection as a row with icon, label and checkbox, and keeps the checked package
 * names in a preference list stored under "packageNames". Each checkbox change reads the stored
 * list, adds or removes that row's package, and writes the whole list back.
 */
package com.calnotro.notification.history.service.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppSelection;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter {
    private final int layoutResId;
    /**
     * Holds only the item bound by the latest getView call; it is overwritten for each row.
     */
    AppSelection currentItem;

    public AppListAdapter(Context context, int resource, List<AppSelection> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    /**
     * Replaced with the stored list on every checkbox change, so the empty list it starts with is
     * never what gets written.
     */
    private List<String> selectedPackages = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = (AppSelection) getItem(position);
        // The listener must act on this row's item, not on the last one bound
        final AppSelection rowItem = currentItem;
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        ((ImageView) view.findViewById(R.id.icon_image)).setImageDrawable(currentItem.getIcon());
        ((TextView) view.findViewById(R.id.app_name)).setText(currentItem.getLabel());
        CheckBox checkBox = view.findViewById(R.id.app_select);
        // The box is set before the listener is attached, so setting the initial state does not
        // write to preferences.
        checkBox.setChecked(currentItem.isEnabled());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rereading the list on each change keeps changes made from other rows instead of
                // overwriting them with an old copy.
                selectedPackages = PreferenceUtils.getList(AppLockApplication.getInstance().getContext(), "packageNames");
                if (isChecked) {
                    // The contains checks keep the stored list free of duplicates and make
                    // unchecking an absent package do nothing.
                    if (!selectedPackages.contains(rowItem.getPackageName())) {
                        selectedPackages.add(rowItem.getPackageName());
                    }
                    Log.i("selected", "buttonView 选中   " + buttonView.getText());
                } else {
                    if (selectedPackages.contains(rowItem.getPackageName())) {
                        selectedPackages.remove(rowItem.getPackageName());
                    }
                    Log.i("selected", "buttonView 未选中   " + buttonView.getText());
                }
                PreferenceUtils.putList(AppLockApplication.getInstance().getContext(), "packageNames", selectedPackages);
            }
        });
        return view;
    }
}
