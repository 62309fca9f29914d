/*
 * Fills the main screen's header strip, one item_header view per AppUsageCount, setting its icon
 * and name. The entry width is fixed once in the constructor and applied only when a view is first
 * inflated.
 */
package com.calnotro.notification.history.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.entity.AppUsageCount;
import com.calnotro.notificationservice.R;

import java.util.List;

/**
 * Header entries of the main screen: each shows its name and the drawable whose id it keeps in
 * count; an entry is a fifth of the given screen width wide.
 */
public class HeaderAdapter extends BaseAdapter {
    /**
     * Five entries together span the given width.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Context context;
    private final int itemWidth;
    private final List<AppUsageCount> items;

    public HeaderAdapter(Context context, int width, List<AppUsageCount> items) {
        this.context = context;
        // Integer division drops the remainder. For example, 1080 / 5 gives 216 and 1083 / 5 also
        // gives 216, leaving 3 pixels unused.
        this.itemWidth = width / VISIBLE_ITEMS;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are added or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
            // Inflating against the parent gives the view layout params whose width can be set
            // here. A recycled view keeps the width it was first given.
            view.getLayoutParams().width = itemWidth;
        }
        AppUsageCount item = items.get(position);
        ((ImageView) view.findViewById(R.id.header_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.header_name)).setText(item.getName());
        return view;
    }
}
