package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

// Stand-in for camera2-pipe-integration's UseCaseSurfaceManager: a stop publishes a close signal that
// completes once the camera uses none of its surfaces.
class UseCaseSurfaceManager {
    class SurfaceTracker {
        val configured = ArrayList<Any>()

        fun reset() = configured.clear()
    }

    val lock = Any()
    var closeSignal: CloseSignal? = null
    var setupJob: Job? = null
    var activeSession: Any? = null
    val surfaceTracker = SurfaceTracker()
    /** Surfaces that the camera still uses. */
    val activeSurfaces = HashSet<Any>()

    fun notifyStateChanged() = synchronized(lock) {
        if (activeSurfaces.isEmpty()) closeSignal?.complete()
    }
}

fun Job.cancelWith(cause: CancellationException?) = cancel(cause)
