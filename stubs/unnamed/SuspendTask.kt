package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Stand-in for camera-pipe's merged suspend lambdas run by async or coroutineScope: case 0 is a backend's
// shutdown (its cameras disconnect), case 14 a ScopedWorker's body (each task starts as a child of the scope).
class SuspendTask(
    @JvmField val receiver: Any?,
    completion: Continuation<Any?>?,
    @JvmField val cases: Int
) : ContinuationLambda(2, completion), SuspendFunction {
    private var scope: CoroutineScope? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SuspendTask(receiver, completion as Continuation<Any?>, cases).also { it.scope = value as CoroutineScope? } as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (cases == 0) {
            (receiver as Camera2Backend).cameras.forEach { it.disconnect() }
        } else {
            (receiver as ScopedWorker).tasks.forEach { scope!!.launch(block = it) }
        }
        return Unit
    }
}
