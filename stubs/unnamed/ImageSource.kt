package unnamed

// Stand-in for CameraX's ImageReaderProxy: the latest image, or null; it throws IllegalStateException when no
// more images can be acquired.
fun interface ImageSource {
    fun acquireLatestImage(): ImageFrame?
}
