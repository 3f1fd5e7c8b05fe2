package unnamed;

import android.view.View;
import android.view.WindowInsets;
import java.util.Objects;

// Stand-in for AndroidX WindowInsetsCompat (API 30+ only).
public final class InsetsCompat {
    public final WindowInsetsBase impl;

    private InsetsCompat(WindowInsets insets) {
        // Uses the API 30 implementation at every SDK level, unlike AndroidX, which picks one by
        // level.
        this.impl = new WindowInsetsCompat30(this, insets);
    }

    public static InsetsCompat of(View view, WindowInsets insets) {
        InsetsCompat compat = new InsetsCompat(Objects.requireNonNull(insets));
        if (view != null && view.isAttachedToWindow()) {
            compat.impl.onViewAttached(view.getRootView());
        }
        return compat;
    }
}
