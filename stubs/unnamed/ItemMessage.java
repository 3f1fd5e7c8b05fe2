package unnamed;

// Stand-in for a nested protobuf-lite generated message (type only).
public final class ItemMessage {
}
