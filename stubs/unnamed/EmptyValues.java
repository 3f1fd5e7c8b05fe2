package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

// Stand-in for kotlin-stdlib's emptyMap().
public final class EmptyValues {
    public static final Map EMPTY = MapsKt.emptyMap();
}
