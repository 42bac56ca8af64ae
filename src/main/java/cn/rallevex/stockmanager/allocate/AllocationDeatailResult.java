/*
 * Parses the allocation-detail response into a bill, then normalizes each product line's state so
 * lists show waiting, partial and finished lines in that order. For bills with status 51 or 52,
 * local operation records from DBHelper replace the server values. The bill's realQty becomes the
 * local count, and each line's realQty, batch info and state come from its first record. For other
 * statuses, state is derived from the server's factQty against needQty. Both paths end by sorting
 * the product list in place.
 */
package cn.rallevex.stockmanager.allocate;

import android.text.TextUtils;

import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.utils.GsonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The parsed bill sits in result. parserT returns a new instance rather than filling this one.
 */
public class AllocationDeatailResult extends BaseResult<AllocationDeatailResult> {
        public AllocationBillVO result;

        /**
         * Sorts in place by state ascending (1 waiting, 3 partial, 5 done), then by cellCode; a
         * line with no cellCode sorts first within its state.
         */
        private void sortProductVOList(List<AllocationBillProductVO> productVOList) {
                //排序规则：
                //①按状态升序
                //②同状态下再按照货位排序
                Collections.sort(productVOList, new Comparator<AllocationBillProductVO>() {
                        @Override
                        public int compare(AllocationBillProductVO apc1, AllocationBillProductVO apc2) {
                                // Compares states as integers, so lines with states 5, 1 and 3
                                // come out as 1, 3, 5.
                                int result = Integer.valueOf(apc1.state).compareTo(apc2.state);
                                // Mapping null to "" keeps compareTo from throwing when a location
                                // code is missing.
                                if (0 == result) result = (apc1.cellCode == null ? "" : apc1.cellCode).compareTo(apc2.cellCode == null ? "" : apc2.cellCode);
                                return result;
                        }
                });
        }

        @Override
        public AllocationDeatailResult parserT(String response) {
                // Null or empty text yields null instead of a result object, so callers must
                // handle a null return.
                if (TextUtils.isEmpty(response)) {
                        return null;
                }
                // Gson builds a fresh instance here. Nothing catches a parse failure, so malformed
                // JSON throws out of parserT.
                AllocationDeatailResult result = new Gson().fromJson(response, AllocationDeatailResult.class);
                if (result != null && result.result != null) {
                        AllocationBillVO billVO = result.result;
                        // Only statuses 51 and 52 take the local-record path. Any other status,
                        // including 10 and 50, uses the server quantities.
                        if (billVO.status == 51 || billVO.status == 52) {
                                // 已完成的单据以本地操作记录为准
                                DBHelper dbHelper = DBHelper.getInstance();
                                // The bill id and SKU ids reach DBHelper as strings built by
                                // concatenation.
                                billVO.realQty = dbHelper.getSkuCountByOrderId("" + billVO.id);
                                List<AllocationBillProductVO> productVOList = billVO.products;
                                if (null != productVOList && productVOList.size() > 0) {
                                        for (int i = 0; i < productVOList.size(); i++) {
                                                AllocationBillProductVO productVO = productVOList.get(i);
                                                if (null != productVO) {

                                                        List<OperationRecords> operationRecordsList = dbHelper.getOperationRecordsByOrderIDAndSkuId("" + billVO.id, "" + productVO.skuId);
                                                        // A line with no local record keeps its server
                                                        // realQty and whatever state came in the JSON, yet
                                                        // it still takes part in the sort.
                                                        if (null == operationRecordsList || operationRecordsList.size() <= 0)
                                                                continue;

                                                        // Only the first record is used; any further records
                                                        // for the same SKU are ignored.
                                                        OperationRecords operationRecords = operationRecordsList.get(0);
                                                        productVO.realQty = "" + operationRecords.realInCount;
                                                        //商品信息二标
                                                        if(!TextUtils.isEmpty(operationRecords.batchInfo)){
                                                                // Batch info is stored as JSON text. It replaces the
                                                                // server batch list only when it is non-empty.
                                                                productVO.skuBatchVOList = GsonUtil.jsonToList(
                                                                        new TypeToken<List<SkuOperateBatchVO>>(){}.getType(),
                                                                        operationRecords.batchInfo);
                                                        }

                                                        // skuState 1 wins over the count, so a record marked
                                                        // done gives state 5 even when realInCount is 0.
                                                        // Otherwise a realInCount of 4 gives 3, and 0 gives
                                                        // 1.
                                                        if (operationRecords.skuState == 1) { //完成操作
                                                                productVO.state = 5;
                                                        } else if (operationRecords.realInCount != 0) { //部分操作
                                                                productVO.state = 3;
                                                        } else { //待操作
                                                                productVO.state = 1;
                                                        }
                                                }
                                        }
                                        // The sort runs only when the list is non-empty.
                                        sortProductVOList(productVOList);
                                }
                        } else if (null != billVO.products) {
                                // A bill with no product list is returned as it is, as above.
                                List<AllocationBillProductVO> productVOList = billVO.products;
                                for (int i = 0; i < productVOList.size(); i++) {
                                        AllocationBillProductVO productVO = productVOList.get(i);
                                        if (null != productVO) {
                                                // Equality is tested first, so needQty 0 with
                                                // factQty 0 becomes 5, not 1. With needQty 10,
                                                // factQty 10 gives 5, 4 gives 3 and 0 gives 1. A
                                                // factQty above needQty also counts as partial (3).
                                                if (productVO.factQty == productVO.needQty) { //完成操作
                                                        productVO.state = 5;
                                                } else if (productVO.factQty != 0) { //部分操作
                                                        productVO.state = 3;
                                                } else { //待操作
                                                        productVO.state = 1;
                                                }
                                        }
                                }
                                // Sorts in place, so the list held by billVO.products is
                                // reordered.
                                sortProductVOList(productVOList);
                        }
                }

                // Returned even when result.result is null, so callers must check the bill as
                // well.
                return result;
        }
}
