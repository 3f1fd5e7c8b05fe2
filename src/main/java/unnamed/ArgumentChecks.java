/*
 * Static argument and state checks that return quietly when the input passes and otherwise hand a
 * message to Failures, StateErrors or CommonUtil, or throw IllegalArgumentException directly.
 * Callers use them as guards before doing any work.
 */
package unnamed;

public abstract class ArgumentChecks {
  public static void requireArgument(String message, boolean condition) {
    if (!condition) {
      Failures.illegalArgument(message);
    }
  }

  public static void requireState(boolean condition) {
    if (!condition) {
      StateErrors.fail();
    }
  }

  /**
   * NaN is tested first, so a NaN value gets the NaN message and never the infinity one.
   */
  public static void requireFinite(float value, String name) {
    if (Float.isNaN(value)) {
      Failures.illegalArgument(name.concat(" must not be NaN"));
    } else if (Float.isInfinite(value)) {
      Failures.illegalArgument(name.concat(" must not be infinite"));
    }
  }

  /**
   * Both bounds are inclusive and the message shows the whole range; for example, value 11 with
   * bounds 0 and 10 throws "name is out of range of [0, 10] (too high)".
   */
  public static void requireIntInRange(String name, int value, int lower, int upper) {
    if (value < lower) {
      throw new IllegalArgumentException(name + " is out of range of [" + lower + ", " + upper + "] (too low)");
    } else if (value > upper) {
      throw new IllegalArgumentException(name + " is out of range of [" + lower + ", " + upper + "] (too high)");
    }
  }

  public static void requireLongNonNegative(String name, long value) {
    if (value < 0) {
      Failures.illegalArgument(name + " is out of range of [0, 9223372036854775807] (too low)");
    } else if (value > Long.MAX_VALUE) {
      Failures.illegalArgument(name.concat(" is out of range of [0, 9223372036854775807] (too high)"));
    }
  }

  public static void requireNonNull(String message, Object value) {
    if (value == null) {
      CommonUtil.throwNullPointer(message);
    }
  }

  /**
   * Despite its wording, this reports failure through Failures.illegalState, not through an
   * argument failure.
   */
  public static void requireCondition(String message, boolean condition) {
    if (!condition) {
      Failures.illegalState(message);
    }
  }
}
