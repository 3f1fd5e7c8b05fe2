/*
 * Keeps the host and platform insets for subclasses answering inset queries.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

// Stand-in for AndroidX WindowInsetsCompat.Impl.
public abstract class WindowInsetsBase {
    final InsetsCompat host;
    final WindowInsets platformInsets;

    protected WindowInsetsBase(InsetsCompat host, WindowInsets insets) {
        this.host = host;
        this.platformInsets = insets;
    }

    public abstract void onViewAttached(View view);

    public abstract InsetValues getInsets(int typeMask);

    public abstract InsetValues getInsetsIgnoringVisibility(int typeMask);

    public abstract boolean isVisible(int typeMask);
}
