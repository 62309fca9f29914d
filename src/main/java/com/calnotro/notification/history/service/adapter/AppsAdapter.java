/*
 * Shows one group's installed apps as RecyclerView rows inflated from item_app, each with the
 * app's icon, name, category and a lock image. The context does two jobs: it inflates the rows and
 * it receives the taps. It must therefore be a StartActivity, or a tap throws ClassCastException
 * at the cast.
 */
package com.calnotro.notification.history.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.entity.InstalledApp;
import com.calnotro.notificationservice.R;

import java.util.List;

/**
 * The apps of one group on the main screen; the lock mark is selected for a locked app, and a tap
 * hands the group and row to StartActivity.selectApp.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    /**
     * Held by reference, not copied; each bind indexes into it, so a change to the list must be
     * followed by a notify call.
     */
    private final List<InstalledApp> apps;
    private final Context context;
    /**
     * The index of this group on the main screen. Every tap passes it back with the row, so the
     * activity can tell which group's list the row came from.
     */
    private final int groupPosition;

    public AppsAdapter(List<InstalledApp> apps, Context context, int groupPosition) {
        this.apps = apps;
        this.context = context;
        this.groupPosition = groupPosition;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        InstalledApp app = apps.get(position);
        // The icon is loaded again through the package manager on every bind, on the thread that
        // binds.
        holder.icon.setImageDrawable(app.getApplicationInfo().loadIcon(context.getPackageManager()));
        holder.name.setText(app.getAppName());
        holder.category.setText(app.getCategory());
        holder.lock.setSelected(app.isLocked());
        // A new listener is set on each bind. It captures the position at bind time, so the tap
        // reports the row as it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StartActivity) context).selectApp(groupPosition, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Finds the four child views once per inflated row, so binds do not repeat findViewById.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView category;
        final ImageView lock;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            category = itemView.findViewById(R.id.app_category);
            lock = itemView.findViewById(R.id.app_lock);
        }
    }
}
