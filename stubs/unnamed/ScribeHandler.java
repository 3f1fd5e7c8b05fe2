package unnamed;

// Stand-in for Flutter's ScribeChannel.ScribeMethodHandler.
public interface ScribeHandler {
    boolean isFeatureAvailable();

    boolean isStylusHandwritingAvailable();

    void startStylusHandwriting();
}
