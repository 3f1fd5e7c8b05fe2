package unnamed;

import kotlin.coroutines.Continuation;

// Stand-in for a coroutine parked until a Play services task completes: resume hands it the value.
public final class ContinuationHolder {
    public interface Waiter {
        void resume(Object value);
    }

    public final Waiter continuation;

    public ContinuationHolder(Continuation<Object> continuation) {
        this.continuation = continuation::resumeWith;
    }
}
