// Plain stand-in for the Wear OS watch and the Play services wearable API: an in-memory watch network. It keeps
// the nodes (whether each is reachable and has the watch app), what the phone sent each node, what it launched,
// and the phone's listeners; `receive` stands for a message that the watch sends to the phone.
package unnamed

import android.content.Context
import android.content.Intent
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.suspendCancellableCoroutine

object WearableNetwork {
    @JvmField var apiAvailable = true
    @JvmField val nodes = mutableListOf<pn2>()
    @JvmField val sent = mutableListOf<Pair<String, ByteArray>>()
    @JvmField val launches = mutableListOf<Pair<String, Intent>>()
    @JvmField val capabilityListeners = mutableListOf<ml>()
    @JvmField val messageListeners = mutableListOf<Any?>()

    @JvmStatic
    fun reset() {
        apiAvailable = true
        listOf(nodes, sent, launches, capabilityListeners, messageListeners).forEach { it.clear() }
    }

    /** Tells the phone's capability listeners which reachable nodes have the watch app. */
    @JvmStatic
    fun fireCapabilityChanged() {
        val info = nl(nodes.filter { it.connected && it.hasApp }.toSet())
        capabilityListeners.toList().forEach { it.a(info) }
    }

    /** A message from the watch, delivered to each message listener as the wearable service does. */
    @JvmStatic
    fun receive(path: String, data: ByteArray) {
        messageListeners.toList().forEach { ChannelDispatcher(10, WatchMessage(path, data)).notifyListener(it) }
    }
}

/** Node: X is its id. */
class pn2(@JvmField val X: String, @JvmField var connected: Boolean, @JvmField var hasApp: Boolean)

/** CapabilityInfo: b is getNodes. */
class nl(private val nodes: Set<pn2>) {
    fun b(): Set<pn2> = nodes
}

/** MessageEvent. */
class WatchMessage(val path: String, val data: ByteArray)

/** OnCapabilityChangedListener. */
interface ml {
    fun a(info: nl)
}

/** ApiException. */
class h4(val statusCode: Int) : Exception("API error $statusCode")

/** Settings.DEFAULT_SETTINGS, Wearable.API and ApiOptions.NO_OPTIONS: tokens only. */
object ed0 { val c = Any() }
object bx1 { val a = Any() }
object ax1 { val b = Any() }

/** A wearable API call: run when enqueued, keeping its result or its failure. */
abstract class WearCall {
    var result: Any? = null
    var failure: Exception? = null
    abstract fun execute(): Any?
}

/** The wearable client behind each Play services client: enqueue runs the call on the watch network. */
class WearApiClient {
    val listeners = Listeners()

    fun <T : WearCall> a(call: T): T {
        try {
            if (!WearableNetwork.apiAvailable) throw h4(17)
            call.result = call.execute()
        } catch (e: Exception) {
            call.failure = e
        }
        return call
    }

    /** The listener registrations; the registration task completes once a listener is kept. */
    class Listeners {
        fun add(client: WearApiClient, forwarder: TaskResultForwarder, listener: Any?) {
            if (!WearableNetwork.apiAvailable) return forwarder.setResult(h4(17))
            WearableNetwork.messageListeners.add(listener)
            forwarder.setResult(null)
        }
    }
}

/** Hands a call's status on to its task. */
class TaskResultForwarder(private val source: TaskSource) {
    fun setResult(failure: Exception?) = if (failure == null) source.setResult(null) else source.setException(failure)
}

/** getConnectedNodes. */
class wl2(api: WearApiClient) : WearCall() {
    override fun execute(): Any? = WearableNetwork.nodes.filter { it.connected }
}

/** sendMessage on the app's path: the node must be reachable. */
class ak2(api: WearApiClient, private val nodeId: String, private val data: ByteArray) : WearCall() {
    override fun execute(): Any? {
        if (WearableNetwork.nodes.none { it.X == nodeId && it.connected }) throw h4(4000)
        WearableNetwork.sent.add(nodeId to data)
        return WearableNetwork.sent.size
    }
}

/** getCapability for the watch app: filter 0 all nodes, 1 reachable ones. */
class t63(api: WearApiClient, private val filter: Int) : WearCall() {
    override fun execute(): Any? = nl(WearableNetwork.nodes.filter { it.hasApp && (filter == 0 || it.connected) }.toSet())
}

/** ResultConverters: the result kept by the call is what the task gives. */
open class b22 {
    fun convert(result: Any?): Any? = result
}
class x22 : b22()
class a32 : b22()

/** PendingResultUtil.toTask. */
object q42 {
    fun a(call: WearCall, converter: b22): PendingTask {
        val source = TaskSource()
        call.failure?.let { source.setException(it) } ?: source.setResult(converter.convert(call.result))
        return source.task
    }
}

/** Task.await. */
object fy2 {
    suspend fun a(task: PendingTask): Any? = suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener { if (it.isSuccessful) cont.resume(it.result) else cont.resumeWithException(it.exception!!) }
    }
}

/** Preconditions.checkArgument. */
object uw2 {
    @JvmStatic
    fun b(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }
}

/** MessageClient: addListener registers through the listener's RemoteCall, as the wearable client does. */
class ml2(context: Context, settings: Any) {
    @JvmField val i = WearApiClient()

    fun addListener(listener: Any?): PendingTask {
        val source = TaskSource()
        ChannelDispatcher(6, listener).accept(i, source)
        return source.task
    }

    fun removeListener(listener: Any?) = WearableNetwork.messageListeners.remove(listener)
}

/** NodeClient / CapabilityClient. */
class b12(context: Context, api: Any, options: Any, settings: Any) {
    @JvmField val i = WearApiClient()

    fun addListener(listener: ml) = WearableNetwork.capabilityListeners.add(listener)

    fun removeListener(listener: ml) = WearableNetwork.capabilityListeners.remove(listener)
}

/** RemoteActivityHelper: opens the intent on the node, which must be reachable and have the watch app. */
class la1(context: Context) {
    fun o(intent: Intent, nodeId: String): CompletableFuture<Void?> {
        val future = CompletableFuture<Void?>()
        if (WearableNetwork.nodes.any { it.X == nodeId && it.connected && it.hasApp }) {
            WearableNetwork.launches.add(nodeId to intent)
            future.complete(null)
        } else {
            future.completeExceptionally(IllegalStateException("Node $nodeId is not available"))
        }
        return future
    }
}

/** ListenableFuture.await. */
object av2 {
    suspend fun a(future: CompletableFuture<Void?>) {
        future.await()
    }
}
