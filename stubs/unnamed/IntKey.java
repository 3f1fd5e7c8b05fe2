package unnamed;

// Stand-in for camera-pipe's StreamId, equal by value.
public final class IntKey {
    public final int value;

    public IntKey(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntKey && ((IntKey) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
