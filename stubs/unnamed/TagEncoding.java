package unnamed;

// Stand-in for firebase-encoders' Protobuf.IntEncoding.
public enum TagEncoding {
    DEFAULT
}
