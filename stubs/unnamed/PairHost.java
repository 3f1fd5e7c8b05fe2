package unnamed;

// Stand-in for the universal_ble plugin: its pigeon callback channel, once attached to an engine.
public final class PairHost {
    public CallbackChannel channel;
}
