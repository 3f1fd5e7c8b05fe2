package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Stand-in for kotlin's Iterable.toList(): a copy.
public final class ListUtils {
    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
