package unnamed;

// Stand-in for R8's outlined `throw new IllegalStateException()`.
public final class StateErrors {
    public static void fail() {
        throw new IllegalStateException();
    }
}
