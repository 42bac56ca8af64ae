/*
 * Finds the current process's name by reading /proc/<pid>/cmdline and caches it in a static field.
 * From that name it tells whether this is the main process and returns the part after the last
 * colon.
 */
package com.weltetia.sdk.talos.inner.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;

public class ProcessUtils {

    /**
     * Set once by getProcessName, to "" when the read fails, so a failed read is never retried.
     */
    public static String processName;

    public static String getProcessName(Context context) {
        if (processName == null) {
            int pid = android.os.Process.myPid();
            String procName = "";
            if (pid > 0) {
                // Names longer than 128 bytes are cut to 128.
                byte[] cmdLineArray = new byte[128];
                int maxIndex = 0;
                FileInputStream fs = null;
                try {
                    fs = new FileInputStream("/proc/" + pid + "/cmdline");
                    maxIndex = fs.read(cmdLineArray);
                    if (maxIndex > 0) {
                        for (int i = 0; i < maxIndex; i++) {
                            // Java bytes are signed, so this stops at the NUL terminator and also
                            // at any byte of 0x80 or above, which truncates non-ASCII names.
                            if (cmdLineArray[i] <= 0) {
                                maxIndex = i;
                                break;
                            }
                        }
                        procName = new String(cmdLineArray, 0, maxIndex);
                    }
                } catch (Throwable e) {
                    LogUtils2.log(Log.ERROR, "ProcessUtil", e.getMessage());
                } finally {
                    if (fs != null) {
                        try {
                            fs.close();
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // Stored even when empty, so callers get "" rather than null.
            processName = procName;
        }

        return processName;
    }

    public static String getProcessSuffix(Context context) {
        String processName = getProcessName(context);
        // Example: "com.app" gives "main", and "com.app:push:a" gives "a".
        if (!processName.contains(":")) {
            return "main";
        } else {
            return processName.substring(processName.lastIndexOf(":") + 1);
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // An empty name from a failed read has no colon either, so it counts as the main process.
        if (!processName.contains(":")) {
            return true;
        }
        return false;
    }
}
