package unnamed;

// Stand-in for Flutter's EventChannel.EventSink: b is success.
public interface y00 {
    void b(Object event);
}
