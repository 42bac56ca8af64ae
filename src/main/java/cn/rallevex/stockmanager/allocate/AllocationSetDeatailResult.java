/*
 * Parses an allocation bill detail response with Gson, then derives a state for each product from
 * its counted against its needed quantity and sorts the products by that state.
 */
package cn.rallevex.stockmanager.allocate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllocationSetDeatailResult extends BaseResult {
	public AllocationBillVO result;

	@Override
	public AllocationSetDeatailResult parserT(String jsonString) {
		// Null or empty JSON returns null instead of a result object.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		AllocationSetDeatailResult obj = new Gson().fromJson(jsonString, AllocationSetDeatailResult.class);
		if (obj != null) {
			AllocationBillVO obj1 = obj.result;
			if (obj1 != null) {
				List<AllocationBillProductVO> productVOs = obj1.products;
				if (productVOs != null && productVOs.size() > 0) {
					int len = productVOs.size();
					for (int i = 0; i < len; i++) {
						AllocationBillProductVO p = productVOs.get(i);
						if (p != null) {
							// Example: with needQty 5, factQty 5 gives state 5, factQty 0 gives 1
							// and factQty 2 gives 3; needQty 0 with factQty 0 counts as equal, so
							// state 5.
							if (p.factQty == p.needQty) {
								// 相等为已合格
								p.state = 5;
							} else {
								if (p.factQty == 0) {
									// 0为未调拨
									p.state = 1;
								} else {
									// 已调拨未完成
									p.state = 3;
								}
							}
						}
					}
					//按状态从小到大排序
					sortProductVOList(productVOs);
				}
			}
		}
		return obj;
	}


	/**
	 * 按状态升序排序
	 */
	private void sortProductVOList(List<AllocationBillProductVO>
										   productVOList) {
		// Collections.sort is stable, so products with the same state keep their response order,
		// giving state 1, then 3, then 5.
		Collections.sort(productVOList,
				new Comparator<AllocationBillProductVO>() {
					@Override
					public int compare(AllocationBillProductVO lhs,
									   AllocationBillProductVO rhs) {
						return Integer.valueOf(lhs.state).compareTo(Integer
								.valueOf(rhs.state));
					}
				});
	}
}
