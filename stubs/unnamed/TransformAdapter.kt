// Stand-in for PreferenceDataStore's updateData lambda (kind 0): runs the caller's transform on the current value.
package unnamed

import kotlin.coroutines.Continuation

class TransformAdapter(private val transform: suspend (Any?) -> Any?, completion: Continuation<Any?>?, kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = transform(value)
}
