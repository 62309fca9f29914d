package com.calnotro.notification.history.service.core.task.listener;

import com.calnotro.notification.history.service.core.model.JunkItem;

import java.util.ArrayList;

public interface ScanListener {

    void onScanStart();

    void onItemFound(JunkItem item);

    /**
     * Receives the found items split into four lists: app junk, thumbnails, residual files and
     * trash.
     */
    void onScanFinished(ArrayList<JunkItem> appJunk,
                        ArrayList<JunkItem> thumbnails,
                        ArrayList<JunkItem> residualFiles,
                        ArrayList<JunkItem> trash);

    void onScanCancel();

    void onScanError();
}
