package unnamed;

import android.view.WindowInsets;

// Stand-in for an R8-merged class: throw helpers, and the ring-buffer listener's type.
public interface CommonUtil {
    static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    static void throwWithValue(String prefix, Object value) {
        throw new IllegalArgumentException(prefix + value);
    }

    static WindowInsets consumedInsets() {
        return WindowInsets.CONSUMED;
    }
}
