package unnamed

// Stand-in for CameraX's ImageInfo.
interface FrameInfo
