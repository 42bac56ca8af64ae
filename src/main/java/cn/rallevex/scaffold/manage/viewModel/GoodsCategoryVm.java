package cn.rallevex.scaffold.manage.viewModel;

import com.jd.appbase.arch.BaseViewModel;

/**
 * 新建商品选择店内分类页的 view model（分类由页面自己请求与持有）
 */
public class GoodsCategoryVm extends BaseViewModel {
}
