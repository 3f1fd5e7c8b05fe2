package unnamed;

public final class ObjectEncoder implements ValueEncoder {
    public static final ObjectEncoder INSTANCE = new ObjectEncoder();

    // Field descriptors for tags 1 and 2 of Message
    static {
        // Runs once at class load. The two descriptors differ only in tag number and both use
        // TagEncoding.DEFAULT.
        DescriptorUtil.build(DescriptorUtil.withProperty(ProtoTag.class, new ProtoTagValue(1, TagEncoding.DEFAULT)));
        DescriptorUtil.build(DescriptorUtil.withProperty(ProtoTag.class, new ProtoTagValue(2, TagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object instance, Object encoder) {
        if (instance == null) {
            EncodingContext context = (EncodingContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
