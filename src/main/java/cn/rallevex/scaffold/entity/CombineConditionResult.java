package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

/** Answer of the task filter query: the areas the picker may be bound to. */
public class CombineConditionResult extends BaseResult {
    /**
     * Wraps the areas in a CombineCondition rather than a bare list.
     */
    public CombineCondition result;
}
