package unnamed

// Stand-in for CameraX's ImageProxy: its capture info, and whether it was closed.
class ImageFrame(val info: FrameInfo) {
    var closed = false
        private set

    fun close() {
        closed = true
    }
}
