/*
 * Serializable response listing stores to choose from, each with organisation, city, store name
 * and number, a link and an activity state.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ChooseStoreResult extends BaseResult implements Serializable {

    public List<ChooseStore> result;

    public static class ChooseStore implements Serializable{
        public String orgCode;   // 机构代码
        public String orgName;    // 属性名称
        /**
         * Boxed Long, so a missing city id stays null rather than 0, and unboxing it unchecked can
         * throw.
         */
        public Long cityId;  // 城市id
        public String cityName;  // 城市名称
        public String stationName; // 门店名称
        public String stationNo; // 门店号
        public String url; // URL
        public int activityState;//活动状态 1:跳转活动页面 2:比拼卡片什么都不做 3:惩罚卡片去处理
    }
}
