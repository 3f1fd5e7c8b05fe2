package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred

// Stand-in for the capture pipeline's suspending capture: execute gives its result.
class CaptureTask(val result: Deferred<Any?>) {
    fun execute(continuation: Continuation<Any?>): Any? = result::await.startCoroutineUninterceptedOrReturn(continuation)
}
