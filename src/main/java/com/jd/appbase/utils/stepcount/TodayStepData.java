package com.jd.appbase.utils.stepcount;

/**
 * 一条计步记录：today 为日期（yyyy-MM-dd），date 为记录时间（毫秒），step 为步数。
 */
class TodayStepData {

    public String today;

    /**
     * Milliseconds. step is a long, while the service counts in int.
     */
    public long date;

    public long step;
}
