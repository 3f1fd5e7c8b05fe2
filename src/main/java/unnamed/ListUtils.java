/*
 * Folds values into one slot: null yields the value itself, a lone value becomes a new two-item
 * list, and an ArrayList grows in place.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ListUtils {
  public static final Object appendValue(Object current, Object value) {
    if (current == null) {
      return value;
    }
    if (!(current instanceof ArrayList)) {
      ArrayList list = new ArrayList(4);
      list.add(current);
      list.add(value);
      return list;
    }
    ((ArrayList) current).add(value);
    return current;
  }
}
