package unnamed;

import android.os.HandlerThread;

// Stand-in for camera-pipe's release of a backend's background thread: it quits once its queue is done.
public final class ThreadCleanup {
    public static void release(HandlerThread handle) {
        handle.quitSafely();
    }
}
