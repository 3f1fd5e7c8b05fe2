// Stand-ins for the kotlin/kotlinx names that the shrunk code calls: each hands on to the real kotlinx call.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

typealias `is` = CoroutineScope
typealias ls = CoroutineStart
typealias bk0 = Job

/** ContextScope: a class, since Java can't see typealiases. */
class Scope(override val coroutineContext: CoroutineContext) : CoroutineScope

/** CoroutineScope(context): adds a Job when the context has none. */
object bp2 {
    fun a(context: CoroutineContext): Scope = Scope(if (context[Job] != null) context else context + Job())
}

/** SupervisorJob(). */
object xx2 {
    fun a(): CompletableJob = SupervisorJob()
}

/** Dispatchers.Main. */
object uq0 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.Main
}

/** Ref.ObjectRef. */
class j41 {
    @JvmField
    var X: Any? = null
}

/** FlowCollector: i is emit. */
interface j50 {
    suspend fun i(value: Any?)
}

/** ChannelFlowTransformLatest, for its transform. */
class an(val transform: suspend (j50, Any?) -> Unit)

/** ChildCancelledException. */
class `in`(message: String) : CancellationException(message)

fun Job.b(cause: CancellationException?) = cancel(cause)

suspend fun Job.y() = join()

/** launch$default with the context defaulted. */
object y72 {
    fun b(scope: CoroutineScope, start: CoroutineStart, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(start = start, block = block)
}

/** launch$default: bit 1 of mask leaves the context out. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)
}

/** The child that transformLatest starts for one value. */
class ScopedFlowBody(val holder: an, val collector: j50, val value: Any?, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = holder.transform(collector, value)
}
