package unnamed

import kotlinx.coroutines.Job

// Stand-in for camera-pipe's close holder: onClosed completes once the camera's states show it closed.
class CameraCloser(val camera: CameraConnection) {
    val onClosed = Job()
}
