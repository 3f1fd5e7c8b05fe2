package unnamed;

import java.util.Set;

// Stand-in for Play services Api.Client: asked for its remote service once bound.
public interface Scheduler {
    void getRemoteService(Task accessor, Set scopes);
}
