package unnamed;

// Stand-in for R8's outlined throw helpers (Kotlin error/require, when-exhaustiveness).
public final class Failures {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void unexpectedValue(String prefix, Object value) {
        throw new IllegalStateException(prefix + value);
    }

    public static void noBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static void unsupportedType() {
        throw new IllegalArgumentException();
    }
}
