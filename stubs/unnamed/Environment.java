package unnamed;

// Stand-in for camera-pipe-integration's GraphStateToCameraStateAdapter (stored only).
public interface Environment {
}
