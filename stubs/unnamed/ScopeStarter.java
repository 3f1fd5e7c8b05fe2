package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;

// Stand-in for kotlinx's startUndispatchedOrReturn on a scope coroutine, i.e. coroutineScope { block }: the
// block runs in a child scope of the caller, which resumes once the block and all its children are done.
public final class ScopeStarter {
    public static Object runInScope(ChildScope scope, boolean alwaysThrow, Object receiver, Function2 block) {
        return CoroutineScopeKt.coroutineScope(block, scope.uCont);
    }
}
