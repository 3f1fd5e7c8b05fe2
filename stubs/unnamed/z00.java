package unnamed;

// Stand-in for Flutter's EventChannel.StreamHandler: h is onListen.
public interface z00 {
    void h(Object arguments, y00 events);

    void onCancel();
}
