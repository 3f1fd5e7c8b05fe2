package unnamed;

import android.content.Intent;
import android.os.PowerManager;

// Stand-in for Firebase's WakeLockHolder: completing a wakeful intent releases the wake lock it held.
public final class IntentHelper {
    public static final String EXTRA_WAKEFUL = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    private static final Object LOCK = new Object();
    public static PowerManager.WakeLock wakeLock;

    public static void complete(Intent intent) {
        synchronized (LOCK) {
            if (wakeLock != null && intent.getBooleanExtra(EXTRA_WAKEFUL, false)) {
                intent.putExtra(EXTRA_WAKEFUL, false);
                wakeLock.release();
            }
        }
    }
}
