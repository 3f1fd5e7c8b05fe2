package unnamed;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for Flutter's FlutterActivity: it makes the engine when created, lets the subclass configure it,
// and cleans it up when destroyed.
public abstract class FlutterBaseActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        cleanupFlutterEngine(flutterEngine);
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanupFlutterEngine(FlutterEngine flutterEngine) {
    }
}
