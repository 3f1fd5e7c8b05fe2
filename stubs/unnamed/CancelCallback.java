package unnamed;

// Stand-in for Play services OnCanceledListener.
public interface CancelCallback {
    void onCanceled();
}
