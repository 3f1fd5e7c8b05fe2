package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

// Stand-in for camera-pipe's AndroidCameraState: the device's state flow; disconnect closes the camera.
class CameraConnection(initial: CameraState = OtherState()) {
    val cameraStates = MutableStateFlow(initial)

    fun disconnect() {
        cameraStates.value = ClosedState(null)
    }
}
