/*
 * Parses the order-detail JSON into an RkOrder, then sets a progress state on each inbound product
 * and sorts the list by that state. How the state is found depends on operateAuthority: with 0 it
 * comes from records in the local database, and otherwise from the server's due and actual
 * quantities. The list is sorted in place, so the returned object's list is already in display
 * order.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.text.TextUtils;

import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RkOrderDetailResult extends BaseResult {
    public RkOrder result;

    @Override
    public RkOrderDetailResult parserT(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        RkOrderDetailResult result = gson.fromJson(json, RkOrderDetailResult.class);
        if (result != null && result.result != null) {
            RkOrder rkOrder = result.result;
            List<RkOrderInSku> warehouseInProductVOs;

            warehouseInProductVOs = rkOrder.warehouseInProductVOList;

            if (warehouseInProductVOs != null && warehouseInProductVOs.size() > 0) {

                //自营 , 如果不是担任角色。直接进行实际入库数量统计,用于更新异常之后进行刷新, 和排序

                if (result.result.operateAuthority == 0) {
                    DBHelper dbHelper = DBHelper.getInstance();
                    for (int i = 0; i < warehouseInProductVOs.size(); i++) {
                        RkOrderInSku detailSku = warehouseInProductVOs.get(i);
                        if (detailSku == null) continue;
                        // Looks up records by order id and SKU id; SKUs with no record keep the
                        // state they were given when parsed.
                        List<OperationRecords> recordsList = dbHelper.getOperationRecordsByOrderIDAndSkuId(result.result.warehouseInId, detailSku.skuId);
                        if (recordsList == null || recordsList.size() <= 0)
                            continue;
                        OperationRecords records = recordsList.get(0);
                        //实际入库数量统计
                        detailSku.realInQty = records.realInCount;
                        // A record with skuState 1 marks the SKU done; otherwise any non-zero
                        // counted quantity means in progress, and zero means not started.
                        if (records.skuState == 1) {
                            detailSku.state = RkOrderInSku.STATE_IN_OK;
                        } else if (detailSku.realInQty != 0) {
                            detailSku.state = RkOrderInSku.STATE_IN_ING;
                        } else {
                            detailSku.state = RkOrderInSku.STATE_IN_NOT;
                        }
                    }
                    // Sorts after all states are set, because the order depends on them.
                    sortSkuList(warehouseInProductVOs);
                } else {
                    for (int i = 0; i < warehouseInProductVOs.size(); i++) {
                        RkOrderInSku detailSku = warehouseInProductVOs.get(i);
                        if (detailSku == null) continue;
                        // Equal due and actual quantities mark the SKU done, so due 10 and fact 10
                        // is done, fact 4 is in progress, fact 0 is not started; due 0 with fact 0
                        // also counts as done.
                        if (detailSku.dueInQty == detailSku.factInQty) {
                            detailSku.state = RkOrderInSku.STATE_IN_OK;
                        } else if (detailSku.factInQty != 0) {
                            detailSku.state = RkOrderInSku.STATE_IN_ING;
                        } else {
                            detailSku.state = RkOrderInSku.STATE_IN_NOT;
                        }
                    }
                    sortSkuList(warehouseInProductVOs);
                }
            }
        }
        return result;
    }

    /**
     * Sorts by the numeric state codes (1, 3, 5), so not-started SKUs come first and finished ones
     * last. Null entries skipped earlier are sorted to the end.
     */
    private void sortSkuList(List<RkOrderInSku> warehouseInProductVOs) {
        Collections.sort(warehouseInProductVOs, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                // Puts null entries after all non-null ones and treats two nulls as equal.
                if (o1 == null || o2 == null) {
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                }
                // Ascending by state code, so 1 (not started) comes before 3 (in progress) and 5
                // (done).
                Integer a = Integer.valueOf(o1.state);
                Integer b = Integer.valueOf(o2.state);
                return a.compareTo(b);
            }
        });
    }
}
