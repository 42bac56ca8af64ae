/*
 * Response wrapper whose result is a list of dictionary key/value entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class DicEnumResult extends BaseResult {
    public List<DicEnumDetailDto> result;
}
