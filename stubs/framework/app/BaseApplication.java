/* Stand-in for the outside application base class: a plain Application that keeps its context for the libraries. */
package framework.app;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context appContext;

    /** The running application, set in onCreate. */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
