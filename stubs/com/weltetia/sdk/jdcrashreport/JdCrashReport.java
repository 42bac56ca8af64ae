package com.weltetia.sdk.jdcrashreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the crash-reporting SDK's entry point (its JdCrashReport class is not in the tree).
 * Nothing is sent: the user id is kept and each caught exception handed over is only recorded.
 */
public class JdCrashReport {
    private static String userId;
    private static final List<Throwable> POSTED = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void updateUserId(String id) {
        userId = id;
    }

    public static void postCaughtException(Throwable throwable) {
        POSTED.add(throwable);
    }

    /** The caught exceptions handed over so far, oldest first. */
    public static List<Throwable> posted() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }
}
