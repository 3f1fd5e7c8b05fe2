package com.gardator.gardator;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;

import unnamed.AppController;
import unnamed.AppState;
import unnamed.ChannelMessenger;
import unnamed.CoroutineLauncher;
import unnamed.EventChannel;
import unnamed.FlutterBaseActivity;
import unnamed.FlutterEngine;
import unnamed.MessengerBridge;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.MultiTaskHandler;
import unnamed.SendHapticJob;
import unnamed.SendToWatchTask;
import unnamed.WearWatchConnector;

public final class MainActivity extends FlutterBaseActivity {
   /**
    * Waveform timings in milliseconds, alternating wait and buzz: normal waits 0 ms, then buzzes
    * 400 ms; strong buzzes 400 ms, pauses 250 ms, then buzzes 400 ms again.
    */
   public static final long[] normalVibration;
   public static final long[] strongVibration;
   public ChannelMessenger channel;
   public WearWatchConnector watchConnector;
   public AppState appState;
   /**
    * Links waiting for Dart; handleLinkIntent fills the list and only the takePending call empties
    * it.
    */
   public final ArrayList pendingLinks = new ArrayList<>();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The launch intent is handled as a later one is, so a link or a tapped notification that
      // starts the app is not lost.
      this.handleLinkIntent(this.getIntent());
      // Every intent also goes to AppController.handleIntent, whether or not it carried a link.
      AppController.handleIntent(this.getIntent());
   }

   /**
    * One method channel per handler group. The watch connector serves its own method channel, its
    * event stream, and its capability and message listeners.
    */
   @Override
   public final void configureFlutterEngine(FlutterEngine flutterEngine) {
      super.configureFlutterEngine(flutterEngine);
      MessengerBridge messenger = flutterEngine.getDartExecutor();
      this.channel = new ChannelMessenger(messenger, "gardator/links");
      this.channel.setCallHandler((call, result) -> handleQuickActions(this, call, result));
      new ChannelMessenger(messenger, "gardator/app_update").setCallHandler((call, result) -> handleBuildNumberOrOpenUrl(this, call, result));
      new ChannelMessenger(messenger, "gardator/haptics").setCallHandler((call, result) -> handleHapticsOrNotice(this, call, result));
      new ChannelMessenger(messenger, "gardator/app_locale").setCallHandler((call, result) -> handleSetLanguage(this, call, result));
      WearWatchConnector connector = new WearWatchConnector(this);
      this.watchConnector = connector;
      new ChannelMessenger(messenger, "gardator/watch").setCallHandler(new MultiTaskHandler(0, connector));
      new EventChannel(messenger, "gardator/watch_events").setStreamHandler(connector);
      // The connector listens to the node and message clients until cleanupFlutterEngine removes
      // both listeners.
      connector.getNodeClient().addListener(connector);
      connector.getMessageClient().addListener(connector);
      this.appState = new AppState(new ChannelMessenger(messenger, "gardator/push"));
      // Publishing the instance lets GardatorMessagingService forward tokens and payloads; until
      // this point it is null and those are dropped.
      AppState.instance = this.appState;
      AppController.init(this);
   }

   @Override
   public final void cleanupFlutterEngine(FlutterEngine flutterEngine) {
      // The shared instance is cleared first, so the messaging service stops posting to a channel
      // that is about to go away.
      AppState.instance = null;
      this.appState = null;
      this.channel = null;
      WearWatchConnector connector = this.watchConnector;
      if (connector != null) {
         connector.getNodeClient().removeListener(connector);
         connector.getMessageClient().removeListener(connector);
         // Cancelling the connector's scope stops any haptic or notice job still sending to the
         // watch.
         CoroutineScopeKt.cancel(connector.scope, null);
         this.watchConnector = null;
      }
      super.cleanupFlutterEngine(flutterEngine);
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent keeps getIntent current, so later reads see this intent rather than the launch
      // one.
      this.setIntent(intent);
      this.handleLinkIntent(intent);
      AppController.handleIntent(intent);
   }

   public final void handleLinkIntent(Intent intent) {
      if (intent != null) {
         Uri data = intent.getData();
         // Only ACTION_VIEW intents with data count as links; a notification tap carries extras
         // without data and is skipped here.
         if (data != null && Intrinsics.areEqual(intent.getAction(), Intent.ACTION_VIEW)) {
            String scheme = data.getScheme();
            String lowerScheme;
            if (scheme != null) {
               // Locale.ROOT makes the lowercase conversion independent of the device language, so
               // "GARDATOR" matches as well.
               lowerScheme = scheme.toLowerCase(Locale.ROOT);
            } else {
               lowerScheme = null;
            }

            if (Intrinsics.areEqual(lowerScheme, "gardator")) {
               String link = data.toString();
               this.pendingLinks.add(link);
               // Clearing the data stops a second pass over this same Intent object from queuing
               // the link twice.
               intent.setData(null);
               ChannelMessenger messenger = this.channel;
               if (messenger != null) {
                  // linksAvailable is only a nudge with no payload; when the channel does not
                  // exist yet, the link simply waits in the queue for takePending.
                  messenger.invokeMethod("linksAvailable", null, null);
               }
            }
         }
      }
   }

   public static void handleQuickActions(MainActivity activity, MethodCall call, MethodResult result) {
      if (call.method.equals("takePending")) {
         // toList copies the queue before it is cleared, so Dart still receives the links even
         // though the list is emptied right after.
         result.success(CollectionsKt.toList(activity.pendingLinks));
         activity.pendingLinks.clear();
      } else {
         if (call.method.equals("setQuickActions")) {
            String label = (String)call.argument("startWithoutCourse");
            if (label == null) {
               label = "";
            }

            if (Build.VERSION.SDK_INT >= 25) {
               ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
               if (manager != null) {
                  // A missing or empty label removes the shortcut; any other label replaces all
                  // dynamic shortcuts with this single one.
                  if (label.length() == 0) {
                     manager.removeAllDynamicShortcuts();
                  } else {
                     Uri href = Uri.parse("gardator://hike/start");
                     Intent intent = new Intent(Intent.ACTION_VIEW, href, activity, QuickActionActivity.class);
                     ShortcutInfo shortcut = (new ShortcutInfo.Builder(activity, "start_without_course")).setShortLabel(label).setLongLabel(label).setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_hike)).setIntent(intent).build();

                     try {
                        manager.setDynamicShortcuts(CollectionsKt.listOf(shortcut));
                     } catch (Exception e) {
                        // A failed shortcut update is ignored.
                     }
                  }
               }
            }

            // Success is returned even below API 25 or after a failed update, so Dart cannot tell
            // whether the shortcut was applied.
            result.success(null);
         } else {
            result.notImplemented();
         }
      }
   }

   public static void handleBuildNumberOrOpenUrl(MainActivity activity, MethodCall call, MethodResult result) {
      String method = call.method;
      boolean opened = false;
      if (method.equals("buildNumber")) {
         Integer buildNumber;
         try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            // From API 28 the long version code is cast to int, keeping its low 32 bits; older
            // versions read the int field.
            buildNumber = Build.VERSION.SDK_INT >= 28 ? (int)pi.getLongVersionCode() : pi.versionCode;
         } catch (Exception e) {
            Log.w("app_update", "빌드 번호 확인 실패: " + e);
            buildNumber = null;
         }

         // Dart receives null when the package lookup fails.
         result.success(buildNumber);
      } else if (method.equals("openUrl")) {
         String urlParam = (String)call.argument("url");
         if (urlParam != null) {
            Uri url = Uri.parse(urlParam);
            // Only https links are opened externally.
            if (url != null && Intrinsics.areEqual(url.getScheme(), "https")) {
               try {
                  // NEW_TASK lets the external app open in its own task. The result is true only
                  // after startActivity returns, and false for a missing url, a non-https scheme
                  // or a failure.
                  activity.startActivity((new Intent(Intent.ACTION_VIEW, url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                  opened = true;
               } catch (Exception e) {
                  Log.w("app_update", "페이지 열기 실패: " + e);
               }
            }
         }

         result.success(opened);
      } else {
         result.notImplemented();
      }
   }

   public static void handleHapticsOrNotice(MainActivity activity, MethodCall call, MethodResult result) {
      if (call.method.equals("play")) {
         Boolean strongArg = (Boolean)call.argument("strong");
         boolean strong;
         if (strongArg != null) {
            strong = strongArg;
         } else {
            strong = false;
         }

         Boolean phoneArg = (Boolean)call.argument("phone");
         // Missing arguments default to the normal pattern played on the phone.
         boolean toPhone = phoneArg != null ? phoneArg : true;
         if (toPhone) {
            try {
               int sdk = Build.VERSION.SDK_INT;
               Vibrator v;
               // From API 31 the default vibrator comes from VibratorManager; earlier versions use
               // the vibrator service directly. Either lookup may yield null, and then nothing
               // plays.
               if (sdk >= 31) {
                  Object service = activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                  VibratorManager vibratorManager;
                  if (service instanceof VibratorManager) {
                     vibratorManager = (VibratorManager)service;
                  } else {
                     vibratorManager = null;
                  }

                  if (vibratorManager != null) {
                     v = vibratorManager.getDefaultVibrator();
                  } else {
                     v = null;
                  }
               } else {
                  Object service = activity.getSystemService(Context.VIBRATOR_SERVICE);
                  if (service instanceof Vibrator) {
                     v = (Vibrator)service;
                  } else {
                     v = null;
                  }
               }

               if (v != null && v.hasVibrator()) {
                  long[] pattern = strong ? strongVibration : normalVibration;
                  if (sdk >= 26) {
                     // A repeat index of -1 plays the pattern once.
                     v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                  } else {
                     v.vibrate(pattern, -1);
                  }
               }
            } catch (Exception e) {
               Log.w("haptics", "진동 실패: " + e);
            }
         }

         WearWatchConnector connector = activity.watchConnector;
         // The watch gets the haptic regardless of the phone flag, but only while the watch app is
         // open.
         if (connector != null && connector.watchAppOpened) {
            CoroutineLauncher.launch(connector.scope, null, new SendHapticJob(connector, strong, null), 3);
         }

         result.success(null);
      } else if (call.method.equals("notice")) {
         String msg = (String)call.argument("message");
         if (msg != null) {
            WearWatchConnector connector = activity.watchConnector;
            // Blank notices are not sent, and the call succeeds whether or not anything reached
            // the watch.
            if (connector != null && connector.watchAppOpened && !StringsKt.isBlank(msg)) {
               CoroutineLauncher.launch(connector.scope, null, new SendToWatchTask(connector, msg, null, 20), 3);
            }
         }

         result.success(null);
      } else {
         result.notImplemented();
      }
   }

   public static void handleSetLanguage(MainActivity activity, MethodCall call, MethodResult result) {
      if (call.method.equals("set")) {
         String code = (String)call.argument("language");
         // Below API 33 the call changes nothing but still reports success.
         if (Build.VERSION.SDK_INT >= 33) {
            try {
               LocaleList locales;
               if (code == null) {
                  // A null language passes an empty list, which returns the app to the system
                  // language; a tag such as "en" sets that language instead.
                  locales = LocaleList.getEmptyLocaleList();
               } else {
                  locales = LocaleList.forLanguageTags(code);
               }

               LocaleManager localeManager = activity.getSystemService(LocaleManager.class);
               localeManager.setApplicationLocales(locales);
            } catch (Exception e) {
               Log.w("app_locale", "앱 언어를 바꾸지 못함: " + e);
            }
         }

         result.success(null);
      } else {
         result.notImplemented();
      }
   }

   static {
      normalVibration = new long[]{0L, 400L};
      strongVibration = new long[]{0L, 400L, 250L, 400L};
   }
}
