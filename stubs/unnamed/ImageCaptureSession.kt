package unnamed

// Stand-in for CameraX's ZslControl: its ring buffer of zero-shutter-lag images.
class ImageCaptureSession(@JvmField val ringBuffer: ImageRingBuffer)
