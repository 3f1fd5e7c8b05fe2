package unnamed

// Stand-in for CameraX's CameraCaptureMetaData.AeState.
enum class ExposureState { UNKNOWN, SEARCHING, CONVERGED }
