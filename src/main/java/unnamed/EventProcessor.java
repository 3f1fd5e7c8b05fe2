package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** What a watch payload is sent through: the watch connector. */
public interface EventProcessor {
   static Object dispatch(EventProcessor processor, WatchPayload event, Continuation<? super Unit> continuation) {
      return ((WearWatchConnector) processor).sendPayload(event, continuation);
   }
}
