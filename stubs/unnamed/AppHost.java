/*
 * Runs one JUnit session under Robolectric and exits with 0 only when it succeeds. The session
 * installs a hook on FlutterEngine.dart that prints each message the app sends toward Dart and
 * replies null: channels named by a "listen" line are decoded as envelopes, and all others as
 * method calls. It then sets up MainActivity and handles each input line, split into at most four
 * words, through run; a RuntimeException is printed as "? " and the loop goes on. After each line,
 * report idles the main looper and prints only what changed since the last report, comparing
 * against the fields that keep the last printed state: started activities (handing those aimed at
 * QuickActionActivity or MainActivity back to them), notifications, vibration, shortcuts, app
 * locales, watch launches and payloads sent to the watch.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocaleManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.VibratorManager;
import android.service.notification.StatusBarNotification;

import com.gardator.gardator.GardatorMessagingService;
import com.gardator.gardator.HomeWidgetProvider;
import com.gardator.gardator.MainActivity;
import com.gardator.gardator.QuickActionActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The program's start, the host's part and not the app's: it runs the app under Robolectric on SDK 35, launches
// MainActivity, and reads lines on standard input that stand for the Dart side, the person and the outside
// senders. After each line it prints what the app did. README.md lists the lines.
public final class AppHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Session {
        @Test
        public void run() throws Exception {
            new AppHost().serve(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final StandardCallCodec codec = StandardCallCodec.INSTANCE;
    private final Set<String> listening = new HashSet<>();
    private final Map<String, Notification> shown = new HashMap<>();
    private String shortcuts = "[]", locales = "";
    private long[] pattern;
    private int sent, launched;
    private ActivityController<MainActivity> controller;
    private MessengerBridge messenger;

    void serve(BufferedReader in) throws Exception {
        FlutterEngine.dart = (channel, message, reply) -> {
            if (listening.contains(channel)) {
                codec.decodeEnvelope(message, printer("event " + channel));
            } else {
                MethodCall call = codec.decodeMethodCall(message);
                System.out.println("to dart " + channel + " " + call.method + " " + text(call.arguments));
            }
            reply.reply(null);
        };
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().getFlutterEngine().getDartExecutor();
        System.out.println("started MainActivity");
        report();
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 4);
            try {
                run(words);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
            report();
        }
        controller.pause().stop().destroy();
    }

    private void run(String[] w) throws Exception {
        switch (w[0]) {
            case "call":
                messenger.dispatch(w[1], codec.encodeMethodCall(new MethodCall(w[2], w.length > 3 ? json(w[3]) : null)),
                        reply -> codec.decodeEnvelope(reply, printer("reply")));
                break;
            case "listen":
            case "cancel":
                if (w[0].equals("listen")) listening.add(w[1]); else listening.remove(w[1]);
                messenger.dispatch(w[1], codec.encodeMethodCall(new MethodCall(w[0], null)), reply -> { });
                break;
            case "link":
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])));
                break;
            case "shortcut":
                app.startActivity(new Intent(app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "tap":
                shown.get(w[1]).contentIntent.send();
                break;
            case "push": {
                // push <data json> [title] [body]: a message from the push sender.
                Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
                Map<?, ?> data = (Map<?, ?>) json(w[1]);
                data.forEach((key, value) -> intent.putExtra((String) key, String.valueOf(value)));
                if (w.length > 2) {
                    intent.putExtra("gcm.n.e", "1").putExtra("gcm.n.title", w[2]).putExtra("gcm.n.body", w.length > 3 ? w[3] : null);
                }
                Robolectric.buildService(GardatorMessagingService.class, intent).create().startCommand(0, 1);
                break;
            }
            case "token":
                Robolectric.buildService(GardatorMessagingService.class,
                        new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", w[1])).create().startCommand(0, 1);
                break;
            case "quiet":
                app.getSharedPreferences("gardator_push", 0).edit().putBoolean("quiet", w[1].equals("on")).apply();
                break;
            case "widget": {
                // widget add <count> | widget update <id,id,...> | widget options <id>: the widget host.
                AppWidgetManager manager = AppWidgetManager.getInstance(app);
                int[] ids = w[1].equals("add")
                        ? shadowOf(manager).createWidgets(HomeWidgetProvider.class, com.gardator.gardator.R.layout.home_widget, Integer.parseInt(w[2]))
                        : java.util.Arrays.stream(w[2].split(",")).mapToInt(Integer::parseInt).toArray();
                if (w[1].equals("update")) {
                    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
                } else if (w[1].equals("options")) {
                    manager.updateAppWidgetOptions(ids[0], new Bundle());
                }
                shadowOf(Looper.getMainLooper()).idle();
                for (int id : ids) {
                    android.view.View view = shadowOf(manager).getViewFor(id);
                    System.out.println("widget " + id + ": " + app.getResources().getResourceEntryName(view.getId()));
                }
                break;
            }
            case "watch":
                watch(w);
                break;
            default:
                System.out.println("? unknown line");
        }
    }

    /** watch none|noapp|ready|unsupported|gone|back, or watch send [path] <json>. */
    private void watch(String[] w) {
        List<Node> nodes = WearableNetwork.nodes;
        switch (w[1]) {
            case "send": {
                String[] message = (w[2] + (w.length > 3 ? " " + w[3] : "")).split(" ", w[2].startsWith("/") ? 2 : 1);
                WearableNetwork.receive(message.length > 1 ? message[0] : "/exampleapp/watch",
                        message[message.length - 1].getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "gone":
            case "back":
                nodes.forEach(node -> node.connected = w[1].equals("back"));
                WearableNetwork.fireCapabilityChanged();
                return;
            default:
                WearableNetwork.apiAvailable = !w[1].equals("unsupported");
                nodes.clear();
                if (w[1].equals("noapp") || w[1].equals("ready")) {
                    nodes.add(new Node("watch-1", true, w[1].equals("ready")));
                }
        }
    }

    /** Prints what the app did since the last line. */
    private void report() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName target = intent.getComponent();
            System.out.println("activity " + (target == null ? intent.getAction() : target.getShortClassName())
                    + " " + intent.getData() + " " + text(intent.getExtras() == null ? null : intent.getExtras().keySet()));
            if (target != null && target.getClassName().equals(QuickActionActivity.class.getName())) {
                Robolectric.buildActivity(QuickActionActivity.class, intent).setup();
            } else if (target != null && target.getClassName().equals(MainActivity.class.getName())) {
                controller.newIntent(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            String key = n.getTag() + ":" + n.getId();
            if (shown.put(key, n.getNotification()) != n.getNotification()) {
                Bundle extras = n.getNotification().extras;
                System.out.println("notification " + key + " on " + n.getNotification().getChannelId() + ": "
                        + extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        long[] now = shadowOf(app.getSystemService(VibratorManager.class).getDefaultVibrator()).getPattern();
        if (now != pattern) {
            System.out.println("vibration " + java.util.Arrays.toString(now));
            pattern = now;
        }
        List<String> labels = new ArrayList<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            labels.add(shortcut.getId() + " \"" + shortcut.getShortLabel() + "\"");
        }
        if (!labels.toString().equals(shortcuts)) {
            System.out.println("shortcuts " + (shortcuts = labels.toString()));
        }
        String tags = app.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags();
        if (!tags.equals(locales)) {
            System.out.println("app locales [" + (locales = tags) + "]");
        }
        for (; launched < WearableNetwork.launches.size(); launched++) {
            System.out.println("watch launched " + WearableNetwork.launches.get(launched).getSecond().getData());
        }
        for (; sent < WearableNetwork.sent.size(); sent++) {
            System.out.println("watch got " + new String(WearableNetwork.sent.get(sent).getSecond(), StandardCharsets.UTF_8));
        }
    }

    private static MethodResult printer(String label) {
        return new MethodResult() {
            @Override
            public void success(Object result) {
                System.out.println(label + " " + text(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println(label + " error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println(label + " notImplemented");
            }
        };
    }

    private static String text(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    /** JSON text as the plain maps, lists and values that the codec carries. */
    private static Object json(String text) throws Exception {
        return plain(new JSONTokener(text).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
