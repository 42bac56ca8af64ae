/*
 * Response wrapper that reuses PickOrder as its result type, like PickOrderResult.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;
import java.util.ArrayList;

public class PickTaskDetailResult extends BaseResult {
    public PickOrder result;
}
