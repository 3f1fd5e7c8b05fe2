/*
 * Static helpers for class loading; prepare does nothing.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {

  public static void prepare () {
  }

  /**
   * The new loader checks dexPath before parent.
   */
  public static DelegateLastClassLoader newDelegateLastLoader (final String dexPath, final ClassLoader parent) {
    return new DelegateLastClassLoader(dexPath, parent);
  }
  
}
