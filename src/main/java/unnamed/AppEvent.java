package unnamed;

import java.util.ArrayList;

/**
 * One push event for Dart, run on the main thread: 6 a new token, 7 a received message, 8 the
 * opened notifications.
 */
public final class AppEvent implements Runnable {
   public final int kind;
   public final AppState state;
   public final Object payload;

   public AppEvent(int kind, AppState state, Object payload) {
      this.kind = kind;
      this.state = state;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 6:
            this.state.channel.invokeMethod("onToken", this.payload, null);
            break;
         case 7:
            this.state.channel.invokeMethod("onMessage", this.payload, null);
            break;
         case 8:
            // Every opened notification still queued goes in one list, so each reaches Dart once
            // even when several events were posted before this one ran.
            ArrayList opened = new ArrayList<>(AppState.queue);
            AppState.queue.clear();
            if (!opened.isEmpty()) {
               this.state.channel.invokeMethod("onOpened", opened, null);
            }
            break;
      }
   }
}
