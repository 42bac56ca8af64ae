/*
 * Runs the two search requests through the shared web API and turns each outcome into view events,
 * showing a loading indicator at start and cancelling it before any result event. Code 0 sends the
 * payload, any other code or a null body sends the server message, and a transport failure sends
 * the failure content. The view therefore receives exactly one data or message event per request.
 */
package cn.rallevex.scaffold.search.viewmodel;

import cn.rallevex.scaffold.search.model.MultitaskSearch;
import cn.rallevex.scaffold.search.model.MultitaskSearchGoodsInfo;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseViewModel;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

/**
 * 组合任务搜索：事件 1 搜索结果（MultitaskSearch，无数据为 null），2 搜索失败的提示，
 * 3 条码对应的商品列表，4 条码未找到商品，5 查商品失败的提示
 */
public class MultitaskSearchVm extends BaseViewModel {

    /**
     * Response wrapper whose result field carries the page data parsed by the request layer.
     */
    public static class SearchResult extends BaseResult {
        public MultitaskSearch result;
    }

    public static class GoodsInfoResult extends BaseResult {
        public List<MultitaskSearchGoodsInfo> result;
    }

    /**
     * searchType, content and the paging values are passed unchanged to the request builder.
     */
    public void getSearchTaskList(int searchType, String content, int pageNum, int pageSize) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getMultitaskSearchInfo(searchType, content, pageNum, pageSize), SearchResult.class, new HttpRequestCallBack<SearchResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(SearchResult result) {
                sendCancelLoadindEvent();
                if (result != null && result.code == 0) {
                    // result.result may be null when the server has no data, and it is sent as is.
                    sendEvent(1, result.result);
                } else {
                    // A null body gives an empty message rather than a null one.
                    sendEvent(2, result == null ? "" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                sendCancelLoadindEvent();
                // On a transport failure, the content string becomes the message; the error and
                // status code are not passed on.
                sendEvent(2, content);
            }
        });
    }

    public void querySearchGoodsInfo(String skuEan) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryMultitaskSearchGoodsInfo(skuEan), GoodsInfoResult.class, new HttpRequestCallBack<GoodsInfoResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(GoodsInfoResult result) {
                sendCancelLoadindEvent();
                if (result != null && result.code == 0) {
                    // Code 0 with an empty or null list goes to the no-payload event, which keeps
                    // a lookup miss apart from a request error.
                    if (result.result != null && result.result.size() > 0) {
                        sendEvent(3, result.result);
                    } else {
                        sendEvent(4);
                    }
                } else {
                    sendEvent(5, result == null ? "" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                // Follows the same failure path as the task search.
                sendCancelLoadindEvent();
                sendEvent(5, content);
            }
        });
    }
}
