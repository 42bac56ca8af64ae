/*
 * Response wrapper whose nested WaitPackCount carries one int count, which is 0 if never set.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import com.jd.appbase.network.BaseResult;

public class WaitPackCountResult extends BaseResult {
    public WaitPackCount result;

    public static class WaitPackCount {
        public int waitPackCount;
    }
}
