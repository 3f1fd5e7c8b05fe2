package unnamed;

import kotlin.text.StringsKt;

// Stand-in for kotlin's CharSequence.isBlank().
public final class Text {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
