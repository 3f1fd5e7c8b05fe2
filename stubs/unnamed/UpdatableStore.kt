// Stand-in for AndroidX DataStore, continuation-passing: updateData gives the new value or COROUTINE_SUSPENDED.
package unnamed

interface UpdatableStore {
    fun updateData(transform: SuspendBlock, continuation: ContinuationBase): Any?
    fun dataFlow(): ValueFlow
}
