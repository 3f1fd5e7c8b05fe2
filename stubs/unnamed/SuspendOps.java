package unnamed;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

// Stand-in for the compiled suspend function that owns ContinuationState: it runs the suspend block
// (a Function2 of item and continuation) on each item in turn and returns the last block's result.
public final class SuspendOps {
    public static Object process(Object items, Object block, Continuation continuation) {
        ContinuationState state;
        if (continuation instanceof ContinuationState && (((ContinuationState) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ContinuationState) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ContinuationState(continuation);
        }
        Object value = state.result;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                state.iterator = ((Iterable) items).iterator();
                state.source = (Serializable) block;
                value = Unit.INSTANCE;
                break;
            case 1:
                ResultKt.throwOnFailure(value);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (state.iterator.hasNext()) {
            state.label = 1;
            value = ((Function2) state.source).invoke(state.iterator.next(), state);
            if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return value;
            }
        }
        return value;
    }
}
