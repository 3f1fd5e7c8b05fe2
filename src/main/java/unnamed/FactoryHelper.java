/*
 * Returns a fresh ValueHolder built with a null value on every call.
 */
package unnamed;

public abstract class FactoryHelper {
  public static ValueHolder createEmpty() {
    return new ValueHolder(null);
  }
}
