/*
 * Network result holding one page of categories. Each nested VenderCategoryDTO carries its code,
 * name, SKU counts, a UI check flag and its own list of BHGuideProductVO items.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BHGuideProductResult114 extends BaseResult {

    public PageBean result;

    public static class PageBean {
        public List<VenderCategoryDTO> resultList;
        public long pageNo;
        public int pageSize;
        public int totalCount;
        public int totalPage;
    }

    public static class VenderCategoryDTO{
        public String  code;
        public int  skuCount;
        public String  name;
        public boolean isCheck;
        public int  skuKind;
        public List<BHGuideProductVO> replenishmentProductList;
    }

}
