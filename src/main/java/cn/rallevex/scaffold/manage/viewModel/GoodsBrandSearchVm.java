/*
 * Holds brand search results and paging state for a page that issues the requests itself: the page
 * index starts at 1, the page size is 20, and a flag marks a refresh.
 */
package cn.rallevex.scaffold.manage.viewModel;

import cn.rallevex.scaffold.manage.entity.BrandBean;

import com.jd.appbase.arch.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建商品搜索品牌页：搜索结果与分页状态（请求由页面发起）
 */
public class GoodsBrandSearchVm extends BaseViewModel {
    public int pageIndex = 1;
    public int pageSize = 20;
    public boolean isRefresh = true;
    public List<BrandBean.Brand> items = new ArrayList<>();
}
