package unnamed;

// Stand-in for AndroidX ProfileInstaller.DiagnosticsCallback.
public interface InstallDiagnostics {
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}
