package unnamed

// Stand-in for CameraX's DynamicRange: an encoding and a bit depth.
data class DynamicRangeSpec(val encoding: Int, val bitDepth: Int) {
    companion object {
        @JvmField val SDR = DynamicRangeSpec(1, 8)
        @JvmField val HLG_10_BIT = DynamicRangeSpec(3, 10)
        @JvmField val HDR10_10_BIT = DynamicRangeSpec(4, 10)
        @JvmField val HDR10_PLUS_10_BIT = DynamicRangeSpec(5, 10)
        @JvmField val DOLBY_VISION_10_BIT = DynamicRangeSpec(6, 10)
        @JvmField val DOLBY_VISION_8_BIT = DynamicRangeSpec(6, 8)
    }
}
