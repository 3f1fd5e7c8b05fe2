package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ScopedFlowInvoker(
    val scopeRef: Ref.ObjectRef<Job?>,
    val flow: CoroutineScope,
    val stateHolder: TransformLatestFlow,
    val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(param: Any?) {
        // Cancel the previous child and wait for it before starting the next one.
        scopeRef.element?.run {
            cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
            join()
        }
        // The new child is kept in scopeRef.element so the next call can cancel and await it.
        scopeRef.element = this.flow.launch(start = CoroutineStart.UNDISPATCHED, block = ScopedFlowBody(this.stateHolder, this.delegate, param, null))
    }
}
