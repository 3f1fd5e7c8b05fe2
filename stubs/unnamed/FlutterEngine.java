package unnamed;

import android.app.Activity;
import android.view.textservice.TextServicesManager;

// Stand-in for Flutter's FlutterEngine: one messenger (its DartExecutor) and, as a real engine, the engine's own
// spell-check, sensitive-content and scribe channels, each answered by its plugin. `dart` is the Dart program that
// the host gives the engines it makes.
public final class FlutterEngine {
    public static MessengerBridge.DartSide dart;
    private final MessengerBridge dartExecutor = new MessengerBridge();

    public FlutterEngine(Activity activity) {
        dartExecutor.dart = dart;
        new SpellCheckPlugin(activity.getSystemService(TextServicesManager.class), new ChannelDispatcher(dartExecutor, 7));
        new SensitiveContentPlugin(activity, new ChannelDispatcher(dartExecutor, 11));
        new ScribePlugin(activity, new ScribeBridge(dartExecutor));
    }

    public MessengerBridge getDartExecutor() {
        return dartExecutor;
    }
}
