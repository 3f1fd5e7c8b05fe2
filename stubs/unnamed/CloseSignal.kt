package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred

// Stand-in for camera-pipe's CompletableDeferred<Unit> close signal: awaitDone suspends until complete().
class CloseSignal {
    private val done = CompletableDeferred<Unit>()

    fun awaitDone(continuation: Continuation<Unit>): Any? = done::await.startCoroutineUninterceptedOrReturn(continuation)

    fun complete() = done.complete(Unit)
}
