/*
 * Feeds an expandable list of junk categories, each a JunkGroup whose children are JunkEntry rows
 * backed by either a JunkItem (file size) or an AppProcessInfo (memory). StorageFragment creates
 * it with the category list and then calls setData, setGroupSize, selectAll and deselectGroup as
 * results arrive. Each of those changes the shared groups and then calls notifyDataSetChanged.
 * Checkbox taps on group or child rows update the entries' checked flags and recompute the checked
 * total. That total is posted on RxBus as a PathHolder string rather than returned or stored.
 */
package com.calnotro.notification.history.service.clean.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import com.calnotro.notification.history.service.core.model.AppProcessInfo;
import com.calnotro.notification.history.service.core.model.JunkCategories;
import com.calnotro.notification.history.service.core.model.JunkEntry;
import com.calnotro.notification.history.service.core.model.JunkGroup;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.core.file.DensityUtils;
import com.calnotro.notification.history.service.core.file.SizeFormatter;
import com.calnotro.notification.history.service.fragment.BaseViewHolder;
import com.calnotro.notification.history.service.holder.GroupToggleEvent;
import com.calnotro.notification.history.service.holder.PathHolder;
import com.calnotro.notification.history.service.model.base.JunkNode;
import com.calnotro.notification.history.service.util.bus.RxBus;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

public class JunkAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Every element is cast to JunkGroup throughout, so the list must hold only JunkGroup nodes;
     * getCategories hands back this same list object, checked flags included.
     */
    private List<JunkNode> categories;

    public JunkAdapter(Context context, List<JunkNode> categories) {
        this.mContext = context;
        this.categories = categories;
    }

    /**
     * Walks every group and sums the checked entries: a JunkItem contributes its size, otherwise
     * an AppProcessInfo contributes its memory, and an entry with neither is skipped. For example,
     * checked entries of 600 and 400 bytes give 1000, which SizeFormatter turns into "1 K"; with
     * nothing checked the total is 0 and "0 B" is posted.
     */
    private void updateSelectedSize() {
        long size = 0;
        for (int i = 0; i < categories.size(); i++) {
            JunkGroup group = (JunkGroup) categories.get(i);
            if (group.getItems() != null) {
                List<JunkEntry> items = group.getItems();
                for (JunkEntry item : items) {
                    if (item.isChecked()) {
                         long sz;
                        if (item.getJunkItem() != null) {
                            sz  = item.getJunkItem().getSize();
                        } else if (item.getProcessInfo() != null) {
                             sz  = item.getProcessInfo().getMemory();
                        } else {
                            continue;
                        }
                        size += sz;
                    }
                }
            }
        }
        // The total is only published as a PathHolder event; the adapter keeps no copy of it.
        RxBus.getInstance().post(new PathHolder(SizeFormatter.format(size).toString()));
    }

    public List<JunkNode> getCategories() {
        return categories;
    }

    /**
     * Hiding the progress bar also brings the group's checkbox back, since getGroupView shows
     * exactly one of the two.
     */
    public void deselectGroup(int groupPosition) {
        JunkGroup group = (JunkGroup) categories.get(groupPosition);
        group.setProgressVisible(false);
        notifyDataSetChanged();
    }

    public void setGroupSize(int groupPosition, String size) {
        JunkGroup group = getGroupItem(groupPosition);
        group.setTotalSize(size);
        notifyDataSetChanged();
    }

    /**
     * Assumes at least five categories and that data.getGroup answers for indexes 0 to 4. Entries
     * are appended to whatever each group already holds, so a second call adds them again; set
     * writes the same group object back into its slot.
     */
    public void setData(JunkCategories data) {
        for (int i = 0; i < 5; i++) {
            JunkGroup group = (JunkGroup) categories.get(i);
             ArrayList<JunkEntry> items = data.getGroup(i);
            for (int j = 0; j < items.size(); j++) {
                group.addItem(items.get(j));
            }
            categories.set(i, group);
        }
        notifyDataSetChanged();
    }

    public JunkGroup getGroupItem(int position) {
        return (JunkGroup) categories.get(position);
    }

    /**
     * Only the first five groups get their progress bar shown, which in getGroupView also hides
     * their checkboxes.
     */
    public void selectAll() {
        for (int i = 0; i < 5; i++) {
            JunkGroup group = (JunkGroup) categories.get(i);
            group.setProgressVisible(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((JunkGroup) categories.get(groupPosition)).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A recycled row keeps its BaseViewHolder in the view tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            // Inflating with a null parent drops the layout's own root params, so a full-width, 60
            // dp tall size is set explicitly.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_junk_child, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 60F)));
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        JunkGroup group = (JunkGroup) categories.get(groupPosition);
         JunkEntry item = group.getItem(childPosition);

         JunkItem junkItem = item.getJunkItem();
         AppProcessInfo processInfo = item.getProcessInfo();
        ((CheckBox) holder.findView(R.id.cb_junk)).setOnCheckedChangeListener(null);
        if (junkItem != null) {
            holder.setText(R.id.tv_title, junkItem.getName());
            holder.setText(R.id.tv_total_size, SizeFormatter.format(junkItem.getSize()).toString());
            holder.setChecked(R.id.cb_junk,item.isChecked());
            holder.setVisible(R.id.pb_junk, false);
            holder.setImageResource(R.id.iv_icon, R.drawable.icon_cache_blue_24dp);
        } else if (processInfo != null) {
            holder.setText(R.id.tv_title, processInfo.getAppName());
            holder.setText(R.id.tv_total_size, SizeFormatter.format(processInfo.getMemory()).toString());
            holder.setImageDrawable(R.id.iv_icon, processInfo.getIcon());
            holder.setChecked(R.id.cb_junk,item.isChecked());
            holder.setVisible(R.id.pb_junk,  false);
        }

        ((CheckBox) holder.findView(R.id.cb_junk)).setOnCheckedChangeListener((compoundButton, isChecked) -> {
            item.setChecked(isChecked);
            updateSelectedSize();
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups whose item list is null show no children.
        if (((JunkGroup) categories.get(groupPosition)).getItems() == null) {
            return 0;
        }
        return ((JunkGroup) categories.get(groupPosition)).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_junk_type, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 60F)));
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        JunkGroup group = (JunkGroup) categories.get(groupPosition);
        holder.setText(R.id.tv_title, group.getTitle());
        holder.setText(R.id.tv_total_size, group.getTotalSize());
        holder.setImageResource(R.id.iv_icon, group.getIconResourceId());
        ((CheckBox) holder.findView(R.id.cb_junk)).setOnCheckedChangeListener(null);
        // Checked state is applied while no listener is attached, for the same recycling reason as
        // in getChildView.
        holder.setChecked(R.id.cb_junk, group.isChecked());
        // Progress bar and checkbox are mutually exclusive: while a group shows progress, its
        // checkbox is hidden.
        holder.setVisible(R.id.pb_junk, group.isProgressVisible());
        holder.setVisible(R.id.cb_junk, !group.isProgressVisible());

        convertView.setFocusable(true);
        // A tap anywhere on the row does not toggle the list itself; it posts the group's current
        // expanded state and position as a GroupToggleEvent.
        convertView.setOnClickListener(view -> RxBus.getInstance().post(new GroupToggleEvent(isExpanded, groupPosition)));

        ((CheckBox) holder.findView(R.id.cb_junk)).setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // A group toggle cascades to every child entry, then the total is reposted and
            // notifyDataSetChanged redraws the child checkboxes to match.
            group.setChecked(isChecked);
            if (group.getItems() != null) {
                if (group.isChecked()) {
                    for (int i = 0; i < group.getItems().size(); i++) {
                        JunkEntry item = group.getItem(i);
                        item.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < group.getItems().size(); i++) {
                        JunkEntry item = group.getItem(i);
                        item.setChecked(false);
                    }
                }
            }

            categories.set(groupPosition, group);
            updateSelectedSize();
            notifyDataSetChanged();
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
