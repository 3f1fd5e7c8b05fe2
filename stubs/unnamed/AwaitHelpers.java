package unnamed;

import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AwaitKt;

// Stand-in for kotlinx awaitAll() on a collection of Deferred, as compiled callers reach it.
public final class AwaitHelpers {
    public static Object awaitEach(Collection deferreds, Continuation continuation) {
        return AwaitKt.awaitAll(deferreds, continuation);
    }
}
