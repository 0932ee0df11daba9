// Stand-in for the maker's crash-report SDK (not served): writes each crash and error message
// as a report file under filesDir/crash_reports/ with the account id and expand JSON. No upload.
package xcrash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SYMonitorCrash {
    private static final SYMonitorCrash INSTANCE = new SYMonitorCrash();
    private static int count;
    private String accountId = "";
    private String expandJson = "";
    private int expandType;

    public static SYMonitorCrash getInstance() {
        return INSTANCE;
    }

    public void init(final Application app, final SYMonitorCrashCallBack callBack) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                StringWriter stack = new StringWriter();
                ex.printStackTrace(new PrintWriter(stack));
                File report = write(app, "crash", String.valueOf(ex), "thread " + t.getName() + "\n" + stack, "");
                callBack.crashCallBack(report == null ? "" : report.getPath(), String.valueOf(ex), report != null);
                if (previous != null) {
                    previous.uncaughtException(t, ex);
                }
            }
        });
    }

    public void setExpandJson(String json, int type) {
        expandJson = json;
        expandType = type;
    }

    public void setAccountId(String id) {
        accountId = id;
    }

    public void sendErrorMessage(Activity activity, String e, String stack, String logs) {
        sendErrorMessage(activity, "error", e, stack, logs);
    }

    public void sendErrorMessage(Activity activity, String type, String e, String stack, String logs) {
        write(activity, type, e, stack, logs);
    }

    private synchronized File write(Context context, String type, String e, String stack, String logs) {
        File dir = new File(context.getFilesDir(), "crash_reports");
        File file = new File(dir, "report_" + System.currentTimeMillis() + "_" + (++count) + ".txt");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("type: " + type + "\naccount: " + accountId + "\nexpand(" + expandType + "): " + expandJson
                    + "\nerror: " + e + "\nstack:\n" + stack + "\nlogs:\n" + logs + "\n");
            return file;
        } catch (IOException io) {
            Log.e("SYMonitorCrash", "report not written", io);
            return null;
        }
    }
}
