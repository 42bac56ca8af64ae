/*
 * Parses a JSON response into this result type. Each non-null line in
 * result.warehouseOutProductVOList then gets a state derived from its actual and expected out
 * quantities. The list is then sorted in place by that state, so the order is 1, then 3, then 5,
 * with null lines last.
 */
package cn.rallevex.stockmanager.allocate;

import android.text.TextUtils;

import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackToSupplierDetailResult extends BaseResult {
    /*商品详情*/
    public RkOrder result;

    @Override
    public BackToSupplierDetailResult parserT(String json) {
        // Null or empty JSON yields null, not an empty result, so callers must check before
        // reading result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BackToSupplierDetailResult billDetailResult = new Gson().fromJson(json, BackToSupplierDetailResult.class);
        if (billDetailResult != null && billDetailResult.result != null) {
            if (billDetailResult.result.warehouseOutProductVOList != null && billDetailResult.result.warehouseOutProductVOList.size() > 0) {
                List<RkOrderInSku> skuList = billDetailResult.result.warehouseOutProductVOList;
                for (int i = 0; i < skuList.size(); i++) {
                    RkOrderInSku rkOrderInSku = skuList.get(i);
                    if (rkOrderInSku == null) {
                        continue;
                    }
                    // Equality is tested first, so a line with dueOutQty 0 and factOutQty 0 gets
                    // 5. For dueOutQty 10, factOutQty 10 gives 5, 4 gives 3, and 0 gives 1.
                    if (rkOrderInSku.factOutQty == rkOrderInSku.dueOutQty) {
                        rkOrderInSku.state = 5;//已全部出库
                    } else if (rkOrderInSku.factOutQty != 0) {
                        rkOrderInSku.state = 3;//部分出库
                    } else {
                        rkOrderInSku.state = 1;//未出库
                    }
                }
                //进行排序
                sortSkuList(skuList);
            }
        }
        return billDetailResult;
    }

    private void sortSkuList(List<RkOrderInSku> skuList) {
        Collections.sort(skuList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                if (o1 == null || o2 == null) {
                    // A null line compares as greater than any non-null line, so nulls end up at
                    // the tail; two nulls are equal.
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                }
                return Integer.valueOf(o1.state).compareTo(Integer.valueOf(o2.state));
            }
        });
    }
}
