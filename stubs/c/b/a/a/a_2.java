/* Stand-in for the process-name helper that ProcessManager calls: a small real replacement that
 * finds this process's name among the processes ActivityManager reports. */
package c.b.a.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class a_2 {

    /**
     * This process's name, or null when ActivityManager does not list it.
     */
    public static String a(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : c.e.a.a.a_2.a(context)) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
