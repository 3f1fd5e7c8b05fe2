package unnamed

// Stand-in for camera-pipe's camera states: Open, Error (Closing), Closed and Unopened.
sealed class CameraState

class ReadyState : CameraState()

class ErrorState(val error: Any?) : CameraState()

class ClosedState(val closeCause: Throwable?) : CameraState()

class OtherState : CameraState()
