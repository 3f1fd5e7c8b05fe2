package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Flutter's BinaryMessenger (the engine's DartExecutor), in memory: platform handlers by channel
// name, and `dart`, the plain stand-in for the Dart side, which gets what the platform sends.
public final class MessengerBridge {
    public interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    public interface BinaryHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    public interface DartSide {
        void receive(String channel, ByteBuffer message, BinaryReply reply);
    }

    private final Map<String, BinaryHandler> handlers = new HashMap<>();
    public DartSide dart;

    public void setMessageHandler(String channel, BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Platform to Dart. With no Dart side listening the reply is null, as Flutter gives for a missing handler. */
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : r -> { };
        if (dart == null) {
            reply.reply(null);
        } else {
            dart.receive(channel, message, reply);
        }
    }

    /** Dart to platform: the channel's handler answers, or null when none is set. */
    public void dispatch(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }
}
