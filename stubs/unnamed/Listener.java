package unnamed;

// Stand-in for GoogleApiManager's per-API manager: told of a failed connection.
public interface Listener {
    void onUpdate(Message update);
}
