/* Stand-in for the outside app-info library: init reads this app's package info for AppInfo. */
package lib.util.app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class InfoUtils {
    private InfoUtils() {
    }

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppInfo.set(info.versionCode, info.applicationInfo.flags);
        } catch (PackageManager.NameNotFoundException e) {
            AppInfo.set(0, 0);
        }
    }
}
