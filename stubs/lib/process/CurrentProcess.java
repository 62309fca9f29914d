/* Stand-in for the process-name helper that ProcessManager calls: a small real replacement that
 * finds this process's name among the processes ActivityManager reports. */
package lib.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class CurrentProcess {

    /**
     * This process's name, or null when ActivityManager does not list it.
     */
    public static String getName(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : RunningProcesses.get(context)) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
