package unnamed;

/**
 * Where the hike's location comes from, sent to the watch as the launch link's "location". The wire values are
 * not in the code; these are the plain names of the three modes.
 */
public enum WatchMode {
   OFF("off"),
   PHONE("phone"),
   WATCH("watch");

   public static final WatchModeCompanion Companion = new WatchModeCompanion();
   public final String location;

   WatchMode(String location) {
      this.location = location;
   }
}
