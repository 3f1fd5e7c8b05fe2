package unnamed;

// Stand-in for camera-pipe's CameraGraph: the stream id of a stream config, or null.
public interface PrimaryResolver {
    IntKey streamIdFor(Object config);
}
