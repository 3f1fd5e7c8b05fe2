package unnamed

import java.util.ArrayDeque

// Stand-in for CameraX's ZslRingBuffer (3 slots): the newest image first; dequeue takes the oldest.
class ImageRingBuffer(@JvmField val listener: CommonUtil) {
    @JvmField
    val lock = Any()

    @JvmField
    val images = ArrayDeque<ImageFrame>()

    fun dequeue(): Any = synchronized(lock) { images.removeLast() }
}
