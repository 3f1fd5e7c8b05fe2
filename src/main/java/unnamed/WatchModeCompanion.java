package unnamed;

public final class WatchModeCompanion {
   /** The mode with this wire value, or null when there is none. */
   public static WatchMode fromValue(String value) {
      for (WatchMode mode : WatchMode.values()) {
         if (mode.location.equals(value)) {
            return mode;
         }
      }
      return null;
   }
}
