package performance.jd.jdreportperformance;

import android.content.Context;

import performance.jd.jdreportperformance.entity.StategyEntity;
import performance.jd.jdreportperformance.minterface.InitInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the performance-reporting SDK (performance.jd, not in the tree). There is no
 * reporting server: no page has a reporting strategy (getEntity gives null), and data handed to
 * sendData is only recorded, not sent (it returns false).
 */
public class JDReportInterface {
    private static final List<Object> RECORDED = Collections.synchronizedList(new ArrayList<Object>());

    public static void init(Context context, InitInformation information) {
    }

    public static StategyEntity getEntity(Context context, String pageId, String pin) {
        return null;
    }

    public static boolean sendData(Context context, InitInformation information, HashMap<String, String> data) {
        RECORDED.add(data);
        return false;
    }

    public static boolean sendData(Context context, InitInformation information, ArrayList<HashMap<String, String>> data) {
        RECORDED.add(data);
        return false;
    }

    /** The data handed over so far, oldest first. */
    public static List<Object> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
