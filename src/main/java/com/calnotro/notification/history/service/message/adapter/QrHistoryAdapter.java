/*
 * Fills list rows from TitleContent items, putting getTitle into the text view and getTime into
 * the time view. A recycled row is reused and only an empty slot inflates the layout, so both
 * views are looked up and reset for every position.
 */
package com.calnotro.notification.history.service.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnotro.notification.history.service.model.TitleContent;
import com.calnotro.notificationservice.R;

import java.util.List;

/**
 * Rows of stored QR codes: the text and the time it was scanned.
 */
public class QrHistoryAdapter extends ArrayAdapter<TitleContent> {
    private final int layoutResId;

    public QrHistoryAdapter(Context context, int resource, List<TitleContent> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleContent record = getItem(position);
        // The layout passed to the constructor is inflated without attaching it, since the list
        // attaches rows itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        ((TextView) view.findViewById(R.id.qr_item_text)).setText(record.getTitle());
        ((TextView) view.findViewById(R.id.qr_item_time)).setText(record.getTime());
        return view;
    }
}
