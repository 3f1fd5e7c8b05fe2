package unnamed

import android.content.*
import android.graphics.Insets
import android.location.LocationManager.*
import android.os.*
import android.view.WindowInsets.Type.*
import androidx.profileinstaller.ProfileInstallReceiver
import kotlin.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ArgumentChecks.*

private typealias CD = ChannelDispatcher

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun chk(c: Class<out Throwable>, m: String?, f: () -> Unit) = assertEquals(m, assertThrows(c, f).message)
    val ia = IllegalArgumentException::class.java; val ise = IllegalStateException::class.java; val npe = NullPointerException::class.java
    val got = mutableListOf<Any?>()

    @Test fun profileLocationPair() {
        val r = ProfileInstallReceiver(); val a = ProfileInstallReceiver.ACTION_INSTALL_PROFILE
        app.registerReceiver(r, IntentFilter(a), Context.RECEIVER_NOT_EXPORTED); app.sendOrderedBroadcast(Intent(a), null); idle() // 6: no profile
        assertEquals(listOf(6, 7, 8), (6..8).map { if (it > 6) CD(4, r).onResultReceived(it, Exception()); r.resultCode })
        assertEquals("BASELINE_PROFILE_NOT_FOUNDFileNotFoundException IO_EXCEPTIONException PARSE_EXCEPTIONException",
            org.robolectric.shadows.ShadowLog.getLogsForTag("ProfileInstaller").joinToString(" ") { "${it.msg.drop(7)}${it.throwable.javaClass.simpleName}" })
        val lm = shadowOf(app.getSystemService(android.location.LocationManager::class.java)); lm.setProviderEnabled(NETWORK_PROVIDER, false)
        val src = FusedLocationSource(app, FusedLocationClient().apply { errorCallback = LocationErrorCallback { got += it } })
        for ((a0, gps) in listOf(999 to false, 1000 to true, 1000 to false)) {
            lm.setProviderEnabled(GPS_PROVIDER, gps); CD(16, com.google.android.gms.location.LocationAvailability(a0)).notifyListener(src); got += a0 }
        assertEquals(listOf(999, 1000, LocationErrorCode.locationServicesDisabled, 1000), got); got.clear()
        val m = MessengerBridge(); val h = PairHost(); PairStateNotifier(h, "d0", true, true).run()
        m.dart = MessengerBridge.DartSide { ch, b, _ -> got.addAll(listOf(ch, StandardCallCodec.INSTANCE.messageCodec.decodeMessage(b))) }
        h.channel = CallbackChannel(m, ""); PairStateNotifier(h, "d1", true, false).run()
        h.channel = CallbackChannel(m, "s"); PairStateNotifier(h, "d2", false, true).run()
        val n = "dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onPairStateChange"
        assertEquals(listOf(n, listOf("d1", true, false), "$n.s", listOf("d2", false, true)), got)
    }

    @Test fun protoEncodersParcel() {
        for (m in listOf(DataMessage(), StringMessage())) {
            val q = { i: Int -> m.dynamicMethod(i, null) }; val d = q(6)
            assertEquals(listOf(1.toByte(), null, d, d, null, m.javaClass, true), listOf(q(1), q(2), (q(3) as MessageSchemaInfo).defaultInstance,
                (q(5) as MessageBuilder).defaultInstance, q(7), q(4)!!.javaClass, q(4) !== d))
        }
        val sm = StringMessage::class.java; val dm = DataMessage::class.java; val str = String::class.java
        fun p(t: String, ok: (Class<*>) -> Boolean) = object : MessageInfoProvider { override fun isSupported(c: Class<*>) = ok(c)
            override fun messageInfoFor(c: Class<*>) = MessageSchemaInfo(null, t, null) }
        val c = CD(1, arrayOf(p("a") { it == sm }, p("b") { it != str }))
        assertEquals(listOf("a", "b", true, false), listOf(c.messageInfoFor(sm).info, c.messageInfoFor(dm).info, c.isSupported(dm), c.isSupported(str)))
        assertThrows(UnsupportedOperationException::class.java) { c.messageInfoFor(str) }
        for (e in listOf(ObjectEncoder.INSTANCE, EventEncoder.INSTANCE, MetricEncoder.INSTANCE)) {
            assertThrows(npe) { e.encode(null, object : EncodingContext {}) }
            assertThrows(ClassCastException::class.java) { e.encode("v", null) } }
        val pa = Parcel.obtain(); FlagParcelable(7, true).writeToParcel(pa, 0); pa.setDataPosition(0)
        assertEquals(listOf(true, 7), FlagParcelable.CREATOR.createFromParcel(pa).run { listOf(flag1, flag2) })
    }

    @Test fun tasks() {
        val g = "com.google.android.gms."; val s = List(3) { TaskSource() }
        val k = List(3) { CD(14) }; k[0].onSuccess(1); k[1].onFailure(Exception()); k[2].onCanceled()
        CD(8, Runnable { got += "ran" }).onSuccess(null)
        val rb = object : Binder() { override fun onTransact(i: Int, d: Parcel, r: Parcel?, fl: Int) = true.also {
            d.enforceInterface(g + if (i == 1) "common.internal.service.IClientTelemetryService" else "location.internal.IGoogleLocationManagerService")
            got.addAll(listOf(i, fl, d.readInt(), d.readInt())); if (i > 1) got.addAll(listOf(d.readStrongBinder(), d.readString())) } }
        CD(13, OutgoingRequest(5)).accept(ApiServiceClient().apply { service = RequestServiceProxy(rb) }, s[0])
        CD(15, OutgoingCall(true)).accept(BoundClient().apply { service = CallbackServiceProxy(rb) }, s[1])
        assertEquals(listOf(0L, 0L, 0L, "ran", 1, 1, 1, 5, 63, 1, 1, 1, null, true, false), k.map { (it.delegate as java.util.concurrent.CountDownLatch).count } +
            got.take(9) + got[10] + s[0].task.isSuccessful + s[1].task.isComplete)
        val p = Parcel.obtain(); p.writeInterfaceToken(g + "location.internal.ISettingsCallbacks"); p.writeInt(0)
        (got[9] as IBinder).transact(1, p, null, 0); val l = WearWatchConnector(app); CD(6, l).accept(WearApiClient(), s[2])
        assertTrue(s[1].task.result == 0 && WearableNetwork.messageListeners.remove(l) && s[2].task.isSuccessful)
    }

    @Test fun checksInsetsResolver() {
        val r = "is out of range of [0, "; chk(ia, "a") { requireArgument("a", false) }; chk(ise, null) { requireState(false) }
        chk(ia, "x must not be NaN") { requireFinite(Float.NaN, "x") }; chk(ia, "x must not be infinite") { requireFinite(Float.NEGATIVE_INFINITY, "x") }
        chk(ia, "n ${r}5") { requireIntInRange("n", -1, 0, 5) }; chk(ia, "n ${r}5] (too high)") { requireIntInRange("n", 6, 0, 5) }
        chk(ia, "l ${r}${Long.MAX_VALUE}] (too low)") { requireLongNonNegative("l", -1) }
        chk(npe, "p") { requireNonNull("p", null) }; chk(ise, "c") { requireCondition("c", false) }
        val w = WindowInsetsCompat30(null, android.view.WindowInsets.Builder().setInsets(statusBars(), Insets.of(0, 24, 0, 0)).setVisible(statusBars(), true)
            .setInsetsIgnoringVisibility(navigationBars(), Insets.of(0, 0, 0, 60)).build())
        assertEquals(listOf(24, 60, true, false), listOf(w.getInsets(1).top, w.getInsetsIgnoringVisibility(2).bottom, w.isVisible(1), w.isVisible(2)))
        val gr = PrimaryResolver { mapOf("A" to IntKey(5), "C" to IntKey(7))[it] }; val (a, b, c) = List(3) { LookupKey() }
        val h = ResolverHolder({ gr }, null, null, { mapOf("A" to a, "B" to b, "C" to c) })
        assertEquals(listOf(IntKey(7), IntKey(5)), h.mapToSet(listOf(c, b, a, c)).toList()); assertSame(gr, h.getPrimary())
    }

    @Test fun flowsAndTheRest() = runBlocking {
        var t: SuspendBlock? = null; var sc: ValueCollector? = null; val f = flowOf(1, 2)
        val d = CD(0, object : UpdatableStore {
            override fun updateData(x: SuspendBlock, c: ContinuationBase) = "r".also { t = x }; override fun dataFlow() = f })
        assertEquals("r", d.updateData({ (it as Int) + 1 }, Continuation(EmptyCoroutineContext) {}))
        val b: SuspendBlock = { sc = it as ValueCollector; it.emit(1); it.emit(2) }
        assertTrue(t is TransformAdapter && t!!(2) == 3 && d.dataFlow() === f)
        assertEquals(listOf(1, 2, 1, 2), CD(3, b).toList() + CD(2, f).toList())
        assertEquals(ise, runCatching { sc!!.emit(3) }.exceptionOrNull()?.javaClass)
        val l = ListUtils2.appendValue(ListUtils2.appendValue(null, "a"), "b"); ListUtils2.appendValue(l, "c"); assertEquals(listOf("a", "b", "c"), l)
        val cl = ClassLoader.getSystemClassLoader(); val fail = Message(8)
        assertSame(cl, ClassLoaders.newDelegateLastLoader("", cl).parent); assertNull(FactoryHelper.createEmpty().value)
        assertEquals("ATTEMPT_MIGRATION NOT_GENERATED UNREGISTERED REGISTERED REGISTER_ERROR", RegistrationState.entries.joinToString(" "))
        val host = Host(Handler(Looper.getMainLooper())); val k = Token("k"); host.listeners[k] = Listener { got += it }
        val ef = EventForwarder(host, { _, _ -> got += "bound" }, k)
        ef.postUpdate(fail); got += 0; idle(); ef.postUpdate(Message(0)); idle(); ef.forward(fail)
        assertEquals(listOf(0, fail, "bound", fail, true), got + ef.closed)
    }
}
