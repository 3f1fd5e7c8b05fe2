package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * One message between the phone and the watch, both ways. On the wire it is UTF-8 JSON
 * `{"v":1,"kind":...}` plus its fields, the form ChannelDispatcher decodes on "/exampleapp/watch";
 * toMap is the same message as Dart receives it.
 */
abstract class WatchPayload(val kind: String) {
    open fun fields(): Map<String, Any?> = emptyMap()

    fun toMap(): Map<String, Any?> = mapOf("kind" to kind) + fields()

    fun toByteArray(): ByteArray {
        // Absent values are left out of the JSON, so the decoder reads them as missing.
        val json = JSONObject().put("v", 1)
        for ((key, value) in toMap()) {
            if (value != null) json.put(key, if (value is List<*>) JSONArray(value) else value)
        }
        return json.toString().toByteArray(Charsets.UTF_8)
    }
}

class HapticMessage(val strong: Boolean) : WatchPayload("hk") {
    override fun fields() = mapOf("strong" to strong)
}

class HeartRateMessage(val atMillis: Long, val bpm: Int) : WatchPayload("hr") {
    override fun fields() = mapOf("bpm" to bpm, "at" to atMillis)
}

class HikeState(val paused: Boolean, val elapsed: Double) : WatchPayload("hs") {
    override fun fields() = mapOf("paused" to paused, "el" to elapsed)
}

class ModeMessage(val mode: WatchMode) : WatchPayload("lr") {
    override fun fields() = mapOf("mode" to mode.location)
}

class NoteMessage(val text: String) : WatchPayload("nt") {
    override fun fields() = mapOf("text" to text)
}

class PauseMessage(val paused: Boolean) : WatchPayload("pr") {
    override fun fields() = mapOf("paused" to paused)
}

/**
 * The watch session's states, as its own words name them: it runs once started, can be paused, and ends.
 */
enum class SessionState(val wireValue: String) {
    RUNNING("running"),
    PAUSED("paused"),
    ENDED("ended"),
}

class StateMessage(val state: SessionState) : WatchPayload("ss") {
    override fun fields() = mapOf("state" to state.wireValue)
}

class LocationMessage(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val accuracy: Double,
    val atMillis: Long,
    val coarse: Boolean,
) : WatchPayload("loc") {
    override fun fields() =
        mapOf("lat" to latitude, "lon" to longitude, "alt" to altitude, "acc" to accuracy, "at" to atMillis, "coarse" to coarse)
}

/** "end": the session is over. */
class ResetEvent private constructor() : WatchPayload("end") {
    companion object {
        @JvmField
        val INSTANCE = ResetEvent()
    }
}

object StopMessage : WatchPayload("stop")

object DiscardMessage : WatchPayload("discard")
