/*
 * Response wrapper nesting a DaDaCommonResult, whose content field is itself JSON text held in a
 * String.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class DaDaResult extends BaseResult {
    public DaDaCommonResult result;
}
