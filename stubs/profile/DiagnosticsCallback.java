// Stand-in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback.
package profile;

public interface DiagnosticsCallback {
    void onDiagnosticCompressed();

    void onResultCode(int code, Object data);
}
