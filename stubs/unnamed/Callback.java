package unnamed;

// Stand-in for Play services BaseGmsClient.ConnectionProgressReportCallbacks: the client reports its binding.
public interface Callback {
    void postUpdate(Message update);
}
