package unnamed

/** Heart-rate zones: the lower bound of each zone in bpm, and how many zones count. */
class WatchStatsEntityZones(val ceiling: Int, val lowerBpms: List<Int>)

/**
 * Zones are kept only when every bound is positive (the decoder marks a bad entry as -1) and the
 * ceiling names between one zone and all of them.
 */
fun toZones(ceiling: Int, lowerBpms: List<Int>): WatchStatsEntityZones? {
    if (lowerBpms.isEmpty() || lowerBpms.any { it <= 0 } || ceiling !in 1..lowerBpms.size) return null
    return WatchStatsEntityZones(ceiling, lowerBpms)
}

/** "st": the hike's figures; each may be missing. */
class HikeStats(
    val distance: Double?,
    val ascent: Double?,
    val altitude: Double?,
    val remaining: Double?,
    val kcal: Int?,
    val zones: WatchStatsEntityZones?,
) : WatchPayload("st") {
    override fun fields() = mapOf(
        "dist" to distance, "asc" to ascent, "alt" to altitude, "rem" to remaining, "kcal" to kcal,
        "zl" to zones?.lowerBpms, "zc" to zones?.ceiling,
    )
}
