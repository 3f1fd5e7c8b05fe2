package unnamed;

// Stand-in for the listener that Play services Tasks.await registers for success, failure and cancel at once.
public interface LatchListener extends SuccessCallback, FailureCallback, CancelCallback {
}
