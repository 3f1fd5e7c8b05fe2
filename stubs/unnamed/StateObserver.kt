package unnamed

import kotlinx.coroutines.flow.Flow

// Stand-in for camera-pipe's state-flow observer: latest holds the last value collected from updates.
class StateObserver(val updates: Flow<Any?>) {
    @Volatile
    var latest: Any? = null
}
