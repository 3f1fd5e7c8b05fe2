package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

// Stand-in for kotlin-stdlib's emptySet().
public final class EmptyValueSet {
    public static final Set INSTANCE = SetsKt.emptySet();
}
