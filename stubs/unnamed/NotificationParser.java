package unnamed;

import android.os.Bundle;

// Stand-in for Firebase's NotificationParams: reads "gcm.n." keys, falling back to the older "gcm.notification." prefix.
public final class NotificationParser {
    public final Bundle data;

    public NotificationParser(Bundle data) {
        this.data = data;
    }

    public static boolean isNotification(Bundle data) {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.notification.e"));
    }

    public String getString(String key) {
        String value = data.getString(key);
        if (value == null && key.startsWith("gcm.n.")) {
            value = data.getString("gcm.notification." + key.substring("gcm.n.".length()));
        }
        return value;
    }
}
