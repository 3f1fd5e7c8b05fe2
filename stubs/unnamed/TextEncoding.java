package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

// Stand-in for kotlin's Charsets.UTF_8.
public final class TextEncoding {
    public static final Charset CHARSET = Charsets.UTF_8;
}
