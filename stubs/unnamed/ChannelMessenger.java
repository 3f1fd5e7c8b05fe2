package unnamed;

import android.util.Log;

// Stand-in for Flutter's MethodChannel: calls from Dart are decoded and handed to the CallHandler, whose one
// answer is encoded back; invokeMethod sends a call to Dart.
public final class ChannelMessenger {
    public final MessengerBridge messenger;
    public final String name;
    public final StandardCallCodec codec;

    public ChannelMessenger(MessengerBridge messenger, String name) {
        this(messenger, name, StandardCallCodec.INSTANCE);
    }

    public ChannelMessenger(MessengerBridge messenger, String name, StandardCallCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setCallHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // Flutter's MethodChannel also sends the exception's stack trace in this error
                // envelope, but this stub sends only the code and the message.
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        });
    }

    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)),
                callback == null ? null : reply -> codec.decodeEnvelope(reply, callback));
    }
}
