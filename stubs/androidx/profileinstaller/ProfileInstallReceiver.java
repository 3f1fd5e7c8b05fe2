package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import unnamed.ChannelDispatcher;

// Stand-in for AndroidX ProfileInstallReceiver: INSTALL_PROFILE copies the app's baseline profile (untranscoded)
// to the current profile, and the result is logged and set as the broadcast's result code.
public final class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored here, unlike AndroidX, whose receiver also handles
        // skip-file, save-profile and benchmark actions.
        if (!ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            return;
        }
        ChannelDispatcher diagnostics = new ChannelDispatcher(4, this);
        try (InputStream in = context.getAssets().open("dexopt/baseline.prof")) {
            File current = new File("/data/misc/profiles/cur/0/" + context.getPackageName(), "primary.prof");
            if (!current.canWrite()) {
                diagnostics.onResultReceived(4, null);
                return;
            }
            try (OutputStream out = new FileOutputStream(current)) {
                in.transferTo(out);
            }
            diagnostics.onResultReceived(1, null);
        } catch (FileNotFoundException e) {
            diagnostics.onResultReceived(6, e);
        } catch (IOException e) {
            diagnostics.onResultReceived(7, e);
        }
    }
}
