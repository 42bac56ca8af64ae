/*
 * Response wrapper whose result is the list of SuspendOrderMode5 entries.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import java.util.List;
import cn.rallevex.scaffold.entity.PickingOrdersEntity;
import com.jd.appbase.network.BaseResult;

public class SuspendMode5Result extends BaseResult {
    public List<SuspendOrderMode5> result;
}
