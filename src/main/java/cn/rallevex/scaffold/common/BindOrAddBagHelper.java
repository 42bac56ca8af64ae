/*
 * Static helpers that check a bag number and send bag-binding requests. Each request passes the
 * caller's callback straight to the web API.
 */
package cn.rallevex.scaffold.common;

import android.text.TextUtils;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

/**
 * 多任务拣货绑定拣货袋：接任务时带袋接单（acceptTask），拣货中给任务加袋（bindBagToTask）
 */
public class BindOrAddBagHelper {
    /** 拣货中给任务加袋 */
    public static final int FROM_ADD_BAG = 2;

    /**
     * 袋号只能是字母和数字
     */
    public static boolean validBagNo(String bagNo) {
        // The whole string must match, so "AB12" passes while "AB-12", an empty string and null
        // fail.
        return !TextUtils.isEmpty(bagNo) && bagNo.matches("[0-9A-Za-z]+");
    }

    /**
     * from 为 FROM_ADD_BAG 时给拣货中的任务加袋，否则带袋接单
     */
    public static void handleBagNo(int from, String bagNo, String taskId, HttpRequestCallBack<BaseResult> callBack) {
        // Any from value other than FROM_ADD_BAG sends the same request as addHandleBagNo.
        if (from == FROM_ADD_BAG) {
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.bindBagToTask(bagNo, taskId), BaseResult.class, callBack);
        } else {
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.multitaskBindBagToTask(bagNo, taskId), BaseResult.class, callBack);
        }
    }

    /**
     * 拣货中添加的任务：带袋接单
     */
    public static void addHandleBagNo(String bagNo, String taskId, HttpRequestCallBack<BaseResult> callBack) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.multitaskBindBagToTask(bagNo, taskId), BaseResult.class, callBack);
    }
}
