package unnamed;

// Stand-in for Play services ListenerHolder.Notifier.
public interface ListenerNotifier {
    void notifyListener(Object listener);

    void onNotifyFailed();
}
