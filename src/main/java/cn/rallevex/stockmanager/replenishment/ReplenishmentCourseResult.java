/*
 * Extends BaseResult with a result field holding a list of ReplenishmentCourse entries.
 */
package cn.rallevex.stockmanager.replenishment;

import cn.rallevex.stockmanager.entity.ReplenishmentCourse;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class ReplenishmentCourseResult extends BaseResult {

    public List<ReplenishmentCourse> result;
}
