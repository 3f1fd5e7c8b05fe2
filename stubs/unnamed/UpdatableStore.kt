// Stand-in for AndroidX DataStore, continuation-passing: updateData gives the new value or COROUTINE_SUSPENDED.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow

interface UpdatableStore {
    fun updateData(transform: suspend (Any?) -> Any?, continuation: Continuation<Any?>): Any?
    fun dataFlow(): Flow<Any?>
}
