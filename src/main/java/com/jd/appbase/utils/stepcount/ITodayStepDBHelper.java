/*
 * Declares the storage calls for daily step records: creating and dropping the table, inserting,
 * trimming rows above a capacity, checking existence, and reading all records, records for one
 * date, or records for several days from a start date.
 */
package com.jd.appbase.utils.stepcount;

import java.util.List;

interface ITodayStepDBHelper {
    // 创建表
    void createTable();

    // 删除当前表
    void deleteTable();

    // 插入记录
    void insert(TodayStepData todayStep);

    // 修改清理(清理多余行数)
    void clearCapacity(String tabName, int maxCapacity);

    // 查询所有
    List<TodayStepData> getQueryAll();

    // 查找是否存在某条数据
    boolean isExist(TodayStepData todayStep);

    // 根据日期获得数据
    List<TodayStepData> getStepListByDate(String date);

    // 获取以前多少天的历史数据
    List<TodayStepData> getStepListByStartDateAndDays(String startDate, int days);
}
