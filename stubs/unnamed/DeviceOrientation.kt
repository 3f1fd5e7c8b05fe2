package unnamed

// Stand-in for Flutter's PlatformChannel.DeviceOrientation.
enum class DeviceOrientation { PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }
