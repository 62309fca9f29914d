/*
 * Callbacks for a cleaning run: its start, each cleaned item, the finished list, and cancel or
 * error outcomes.
 */
package com.calnotro.notification.history.service.core.task.listener;

import com.calnotro.notification.history.service.core.model.JunkItem;

import java.util.ArrayList;

public interface CleanListener {

    void onCleanStart();

    void onItemCleaned(JunkItem junk);

    void onCleanFinished(ArrayList<JunkItem> items);

    void onCleanCancel();

    void onCleanError();
}
