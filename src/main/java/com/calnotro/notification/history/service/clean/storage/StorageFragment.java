/*
 * Runs the scan-and-clean screen as the StorageView that it attaches to CleanPresenter. initData
 * creates the presenter, attaches this fragment, asks for the categories and starts the scan.
 * showCategories then builds the JunkAdapter and list header, and later callbacks fill in entries,
 * sizes and progress text. Tapping the BoomView starts its animation and hands the adapter's
 * categories, with their checked flags, to presenter.clean. The confirm dialog opens a new
 * StorageActivity when it is dismissed.
 */
package com.calnotro.notification.history.service.clean.storage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnotro.notification.history.service.core.model.JunkCategories;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.fragment.BaseFragment;
import com.calnotro.notification.history.service.clean.widget.BoomView;
import com.calnotro.notification.history.service.clean.widget.ConfirmDialog;
import com.calnotro.notification.history.service.model.base.JunkNode;
import com.calnotro.notificationservice.R;

import butterknife.BindView;

import java.util.List;

public class StorageFragment extends BaseFragment implements StorageView  {


    @BindView(R.id.expandable_list)
    ExpandableListView expandableList;
    @BindView(R.id.boom_view)
    BoomView boomView;

    /**
     * Created in initData; onResume calls resume on it, so initData must already have run by then.
     */
    private CleanPresenter presenter;

    /**
     * Stays null until showCategories, so deselectGroup, setGroupSize, showJunkData, selectAll and
     * the BoomView click all need the categories shown first.
     */
    private JunkAdapter adapter;

    private View headerView;
    /**
     * progressText and totalSizeText are looked up in headerView inside showCategories; before
     * that, showScanningItem, showCleaningItem and showTotalSize have nothing to write to.
     */
    private TextView progressText;
    private TextView totalSizeText;
    private ConfirmDialog confirmDialog;

    @Override
    public  void   onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void deselectGroup(int groupPosition) {
        adapter.deselectGroup(groupPosition);
    }

    @Override
    public void setGroupSize(int groupPosition, String size) {
        adapter.setGroupSize(groupPosition, size);
    }

    @Override
    public void showJunkData(JunkCategories data) {
        adapter.setData(data);
        boomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScanningItem(JunkItem item) {
        progressText.setText(item.getPath());
    }

    @Override
    public void showTotalSize(String size) {
        totalSizeText.setText(size);
    }

    @Override
    public void showCategories(List<JunkNode> categories) {
        // Relies on headerView having been inflated in initViews.
        adapter = new JunkAdapter(getActivity(), categories);
        expandableList.setGroupIndicator(null);
        expandableList.setChildIndicator(null);
        expandableList.setDividerHeight(0);
        expandableList.setAdapter(adapter);
        expandableList.addHeaderView(headerView);

        progressText = headerView.findViewById(R.id.tv_progress);
        totalSizeText = headerView.findViewById(R.id.tv_total_size);
    }

    /**
     * expand is read as the group's state before the tap: false expands the group, true collapses
     * it.
     */
    @Override
    public void setGroupExpanded(boolean expand, int groupPosition) {
        if (!expand) {
            expandableList.expandGroup(groupPosition);
        } else {
            expandableList.collapseGroup(groupPosition);
        }
    }

    @Override
    public void selectAll() {
        adapter.selectAll();
    }
    @Override
    protected void initViews(View view ,Bundle savedInstanceState){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_storage_head, null, false);
    }

    @Override
    public void showCleaningItem(JunkItem item) {
        progressText.setText(item.getPath());
    }

    @Override
    public void showConfirmDialog() {
        confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.show();
        // The dismiss listener is what leads on from the dialog, by starting a new
        // StorageActivity.
        confirmDialog.setOnDismissListener((dialogInterface) -> {
            startActivity(new Intent(getActivity(), StorageActivity.class));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_storage;
    }
    @Override
    protected void initData(){
        Log.i("StorageFragment====","======initData==========");
        presenter = new CleanPresenter(getActivity());
        presenter.attachView(this);
        presenter.loadCategories();
        presenter.startScan();
    }

    @Override
    protected void initListeners() {
        Log.i("StorageFragment====","======initUiAndListener==========");
        boomView.setViewClickListener(() -> {
            boomView.startBoom();
            presenter.clean(adapter.getCategories());
        });


    }
}
