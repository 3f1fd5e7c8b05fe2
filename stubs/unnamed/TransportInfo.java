package unnamed;

import java.util.Arrays;
import java.util.Objects;

// Stand-in for datatransport's TransportContext: a backend, a priority and optional extras.
public final class TransportInfo {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    TransportInfo(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static TransportHelper builder() {
        // Priority starts null here; datatransport's builder() presets Priority.DEFAULT, so build
        // needs no priority.
        return new TransportHelper();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransportInfo && backendName.equals(((TransportInfo) o).backendName)
                && priority == ((TransportInfo) o).priority && Arrays.equals(extras, ((TransportInfo) o).extras);
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority) * 31 + Arrays.hashCode(extras);
    }
}
