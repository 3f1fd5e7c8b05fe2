package unnamed;

import java.util.HashMap;
import java.util.Map;

// Stand-in for CameraX DeviceQuirks: the quirks loaded for this device by class (the stand-in device loads none).
public final class DeviceQuirkStore {
    private static final Map<Class<?>, Object> QUIRKS = new HashMap<>();

    public static Map<Class<?>, Object> quirks() {
        return QUIRKS;
    }
}
