package com.weltetia.jdma;

import android.content.Context;

import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the click-analytics SDK (com.weltetia.jdma, not in the tree). Nothing is sent: each
 * click and page view is only recorded (see {@link #recorded()}).
 */
public class JDMA {
    private static final List<Object> RECORDED = Collections.synchronizedList(new ArrayList<Object>());

    public static void sendClickData(Context context, ClickInterfaceParam param) {
        RECORDED.add(param);
    }

    public static void sendPvData(Context context, PvInterfaceParam param) {
        RECORDED.add(param);
    }

    /** The clicks and page views given so far, oldest first. */
    public static List<Object> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
