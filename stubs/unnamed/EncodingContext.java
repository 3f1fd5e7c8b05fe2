package unnamed;

// Stand-in for firebase-encoders' ObjectEncoderContext.
public interface EncodingContext {
}
