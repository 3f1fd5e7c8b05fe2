package unnamed;

import java.nio.ByteBuffer;

// Stand-in for Flutter's MessageCodec.
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
