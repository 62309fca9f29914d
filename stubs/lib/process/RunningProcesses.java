/* Stand-in for the running-processes helper that ProcessManager calls: a small real replacement
 * that lists the running app processes ActivityManager reports. */
package lib.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RunningProcesses {

    /**
     * The running app processes; an empty list when ActivityManager reports none.
     */
    public static List<ActivityManager.RunningAppProcessInfo> get(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes != null ? processes : new ArrayList<ActivityManager.RunningAppProcessInfo>();
    }
}
