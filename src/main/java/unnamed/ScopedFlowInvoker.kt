package unnamed

class ScopedFlowInvoker(
    val scopeRef: j41,
    val flow: `is`,
    val stateHolder: an,
    val delegate: j50
) : j50 {
    override suspend fun i(param: Any?) {
        // Cancel the previous child and wait for it before starting the next one.
        (scopeRef.X as bk0?)?.run {
            b(`in`("Child of the scoped flow was cancelled"))
            y()
        }
        // The new child is kept in scopeRef.X so the next call can cancel and await it.
        scopeRef.X = y72.b(this.flow, ls.UNDISPATCHED, ScopedFlowBody(this.stateHolder, this.delegate, param, null), 1)
    }
}
