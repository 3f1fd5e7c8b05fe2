// Plain stand-in for the Wear OS watch and the Play services wearable API: an in-memory watch network. It keeps
// the nodes (whether each is reachable and has the watch app), what the phone sent each node, what it launched,
// and the phone's listeners; `receive` stands for a message that the watch sends to the phone.
package unnamed

import android.content.Context
import android.content.Intent
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object WearableNetwork {
    @JvmField var apiAvailable = true
    @JvmField val nodes = mutableListOf<Node>()
    @JvmField val sent = mutableListOf<Pair<String, ByteArray>>()
    @JvmField val launches = mutableListOf<Pair<String, Intent>>()
    @JvmField val capabilityListeners = mutableListOf<OnCapabilityChangedListener>()
    @JvmField val messageListeners = mutableListOf<Any?>()

    @JvmStatic
    fun reset() {
        apiAvailable = true
        listOf(nodes, sent, launches, capabilityListeners, messageListeners).forEach { it.clear() }
    }

    /** Tells the phone's capability listeners which reachable nodes have the watch app. */
    @JvmStatic
    fun fireCapabilityChanged() {
        val info = CapabilityInfo(nodes.filter { it.connected && it.hasApp }.toSet())
        capabilityListeners.toList().forEach { it.onCapabilityChanged(info) }
    }

    /** A message from the watch, delivered to each message listener as the wearable service does. */
    @JvmStatic
    fun receive(path: String, data: ByteArray) {
        messageListeners.toList().forEach { ChannelDispatcher(10, WatchMessage(path, data)).notifyListener(it) }
    }
}

/** A watch node. */
class Node(@JvmField val id: String, @JvmField var connected: Boolean, @JvmField var hasApp: Boolean)

/** The nodes that have a capability (here, the watch app). */
class CapabilityInfo(val nodes: Set<Node>)

/** MessageEvent. */
class WatchMessage(val path: String, val data: ByteArray)

interface OnCapabilityChangedListener {
    fun onCapabilityChanged(info: CapabilityInfo)
}

class ApiException(val statusCode: Int) : Exception("API error $statusCode")

/** The client's settings, API and options: tokens only. */
object ApiSettings { val DEFAULT = Any() }
object Wearable { val API = Any() }
object ApiOptions { val NO_OPTIONS = Any() }

/** A wearable API call: run when enqueued, keeping its result or its failure. */
abstract class WearCall {
    var result: Any? = null
    var failure: Exception? = null
    abstract fun execute(): Any?
}

/** The wearable client behind each Play services client: enqueue runs the call on the watch network. */
class WearApiClient {
    val listeners = Listeners()

    fun <T : WearCall> enqueue(call: T): T {
        try {
            if (!WearableNetwork.apiAvailable) throw ApiException(17)
            call.result = call.execute()
        } catch (e: Exception) {
            call.failure = e
        }
        return call
    }

    /** The listener registrations; the registration task completes once a listener is kept. */
    class Listeners {
        fun add(client: WearApiClient, forwarder: TaskResultForwarder, listener: Any?) {
            if (!WearableNetwork.apiAvailable) return forwarder.setResult(ApiException(17))
            WearableNetwork.messageListeners.add(listener)
            forwarder.setResult(null)
        }
    }
}

/** Hands a call's status on to its task. */
class TaskResultForwarder(private val source: TaskSource) {
    fun setResult(failure: Exception?) = if (failure == null) source.setResult(null) else source.setException(failure)
}

class GetConnectedNodesCall(api: WearApiClient) : WearCall() {
    override fun execute(): Any? = WearableNetwork.nodes.filter { it.connected }
}

/** sendMessage on the app's path: the node must be reachable. */
class SendMessageCall(api: WearApiClient, private val nodeId: String, private val data: ByteArray) : WearCall() {
    override fun execute(): Any? {
        if (WearableNetwork.nodes.none { it.id == nodeId && it.connected }) throw ApiException(4000)
        WearableNetwork.sent.add(nodeId to data)
        return WearableNetwork.sent.size
    }
}

/** getCapability for the watch app: filter 0 all nodes, 1 reachable ones. */
class GetCapabilityCall(api: WearApiClient, private val filter: Int) : WearCall() {
    override fun execute(): Any? = CapabilityInfo(WearableNetwork.nodes.filter { it.hasApp && (filter == 0 || it.connected) }.toSet())
}

/** The result kept by the call is what the task gives. */
class ResultConverter {
    fun convert(result: Any?): Any? = result
}

object PendingResults {
    fun toTask(call: WearCall, converter: ResultConverter): PendingTask {
        val source = TaskSource()
        call.failure?.let { source.setException(it) } ?: source.setResult(converter.convert(call.result))
        return source.task
    }
}

suspend fun PendingTask.await(): Any? = suspendCancellableCoroutine { cont ->
    addOnCompleteListener { if (it.isSuccessful) cont.resume(it.result) else cont.resumeWithException(it.exception!!) }
}

object Preconditions {
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}

/** addListener registers through the listener's RemoteCall, as the wearable client does. */
class MessageClient(context: Context, settings: Any) {
    @JvmField val api = WearApiClient()

    fun addListener(listener: Any?): PendingTask {
        val source = TaskSource()
        ChannelDispatcher(6, listener).accept(api, source)
        return source.task
    }

    fun removeListener(listener: Any?) = WearableNetwork.messageListeners.remove(listener)
}

/** The node, data and capability client. */
class WearableClient(context: Context, apiToken: Any, options: Any, settings: Any) {
    @JvmField val api = WearApiClient()

    fun addListener(listener: OnCapabilityChangedListener) = WearableNetwork.capabilityListeners.add(listener)

    fun removeListener(listener: OnCapabilityChangedListener) = WearableNetwork.capabilityListeners.remove(listener)
}

/** Opens the intent on the node, which must be reachable and have the watch app. */
class RemoteActivityHelper(context: Context) {
    fun startRemoteActivity(intent: Intent, nodeId: String): CompletableFuture<Void?> {
        val future = CompletableFuture<Void?>()
        if (WearableNetwork.nodes.any { it.id == nodeId && it.connected && it.hasApp }) {
            WearableNetwork.launches.add(nodeId to intent)
            future.complete(null)
        } else {
            future.completeExceptionally(IllegalStateException("Node $nodeId is not available"))
        }
        return future
    }
}
