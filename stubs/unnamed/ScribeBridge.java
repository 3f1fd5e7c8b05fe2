package unnamed;

// Stand-in for Flutter's ScribeChannel: "flutter/scribe" calls go to handler, through ChannelDispatcher kind 5.
public final class ScribeBridge {
    public ScribeHandler handler;

    public ScribeBridge(MessengerBridge messenger) {
        new ChannelMessenger(messenger, "flutter/scribe", StandardCallCodec.INSTANCE)
                .setCallHandler(new ChannelDispatcher(5, this));
    }
}
