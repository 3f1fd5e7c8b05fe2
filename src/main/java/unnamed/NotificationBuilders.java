package unnamed;

import android.app.Notification;
import android.content.Context;

/** Notification builders for API 26 and later, where each notification belongs to a channel. */
public final class NotificationBuilders {
   public static final Notification.Builder createBuilder(Context context, String channelId) {
      return new Notification.Builder(context, channelId);
   }
}
