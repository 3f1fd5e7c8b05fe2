package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Stand-in for kotlin-stdlib's SuspendLambda, the base of compiled suspend lambdas (Kotlin may not name it).
public abstract class ContinuationLambda extends SuspendLambda {
    public ContinuationLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
