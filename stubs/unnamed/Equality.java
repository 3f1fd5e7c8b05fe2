package unnamed;

import kotlin.jvm.internal.Intrinsics;

// Stand-in for kotlin's Intrinsics.areEqual.
public final class Equality {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
