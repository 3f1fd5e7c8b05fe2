package unnamed;

import android.util.Log;

// Stand-in for camera-pipe's Log gates over the "CXCP" tag.
public final class Logging {
    private static final String TAG = "CXCP";

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }

    public static boolean isWarnEnabled() {
        return Log.isLoggable(TAG, Log.WARN);
    }

    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
