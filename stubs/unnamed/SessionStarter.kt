package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Stand-in for a camera session's startup routine: runStartup runs its suspend block.
class SessionStarter(private val startup: suspend () -> Unit) {
    companion object {
        @JvmStatic
        fun runStartup(starter: SessionStarter, continuation: Continuation<Unit>): Any? =
            starter.startup.startCoroutineUninterceptedOrReturn(continuation)
    }
}
