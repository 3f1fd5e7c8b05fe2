package unnamed

import kotlinx.coroutines.Job

// Stand-in for camera-pipe's ref-counted holder whose last release is delayed: the delayed release calls
// onRelease once, if nobody took it again meanwhile.
class DeferredReleaser(val onRelease: ReleaseCallback) {
    val lock = Any()
    var released = false
    var activeCount = 0
    var pendingRelease: Job? = null
}
