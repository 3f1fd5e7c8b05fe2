package unnamed;

// Stand-in for camera-pipe-integration's CameraStateAdapter (stored only).
public interface Settings {
}
