package unnamed

// Stand-in for CameraX's CameraCaptureMetaData.AwbState.
enum class WhiteBalanceState { UNKNOWN, METERING, CONVERGED }
