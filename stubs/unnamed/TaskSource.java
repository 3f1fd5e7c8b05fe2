package unnamed;

// Stand-in for Play services TaskCompletionSource.
public final class TaskSource {
    private final PendingTask task = new PendingTask();

    public PendingTask getTask() {
        return task;
    }

    public void setResult(Object result) {
        if (!task.complete(result, null)) {
            // Play services throws DuplicateTaskCompletionException, an IllegalStateException
            // subclass, here.
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        if (!task.complete(null, exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
