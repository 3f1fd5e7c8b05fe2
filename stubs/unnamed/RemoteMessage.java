package unnamed;

import android.os.Bundle;

// Stand-in for Firebase's RemoteMessage: the delivered extras, with the data map and notification filled in lazily.
public final class RemoteMessage {
    public final Bundle bundle;
    public DataMap data;
    public NotificationInfo notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
