/*
 * Response carrying a flat list of address areas, each linked to its parent through parentAreaId,
 * plus the ids of areas already selected.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDAddressLibResult extends BaseResult {

    public List<BDAddressLib> result;

    /**
     * These ids are strings while BDAddressLib.areaId is a long, so matching the two needs a
     * conversion.
     */
    public List<String> selcetedAreaIdList;// 选中结点ID列表


    public static class BDAddressLib {
        public long areaId;
        public String areaName;
        public long parentAreaId;
        /**
         * Defaults to false, so every area starts unselected.
         */
        public boolean isSelected = false; // 是否选中
    }
}
