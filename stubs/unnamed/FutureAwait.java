package unnamed;

import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.future.FutureKt;

// Stand-in for ListenableFuture.await() (kotlinx future await), as compiled callers reach it.
public final class FutureAwait {
    public static Object awaitResult(CompletableFuture future, Continuation continuation) {
        return FutureKt.await(future, continuation);
    }
}
