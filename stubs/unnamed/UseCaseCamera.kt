package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Stand-in for camera2-pipe-integration's UseCaseCameraImpl: its executor (shut down once on close) and its
// surface manager.
class UseCaseCamera(executor: Executor, val surfaceManager: Lazy<UseCaseSurfaceManager>) {
    class CloseGuard {
        private val closed = AtomicBoolean()

        fun markClosed() = closed.compareAndSet(false, true)
    }

    class Threads(private val executor: Executor) {
        val closeGuard = CloseGuard()

        fun executor() = executor
    }

    val threads = Threads(executor)
}
