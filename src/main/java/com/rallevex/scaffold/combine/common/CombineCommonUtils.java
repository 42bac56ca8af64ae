/*
 * Provides helpers for combined picking; clone deep-copies a SkuInfo by writing it to JSON and
 * parsing it back.
 */
package com.rallevex.scaffold.combine.common;

import com.jd.appbase.utils.GsonUtil;
import com.rallevex.scaffold.combine.entity.SkuInfo;

/**
 * 合单拣货公用方法
 */
public class CombineCommonUtils {

    /**
     * 深拷贝一个商品（含其订单列表），修改拷贝不影响原商品
     */
    public static SkuInfo clone(SkuInfo skuInfo) {
        // A null input gives null, without serializing.
        if (skuInfo == null) {
            return null;
        }
        return GsonUtil.jsonToObject(SkuInfo.class, GsonUtil.objectToJson(skuInfo));
    }
}
