/*
 * Tracks a paired wearable device and talks to it through message, node and capability clients.
 * resolveAvailability turns node lookups into a status string. launchWatchApp starts an activity
 * on the chosen node and remembers that node, which sendPayload then requires. EventChannel listen
 * and cancel calls set or clear the sink used by notifyListener. Capability changes are handed to
 * the main looper as a CapabilityChangeTask.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.future.await

class WearWatchConnector(context: Context) : EventChannel.StreamHandler, OnCapabilityChangedListener, EventProcessor {
    /**
     * Only the application context is kept, so this object's lifetime is not tied to the
     * shorter-lived context passed in.
     */
    val context: Context = context.applicationContext
    val messageClient = MessageClient(this.context, ApiSettings.DEFAULT)
    val nodeClient = WearableClient(this.context, Wearable.API, ApiOptions.NO_OPTIONS, ApiSettings.DEFAULT)
    val dataClient = WearableClient(this.context, Wearable.API, ApiOptions.NO_OPTIONS, ApiSettings.DEFAULT)
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and children
     * run on the main dispatcher.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * FLAG_DEBUGGABLE gates the debug-only logging below.
     */
    val debuggable = (this.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    var listener: EventChannel.EventSink? = null
    /**
     * Set only after a successful remote launch; sendPayload does nothing while it is null.
     */
    var pairedNodeId: String? = null
    var watchAppPending = false
    @JvmField var watchAppOpened = false

    @JvmField var lastStats: HikeStats? = null
    @JvmField var lastHikeState: HikeState? = null
    @JvmField var watchMode = WatchMode.OFF

    /**
     * Returns "notPaired" when no nodes are connected, "notInstalled" when nodes are connected but
     * the mode 0 lookup is empty, "ready" otherwise, and "unsupported" on any exception.
     */
    suspend fun resolveAvailability(): String {
        return try {
            val api = dataClient.api
            val connectedNodesCall = GetConnectedNodesCall(api)
            api.enqueue(connectedNodesCall)
            val downstreamTask = PendingResults.toTask(connectedNodesCall, ResultConverter())
            val dataItems = downstreamTask.await() as List<*>
            if (dataItems.isEmpty()) {
                "notPaired"
            } else {
                val nodes = this.fetchNearbyNodeIds(0)
                if (nodes.isEmpty()) {
                    "notInstalled"
                } else {
                    "ready"
                }
            }
        } catch (err: ApiException) {
            // An ApiException is logged only in debuggable builds, while any other failure is
            // always logged as a warning.
            if (this.debuggable) {
                Log.d("gardator.watch", "Wearable API를 쓸 수 없음: $err")
            }
            "unsupported"
        } catch (err: Exception) {
            Log.w("gardator.watch", "워치 확인 실패: $err")
            "unsupported"
        }
    }

    suspend fun sendPayload(payload: WatchPayload) {
        // Payloads sent before a node is paired are dropped without an error.
        val nodeId = this.pairedNodeId ?: return
        try {
            val client = messageClient
            val bytes = payload.toByteArray()
            val api = client.api
            val sendCall = SendMessageCall(api, nodeId, bytes)
            api.enqueue(sendCall)
            val sendTask = PendingResults.toTask(sendCall, ResultConverter())
            sendTask.await()
        } catch (err: Exception) {
            if (this.debuggable) {
                Log.d("gardator.watch", "워치로 보내지 못함: $err")
            }
        }
    }

    suspend fun launchWatchApp(): Boolean {
        var nodeId: String? = null
        try {
            // Takes the lowest id from the sorted list, so nodes "b" and "a" give "a"; a lookup
            // failure leaves nodeId null and returns false.
            nodeId = fetchNearbyNodeIds(1).firstOrNull() as String?
        } catch (err: Exception) {
            Log.w("gardator.watch", "워치를 찾지 못함: $err")
        }
        if (nodeId == null) {
            return false
        }

        // The URI gets a location query parameter taken from the current watchMode.
        val launchIntent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(
                Uri.parse("gardator-watch://start")
                    .buildUpon().appendQueryParameter(
                        "location",
                        this.watchMode.location
                    ).build()
            )
        try {
            val launchFuture = RemoteActivityHelper(Objects.requireNonNull(this.context)).startRemoteActivity(launchIntent, nodeId)
            launchFuture.await()
            // The node is recorded and the pending flag cleared only after the remote launch
            // future completes without throwing.
            this.pairedNodeId = nodeId
            this.watchAppPending = false
            return true
        } catch (err: Exception) {
            Log.w("gardator.watch", "워치 앱을 띄우지 못함: $err")
            return false
        }
    }

    suspend fun fetchNearbyNodeIds(mode: Int): List<Any?> {
        val api = nodeClient.api
        // Only the two filter modes 0 and 1 are accepted.
        Preconditions.checkArgument(mode == 0 || mode == 1)
        val findCall = GetCapabilityCall(api, mode)
        api.enqueue(findCall)
        val findTask = PendingResults.toTask(findCall, ResultConverter())
        val filteredNodes = findTask.await() as CapabilityInfo
        // Sorting by id keeps the order stable between calls, so firstOrNull picks the same node
        // each time.
        return filteredNodes.nodes.sortedBy { it.id }.map { node: Node ->
            node.id
        }
    }

    override fun onListen(obj: Any?, listener: EventChannel.EventSink) {
        this.listener = listener
    }

    override fun onCancel() {
        this.listener = null
    }

    override fun onCapabilityChanged(capability: CapabilityInfo) {
        val activePairedNodeIds = capability.nodes
            .map { it.id }
            .toSet()

        val message = CapabilityChangeTask(this, activePairedNodeIds)
        // Posting to mainHandler makes CapabilityChangeTask run on the main looper with the set of
        // node ids.
        this.mainHandler.post(message)
    }

    fun notifyListener(data: Map<*, *>?) {
        // With no active sink the data is dropped.
        this.listener?.success(data)
    }
}
