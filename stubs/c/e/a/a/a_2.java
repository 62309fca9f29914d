/* Stand-in for the running-processes helper that ProcessManager calls: a small real replacement
 * that lists the running app processes ActivityManager reports. */
package c.e.a.a;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /**
     * The running app processes; an empty list when ActivityManager reports none.
     */
    public static List<ActivityManager.RunningAppProcessInfo> a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes != null ? processes : new ArrayList<ActivityManager.RunningAppProcessInfo>();
    }
}
