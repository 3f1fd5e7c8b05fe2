/*
 * Runs one of fifteen small suspend bodies on a single receiver object, chosen by the cases value
 * fixed at construction. Most of the bodies support camera shutdown or opening: waiting for camera
 * states, closing executors and surface managers, shutting down backends, and delaying a release.
 * Each body runs as a one-step or two-step state machine. The label field records the resume
 * point, and it is set before each suspending call. When that call returns COROUTINE_SUSPENDED,
 * the body returns it at once and later re-enters invokeSuspend with the awaited result. Each
 * invoke builds a fresh instance through create, so state is never shared between runs.
 */
package unnamed

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Merged suspend lambda: [cases] selects which body runs on [receiver],
 * [label] holds the resume point of the state machine.
 */
class CameraShutdownCoroutine(
    @JvmField val receiver: Any?,
    completion: Continuation<Any?>?,
    @JvmField val cases: Int
) : ContinuationLambda(2, completion), SuspendFunction {
    /**
     * Resume point: 0 means not started, and 1 or 2 means which suspending call is pending. It is
     * assigned before that call, so a resume skips the work already done.
     */
    @JvmField
    var label = 0

    /**
     * Builds the case-12 body, which closes the given UseCaseCamera.
     */
    constructor(completion: Continuation<Any?>?, camera: UseCaseCamera) : this(camera, completion, 12)

    /**
     * Ignores this instance's own label. It starts a fresh copy with a success Unit result, so
     * every invoke begins at label 0 with the new continuation as its completion.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineDispatcherRef
        val continuation = p2 as Continuation<*>
        return (create(scope, continuation) as CameraShutdownCoroutine).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The value argument is not used. The copy keeps only receiver and cases, and its label
        // starts again at 0.
        return CameraShutdownCoroutine(receiver, completion as Continuation<Any?>?, cases) as Continuation<Unit>
    }

    /**
     * Each branch follows the same rule. Label 0 runs the first segment, a known later label
     * checks the result with getOrThrow, and any other label goes to Failures.illegalState with a
     * null return. getOrThrow rethrows a failure from the awaited call, so the steps that follow
     * are skipped.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (cases) {
            // Waits for the first camera state accepted by the case-0 state filter, then completes
            // onClosed.
            0 -> {
                val closer = receiver as CameraCloser
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val states = closer.camera.cameraStates
                    val predicate = StateFilterLambda(2, null, 0)
                    label = 1
                    if (FlowAwait.awaitFirst(states, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Reached either when awaitFirst returned without suspending or after a successful
                // resume. A failed await throws before this point, so onClosed is not completed.
                closer.onClosed.complete()
                return Unit
            }
            // Collects the observer's updates into an UpdateCollector and finishes with Unit only
            // when collection ends.
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val observer = receiver as StateObserver
                    val updates = observer.updates
                    val collector = UpdateCollector(1, observer)
                    label = 1
                    if (updates.collectInto(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // For every backend, releases its background handle and then starts a SuspendTask
            // case-0 job in that backend's own scope. It then awaits all of those jobs together.
            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val cameraBackends = receiver as CameraBackends
                    // Set before the loop because the only suspension point is awaitEach after it.
                    // For example, with three backends it starts three jobs and resumes at label 1
                    // once all three finish.
                    label = 1
                    Log.d("CXCP", "CameraBackends#shutdown")
                    val active = cameraBackends.backends
                    // Holds one deferred result per map entry. With an empty map, awaitEach
                    // receives an empty list.
                    val pending = ArrayList<Any?>(active.size)
                    for (entry in active.entries) {
                        val backend = entry.value as Camera2Backend
                        Log.d("CXCP", "Camera2Backend#shutdownAsync")
                        // The handle is released before the backend's job is started, and this
                        // happens in the same loop pass.
                        ThreadCleanup.release(backend.cameraThreads.backgroundHandle)
                        pending.add(
                            AsyncBuilders.startAsync(backend.coroutineHolder.scope, null, null, SuspendTask(backend, null, 0), 3)
                        )
                    }
                    if (AwaitHelpers.awaitEach(pending, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Two resume points: label 1 after the close signal is done, and label 2 after a 2000
            // ms pause. So the body ends about two seconds after the close completes.
            3 -> {
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            result.getOrThrow()
                            return Unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val closeSignal = (receiver as CameraCloseTask).closeSignal
                    label = 1
                    if (closeSignal.awaitDone(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Set to 2 only after the close signal has finished, so resuming from the pause
                // returns Unit through the label-2 branch without waiting again.
                label = 2
                if (Delays.pause(2000L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // Waits for the first state accepted by the case-2 filter and turns it into an
            // OpenResult. A ready state keeps the connection with code 2. Error and closed states
            // disconnect and carry the error or close cause with code 1.
            4 -> {
                val connection = receiver as CameraConnection
                val state: Any?
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, the awaited camera state arrives through result rather than from
                    // awaitFirst's return value.
                    state = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val states = connection.cameraStates
                    val predicate = StateFilterLambda(2, null, 2)
                    label = 1
                    state = FlowAwait.awaitFirst(states, predicate, this)
                    if (state === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A null state matches no branch and goes to Failures.noBranchMatched.
                val cameraState = state as CameraState?
                var outcome: Any? = null
                if (cameraState is ReadyState) {
                    outcome = OpenResult(connection, null, 2)
                } else if (cameraState is ErrorState) {
                    // The connection is dropped before the failure result is built, so a caller
                    // receiving code 1 gets no live connection.
                    connection.disconnect()
                    outcome = OpenResult(null, cameraState.error, 1)
                } else if (cameraState is ClosedState) {
                    connection.disconnect()
                    outcome = OpenResult(null, cameraState.closeCause, 1)
                } else if (cameraState is OtherState) {
                    // An unrecognized state also disconnects first, before
                    // Failures.unexpectedValue reports it.
                    connection.disconnect()
                    Failures.unexpectedValue("Unexpected CameraState: ", cameraState)
                } else {
                    Failures.noBranchMatched()
                }
                return outcome
            }
            // Sends CameraEvent.DEFAULT to the sink and returns Unit once the send completes.
            5 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val sink = receiver as EventSink
                    label = 1
                    if (sink.send(CameraEvent.DEFAULT, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Starts the first task and then the second, one after the other, skipping whichever
            // is null. Label 1 means the first is pending, and label 2 means the second is
            // pending.
            6 -> {
                val tasks = receiver as TaskPair
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            result.getOrThrow()
                            return Unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // When first is null, label stays 0 and control falls straight through to the
                    // second task.
                    val first = tasks.first
                    if (first != null) {
                        label = 1
                        if (first.start() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                // Reached after the first task finished, after a resume at label 1, or when first
                // was null. With both tasks null, it returns Unit without suspending.
                val second = tasks.second
                if (second != null) {
                    label = 2
                    if (second.start() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Waits for the first snapshot from the store's updates, or null if the flow ends with
            // none.
            7 -> {
                val found: Any?
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    found = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val values = (receiver as StoreReader).store.updates()
                    label = 1
                    found = FlowAwait.awaitFirstOrNull(values, this)
                    if (found === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // When the flow ended without a value, an empty map is returned instead of null.
                val snapshot = found as Snapshot?
                return if (snapshot != null) snapshot.values() else emptyMap<Any?, Any?>()
            }
            // Delegates to SessionStarter.runStartup and returns Unit when it finishes.
            8 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val starter = receiver as SessionStarter
                    label = 1
                    if (SessionStarter.runStartup(starter, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Runs a case-14 SuspendTask for the worker inside a ChildScope. That scope is built
            // from this coroutine's context and continuation, so the body finishes only when
            // runInScope does.
            9 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val worker = receiver as ScopedWorker
                    label = 1
                    val task = SuspendTask(worker, null, 14)
                    val scope = ChildScope(context, this)
                    if (ScopeStarter.runInScope(scope, true, scope, task) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // This branch has no separate suspension check. When awaitNext suspends, its
            // COROUTINE_SUSPENDED marker is returned unchanged as value, and a later resume
            // delivers the real value through label 1.
            10 -> {
                val value: Any?
                if (label != 0) {
                    if (label == 1) {
                        value = result.getOrThrow()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    result.getOrThrow()
                    val waiter = receiver as FrameWaiter
                    label = 1
                    value = waiter.awaitNext(this)
                }
                return value
            }
            // Uses the same direct-return pattern as case 10, passing through whatever
            // CaptureTask.execute produces, including the suspension marker.
            11 -> {
                val value: Any?
                if (label != 0) {
                    if (label == 1) {
                        value = result.getOrThrow()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    result.getOrThrow()
                    val task = receiver as CaptureTask
                    label = 1
                    value = task.execute(this)
                }
                return value
            }
            // Closes a UseCaseCamera in two stages. First it shuts down the executor, but only
            // when closeGuard.markClosed returns true. Then it stops the surface manager and waits
            // for the manager's close signal.
            12 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    if (Logging.isDebugEnabled("CXCP")) {
                        Log.d("CXCP", "Closing " + (receiver as UseCaseCamera))
                    }
                    val threads = (receiver as UseCaseCamera).threads
                    if (threads.closeGuard.markClosed()) {
                        val executor = threads.executor()
                        // An AutoCloseable executor is just closed. Otherwise it must be an
                        // ExecutorService, and any other type goes to Failures.unsupportedType
                        // with a null return.
                        if (executor is AutoCloseable) {
                            executor.close()
                        } else {
                            if (executor !is ExecutorService) {
                                Failures.unsupportedType()
                                return null
                            }
                            val service = executor
                            // The shared common pool is left running, and an already-terminated
                            // service is not shut down again.
                            if (service !== ForkJoinPool.commonPool()) {
                                var terminated = service.isTerminated
                                if (!terminated) {
                                    service.shutdown()
                                    var interrupted = false
                                    // Wait for termination; on interruption force shutdown once and restore the flag afterwards.
                                    while (!terminated) {
                                        try {
                                            // Waits in one-day slices. A timeout returns false and
                                            // the loop keeps waiting until termination is
                                            // reported.
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                        } catch (e: InterruptedException) {
                                            // Only the first interruption escalates to
                                            // shutdownNow. Later interruptions are swallowed, and
                                            // waiting continues.
                                            if (!interrupted) {
                                                service.shutdownNow()
                                                interrupted = true
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        // Restores the interrupt status that the catch block
                                        // cleared, so callers further up can still see it.
                                        Thread.currentThread().interrupt()
                                    }
                                }
                            }
                        }
                    }
                    val manager = (receiver as UseCaseCamera).surfaceManager.value as UseCaseSurfaceManager
                    // Under the manager lock, a close already in progress is reused and its caller
                    // just waits on the same signal. Otherwise the setup job is cancelled, the
                    // tracker is reset and the session is cleared. A new signal is installed and a
                    // state change is announced, all as one atomic step.
                    val closeSignal = synchronized(manager.lock) {
                        val existingClose = manager.closeSignal
                        if (existingClose != null) {
                            if (Logging.isWarnEnabled()) {
                                Log.w(
                                    "CXCP",
                                    "UseCaseSurfaceManager is already stopping!"
                                )
                            }
                            existingClose
                        } else {
                            manager.setupJob?.cancelWith(null)
                            manager.surfaceTracker.reset()
                            manager.activeSession = null
                            val newClose = CloseSignal()
                            manager.closeSignal = newClose
                            manager.notifyStateChanged()
                            newClose
                        }
                    }
                    label = 1
                    // Suspends until the surface manager reports that its close is done, whichever
                    // caller created the signal.
                    if (closeSignal.awaitDone(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Turns each pending request's completion into a future and combines them into one
            // AggregateFuture on a direct executor. It then awaits the combined result, returning
            // the suspension marker directly like case 10.
            13 -> {
                val value: Any?
                if (label != 0) {
                    if (label == 1) {
                        value = result.getOrThrow()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    result.getOrThrow()
                    val requests = receiver as List<*>
                    // The initial capacity comes from CollectionSizes.sizeOrDefault, and there is
                    // one future per request. An empty list yields an aggregate over no futures.
                    val futures = ArrayList<Any?>(CollectionSizes.sizeOrDefault(requests))
                    for (request in requests) {
                        futures.add(FutureAdapters.adapt((request as PendingRequest).completion()))
                    }
                    // The aggregate is given its own copy of the adapted futures.
                    val combined = AggregateFuture(ArrayList(futures), false, DirectExecutors.direct())
                    label = 1
                    value = FutureAwait.awaitResult(combined, this)
                }
                return value
            }
            // Waits 1000 ms, then releases the releaser only if it is still unreleased and idle.
            14 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    if (Delays.pause(1000L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val releaser = receiver as DeferredReleaser
                // The check and the state change happen together under the lock, so only one
                // caller can flip released to true. The callback runs after the lock is left. For
                // example, with activeCount 1 after the delay, the body returns Unit and changes
                // nothing.
                synchronized(releaser.lock) {
                    if (releaser.released || releaser.activeCount != 0) {
                        return Unit
                    }
                    releaser.pendingRelease = null
                    releaser.released = true
                }
                (releaser.onRelease as ReleaseCallback).invokeRelease()
                return Unit
            }
            else -> {
                // Handles every cases value not listed above by dispatching ResetEvent.INSTANCE to
                // the EventProcessor and returning Unit when the dispatch finishes.
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val processor = receiver as EventProcessor
                    val event = ResetEvent.INSTANCE
                    label = 1
                    if (EventProcessor.dispatch(processor, event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}
