package unnamed;

import java.util.ArrayList;

/**
 * The running app as push handling sees it: the push channel to Dart, and the data of tapped
 * notifications that Dart has not received yet.
 */
public final class AppState {
   /** Set while the Flutter side runs. Push events are posted only while it is set. */
   public static volatile AppState instance;
   /** Data maps of opened notifications, waiting for the next "onOpened" event. */
   public static final ArrayList queue = new ArrayList<>();
   public final ChannelMessenger channel;

   public AppState(ChannelMessenger channel) {
      this.channel = channel;
   }
}
