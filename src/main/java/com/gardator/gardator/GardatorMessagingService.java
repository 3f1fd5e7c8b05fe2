/*
 * Receives push messages and, for those with a "gardator" data entry, posts a local notification
 * whose tap reopens MainActivity with the data entries as extras. The data map is built once from
 * the raw bundle and cached on the message. It is then copied into a HashMap that supplies the
 * notification tag, its id, the tap intent and the event posted to the app. Tokens and payloads
 * reach the app only while AppState.instance is set, which MainActivity does between configuring
 * and cleaning up its Flutter engine. With no engine running, both are dropped, though the
 * notification is still shown.
 */
package com.gardator.gardator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppController;
import unnamed.AppEvent;
import unnamed.AppState;
import unnamed.DataMap;
import unnamed.NotificationBuilders;
import unnamed.NotificationInfo;
import unnamed.NotificationParser;
import unnamed.RemoteMessage;

/**
 * Turns push messages tagged "gardator" into local notifications, and forwards tokens and payloads
 * to the running app state.
 */
public final class GardatorMessagingService extends FirebaseMessagingService {
   @Override
   public final void onNewToken(String token) {
      AppState appState = AppState.instance;
      // Token updates are forwarded only when an AppState exists; otherwise this token is not
      // passed on at all.
      if (appState != null) {
         AppController.post(new AppEvent(6, appState, token));
      }
   }

   @Override
   public final void onMessageReceived(RemoteMessage message) {
      // Collect the string data entries, skipping the transport's own keys.
      if (message.data == null) {
         BaseBundle extras = message.bundle;
         DataMap dataMap = new DataMap(0);
         for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only String values are kept; for example, a bundle holding "type"="run",
            // "google.sent_time" and "from" yields a map with just "type".
            if (value instanceof String) {
               String text = (String)value;
               if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                       && !key.equals("message_type") && !key.equals("collapse_key")) {
                  dataMap.put(key, text);
               }
            }
         }
         // Caching the map on the message lets later reads of message.data skip this pass over the
         // bundle.
         message.data = dataMap;
      }

      DataMap data = message.data;
      HashMap<String, String> map = new HashMap<>(data);
      // Messages without a "gardator" entry are ignored.
      if (map.get("gardator") != null) {
         Context context = this.getApplicationContext();
         Bundle bundle = message.bundle;
         // With no parsed notification part, one is built from the bundle when it looks like one;
         // otherwise title and body stay null.
         if (message.notification == null && NotificationParser.isNotification(bundle)) {
            message.notification = new NotificationInfo(new NotificationParser(bundle));
         }

         NotificationInfo info = message.notification;
         String title = info != null ? info.title : null;
         String body = info != null ? info.body : null;

         AppController.init(context);
         // The "quiet" flag, false when never set, picks the channel below; before API 26 there
         // are no channels and it has no effect.
         boolean quiet = context.getSharedPreferences("gardator_push", Context.MODE_PRIVATE).getBoolean("quiet", false);
         Intent intent = new Intent(context, MainActivity.class);
         // With these flags, a MainActivity already on top receives the tap through onNewIntent
         // instead of a new instance being stacked.
         intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         for (Map.Entry<String, String> e : map.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
         }

         String requestId = map.get("notificationId");
         // The request code is the hash of notificationId, or of "0" (48) when it is absent.
         // Messages sharing an id therefore share one PendingIntent, and FLAG_UPDATE_CURRENT
         // replaces its extras with the newest ones.
         PendingIntent pi = PendingIntent.getActivity(context, (requestId == null ? "0" : requestId).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         Notification.Builder builder;
         if (Build.VERSION.SDK_INT >= 26) {
            String channelId = quiet ? "gardator_social_quiet" : "gardator_social";
            builder = NotificationBuilders.createBuilder(context, channelId);
         } else {
            builder = new Notification.Builder(context);
         }

         Notification notification = builder.setSmallIcon(R.drawable.ic_stat_hike).setContentTitle(title).setContentText(body).setAutoCancel(true).setContentIntent(pi).build();

         try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
               String tag = map.get("type");
               if (tag == null) {
                  tag = "gardator";
               }

               String notificationId = map.get("notificationId");
               if (notificationId == null) {
                  notificationId = "0";
               }

               // Tag plus id identify the notification: a second message with the same "type" and
               // notificationId replaces the first rather than adding another.
               manager.notify(tag, notificationId.hashCode(), notification);
            }
         } catch (SecurityException e) {
            Log.w("push", "알림 권한이 없어 띄우지 못함: " + e);
         }

         AppState appState = AppState.instance;
         if (appState != null) {
            AppController.post(new AppEvent(7, appState, map));
         }
      }
   }
}
