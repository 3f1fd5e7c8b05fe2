package unnamed

// Stand-in for CameraX's CameraCaptureResultImageInfo: the image info that carries its capture result.
class CaptureFrameInfo(@JvmField val result: CaptureResultView) : FrameInfo
