/*
 * Pages through a goods search by name and SKU type, adding results to an observable list bound to
 * the UI. The caller sets search, skuType and isRefresh, then calls getSearchGoodsRequest. A
 * refresh restarts at page 1 and clears items only when the response arrives. The page number
 * advances only after a full page, and an empty result leaves one placeholder row flagged isNull.
 */
package cn.rallevex.scaffold.manage.viewModel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

/**
 * 搜索商品建品：按名称分页搜索商品，isRefresh 为 true 时从第一页重新加载
 */
public class SearchCreateGoodsVm extends BaseViewModel {
    public static final int EVENT_TYPE_REFRESH_COMPLETE = 60001;
    public static final int EVENT_TYPE_NO_MORE_DATA = 60004;
    private static final int PAGE_SIZE = 20;

    public final ObservableList<SearchGoodsCreateData.Goods> items = new ObservableArrayList<>();
    public int skuType;
    public String search = "";
    public boolean isRefresh = true;
    private int pageNo = 1;

    public void getSearchGoodsRequest() {
        if (isRefresh) {
            pageNo = 1;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.searchCreateGoods(search, skuType, pageNo, PAGE_SIZE), SearchGoodsCreateData.class, new HttpRequestCallBack<SearchGoodsCreateData>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(SearchGoodsCreateData result) {
                sendCancelLoadindEvent();
                // Sent before any checks, so it also fires for null and error responses.
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                if (result == null) {
                    return;
                }
                if (result.code != 0) {
                    ToastUtil.show(result.msg);
                    return;
                }
                if (isRefresh) {
                    items.clear();
                }
                if (result.result != null) {
                    items.addAll(result.result);
                }
                // A short page means there is no more data. For example, 13 items with a page size
                // of 20 sends no-more-data and keeps pageNo, while exactly 20 items advances
                // pageNo so the next load asks for the following page.
                if (result.result == null || result.result.size() < PAGE_SIZE) {
                    sendEvent(EVENT_TYPE_NO_MORE_DATA);
                } else {
                    pageNo++;
                }
                // The placeholder is added only when the list is still empty after this page, for
                // example when a refresh returns zero goods.
                if (items.size() == 0) {
                    SearchGoodsCreateData.Goods empty = new SearchGoodsCreateData.Goods();
                    empty.isNull = true;
                    items.add(empty);
                }
            }

            // A failure leaves items and pageNo unchanged, so a retry requests the same page.
            @Override
            public void onFailure(Throwable t, int status, String message) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_REFRESH_COMPLETE);
                ToastUtil.show(message);
            }
        });
    }
}
