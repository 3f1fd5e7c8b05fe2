package unnamed

import android.content.Intent
import android.hardware.camera2.params.DynamicRangeProfiles as P
import android.os.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLog
import unnamed.FocusState.*
import java.util.concurrent.*
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class CameraTasksTest {
    fun rb(b: suspend CoroutineScope.() -> Unit) = runBlocking(block = b)

    fun CoroutineScope.go(c: CameraShutdownCoroutine) = async(block = c as suspend CoroutineScope.() -> Any?)
    fun CoroutineScope.go(r: Any?, n: Int) = go(CameraShutdownCoroutine(r, null, n))

    fun frame(f: FocusState = LOCKED_FOCUSED, e: ExposureState = ExposureState.CONVERGED,
              w: WhiteBalanceState = WhiteBalanceState.CONVERGED) = ImageFrame(CaptureFrameInfo(CaptureResultView(f, e, w)))
    @Test fun transportScheduling() {
        val db = DatabaseProvider(getApplication(), null)
        listOf("transport_contexts VALUES (1,'a',0,NULL),(2,'b',2,'AQI='),(3,'c',1,NULL)", "events VALUES (1),(2),(2)")
            .forEach { db.database.execSQL("INSERT INTO $it") }
        val h = TransportHelper()
        assertNull(MultiTaskHandler(0, UploadJob(db, h)).execute())
        assertEquals(mapOf(TransportInfo("a", Priority.DEFAULT, null) to 1,
            TransportInfo("b", Priority.HIGHEST, byteArrayOf(1, 2)) to 1), h.scheduled)
        db.close()
    }
    @Test fun zslRingBuffer() {
        val b = ImageRingBuffer(object : CommonUtil {})
        val h = MultiTaskHandler(0, ImageCaptureSession(b))
        val ok = List(4) { frame(if (it == 1) PASSIVE_FOCUSED else LOCKED_FOCUSED) }
        val fs = ok + listOf(frame(SCANNING), frame(e = ExposureState.SEARCHING),
            frame(w = WhiteBalanceState.METERING), ImageFrame(object : FrameInfo {}))
        fs.forEach { f -> h.onImageAvailable { f } }
        h.onImageAvailable { null }
        h.onImageAvailable { throw IllegalStateException() }
        assertEquals(ok.drop(1).reversed(), b.images.toList())
        assertEquals(List(8) { it !in 1..3 }, fs.map { it.closed })
        assertEquals(1, ShadowLog.getLogsForTag("").size)
    }
    @Test fun onCompleteKinds() = rb {
        val wl = getApplication().getSystemService(PowerManager::class.java).newWakeLock(1, "t")
        IntentHelper.wakeLock = wl.apply { acquire() }
        val ex = ScheduledThreadPoolExecutor(1)
        val fut = ex.schedule({}, 1, TimeUnit.HOURS)
        val s = TaskSource()
        s.task.addOnCompleteListener(MultiTaskHandler(0, Intent().putExtra(IntentHelper.EXTRA_WAKEFUL, true)))
            .addOnCompleteListener(MultiTaskHandler(1, fut))
        assertNull(suspendCoroutine { c -> s.task.addOnCompleteListener(MultiTaskHandler(2, ContinuationHolder(c))); s.setResult("r") })
        assertTrue(!wl.isHeld && fut.isCancelled)
        ex.shutdown()
        IntentHelper.wakeLock = null
    }
    @Test fun cameraCases() = rb {
        val log = mutableListOf<Any?>()
        val obs = StateObserver(flowOf(1, 2))
        val ch = Channel<Any?>(1)
        val (j0, j1) = List(2) { k -> launch(start = CoroutineStart.LAZY) { log += "j$k" } }
        val cases = listOf(1 to obs, 5 to EventSink(ch), 6 to TaskPair(j0, j1), 6 to TaskPair(null, null),
            7 to StoreReader { flowOf(Snapshot(mapOf("k" to 1))) }, 7 to StoreReader { emptyFlow() },
            8 to SessionStarter { log += "s" }, 9 to ScopedWorker(listOf({ delay(20); log += "w" })),
            10 to FrameWaiter(CompletableDeferred("f")), 11 to CaptureTask(CompletableDeferred(5)),
            13 to listOf(PendingRequest(CompletableDeferred(1)),
                PendingRequest(CompletableDeferred<Any?>().apply { completeExceptionally(Exception()) })))
        assertEquals(listOf(Unit, Unit, Unit, Unit, mapOf("k" to 1), mapOf<Any, Any>(), Unit, Unit, "f", 5, listOf(1, null)),
            cases.map { (n, r) -> go(r, n).await() })
        assertEquals(listOf("j0", "j1", "s", "w", 2, CameraEvent.DEFAULT), log + obs.latest + ch.tryReceive().getOrNull())
    }
    @Test fun case4Outcomes() = rb {
        val e = Exception()
        for (s in listOf(ReadyState(), ErrorState(e), ClosedState(e))) {
            val c = CameraConnection()
            val d = go(c, 4).also { yield() }
            c.cameraStates.value = s
            assertEquals(if (s is ReadyState) OpenResult(c, null) else OpenResult(null, e), d.await())
            assertEquals(s is ReadyState, c.cameraStates.value === s)
        }
    }
    @Test fun closingCases() = rb {
        val cl = CameraCloser(CameraConnection())
        val d0 = go(cl, 0).also { yield() }
        assertFalse(cl.onClosed.isCompleted)
        cl.camera.disconnect()
        d0.await()
        assertTrue(cl.onClosed.isCompleted)
        val t = HandlerThread("b").apply { start() }
        val c2 = CameraConnection()
        go(CameraBackends(mapOf(1 to Camera2Backend(t, this, listOf(c2)))), 2).await()
        t.join(5000)
        assertTrue(!t.isAlive && c2.cameraStates.value is ClosedState)
        val ex = ScheduledThreadPoolExecutor(1)
        val m = UseCaseSurfaceManager().apply { setupJob = Job(); activeSurfaces += 1 }
        val cam = UseCaseCamera(ex, lazyOf(m))
        val ds = List(2) { go(CameraShutdownCoroutine(null, cam)) }.also { yield() }
        assertTrue(ex.isTerminated && m.setupJob!!.isCancelled && ds.none { it.isCompleted })
        m.activeSurfaces.clear()
        m.notifyStateChanged()
        ds.awaitAll()
    }
    @Test fun delayedCases() = rb {
        val sig = CloseSignal()
        var n = 0
        val rs = List(2) { DeferredReleaser { n++ } }
        val ds = rs.map { go(it, 14) } + go(CameraCloseTask(sig), 3)
        delay(500)
        rs[1].activeCount = 1
        sig.complete()
        val t = System.nanoTime()
        ds.awaitAll()
        assertTrue(System.nanoTime() - t > 19e8 && n == 1 && rs[0].released && !rs[1].released)
    }
    @Test fun dynamicRangeProfiles() {
        val d = DynamicRangeProfilesImpl(P(longArrayOf(P.HLG10, P.HLG10, 0, P.HDR10, 0, 0)))
        val s = DynamicRangeSpec
        assertEquals(setOf(s.SDR, s.HLG_10_BIT, s.HDR10_10_BIT), d.supportedDynamicRanges)
        assertEquals(setOf(s.HLG_10_BIT), d.getCaptureRequestConstraints(s.HLG_10_BIT))
        assertEquals(setOf(s.SDR, s.HDR10_10_BIT), d.getCaptureRequestConstraints(s.SDR))
        assertThrows(IllegalArgumentException::class.java) { d.getCaptureRequestConstraints(s.DOLBY_VISION_8_BIT) }
    }
    @Test fun captureFlagsDescribe() = assertEquals(listOf("", "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", "VIDEO_CAPTURE"),
        listOf(0, 7, 10).map(CaptureFlags::describe))
    @Test fun flowHelpers() = rb {
        val log = mutableListOf<Any?>()
        val inv = ScopedFlowInvoker(j41(), this, an { c, v -> try { c.i(v); if (v == 1) awaitCancellation() } finally { log += "e$v" } },
            object : j50 { override suspend fun i(value: Any?) { log += value } })
        inv.i(1)
        inv.i(2)
        val b: suspend (Any?) -> Any? = { yield(); log += it; it }
        assertEquals(4, suspendCoroutineUninterceptedOrReturn<Any?> { SuspendOps.process(listOf(3, 4), b, it) })
        assertEquals(listOf(1, "e1", 2, "e2", 3, 4), log)
    }
    @Test fun orientationAndSurfaceErrors() {
        assertArrayEquals(intArrayOf(1, 2, 3, 4), OrientationSwitchMap.`$SwitchMap$unnamed$DeviceOrientation`)
        val e = IllegalStateException()
        assertEquals(listOf(Unit, Unit), listOf(e, CancellationException("c", null)).map(SurfaceErrorLogger.INSTANCE::handleError))
        assertEquals(listOf(e), ShadowLog.getLogsForTag("").map { it.throwable })
    }
}
