/*
 * Lite message with a config, a repeated item list and options, plus a single default instance
 * registered with LiteMessage when the class loads. Its dynamicMethod hands out that default, new
 * instances, builders and schema info on request.
 */
package unnamed;

public final class DataMessage extends LiteMessage implements LiteMessageMarker {
	private static final DataMessage DEFAULT_INSTANCE;
	private int bitField;
	private ConfigMessage config_;
	private ProtoList items_ = ProtoArrayList.EMPTY;
	private OptionsMessage options_;

	static {
		DataMessage dataMessage = new DataMessage();
		DEFAULT_INSTANCE = dataMessage;
		LiteMessage.registerDefault(DataMessage.class, dataMessage);
	}

	@Override
	public final Object dynamicMethod(int method, LiteMessage arg) {
		// The method code is shifted down by one. Code 1 gives byte 1, 3 gives schema info over
		// the default instance, 4 gives a new message, 5 gives a builder and 6 gives the shared
		// default; code 2 and any other code give null.
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 1:
			default:
				return null;
			case 2:
				Object[] objects = {"", "", ItemMessage.class, "", ""};
				return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new DataMessage();
			case 4:
				return new MessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}
}
