/*
 * Dialog that lists lock delay choices in a RecyclerView and broadcasts the one the user taps.
 * setupViews pairs each label from the lock_time_array resource with a millisecond value and gives
 * the list and the preselected time to LockTimeAdapter. It then turns each item click into a
 * broadcast that carries the UsageRecord and an isLast flag.
 */
package com.calnotro.notification.history.service.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnotro.notification.history.service.adapter.LockTimeAdapter;
import com.calnotro.notification.history.service.entity.UsageRecord;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

public class LockTimeDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private String selectedTime;
    private List<UsageRecord> lockTimes;
    private LockTimeAdapter adapter;
    private Context context;

    public LockTimeDialog(Context context, String selectedTime) {
        super(context);
        this.context = context;
        this.selectedTime = selectedTime;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lock_select_time;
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
    /**
     * Only updates the stored field; this method does not pass the new value to an adapter already
     * built in setupViews.
     */
    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void setupViews() {
        // Taps outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        String[] times = context.getResources().getStringArray(R.array.lock_time_array);
        // Values match the labels by index: 15 s, 30 s, 1 min, 3 min (1000 × 60 × 3 = 180000 ms),
        // 5 min, 10 min, 30 min, then 0. The label array must have at most these eight entries, or
        // values[i] throws ArrayIndexOutOfBoundsException; extra values are ignored.
        Long[] values = {1000l * 15, 1000l * 30, 1000l * 60, 1000l * 60 * 3, 1000l * 60 * 5, 1000l * 60 * 10, 1000l * 60 * 30, 0l};
        lockTimes = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            UsageRecord info = new UsageRecord();
            info.setLabel(times[i]);
            info.setDelayMillis(values[i]);
            lockTimes.add(info);
        }

        adapter = new LockTimeAdapter(lockTimes, context);
        recyclerView.setAdapter(adapter);
        adapter.setSelectedTime(selectedTime);
        adapter.setOnItemClickListener(new LockTimeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(UsageRecord info, boolean isLast) {
                // Sent as a broadcast with the action on_item_click_action, so any receiver
                // registered for that action gets the chosen record and the isLast flag.
                Intent intent = new Intent();
                intent.putExtra("info", info);
                intent.putExtra("isLast", isLast);
                intent.setAction("on_item_click_action");
                context.sendBroadcast(intent);
            }
        });
    }
}
