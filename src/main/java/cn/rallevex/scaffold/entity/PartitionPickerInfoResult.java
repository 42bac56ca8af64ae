/*
 * Response wrapper whose result is a page object; the pickers sit in its resultList, and no paging
 * counts appear here.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PartitionPickerInfoResult extends BaseResult {
    public PartitionPickerPage result;

    public static class PartitionPickerPage {
        public List<PartitionPickerInfo> resultList;
    }
}
