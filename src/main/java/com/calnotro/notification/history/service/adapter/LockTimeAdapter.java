/*
 * Lists lock-delay choices as item_lock_time rows, each showing a record's label and a check mark
 * when that label equals the selected time. A tap goes to the optional ItemClickListener, together
 * with whether the row is the last in the list.
 */
package com.calnotro.notification.history.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.notification.history.service.entity.UsageRecord;
import com.calnotro.notificationservice.R;

import java.util.List;

/**
 * Rows of lock delays (label in packageName); the row whose label is the selected time is marked,
 * and a tap reports the row and whether it is the last one.
 */
public class LockTimeAdapter extends RecyclerView.Adapter<LockTimeAdapter.TimeViewHolder> {
    private final List<UsageRecord> times;
    private final Context context;
    /**
     * Compared with each label through equals. When it is null or matches no label, no row shows
     * the mark.
     */
    private String selectedTime;
    private ItemClickListener listener;

    public LockTimeAdapter(List<UsageRecord> times, Context context) {
        this.times = times;
        this.context = context;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
        // Every row is rebound, so the previously marked row also clears its mark.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lock_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, final int position) {
        final UsageRecord info = times.get(position);
        holder.name.setText(info.getLabel());
        // INVISIBLE rather than GONE keeps the mark's space, so labels stay aligned whether or not
        // they are marked.
        holder.check.setVisibility(info.getLabel().equals(selectedTime) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    // The bind-time position is compared with the list's current size. With 4
                    // rows, the row at position 3 reports true.
                    listener.onItemClick(info, position == times.size() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        TimeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.lock_time_name);
            check = itemView.findViewById(R.id.lock_time_check);
        }
    }

    public interface ItemClickListener {
        void onItemClick(UsageRecord info, boolean isLast);
    }
}
