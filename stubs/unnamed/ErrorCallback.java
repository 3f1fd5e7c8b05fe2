package unnamed;

// Stand-in for an error callback that ChannelDispatcher answers with no action.
public interface ErrorCallback {
    void onError(Throwable error);
}
