package unnamed;

// Stand-in for an unidentified holder of a DispatcherRef.
public final class DispatcherBox {
    public final DispatcherRef ref;

    public DispatcherBox(DispatcherRef ref) {
        this.ref = ref;
    }
}
