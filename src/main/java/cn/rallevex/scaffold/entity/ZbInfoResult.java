/*
 * BaseResult response; the metrics sit one level down, in result.zbList, rather than in result
 * itself.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 个人数据统计（personalDataStatistics）的结果：指标列表 zbList
 */
public class ZbInfoResult extends BaseResult {
    public ZbInfoList result;

    public static class ZbInfoList {
        public List<ZbInfo> zbList;
    }
}
