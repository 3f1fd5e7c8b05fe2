/*
 * Suspension frame that holds an iterator, a result, a source value and a label between
 * suspensions, and sends each resumption back into SuspendOps.process with itself as the frame.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class ContinuationState extends ContinuationFrame {
  public Iterator iterator;
  public int label;
  public Object result;
  public Serializable source;

  public ContinuationState(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object value) {
    this.result = value;
    // The sign bit is set and the lower bits are kept, so label 1 becomes -2147483647.
    this.label |= Integer.MIN_VALUE;
    return SuspendOps.process(null, null, this);
  }
}
