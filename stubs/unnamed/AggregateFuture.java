package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

// Stand-in for CameraX's ListFuture (Futures.successfulAsList / allAsList): the futures' values in order once all
// are done; a failed one gives null, or fails the whole when all must succeed.
public final class AggregateFuture extends CompletableFuture<List<Object>> {
    public AggregateFuture(List futures, boolean allMustSucceed, Executor executor) {
        CompletableFuture<?>[] all = (CompletableFuture<?>[]) futures.toArray(new CompletableFuture<?>[0]);
        CompletableFuture.allOf(all).whenCompleteAsync((ignored, error) -> {
            if (error != null && allMustSucceed) {
                completeExceptionally(error);
                return;
            }
            List<Object> values = new ArrayList<>();
            for (CompletableFuture<?> future : all) {
                values.add(future.isCompletedExceptionally() ? null : future.join());
            }
            complete(values);
        }, executor);
    }
}
