/*
 * Search response used to create a product from existing goods. Each Goods is observable for data
 * binding, and Serializable so a chosen item can be passed back to prefill the new-product form.
 */
package cn.rallevex.scaffold.manage.entity;

import androidx.databinding.BaseObservable;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索商品建品：搜索结果，result 为搜到的商品
 */
public class SearchGoodsCreateData extends BaseResult {

    public List<Goods> result;

    /**
     * 选中的商品（点选后带回新建商品页预填）
     */
    public static class Goods extends BaseObservable implements Serializable {
        public String standardName;
        public String upcCode;
        public long brandId;
        public String brandName;
        public int skuType;
        public List<String> productImageList;
        public Float weight;
        public String unit;
        // 列表为空时的占位行
        public boolean isNull;
    }
}
