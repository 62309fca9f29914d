package com.calnotro.notification.history.service.core.task.listener;

import com.calnotro.notification.history.service.core.model.JunkItem;

import java.util.ArrayList;

public interface ScanListener {

    void onScanStart();

    void onItemFound(JunkItem item);

    /**
     * Receives the found items split into four lists: cache files, residual files, log files and
     * temp files.
     */
    void onScanFinished(ArrayList<JunkItem> cacheFiles,
                        ArrayList<JunkItem> residualFiles,
                        ArrayList<JunkItem> logFiles,
                        ArrayList<JunkItem> tempFiles);

    void onScanCancel();

    void onScanError();
}
