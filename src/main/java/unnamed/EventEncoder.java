package unnamed;

public final class EventEncoder implements ValueEncoder {
  public static final EventEncoder INSTANCE = new EventEncoder();

  static {
    DescriptorUtil.build(DescriptorUtil.withProperty(ProtoTag.class, new ProtoTagValue(1, TagEncoding.DEFAULT)));
  }

  // Encoding is not supported: a null value fails with a NullPointerException, any other with a ClassCastException.
  @Override
  public final void encode(Object value, Object context) {
    if (value == null) {
      EncodingContext encodingContext = (EncodingContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
