package unnamed;

// Stand-in for Play services RemoteCall: the work a GoogleApi call does on its bound client, completing the task.
public interface RemoteInvocation {
    void accept(Object client, Object task);
}
