package unnamed

import android.hardware.camera2.params.DynamicRangeProfiles as P
import unnamed.DynamicRangeSpec.Companion.DOLBY_VISION_10_BIT
import unnamed.DynamicRangeSpec.Companion.DOLBY_VISION_8_BIT

// Stand-in for camera-pipe's DynamicRangeConversions: each camera2 profile's DynamicRange, listed so that a
// range's candidate profiles come in order of preference (Dolby Vision: OEM, OEM_PO, REF, REF_PO).
object DynamicRangeMappings {
    @JvmField
    val PROFILE_MAP: Map<Long, DynamicRangeSpec> = linkedMapOf(
        P.STANDARD to DynamicRangeSpec.SDR,
        P.HLG10 to DynamicRangeSpec.HLG_10_BIT,
        P.HDR10 to DynamicRangeSpec.HDR10_10_BIT,
        P.HDR10_PLUS to DynamicRangeSpec.HDR10_PLUS_10_BIT,
        P.DOLBY_VISION_10B_HDR_OEM to DOLBY_VISION_10_BIT,
        P.DOLBY_VISION_10B_HDR_OEM_PO to DOLBY_VISION_10_BIT,
        P.DOLBY_VISION_10B_HDR_REF to DOLBY_VISION_10_BIT,
        P.DOLBY_VISION_10B_HDR_REF_PO to DOLBY_VISION_10_BIT,
        P.DOLBY_VISION_8B_HDR_OEM to DOLBY_VISION_8_BIT,
        P.DOLBY_VISION_8B_HDR_OEM_PO to DOLBY_VISION_8_BIT,
        P.DOLBY_VISION_8B_HDR_REF to DOLBY_VISION_8_BIT,
        P.DOLBY_VISION_8B_HDR_REF_PO to DOLBY_VISION_8_BIT
    )

    /** The first of the range's profiles that the camera supports, or null. */
    @JvmStatic
    fun toProfile(range: DynamicRangeSpec, profiles: P): Long? =
        PROFILE_MAP.entries.firstOrNull { it.value == range && it.key in profiles.supportedProfiles }?.key
}
