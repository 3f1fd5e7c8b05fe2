// Stand-ins for the kotlin/kotlinx types that ChannelDispatcher names: the real ones do the work.
package unnamed

typealias ValueFlow = kotlinx.coroutines.flow.Flow<Any?>
typealias ValueCollector = kotlinx.coroutines.flow.FlowCollector<Any?>
typealias SuspendBlock = suspend (Any?) -> Any?
typealias ContinuationBase = kotlin.coroutines.Continuation<Any?>
typealias ScheduledWork = Runnable
