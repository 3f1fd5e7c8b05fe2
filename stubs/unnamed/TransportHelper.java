package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for datatransport's TransportContext.Builder merged with its WorkScheduler: scheduled holds one
// pending upload (its attempt number) per context.
public final class TransportHelper {
    private String backendName;
    public Priority priority;
    public byte[] extras;
    public final Map<TransportInfo, Integer> scheduled = new LinkedHashMap<>();

    public TransportHelper setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportInfo build() {
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing required properties: backendName, priority");
        }
        return new TransportInfo(backendName, priority, extras);
    }

    /** Queues an upload for the context; one already pending is kept unless force. */
    public synchronized void schedule(TransportInfo context, int attempt, boolean force) {
        if (force || !scheduled.containsKey(context)) {
            scheduled.put(context, attempt);
        }
    }
}
