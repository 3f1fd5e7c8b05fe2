package unnamed;

// Stand-in for protobuf-lite's MessageInfoFactory.
public interface MessageInfoProvider {
    boolean isSupported(Class<?> messageType);

    MessageSchemaInfo messageInfoFor(Class<?> messageType);
}
