package unnamed

import kotlinx.coroutines.CoroutineScope

// Stand-in for kotlinx CoroutineScope, the receiver of a suspend block that launch or async starts.
typealias CoroutineDispatcherRef = CoroutineScope
