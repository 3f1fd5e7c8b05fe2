package unnamed;

// Stand-in for protobuf-lite's RawMessageInfo; the schema string is stored, never parsed.
public final class MessageSchemaInfo {
    public final LiteMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(LiteMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
