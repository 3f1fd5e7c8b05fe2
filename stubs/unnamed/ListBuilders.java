package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Stand-in for kotlin's listOf.
public final class ListBuilders {
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static List list(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
