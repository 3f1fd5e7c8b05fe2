package unnamed;

// Stand-in for camera-core's DeferrableSurface (identity equality).
public class LookupKey {
}
