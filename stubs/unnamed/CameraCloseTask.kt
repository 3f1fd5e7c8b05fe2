package unnamed

// Stand-in for camera-pipe's close task: it waits for its signal, then a grace period.
class CameraCloseTask(val closeSignal: CloseSignal)
