package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class WearWatchConnector(context: Context) : z00, ml, EventProcessor {
    val context: Context = context.applicationContext
    val messageClient = ml2(this.context, ed0.c)
    val nodeClient = b12(this.context, bx1.a, ax1.b, ed0.c)
    val dataClient = b12(this.context, bx1.a, ax1.b, ed0.c)
    @JvmField val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; it gates the debug-only logging below.
     */
    val debuggable = (this.context.applicationInfo.flags and 2) != 0

    var listener: y00? = null
    var pairedNodeId: String? = null
    var watchAppPending = false
    @JvmField var watchAppOpened = false

    @JvmField var messageSender: MessageSender? = null
    @JvmField var dataSender: DataSender? = null
    @JvmField var watchMode = WatchMode.OFF

    suspend fun resolveAvailability(): String {
        return try {
            val api = dataClient.i
            val connectedNodesCall = wl2(api)
            api.a(connectedNodesCall)
            val downstreamTask = q42.a(connectedNodesCall, b22())
            val dataItems = fy2.a(downstreamTask) as List<*>
            // An empty list means "notPaired" and skips the node lookup; with entries, no nodes
            // from mode 0 means "notInstalled".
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
        } catch (err: h4) {
            // This failure is expected on some devices, so it is logged only in debug builds; both
            // catches report "unsupported".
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
        // pairedNodeId is set only by a successful launchWatchApp, so payloads are dropped until
        // then.
        val nodeId = this.pairedNodeId ?: return
        try {
            val client = messageClient
            val bytes = payload.toByteArray()
            val api = client.i
            val sendCall = ak2(api, nodeId, bytes)
            api.a(sendCall)
            val sendTask = q42.a(sendCall, x22())
            fy2.a(sendTask)
        } catch (err: Exception) {
            if (this.debuggable) {
                Log.d("gardator.watch", "워치로 보내지 못함: $err")
            }
        }
    }

    suspend fun launchWatchApp(): Boolean {
        var nodeId: String? = null
        try {
            nodeId = fetchNearbyNodeIds(1).firstOrNull() as String?
        } catch (err: Exception) {
            Log.w("gardator.watch", "워치를 찾지 못함: $err")
        }
        // A lookup error and an empty node list both end here without launching.
        if (nodeId == null) {
            return false
        }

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
            val launchFuture = la1(Objects.requireNonNull(this.context)).o(launchIntent, nodeId)
            av2.a(launchFuture)
            // The node is recorded only after the launch future completes without error.
            this.pairedNodeId = nodeId
            this.watchAppPending = false
            return true
        } catch (err: Exception) {
            Log.w("gardator.watch", "워치 앱을 띄우지 못함: $err")
            return false
        }
    }

    suspend fun fetchNearbyNodeIds(mode: Int): List<Any?> {
        val api = nodeClient.i
        // Only the two filter modes 0 and 1 are accepted.
        uw2.b(mode == 0 || mode == 1)
        val findCall = t63(api, mode)
        api.a(findCall)
        val findTask = q42.a(findCall, a32())
        val filteredNodes = fy2.a(findTask) as nl
        // Sorted so firstOrNull in launchWatchApp follows a fixed order, not the returned one.
        return filteredNodes.b().sortedWith(vu(5)).map { node: pn2 ->
            node.X
        }
    }

    override fun h(obj: Any?, listener: y00) {
        this.listener = listener
    }

    override fun onCancel() {
        this.listener = null
    }

    override fun a(capability: nl) {
        val activePairedNodeIds = capability.b()
            .map { it.X }
            .toSet()

        val message = ct0(12, this, activePairedNodeIds)
        // Posted to the main looper, so the handling runs there and not on the callback's thread.
        this.mainHandler.post(message)
    }

    fun notifyListener(data: Map<*, *>?) {
        this.listener?.b(data)
    }
}
