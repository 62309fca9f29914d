/* Stand-in for the process-name helper that ProcessManager calls: a small real replacement that
 * finds this process's name among the processes ActivityManager reports. */
package c.b.a.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class a_2 {

    /**
     * This process's name, or null when ActivityManager does not list it.
     */
    public static String a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
