// Stand-ins for the kotlinx parts that the code reaches but kotlinx keeps internal, or that Java can't call: each
// hands on to the real kotlinx call.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** ChannelFlowTransformLatest (internal to kotlinx), for its transform. */
class TransformLatestFlow(val transform: suspend (FlowCollector<Any?>, Any?) -> Unit)

/** ChildCancelledException (internal to kotlinx). */
class ChildCancelledException(message: String) : CancellationException(message)

/** launch$default: bit 1 of mask leaves the context out. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)
}

/** The child that transformLatest starts for one value. */
class ScopedFlowBody(val holder: TransformLatestFlow, val collector: FlowCollector<Any?>, val value: Any?, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = holder.transform(collector, value)
}
