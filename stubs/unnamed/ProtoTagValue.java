/*
 * Compared by identity, unlike ProtobufImpl.
 */
package unnamed;

// Stand-in for firebase-encoders' AtProtobuf.ProtobufImpl.
public final class ProtoTagValue implements ProtoTag {
    public final int tag;
    public final TagEncoding encoding;

    public ProtoTagValue(int tag, TagEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
