/*
 * Returns a CompletableFuture, not the ListenableFuture that asListenableFuture gives.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.future.FutureKt;

// Stand-in for Deferred.asListenableFuture() (kotlinx asCompletableFuture).
public final class FutureAdapters {
    public static CompletableFuture adapt(Deferred deferred) {
        return FutureKt.asCompletableFuture(deferred);
    }
}
