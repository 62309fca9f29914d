/*
 * Callbacks that StorageFragment implements and passes to CleanPresenter.attachView: per-group
 * progress, size, expansion and select-all, scan and clean progress text, the total size, the
 * category list, the junk data and a confirm dialog.
 */
package com.calnotro.notification.history.service.clean.storage;

import com.calnotro.notification.history.service.core.model.JunkCategories;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.model.base.JunkNode;

import java.util.List;

interface StorageView {


    void deselectGroup(int groupPosition);

    void setGroupSize(int groupPosition, String size);

    void showJunkData(JunkCategories data);

    void showScanningItem(JunkItem item);

    void showTotalSize(String size);

    void showCategories(List<JunkNode> categories);

    void setGroupExpanded(boolean expand, int groupPosition);

    void selectAll();

    void showCleaningItem(JunkItem item);

    void showConfirmDialog();

}
