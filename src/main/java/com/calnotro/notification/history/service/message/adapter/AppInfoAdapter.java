/*
 * Binds AppRecord items to list rows, showing each app's icon, label, date and title, and choosing
 * which text goes into the content view.
 */
package com.calnotro.notification.history.service.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notificationservice.R;

import java.util.List;

public class AppInfoAdapter extends ArrayAdapter {

    private final int layoutResId;

    public AppInfoAdapter(Context context, int resource, List<AppRecord> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppRecord appInfo = (AppRecord) getItem(position);
        // A new row is inflated on every call, so convertView is never reused.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        ((ImageView) view.findViewById(R.id.icon_image)).setImageDrawable(appInfo.getIcon());
        ((TextView) view.findViewById(R.id.app_name)).setText(appInfo.getLabel());
        ((TextView) view.findViewById(R.id.crete_time)).setText(appInfo.getDate());
        ((TextView) view.findViewById(R.id.title_text)).setText(appInfo.getTitle());
        // For this one package name the row shows the record's detail text; every other package
        // shows its summary.
        if ("com.tencent.mobileqq".equals(appInfo.getPackageName())) {
            ((TextView) view.findViewById(R.id.text_content)).setText(appInfo.getDetail());
        } else {
            ((TextView) view.findViewById(R.id.text_content)).setText(appInfo.getSummary());
        }
        return view;
    }
}
