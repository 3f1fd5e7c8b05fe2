package unnamed

import kotlinx.coroutines.CoroutineScope

// Stand-in for a child-scope worker: its tasks run as children of one scope, which ends when all are done.
class ScopedWorker(val tasks: List<suspend CoroutineScope.() -> Unit>)
