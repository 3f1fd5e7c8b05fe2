package unnamed;

// Stand-in for Flutter's EventChannel: Dart's "listen" and "cancel" reach the stream handler, and each event
// goes to Dart as a success envelope on the same channel.
public final class EventChannel {
    public final MessengerBridge messenger;
    public final String name;

    public EventChannel(MessengerBridge messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        StandardCallCodec codec = StandardCallCodec.INSTANCE;
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                handler.onListen(call.arguments, event -> messenger.send(name, codec.encodeSuccessEnvelope(event), null));
            } else if (call.method.equals("cancel")) {
                handler.onCancel();
            } else {
                reply.reply(null);
                return;
            }
            reply.reply(codec.encodeSuccessEnvelope(null));
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel();
    }

    public interface EventSink {
        void success(Object event);
    }
}
