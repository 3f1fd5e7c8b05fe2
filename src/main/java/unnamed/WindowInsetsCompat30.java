/*
 * Insets wrapper that answers each query by converting the compat type mask with
 * InsetTypes.toPlatform, asking the platform WindowInsets, and wrapping any inset result in
 * InsetValues. EMPTY_INSETS is built once, when the class loads, from CommonUtil's consumed
 * insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompat30 extends WindowInsetsBase {
  public static final InsetsCompat EMPTY_INSETS = InsetsCompat.of(null, CommonUtil.consumedInsets());

  public WindowInsetsCompat30(InsetsCompat compatInsets, WindowInsets rootWindowInsets) {
    super(compatInsets, rootWindowInsets);
  }

  // Nothing to do when the view is attached.
  @Override
  public final void onViewAttached(View view) {
  }

  @Override
  public InsetValues getInsets(int typeMask) {
    return InsetValues.fromPlatform(this.platformInsets.getInsets(InsetTypes.toPlatform(typeMask)));
  }

  @Override
  public InsetValues getInsetsIgnoringVisibility(int typeMask) {
    // Unlike getInsets, this reports insets for the types even while they are hidden.
    return InsetValues.fromPlatform(this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatform(typeMask)));
  }

  @Override
  public boolean isVisible(int typeMask) {
    return this.platformInsets.isVisible(InsetTypes.toPlatform(typeMask));
  }
}
