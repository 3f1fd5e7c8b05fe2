/*
 * Relays updates for one key to the listener the host holds for that key, handing them to the
 * host's handler rather than delivering directly.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public final class EventForwarder implements Callback {
  public final Host host;
  public final Scheduler scheduler;
  public final Token key;
  public Task current;
  	
  public EventForwarder (
      final Host host,
      final Scheduler scheduler, final Token key) {
    // Only host is checked; scheduler and key may be null.
    Objects.requireNonNull(host);
    this.host = host;
    this.current = null;
    this.pending = null;
    this.closed = false;
    this.scheduler = scheduler;
    this.key = key;
  }
  
  public Set pending;
  
  public boolean closed;
  
  // Hands the update to the listener registered for this key, if any
  public final void forward (final Message update) {
    // The lookup happens on every call, so later registrations apply, and updates without a
    // listener are dropped.
    final Listener listener = (Listener) host.listeners.get(key);
    if (listener != null) {
      listener.onUpdate(update);
    }
  }
  
  @Override
  public final void postUpdate (final Message update) {
    // Posts to the host's handler queue instead of running the listener on the caller's thread.
    host.handler.post(new UpdateRunnable(this, update, 9, false));
  }

}
