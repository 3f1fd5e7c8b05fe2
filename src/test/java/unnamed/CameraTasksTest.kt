/*
 * Exercises transport scheduling, the image ring buffer, task completion listeners and the camera
 * coroutines directly, without an activity. Most camera work runs through CameraShutdownCoroutine,
 * whose integer case picks the branch for a given receiver. startCase launches it with async in
 * the runBlocking scope, and runCase awaits its result. Where a coroutine must already be waiting
 * when the test changes its input, the test yields once after starting it. IntentHelper.wakeLock
 * is static and is set back to null at the end of the test that uses it.
 */
package unnamed

import android.content.Intent
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.HandlerThread
import android.os.PowerManager
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Jobs 22-27, 31 and 32: transport scheduling, the ring buffer, task callbacks and the camera coroutines. */
@RunWith(RobolectricTestRunner::class)
class CameraTasksTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs one branch of CameraShutdownCoroutine in this scope, as its callers start it. */
    @Suppress("UNCHECKED_CAST")
    private fun CoroutineScope.startCase(coroutine: CameraShutdownCoroutine): Deferred<Any?> =
        async(block = coroutine as suspend CoroutineScope.() -> Any?)

    private fun CoroutineScope.startCase(receiver: Any?, case: Int) = startCase(CameraShutdownCoroutine(receiver, null, case))

    private suspend fun CoroutineScope.runCase(receiver: Any?, case: Int) = startCase(receiver, case).await()

    /**
     * The defaults give a fully converged frame; each test frame changes just one state.
     */
    private fun frame(
        focus: FocusState = FocusState.LOCKED_FOCUSED,
        exposure: ExposureState = ExposureState.CONVERGED,
        whiteBalance: WhiteBalanceState = WhiteBalanceState.CONVERGED
    ) = ImageFrame(CaptureFrameInfo(CaptureResultView(focus, exposure, whiteBalance)))

    @Test
    fun transportSchedulingSchedulesContextsWithPendingEvents() {
        val database = DatabaseProvider(app, null)
        // Contexts 1 and 2 have events, context 2 twice, and context 3 has none. So only a and b
        // are expected to be scheduled, each mapped to 1.
        database.database.execSQL("INSERT INTO transport_contexts VALUES (1,'a',0,NULL),(2,'b',2,'AQI='),(3,'c',1,NULL)")
        database.database.execSQL("INSERT INTO events VALUES (1),(2),(2)")
        val transportHelper = TransportHelper()
        assertNull(MultiTaskHandler(0, UploadJob(database, transportHelper)).execute())
        assertEquals(mapOf(TransportInfo("a", Priority.DEFAULT, null) to 1,
            TransportInfo("b", Priority.HIGHEST, byteArrayOf(1, 2)) to 1), transportHelper.scheduled)
        database.close()
    }

    @Test
    fun ringBufferKeepsTheNewestConvergedFrames() {
        val ringBuffer = ImageRingBuffer(object : CommonUtil {})
        val handler = MultiTaskHandler(0, ImageCaptureSession(ringBuffer))
        // Index 1 is passively focused and still counts as converged.
        val converged = List(4) { frame(if (it == 1) FocusState.PASSIVE_FOCUSED else FocusState.LOCKED_FOCUSED) }
        val frames = converged + listOf(frame(focus = FocusState.SCANNING), frame(exposure = ExposureState.SEARCHING),
            frame(whiteBalance = WhiteBalanceState.METERING), ImageFrame(object : FrameInfo {}))
        // Four converged frames, three that have not converged and one without capture data go in.
        // A null image adds nothing, and a throwing one leaves exactly one log entry.
        frames.forEach { frame -> handler.onImageAvailable { frame } }
        handler.onImageAvailable { null }
        handler.onImageAvailable { throw IllegalStateException() }
        // The expected contents are frames 3, 2 and 1, newest first, so three fit; the closed list
        // marks indices 0 and 4 to 7.
        assertEquals(converged.drop(1).reversed(), ringBuffer.images.toList())
        // The oldest converged frame is pushed out, and every frame that is not kept is closed.
        assertEquals(List(8) { it !in 1..3 }, frames.map { it.closed })
        assertEquals(1, ShadowLog.getLogsForTag("").size)
    }

    @Test
    fun onCompleteReleasesTheWakeLockCancelsTheTimeoutAndResumes() = runBlocking {
        val wakeLock = app.getSystemService(PowerManager::class.java).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "t")
        // The held lock sits in the static field that handler kind 0 releases for an intent marked
        // wakeful; it is cleared at the end so other tests start without it.
        IntentHelper.wakeLock = wakeLock.apply { acquire() }
        val executor = ScheduledThreadPoolExecutor(1)
        val timeout = executor.schedule({}, 1, TimeUnit.HOURS)
        val source = TaskSource()
        // Kind 0 takes the wakeful intent and kind 1 the scheduled timeout; both run when the task
        // completes.
        source.task.addOnCompleteListener(MultiTaskHandler(0, Intent().putExtra(IntentHelper.EXTRA_WAKEFUL, true)))
            .addOnCompleteListener(MultiTaskHandler(1, timeout))
        // The result is set inside the block, after kind 2 has registered, so the continuation
        // resumes; it resumes with null even though the task's result is r.
        val result = suspendCoroutine { continuation ->
            source.task.addOnCompleteListener(MultiTaskHandler(2, ContinuationHolder(continuation)))
            source.setResult("r")
        }
        assertNull(result)
        assertFalse(wakeLock.isHeld)
        assertTrue(timeout.isCancelled)
        executor.shutdown()
        IntentHelper.wakeLock = null
    }

    @Test
    fun cameraCasesRunOnTheirReceivers() = runBlocking {
        val ran = mutableListOf<String>()
        // Case 1 collects the flow and keeps its last value, 2.
        val observer = StateObserver(flowOf(1, 2))
        assertEquals(Unit, runCase(observer, 1))
        assertEquals(2, observer.latest)
        val events = Channel<Any?>(1)
        // Case 5 sends CameraEvent.DEFAULT into the channel, which has room for one.
        assertEquals(Unit, runCase(EventSink(events), 5))
        assertEquals(CameraEvent.DEFAULT, events.tryReceive().getOrNull())
        // Lazy jobs do nothing until case 6 starts them; it runs job0 then job1, and a pair of
        // nulls is accepted.
        val (first, second) = List(2) { index -> launch(start = CoroutineStart.LAZY) { ran += "job$index" } }
        assertEquals(Unit, runCase(TaskPair(first, second), 6))
        assertEquals(Unit, runCase(TaskPair(null, null), 6))
        // Case 7 returns the first snapshot's map, or an empty map when the flow emits nothing.
        assertEquals(mapOf("k" to 1), runCase(StoreReader { flowOf(Snapshot(mapOf("k" to 1))) }, 7))
        assertEquals(mapOf<Any, Any>(), runCase(StoreReader { emptyFlow() }, 7))
        assertEquals(Unit, runCase(SessionStarter { ran += "session" }, 8))
        // Case 9 returns only after its worker's 20 ms delay, so worker is last in ran.
        assertEquals(Unit, runCase(ScopedWorker(listOf({ delay(20); ran += "worker" })), 9))
        assertEquals(listOf("job0", "job1", "session", "worker"), ran)
        assertEquals("f", runCase(FrameWaiter(CompletableDeferred("f")), 10))
        assertEquals(5, runCase(CaptureTask(CompletableDeferred(5)), 11))
        val failed = CompletableDeferred<Any?>().apply { completeExceptionally(Exception()) }
        // Case 13 gives one value per request in order, and a failed one yields null instead of
        // throwing.
        assertEquals(listOf(1, null), runCase(listOf(PendingRequest(CompletableDeferred(1)), PendingRequest(failed)), 13))
    }

    @Test
    fun openingHandsBackOnlyAReadyConnection() = runBlocking {
        val error = Exception()
        for (state in listOf(ReadyState(), ErrorState(error), ClosedState(error))) {
            val connection = CameraConnection()
            // Yielding lets the opening coroutine start waiting for a state before the test sets
            // one.
            val opening = startCase(connection, 4).also { yield() }
            connection.cameraStates.value = state
            // ReadyState hands back the connection; the error and closed states hand back their
            // error with no connection.
            val expected = if (state is ReadyState) OpenResult(connection, null) else OpenResult(null, error)
            assertEquals(expected, opening.await())
            // Every state but ReadyState disconnects the connection.
            assertEquals(state is ReadyState, connection.cameraStates.value === state)
        }
    }

    @Test
    fun closingWaitsForTheCameraBackendsAndSurfaces() = runBlocking<Unit> {
        val closer = CameraCloser(CameraConnection())
        // Case 0 is still waiting after the yield and finishes only when the camera disconnects.
        val closing = startCase(closer, 0).also { yield() }
        assertFalse(closer.onClosed.isCompleted)
        closer.camera.disconnect()
        closing.await()
        assertTrue(closer.onClosed.isCompleted)

        val backgroundThread = HandlerThread("b").apply { start() }
        val backendConnection = CameraConnection()
        // Case 2 ends each backend's background thread, as the join confirms, and closes its
        // connections.
        runCase(CameraBackends(mapOf(1 to Camera2Backend(backgroundThread, this, listOf(backendConnection)))), 2)
        backgroundThread.join(5000)
        assertFalse(backgroundThread.isAlive)
        assertTrue(backendConnection.cameraStates.value is ClosedState)

        val executor = ScheduledThreadPoolExecutor(1)
        val surfaceManager = UseCaseSurfaceManager().apply { setupJob = Job(); activeSurfaces += 1 }
        val camera = UseCaseCamera(executor, lazyOf(surfaceManager))
        // Two shutdowns of one UseCaseCamera; after a yield the executor has terminated and the
        // surface setup job is cancelled.
        val closings = List(2) { startCase(CameraShutdownCoroutine(null, camera)) }.also { yield() }
        assertTrue(executor.isTerminated)
        assertTrue(surfaceManager.setupJob!!.isCancelled)
        // Both closers wait until the last surface is released.
        assertTrue(closings.none { it.isCompleted })
        // Clearing the surfaces and signalling the change lets both shutdowns finish.
        surfaceManager.activeSurfaces.clear()
        surfaceManager.notifyStateChanged()
        closings.awaitAll()
    }

    @Test
    fun delayedCasesWaitBeforeReleasingAndAfterTheCloseSignal() = runBlocking {
        val closeSignal = CloseSignal()
        var releases = 0
        val releasers = List(2) { DeferredReleaser { releases++ } }
        // Two releasers run case 14 and the close task runs case 3, all started before the 500 ms
        // delay.
        val waits = releasers.map { startCase(it, 14) } + startCase(CameraCloseTask(closeSignal), 3)
        delay(500)
        // Reacquired during the delay: this one is not released.
        releasers[1].activeCount = 1
        closeSignal.complete()
        val signalledAt = System.nanoTime()
        waits.awaitAll()
        // The close task is expected to keep waiting about two seconds after the signal, and only
        // the first releaser is released, once.
        assertTrue(System.nanoTime() - signalledAt > 1.9e9)
        assertEquals(1, releases)
        assertTrue(releasers[0].released)
        assertFalse(releasers[1].released)
    }

    @Test
    fun dynamicRangeProfilesAnswerSupportAndConstraints() {
        // Each triple is a profile, the profiles it may be combined with, and a lookahead latency.
        // HLG10 lists only itself, while HDR10's 0 leaves it unconstrained, so SDR may be
        // requested with HDR10 but not with HLG10.
        val profiles = DynamicRangeProfilesImpl(DynamicRangeProfiles(longArrayOf(
            DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0, DynamicRangeProfiles.HDR10, 0, 0)))
        val ranges = DynamicRangeSpec
        // SDR counts as supported though it is not in the array; asking about Dolby Vision, which
        // is absent, throws.
        assertEquals(setOf(ranges.SDR, ranges.HLG_10_BIT, ranges.HDR10_10_BIT), profiles.supportedDynamicRanges)
        assertEquals(setOf(ranges.HLG_10_BIT), profiles.getCaptureRequestConstraints(ranges.HLG_10_BIT))
        assertEquals(setOf(ranges.SDR, ranges.HDR10_10_BIT), profiles.getCaptureRequestConstraints(ranges.SDR))
        assertThrows(IllegalArgumentException::class.java) {
            profiles.getCaptureRequestConstraints(ranges.DOLBY_VISION_8_BIT)
        }
    }

    @Test
    fun captureFlagsDescribeTheirNames() {
        // 0 sets no bit and gives an empty string. 7 sets bits 1, 2 and 4 and names three flags
        // joined by |. 10 sets bits 2 and 8 and names one.
        assertEquals("", CaptureFlags.describe(0))
        assertEquals("IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", CaptureFlags.describe(7))
        assertEquals("VIDEO_CAPTURE", CaptureFlags.describe(10))
    }

    @Test
    fun scopedFlowCancelsThePreviousChildAndSuspendOpsProcessesEachItem() = runBlocking {
        val log = mutableListOf<Any?>()
        // Value 1 is emitted and then waits until cancelled; the finally block logs the end of
        // each child.
        val body = TransformLatestFlow { collector, value ->
            try {
                collector.emit(value)
                if (value == 1) awaitCancellation()
            } finally {
                log += "end$value"
            }
        }
        val invoker = ScopedFlowInvoker(Ref.ObjectRef(), this, body) { log += it }
        // Emitting 2 cancels the child still working on 1, so end1 comes before 2 in the log.
        invoker.emit(1)
        invoker.emit(2)
        val process: suspend (Any?) -> Any? = {
            yield()
            log += it
            it
        }
        // Each item is processed in order, and the last result, 4, is returned.
        assertEquals(4, suspendCoroutineUninterceptedOrReturn<Any?> { SuspendOps.process(listOf(3, 4), process, it) })
        assertEquals(listOf(1, "end1", 2, "end2", 3, 4), log)
    }

    @Test
    fun orientationSwitchMapAndSurfaceErrors() {
        assertArrayEquals(intArrayOf(1, 2, 3, 4), OrientationSwitchMap.`$SwitchMap$unnamed$DeviceOrientation`)
        val error = IllegalStateException()
        // Only this IllegalStateException is expected in the log under the empty tag.
        SurfaceErrorLogger.INSTANCE.handleError(error)
        // A cancellation is not an error, and is not logged.
        SurfaceErrorLogger.INSTANCE.handleError(CancellationException("c", null))
        assertEquals(listOf(error), ShadowLog.getLogsForTag("").map { it.throwable })
    }
}
