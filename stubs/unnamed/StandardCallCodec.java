package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Flutter's StandardMethodCodec over a StandardMessageCodec subset: null, booleans, int, long,
// double, String, byte[], List and Map, little-endian, with Flutter's type bytes and size prefixes.
public final class StandardCallCodec {
    public static final StandardCallCodec INSTANCE = new StandardCallCodec();
    public final MessageCodec messageCodec = new MessageCodec() {
        @Override
        public ByteBuffer encodeMessage(Object message) {
            if (message == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            write(out, message);
            return wrap(out);
        }

        @Override
        public Object decodeMessage(ByteBuffer message) {
            return message == null ? null : read(message.order(ByteOrder.LITTLE_ENDIAN));
        }
    };

    public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, call.method);
        write(out, call.arguments);
        return wrap(out);
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = read(message);
        Object arguments = read(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        write(out, result);
        return wrap(out);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        write(out, code);
        write(out, message);
        write(out, details);
        return wrap(out);
    }

    /** Hands a reply envelope to result: null is notImplemented, 0 a success, 1 an error. */
    public void decodeEnvelope(ByteBuffer envelope, MethodResult result) {
        if (envelope == null) {
            result.notImplemented();
            return;
        }
        envelope.order(ByteOrder.LITTLE_ENDIAN);
        // Any flag but 0 is taken as an error and leftover bytes are ignored; Flutter's
        // StandardMethodCodec throws for either.
        if (envelope.get() == 0) {
            result.success(read(envelope));
        } else {
            result.error((String) read(envelope), (String) read(envelope), read(envelope));
        }
    }

    private static ByteBuffer wrap(ByteArrayOutputStream out) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size()).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(out.toByteArray());
        buffer.flip();
        return buffer;
    }

    private static void writeInt(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeInt(out, size, 2);
        } else {
            out.write(255);
            writeInt(out, size, 4);
        }
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeInt(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeInt(out, (Long) value, 8);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(6);
            // Flutter's StandardMessageCodec pads with zero bytes to an 8-byte boundary before a
            // double; this stub writes no padding.
            writeInt(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String) {
            out.write(7);
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof byte[]) {
            out.write(8);
            writeSize(out, ((byte[]) value).length);
            out.write((byte[]) value, 0, ((byte[]) value).length);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Flutter's codec also writes BigInteger and int, long, float and double arrays, which
            // throw here.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }

    private static Object read(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        int type = in.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // No padding is skipped here, unlike Flutter's codec, which aligns to 8 bytes
                // before reading a double.
                return in.getDouble();
            case 7:
            case 8: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(read(in), read(in));
                }
                return map;
            }
            // Types 5, 9, 10, 11 and 14, which Flutter's codec decodes as big integers and typed
            // arrays, land here as corrupted.
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
