package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// Stand-in for kotlinx ScopeCoroutine(context, uCont): the scope of coroutineScope { } and the caller it resumes.
class ChildScope(override val coroutineContext: CoroutineContext, @JvmField val uCont: Continuation<Any?>) : CoroutineScope
