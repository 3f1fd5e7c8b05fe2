package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

// Stand-in for Flutter's ScribePlugin: stylus handwriting through the InputMethodManager, on the activity's window.
public final class ScribePlugin implements ScribeHandler {
    private final Activity activity;
    private final InputMethodManager inputMethodManager;

    public ScribePlugin(Activity activity, ScribeBridge bridge) {
        this.activity = activity;
        this.inputMethodManager = activity.getSystemService(InputMethodManager.class);
        bridge.handler = this;
    }

    @Override
    public boolean isFeatureAvailable() {
        return Build.VERSION.SDK_INT >= 34 && isStylusHandwritingAvailable();
    }

    @Override
    public boolean isStylusHandwritingAvailable() {
        return inputMethodManager.isStylusHandwritingAvailable();
    }

    @Override
    public void startStylusHandwriting() {
        // Flutter's ScribePlugin starts handwriting on the view it was given, not on the decor
        // view.
        inputMethodManager.startStylusHandwriting(activity.getWindow().getDecorView());
    }
}
