package unnamed

// Stand-in for CameraX's CameraCaptureMetaData.AfState.
enum class FocusState { UNKNOWN, SCANNING, PASSIVE_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED }
