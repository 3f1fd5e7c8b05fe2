package unnamed;

// Stand-in for firebase-encoders' ObjectEncoder.
public interface ValueEncoder {
    void encode(Object value, Object context);
}
