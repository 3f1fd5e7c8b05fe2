package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.SendChannel

// Stand-in for camera-pipe's request SendChannel: send suspends while the channel is full.
class EventSink(val channel: SendChannel<Any?>) {
    fun send(event: Any?, continuation: Continuation<Unit>): Any? =
        suspend { channel.send(event) }.startCoroutineUninterceptedOrReturn(continuation)
}
