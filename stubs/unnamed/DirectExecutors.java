package unnamed;

import java.util.concurrent.Executor;

// Stand-in for CameraX's CameraXExecutors.directExecutor(): runs each task on the calling thread.
public final class DirectExecutors {
    public static Executor direct() {
        return Runnable::run;
    }
}
