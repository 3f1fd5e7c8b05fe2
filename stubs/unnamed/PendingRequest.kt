package unnamed

import kotlinx.coroutines.Deferred

// Stand-in for a camera-pipe request whose completion can be awaited.
class PendingRequest(private val done: Deferred<Any?>) {
    fun completion() = done
}
