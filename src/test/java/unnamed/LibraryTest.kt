/*
 * Robolectric tests that drive each library piece through the calls its own callers make, and
 * check result codes, log lines, channel messages, parcels and task outcomes. Many tests build
 * ChannelDispatcher from a number and a target, then use one interface on it. Broadcasts and
 * Handler posts act only when idle() runs the main looper, so in those tests the order of send,
 * idle and assert matters.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Insets
import android.location.LocationManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.view.WindowInsets
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.location.LocationAvailability
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Jobs 16-21, 24 and 28-32: the library fragments, called as their own callers would. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the tasks already queued on the main looper; a broadcast sent or an update posted
     * before this has not yet reached its target.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * assertThrows accepts the given type or a subtype and returns the exception, whose message
     * must then match exactly; an expected null checks that no message was set.
     */
    private fun assertThrowsWithMessage(type: Class<out Throwable>, message: String?, block: () -> Unit) =
        assertEquals(message, assertThrows(type, block).message)

    @Test
    fun profileInstallerResultsAreLoggedAndRecorded() {
        val receiver = ProfileInstallReceiver()
        val action = ProfileInstallReceiver.ACTION_INSTALL_PROFILE
        app.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        // The broadcast is ordered so the receiver can set a result code on it.
        app.sendOrderedBroadcast(Intent(action), null)
        idle()
        // The app ships no baseline profile.
        assertEquals(6, receiver.resultCode)
        // Codes 7 and 8 go straight to the diagnostics role, skipping onReceive; each is expected
        // to overwrite the result code and log one line.
        ChannelDispatcher(4, receiver).onResultReceived(7, Exception())
        assertEquals(7, receiver.resultCode)
        ChannelDispatcher(4, receiver).onResultReceived(8, Exception())
        assertEquals(8, receiver.resultCode)
        // There is one entry per result, in order: the FileNotFoundException from the missing
        // asset, then the Exception passed with each later code.
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("RESULT_BASELINE_PROFILE_NOT_FOUND", "RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION"),
            logs.map { it.msg })
        assertEquals(listOf(FileNotFoundException::class.java, Exception::class.java, Exception::class.java),
            logs.map { it.throwable.javaClass })
    }

    @Test
    fun locationServicesOffIsReportedAsAnError() {
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val errors = mutableListOf<Any?>()
        val source = FusedLocationSource(app, FusedLocationClient().apply { errorCallback = LocationErrorCallback { errors += it } })
        // Sets the GPS provider, then passes an availability with the given status to the source
        // through role 16; the network provider stays off throughout.
        val report = { status: Int, gpsOn: Boolean ->
            locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
            ChannelDispatcher(16, LocationAvailability(status)).notifyListener(source)
        }
        // Status 999 gives no error with GPS off, and 1000 gives none with GPS on; only 1000 with
        // both providers off adds locationServicesDisabled.
        report(999, false)
        report(1000, true)
        assertTrue(errors.isEmpty())
        report(1000, false)
        assertEquals(listOf(LocationErrorCode.locationServicesDisabled), errors)
    }

    @Test
    fun blePairStateReachesDartOnItsChannel() {
        val messenger = MessengerBridge()
        val host = PairHost()
        val sent = mutableListOf<Pair<String, Any?>>()
        // With no channel yet the update is dropped.
        PairStateNotifier(host, "d0", true, true).run()
        messenger.dart = MessengerBridge.DartSide { channel, message, _ ->
            sent += channel to StandardCallCodec.INSTANCE.messageCodec.decodeMessage(message)
        }
        // An empty suffix keeps the bare channel name and "s" appends ".s"; each message arrives
        // as [device, first flag, second flag].
        host.channel = CallbackChannel(messenger, "")
        PairStateNotifier(host, "d1", true, false).run()
        host.channel = CallbackChannel(messenger, "s")
        PairStateNotifier(host, "d2", false, true).run()
        val channel = "dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onPairStateChange"
        assertEquals(listOf(channel to listOf("d1", true, false), "$channel.s" to listOf("d2", false, true)), sent)
    }

    @Test
    fun protobufMessagesAnswerTheirDynamicMethods() {
        for (message in listOf(DataMessage(), StringMessage())) {
            // The default instance is fetched first because codes 3 and 5 are compared with it by
            // identity, and code 4 must give another object of the same class.
            val defaultInstance = message.dynamicMethod(6, null)
            assertEquals(1.toByte(), message.dynamicMethod(1, null))
            assertNull(message.dynamicMethod(2, null))
            assertSame(defaultInstance, (message.dynamicMethod(3, null) as MessageSchemaInfo).defaultInstance)
            val newInstance = message.dynamicMethod(4, null)!!
            assertEquals(message.javaClass, newInstance.javaClass)
            assertTrue(newInstance !== defaultInstance)
            assertSame(defaultInstance, (message.dynamicMethod(5, null) as MessageBuilder).defaultInstance)
            assertNull(message.dynamicMethod(7, null))
        }
    }

    @Test
    fun compositeSchemaLookupAsksProvidersInOrder() {
        // Each fake provider answers isSupported with its predicate and puts its own name in the
        // info field, which shows which provider answered.
        fun provider(schema: String, supports: (Class<*>) -> Boolean) = object : MessageInfoProvider {
            override fun isSupported(messageType: Class<*>) = supports(messageType)
            override fun messageInfoFor(messageType: Class<*>) = MessageSchemaInfo(null, schema, null)
        }
        val lookup = ChannelDispatcher(1, arrayOf(provider("first") { it == StringMessage::class.java },
            provider("second") { it != String::class.java }))
        // StringMessage matches the first provider; DataMessage fails it and passes the second;
        // String matches neither, so isSupported is false and messageInfoFor throws.
        assertEquals("first", lookup.messageInfoFor(StringMessage::class.java).info)
        assertEquals("second", lookup.messageInfoFor(DataMessage::class.java).info)
        assertTrue(lookup.isSupported(DataMessage::class.java))
        assertFalse(lookup.isSupported(String::class.java))
        assertThrows(UnsupportedOperationException::class.java) { lookup.messageInfoFor(String::class.java) }
    }

    @Test
    fun encodersRefuseToEncode() {
        for (encoder in listOf(ObjectEncoder.INSTANCE, EventEncoder.INSTANCE, MetricEncoder.INSTANCE)) {
            // NullPointerException is expected for a null value even with a context, and
            // ClassCastException for a String value with a null context.
            assertThrows(NullPointerException::class.java) { encoder.encode(null, object : EncodingContext {}) }
            assertThrows(ClassCastException::class.java) { encoder.encode("v", null) }
        }
    }

    @Test
    fun flagParcelableIsWrittenAndReadBack() {
        val parcel = Parcel.obtain()
        // The int comes first here, yet it is read back as flag2 and the boolean as flag1.
        FlagParcelable(7, true).writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began, not after the written data.
        parcel.setDataPosition(0)
        val read = FlagParcelable.CREATOR.createFromParcel(parcel)
        assertEquals(true, read.flag1)
        assertEquals(7, read.flag2)
    }

    @Test
    fun taskCallbacksReleaseLatchesAndRunWork() {
        val latches = List(3) { ChannelDispatcher(14) }
        // Success, failure and cancellation each bring their latch to zero, which releases any
        // thread waiting on it.
        latches[0].onSuccess(1)
        latches[1].onFailure(Exception())
        latches[2].onCanceled()
        assertEquals(listOf(0L, 0L, 0L), latches.map { (it.delegate as CountDownLatch).count })
        var ran = false
        ChannelDispatcher(8, Runnable { ran = true }).onSuccess(null)
        assertTrue(ran)
    }

    @Test
    fun remoteCallsWriteTheirParcelsAndCompleteTheirTasks() {
        val services = "com.google.android.gms."
        val received = mutableListOf<Any?>()
        val remote = object : Binder() {
            // A local Binder runs onTransact on the calling thread, so received is filled before
            // accept returns; enforceInterface throws if the token does not fit the code.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(services + if (code == 1) "common.internal.service.IClientTelemetryService"
                    else "location.internal.IGoogleLocationManagerService")
                received.addAll(listOf(code, flags, data.readInt(), data.readInt()))
                if (code > 1) received.addAll(listOf(data.readStrongBinder(), data.readString()))
                return true
            }
        }
        val requestTask = TaskSource()
        ChannelDispatcher(13, OutgoingRequest(5)).accept(ApiServiceClient().apply { service = RequestServiceProxy(remote) }, requestTask)
        // Request 5 goes out as one-way transaction 1 with ints 1 and 5, and its task succeeds
        // with no answer.
        assertEquals(listOf(1, Binder.FLAG_ONEWAY, 1, 5), received.take(4))
        assertTrue(requestTask.task.isSuccessful)
        val callTask = TaskSource()
        ChannelDispatcher(15, OutgoingCall(true)).accept(BoundClient().apply { service = CallbackServiceProxy(remote) }, callTask)
        // The call goes out as one-way transaction 63 with ints 1 and 1, a binder at received[8]
        // and a null string; its task stays open.
        assertEquals(listOf(63, Binder.FLAG_ONEWAY, 1, 1), received.subList(4, 8))
        assertNull(received[9])
        assertFalse(callTask.task.isComplete)
        // The remote side answers through the binder that the call handed it.
        val answer = Parcel.obtain()
        answer.writeInterfaceToken(services + "location.internal.ISettingsCallbacks")
        answer.writeInt(0)
        (received[8] as IBinder).transact(1, answer, null, 0)
        assertEquals(0, callTask.task.result)
        val listenerTask = TaskSource()
        val connector = WearWatchConnector(app)
        ChannelDispatcher(6, connector).accept(WearApiClient(), listenerTask)
        // remove returns true only if accept added the connector to the listener list, and it also
        // takes the connector back out.
        assertTrue(WearableNetwork.messageListeners.remove(connector))
        assertTrue(listenerTask.task.isSuccessful)
    }

    @Test
    fun argumentChecksRefuseWithTheirMessages() {
        // Range messages read "<name> is out of range of [<low>, <high>] (too low|too high)"; a
        // negative long is checked against [0, Long.MAX_VALUE].
        val range = "is out of range of [0, "
        assertThrowsWithMessage(IllegalArgumentException::class.java, "a") { ArgumentChecks.requireArgument("a", false) }
        assertThrowsWithMessage(IllegalStateException::class.java, null) { ArgumentChecks.requireState(false) }
        assertThrowsWithMessage(IllegalArgumentException::class.java, "x must not be NaN") {
            ArgumentChecks.requireFinite(Float.NaN, "x")
        }
        assertThrowsWithMessage(IllegalArgumentException::class.java, "x must not be infinite") {
            ArgumentChecks.requireFinite(Float.NEGATIVE_INFINITY, "x")
        }
        assertThrowsWithMessage(IllegalArgumentException::class.java, "n ${range}5] (too low)") {
            ArgumentChecks.requireIntInRange("n", -1, 0, 5)
        }
        assertThrowsWithMessage(IllegalArgumentException::class.java, "n ${range}5] (too high)") {
            ArgumentChecks.requireIntInRange("n", 6, 0, 5)
        }
        assertThrowsWithMessage(IllegalArgumentException::class.java, "l $range${Long.MAX_VALUE}] (too low)") {
            ArgumentChecks.requireLongNonNegative("l", -1)
        }
        assertThrowsWithMessage(NullPointerException::class.java, "p") { ArgumentChecks.requireNonNull("p", null) }
        assertThrowsWithMessage(IllegalStateException::class.java, "c") { ArgumentChecks.requireCondition("c", false) }
    }

    @Test
    fun windowInsetsAreReadByType() {
        val statusBars = WindowInsets.Type.statusBars()
        val navigationBars = WindowInsets.Type.navigationBars()
        val insets = WindowInsetsCompat30(null, WindowInsets.Builder()
            .setInsets(statusBars, Insets.of(0, 24, 0, 0))
            .setVisible(statusBars, true)
            .setInsetsIgnoringVisibility(navigationBars, Insets.of(0, 0, 0, 60))
            .build())
        // Compat types 1 and 2 are expected to read the status bar and navigation bar insets set
        // above; the navigation bars were never made visible.
        assertEquals(24, insets.getInsets(1).top)
        assertEquals(60, insets.getInsetsIgnoringVisibility(2).bottom)
        assertTrue(insets.isVisible(1))
        assertFalse(insets.isVisible(2))
    }

    @Test
    fun resolverMapsKeysThroughThePrimaryResolver() {
        val primary = PrimaryResolver { mapOf("A" to IntKey(5), "C" to IntKey(7))[it] }
        val (keyA, keyB, keyC) = List(3) { LookupKey() }
        val holder = ResolverHolder({ primary }, null, null, { mapOf("A" to keyA, "B" to keyB, "C" to keyC) })
        // Each key maps to its name, then through the primary: keyC gives 7, keyB gives nothing
        // and is dropped, keyA gives 5, and the repeated keyC is skipped, leaving [7, 5] in
        // first-seen order.
        assertEquals(listOf(IntKey(7), IntKey(5)), holder.mapToSet(listOf(keyC, keyB, keyA, keyC)).toList())
        assertSame(primary, holder.getPrimary())
    }

    @Test
    fun dataStoreRoleWrapsTheTransformAndKeepsTheFlow() {
        var passedTransform: (suspend (Any?) -> Any?)? = null
        val flow = flowOf(1, 2)
        val store = ChannelDispatcher(0, object : UpdatableStore {
            override fun updateData(transform: suspend (Any?) -> Any?, continuation: Continuation<Any?>): Any? {
                passedTransform = transform
                return "stored"
            }

            override fun dataFlow(): Flow<Any?> = flow
        })
        // The fake returns "stored" without suspending, and the role is expected to hand that
        // value straight back.
        assertEquals("stored", store.updateData({ (it as Int) + 1 }, Continuation(EmptyCoroutineContext) {}))
        // The store receives an adapter, not the lambda itself; calling it with 2 runs the lambda
        // and gives 3.
        assertTrue(passedTransform is TransformAdapter)
        assertEquals(3, runBlocking { passedTransform!!(2) })
        assertSame(flow, store.dataFlow())
    }

    @Test
    fun flowRolesEmitTheirValuesAndRefuseEmitsAfterCollection() = runBlocking {
        var safeCollector: FlowCollector<Any?>? = null
        val body: suspend (Any?) -> Any? = {
            safeCollector = it as FlowCollector<Any?>
            it.emit(1)
            it.emit(2)
        }
        assertEquals(listOf(1, 2), ChannelDispatcher(3, body).toList())
        assertEquals(listOf(1, 2), ChannelDispatcher(2, flowOf(1, 2)).toList())
        // The body kept its collector; emitting on it after collection has ended is expected to
        // throw IllegalStateException.
        assertEquals(IllegalStateException::class.java, runCatching { safeCollector!!.emit(3) }.exceptionOrNull()?.javaClass)
    }

    @Test
    fun appendValueGrowsOneValueIntoAList() {
        val list = ListUtils.appendValue(ListUtils.appendValue(null, "a"), "b")
        // The result is ignored: given a list, the value is expected to go into that same list, so
        // list ends with "c".
        ListUtils.appendValue(list, "c")
        assertEquals(listOf("a", "b", "c"), list)
    }

    @Test
    fun classLoadersAndFactoryHelper() {
        val parent = ClassLoader.getSystemClassLoader()
        assertSame(parent, ClassLoaders.newDelegateLastLoader("", parent).parent)
        assertNull(FactoryHelper.createEmpty().value)
    }

    @Test
    fun eventForwarderReportsFailuresAndBindsOnSuccess() {
        val host = Host(Handler(Looper.getMainLooper()))
        val key = Token("k")
        val events = mutableListOf<Any?>()
        host.listeners[key] = Listener { events += it }
        // The bind callback records "bound" so its place among the listener's events shows.
        val forwarder = EventForwarder(host, { _, _ -> events += "bound" }, key)
        val failure = Message(8)
        forwarder.postUpdate(failure)
        // Posted updates arrive on the main looper, not at once.
        assertTrue(events.isEmpty())
        idle()
        // After the first idle the listener holds the failure; Message(0) is expected to reach the
        // bind callback instead.
        forwarder.postUpdate(Message(0))
        idle()
        // No idle() follows, so forward is expected to deliver on the calling thread.
        forwarder.forward(failure)
        assertEquals(listOf(failure, "bound", failure), events)
        assertTrue(forwarder.closed)
    }
}
