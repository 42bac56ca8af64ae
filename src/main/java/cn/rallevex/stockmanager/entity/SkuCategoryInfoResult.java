/*
 * Response wrapper whose result bundles the category list and the SkuLevelVO list in one inner
 * CategoryAndLevelVO.
 */
package cn.rallevex.stockmanager.entity;

import cn.rallevex.scaffold.entity.SkuLevelVO;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class SkuCategoryInfoResult extends BaseResult {
    public CategoryAndLevelVO result;

    public class CategoryAndLevelVO {
        public List<SkuCategoryInfoVO> skuCategoryInfos;
        public List<SkuLevelVO> skuLevels;
    }
}
