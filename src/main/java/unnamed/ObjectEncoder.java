package unnamed;

public final class ObjectEncoder implements Encoder {
    public static final ObjectEncoder INSTANCE = new ObjectEncoder();

    // Field descriptors for tags 1 and 2 of Message
    static {
        // Runs once at class load. The two descriptors differ only in tag number and both use
        // FieldRead.DEFAULT.
        Descriptors.build(Descriptors.withProperty(Message.class, new FieldTag(1, FieldRead.DEFAULT)));
        Descriptors.build(Descriptors.withProperty(Message.class, new FieldTag(2, FieldRead.DEFAULT)));
    }

    @Override
    public final void encode(Object instance, Object encoder) {
        if (instance == null) {
            EncoderContext context = (EncoderContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
