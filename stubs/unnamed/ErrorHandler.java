package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Stand-in for kotlinx's CompletionHandler, so a handler can go to Job.invokeOnCompletion.
public interface ErrorHandler extends Function1<Throwable, Unit> {
    Object handleError(Object value);

    @Override
    default Unit invoke(Throwable cause) {
        handleError(cause);
        return Unit.INSTANCE;
    }
}
