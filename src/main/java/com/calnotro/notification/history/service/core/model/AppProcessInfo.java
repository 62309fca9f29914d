/*
 * Holds facts about one running process. Name, pid and uid come from the constructor, while app
 * name, icon, memory and the system flag are filled in later through setters.
 * ProcessInfoComparator sorts instances by uid and memory, and JunkEntry wraps one instance as a
 * selectable row.
 */
package com.calnotro.notification.history.service.core.model;

import android.graphics.drawable.Drawable;

public class AppProcessInfo {

    private String processName;

    private String process;

    private int pid;

    private int uid;

    private Drawable icon;

    /**
     * ProcessInfoComparator reads this value to rank processes that share a uid, largest first.
     */
    private long memory;

    private String appName;
    private boolean system;

    private String cpu;

    private String threadsCount;

    /**
     * Leaves pid and uid at 0 and every string null until the setters run.
     */
    public AppProcessInfo() {
    }

    public AppProcessInfo(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }

    public String getAppName() {
        return appName;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getMemory() {
        return memory;
    }

    public String getProcessName() {
        return processName;
    }

    public int getUid() {
        return uid;
    }

    public boolean isSystem() {
        return system;
    }

    @Override
    public String toString() {
        // Prints every field, including the icon through the Drawable's own toString and fields
        // that have no setter, which then show as null.
        return "AppProcessInfo{" +
                "appName='" + appName + '\'' +
                ", processName='" + processName + '\'' +
                ", process='" + process + '\'' +
                ", pid=" + pid +
                ", uid=" + uid +
                ", icon=" + icon +
                ", memory=" + memory +
                ", cpu='" + cpu + '\'' +
                ", threadsCount='" + threadsCount + '\'' +
                ", isSystem=" + system +
                '}';
    }
}
