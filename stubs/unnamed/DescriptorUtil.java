package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Stand-in for firebase-encoders' FieldDescriptor builder: a descriptor is its property map.
public final class DescriptorUtil {
    public static Map<Class<?>, Object> withProperty(Class<?> key, Object value) {
        Map<Class<?>, Object> properties = new HashMap<>();
        properties.put(key, value);
        return properties;
    }

    public static Map<Class<?>, Object> build(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
