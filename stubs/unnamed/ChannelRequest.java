package unnamed;

// Stand-in for Flutter's BasicMessageChannel: a message encoded to Dart, its reply decoded to the handler.
public final class ChannelRequest {
    private final MessengerBridge messenger;
    private final String name;
    private final MessageCodec codec;

    public ChannelRequest(MessengerBridge messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, ReplyHandler callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }
}
