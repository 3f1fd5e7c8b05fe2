// Stand-in for kotlinx SafeCollector: emits only from the collecting coroutine, and not once released.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class SafeValueCollector(private val collector: FlowCollector<Any?>, private val collectContext: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // Checks only the Job; kotlinx's SafeCollector also compares every other context element.
        check(!released && currentCoroutineContext()[Job] == collectContext[Job]) {
            "Flow invariant is violated: emission from another coroutine or after the flow completed"
        }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
