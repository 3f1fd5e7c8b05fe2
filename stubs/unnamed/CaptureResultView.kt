package unnamed

// Stand-in for CameraX's CameraCaptureResult: the 3A states of a capture.
class CaptureResultView(
    private val focus: FocusState,
    private val exposure: ExposureState,
    private val whiteBalance: WhiteBalanceState
) {
    fun focusState() = focus

    fun exposureState() = exposure

    fun whiteBalanceState() = whiteBalance
}
