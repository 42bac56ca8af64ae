/*
 * Serializable response listing activities, each with an id, a name, a time window as strings, a
 * numeric state, rule text and a type.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ChooseActivityResult extends BaseResult implements Serializable {

    public List<ChooseActivity> result;

    /**
     * Serializable like its wrapper, so MoneyMain, which is itself Serializable, can hold these
     * entries in listActivity and activityInfo.
     */
    public static class ChooseActivity implements Serializable {
        public String actId;
        public String actName;
        public String beginTime;
        public String endTime;
        public int state; // 1 待审核   2 进行中   3 已结束  4 已退出  5 已通过
        public String ruleMsg;
        public int type;//   1:铁腕   2：寻宝  3：挑战
    }
}
