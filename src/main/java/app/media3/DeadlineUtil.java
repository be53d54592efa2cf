package app.media3;

import app.log.Logger;

/**
 * Tells whether a time lies in the review window that opens at a given start time.
 */
public class DeadlineUtil {
    /**
     * How long a release stays in review after its start time: 7 days.
     */
    private static final long WINDOW_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * True when currentTime is at or after startTime and less than the window past it.
     */
    public static boolean isInDeadlineWindow(String channel, long startTime, long currentTime) {
        boolean inWindow = currentTime >= startTime && currentTime - startTime < WINDOW_MS;
        Logger.info("DeadlineUtil", "channel:" + channel + " start:" + startTime + " now:" + currentTime + " inWindow:" + inWindow);
        return inWindow;
    }
}
