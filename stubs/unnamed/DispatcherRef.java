package unnamed;

// Stand-in for an unidentified reference back to its owner.
public final class DispatcherRef {
    public final Object owner;

    public DispatcherRef(Object owner) {
        this.owner = owner;
    }
}
