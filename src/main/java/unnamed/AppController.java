package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardator.gardator.R;

import java.util.HashMap;

/** Push set-up and the hand-over of push events and tapped notifications to the app. */
public final class AppController {
   private static final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Creates the two notification channels. Channels exist from API 26, and creating one that
    * exists changes nothing; the quiet one uses low importance so its notifications make no sound.
    */
   public static final void init(Context context) {
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationManager manager = context.getSystemService(NotificationManager.class);
         if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel("gardator_social", context.getString(R.string.channel_social), NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel("gardator_social_quiet", context.getString(R.string.channel_social_quiet), NotificationManager.IMPORTANCE_LOW));
         }
      }
   }

   /** Events touch the Flutter channel, which is used only on the main thread. */
   public static final void post(Runnable event) {
      mainHandler.post(event);
   }

   /**
    * A tapped push notification arrives as an intent carrying the message data as extras. The
    * data is queued for Dart and its extras removed, so the same intent is not handled twice.
    */
   public static final void handleIntent(Intent intent) {
      if (intent == null || !intent.hasExtra("gardator")) {
         return;
      }

      Bundle extras = intent.getExtras();
      HashMap map = new HashMap<>();
      for (String key : extras.keySet()) {
         Object value = extras.get(key);
         if (value instanceof String) {
            map.put(key, value);
            intent.removeExtra(key);
         }
      }

      AppState.queue.add(map);
      AppState state = AppState.instance;
      if (state != null) {
         post(new AppEvent(8, state, null));
      } else {
         // Without app state the data stays queued and goes out with the next opened event.
         Log.i("push", "앱이 준비되지 않아 열린 알림을 보관함");
      }
   }
}
