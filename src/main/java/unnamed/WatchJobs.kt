package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The "play" signal to the watch: a haptic on the watch. */
class SendHapticJob(val connector: WearWatchConnector, val strong: Boolean, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = connector.sendPayload(HapticMessage(strong))
}

/** Sends one payload to the watch: 18 the stats, 19 the hike state, 20 a notice's text. */
class SendToWatchTask(val connector: WearWatchConnector, val arg: Any?, completion: Continuation<Any?>?, val cases: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        connector.sendPayload(if (cases == 20) NoteMessage(arg as String) else arg as WatchPayload)
}

/** 0 answers the watch's availability; 1 opens the watch app and, once open, sends the kept state again. */
class WatchResultTask(val result: MethodResult?, val connector: WearWatchConnector, completion: Continuation<Any?>?, val cases: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (cases == 0) {
            result!!.success(connector.resolveAvailability())
            return
        }
        // The session wants the watch app open; while the launch is pending, a watch that comes back is
        // launched again (CapabilityChangeTask).
        connector.watchAppPending = true
        connector.watchAppOpened = true
        val launched = connector.launchWatchApp()
        if (launched) {
            connector.lastHikeState?.let { connector.sendPayload(it) }
            connector.lastStats?.let { connector.sendPayload(it) }
        }
        result?.success(launched)
    }
}

/**
 * The reachable watch nodes with the app changed. Dart learns whether the watch is there, and a
 * launch still pending is tried again now that a watch is back.
 */
class CapabilityChangeTask(val connector: WearWatchConnector, val nodeIds: Set<String>) : Runnable {
    override fun run() {
        connector.notifyListener(mapOf("kind" to "capability", "reachable" to nodeIds.isNotEmpty()))
        if (connector.watchAppOpened && connector.watchAppPending && nodeIds.isNotEmpty()) {
            CoroutineLauncher.launch(connector.scope, null, WatchResultTask(null, connector, null, 1), 3)
        }
    }
}

/** 15: hands a decoded watch message to Dart, keeping its JSON kind and wire keys. */
class DispatchTask(val listener: WearWatchConnector, val message: WatchMessage, val event: Any, val kind: Int) : Runnable {
    override fun run() = listener.notifyListener((event as WatchPayload).toMap())
}
