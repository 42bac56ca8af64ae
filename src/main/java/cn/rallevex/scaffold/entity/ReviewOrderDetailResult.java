/*
 * BaseResult response whose result field holds the ReviewOrderDetail.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class ReviewOrderDetailResult extends BaseResult {
    public ReviewOrderDetail result;
}
