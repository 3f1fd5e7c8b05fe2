package unnamed;

import android.os.Handler;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Play services GoogleApiManager: its handler and the per-API managers by key.
public final class Host {
    public final Map<Token, Listener> listeners = new HashMap<>();
    public final Handler handler;

    public Host(Handler handler) {
        this.handler = handler;
    }
}
