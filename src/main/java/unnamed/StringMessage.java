/*
 * Lite message with a label and a repeated value list, plus a single default instance registered
 * with LiteMessage when the class loads.
 */
package unnamed;

public final class StringMessage extends LiteMessage implements LiteMessageMarker {
	private static final StringMessage DEFAULT_INSTANCE;
	private int bitField;
	private String label_ = "";
	private ProtoList values_ = ProtoArrayList.EMPTY;

	static {
		StringMessage stringMessage = new StringMessage();
		DEFAULT_INSTANCE = stringMessage;
		LiteMessage.registerDefault(StringMessage.class, stringMessage);
	}

	@Override
	public final Object dynamicMethod(int method, LiteMessage arg) {
		// The method code is shifted down by one. Code 1 gives byte 1, 3 gives schema info, 4
		// gives a new message, 5 gives a builder and 6 gives the shared default; code 2 and any
		// other code give null.
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 1:
			default:
				return null;
			case 2:
				Object[] objects = {"", "", ""};
				return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new StringMessage();
			case 4:
				return new MessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}
}
