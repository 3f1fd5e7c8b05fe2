package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

// Stand-in for Flutter's SensitiveContentPlugin: the content sensitivity of the activity's content view (API 35+).
public final class SensitiveContentPlugin {
    private final Activity activity;

    public SensitiveContentPlugin(Activity activity, ChannelDispatcher channel) {
        this.activity = activity;
        channel.setDelegate(this);
    }

    private View view() {
        // Always the content view; Flutter's plugin finds the view by the Flutter view id sent
        // from Dart.
        View view = activity.findViewById(android.R.id.content);
        if (view == null) {
            throw new IllegalArgumentException("The content view of " + activity + " could not be found.");
        }
        return view;
    }

    public void setContentSensitivity(int sensitivity) {
        View view = isSupported() ? view() : null;
        if (view != null && view.getContentSensitivity() != sensitivity) {
            view.setContentSensitivity(sensitivity);
            view.invalidate();
        }
    }

    // Views are not sensitive before API 35.
    public int getContentSensitivity() {
        return isSupported() ? view().getContentSensitivity() : View.CONTENT_SENSITIVITY_NOT_SENSITIVE;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 35;
    }
}
