/* Stand-in for the outside analytics library: init records nothing and sends nothing. */
package lib.analytics.core;

import android.content.Context;

public final class Analytics {
    private Analytics() {
    }

    public static void init(Context context) {
    }
}
