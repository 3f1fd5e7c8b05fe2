/*
 * Acts as one adapter object that can fill many callback and interface roles, with the integer
 * kind picking which branch a method runs and delegate holding the object that role works on. A
 * constructor either builds the delegate itself from the kind, takes it ready-made, or registers
 * this object with a method channel on a messenger. Each callback then casts delegate to the type
 * its role expects, so the kind and the delegate's runtime type have to agree for a call to work.
 * Kind is fixed once constructed, while delegate stays a public mutable field.
 */
package unnamed

import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.location.LocationAvailability
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// One class serving several roles; [kind] selects the role and [delegate] holds its state.
class ChannelDispatcher : UpdatableStore, RemoteInvocation, Flow<Any?>, CallHandler, ListenerNotifier,
    InstallDiagnostics, ErrorCallback, ChannelOwner, SuccessCallback, FailureCallback, CancelCallback,
    LatchListener, MessageInfoProvider {
    /**
     * Role selector read by the constructors, onSuccess, accept, notifyListener and collect; the
     * other methods ignore it and depend only on the delegate's type.
     */
    public val kind: Int
    /**
     * Holds the role's state, and its runtime type must match what the called method casts it to.
     * For example, the completion callbacks need a CountDownLatch, and the schema lookups need an
     * array with at least two MessageInfoProvider entries.
     */
    public var delegate: Any? = null

    private fun finishWork() {
    }

    private fun releaseResources() {
    }

    /**
     * Builds the delegate from the kind alone. Kind 9 wraps a reference back to this object, and
     * kind 14 creates a latch that the completion callbacks release. Any other kind looks up the
     * extra-cropping device quirk.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.delegate = DispatcherBox(DispatcherRef(this))
            }

            14 -> {
                // A count of 1 means the first countDown from any completion callback opens the
                // latch, and later countDown calls have no further effect.
                this.delegate = CountDownLatch(1)
            }

            else -> {
                // The cast is nullable, so delegate may end up null when the quirk lookup returns
                // nothing.
                this.delegate = DeviceQuirkStore.quirks().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            }
        }
    }

    /**
     * Used when the caller already owns the state object for the role; nothing here checks that
     * the delegate's type fits the kind.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Registers a handler instead of storing state. Kind 7 attaches a switch handler to the
     * spellcheck channel, and every other kind attaches one to the sensitive-content channel, both
     * using the standard codec. delegate keeps its initial null in this constructor.
     */
    constructor(messenger: MessengerBridge, kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                val handler: CallHandlerSwitch = CallHandlerSwitch(10, this);
                var channel: ChannelMessenger = ChannelMessenger(
                    messenger,
                    "flutter/spellcheck",
                    StandardCallCodec.INSTANCE
                );
                channel.setCallHandler(handler)
            }

            else -> {
                val handler: CallHandlerSwitch = CallHandlerSwitch(8, this);
                var channel: ChannelMessenger = ChannelMessenger(
                    messenger,
                    "flutter/sensitivecontent",
                    StandardCallCodec.INSTANCE
                );
                channel.setCallHandler(handler)
            }
        }
    }

    /**
     * Kind 8 treats delegate as a Runnable and runs it. Every other kind releases the latch, as
     * onFailure and onCanceled also do, so a thread waiting on the latch wakes whichever way the
     * task ends.
     */
    public override fun onSuccess(result: Any?) {
        when (this.kind) {
            8 -> {
                (this.delegate as Runnable).run()
            }

            else -> {
                (this.delegate as CountDownLatch).countDown()
            }
        }
    }

    /**
     * Starts a remote operation for a client and its pending task, chosen by kind. Kind 13 sends a
     * request one-way and completes the task at once. Kind 15 sends a call that carries the task
     * inside a binder, and any other kind registers a listener.
     */
    public override fun accept(client: Any?, task: Any?) {
        when (this.kind) {
            13 -> {
                val source = task as TaskSource
                val service = (client as ApiServiceClient).getService() as RequestServiceProxy
                val request = this.delegate as OutgoingRequest
                val parcel: Parcel = service.obtainRequestParcel()
                RequestParcels.writeTyped(parcel, request)
                try {
                    // One-way call: code 1, FLAG_ONEWAY
                    service.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    // Recycled in finally so the parcel is released even if transact throws; in
                    // that case setResult below is never reached and the task stays open.
                    parcel.recycle()
                }
                // A one-way transaction does not wait for a reply, so the task is completed with
                // null as soon as transact returns, not when the remote side has handled the
                // request.
                source.setResult(null)
            }

            15 -> {
                val source = task as TaskSource
                val serviceClient = client as BoundClient
                val call = this.delegate as OutgoingCall
                val service = serviceClient.getService() as CallbackServiceProxy
                // Unlike kind 13, the task is not completed here. The task source travels inside
                // the binder written after the call, so completion depends on that binder rather
                // than on this method.
                val binder = TaskBinder(0, source)
                val parcel: Parcel = service.obtainCallParcel()
                RequestParcels.writeTyped(parcel, call)
                parcel.writeStrongBinder(binder)
                // The field order is the typed call, then the binder, then a null string, and it
                // must stay in step with what the receiving side reads.
                parcel.writeString(null)
                service.transactOneway(63, parcel)
            }

            else -> {
                val wearClient = client as WearApiClient
                val source = task as TaskSource
                val forwarder = TaskResultForwarder(source)
                val listener = this.delegate as WearWatchConnector
                // The task is not completed here. It is wrapped in a forwarder and handed to the
                // client's listener registry together with the connector held in delegate.
                wearClient.listeners.add(wearClient, forwarder, listener)
            }
        }
    }

    /**
     * Cancellation releases the same latch as success and failure, so a waiter does not stay
     * blocked on a cancelled task.
     */
    public override fun onCanceled() {
        (this.delegate as CountDownLatch).countDown()
    }

    /**
     * Asks the two providers in delegate in order and returns the schema from the first that
     * supports the type, so provider 0 wins when both do. Only indices 0 and 1 are read. If
     * neither provider supports the type, it throws UnsupportedOperationException naming the
     * class.
     */
    public override fun messageInfoFor(messageType: Class<*>): MessageSchemaInfo {
        var index: Int = 0;
        while (index < 2) {
            var provider: MessageInfoProvider = (this.delegate as Array<MessageInfoProvider>)[index];
            if (provider.isSupported(messageType)) {
                return provider.messageInfoFor(messageType)
            }
            index++
        }
        throw UnsupportedOperationException("No factory is available for message type: " + messageType.name);
    }

    /**
     * Kind 16 reports a location availability change to a fused-location source. Any other kind
     * decodes a watch message and forwards the event it yields.
     */
    public override fun notifyListener(listener: Any?) {
        when (this.kind) {
            16 -> {
                var source: FusedLocationSource = listener as FusedLocationSource;
                var availability: LocationAvailability =
                    this.delegate as LocationAvailability;
                // Locking on the source serializes this check with other code synchronized on the
                // same source while the session's error callback is read.
                synchronized(source) {
                    // Location unavailable and location services switched off
                    if (availability.locationStatus >= 1000) {
                        // Both conditions are needed, so a high status while services are still
                        // enabled reports nothing. A session without an error callback is skipped
                        // by the safe call.
                        if (!LocationServiceCheck.isEnabled(source.context)) {
                            var errorCallback: LocationErrorCallback? = source.session.errorCallback;
                            errorCallback?.onError(LocationErrorCode.locationServicesDisabled)
                        }
                    }
                }
            }

            else -> {
                var messageListener: WearWatchConnector = listener as WearWatchConnector;
                var message: WatchMessage = this.delegate as WatchMessage

                // Decodes a JSON watch message and posts the resulting event to the listener's handler.
                if (message.path == "/exampleapp/watch")
                {
                    // Messages on any other path are dropped without notice. Decoding does not
                    // throw: the bytes are read as UTF-8, and malformed JSON yields null, which
                    // leaves event null and skips posting.
                    var bytes: ByteArray = message.data;
                    var json: JSONObject? =
                        try {
                            JSONObject(String(bytes, Charsets.UTF_8))
                        } catch (e: JSONException) {
                            null
                        };

                    var event: Any? = null;
                    if (json != null) {
                        // Only version 1 is accepted. A missing v defaults to -1 and drops the
                        // message, and so does an unknown kind, because no branch sets event for
                        // it.
                        if (json.optInt("v", -1) == 1) {
                            var messageKind: String? = json.optString("kind");
                            if (messageKind != null) {
                                when (messageKind) {
                                    "hk" -> {
                                        event =
                                            HapticMessage(json.optBoolean("strong", false))
                                    }

                                    "hr" -> {
                                        var bpm: Int = json.optInt("bpm", 0);
                                        var at: Double? = JsonValues.optDoubleOrNull(json, "at");
                                        // A heart rate needs a positive bpm and a time. The at
                                        // value is multiplied by 1000 and truncated to a Long, so
                                        // 12.5 gives 12500 and 1.0004 gives 1000.
                                        if (bpm > 0 && at != null) {
                                            event =
                                                HeartRateMessage((at * 1000.0).toLong(), bpm)
                                        }
                                    }

                                    "hs" -> {
                                        var elapsed: Double? = JsonValues.optDoubleOrNull(json, "el");
                                        // Requires an explicit paused key and an elapsed value
                                        // that is present and not negative. optBoolean then reads
                                        // paused, so a value that is neither a boolean nor the
                                        // string true reads as false.
                                        if (json.has("paused") && elapsed != null && !(elapsed < 0.0)) {
                                            event =
                                                HikeState(
                                                    json.optBoolean("paused"),
                                                    elapsed
                                                )
                                        }
                                    }

                                    "lr" -> {
                                        // Only a mode string that fromValue resolves to a non-null
                                        // WatchMode produces an event.
                                        var mode: WatchMode? = WatchModeCompanion.fromValue(json.optString("mode"));
                                        if (mode != null) {
                                            event =
                                                ModeMessage(mode)
                                        }
                                    }

                                    "nt" -> {
                                        var note: String? =
                                            json.optString("text").trim();
                                        // Surrounding whitespace is trimmed, and a missing or
                                        // blank text becomes null. For example, "  " sends
                                        // nothing, while " hi " sends "hi".
                                        if (note!!.length <= 0) note = null;
                                        if (note != null) {
                                            event =
                                                NoteMessage(note)
                                        }
                                    }

                                    "pr" -> {
                                        // The key must be present; if it is absent, no event is
                                        // sent rather than defaulting to not paused.
                                        if (json.has("paused")) {
                                            event =
                                                PauseMessage(json.optBoolean("paused"))
                                        }
                                    }

                                    "ss" -> {
                                        var stateName: String = json.optString("state");
                                        var state: SessionState? =
                                            SessionState.entries.firstOrNull { it.wireValue == stateName };
                                        if (state != null) {
                                            event =
                                                StateMessage(state)
                                        }
                                    }

                                    "st" -> {
                                        var distance: Double? = JsonValues.optDoubleOrNull(json, "dist");
                                        var ascent: Double? = JsonValues.optDoubleOrNull(json, "asc");
                                        var altitude: Double? = JsonValues.optDoubleOrNull(json, "alt");
                                        var remaining: Double? = JsonValues.optDoubleOrNull(json, "rem");
                                        var kcal: Double? = JsonValues.optDoubleOrNull(json, "kcal");
                                        var calories: Int? =
                                            if (kcal != null) {
                                                // Calories truncate toward zero and negatives are
                                                // dropped. For example, kcal 250.9 gives 250 and
                                                // -3.0 gives null, while -0.5 truncates to 0 and is
                                                // kept.
                                                var value: Int = kcal.toInt();
                                                if (value >= 0) {
                                                    value
                                                } else null
                                            } else null;
                                        var zones: WatchStatsEntityZones? = null;
                                        val zoneArray: JSONArray? =
                                            json.optJSONArray("zl");
                                        if (zoneArray != null) {
                                            var list: List<Int> =
                                                (0 until zoneArray.length()).map { zoneArray.optInt(it, -1) };
                                            var zoneCount: Int =
                                                json.optInt("zc", list.size);

                                            zones =
                                                toZones(
                                                    zoneCount,
                                                    list
                                                )
                                        }
                                        // Unlike the other kinds, stats produce an event even when
                                        // every field is missing, leaving each value null and
                                        // zones null without a zl array.
                                        event = HikeStats(
                                            distance,
                                            ascent,
                                            altitude,
                                            remaining,
                                            calories,
                                            zones
                                        )
                                    }

                                    "end" -> {
                                        event = ResetEvent.INSTANCE
                                    }

                                    "loc" -> {
                                        var latitude: Double? = JsonValues.optDoubleOrNull(json, "lat");
                                        var longitude: Double? = JsonValues.optDoubleOrNull(json, "lon");
                                        var timestamp: Double? = JsonValues.optDoubleOrNull(json, "at");
                                        if (latitude != null && longitude != null && timestamp != null) {
                                            // Coordinates outside the bounds drop the fix, for
                                            // example latitude 91.0 or longitude -180.5, while the
                                            // bounds themselves are accepted. Altitude stays
                                            // optional, a missing accuracy becomes 0.0, and the
                                            // time is scaled by 1000 as in the heart-rate branch.
                                            if (-90.0 <= latitude && latitude <= 90.0) {
                                                if (-180.0 <= longitude && longitude <= 180.0) {
                                                    event =
                                                        LocationMessage(
                                                            latitude,
                                                            longitude,
                                                            JsonValues.optDoubleOrNull(json, "alt"),
                                                            JsonValues.optDoubleOrNull(json, "acc") ?: 0.0,
                                                            (timestamp * 1000.0).toLong(),
                                                            json.optBoolean("coarse", false)
                                                        )
                                                }
                                            }
                                        }
                                    }

                                    "stop" -> {
                                        event = StopMessage
                                    }

                                    "discard" -> {
                                        event = DiscardMessage
                                    }
                                }
                            }
                        }
                    }
                    if (event != null) {
                        // Posting moves delivery to the listener's main handler, so the event
                        // reaches the listener later on that handler's thread, not inside this
                        // call. The original message travels with the event.
                        messageListener.mainHandler.post(DispatchTask(messageListener, message, event, 15))
                    }
                }
            }
        }
    }

    /**
     * Delegates to the wrapped store after wrapping transform in an adapter, and returns the
     * store's result unchanged.
     */
    public override fun updateData(transform: suspend (Any?) -> Any?, continuation: Continuation<Any?>): Any? {
        return (this.delegate as UpdatableStore).updateData(TransformAdapter(transform, null, 0), continuation)
    }

    /**
     * Only logs; this diagnostic changes no state.
     */
    public override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps a profile-install result code to its constant name for logging, then records the code
     * on the receiver. For example, code 2 logs RESULT_ALREADY_INSTALLED at debug level. The code
     * is recorded whatever its value.
     */
    public override fun onResultReceived(code: Int, data: Any?) {
        var resultName: String = "";

        when (code) {
            1 -> {
                resultName = "RESULT_INSTALL_SUCCESS"
            }

            2 -> {
                resultName = "RESULT_ALREADY_INSTALLED"
            }

            3 -> {
                resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            }

            4 -> {
                resultName = "RESULT_NOT_WRITABLE"
            }

            5 -> {
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }

            6 -> {
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }

            7 -> {
                resultName = "RESULT_IO_EXCEPTION"
            }

            8 -> {
                resultName = "RESULT_PARSE_EXCEPTION"
            }

            10 -> {
                resultName =
                    "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }

            11 -> {
                resultName =
                    "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
        }
        if (code == 6 || code == 7 || code == 8)
            // Codes 6, 7 and 8 log at error level with data cast to a nullable Throwable, so data
            // must be a Throwable or null for these codes.
            Log.e("ProfileInstaller", resultName, data as Throwable?)
        else
            Log.d("ProfileInstaller", resultName)

        (this.delegate as ProfileInstallReceiver).setResultCode(code)
    }

    public override fun onNotifyFailed() {
    }

    /**
     * Exposes the wrapped store's data stream directly, without the adapter that updateData adds.
     */
    public override fun dataFlow(): Flow<Any?> {
        return (this.delegate as UpdatableStore).dataFlow()
    }

    /**
     * Uses the same two-provider scan as messageInfoFor. A true result means messageInfoFor will
     * not throw for that type, provided delegate is not changed between the two calls.
     */
    public override fun isSupported(messageType: Class<*>): Boolean {
        var index: Int = 0;
        while (index < 2) {
            if ((this.delegate as Array<MessageInfoProvider>)[index].isSupported(messageType)) {
                return true
            }
            index++
        }
        return false
    }

    /**
     * Kind 3 treats delegate as a suspending block and runs it against a collector bound to the
     * current coroutine context. Other kinds collect the wrapped flow through a forwarding
     * collector.
     */
    public override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            3 -> {
                var safeCollector: SafeValueCollector = SafeValueCollector(
                    collector,
                    coroutineContext
                );
                try {
                    (this.delegate as suspend (Any?) -> Any?).invoke(safeCollector)
                } finally {
                    // The release runs in finally, so it happens even when the block throws or the
                    // coroutine is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }

            else -> {
                var forwarding: ForwardingCollector = ForwardingCollector(collector, 2);

                (this.delegate as Flow<Any?>).collect(forwarding)
            }
        }
    }

    /**
     * Failure counts down the same latch; the exception is neither kept nor rethrown.
     */
    public override fun onFailure(exception: Exception) {
        (this.delegate as CountDownLatch).countDown()
    }

    /**
     * Routes three handwriting method names to the bridge's handler and reports an
     * IllegalStateException as an error result carrying its message. Other names get
     * notImplemented. When the bridge has no handler, no result method is called at all.
     */
    public override fun onMethodCall(call: MethodCall, result: MethodResult) {
        var handler: ScribeHandler? = (this.delegate as ScribeBridge).handler as ScribeHandler?;
        if (handler != null) {
            var method: String = call.method;
            when (method) {
                "Scribe.isFeatureAvailable" -> {
                    try {
                        result.success(
                            handler.isFeatureAvailable()
                        )
                    } catch (e: IllegalStateException) {
                        result.error(
                            "error",
                            e.message,
                            null
                        )
                    }
                }

                "Scribe.isStylusHandwritingAvailable" -> {
                    // Availability needs API 34, while starting needs only 33, so on API 33 a
                    // start call can succeed even though the availability query returns an error.
                    if (Build.VERSION.SDK_INT < 34) {
                        result.error(
                            "error",
                            "Requires API level 34 or higher.",
                            null
                        )
                    } else {
                        try {
                            result.success(
                                handler.isStylusHandwritingAvailable()
                            )
                        } catch (e: IllegalStateException) {
                            result.error(
                                "error",
                                e.message,
                                null
                            )
                        }
                    }
                }

                "Scribe.startStylusHandwriting" -> {
                    if (Build.VERSION.SDK_INT < 33) {
                        result.error(
                            "error",
                            "Requires API level 33 or higher.",
                            null
                        )
                    } else {
                        try {
                            handler.startStylusHandwriting()
                            // Success is sent only after the start call returns. An
                            // IllegalStateException reports an error instead, and any other
                            // exception is not caught here.
                            result.success(null)
                        } catch (e: IllegalStateException) {
                            result.error(
                                "error",
                                e.message,
                                null
                            )
                        }
                    }
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Errors are ignored here; no latch or other state changes.
     */
    public override fun onError(error: Throwable?) {
    }
}
