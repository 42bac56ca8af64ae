/*
 * Response wrapper whose result is a PackOrder, the same type PackOrderDetailActivity reads from
 * its PackOrder extra.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import com.jd.appbase.network.BaseResult;

public class PackOrderDetailResult extends BaseResult {
    public PackOrder result;
}
