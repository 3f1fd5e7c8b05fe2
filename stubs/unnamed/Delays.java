package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

// Stand-in for kotlinx delay() as compiled callers reach it.
public final class Delays {
    public static Object pause(long millis, Continuation continuation) {
        return DelayKt.delay(millis, continuation);
    }
}
