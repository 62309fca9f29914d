/*
 * Binds AppStats records to rows: each record supplies the ticker, time, title and content text,
 * while the app name and icon come from the application's current config, so every row shows the
 * same app. A new row view is inflated for each position.
 */
package com.calnotro.notification.history.service.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notificationservice.R;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter {
    private final int layoutResId;

    public HistoryAdapter(Context context, int resource, List<AppStats> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppStats record = (AppStats) getItem(position);
        AppRecord appInfo = AppLockApplication.getInstance().getConfig();
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        ((TextView) view.findViewById(R.id.ticker_text)).setText(record.getQuery());
        ((TextView) view.findViewById(R.id.crete_time)).setText(record.getTag());
        ((TextView) view.findViewById(R.id.title_text)).setText(record.getKey());
        ((TextView) view.findViewById(R.id.text_content)).setText(record.getValue());
        // With no config set, the name and icon views keep whatever the layout defines.
        if (appInfo != null) {
            ((TextView) view.findViewById(R.id.app_name)).setText(appInfo.getLabel());
            ((ImageView) view.findViewById(R.id.icon_image)).setImageDrawable(appInfo.getIcon());
        }
        return view;
    }
}
