/*
 * Builds a readable string from a bit mask of capture use cases, with no separator before the
 * first name or after the last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Joins the names of the set use-case bits with "|"
public abstract class CaptureFlags {
  public static String describe (final int flags) {
    final List<String> tokens = new ArrayList<>();
    // Names are added in a fixed order, so flags 5 gives "IMAGE_CAPTURE|PREVIEW".
    if (0 != (flags & 4)) {
      tokens.add("IMAGE_CAPTURE");
    }
    if (0 != (flags & 1)) {
      tokens.add("PREVIEW");
    }
    if (0 != (flags & 2)) {
      tokens.add("VIDEO_CAPTURE");
    }
    final StringBuilder s = new StringBuilder();
    final Iterator<String> i = tokens.iterator();
    // Flags 0 returns an empty string, and bits above 7 are ignored.
    if (i.hasNext()) for (; ;) {
      s.append(i.next());
      if (!i.hasNext()) break;
      s.append("|");
    }
    return s.toString();
  }
}
