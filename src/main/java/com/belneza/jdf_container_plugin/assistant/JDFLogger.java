/*
 * Keeps a registry of named loggers that write to android.util.Log. Two static maps keyed by
 * module name hold each logger instance and its on/off flag. A message is written only when the
 * global logAvailable switch and that module's flag are both true. Each message is cut into chunks
 * of at most 3072 characters and written one chunk per line. The tag for each line is built from
 * the first stack frame outside JDFLogger, so it names the calling file, line and method.
 * Separately, isDebugForLog turns on the logger's own diagnostics, and jsonPrint pretty-prints
 * JSON with tab indentation before it is logged.
 */
package com.belneza.jdf_container_plugin.assistant;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  ClassFunction  : JDF平台所有日志管理工具
 */

public class JDFLogger {

    /**
     * Serves both as the key into debugMap, checked on every write, and as the module segment of
     * the tag.
     */
    private String moduleName;

    public final static String JDFCrashReporter = "JDFCrashReporter";
    public final static String JDFRouter = "JDFRouter";
    public final static String JDFFramework = "JDFFramework";
    public final static String JDFDevice = "JDFDevice";
    public final static String JDFMta = "JDFMta";
    public final static String JDFNetwork = "JDFNetwork";
    public final static String JDFChannel = "JDFChannel";

    public static final String JDFScan = "JDFScan";
    public static final String JDFEncDec = "JDFEncDec";
    public static final String JDFShare = "JDFShare";
    public static final String JDFJumpping = "JDFJumpping";
    public static final String JDFPerfMonitor = "JDFPerfMoni";
    public static final String JDFLogin = "JDFLogin";
    public static final String JDFToast = "JDFToast";

    private static final String TAG = "native:" + JDFLogger.class.getSimpleName();
    //保存各模块名称对应的日志实例
    private static volatile HashMap<String, JDFLogger> loggerMap = new HashMap<>();
    private static volatile Map<String, Boolean> debugMap = new HashMap<>();
    /**
     * Controls only the logger's diagnostics about itself, such as flag changes and stack-walk
     * details, and not ordinary messages.
     */
    static boolean isDebugForLog = false;
    /**
     * Master switch, checked before any module flag. It starts as true, initializeLogger can set
     * it either way, and disableAllLogcat turns it off.
     */
    private static boolean logAvailable = true;
    private static String rootTag = "AppName";

    /**
     * The limit is counted in characters, not bytes: 3 * 1024 = 3072 characters per logcat call.
     */
    private static final int MAX_LENGTH = 3 * 1024;//3k

    /**
     * Lists twelve names. JDFEncDec and JDFLogin are defined above but are not in this list.
     */
    public static List<String> moduellist = Arrays.asList(
            JDFLogger.JDFFramework,
            JDFLogger.JDFRouter,
            JDFLogger.JDFChannel,
            JDFLogger.JDFNetwork,
            JDFLogger.JDFMta,
            JDFLogger.JDFCrashReporter,
            JDFLogger.JDFScan,
            JDFLogger.JDFShare,
            JDFLogger.JDFDevice,
            JDFLogger.JDFJumpping,
            JDFLogger.JDFPerfMonitor,
            JDFLogger.JDFToast
    );
    public JDFLogger(String moduleName) {
        this.moduleName = moduleName;
    }

    public static JDFLogger getJDFLogger() {
        return getLogger(JDFFramework);
    }


    public static JDFLogger getRouterLogger() {
        return getLogger(JDFRouter);
    }


    public static JDFLogger getChannelLoggger() {
        return getLogger(JDFChannel);
    }

    public static JDFLogger getNetworkLogger() {
        return getLogger(JDFNetwork);
    }

    /**
     * 统一Logger入口，keyName为模块标识，不存在时新建
     *
     * @param keyName 模块名
     * @return 对应模块的Logger
     */
    public static JDFLogger getLogger(String keyName) {
        // When a name has no entry yet, it is created on demand with its debug flag on. So any
        // module name logs by default unless setDebugMode later turns it off.
        if (loggerMap.containsKey(keyName)) {
            return loggerMap.get(keyName);
        }
        return newLoggerInstance(keyName, true);
    }


    public static void initializeLogger(String appName, boolean isDebug) {
        rootTag = appName;
        logAvailable = isDebug;
    }

    public static void disableAllLogcat() {
        logAvailable = false;
    }

    /**
     * For every name in the list, this overwrites both the flag and the logger instance; names
     * outside the list are left untouched.
     */
    public static void initBaseModuleLogger(List<String> loggerNames, boolean isDebug) {
        for (int i = 0; i < loggerNames.size(); i++) {
            String key = loggerNames.get(i);
            debugMap.put(key, isDebug);
            loggerMap.put(key, new JDFLogger(key));
        }
    }

    /**
     * 单独设置模块日志输出
     *
     * @param keyName   模块名
     * @param debugMode 开关状态
     */
    public static void setDebugMode(String keyName, boolean debugMode) {
        // This can store a flag for a name that has no logger yet. A later getLogger for that name
        // goes through newLoggerInstance, which resets the flag to true.
        debugMap.put(keyName, debugMode);
        if (isDebugForLog) {
            Log.e(TAG, "set " + keyName + " debugMode=" + debugMode);
        }
    }

    /**
     * 获取模块日志开关状态
     *
     * @param keyName 模块名
     * @return 开关状态，未注册时为false
     */
    public static boolean isDebugMode(String keyName) {
        if (debugMap.containsKey(keyName)) {
            if (isDebugForLog) {
                Log.e("TAG", keyName + " debugMode is " + debugMap.get(keyName));
            }
            // Unboxing is safe here because every put stores a primitive boolean, so a present key
            // never maps to null.
            return debugMap.get(keyName);
        }
        return false;
    }

    /**
     * 如果接入方组件如果需要独立控制组件Log开关，可以通过此方法注册，并进行控制日志开关
     *
     * @param keyName key名
     * @param debug   开关状态
     * @return 新建的Logger
     */
    public static JDFLogger newLoggerInstance(String keyName, boolean debug) {
        // This replaces any existing logger under the same key. Older instances still obey the new
        // flag, because they look it up by name on every write.
        debugMap.put(keyName, debug);
        loggerMap.put(keyName, new JDFLogger(keyName));
        if (isDebugForLog) {
            Log.e(TAG, "init logcat debugMap is " + debugMap.toString() + " and logManagerMap is " + loggerMap.toString());
        }
        return loggerMap.get(keyName);
    }

    public static void setLoggerModuleDebug(boolean isDebug) {
        isDebugForLog = isDebug;
    }

    /**
     * Walks the current stack and skips native frames, Thread frames and every JDFLogger frame.
     * The first frame left is the code that called e, d, i, v, l or jsonPrint, and its file, line
     * and method go into the tag.
     */
    private synchronized String getTAG(String... tag) {
        StringBuilder ClassName = new StringBuilder();
        int line = 0;
        String className = "";
        String methodName = "";
        String nT = "";
        for (StackTraceElement stackTrace : Thread.currentThread().getStackTrace()) {
            if (stackTrace.isNativeMethod()) {
                continue;
            }
            if (stackTrace.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (stackTrace.getClassName().equals(JDFLogger.class.getName())) {
                continue;
            }
            if (isDebugForLog) {
                Log.e(TAG, "stackTrace.getFileName()=" + stackTrace.getFileName() + " stackTrace.getLineNumber()=" + stackTrace.getLineNumber() + " stackTrace.getMethodName()" + stackTrace.getMethodName());
            }
            className = stackTrace.getFileName();
            methodName = stackTrace.getMethodName();
            line = stackTrace.getLineNumber();
            break;
        }

        if (tag != null && tag.length > 0) {
            nT = String.format("%s ", tag[0]);
        }
        if (isDebugForLog) {
            Log.e(TAG, "customTag=" + nT + " className=" + className + " methodName=" + methodName + " lineNumbe=" + line);
        }

        String TAG = ClassName.append("native:[" + rootTag + "]").append("[" + moduleName + "]").append("(").append(className).append(":").append(line).append(")").append("[" + methodName + "]").toString();
        return TAG;
    }


    /**
     * Each chunk is logged with a tag recomputed by getTAG. The same order of checks (master
     * switch, then module flag, then split) is repeated in d, i, v and jsonPrint.
     */
    public synchronized void e(String msg) {
        if (!logAvailable) {
            return;
        }
        if (isDebugMode(moduleName)) {
            String[] results = splitStr(msg);
            for (String result : results) {
                Log.e(getTAG(), result);
            }
        }
    }


    public synchronized void d(String msg) {
        if (!logAvailable) {
            return;
        }
        if (isDebugMode(moduleName)) {
            String[] results = splitStr(msg);
            for (String result : results) {
                Log.d(getTAG(), result);
            }
        }
    }


    public synchronized void i(String msg) {
        if (!logAvailable) {
            return;
        }
        if (isDebugMode(moduleName)) {
            String[] results = splitStr(msg);
            for (String result : results) {
                Log.i(getTAG(), result);
            }
        }
    }


    public synchronized void v(String msg) {
        if (!logAvailable) {
            return;
        }
        if (isDebugMode(moduleName)) {
            String[] results = splitStr(msg);
            for (String result : results) {
                Log.v(getTAG(), result);
            }
        }
    }

    /**
     * Unlike the other writers, this builds the tag before checking the module flag. It prints a
     * blank line before the START banner and a blank line after the END banner.
     */
    public void l(boolean start) {
        if (!logAvailable) {
            return;
        }
        String tag = getTAG();

        if (!isDebugMode(moduleName)) {
            return;
        }
        if (start) {
            Log.e(tag, " ");
            Log.e(tag, "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 START \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.e(tag, "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 END \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            Log.e(tag, " ");
        }
    }


    private static void addIndentBlank(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append('\t');
        }
    }

    /**
     * The array has length / 3072 + 1 slots. For example, 7000 characters give 3 chunks covering
     * 0-3072, 3072-6144 and 6144-7000. An exact multiple such as 6144 gives a final zero-length
     * chunk, and an empty message gives one zero-length chunk. A null message throws when length()
     * is called.
     */
    private static String[] splitStr(String str) {
        // 3k日志数据分包处理
        int start = 0;
        int length = str.length();
        String[] strings = new String[length / MAX_LENGTH + 1];
        for (int i = 0; i < strings.length; i++) {
            int end = start + MAX_LENGTH;
            if (end < length) {
                strings[i] = str.substring(start, start + MAX_LENGTH);
                start = start + MAX_LENGTH;
            } else {
                strings[i] = str.substring(start, length);
                start = length;
            }
        }
        return strings;
    }

    /**
     * 格式化JSON,做好缩进
     *
     * @param str  标题
     * @param json 待格式化的JSON
     * @return 格式化后的文本，json为空时返回空串
     */
    private static String formatJson(String str, String json) {
        // A null or empty json produces "", which splitStr turns into a single zero-length chunk.
        if (null == json || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last;
        char current = '\0';
        int indent = 0;
        boolean isInQuotationMarks = false;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            // A quote toggles the in-string state unless the character before it is a backslash.
            // Outside strings, an opening bracket adds a newline and one more tab, a closing
            // bracket steps back one tab, and a comma starts a new line at the current depth.
            switch (current) {
                case '"':
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    // The title header appears only when the very first character of the json is a
                    // bracket; other input starts directly with its first character.
                    if (i == 0) {
                        sb.append("\t");
                        sb.append("\n");
                        sb.append(str);
                        sb.append(":");
                        sb.append(" ");
                        sb.append("\n");
                        sb.append("\n");
                    }
                    // Brackets inside string values are copied as they are, without adding a line
                    // break or changing the indent.
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, ++indent);
                    }
                    break;
                case '}':
                case ']': {
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, --indent);
                    }
                    sb.append(current);
                    // Only a closing bracket in the last position adds the trailing newline and
                    // tab.
                    if (i == json.length() - 1) {
                        sb.append("\n\t");
                    }
                    break;
                }
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }

    /**
     * The tag computed up front is used only to report a formatting or splitting failure. Each
     * chunk is logged with its own freshly computed tag, and an exception is caught and logged
     * rather than thrown to the caller.
     */
    public synchronized void jsonPrint(String str, String json) {
        if (!logAvailable) {
            return;
        }
        if (isDebugMode(moduleName)) {
            String tag = getTAG();
            try {
                String[] results = splitStr(formatJson(str, json));
                for (String result : results) {
                    Log.e(getTAG(), result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, e.toString());
            }
        }
    }


}
