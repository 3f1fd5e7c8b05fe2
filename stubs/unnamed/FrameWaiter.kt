package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred

// Stand-in for the capture pipeline's wait for the next frame.
class FrameWaiter(val next: Deferred<Any?>) {
    fun awaitNext(continuation: Continuation<Any?>): Any? = next::await.startCoroutineUninterceptedOrReturn(continuation)
}
