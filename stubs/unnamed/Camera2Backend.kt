package unnamed

import android.os.HandlerThread
import kotlinx.coroutines.CoroutineScope

// Stand-in for camera-pipe's Camera2Backend: its background thread, its scope, and the cameras it has open.
class Camera2Backend(backgroundHandle: HandlerThread, scope: CoroutineScope, val cameras: List<CameraConnection>) {
    class Threads(val backgroundHandle: HandlerThread)

    class CoroutineHolder(val scope: CoroutineScope)

    val cameraThreads = Threads(backgroundHandle)
    val coroutineHolder = CoroutineHolder(scope)
}
