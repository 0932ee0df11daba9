package util;

/**
 * A new deletion request is allowed once a day has passed since the last one.
 */
public class DeleteTimeChecker {
    public static final long INTERVAL = 24L * 60 * 60 * 1000;

    public static boolean isIntervalPassed(long lastTime) {
        return System.currentTimeMillis() - lastTime >= INTERVAL;
    }

    public static boolean isDeleteAllowed(long lastTime) {
        return isIntervalPassed(lastTime);
    }
}
