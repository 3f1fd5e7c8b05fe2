package unnamed

// Stand-in for camera-pipe's CameraBackendsImpl: the active backends by id.
class CameraBackends(val backends: Map<Any?, Camera2Backend>)
