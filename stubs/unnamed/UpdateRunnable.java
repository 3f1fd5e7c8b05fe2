package unnamed;

// Stand-in for GoogleApiManager's binding-report runnable (kind 9): a failure goes to the API's manager; a success
// marks the client bound and asks it for its remote service.
public final class UpdateRunnable implements Runnable {
    private final EventForwarder forwarder;
    private final Message update;

    public UpdateRunnable(EventForwarder forwarder, Message update, int kind, boolean unused) {
        this.forwarder = forwarder;
        this.update = update;
    }

    @Override
    public void run() {
        Listener listener = forwarder.host.listeners.get(forwarder.key);
        if (listener == null) {
            return;
        }
        if (!update.isSuccess()) {
            listener.onUpdate(update);
            return;
        }
        forwarder.closed = true;
        forwarder.scheduler.getRemoteService(forwarder.current, forwarder.pending);
    }
}
