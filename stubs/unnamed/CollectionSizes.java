package unnamed;

import kotlin.collections.CollectionsKt;

// Stand-in for kotlin's collectionSizeOrDefault(10).
public final class CollectionSizes {
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
