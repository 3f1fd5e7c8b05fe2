/*
 * Builds a lookup table indexed by DeviceOrientation ordinal that maps the four orientations to 1
 * to 4. Any other ordinal stays 0, and each slot is guarded so that a missing constant leaves its
 * slot 0 instead of failing class initialization.
 */
package unnamed;

public abstract class OrientationSwitchMap {
  public static final int[] $SwitchMap$unnamed$DeviceOrientation;

  static {
    int[] iArr = new int[DeviceOrientation.values().length];
    try {
      iArr[DeviceOrientation.PORTRAIT_UP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[DeviceOrientation.PORTRAIT_DOWN.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$unnamed$DeviceOrientation = iArr;
  }
}
