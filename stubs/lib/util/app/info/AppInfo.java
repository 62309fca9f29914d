/* Stand-in for the outside app-info library: this app's version code and application flags, filled by InfoUtils.init. */
package lib.util.app.info;

public final class AppInfo {
    private static int versionCode;
    private static int flags;

    private AppInfo() {
    }

    static void set(int code, int appFlags) {
        versionCode = code;
        flags = appFlags;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static int getFlags() {
        return flags;
    }
}
