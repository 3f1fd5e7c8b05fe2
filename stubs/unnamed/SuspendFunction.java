package unnamed;

import kotlin.jvm.functions.Function2;

// Stand-in for the Function2 role of a compiled suspend lambda: invoke(receiver, continuation).
public interface SuspendFunction extends Function2<Object, Object, Object> {
}
