/*
 * Shared error callback that logs a surface setup failure.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class SurfaceErrorLogger implements ErrorHandler {
  public static final SurfaceErrorLogger INSTANCE = new SurfaceErrorLogger();

  @Override
  public final Object handleError(Object value) {
    Throwable error = (Throwable) value;
    // Null errors and CancellationException are ignored, and the others are logged only when error
    // logging is enabled; Unit is returned in every case.
    if (error != null && !(error instanceof CancellationException) && Logging.isErrorEnabled()) {
      Log.e("", "Surface setup error!", error);
    }
    return Unit.INSTANCE;
  }
}
