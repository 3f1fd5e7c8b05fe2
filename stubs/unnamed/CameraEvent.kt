package unnamed

// Stand-in for camera-pipe's request singleton sent on an EventSink.
enum class CameraEvent { DEFAULT }
