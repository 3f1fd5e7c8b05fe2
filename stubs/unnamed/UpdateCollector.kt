package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Stand-in for camera-pipe's merged FlowCollector; kind 1 gives each value to its StateObserver.
class UpdateCollector(@JvmField val kind: Int, @JvmField val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (target as StateObserver).latest = value
    }
}
