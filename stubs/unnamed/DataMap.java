package unnamed;

import java.util.HashMap;

// Stand-in for the ArrayMap that holds a RemoteMessage's data entries.
public final class DataMap extends HashMap<String, String> {
    public DataMap(int capacity) {
        super(capacity);
    }
}
