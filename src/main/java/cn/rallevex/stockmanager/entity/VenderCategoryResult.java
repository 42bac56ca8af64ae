/*
 * Response whose result pairs overall SKU count and kind totals with a per-category breakdown
 * list.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class VenderCategoryResult extends BaseResult {

    public WarehouseOrderInfo result;

    public class WarehouseOrderInfo {
        public int skuCount;

        public int skuKind;

        public List<VenderCategoryDTO> venderCategoryInfos;
    }
}
