package unnamed

// Stand-in for camera-pipe's OpenVirtualCameraResult; the mask marks defaulted (null) arguments, bit 1 the
// camera and bit 2 the error.
data class OpenResult(val camera: CameraConnection?, val error: Any?) {
    constructor(camera: CameraConnection?, error: Any?, mask: Int) :
        this(if (mask and 1 != 0) null else camera, if (mask and 2 != 0) null else error)
}
