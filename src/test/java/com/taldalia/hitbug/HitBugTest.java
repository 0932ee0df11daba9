/*
 * Tests HitBug, which writes text reports into crash_reports under the current activity's files
 * directory and sends status messages to Unity as log lines. Each test makes a fresh Robolectric
 * activity the UnityPlayer.currentActivity, so the reports directory belongs to that test. The
 * helpers read back every report file, delete them, and collect the log messages for a tag. The
 * crash test installs a recording default handler before HitBug.init, so it can see the exception
 * being passed on, and it restores the original handler afterwards.
 */
package com.taldalia.hitbug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HitBugTest {
    private File dir;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reports directory is derived from the activity set on the line above, so the two
        // steps must stay in this order.
        dir = new File(UnityPlayer.currentActivity.getFilesDir(), "crash_reports");
    }

    private String reports() throws Exception {
        StringBuilder all = new StringBuilder();
        // listFiles returns null when the directory is missing or is a plain file, and that case
        // counts as no reports.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        return all.toString();
    }

    private void clear() {
        // Unlike reports, this does not guard against null, so it is only called while the
        // directory exists.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void crashReachesUnityAndPreviousHandler() throws Exception {
        // The recorder is installed before init so HitBug sees it as the previous handler;
        // handedOn captures what HitBug forwards.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> handedOn[0] = ex);
        try {
            HitBug.init();
            RuntimeException boom = new RuntimeException("boom");
            // Calling the installed default handler directly simulates an uncaught crash on a
            // thread named game without ending the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("game"), boom);
            assertSame(boom, handedOn[0]);
            assertTrue(reports().contains("java.lang.RuntimeException: boom"));
            // No report can be written: the flag is "0".
            clear();
            // Replacing the directory with a plain file makes report writing fail, so this second
            // crash logs OnMsg(0) after the first crash's OnMsg(1).
            dir.delete();
            assertTrue(dir.createNewFile());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("game"), boom);
            // Unity log entries build up across the whole test, so both crashes' messages appear,
            // in order.
            assertEquals(List.of("HitBug.OnMsg(1)", "HitBug.OnMsg(0)"), logs("Unity"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void reportsCarryErrorsCustomJsonAndAccount() throws Exception {
        // The three-argument form writes the error, stack and logs blocks; the four-argument form
        // also writes a type line followed by an account line.
        HitBug.sendErrorMsg("NullReference", "at Game.Update()", "frame 12");
        HitBug.sendErrorMsg("Exception", "IndexOutOfRange", "at Bag.Get()", "frame 40");
        String errors = reports();
        assertTrue(errors.contains("error: NullReference\nstack:\nat Game.Update()\nlogs:\nframe 12"));
        assertTrue(errors.contains("type: Exception\naccount: "));
        assertTrue(errors.contains("error: IndexOutOfRange\nstack:\nat Bag.Get()\nlogs:\nframe 40"));

        clear();
        // A custom message is stored as a JSON object of key, value and name, and setAccount
        // places player-42 in the account line of the next report.
        HitBug.sendCustomMsg("level", "7", "stage");
        HitBug.setAccount("player-42");
        HitBug.sendErrorMsg("later", "s", "l");
        String later = reports();
        assertTrue(later.contains("{\"key\":\"level\",\"value\":\"7\",\"name\":\"stage\"}"));
        assertTrue(later.contains("account: player-42"));
    }

    @Test
    public void utilsLogsOnlyAfterShowLog() {
        // Before showLog, setAccount writes nothing under HitBug; afterwards exactly one line, the
        // one for b, is logged.
        HitBug.setAccount("a");
        assertFalse(logs("HitBug").contains("setAccount : a"));
        HitBug.showLog();
        HitBug.setAccount("b");
        assertEquals(List.of("setAccount : b"), logs("HitBug"));
    }
}
