// Stand-in for the crash-report SDK's callback: told after a crash report was handled.
package xcrash;

public interface SYMonitorCrashCallBack {
    /** reportPath, error text, whether the report was saved. */
    void crashCallBack(String reportPath, String error, boolean saved);
}
