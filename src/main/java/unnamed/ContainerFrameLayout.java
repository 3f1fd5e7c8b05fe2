/*
 * Abstract FrameLayout whose subclasses must supply attachLayout to receive layout parameters; its
 * constructor passes a null context to FrameLayout.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class ContainerFrameLayout extends FrameLayout {
  public abstract void attachLayout(FrameLayout.LayoutParams params);

  protected ContainerFrameLayout() {
    super(null);
  }
}
