/*
 * Static pass-throughs to Android platform setters on ActivityOptions and Notification.Builder;
 * the second passes null to clear short critical text.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.Notification;

public abstract class PlatformApi {
    public static void allowPassThroughOnTouchOutside(final ActivityOptions activityOptions, final boolean allow) {
        activityOptions.setAllowPassThroughOnTouchOutside(allow);
    }

    public static void clearShortCriticalText(final Notification.Builder builder) {
        builder.setShortCriticalText(null);
    }
}
